/*
 * Stands in for library internals: KCallable under the short name kotlin.reflect.a, the type
 * unnamed/PropertyGetterImpl.kt returns from computeReflected.
 */
package kotlin.reflect

typealias a = KCallable<*>
