/*
 * The capitalised colour names some screens use; each refers to the value in Colors.kt. They live
 * in their own file because their JVM getters would clash with the lower-case ones.
 */
package com.example.mobileappwithcotlin.ui.theme

val Wine = wine
val WineDark = wineDark
val Coral = coral
val Amber = amber
val Mint = mint
val Teal = teal
