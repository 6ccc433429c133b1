/*
 * Maps every value to null, whatever is passed in.
 */
package com.example.mobileappwithcotlin.ui.components

internal object NullContentType : (Any?) -> Any? {
    override fun invoke(value: Any?) = null
}
