/*
 * Stands in for androidx.compose.ui.focus.a, the R8-short name of FocusManager: the real type. Its
 * member a() (clearFocus) is an extension in ui/components/ShortNameCalls.kt under stubs/.
 */
package androidx.compose.ui.focus

typealias a = FocusManager
