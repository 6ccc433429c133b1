/*
 * Applies contentType to items[index]; an index outside items throws IndexOutOfBoundsException.
 */
package com.example.mobileappwithcotlin.ui.components

internal class ItemContentTypeMapper(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
