/*
 * WhenPicker: a trip's date and time as two chips, each opening its Material dialog; the button
 * labels are the shared lambdas of ComposableSingletons$WhenPickerKt. The picked moment is handed
 * back as epoch millis in local time; the date dialog works in UTC midnights, so the day is moved
 * across field by field.
 */
package com.example.mobileappwithcotlin.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.CalendarMonth
import androidx.compose.material.icons.rounded.Schedule
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TextButton
import androidx.compose.material3.TimePicker
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.material3.rememberTimePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.example.mobileappwithcotlin.ui.theme.wine
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/** Shows [at] (epoch millis) as a date chip and a time chip; a confirmed dialog calls [onChange]. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun WhenPicker(at: Long, onChange: (Long) -> Unit, modifier: Modifier = Modifier, color: Color = wine) {
    // Each flag decides whether its dialog is shown; confirm and dismiss both set it back to
    // false.
    var pickDate by remember { mutableStateOf(false) }
    var pickTime by remember { mutableStateOf(false) }
    val labels = `ComposableSingletons$WhenPickerKt`
    // A fresh Calendar in the device's time zone is built from at on every recomposition. The
    // dialogs below change its fields and hand its millis to onChange, so nothing of it outlives
    // the composition.
    val local = Calendar.getInstance().apply { timeInMillis = at }

    Row(modifier, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        ChoiceChip(
            SimpleDateFormat("EEE, d MMM", Locale.getDefault()).format(Date(at)), true, { pickDate = true },
            Modifier.weight(1f), color, Icons.Rounded.CalendarMonth,
        )
        ChoiceChip(
            SimpleDateFormat("h:mm a", Locale.getDefault()).format(Date(at)), true, { pickTime = true },
            Modifier.weight(1f), color, Icons.Rounded.Schedule,
        )
    }

    if (pickDate) {
        // The date dialog selects UTC midnights, so the local day of at is copied field by field
        // into a UTC calendar. Passing local millis directly could land on the neighbouring day in
        // zones away from UTC.
        val utc = Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply {
            // clear() drops the time fields that getInstance filled in from the current moment, so
            // timeInMillis is exactly midnight UTC of that day.
            clear()
            set(local.get(Calendar.YEAR), local.get(Calendar.MONTH), local.get(Calendar.DAY_OF_MONTH))
        }
        // The state exists only while the dialog is composed, so each opening starts again from
        // the current at.
        val state = rememberDatePickerState(initialSelectedDateMillis = utc.timeInMillis)
        DatePickerDialog(
            onDismissRequest = { pickDate = false },
            confirmButton = {
                TextButton(
                    onClick = {
                        state.selectedDateMillis?.let { picked ->
                            utc.timeInMillis = picked
                            // Only year, month and day change, so the hour and minute of at stay:
                            // 08:30 on the 5th with the 7th picked gives 08:30 on the 7th. With no
                            // selection, the dialog just closes and nothing changes.
                            local.set(utc.get(Calendar.YEAR), utc.get(Calendar.MONTH), utc.get(Calendar.DAY_OF_MONTH))
                            onChange(local.timeInMillis)
                        }
                        pickDate = false
                    },
                    content = labels.`lambda$_797359597`,
                )
            },
            dismissButton = { TextButton(onClick = { pickDate = false }, content = labels.`lambda$_1408628655`) },
        ) {
            DatePicker(state)
        }
    }

    if (pickTime) {
        // The picker starts from at's hour in 0 to 23 form and its minute. Confirming replaces
        // just those two fields, so the seconds and milliseconds of at are kept.
        val state = rememberTimePickerState(local.get(Calendar.HOUR_OF_DAY), local.get(Calendar.MINUTE))
        AlertDialog(
            onDismissRequest = { pickTime = false },
            confirmButton = {
                TextButton(
                    onClick = {
                        local.set(Calendar.HOUR_OF_DAY, state.hour)
                        local.set(Calendar.MINUTE, state.minute)
                        onChange(local.timeInMillis)
                        pickTime = false
                    },
                    content = labels.`lambda$906539632`,
                )
            },
            dismissButton = { TextButton(onClick = { pickTime = false }, content = labels.`lambda$_1941846798`) },
            text = { TimePicker(state) },
        )
    }
}
