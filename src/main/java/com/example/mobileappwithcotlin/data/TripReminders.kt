/*
 * Keeps one reminder per upcoming scheduled trip. sync picks the qualifying trips, arms their
 * alarms and records each one in private preferences as "departAt|route", keyed by trip id.
 * restore re-arms the recorded entries, and show runs when an alarm fires. A trip's preference
 * entry decides whether its reminder is still live, so every path reads or edits it. Each trip
 * gets two alarms, and whichever fires first consumes the entry.
 */
package com.example.mobileappwithcotlin.data

import android.app.AlarmManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.example.mobileappwithcotlin.R

/**
 * On-device reminders to start a planned trip.
 *
 * The offers are handed here, never fetched.
 */
object TripReminders {

    private const val CHANNEL = "trip_reminders"
    private const val STORE = "trip_reminders"
    private const val EXTRA_TRIP = "trip"
    private const val EXTRA_ROUTE = "route"
    private const val SEPARATOR = "|"

    /** How far a reminder may slip. */
    private const val WINDOW_MS = 5 * 60 * 1000L

    private fun store(context: Context) =
        context.getSharedPreferences(STORE, Context.MODE_PRIVATE)

    /**
     * Adding 1 for the while-idle alarm keeps a trip's two alarms distinct PendingIntents. Extras
     * take no part in matching, so cancelling with an empty route still finds them.
     */
    private fun pending(context: Context, tripId: String, route: String, whileIdle: Boolean): PendingIntent =
        PendingIntent.getBroadcast(
            context,
            tripId.hashCode() + if (whileIdle) 1 else 0,
            Intent(context, TripReminderReceiver::class.java)
                .putExtra(EXTRA_TRIP, tripId)
                .putExtra(EXTRA_ROUTE, route),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
        )

    private fun schedule(context: Context, tripId: String, at: Long, route: String) {
        val alarms = context.getSystemService(AlarmManager::class.java)
        // One alarm may fire up to five minutes late, and the other may fire during idle mode.
        // show ignores whichever arrives second.
        alarms.setWindow(AlarmManager.RTC_WAKEUP, at, WINDOW_MS, pending(context, tripId, route, false))
        alarms.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, at, pending(context, tripId, route, true))
    }

    /**
     * Schedules reminders for upcoming scheduled trips when enabled, and cancels every other
     * stored reminder.
     */
    fun sync(context: Context, trips: List<TripOffer>, enabled: Boolean) {
        val now = System.currentTimeMillis()
        // With enabled false nothing is due, so the loop below cancels every stored reminder.
        val due = if (enabled) trips.filter { it.status == TripState.SCHEDULED && it.departAt > now }
                  else emptyList()
        val editor = store(context).edit()

        // Ids that are still due are skipped here, because re-arming them below replaces their
        // alarms.
        store(context).all.keys.filter { id -> due.none { it.id == id } }.forEach { id ->
            val alarms = context.getSystemService(AlarmManager::class.java)
            alarms.cancel(pending(context, id, "", false))
            alarms.cancel(pending(context, id, "", true))
            editor.remove(id)
        }
        for (trip in due) {
            // For origin "A" and destination "B", the route reads "A → B".
            val route = trip.origin.name + " \u2192 " + trip.destination.name
            schedule(context, trip.id, trip.departAt, route)
            editor.putString(trip.id, "${trip.departAt}$SEPARATOR$route")
        }
        editor.apply()
    }

    fun cancelAll(context: Context) = sync(context, emptyList(), enabled = false)

    /**
     * Re-schedules stored reminders that are still in the future, against the clock as it now is.
     */
    fun restore(context: Context) {
        val now = System.currentTimeMillis()
        for ((tripId, saved) in store(context).all) {
            val value = saved as? String ?: continue
            // For "1000|A → B" this yields 1000 and the route "A → B". An entry without a number
            // is skipped.
            val departAt = value.substringBefore(SEPARATOR).toLongOrNull() ?: continue
            // Past entries are not re-armed but stay stored.
            if (departAt <= now) continue
            schedule(context, tripId, departAt, value.substringAfter(SEPARATOR))
        }
    }

    /** Whether reminders may be posted; below Android 13, posting needs no runtime permission. */
    fun canPost(context: Context) = Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ||
        ContextCompat.checkSelfPermission(context, android.Manifest.permission.POST_NOTIFICATIONS) ==
        PackageManager.PERMISSION_GRANTED

    /** Shows a shown-once reminder, if it is still the live one. */
    fun show(context: Context, intent: Intent) {
        val tripId = intent.getStringExtra(EXTRA_TRIP) ?: return
        if (!store(context).contains(tripId)) return // cancelled, or already shown by the other alarm
        // commit writes synchronously, so the second alarm's broadcast already sees the entry
        // gone. The entry is consumed even if the permission check below fails.
        store(context).edit().remove(tripId).commit()

        if (!canPost(context)) return

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating an existing channel again does not duplicate it, so this can run on every
            // reminder.
            context.getSystemService(NotificationManager::class.java).createNotificationChannel(
                NotificationChannel(CHANNEL, "Trip reminders", NotificationManager.IMPORTANCE_HIGH).apply {
                    description = "Tells you when it's time to start a trip you planned"
                },
            )
        }
        // This is null when the package has no launcher activity, and then tapping the
        // notification does nothing.
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)
        val notification = NotificationCompat.Builder(context, CHANNEL)
            .setSmallIcon(R.drawable.ic_launcher_monochrome)
            .setContentTitle("Time to start your trip")
            .setContentText(intent.getStringExtra(EXTRA_ROUTE) ?: "")
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setCategory(NotificationCompat.CATEGORY_REMINDER)
            .setAutoCancel(true)
            .setContentIntent(
                launch?.let {
                    PendingIntent.getActivity(
                        context, tripId.hashCode(), it,
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
                    )
                },
            )
            .build()
        // The notification id is the trip id's hash, so a later reminder for the same trip
        // replaces this one.
        NotificationManagerCompat.from(context).notify(tripId.hashCode(), notification)
    }
}
