/*
 * Stands in for library internals: the two platform typeface implementations that
 * unnamed/MultiKindHolder.kt (kind 26) picks between, h from API 28 on and i before. Nothing
 * here calls into them; they are only built and kept.
 */
package androidx.compose.ui.text.font

class h

class i
