/*
 * Shows the files stored in the bound workspace as a list you can filter by date and kind, and
 * lets you edit one shared note per file and delete files singly or in bulk. FileManagerScreen
 * holds all the state: reload() reads the workspace files and the database's file references,
 * invoice notes and link notes, then rebuilds three maps that the list, titles and dialogs read
 * from. A workspace file is matched to its database record by its name without the extension,
 * which hashOf produces and refs and notes use as keys. The kind of each file comes from kindOf,
 * which the rows, the summary counts and the filter all use. Every save or delete ends with
 * reload() so the list matches storage again.
 */
package com.oblevia.myapplication.feature.files

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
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
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.oblevia.myapplication.core.database.CalendarDatabase
import com.oblevia.myapplication.core.database.FileRefEntity
import com.oblevia.myapplication.core.storage.Workspace
import com.oblevia.myapplication.feature.calendar.openFileReference
import com.oblevia.myapplication.ui.sketch.AlertDialog
import com.oblevia.myapplication.ui.sketch.Button
import com.oblevia.myapplication.ui.sketch.CalendarDatePickerDialog
import com.oblevia.myapplication.ui.sketch.Checkbox
import com.oblevia.myapplication.ui.sketch.Doodle
import com.oblevia.myapplication.ui.sketch.DoodleIcon
import com.oblevia.myapplication.ui.sketch.IconButton
import com.oblevia.myapplication.ui.sketch.OutlinedTextField
import com.oblevia.myapplication.ui.sketch.TextButton
import com.oblevia.myapplication.ui.theme.sketch
import com.oblevia.myapplication.ui.theme.sketchShape
import java.time.Instant
import java.time.LocalDate
import java.time.YearMonth
import java.time.ZoneId
import java.util.Locale
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Checks in a fixed order, so the MIME type wins over the name: an image MIME always gives Photo
 * even if the name ends in .pdf. Only after that does a .pdf or .ofd ending, in any letter case,
 * give Invoice, and anything else, including a null MIME, falls to Document.
 */
private fun kindOf(doc: Workspace.Doc): FileKind {
    val mime = doc.mime
    if (mime?.startsWith("image/") == true) return FileKind.Photo
    if (doc.name.endsWith(".pdf", ignoreCase = true) || doc.name.endsWith(".ofd", ignoreCase = true)) {
        return FileKind.Invoice
    }
    return FileKind.Document
}

/** Main tint and soft background tint for a file kind. */
@Composable
private fun kindTint(kind: FileKind): Pair<Color, Color> = when (kind) {
    // Each kind maps to a fixed pair, where the first colour is used for the icon and the second
    // for the icon background and the checked row fill.
    FileKind.Photo -> sketch.mint to sketch.mintSoft
    FileKind.Invoice -> sketch.pink to sketch.pinkSoft
    FileKind.Document -> sketch.violet to sketch.violetSoft
}

/** Grouped file manager for files and their descriptions. */
@Composable
fun FileManagerScreen(
    onDismiss: (() -> Unit)? = null,
    modifier: Modifier = Modifier,
) {
    // The database comes from a static getter, and the workspace tree is remembered once per
    // composition; tree is null when no storage is bound, and then nothing loads and a notice
    // replaces the list.
    val context = LocalContext.current
    val db = CalendarDatabase.get(context)
    val scope = rememberCoroutineScope()
    val colors = sketch
    val tree = remember { Workspace.tree(context) }

    // Only the tab survives configuration changes through rememberSaveable; the filter, selection,
    // dialogs and date range are plain remember state and reset when the screen is recreated.
    var tab by rememberSaveable { mutableIntStateOf(0) }
    var filter by remember { mutableStateOf<FileKind?>(null) }
    val filesState = remember { mutableStateOf(emptyList<Workspace.Doc>()) }
    val refsState = remember { mutableStateOf(emptyMap<String, FileRefEntity>()) }
    val notesState = remember { mutableStateOf(emptyMap<String, String>()) }
    val files by filesState
    val refs by refsState
    val notes by notesState
    var selected by remember { mutableStateOf(emptySet<String>()) }
    var confirming by remember { mutableStateOf(false) }
    var detail by remember { mutableStateOf<Workspace.Doc?>(null) }
    var noteText by remember { mutableStateOf("") }
    var detailError by remember { mutableStateOf<String?>(null) }
    var deletingOne by remember { mutableStateOf<Workspace.Doc?>(null) }
    var range by remember { mutableIntStateOf(0) } // preset index, -1 after a custom date is picked
    var from by remember { mutableStateOf(LocalDate.now().withDayOfMonth(1)) }
    var to by remember { mutableStateOf(LocalDate.now()) }
    var editingRange by remember { mutableIntStateOf(0) } // 0 = none, 1 = start, 2 = end

    suspend fun reload() = reloadFiles(tree, db, context, filesState, refsState, notesState)

    // For "ab12.pdf" this yields "ab12"; a name without a dot comes back whole.
    fun hashOf(doc: Workspace.Doc) = doc.name.substringBeforeLast('.')

    // The title falls back in order: the note if it is not blank, then the stored reference name,
    // then the raw file name.
    fun titleOf(doc: Workspace.Doc): String {
        val hash = hashOf(doc)
        return notes[hash].orEmpty().ifBlank { refs[hash]?.name ?: doc.name }
    }

    // The index matches the preset button order; any index above 2 selects a fixed, very wide
    // span, which in practice means every file. For example, on any day in March, index 1 sets
    // from and to to the first and last day of February.
    fun applyPreset(index: Int) {
        range = index
        val today = LocalDate.now()
        when (index) {
            0 -> {
                from = today.withDayOfMonth(1)
                to = today
            }
            1 -> {
                val prev = YearMonth.from(today).minusMonths(1)
                from = prev.atDay(1)
                to = prev.atEndOfMonth()
            }
            2 -> {
                from = today.withDayOfYear(1)
                to = today
            }
            else -> {
                from = LocalDate.of(2000, 1, 1)
                to = LocalDate.of(2100, 12, 31)
            }
        }
    }

    // The key is the remembered tree, so this runs once when the screen enters composition; later
    // refreshes come only from the explicit reload() calls after saves and deletes.
    LaunchedEffect(tree) {
        reload()
    }

    // Each file's last-modified time is turned into a local date in the device time zone, and both
    // ends of the range are inclusive. No check keeps from at or before to, so a start later than
    // the end leaves this list empty.
    val inRange = files.filter {
        val date = Instant.ofEpochMilli(it.lastModified).atZone(ZoneId.systemDefault()).toLocalDate()
        !date.isBefore(from) && !date.isAfter(to)
    }
    val shown = inRange.filter { filter == null || kindOf(it) == filter }
    // Counts are taken over all files, not only those in the date range, so the summary tab can
    // show more files than the list does for the same kind.
    val counts = FileKind.entries.associateWith { kind -> files.count { kindOf(it) == kind } }

    Column(modifier = modifier.fillMaxSize().padding(horizontal = 14.dp)) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(top = 6.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            if (onDismiss != null) {
                IconButton(onClick = onDismiss) { Text("←") }
                Spacer(Modifier.width(10.dp))
            }
            Column(modifier = Modifier.weight(1f)) {
                Text("文件", style = MaterialTheme.typography.headlineMedium, color = colors.ink)
                Text(
                    "${files.size} 个 · 已选 ${selected.size}",
                    style = MaterialTheme.typography.bodySmall,
                    color = colors.inkSoft,
                )
            }
        }

        Spacer(Modifier.height(8.dp))
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            listOf("文件夹", "汇总").forEachIndexed { index, text ->
                if (tab == index) {
                    Button(
                        onClick = { tab = index },
                        contentPadding = PaddingValues(horizontal = 16.dp, vertical = 5.dp),
                    ) { Text(text) }
                } else {
                    TextButton(
                        onClick = { tab = index },
                        contentPadding = PaddingValues(horizontal = 16.dp, vertical = 5.dp),
                    ) { Text(text) }
                }
            }
        }

        Spacer(Modifier.height(8.dp))
        // The order of checks matters: without a tree neither tab is drawn, whatever tab is saved.
        if (tree == null) {
            Text("还没有绑定存储空间，请到「设置 → 存储空间」配置。", color = colors.inkSoft, style = MaterialTheme.typography.bodyMedium)
        } else if (tab == 1) {
            // Picking the kind that is already active clears the filter, and any pick switches
            // back to the folder tab so the filtered list appears at once.
            FileSummary(
                counts,
                filter,
                onPick = { kind ->
                    filter = if (filter == kind) null else kind
                    tab = 0
                },
            )
        } else {
            Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                // Each preset button is drawn filled only while range equals its index; after a
                // custom date is picked, range becomes -1 and none is filled.
                listOf("本月", "上月", "今年", "全部").forEachIndexed { index, text ->
                    if (range == index) {
                        Button(
                            onClick = { applyPreset(index) },
                            contentPadding = PaddingValues(horizontal = 12.dp, vertical = 4.dp),
                        ) { Text(text) }
                    } else {
                        TextButton(
                            onClick = { applyPreset(index) },
                            contentPadding = PaddingValues(horizontal = 12.dp, vertical = 4.dp),
                        ) { Text(text) }
                    }
                }
            }
            Row(
                modifier = Modifier.fillMaxWidth().padding(vertical = 2.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // These two buttons only set which end is being edited; the picker dialog near the
                // end of the screen reads editingRange and writes the chosen date back.
                TextButton(onClick = { editingRange = 1 }) { Text(from.toString()) }
                Text("→", color = colors.inkSoft, style = MaterialTheme.typography.bodySmall)
                TextButton(onClick = { editingRange = 2 }) { Text(to.toString()) }
                Spacer(Modifier.weight(1f))
                // When the selection count equals the shown count, this clears the whole
                // selection; otherwise it selects exactly the shown files, dropping any selected
                // ids outside the current view.
                TextButton(onClick = {
                    selected = if (selected.size == shown.size) emptySet() else shown.map { it.documentId }.toSet()
                }) {
                    Text(if (selected.size == shown.size && shown.isNotEmpty()) "取消全选" else "全选")
                }
            }
            filter?.let { kind ->
                Row(
                    modifier = Modifier.padding(bottom = 4.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text("只看" + kind.label, color = colors.inkSoft, style = MaterialTheme.typography.bodySmall)
                    TextButton(onClick = { filter = null }) { Text("清除") }
                }
            }

            if (shown.isEmpty()) {
                Text(
                    "这个范围里没有文件",
                    modifier = Modifier.padding(top = 20.dp),
                    color = colors.inkSoft,
                    style = MaterialTheme.typography.bodyMedium,
                )
            } else {
                LazyColumn(
                    modifier = Modifier.weight(1f),
                    contentPadding = PaddingValues(bottom = 12.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    // Keying rows by document id lets Compose keep each row's identity when the
                    // filter or range changes the list.
                    items(shown, key = { it.documentId }) { doc ->
                        FileTicketRow(
                            doc = doc,
                            title = titleOf(doc),
                            checked = selected.contains(doc.documentId),
                            onCheck = { on -> selected = if (on) selected + doc.documentId else selected - doc.documentId },
                            onClick = {
                                detail = doc
                                noteText = notes[hashOf(doc)].orEmpty()
                                detailError = null
                            },
                        )
                    }
                }
                Row(
                    modifier = Modifier.fillMaxWidth().padding(vertical = 6.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text("已选 ${selected.size} 项", color = colors.inkSoft, style = MaterialTheme.typography.labelMedium)
                    Spacer(Modifier.weight(1f))
                    // Deletion is two-step: this button only opens the confirmation dialog, and
                    // the files are removed only when that dialog is confirmed.
                    Button(
                        onClick = { if (selected.isNotEmpty()) confirming = true },
                        enabled = selected.isNotEmpty(),
                        contentPadding = PaddingValues(horizontal = 18.dp, vertical = 8.dp),
                    ) { Text("删除") }
                }
            }
        }
    }

    detail?.let { doc ->
        val hash = hashOf(doc)
        // The dialog stays open while detail is non-null; the save handler, the close button and a
        // dismissal each set it back to null.
        AlertDialog(
            onDismissRequest = { detail = null },
            confirmButton = {
                TextButton(onClick = {
                    val ref = refs[hash]
                    if (ref == null) {
                        // Without a database record for this hash there is nothing to attach the
                        // note to, so the error is shown and the dialog stays open.
                        detailError = "找不到对应的文件记录"
                    } else {
                        // The note is written by reference id, so every place that reads that
                        // reference sees the new text; the dialog closes and reload() rebuilds
                        // notes so the row title updates. An exception keeps the dialog open and
                        // shows its message instead.
                        scope.launch {
                            try {
                                db.events().updateFileNote(ref.id, noteText)
                                detail = null
                                reload()
                            } catch (e: CancellationException) {
                                throw e
                            } catch (e: Exception) {
                                detailError = e.message
                            }
                        }
                    }
                }) { Text("保存") }
            },
            dismissButton = { TextButton(onClick = { detail = null }) { Text("关闭") } },
            title = { Text(titleOf(doc)) },
            text = {
                Column(modifier = Modifier.heightIn(max = 420.dp).verticalScroll(rememberScrollState())) {
                    Text(
                        "${dateLabel(doc.lastModified)} · ${sizeLabel(doc.size)} · ${kindOf(doc).label}",
                        color = colors.inkSoft,
                        style = MaterialTheme.typography.bodySmall,
                    )
                    Spacer(Modifier.height(8.dp))
                    // The result of openFileReference is stored directly as the error text, so
                    // whatever it returns is what appears under the buttons.
                    TextButton(onClick = {
                        val ref = refs[hash]
                        detailError = if (ref == null) "找不到对应的文件记录" else openFileReference(context, ref)
                    }) { Text("打开文件") }
                    OutlinedTextField(
                        value = noteText,
                        onValueChange = { noteText = it },
                        modifier = Modifier.fillMaxWidth(),
                        label = { Text("备注") },
                    )
                    Text(
                        "备注会同步到所有引用这个文件的地方",
                        modifier = Modifier.padding(top = 4.dp),
                        color = colors.inkSoft,
                        style = MaterialTheme.typography.bodySmall,
                    )
                    Spacer(Modifier.height(10.dp))
                    // This only asks for confirmation; the single-file dialog below does the
                    // deletion.
                    TextButton(onClick = { deletingOne = doc }) { Text("删除文件") }
                    detailError?.let { error ->
                        Text(error, color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.labelSmall)
                    }
                }
            },
        )
    }

    // Confirming closes both this dialog and the details dialog before the deletion runs, removes
    // the id from the selection so the count stays correct, and reloads the list.
    deletingOne?.let { doc ->
        AlertDialog(
            onDismissRequest = { deletingOne = null },
            confirmButton = {
                TextButton(onClick = {
                    deletingOne = null
                    detail = null
                    scope.launch {
                        withContext(Dispatchers.IO) { Workspace.delete(context, doc) }
                        selected = selected - doc.documentId
                        reload()
                    }
                }) { Text("删除") }
            },
            dismissButton = { TextButton(onClick = { deletingOne = null }) { Text("取消") } },
            title = { Text("删除文件？") },
            text = { Text("删除后无法恢复。") },
        )
    }

    if (confirming) {
        AlertDialog(
            onDismissRequest = { confirming = false },
            confirmButton = {
                TextButton(onClick = {
                    val ids = selected
                    confirming = false
                    selected = emptySet()
                    scope.launch {
                        // Targets are taken from all loaded files, not only the shown ones, so
                        // selected files now hidden by a filter are also deleted.
                        val targets = files.filter { it.documentId in ids }
                        // All deletes run one after another on the IO dispatcher, and reload()
                        // runs once after the last of them.
                        withContext(Dispatchers.IO) { targets.forEach { Workspace.delete(context, it) } }
                        reload()
                    }
                }) { Text("删除") }
            },
            dismissButton = { TextButton(onClick = { confirming = false }) { Text("取消") } },
            title = { Text("删除 ${selected.size} 个文件？") },
            text = { Text("删除后无法恢复。") },
        )
    }

    // editingRange picks which end the dialog edits, 1 for the start and 2 for the end; its
    // initial value is that end's ISO text.
    if (editingRange != 0) {
        CalendarDatePickerDialog(
            (if (editingRange == 1) from else to).toString(),
            { editingRange = 0 },
            { picked: String ->
                val date = runCatching { LocalDate.parse(picked) }.getOrNull()
                if (date != null) {
                    if (editingRange == 1) from = date else to = date
                    range = -1
                }
                editingRange = 0
            },
        )
    }
}

/**
 * Draws one file as a fixed-height row: a checkbox that reports changes through onCheck, a tinted
 * kind icon, and a title with date, size and kind. Tapping the text column or the chevron calls
 * onClick, while the checkbox handles only selection. The checked state changes the row fill to
 * the kind's light tint. The row shape gets the document id's hash code as its last argument, so a
 * given file always produces the same shape call.
 */
@Composable
private fun FileTicketRow(
    doc: Workspace.Doc,
    title: String,
    checked: Boolean,
    onCheck: (Boolean) -> Unit,
    onClick: () -> Unit,
) {
    val colors = sketch
    val kind = kindOf(doc)
    val (main, light) = kindTint(kind)
    val shape = sketchShape(14.dp, 18.dp, 13.dp, 16.dp, 1.dp, doc.documentId.hashCode())
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(66.dp)
            .background(if (checked) light else colors.card, shape)
            .border(1.4.dp, colors.ink.copy(alpha = if (colors.dark) 0.3f else 0.45f), shape),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(modifier = Modifier.padding(start = 4.dp)) {
            Checkbox(checked, onCheck)
        }
        // Invoices get a shape with rounder top corners, while the other kinds share one sketch
        // shape whose last argument is a constant.
        val iconShape = if (kind == FileKind.Invoice) {
            RoundedCornerShape(10.dp, 10.dp, 2.dp, 2.dp)
        } else {
            sketchShape(11.dp, 14.dp, 10.dp, 13.dp, 0.9.dp, 9)
        }
        Box(modifier = Modifier.size(42.dp).background(light, iconShape), contentAlignment = Alignment.Center) {
            val doodle = when (kind) {
                FileKind.Photo -> Doodle.Photo
                FileKind.Invoice -> Doodle.Receipt
                FileKind.Document -> Doodle.Doc
            }
            DoodleIcon(doodle, Modifier.size(22.dp), main, 1.9.dp)
        }
        Spacer(Modifier.width(10.dp))
        Column(modifier = Modifier.weight(1f).clickable(onClick = onClick)) {
            Text(title, color = colors.ink, maxLines = 1, style = MaterialTheme.typography.titleSmall)
            Text(
                "${dateLabel(doc.lastModified)} · ${sizeLabel(doc.size)} · ${kind.label}",
                style = MaterialTheme.typography.bodySmall,
                color = colors.inkSoft,
            )
        }
        IconButton(onClick = onClick, modifier = Modifier.padding(end = 2.dp)) {
            DoodleIcon(Doodle.ChevronRight, Modifier.size(15.dp), colors.inkSoft, 1.8.dp)
        }
    }
}

/**
 * Lists one card per file kind, in the enum's own order, showing its icon, label and file count.
 * The active kind's card is filled with its light tint, and tapping a card passes that kind to
 * onPick. The shape calls add offsets to the kind's ordinal, so each kind gets its own, stable
 * arguments.
 */
@Composable
private fun FileSummary(
    counts: Map<FileKind, Int>,
    active: FileKind?,
    onPick: (FileKind) -> Unit,
) {
    val colors = sketch
    Column(modifier = Modifier.fillMaxSize()) {
        FileKind.entries.forEach { kind ->
            val (main, light) = kindTint(kind)
            val shape = sketchShape(16.dp, 20.dp, 15.dp, 18.dp, 1.1.dp, kind.ordinal + 31)
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 10.dp)
                    .background(if (active == kind) light else colors.card, shape)
                    .border(1.6.dp, colors.ink.copy(alpha = if (colors.dark) 0.3f else 0.5f), shape)
                    .clickable { onPick(kind) }
                    .padding(12.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Box(
                    modifier = Modifier
                        .size(46.dp)
                        .background(light, sketchShape(12.dp, 15.dp, 11.dp, 14.dp, 1.dp, kind.ordinal + 7)),
                    contentAlignment = Alignment.Center,
                ) {
                    val doodle = when (kind) {
                        FileKind.Photo -> Doodle.Photo
                        FileKind.Invoice -> Doodle.Receipt
                        FileKind.Document -> Doodle.Doc
                    }
                    DoodleIcon(doodle, Modifier.size(26.dp), main, 2.dp)
                }
                Spacer(Modifier.width(12.dp))
                Column(modifier = Modifier.weight(1f)) {
                    Text(kind.label, style = MaterialTheme.typography.titleMedium, color = colors.ink)
                    // counts is built with associateWith over every FileKind entry, so this lookup
                    // always finds a value and never prints null.
                    Text("${counts[kind]} 个文件", style = MaterialTheme.typography.bodySmall, color = colors.inkSoft)
                }
                DoodleIcon(Doodle.ChevronRight, Modifier.size(16.dp), main, 1.9.dp)
            }
        }
        Text(
            "点一类进入文件列表，可多选后删除，只清理文件本体。",
            style = MaterialTheme.typography.bodySmall,
            color = colors.inkSoft,
        )
    }
}

/**
 * Converts epoch milliseconds to a local date in the device time zone and prints only the month
 * and day, so files from different years can show the same label.
 */
private fun dateLabel(epoch: Long): String {
    val d = Instant.ofEpochMilli(epoch).atZone(ZoneId.systemDefault()).toLocalDate()
    return "%d月%d日".format(Locale.CHINA, d.monthValue, d.dayOfMonth)
}

/**
 * The KB branch uses integer division, so 1536 bytes shows as "1 KB". The MB branch keeps one
 * decimal, so 1572864 bytes shows as "1.5 MB", and 500 bytes stays "500 B".
 */
private fun sizeLabel(size: Long): String = when {
    size >= 1024 * 1024 -> "%.1f MB".format(Locale.CHINA, size / 1024f / 1024f)
    size >= 1024 -> "%d KB".format(Locale.CHINA, size / 1024)
    else -> "$size B"
}
