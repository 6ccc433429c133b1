/*
 * Suspends while ProfileStore approves the request; exceptions are not caught here and reach the
 * caller.
 */
package com.example.mobileappwithcotlin.ui.screens

import com.example.mobileappwithcotlin.data.ChangeRequest
import com.example.mobileappwithcotlin.data.ProfileStore

/** Approve a profile change request. */
suspend fun approveChangeRequest(request: ChangeRequest) {
    ProfileStore.approve(request)
}
