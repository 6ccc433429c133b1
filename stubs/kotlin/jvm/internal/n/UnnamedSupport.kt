/*
 * Stands in for library internals: Ref.FloatRef of the stdlib (a captured, mutable Float local)
 * under the short name kotlin.jvm.internal.n.c that unnamed/AnimateSuspendLambda.kt uses.
 */
package kotlin.jvm.internal.n

typealias c = kotlin.jvm.internal.Ref.FloatRef
