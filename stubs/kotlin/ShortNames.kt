/*
 * Stands in for kotlin.u, the R8-short name of kotlin.Unit that ComposableSingletons.kt imports,
 * and hands on to the real Unit (u.a is Unit's one instance).
 */
package kotlin

typealias u = Unit

internal val Unit.a: Unit get() = this
