/*
 * Stands in for library internals: the short name of AnimationSpec<Float>, the spec that
 * unnamed/AnimateSuspendLambda.kt animates a scroll with.
 */
package androidx.compose.animation.core

typealias d = AnimationSpec<Float>
