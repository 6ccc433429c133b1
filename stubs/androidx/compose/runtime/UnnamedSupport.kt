/*
 * Stands in for library internals: i is a compose-runtime type, short-named, that
 * MultiKindHolder.checkReady only casts its payload to, so it carries no members.
 */
package androidx.compose.runtime

interface i
