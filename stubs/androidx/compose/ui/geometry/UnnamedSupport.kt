/*
 * Stands in for library internals: Size's constructor as R8 left it (geometry.c.a), which turns a
 * packed width/height Long into a Size value; a Size is that packed Long.
 */
package androidx.compose.ui.geometry

object c {
    fun a(packedValue: Long): Long = Size(
        Float.fromBits((packedValue shr 32).toInt()),
        Float.fromBits(packedValue.toInt())
    ).packedValue
}
