/*
 * Stands in for androidx.compose.foundation.lazy.b, the R8-short name of LazyItemScope: the real type.
 */
package androidx.compose.foundation.lazy

typealias b = LazyItemScope
