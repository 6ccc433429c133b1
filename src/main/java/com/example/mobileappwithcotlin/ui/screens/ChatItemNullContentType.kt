/*
 * A content-type selector that ignores its item and always returns null.
 */
package com.example.mobileappwithcotlin.ui.screens

object ChatItemNullContentType : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
