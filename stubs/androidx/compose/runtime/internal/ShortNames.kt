/*
 * Stands in for androidx.compose.runtime.internal.b, the R8-short name of ComposableLambdaKt that
 * the ComposableSingletons objects call (composableLambdaInstance as b), and hands on to the real
 * one of the served Compose runtime.
 */
package androidx.compose.runtime.internal

import androidx.compose.runtime.Composer

object b {
    /**
     * The real ComposableLambda implements every arity, and a Kotlin cast to a function type checks
     * the arity it reports (2), so a scoped block cast to a three-parameter type would fail. The
     * lambda is therefore handed out behind a wrapper of the block's own arity.
     */
    fun b(key: Int, tracked: Boolean, block: Any): Any {
        val lambda = composableLambdaInstance(key, tracked, block)
        return if (block is Function3<*, *, *, *>) ScopedComposableLambda(lambda) else PlainComposableLambda(lambda)
    }
}

private class PlainComposableLambda(private val lambda: ComposableLambda) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        lambda(composer, changed)
    }
}

private class ScopedComposableLambda(private val lambda: ComposableLambda) : (Any?, Composer, Int) -> Unit {
    override fun invoke(scope: Any?, composer: Composer, changed: Int) {
        lambda(scope, composer, changed)
    }
}
