/*
 * Provides a suspending function object that builds a ScopedCallback from resultRef and the
 * received scope. It then runs AnimationRunner.animate with the stored targetValue and
 * animationSpec, passing that callback.
 */
package unnamed

import androidx.compose.animation.core.AnimationSpec

class AnimateSuspendLambda(
    private val targetValue: Float,
    private val animationSpec: AnimationSpec<Float>,
    private val resultRef: kotlin.jvm.internal.Ref.FloatRef,
) : suspend (AnimationTargetScope) -> Unit {

    override suspend fun invoke(scope: AnimationTargetScope) {
        // A new callback is built on every invocation, so each run binds to the scope it received.
        val endListener = ScopedCallback(resultRef, scope, 6)
        AnimationRunner.animate(
            this.targetValue,
            this.animationSpec,
            endListener,
            4
        )
    }
}
