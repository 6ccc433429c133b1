/*
 * Gives a function object for restoring a Compose Color; any input other than false or an Int
 * makes the cast throw.
 */
package unnamed

import androidx.compose.ui.graphics.Color

// Restores a saved color: false stands for an unspecified color, anything else is an ARGB int.
object ColorRestorer : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        if (value == false) {
            return Color.Unspecified
        }
        // Color(Int) unpacks alpha, red, green and blue, so 0xFFFF0000 restores opaque red.
        return Color(value as Int)
    }
}
