/*
 * LocationPicker: a search field that lists matching places and pins the one tapped. The query,
 * the results, the pinned spot and the map target are shared state holders: a result row
 * (SpotItemContent) hands them to SpotPickAction, which pins the spot, points the map at it and
 * empties the search. The field's placeholder and clear icon are the shared lambdas of
 * ComposableSingletons$LocationPickerKt. Places come from the platform geocoder.
 */
package com.example.mobileappwithcotlin.ui.components

import android.content.Context
import android.location.Address
import android.location.Geocoder
import android.os.Build
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.unit.dp
import com.example.mobileappwithcotlin.data.geo.GeoPoint
import com.example.mobileappwithcotlin.data.geo.Spot
import com.example.mobileappwithcotlin.ui.theme.teal
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume

/** A result row's list key: two results at one place under one name are the same place. */
private val spotKey: (Any?) -> Any = { (it as Spot).run { "$name|$lat,$lng" } }

/**
 * Searches places as the user types and writes the tapped one into [picked]; once a place is
 * pinned, a small map shows it.
 */
@Composable
fun LocationPicker(picked: MutableState<Spot?>, modifier: Modifier = Modifier, accent: Color = teal) {
    val context = LocalContext.current
    val focus = LocalFocusManager.current
    val query = remember { mutableStateOf("") }
    val results = remember { mutableStateOf(emptyList<Spot>()) }
    val target = remember { mutableStateOf<GeoPoint?>(picked.value?.point) }
    val slots = `ComposableSingletons$LocationPickerKt`

    // A new query cancels the search of the previous one, so only the last typed text is looked
    // up, after a short pause.
    LaunchedEffect(query.value) {
        val q = query.value.trim()
        if (q.length < 2) {
            results.value = emptyList()
            return@LaunchedEffect
        }
        delay(350)
        results.value = searchPlaces(context, q)
    }

    Column(modifier) {
        OutlinedTextField(
            value = query.value,
            onValueChange = { query.value = it },
            modifier = Modifier.fillMaxWidth(),
            placeholder = slots.`lambda$965466850`,
            leadingIcon = { Icon(Icons.Rounded.Search, contentDescription = null) },
            trailingIcon = if (query.value.isEmpty()) null else {
                { IconButton(onClick = { query.value = "" }, content = slots.`lambda$_379183098`) }
            },
            singleLine = true,
            shape = RoundedCornerShape(16.dp),
        )
        val items = results.value
        if (items.isNotEmpty()) {
            @Suppress("UNCHECKED_CAST")
            val row = SpotItemContent(items, focus, picked, target, query, results, accent.value.toLong())
                as @Composable LazyItemScope.(Int) -> Unit
            LazyColumn(Modifier.fillMaxWidth().heightIn(max = 300.dp)) {
                items(items.size, ItemKeyMapper(spotKey, items), ItemContentTypeMapper(NullContentType, items), row)
            }
        }
        picked.value?.let { spot ->
            Spacer(Modifier.height(12.dp))
            CopainMap(
                lines = emptyList(),
                markers = listOf(MapMarker(spot.point, accent, spot.name, 9f)),
                focusPoints = listOfNotNull(target.value),
                fitKey = target.value,
                modifier = Modifier.fillMaxWidth().height(180.dp).clip(RoundedCornerShape(16.dp)),
            )
        }
    }
}

/**
 * Places the platform geocoder finds for [query]; none when it has no service or reports an error.
 * Android 13 and later answer through a listener; older versions block, so that runs on IO.
 */
private suspend fun searchPlaces(context: Context, query: String): List<Spot> {
    if (!Geocoder.isPresent()) return emptyList()
    val geocoder = Geocoder(context)
    val found: List<Address> = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        suspendCancellableCoroutine { cont ->
            geocoder.getFromLocationName(query, 8, object : Geocoder.GeocodeListener {
                override fun onGeocode(addresses: MutableList<Address>) = cont.resume(addresses)
                override fun onError(errorMessage: String?) = cont.resume(emptyList())
            })
        }
    } else {
        withContext(Dispatchers.IO) {
            @Suppress("DEPRECATION")
            runCatching { geocoder.getFromLocationName(query, 8).orEmpty() }.getOrDefault(emptyList())
        }
    }
    return found.map { a -> Spot(a.featureName ?: query, a.getAddressLine(0) ?: a.locality.orEmpty(), a.latitude, a.longitude) }
}
