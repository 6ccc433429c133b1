/*
 * A key selector that ignores its item and always returns null.
 */
package com.example.mobileappwithcotlin.ui.screens

object ChatItemNullKey : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
