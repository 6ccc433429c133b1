/*
 * On attach, it retains the insets holder for the node's view and recomputes insets through
 * insetsProvider, requesting remeasurement only when they change. On detach, it releases the
 * holder.
 */
package unnamed

import android.view.View
import androidx.compose.foundation.layout.WindowInsets

class InsetsAttachNode(insets: WindowInsets) : InsetsModifierNode(insets) {

  lateinit var insetsProvider: (ViewInsetsHolder) -> WindowInsets

  var insetsHolder: ViewInsetsHolder? = null

  override fun onAttach() {
    val view: View = NodeViews.requireView(this)
    val holder = InsetsHolderLookup.forView(view)
    holder.retain(view)
    val newInsets = insetsProvider.invoke(holder)
    if (newInsets != insets) {
      insets = newInsets
      invalidateMeasurement()
    }
    insetsHolder = holder
    super.onAttach()
  }

  override fun onDetach() {
    val view: View = NodeViews.requireView(this)
    val holder = insetsHolder
    // Only the detach that drops the access count to zero clears the view's insets listener,
    // animation callback and attach listener.
    if (holder != null && --holder.accessCount == 0) {
      InsetsListenerCompat.setListener(view, null)
      InsetsAnimationCompat.setCallback(view, null)
      view.removeOnAttachStateChangeListener(holder.attachListener)
    }
    super.onDetach()
  }
}
