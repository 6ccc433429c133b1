/*
 * Stands in for library internals: the short names that unnamed/MultiKindHolder.kt gives
 * kotlinx.coroutines' Flow (a) and FlowCollector (b). Both point at the real types.
 */
package kotlinx.coroutines.flow

typealias a<T> = Flow<T>

typealias b<T> = FlowCollector<T>
