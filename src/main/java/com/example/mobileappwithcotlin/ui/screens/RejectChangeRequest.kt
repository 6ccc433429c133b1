/*
 * Suspends while ProfileStore rejects the request; exceptions are not caught here and reach the
 * caller.
 */
package com.example.mobileappwithcotlin.ui.screens

import com.example.mobileappwithcotlin.data.ChangeRequest
import com.example.mobileappwithcotlin.data.ProfileStore

/** Reject a profile change request. */
suspend fun rejectChangeRequest(request: ChangeRequest) {
    ProfileStore.reject(request)
}
