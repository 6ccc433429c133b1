/*
 * Stands in for the R8-short names of compose-runtime that the compiled-form files use (ComposerKt
 * as h, ComposablesKt as e, Updater as e0) and hands each call on to the real runtime of the served
 * Compose libraries.
 */
@file:OptIn(InternalComposeApi::class)
@file:Suppress("INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package androidx.compose.runtime

/** Source information and trace calls. */
object h {
    fun c(): Boolean = isTraceInProgress()

    fun d(composer: Composer, sourceInformation: String) = sourceInformation(composer, sourceInformation)

    fun e(composer: Composer) = sourceInformationMarkerEnd(composer)

    fun f(composer: Composer, key: Int, sourceInformation: String) =
        sourceInformationMarkerStart(composer, key, sourceInformation)

    fun g() = traceEventEnd()

    fun h(key: Int, dirty1: Int, dirty2: Int, info: String) = traceEventStart(key, dirty1, dirty2, info)
}

object e {
    fun c() = invalidApplier()
}

/** Updater's statics: the updater of a composer is that composer. */
object e0 {
    fun a(composer: Composer): Composer = composer

    fun <T, V> d(updater: Composer, value: V, block: T.(V) -> Unit) = Updater<T>(updater).set(value, block)

    fun <T> b(updater: Composer, value: Int, block: T.(Int) -> Unit) = Updater<T>(updater).set(value, block)

    fun <T> c(updater: Composer, block: T.() -> Unit) = Updater<T>(updater).reconcile(block)
}

/**
 * Runs [content] on [composer] from code outside composition, the way the runtime itself calls a
 * composable lambda; the adapter's calls of real composables go through here.
 */
internal fun <R> runComposable(composer: Composer, content: @Composable () -> R): R =
    (content as (Composer, Int) -> R)(composer, 0)
