/*
 * Receives the trip-reminder alarms that TripReminders arms and shows the reminder. After the
 * device restarts, when every alarm is gone, it re-arms the stored reminders.
 */
package com.example.mobileappwithcotlin.data

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class TripReminderReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action == Intent.ACTION_BOOT_COMPLETED) TripReminders.restore(context)
        else TripReminders.show(context, intent)
    }
}
