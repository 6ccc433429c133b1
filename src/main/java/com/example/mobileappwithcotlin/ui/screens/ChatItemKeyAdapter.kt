/*
 * Maps a list index to its item's key by applying key to items[index].
 */
package com.example.mobileappwithcotlin.ui.screens

class ChatItemKeyAdapter(
    private val key: (Any?) -> Any,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any = key(items[index])
}
