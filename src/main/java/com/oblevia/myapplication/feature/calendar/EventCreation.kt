/*
 * Shows a screen for adding events of chosen types to one or more dates, then writes them to the
 * database in a single Room transaction. Three database flows are collected and kept current:
 * event types, active event records and attribute definitions. The records mark which types
 * already exist on a single chosen date. The attribute definitions name the record items that
 * addEventsCreate gives each new event. A maintenance screen can replace the whole layout, and a
 * type picked there is added to the current selection. `encode` turns a value into the string
 * stored with its record item.
 */
package com.oblevia.myapplication.feature.calendar

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.room.withTransaction
import com.oblevia.myapplication.core.database.CalendarDatabase
import com.oblevia.myapplication.core.database.EventTypeEntity
import com.oblevia.myapplication.feature.maintenance.MaintenanceScreen
import com.oblevia.myapplication.ui.sketch.Button
import com.oblevia.myapplication.ui.sketch.Checkbox
import com.oblevia.myapplication.ui.sketch.Doodle
import com.oblevia.myapplication.ui.sketch.DoodleIcon
import com.oblevia.myapplication.ui.sketch.TextButton
import com.oblevia.myapplication.ui.theme.sketchShape
import kotlinx.coroutines.launch
import org.json.JSONObject

@Composable
fun AddEventsScreen(
    db: CalendarDatabase,
    dates: List<String>,
    onClose: () -> Unit,
    onDone: () -> Unit
) {
    // Each flow starts as an empty list, so the first frame shows the empty-state message until
    // the database emits.
    val types by db.events().observeTypes().collectAsState(initial = emptyList())
    val events by db.events().observeActiveRecords().collectAsState(initial = emptyList())
    val attributes by db.attributes().observeAll().collectAsState(initial = emptyList())
    val scope = rememberCoroutineScope()
    val sketch = com.oblevia.myapplication.ui.theme.sketch
    var selected by remember { mutableStateOf(emptySet<String>()) }
    var showMaintenance by remember { mutableStateOf(false) }
    var error by remember { mutableStateOf<String?>(null) }
    var saving by remember { mutableStateOf(false) }
    val singleDate = dates.singleOrNull()
    // Maps each chosen date to the set of type ids that already have a record on it, and is
    // recomputed only when `events` or `dates` change.
    val takenByDate = remember(events, dates) {
        events.filter { it.date in dates }.groupBy { it.date }.mapValues { rows ->
            rows.value.map { it.typeId }.toSet()
        }
    }

    // True when the type already has an event on the single chosen date.
    fun isTaken(type: EventTypeEntity): Boolean =
        singleDate != null && takenByDate[singleDate]?.contains(type.id) == true

    // While maintenance is open it replaces the entire layout. The early `return` keeps the rest
    // from composing, and the back gesture closes it rather than leaving the screen.
    if (showMaintenance) {
        BackHandler { showMaintenance = false }
        Column(Modifier.fillMaxSize().padding(12.dp)) {
            TextButton(onClick = { showMaintenance = false }) { Text("返回") }
            Box(Modifier.weight(1f).fillMaxWidth()) {
                // Picking a type in maintenance adds its id to the current selection and returns
                // here, so a newly created type can be added straight away.
                MaintenanceScreen({ type ->
                    selected = selected + type.id
                    showMaintenance = false
                }, db) { showMaintenance = false }
            }
        }
        return
    }

    Column(Modifier.fillMaxSize().padding(horizontal = 18.dp)) {
        Row(Modifier.fillMaxWidth().padding(top = 8.dp), verticalAlignment = Alignment.CenterVertically) {
            Text(
                "添加事件",
                modifier = Modifier.weight(1f),
                color = sketch.ink,
                style = MaterialTheme.typography.headlineMedium
            )
            TextButton(onClick = onClose) { Text("返回") }
        }
        Text(
            if (singleDate != null) "${singleDate.substringAfter('-').replace("-", "月")}日" else "${dates.size} 天 · ${dates.firstOrNull()} 起",
            color = sketch.inkSoft,
            style = MaterialTheme.typography.titleMedium
        )
        Spacer(Modifier.height(10.dp))
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            Text(
                "选择事件",
                modifier = Modifier.weight(1f),
                color = sketch.inkSoft,
                style = MaterialTheme.typography.labelLarge
            )
            TextButton(onClick = { showMaintenance = true }) { Text("管理") }
        }
        // Archived types are hidden from the list, and the empty-state message only appears when
        // no active type remains.
        val activeTypes = types.filterNot { it.archived }
        if (activeTypes.isEmpty()) {
            Column(Modifier.fillMaxWidth().padding(top = 30.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                DoodleIcon(Doodle.Book, Modifier.size(40.dp), sketch.inkSoft.copy(alpha = .5f), 2.dp)
                Spacer(Modifier.height(10.dp))
                Text("还没有事件，点右上角「新增事件」", color = sketch.inkSoft, style = MaterialTheme.typography.bodyMedium)
            }
        } else {
            // Keying rows by type id keeps each row's state attached to its type when the list
            // reorders or changes.
            LazyColumn(Modifier.weight(1f), contentPadding = PaddingValues(vertical = 4.dp)) {
                items(activeTypes, key = { it.id }) { type ->
                    val taken = isTaken(type)
                    // A type that is already taken is shown disabled, and toggling it does
                    // nothing. With several dates nothing is disabled, and duplicates are skipped
                    // per date when saving instead.
                    EventTypeRow(type, selected.contains(type.id), enabled = !taken, onToggle = {
                        if (!taken) selected = if (selected.contains(type.id)) selected - type.id else selected + type.id
                    })
                }
            }
        }
        error?.let {
            Text(it, color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodySmall)
        }
        Button(
            onClick = {
                val selectedTypes = activeTypes.filter { selected.contains(it.id) }
                if (selectedTypes.isEmpty()) return@Button
                saving = true
                scope.launch {
                    try {
                        // Every date-and-type write runs in one transaction, so a failure part way
                        // through rolls back all of them.
                        db.withTransaction {
                            addEventsCreate(selectedTypes, db, dates, mutableStateOf(events), mutableStateOf(attributes))
                        }
                        // `onDone` runs only after the transaction has committed.
                        onDone()
                    } catch (_: Exception) {
                        // Any exception, including one that rolled back the transaction, leaves
                        // the screen open with an inline message.
                        error = "添加失败，请重试"
                    } finally {
                        // Runs on both success and failure, so the button becomes usable again
                        // after an error.
                        saving = false
                    }
                }
            },
            modifier = Modifier.fillMaxWidth().height(54.dp),
            enabled = selected.isNotEmpty() && !saving,
            contentPadding = PaddingValues(horizontal = 20.dp, vertical = 9.dp)
        ) {
            DoodleIcon(Doodle.Plus, Modifier.size(18.dp), MaterialTheme.colorScheme.onPrimary, 2.4.dp)
            Spacer(Modifier.width(8.dp))
            Text(
                if (selected.isEmpty()) "选择要添加的事件" else "添加 ${selected.size} 个",
                style = MaterialTheme.typography.bodyMedium
            )
        }
        Spacer(Modifier.height(10.dp))
    }
}

// Serializes an attribute value for storage: switches stay raw, money becomes an
// amount/currency object, everything else a JSON string literal.
internal fun encode(key: String?, value: String?, currency: String = "CNY"): String? {
    // Both null and empty values are stored as null, so no value row carries an empty string.
    if (value.isNullOrEmpty()) return null
    if (key == "boolean.switch") return value
    // A value of `12.5` with currency `CNY` becomes `{"amount":"12.5","currency":"CNY"}`, and the
    // amount stays a JSON string rather than a number.
    if (key == "money.amount") return JSONObject().put("amount", value).put("currency", currency).toString()
    // `quote` wraps the value in double quotes and escapes characters such as quotes and
    // backslashes, so `a"b` is stored as `"a\"b"`.
    return JSONObject.quote(value)
}

/** One type in the list; a type already on the single chosen date is shown disabled with 「已添加」. */
@Composable
internal fun EventTypeRow(type: EventTypeEntity, selected: Boolean, enabled: Boolean, onToggle: () -> Unit) {
    val sketch = com.oblevia.myapplication.ui.theme.sketch
    Row(
        Modifier.fillMaxWidth().clickable(enabled = enabled, onClick = onToggle).padding(vertical = 2.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Checkbox(selected && enabled, { onToggle() }, enabled = enabled)
        Box(
            Modifier.size(38.dp).background(Color(type.color).copy(alpha = 0.14f), sketchShape(11.dp, 14.dp, 10.dp, 13.dp, 0.9.dp, 7)),
            contentAlignment = Alignment.Center
        ) {
            Text(type.icon, color = Color(type.color), style = MaterialTheme.typography.titleMedium)
        }
        Spacer(Modifier.width(10.dp))
        Text(
            type.name,
            modifier = Modifier.weight(1f),
            color = if (enabled) sketch.ink else sketch.inkSoft.copy(alpha = 0.6f),
            style = MaterialTheme.typography.bodyLarge
        )
        if (!enabled) Text("已添加", color = sketch.inkSoft, style = MaterialTheme.typography.labelMedium)
    }
}
