/*
 * Stands in for kotlin.text.e, the R8-short name of StringsKt that SpotItemContent.kt calls
 * (isBlank as u0), and hands on to the real function.
 */
package kotlin.text

internal object e {
    fun u0(text: CharSequence): Boolean = text.isBlank()
}
