/*
 * Maps a list index to its item's content type by applying contentType to items[index]; the result
 * may be null.
 */
package com.example.mobileappwithcotlin.ui.screens

class ChatItemContentTypeAdapter(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
