/*
 * Stands in for androidx.compose.ui.layout.e, the R8-short name of MeasurePolicy: the real type.
 */
package androidx.compose.ui.layout

typealias e = MeasurePolicy
