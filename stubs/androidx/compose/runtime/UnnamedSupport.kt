/*
 * Stands in for library internals: short compose-runtime names used only by unnamed/ files.
 * d0 is State (its value is read); i is a runtime type that MultiKindHolder.checkReady only
 * casts its payload to, so it carries no members.
 */
package androidx.compose.runtime

typealias d0 = State<*>

interface i
