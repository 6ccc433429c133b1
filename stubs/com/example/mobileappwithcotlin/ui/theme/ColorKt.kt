/*
 * Stands in for ColorKt, the compiled facade name under which the compiled-form files read the
 * theme colours (as Long, the form a Color takes there), and hands on to the real colours of
 * ui.theme.
 */
package com.example.mobileappwithcotlin.ui.theme

object ColorKt {
    fun getDanger(): Long = danger.value.toLong()

    fun getMint(): Long = mint.value.toLong()

    fun getTeal(): Long = teal.value.toLong()
}
