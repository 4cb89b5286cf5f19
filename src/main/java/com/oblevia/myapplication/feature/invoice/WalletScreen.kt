/*
 * Displays a Compose invoice wallet backed by CalendarDatabase, where files are imported as
 * invoices, notes are edited, and invoices are bound to events, unbound, relinked to another file
 * or deleted, plus a summary tab that groups bound invoices by event type. Invoices and event
 * records arrive as database Flows; LaunchedEffects then turn them into a fileId-to-file map and a
 * set of event ids with the invoice module. Dialogs are driven by shared state: `selected` opens
 * the detail dialog, and `bind`, `target` and `delete` hide it while the event chooser, the bind
 * confirmation or the delete confirmation acts on the same invoice. With a non-null eventId the
 * screen is scoped to that one event and offers binding from the unbound pool instead of tabs,
 * filters and importing.
 */
package com.oblevia.myapplication.feature.invoice

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.oblevia.myapplication.core.database.CalendarDatabase
import com.oblevia.myapplication.core.database.EventEntity
import com.oblevia.myapplication.core.database.FileRefEntity
import com.oblevia.myapplication.core.database.InvoiceEntity
import com.oblevia.myapplication.feature.calendar.openFileReference
import com.oblevia.myapplication.feature.calendar.readFileReference
import com.oblevia.myapplication.ui.sketch.AlertDialog
import com.oblevia.myapplication.ui.sketch.Button
import com.oblevia.myapplication.ui.sketch.Doodle
import com.oblevia.myapplication.ui.sketch.DoodleIcon
import com.oblevia.myapplication.ui.sketch.IconButton
import com.oblevia.myapplication.ui.sketch.OutlinedTextField
import com.oblevia.myapplication.ui.sketch.TextButton
import com.oblevia.myapplication.ui.theme.sketch
import com.oblevia.myapplication.ui.theme.sketchCircle
import com.oblevia.myapplication.ui.theme.sketchShadow
import com.oblevia.myapplication.ui.theme.sketchShape
import java.time.LocalDate
import java.time.YearMonth
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

/**
 * A non-null eventId limits the list to that event's invoices and hides the tabs, search, filter
 * chips and add button, showing a chooser of unbound invoices instead; a null onBack hides the
 * back arrow.
 */
@Composable
fun WalletScreen(db: CalendarDatabase, eventId: String? = null, onBack: (() -> Unit)? = null) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Both lists start empty and fill once the database Flows emit, so the first frames show the
    // empty state.
    val invoices by db.events().observeInvoices().collectAsState(emptyList())
    val records by db.events().observeActiveRecords().collectAsState(emptyList())
    // Keyed by fileId; any invoice whose file is missing from this map is shown as "文件不可用".
    var references by remember { mutableStateOf<Map<String, FileRefEntity>>(emptyMap()) }
    // The invoice that the detail, bind, confirm, delete and replace paths all act on; each of
    // those paths clears it after a successful write, which closes the dialog chain.
    var selected by remember { mutableStateOf<InvoiceEntity?>(null) }
    // A non-empty list opens the add dialog; notes holds each pending file's draft note keyed by
    // file id.
    var pending by remember { mutableStateOf<List<FileRefEntity>>(emptyList()) }
    var notes by remember { mutableStateOf<Map<String, String>>(emptyMap()) }
    var filter by remember { mutableStateOf("全部") }
    var search by remember { mutableStateOf("") }
    var error by remember { mutableStateOf<String?>(null) }
    // bind, target and delete form a chain after the detail dialog: while any is set the detail
    // dialog is hidden but `selected` is kept, so cancelling returns to it.
    var bind by remember { mutableStateOf(false) }
    var target by remember { mutableStateOf<EventEntity?>(null) }
    var delete by remember { mutableStateOf(false) }
    var replace by remember { mutableStateOf(false) }
    // Ids of records whose invoice module is enabled; only these are offered when binding.
    var eligible by remember { mutableStateOf<Set<String>>(emptySet()) }
    var chooseWallet by remember { mutableStateOf(false) }
    var saving by remember { mutableStateOf(false) }
    // Only the tab survives recreation through rememberSaveable; every other piece of state here
    // resets.
    var tab by rememberSaveable { mutableIntStateOf(0) }

    // Resolve the file reference behind every invoice
    LaunchedEffect(invoices) {
        // One file lookup per invoice, run in order and repeated in full whenever the invoice list
        // changes; invoices whose lookup returns null are left out of the map.
        references = invoices.mapNotNull { invoice ->
            db.events().file(invoice.fileId)?.let { invoice.fileId to it }
        }.toMap()
    }
    // Events that have the invoice module enabled
    LaunchedEffect(records) {
        // hasInvoiceModule returns a count, so any value above zero counts as enabled; this
        // queries once per record.
        eligible = records.filter { db.events().hasInvoiceModule(it.id) > 0 }.map { it.id }.toSet()
    }

    // OpenMultipleDocuments hands back the chosen Uris, an empty list when the user cancels.
    val picker = rememberLauncherForActivityResult(ActivityResultContracts.OpenMultipleDocuments()) { uris ->
        if (uris.isNotEmpty()) {
            try {
                // If reading any one Uri throws, the whole batch is dropped and only the access
                // message is shown.
                val files = uris.map { readFileReference(context, it) }
                // Replace mode is set by the detail dialog's relink action; only the first picked
                // file is used even if several were chosen.
                if (replace && selected != null) {
                    // The invoice is captured before launching so the write targets it even if
                    // `selected` changes meanwhile.
                    val invoice = selected!!
                    scope.launch {
                        try {
                            db.events().replaceInvoiceFile(invoice.id, files.first())
                            selected = null
                        } catch (e: Exception) {
                            error = e.message
                        }
                    }
                } else {
                    // Otherwise the picks become the import batch, and notes from an earlier batch
                    // are discarded.
                    pending = files
                    notes = emptyMap()
                }
            } catch (e: Exception) {
                error = "文件无法访问，请重新选择"
            }
        }
        // Reset after every result, including a cancel, so the next pick from the add button
        // imports instead of replacing.
        replace = false
    }

    // In event scope only the eventId match counts; otherwise "全部" passes everything and the other
    // two chips compare two booleans, e.g. with "未绑定" a bound invoice gives (false) == (true), so
    // it is hidden. The search then has to match the file name or the note, ignoring case; an
    // empty search matches everything because contains("") is true.
    val shown = invoices.filter { invoice ->
        (if (eventId != null) invoice.eventId == eventId
        else filter == "全部" || (filter == "已绑定") == (invoice.eventId != null)) &&
            ((references[invoice.fileId]?.name ?: "").contains(search, ignoreCase = true) ||
                invoice.note.contains(search, ignoreCase = true))
    }

    Column(Modifier.fillMaxSize()) {
        Row(Modifier.fillMaxWidth().padding(top = 8.dp), verticalAlignment = Alignment.CenterVertically) {
            if (onBack != null) {
                IconButton(onBack, Modifier.semantics { contentDescription = "返回" }) {
                    DoodleIcon(Doodle.ArrowLeft, Modifier.size(20.dp), sketch.ink, 2.dp)
                }
                Spacer(Modifier.width(10.dp))
            }
            Column(Modifier.weight(1f)) {
                Text("发票", color = MaterialTheme.colorScheme.onBackground, style = MaterialTheme.typography.headlineSmall)
                // These counts cover every invoice, not the filtered list below.
                Text(
                    "${invoices.size} 张 · ${invoices.count { it.eventId == null }} 张未绑定",
                    color = sketch.inkSoft,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
            // Importing is offered only in the unscoped wallet tab.
            if (eventId == null && tab == 0) {
                AddSticker {
                    replace = false
                    picker.launch(arrayOf("application/pdf", "image/*"))
                }
            }
        }
        if (eventId == null) {
            Spacer(Modifier.height(8.dp))
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Index 0 is the wallet list and 1 the summary; the active tab is drawn as a
                // filled Button.
                listOf("票夹", "汇总").forEachIndexed { index, label ->
                    if (tab == index) {
                        Button(onClick = { tab = index }, contentPadding = PaddingValues(horizontal = 18.dp, vertical = 6.dp)) { Text(label) }
                    } else {
                        TextButton(onClick = { tab = index }, contentPadding = PaddingValues(horizontal = 18.dp, vertical = 6.dp)) { Text(label) }
                    }
                }
            }
        }
        Spacer(Modifier.height(12.dp))
        if (eventId == null) {
            if (tab == 1) {
                // Tapping an invoice in the summary sets `selected`, so the same detail dialog
                // opens over the summary.
                InvoiceSummary(db, invoices, records, references) { invoice -> selected = invoice }
            } else {
                OutlinedTextField(
                    search,
                    { search = it },
                    Modifier.fillMaxWidth(),
                    label = { Text("搜索") },
                    placeholder = { Text("文件名或备注") },
                    leadingIcon = { DoodleIcon(Doodle.Receipt, Modifier.size(18.dp), sketch.inkSoft, 1.8.dp) },
                    singleLine = true,
                )
                Spacer(Modifier.height(10.dp))
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
                    listOf("全部", "已绑定", "未绑定").forEach { option ->
                        if (filter == option) {
                            Button(onClick = { filter = option }, contentPadding = PaddingValues(horizontal = 16.dp, vertical = 6.dp)) { Text(option) }
                        } else {
                            TextButton(onClick = { filter = option }, contentPadding = PaddingValues(horizontal = 16.dp, vertical = 6.dp)) { Text(option) }
                        }
                    }
                }
            }
        } else {
            // Opens the unbound-invoice chooser handled further down.
            TextButton(onClick = { chooseWallet = true }) { Text("从票夹选择") }
        }
        // The list area shows in event scope and on the wallet tab, never on the summary tab.
        if (eventId != null || tab == 0) {
            Spacer(Modifier.height(14.dp))
            error?.let {
                Text(it, Modifier.padding(bottom = 8.dp), color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodyMedium)
            }
            if (shown.isEmpty()) {
                // The message depends only on the search text, so a chip filter that matches
                // nothing still shows the no-invoices text.
                EmptyWallet(if (search.isNotEmpty()) "没有匹配的票据" else "还没有发票")
            } else {
                LazyColumn(
                    Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(top = 4.dp, bottom = 28.dp),
                    verticalArrangement = Arrangement.spacedBy(14.dp),
                ) {
                    // Keyed by invoice id so rows keep their identity as the database re-emits.
                    items(shown, key = { it.id }) { invoice ->
                        val event = records.firstOrNull { it.id == invoice.eventId }
                        TextButton(onClick = { selected = invoice }, modifier = Modifier.fillMaxWidth()) {
                            Column(Modifier.fillMaxWidth()) {
                                Text(references[invoice.fileId]?.name ?: "文件不可用", maxLines = 1, overflow = TextOverflow.Ellipsis)
                                Text(event?.let { "${it.date} · ${it.title}" } ?: "未绑定事件", style = MaterialTheme.typography.bodySmall)
                                if (invoice.note.isNotEmpty()) {
                                    Text(invoice.note, maxLines = 1, overflow = TextOverflow.Ellipsis, style = MaterialTheme.typography.bodySmall)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    // Lists every invoice with no event and binds the tapped one to this screen's event; the
    // dialog closes only after the write succeeds, while a failure sets the error shown above the
    // list.
    if (chooseWallet && eventId != null) {
        AlertDialog(
            onDismissRequest = { chooseWallet = false },
            confirmButton = { TextButton(onClick = { chooseWallet = false }) { Text("关闭") } },
            title = { Text("从票夹选择") },
            text = {
                Column(Modifier.heightIn(max = 400.dp).verticalScroll(rememberScrollState())) {
                    // Recomputed from the live list, so an invoice disappears from here as soon as
                    // its binding is emitted back.
                    val unbound = invoices.filter { it.eventId == null }
                    if (unbound.isEmpty()) Text("没有未绑定发票")
                    unbound.forEach { invoice ->
                        TextButton(
                            onClick = {
                                scope.launch {
                                    try {
                                        db.events().bindInvoice(invoice.id, eventId)
                                        chooseWallet = false
                                    } catch (e: Exception) {
                                        error = e.message
                                    }
                                }
                            },
                            modifier = Modifier.fillMaxWidth(),
                        ) {
                            Text(references[invoice.fileId]?.name ?: "文件不可用", maxLines = 1, overflow = TextOverflow.Ellipsis)
                        }
                    }
                }
            },
        )
    }

    // Stays open while anything is pending; because the save loop removes each stored file, a
    // fully successful save empties the list and closes the dialog on its own.
    if (pending.isNotEmpty()) {
        AlertDialog(
            onDismissRequest = { pending = emptyList() },
            confirmButton = {
                TextButton(
                    onClick = {
                        if (notes.values.any { it.length > 1000 }) {
                            error = "备注最多 1000 字"
                        } else {
                            // Disables Save until the coroutine ends, so a second tap cannot
                            // insert the same files again.
                            saving = true
                            scope.launch {
                                try {
                                    // Invoices are added one at a time, and each added file leaves
                                    // pending. A failure stops the loop and keeps the files not yet
                                    // added and the notes, so the dialog stays open with the error
                                    // and Save adds only those. eventId is passed through, so files
                                    // added outside an event scope are stored unbound.
                                    pending.forEach { file ->
                                        db.events().addInvoice(file, eventId, notes[file.id].orEmpty())
                                        pending = pending - file
                                    }
                                    // Reached only after every file is stored, so the drafts and
                                    // any earlier error can go.
                                    notes = emptyMap()
                                    error = null
                                } catch (e: CancellationException) {
                                    // Rethrown so that cancelling the scope, for example when the
                                    // screen leaves composition, is not shown as an error.
                                    throw e
                                } catch (e: Exception) {
                                    error = e.message
                                } finally {
                                    // Runs on success, failure and cancellation alike, so the
                                    // button is re-enabled.
                                    saving = false
                                }
                            }
                        }
                    },
                    enabled = !saving,
                ) { Text("保存") }
            },
            dismissButton = { TextButton(onClick = { pending = emptyList() }) { Text("取消") } },
            title = { Text("添加 ${pending.size} 张发票") },
            text = {
                Column(Modifier.heightIn(max = 400.dp).verticalScroll(rememberScrollState())) {
                    // Each pending file gets its own note field, keyed by its file id.
                    pending.forEach { file ->
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            DoodleIcon(Doodle.Doc, Modifier.size(16.dp), sketch.violet, 1.7.dp)
                            Spacer(Modifier.width(8.dp))
                            Text(file.name, maxLines = 1, overflow = TextOverflow.Ellipsis, style = MaterialTheme.typography.bodyMedium)
                        }
                        OutlinedTextField(
                            notes[file.id] ?: "",
                            { notes = notes + (file.id to it) },
                            Modifier.fillMaxWidth().padding(top = 6.dp, bottom = 8.dp),
                            label = { Text("备注") },
                        )
                    }
                    error?.let {
                        Text(it, color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodyMedium)
                    }
                }
            },
        )
    }

    // Hidden while the bind chooser, bind confirmation or delete confirmation is up, so only one
    // dialog shows at a time.
    if (selected != null && !bind && !delete && target == null) {
        val invoice = selected!!
        // Keyed on the invoice id so another invoice starts from its own stored note; the draft
        // lives only while this block is composed, so it restarts from invoice.note whenever the
        // dialog reappears.
        var note by remember(invoice.id) { mutableStateOf(invoice.note) }
        val file = references[invoice.fileId]
        AlertDialog(
            onDismissRequest = { selected = null },
            confirmButton = {
                TextButton(onClick = {
                    if (note.length > 1000) {
                        error = "备注最多 1000 字"
                    } else {
                        scope.launch {
                            try {
                                // The dialog closes only after the note is stored; a failure keeps
                                // it open with the message.
                                db.events().updateInvoiceNote(invoice.id, note)
                                selected = null
                            } catch (e: Exception) {
                                error = e.message
                            }
                        }
                    }
                }) { Text("保存") }
            },
            dismissButton = { TextButton(onClick = { selected = null }) { Text("关闭") } },
            title = { Text("票据详情") },
            text = {
                Column(Modifier.verticalScroll(rememberScrollState())) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Box(
                            Modifier.size(52.dp).background(sketch.violetSoft, sketchShape(14.dp, 18.dp, 12.dp, 16.dp, 1.dp, 5)),
                            contentAlignment = Alignment.Center,
                        ) {
                            // Any mime type starting with "image/" gets the photo icon; everything
                            // else, including an unknown file, gets the document icon.
                            DoodleIcon(
                                if (file?.mime?.startsWith("image/") == true) Doodle.Photo else Doodle.Doc,
                                Modifier.size(28.dp),
                                sketch.violet,
                                2.dp,
                            )
                        }
                        Spacer(Modifier.width(12.dp))
                        Column {
                            Text(
                                file?.name ?: "文件不可用",
                                color = sketch.ink,
                                style = MaterialTheme.typography.titleMedium,
                                maxLines = 2,
                                overflow = TextOverflow.Ellipsis,
                            )
                            // Resolved the same way as in the list, so an eventId that matches no
                            // record reads as unbound.
                            val event = records.firstOrNull { it.id == invoice.eventId }
                            Text(
                                event?.let { "${it.date} · ${it.title}" } ?: "未绑定事件",
                                color = sketch.inkSoft,
                                style = MaterialTheme.typography.bodySmall,
                            )
                        }
                    }
                    Spacer(Modifier.height(10.dp))
                    OutlinedTextField(
                        note,
                        { note = it },
                        Modifier.fillMaxWidth(),
                        label = { Text("备注") },
                        isError = error != null,
                    )
                    Spacer(Modifier.height(12.dp))
                    WalletAction("查看文件") {
                        // The result of openFileReference goes straight into `error`, so a null
                        // result clears any earlier message.
                        error = if (file != null) openFileReference(context, file) else "文件无法访问"
                    }
                    // The picker callback sees `replace` and swaps the file of the still-selected
                    // invoice instead of importing.
                    WalletAction("重新关联文件") {
                        replace = true
                        picker.launch(arrayOf("application/pdf", "image/*"))
                    }
                    // Setting `bind` hides this dialog and opens the event chooser for the same
                    // invoice.
                    WalletAction(if (invoice.eventId == null) "绑定事件" else "更换绑定") { bind = true }
                    if (invoice.eventId != null) {
                        WalletAction("解绑") {
                            scope.launch {
                                try {
                                    // A null eventId removes the binding.
                                    db.events().bindInvoice(invoice.id, null)
                                    selected = null
                                } catch (e: Exception) {
                                    error = e.message
                                }
                            }
                        }
                    }
                    // Only raises the confirmation; nothing is deleted until that dialog's button
                    // is pressed.
                    WalletAction("删除票据", destructive = true) { delete = true }
                    error?.let {
                        Text(it, color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodyMedium)
                    }
                }
            },
        )
    }

    // Offers only records with the invoice module enabled; picking one moves on to the
    // confirmation by setting `target` and clearing `bind`, while cancelling returns to the detail
    // dialog.
    if (bind && selected != null) {
        AlertDialog(
            onDismissRequest = { bind = false },
            confirmButton = { TextButton(onClick = { bind = false }) { Text("取消") } },
            title = { Text("选择事件") },
            text = {
                Column(Modifier.heightIn(max = 400.dp).verticalScroll(rememberScrollState())) {
                    // Checked separately so an empty eligible set shows a message instead of a
                    // blank dialog.
                    if (records.none { it.id in eligible }) Text("没有启用发票模块的事件")
                    records.filter { it.id in eligible }.forEach { event ->
                        TextButton(
                            onClick = {
                                target = event
                                bind = false
                            },
                            modifier = Modifier.fillMaxWidth(),
                        ) {
                            Text("${event.date} · ${event.title}", maxLines = 1, overflow = TextOverflow.Ellipsis)
                        }
                    }
                }
            },
        )
    }

    // Both values are read when the button is pressed; on success clearing `target` and `selected`
    // closes the whole dialog chain.
    if (target != null && selected != null) {
        AlertDialog(
            onDismissRequest = { target = null },
            confirmButton = {
                TextButton(onClick = {
                    val invoice = selected!!
                    val event = target!!
                    scope.launch {
                        try {
                            db.events().bindInvoice(invoice.id, event.id)
                            target = null
                            selected = null
                        } catch (e: Exception) {
                            error = e.message
                        }
                    }
                }) { Text("绑定") }
            },
            dismissButton = { TextButton(onClick = { target = null }) { Text("取消") } },
            title = { Text("确认绑定") },
            text = { target?.let { Text("将这张票据绑定到 ${it.date} · ${it.title}，原绑定将解除。") } },
        )
    }

    // Deletion takes the whole entity, not just its id; on success both flags are cleared so no
    // dialog reopens.
    if (delete && selected != null) {
        AlertDialog(
            onDismissRequest = { delete = false },
            confirmButton = {
                TextButton(onClick = {
                    val invoice = selected!!
                    scope.launch {
                        try {
                            db.events().deleteInvoice(invoice)
                            delete = false
                            selected = null
                        } catch (e: Exception) {
                            error = e.message
                        }
                    }
                }) { Text("删除") }
            },
            dismissButton = { TextButton(onClick = { delete = false }) { Text("取消") } },
            title = { Text("删除票据") },
            text = { Text("删除后无法恢复。") },
        )
    }
}

/**
 * Shows all-time counts, range chips and a two-column grid of bound invoices grouped by event
 * type; tapping a group drills into its invoices, and tapping an invoice hands it back through
 * onOpenInvoice.
 */
@Composable
private fun InvoiceSummary(
    db: CalendarDatabase,
    invoices: List<InvoiceEntity>,
    records: List<EventEntity>,
    references: Map<String, FileRefEntity>,
    onOpenInvoice: (InvoiceEntity) -> Unit,
) {
    val colors = sketch
    var range by remember { mutableIntStateOf(0) }
    var openGroup by remember { mutableStateOf<String?>(null) }
    // With no keys this query runs once when the summary enters composition; a failure leaves the
    // set empty, which produces no groups.
    val moduleIds by produceState(emptySet<String>()) {
        value = try {
            db.events().eventIdsWithInvoiceModule().toSet()
        } catch (e: Exception) {
            emptySet()
        }
    }
    // Read on each recomposition, so the ranges follow the current date.
    val today = LocalDate.now()

    // 0: this month, 1: last month, 2: this year, otherwise everything
    fun inRange(value: String): Boolean = try {
        val day = LocalDate.parse(value)
        val month = YearMonth.from(today)
        when (range) {
            0 -> YearMonth.from(day) == month
            1 -> YearMonth.from(day) == month.minusMonths(1)
            2 -> day.year == today.year
            else -> true
        }
    } catch (e: Exception) {
        false
    }

    // Only bound invoices feed the groups; unbound ones appear only in the counts.
    val bound = invoices.filter { it.eventId != null }
    // Events with the module and a date in range are grouped by typeId, and each group collects
    // the bound invoices that point at its events. Groups with no invoices are dropped, and name,
    // icon and colour come from the group's first event. `latest` is the largest date string,
    // which sorts by time because ISO dates compare lexicographically. Example: two events of one
    // type dated A < B with three invoices between them give one group with 3 items and latest B.
    val groups = records
        .filter { it.id in moduleIds && inRange(it.date) }
        .groupBy { it.typeId }
        .mapNotNull { (key, events) ->
            val ids = events.map { it.id }.toSet()
            val items = bound.filter { it.eventId in ids }
            if (items.isEmpty()) {
                null
            } else {
                SummaryGroup(key, events.first().title, items, events.maxOf { it.date }, events.first().icon, events.first().color)
            }
        }
        .sortedByDescending { it.latest }
    // If the opened group vanishes after a data or range change this turns null and the grid shows
    // again.
    val open = groups.firstOrNull { it.key == openGroup }

    if (open != null) {
        Column(Modifier.fillMaxSize()) {
            Row(Modifier.fillMaxWidth().padding(top = 4.dp), verticalAlignment = Alignment.CenterVertically) {
                IconButton(onClick = { openGroup = null }) {
                    DoodleIcon(Doodle.ArrowLeft, Modifier.size(20.dp), colors.ink, 2.dp)
                }
                Spacer(Modifier.width(10.dp))
                Column(Modifier.weight(1f)) {
                    Text(open.name, color = colors.ink, style = MaterialTheme.typography.titleSmall)
                    // `latest` is shown as the raw date string.
                    Text("${open.invoices.size} 张 · 最近 ${open.latest}", color = colors.inkSoft, style = MaterialTheme.typography.bodySmall)
                }
            }
            Spacer(Modifier.height(10.dp))
            LazyColumn(contentPadding = PaddingValues(bottom = 20.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
                items(open.invoices, key = { it.id }) { invoice ->
                    val event = records.firstOrNull { it.id == invoice.eventId }
                    TextButton(onClick = { onOpenInvoice(invoice) }, modifier = Modifier.fillMaxWidth()) {
                        Column(Modifier.fillMaxWidth()) {
                            Text(references[invoice.fileId]?.name ?: "文件不可用", maxLines = 1, overflow = TextOverflow.Ellipsis)
                            Text(event?.let { "${it.date} · ${it.title}" } ?: "未绑定事件", style = MaterialTheme.typography.bodySmall)
                        }
                    }
                }
            }
        }
    } else {
        Column(Modifier.fillMaxSize()) {
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                // These tiles count every invoice regardless of the selected range; only the
                // groups follow the range.
                StatSticker("总数", invoices.size.toString(), colors.violet, colors.violetSoft, Modifier.weight(1f))
                StatSticker("已绑定", bound.size.toString(), colors.mint, colors.mintSoft, Modifier.weight(1f))
                StatSticker("未绑定", invoices.count { it.eventId == null }.toString(), colors.pink, colors.pinkSoft, Modifier.weight(1f))
            }
            Spacer(Modifier.height(12.dp))
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // The indices match the cases in inRange: 0, 1 and 2, with 3 falling through to
                // "everything".
                listOf("本月", "上月", "今年", "全部").forEachIndexed { index, label ->
                    if (range == index) {
                        Button(onClick = { range = index }, contentPadding = PaddingValues(horizontal = 14.dp, vertical = 5.dp)) { Text(label) }
                    } else {
                        TextButton(onClick = { range = index }, contentPadding = PaddingValues(horizontal = 14.dp, vertical = 5.dp)) { Text(label) }
                    }
                }
            }
            Spacer(Modifier.height(12.dp))
            if (groups.isEmpty()) {
                Column(Modifier.fillMaxWidth().padding(top = 40.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                    DoodleIcon(Doodle.Coin, Modifier.size(40.dp), colors.inkSoft.copy(alpha = 0.5f), 2.dp)
                    Spacer(Modifier.height(10.dp))
                    Text("这个范围里还没有发票", color = colors.inkSoft, style = MaterialTheme.typography.bodyLarge)
                }
            } else {
                // Two fixed columns, keyed by type id so tiles keep identity across recomposition.
                LazyVerticalGrid(
                    columns = GridCells.Fixed(2),
                    contentPadding = PaddingValues(bottom = 24.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                ) {
                    items(groups, key = { it.key }) { group ->
                        TextButton(onClick = { openGroup = group.key }, modifier = Modifier.fillMaxWidth()) {
                            Column(Modifier.fillMaxWidth()) {
                                Text(group.name, color = colors.ink, maxLines = 1, overflow = TextOverflow.Ellipsis)
                                Text("${group.invoices.size} 张 · 最近 ${group.latest}", color = colors.inkSoft)
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * A tinted value over a muted label; the same shape arguments go to the shadow and the fill so
 * their outlines line up.
 */
@Composable
private fun StatSticker(label: String, value: String, tint: Color, soft: Color, modifier: Modifier = Modifier) {
    val colors = sketch
    Column(
        modifier
            .sketchShadow(
                sketchShape(14.dp, 18.dp, 13.dp, 16.dp, 1.dp, 95),
                3.dp,
                colors.shadow.copy(alpha = colors.shadowStrength),
            )
            .background(soft, sketchShape(14.dp, 18.dp, 13.dp, 16.dp, 1.dp, 95))
            .padding(horizontal = 12.dp, vertical = 12.dp),
    ) {
        Text(value, color = tint, style = MaterialTheme.typography.titleLarge)
        Text(label, color = colors.inkSoft, style = MaterialTheme.typography.bodySmall)
    }
}

/**
 * Clicking shows no ripple because indication is null; the interaction source is remembered so it
 * lasts across recompositions.
 */
@Composable
private fun AddSticker(onClick: () -> Unit) {
    val colors = sketch
    val interaction = remember { MutableInteractionSource() }
    Box(
        Modifier
            .size(52.dp)
            .background(MaterialTheme.colorScheme.primaryContainer, sketchCircle(15))
            .border(2.dp, colors.ink.copy(alpha = if (colors.dark) 0.45f else 0.8f), sketchCircle(15))
            .clickable(interactionSource = interaction, indication = null, onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        DoodleIcon(Doodle.Plus, Modifier.size(26.dp), MaterialTheme.colorScheme.onPrimaryContainer, 2.4.dp)
    }
}

/**
 * A full-width text action for the detail dialog; destructive actions take the theme's error
 * colour.
 */
@Composable
private fun WalletAction(label: String, destructive: Boolean = false, onClick: () -> Unit) {
    TextButton(onClick = onClick, modifier = Modifier.fillMaxWidth()) {
        Text(label, color = if (destructive) MaterialTheme.colorScheme.error else sketch.ink)
    }
}

/**
 * The placeholder for an empty list: a faded receipt icon, the given message and a fixed hint.
 */
@Composable
private fun EmptyWallet(text: String) {
    val colors = sketch
    Column(Modifier.fillMaxWidth().padding(top = 46.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        Box(
            Modifier.size(96.dp).background(colors.cardAlt.copy(alpha = 0.7f), sketchCircle(21)),
            contentAlignment = Alignment.Center,
        ) {
            DoodleIcon(Doodle.Receipt, Modifier.size(46.dp), colors.inkSoft.copy(alpha = 0.65f), 2.dp)
        }
        Spacer(Modifier.height(14.dp))
        Text(text, color = colors.inkSoft, style = MaterialTheme.typography.bodyLarge)
        Spacer(Modifier.height(4.dp))
        Text("点右上角的 + 添加一张", color = colors.inkSoft.copy(alpha = 0.7f), style = MaterialTheme.typography.bodySmall)
    }
}
