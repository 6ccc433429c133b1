/*
 * Stands in for kotlin.collections.j, the R8-short name of CollectionsKt that the compiled-form
 * files call (listOf as h, emptyList as f), and hands on to the real functions.
 */
package kotlin.collections

internal object j {
    fun <T> h(vararg elements: T): List<T> = listOf(*elements)

    fun <T> f(): List<T> = emptyList()
}
