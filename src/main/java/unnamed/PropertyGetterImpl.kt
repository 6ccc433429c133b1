/*
 * Provides a bound property reference whose get reads through the bound receiver, using the kind
 * byte to choose the read. Kind 3 returns the receiver class's simple name. Every other kind casts
 * the receiver to State<*> and returns its value. invoke forwards to get, and
 * computeReflected returns the object itself.
 */
package unnamed

import androidx.compose.runtime.State
import kotlin.reflect.KCallable

class PropertyGetterImpl(
    boundReceiver: Any?,
    owner: Class<*>?,
    name: String?,
    signature: String?,
    flags: Int,
    val kind: Byte,
) : BoundPropertyReference(
    boundReceiver,
    owner,
    name,
    signature,
    flags
), ReadableProperty {
    /**
     * Returning this makes reflection resolve to this object rather than to a separately created
     * descriptor.
     */
    override fun computeReflected(): KCallable<*> {
        return this
    }
    override fun get(): Any? {
        return when (kind.toInt()) {
            0 -> (receiver as State<*>).value
            1 -> (receiver as State<*>).value
            2 -> (receiver as State<*>).value
            // Kind 3 never casts, so it works for any non-null receiver, for example yielding
            // "String" for a String receiver.
            3 -> receiver::class.java.simpleName
            4 -> (receiver as State<*>).value
            5 -> (receiver as State<*>).value
            // Every kind except 3, including values outside 0 to 6, throws ClassCastException when
            // the receiver is not a d0.
            6 -> (receiver as State<*>).value
            else -> (receiver as State<*>).value
        }
    }
    override fun invoke(): Any? {
        return get()
    }
}
