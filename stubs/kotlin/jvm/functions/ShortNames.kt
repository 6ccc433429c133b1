/*
 * Stands in for the R8-short names of the Kotlin function types that ComposableSingletons.kt
 * imports (a, c, d for Function0, Function2, Function3): they are the real function types. Spelt
 * kotlin.FunctionN, because inside this package FunctionN names the Java interfaces.
 */
package kotlin.jvm.functions

typealias a<R> = kotlin.Function0<R>

typealias c<P1, P2, R> = kotlin.Function2<P1, P2, R>

typealias d<P1, P2, P3, R> = kotlin.Function3<P1, P2, P3, R>
