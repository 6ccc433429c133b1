/*
 * Shows a week-at-a-glance commute planner: a strip of seven day cells, the selected day's planned
 * rides, a skip-tomorrow toggle, the recurring ride cards, the office shuttle cards and a dialog
 * for scheduling a new ride. CommuteScreen reads everything from AppState (commutes, shuttles,
 * reservedShuttles, skipTomorrow) and changes it only through that object's properties and
 * methods. The child cards hold no state of their own; they receive data plus lambdas that call
 * back into AppState. Day indexes run 0 to 6 and are shared by the day strip, fullDayNames,
 * Commute.days, DAY_LABELS and the editor, so all of them must use the same order. Only the
 * selected day and whether the editor is open live locally in the screen.
 */
package com.example.mobileappwithcotlin.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Add
import androidx.compose.material.icons.rounded.Delete
import androidx.compose.material.icons.rounded.DirectionsBus
import androidx.compose.material.icons.rounded.Home
import androidx.compose.material.icons.rounded.HomeWork
import androidx.compose.material.icons.rounded.Schedule
import androidx.compose.material.icons.rounded.Work
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.example.mobileappwithcotlin.AppState
import com.example.mobileappwithcotlin.data.Commute
import com.example.mobileappwithcotlin.data.DAY_LABELS
import com.example.mobileappwithcotlin.data.DAY_NAMES
import com.example.mobileappwithcotlin.data.RideType
import com.example.mobileappwithcotlin.data.ShuttleRoute
import com.example.mobileappwithcotlin.ui.components.AppCard
import com.example.mobileappwithcotlin.ui.components.ChoiceChip
import com.example.mobileappwithcotlin.ui.components.CopainSwitch
import com.example.mobileappwithcotlin.ui.components.IconBubble
import com.example.mobileappwithcotlin.ui.components.Pill
import com.example.mobileappwithcotlin.ui.components.RouteStops
import com.example.mobileappwithcotlin.ui.components.SectionHeader
import com.example.mobileappwithcotlin.ui.components.SoftButton
import com.example.mobileappwithcotlin.ui.components.TabHeader
import com.example.mobileappwithcotlin.ui.components.ToggleRow
import com.example.mobileappwithcotlin.ui.components.rememberToast
import com.example.mobileappwithcotlin.ui.theme.Amber
import com.example.mobileappwithcotlin.ui.theme.Coral
import com.example.mobileappwithcotlin.ui.theme.Mint
import com.example.mobileappwithcotlin.ui.theme.Teal
import com.example.mobileappwithcotlin.ui.theme.Wine
import com.example.mobileappwithcotlin.ui.theme.WineDark
import com.example.mobileappwithcotlin.ui.theme.danger

/**
 * Indexed directly by selectedDay, so it must hold seven names in the same Monday-first order that
 * today is computed in; an index outside 0 to 6 would throw.
 */
private val fullDayNames = listOf(
    "Monday", "Tuesday", "Wednesday", "Thursday",
    "Friday", "Saturday", "Sunday"
)

@Composable
fun CommuteScreen(state: AppState) {
    // Calendar counts Sunday as 1; shift so that Monday is index 0
    val today = remember { (java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_WEEK) + 5) % 7 }
    // Opens on today's cell; tapping another cell in the strip only changes this value, which
    // drives both the highlight and the plan card below.
    var selectedDay by remember { mutableIntStateOf(today) }
    // Controls whether CommuteEditor is composed at the end of this function; the header's add
    // button and the "Add new" section action both set it.
    var showEditor by remember { mutableStateOf(false) }
    val toast = rememberToast()

    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState()),
    ) {
        TabHeader(
            title = "My Commute",
            subtitle = "Plan your week, we'll handle the rides",
            brush = Brush.linearGradient(listOf(WineDark, Wine, Amber)),
            actions = {
                IconBubble(
                    Icons.Rounded.Add,
                    Color.White,
                    filled = false,
                    onClick = { showEditor = true },
                )
            },
        ) {
            // The trailing lambda is the header's body content, holding the day strip under the
            // title.
            Spacer(modifier = Modifier.height(20.dp))
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                // The index i, not the label, is what gets matched against Commute.days and stored
                // in selectedDay.
                DAY_NAMES.forEachIndexed { i, d ->
                    val on = i == selectedDay
                    // The dot only counts enabled commutes, whereas the plan card below also lists
                    // paused ones.
                    val hasRides = state.commutes.any { it.enabled && i in it.days }
                    Column(
                        modifier = Modifier
                            .clip(RoundedCornerShape(16.dp))
                            .background(if (on) Color.White else Color.White.copy(alpha = 0.12f))
                            .clickable { selectedDay = i }
                            .padding(horizontal = 8.dp, vertical = 10.dp),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        Text(
                            d,
                            color = if (on) Wine else Color.White.copy(alpha = 0.8f),
                            style = MaterialTheme.typography.labelSmall,
                        )
                        // Shows the day of the month for this cell by offsetting from today; see
                        // dateFor.
                        Text(
                            "${dateFor(i, today)}",
                            color = if (on) Wine else Color.White,
                            style = MaterialTheme.typography.titleMedium,
                        )
                        // The dot is always laid out at 6dp and only turns transparent when there
                        // are no rides, so every cell keeps the same height.
                        Box(
                            modifier = Modifier
                                .size(6.dp)
                                .clip(CircleShape)
                                .background(if (hasRides) Amber else Color.Transparent),
                        )
                    }
                }
            }
        }

        Column(
            modifier = Modifier.padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            // Paused commutes are kept here on purpose and get a "Paused" pill in their row
            // instead of being hidden.
            val planned = state.commutes.filter { selectedDay in it.days }
            AppCard(
                modifier = Modifier.fillMaxWidth(),
                cornerRadius = 14.dp,
            ) {
                Text("${fullDayNames[selectedDay]}'s plan", style = MaterialTheme.typography.titleMedium)
                Spacer(modifier = Modifier.height(8.dp))
                if (planned.isEmpty()) {
                    Text(
                        "No rides planned. Enjoy your day off! \ud83c\udf34",
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                } else {
                    planned.forEach { c ->
                        Row(
                            modifier = Modifier.padding(vertical = 6.dp),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            // The fixed 76dp width lines up the arrows and routes across rows
                            // whatever the time string's length.
                            Text(
                                c.time,
                                modifier = Modifier.width(76.dp),
                                color = c.type.color,
                                style = MaterialTheme.typography.titleSmall,
                            )
                            Icon(c.type.icon, contentDescription = null, modifier = Modifier.size(18.dp), tint = c.type.color)
                            Spacer(modifier = Modifier.width(8.dp))
                            Text(
                                "${c.from} \u2192 ${c.to}",
                                modifier = Modifier.weight(1f),
                                style = MaterialTheme.typography.bodyMedium,
                            )
                            if (!c.enabled) {
                                Pill(text = "Paused", color = MaterialTheme.colorScheme.onSurfaceVariant)
                            }
                        }
                    }
                }
            }

            AppCard(
                modifier = Modifier.fillMaxWidth(),
                cornerRadius = 14.dp,
                color = Amber.copy(alpha = 0.1f),
            ) {
                // The subtitle and the checked value are both read from state.skipTomorrow, so the
                // row shows whatever the callback last wrote there.
                ToggleRow(
                    Icons.Rounded.HomeWork,
                    Amber,
                    "Working from home tomorrow?",
                    if (state.skipTomorrow) "Tomorrow's pickups are skipped" else "Skip tomorrow's pickups in one tap",
                    state.skipTomorrow,
                    { on ->
                        state.skipTomorrow = on
                        // The toast text is picked from the new value passed to the callback, not
                        // from a fresh read of state.
                        toast(if (on) "Tomorrow's commute skipped. Colleagues notified." else "Tomorrow's commute restored")
                    },
                )
            }

            SectionHeader(
                title = "Recurring rides",
                actionLabel = "Add new",
                onAction = { showEditor = true },
            )

            // Every commute gets a card, enabled or not; toggling and deleting both go through
            // AppState, and the delete toast is shown after removeCommute returns.
            state.commutes.forEach { c ->
                CommuteCard(
                    c = c,
                    onToggle = { state.setCommuteEnabled(c, it) },
                    onDelete = { state.removeCommute(c); toast("Commute removed") },
                )
            }

            SectionHeader(title = "Office shuttles")
            state.shuttles.forEach { r ->
                val reserved = r.code in state.reservedShuttles
                ShuttleCard(
                    route = r,
                    reserved = reserved,
                    onReserve = { toast(if (state.toggleShuttle(r.code)) "Seat reserved on ${r.name}" else "Reservation cancelled") },
                )
            }

            Spacer(modifier = Modifier.height(8.dp))
        }
    }

    // The dialog exists only while showEditor is true; both dismiss and save clear it, so its
    // remembered draft is dropped and the next opening starts from the defaults again.
    if (showEditor) {
        CommuteEditor(
            onDismiss = { showEditor = false },
            onSave = { commute ->
                state.addCommute(commute)
                showEditor = false
                toast("Commute scheduled")
            },
        )
    }
}

/**
 * Returns the day of the month for dayIndex in the current week by moving a fresh Calendar by
 * dayIndex minus todayIndex days. Calendar.add carries across month ends: if today were a
 * Wednesday (2) on the 1st, Monday (0) gives offset -2 and shows the second-to-last day of the
 * previous month.
 */
private fun dateFor(dayIndex: Int, todayIndex: Int): Int {
    val cal = java.util.Calendar.getInstance()
    val offset = dayIndex - todayIndex
    cal.add(java.util.Calendar.DAY_OF_MONTH, offset)
    return cal.get(java.util.Calendar.DAY_OF_MONTH)
}

/**
 * Renders one recurring commute as a stateless card: a paused commute dims its icon tile to 30%
 * alpha and its time to the variant color, the switch reports the new value through onToggle, and
 * the delete button calls onDelete without asking for confirmation.
 */
@Composable
private fun CommuteCard(
    c: Commute,
    onToggle: (Boolean) -> Unit,
    onDelete: () -> Unit,
) {
    AppCard(
        modifier = Modifier.fillMaxWidth(),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Box(
                modifier = Modifier
                    .size(52.dp)
                    .clip(RoundedCornerShape(16.dp))
                    .background(c.type.color.copy(alpha = if (c.enabled) 1f else 0.3f)),
                contentAlignment = Alignment.Center,
            ) {
                Icon(c.type.icon, contentDescription = null, tint = Color.White)
            }
            Spacer(modifier = Modifier.width(12.dp))
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    c.time,
                    color = if (c.enabled) MaterialTheme.colorScheme.onSurface else MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.titleLarge,
                )
                Text(
                    c.label,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
            // The checked value comes only from c.enabled, so the switch moves only after the
            // parent updates the commute and recomposes.
            CopainSwitch(checked = c.enabled, onCheckedChange = onToggle, trackColor = c.type.color)
        }

        Spacer(modifier = Modifier.height(12.dp))

        Row(verticalAlignment = Alignment.CenterVertically) {
            RouteStops(c.from, c.to, modifier = Modifier.weight(1f))
            IconButton(onClick = onDelete) {
                Icon(Icons.Rounded.Delete, contentDescription = "Delete", tint = danger)
            }
        }

        Spacer(modifier = Modifier.height(10.dp))

        Row(
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Each label's index is tested against c.days, so the labels must follow the same day
            // order as the rest of the screen.
            DAY_LABELS.forEachIndexed { i, d ->
                val active = i in c.days
                Box(
                    modifier = Modifier
                        .size(28.dp)
                        .clip(CircleShape)
                        .background(if (active) c.type.color.copy(alpha = 0.18f) else Color.Transparent),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        d,
                        color = if (active) c.type.color else MaterialTheme.colorScheme.outline,
                        fontWeight = if (active) FontWeight.SemiBold else FontWeight.Normal,
                        style = MaterialTheme.typography.labelMedium,
                    )
                }
            }
            // The weighted spacer pushes the ride type pill to the far end of the day row.
            Spacer(modifier = Modifier.weight(1f))
            Pill(text = c.type.title, color = c.type.color)
        }
    }
}

/**
 * Renders a shuttle route with its code badge, seats, stop line, departure times and a reserve
 * button; the card holds no state, and the parent decides whether it shows as reserved.
 */
@Composable
private fun ShuttleCard(
    route: ShuttleRoute,
    reserved: Boolean,
    onReserve: () -> Unit,
) {
    AppCard(
        modifier = Modifier.fillMaxWidth(),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Box(
                modifier = Modifier
                    .clip(RoundedCornerShape(12.dp))
                    .background(route.color)
                    .padding(horizontal = 10.dp, vertical = 6.dp),
            ) {
                Text(route.code, color = Color.White, fontWeight = FontWeight.Bold)
            }
            Spacer(modifier = Modifier.width(10.dp))
            Column(modifier = Modifier.weight(1f)) {
                Text(route.name, style = MaterialTheme.typography.titleSmall)
                Text(
                    "${route.seatsLeft} seats left \u00b7 AC \u00b7 Wi-Fi",
                    color = if (route.seatsLeft < 4) Coral else MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.labelSmall,
                )
            }
            Icon(Icons.Rounded.DirectionsBus, contentDescription = null, tint = route.color)
        }

        Spacer(modifier = Modifier.height(14.dp))

        // Stop markers joined by connecting bars; the last stop is highlighted
        Row(verticalAlignment = Alignment.CenterVertically) {
            // For n stops this draws n dots and n minus 1 bars, e.g. three stops give dot, bar,
            // dot, bar, dot. The bars each take weight 1f, so they split the remaining width
            // equally between the fixed 12dp dots.
            route.stops.forEachIndexed { i, _ ->
                Box(
                    modifier = Modifier
                        .size(12.dp)
                        .clip(CircleShape)
                        .background(if (i == route.stops.lastIndex) Wine else route.color),
                )
                if (i < route.stops.lastIndex) {
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .height(3.dp)
                            .background(route.color.copy(alpha = 0.3f)),
                    )
                }
            }
        }

        Spacer(modifier = Modifier.height(6.dp))

        Row {
            // Each name takes an equal weighted share of the width, so names sit roughly under the
            // dots rather than exactly under them. The first name is start-aligned, the last
            // end-aligned and the rest centered; with a single stop, i == 0 is checked first, so
            // it is start-aligned.
            route.stops.forEachIndexed { i, s ->
                Text(
                    text = s,
                    modifier = Modifier.weight(1f),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    textAlign = if (i == 0) TextAlign.Start else if (i == route.stops.lastIndex) TextAlign.End else TextAlign.Center,
                    maxLines = 1,
                    style = MaterialTheme.typography.labelSmall,
                )
            }
        }

        Spacer(modifier = Modifier.height(14.dp))

        Row(verticalAlignment = Alignment.CenterVertically) {
            // A spacer follows every departure pill, including the last, before the weighted
            // spacer pushes the button to the end.
            route.departures.forEach { d ->
                Pill(text = d, color = route.color, icon = Icons.Rounded.Schedule)
                Spacer(modifier = Modifier.width(6.dp))
            }
            Spacer(modifier = Modifier.weight(1f))
            // Both buttons call the same onReserve, so one tap reserves or cancels depending on
            // the current state; only the label and color differ.
            if (reserved) {
                SoftButton(
                    text = "Reserved \u2713",
                    onClick = onReserve,
                    containerColor = Mint,
                    height = 40.dp,
                )
            } else {
                SoftButton(
                    text = "Reserve",
                    onClick = onReserve,
                    containerColor = route.color,
                    height = 40.dp,
                )
            }
        }
    }
}

/**
 * Holds a draft ride in local state (direction, pickup time, days, ride type) and turns it into a
 * Commute only when the confirm button is pressed. The time options are rebuilt from toOffice on
 * every recomposition, and picking a direction resets time to a value from that direction's list.
 * Saving does not close the dialog by itself; the caller's onSave does.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun CommuteEditor(
    onDismiss: () -> Unit,
    onSave: (Commute) -> Unit,
) {
    var toOffice by remember { mutableStateOf(true) }
    var time by remember { mutableStateOf("8:30 AM") }
    // Defaults to day indexes 0 through 4, i.e. the first five entries of the day order.
    var days by remember { mutableStateOf(setOf(0, 1, 2, 3, 4)) }
    var type by remember { mutableStateOf(RideType.Pool) }
    // Not remembered: the list follows toOffice directly, morning slots for rides to the office
    // and evening slots for rides home.
    val times = if (toOffice)
        listOf("7:30 AM", "8:00 AM", "8:30 AM", "9:00 AM", "9:30 AM")
    else
        listOf("5:00 PM", "5:30 PM", "6:00 PM", "6:30 PM", "7:00 PM")

    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            Button(
                onClick = {
                    onSave(
                        Commute(
                            id = "",
                            label = if (toOffice) "Ride to office" else "Ride home",
                            time = time,
                            days = days,
                            from = if (toOffice) "Home" else "Office",
                            to = if (toOffice) "Office" else "Home",
                            type = type,
                        )
                    )
                },
                enabled = days.isNotEmpty(),
                colors = ButtonDefaults.buttonColors(
                    containerColor = Wine,
                ),
            ) {
                Text("Schedule commute")
            }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) {
                Text("Cancel")
            }
        },
        title = { Text("Schedule a ride") },
        text = {
            Column(
                modifier = Modifier.verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(14.dp),
            ) {
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    ChoiceChip(
                        "To office",
                        toOffice,
                        { toOffice = true; time = "8:30 AM" },
                        Modifier.weight(1f),
                        icon = Icons.Rounded.Work,
                    )
                    ChoiceChip(
                        "Home",
                        !toOffice,
                        { toOffice = false; time = "6:00 PM" },
                        Modifier.weight(1f),
                        Teal,
                        Icons.Rounded.Home,
                    )
                }

                Text("Pickup time", style = MaterialTheme.typography.labelLarge)
                FlowRow(
                    horizontalArrangement = Arrangement.spacedBy(6.dp),
                    verticalArrangement = Arrangement.spacedBy(6.dp),
                ) {
                    times.forEach { t ->
                        ChoiceChip(t, time == t, { time = t }, color = Amber)
                    }
                }

                Text("Repeat on", style = MaterialTheme.typography.labelLarge)
                Row(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                    DAY_LABELS.forEachIndexed { i, d ->
                        val active = i in days
                        Box(
                            modifier = Modifier
                                .size(34.dp)
                                .clip(CircleShape)
                                .background(if (active) Wine else MaterialTheme.colorScheme.surfaceVariant)
                                .clickable { days = if (active) days - i else days + i },
                            contentAlignment = Alignment.Center,
                        ) {
                            Text(
                                d,
                                color = if (active) Color.White else MaterialTheme.colorScheme.onSurfaceVariant,
                                style = MaterialTheme.typography.labelLarge,
                            )
                        }
                    }
                }

                Text("Ride type", style = MaterialTheme.typography.labelLarge)
                FlowRow(
                    horizontalArrangement = Arrangement.spacedBy(6.dp),
                    verticalArrangement = Arrangement.spacedBy(6.dp),
                ) {
                    // Chips follow the enum's declaration order; removePrefix shortens titles that
                    // start with "Copain " and leaves any other title unchanged.
                    RideType.entries.forEach { r ->
                        ChoiceChip(
                            r.title.removePrefix("Copain "),
                            type == r,
                            { type = r },
                            color = r.color,
                            icon = r.icon,
                        )
                    }
                }
            }
        },
    )
}
