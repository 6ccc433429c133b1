/*
 * Lets a users listener call AdminState as a plain function, so each delivered list goes unchanged
 * to onUsers.
 */
package com.example.mobileappwithcotlin.ui.screens

import com.example.mobileappwithcotlin.data.remote.AdminUser

/** Forwards live admin users to [AdminState.onUsers]. */
internal class AdminUsersCallback(private val admin: AdminState) : (List<AdminUser>) -> Unit {
    override fun invoke(users: List<AdminUser>) {
        admin.onUsers(users)
    }
}
