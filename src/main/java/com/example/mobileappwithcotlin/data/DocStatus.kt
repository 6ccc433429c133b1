/*
 * Holds the three string values that mark a document's verification state.
 */
package com.example.mobileappwithcotlin.data

/** Document verification states. */
object DocStatus {
    const val PENDING = "pending"
    const val VERIFIED = "verified"
    const val REJECTED = "rejected"
}
