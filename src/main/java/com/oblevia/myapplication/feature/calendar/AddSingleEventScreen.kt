/*
 * Collects one or more event drafts for a single date and saves them together as records, record
 * items, file refs and invoices. Each picked type becomes a Draft, and the whole list lives as one
 * JSON string in saveable state, so every edit re-serialises the list and every recomposition
 * parses it back. The pool at the top offers the types that can still be added: not archived, not
 * yet recorded on this date and not already drafted. Tapping a type moves it into the selected
 * area, where a DraftCard edits its values and attachments. commit copies attachments into the
 * workspace first, then writes every row in one Room transaction, and deletes the copies if
 * anything fails.
 */
package com.oblevia.myapplication.feature.calendar

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.OpenableColumns
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.snap
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.scrollBy
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.room.withTransaction
import com.oblevia.myapplication.core.attributeDisplayName
import com.oblevia.myapplication.core.database.AttributeEntity
import com.oblevia.myapplication.core.database.CalendarDatabase
import com.oblevia.myapplication.core.database.EventEntity
import com.oblevia.myapplication.core.database.EventTypeEntity
import com.oblevia.myapplication.core.database.FileRefEntity
import com.oblevia.myapplication.core.database.InvoiceEntity
import com.oblevia.myapplication.core.database.ItemFileLink
import com.oblevia.myapplication.core.database.RecordItemEntity
import com.oblevia.myapplication.core.database.SettingEntity
import com.oblevia.myapplication.core.database.TypeItemEntity
import com.oblevia.myapplication.core.storage.Workspace
import com.oblevia.myapplication.feature.maintenance.MaintenanceScreen
import com.oblevia.myapplication.ui.sketch.AlertDialog
import com.oblevia.myapplication.ui.sketch.Button
import com.oblevia.myapplication.ui.sketch.DateField
import com.oblevia.myapplication.ui.sketch.DecimalField
import com.oblevia.myapplication.ui.sketch.Doodle
import com.oblevia.myapplication.ui.sketch.DoodleIcon
import com.oblevia.myapplication.ui.sketch.DragHandle
import com.oblevia.myapplication.ui.sketch.IntegerField
import com.oblevia.myapplication.ui.sketch.MoneyField
import com.oblevia.myapplication.ui.sketch.OutlinedTextField
import com.oblevia.myapplication.ui.sketch.SketchCard
import com.oblevia.myapplication.ui.sketch.SketchSwitch
import com.oblevia.myapplication.ui.sketch.TextButton
import com.oblevia.myapplication.ui.theme.sketch
import com.oblevia.myapplication.ui.theme.sketchShape
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject
import java.util.UUID

// 「添加事件」页：从类型池挑选类型进入已选区，逐条填写字段、发票和文件，一次性保存。

/** One picked type with its values (by type item id), invoices and files, not yet saved. */
data class Draft(
    val typeId: String,
    val name: String,
    val icon: String,
    val color: Long,
    val values: Map<String, String> = emptyMap(),
    val invoices: List<DraftInvoice> = emptyList(),
    val files: List<DraftFile> = emptyList(),
)

/** A picked document (uri) or, with invoiceId, an unbound invoice from the wallet. */
data class DraftInvoice(val uri: String, val name: String, val mime: String?, val invoiceId: String? = null)

/**
 * size comes from the content provider query in nameAndSizeOf and is 0 when the provider reports
 * none.
 */
data class DraftFile(val uri: String, val name: String, val mime: String?, val size: Long)

/**
 * Writes each Draft field under a fixed key that draftFromJson reads back; values become a nested
 * object keyed by type item id, and invoices and files become arrays of objects.
 */
private fun toJson(draft: Draft): JSONObject {
    val json = JSONObject()
    json.put("typeId", draft.typeId)
    json.put("name", draft.name)
    json.put("icon", draft.icon)
    json.put("color", draft.color)
    val values = JSONObject()
    for ((k, v) in draft.values) values.put(k, v)
    json.put("values", values)
    val invoices = JSONArray()
    for (inv in draft.invoices) {
        invoices.put(
            JSONObject()
                .put("uri", inv.uri)
                .put("name", inv.name)
                .put("mime", inv.mime)
                .put("invoiceId", inv.invoiceId),
        )
    }
    json.put("invoices", invoices)
    val files = JSONArray()
    for (f in draft.files) {
        files.put(
            JSONObject()
                .put("uri", f.uri)
                .put("name", f.name)
                .put("mime", f.mime)
                .put("size", f.size),
        )
    }
    json.put("files", files)
    return json
}

/**
 * Reads what toJson writes using opt* getters, so a missing key gives an empty string, 0 or an
 * empty collection instead of throwing; a non-object entry in either array becomes an empty object
 * and so an entry with blank fields.
 */
private fun draftFromJson(json: JSONObject): Draft {
    val values = json.optJSONObject("values")?.let { valuesJson ->
        buildMap {
            for (key in valuesJson.keys()) put(key, valuesJson.optString(key))
        }
    } ?: emptyMap()
    val invoices = json.optJSONArray("invoices")?.let { array ->
        (0 until array.length()).map { index ->
            val inv = array.optJSONObject(index) ?: JSONObject()
            // A null mime or invoiceId does not come back from the JSON as a string, and ifBlank
            // turns the resulting empty text back into null; an empty string stored there would
            // also read back as null.
            DraftInvoice(
                inv.optString("uri"),
                inv.optString("name"),
                inv.optString("mime").ifBlank { null },
                inv.optString("invoiceId").ifBlank { null },
            )
        }
    } ?: emptyList()
    val files = json.optJSONArray("files")?.let { array ->
        (0 until array.length()).map { index ->
            val f = array.optJSONObject(index) ?: JSONObject()
            // size falls back to 0 through optLong when the key is absent.
            DraftFile(
                f.optString("uri"),
                f.optString("name"),
                f.optString("mime").ifBlank { null },
                f.optLong("size"),
            )
        }
    } ?: emptyList()
    return Draft(
        json.optString("typeId"),
        json.optString("name"),
        json.optString("icon"),
        json.optLong("color"),
        values,
        invoices,
        files,
    )
}

/**
 * Used by every draft edit, because drafts are held only as this string.
 */
private fun draftsToJson(list: List<Draft>): String {
    val array = JSONArray()
    list.forEach { array.put(toJson(it)) }
    return array.toString()
}

/**
 * Text that is not a JSON array yields an empty list rather than an exception, and non-object
 * entries are dropped by mapNotNull.
 */
private fun draftsFromJson(text: String): List<Draft> = try {
    val array = JSONArray(text)
    (0 until array.length()).mapNotNull { index ->
        array.optJSONObject(index)?.let { draftFromJson(it) }
    }
} catch (exception: Exception) {
    emptyList()
}

/**
 * Parses the pool.favorites setting, a JSON array of type ids; null, blank or malformed text all
 * mean no favorites.
 */
private fun favoritesOf(text: String?): List<String> = try {
    if (text.isNullOrBlank()) emptyList() else {
        val array = JSONArray(text)
        (0 until array.length()).map { array.optString(it) }
    }
} catch (exception: Exception) {
    emptyList()
}

/**
 * Sets one field value on the draft with the given typeId and stores the re-serialised list; Map
 * plus a pair replaces any earlier value for the same itemId. With no matching draft the list is
 * written back unchanged.
 */
internal fun List<Draft>.setDraftValue(draftsJson: MutableState<String>, typeId: String, itemId: String, value: String) {
    draftsJson.value = draftsToJson(map { if (it.typeId == typeId) it.copy(values = it.values + (itemId to value)) else it })
}

/**
 * Drops the draft for typeId and, if that draft was the expanded card, collapses it, so expanded
 * never points at a draft that is gone.
 */
internal fun List<Draft>.removeDraft(draftsJson: MutableState<String>, expanded: MutableState<String?>, typeId: String) {
    draftsJson.value = draftsToJson(filter { it.typeId != typeId })
    if (expanded.value == typeId) expanded.value = null
}

/**
 * Works like the screen's local pickFirst, with the state passed in: the new draft goes to the
 * front of the list and its type items load into itemCache in the background.
 */
internal fun addSingleEventScreenPickFirst(
    drafts: List<Draft>,
    scope: CoroutineScope,
    itemCache: SnapshotStateMap<String, List<TypeItemEntity>>,
    db: CalendarDatabase,
    draftsJson: MutableState<String>,
    expanded: MutableState<String>,
    type: EventTypeEntity,
) {
    // A type already in the drafts is ignored, so one type never appears twice.
    if (drafts.any { it.typeId == type.id }) return
    scope.launch { if (itemCache[type.id] == null) itemCache[type.id] = db.events().items(type.id) }
    // The list is built from the drafts passed in, so the new draft goes first and the others keep
    // their order.
    draftsJson.value = draftsToJson(listOf(Draft(type.id, type.name, type.icon, type.color)) + drafts)
    // Only the very first draft is expanded automatically; adding to a non-empty list leaves the
    // open card as it is.
    if (drafts.isEmpty()) expanded.value = type.id
}

/**
 * Flips one id in the favorites list and saves the whole list as a JSON array, for example
 * ["a","b"] minus "a" is saved as ["b"]; the UI sees the change only when the settings flow emits
 * again.
 */
internal fun addSingleEventScreenToggleFavorite(favorites: List<String>, scope: CoroutineScope, db: CalendarDatabase, type: EventTypeEntity) {
    val next = if (type.id in favorites) favorites - type.id else favorites + type.id
    scope.launch { db.events().saveSetting(SettingEntity("pool.favorites", JSONArray(next).toString())) }
}

/**
 * Asks the content resolver for display name and size in one query and reads only the first row.
 */
private fun nameAndSizeOf(context: Context, uri: Uri): Pair<String, Long> {
    var name = "未命名文件"
    var size = 0L
    try {
        context.contentResolver.query(
            uri,
            arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE),
            null, null, null,
        )?.use { cursor ->
            if (cursor.moveToFirst()) {
                val nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                val sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE)
                // A missing column (index -1) or a null cell keeps the default, so a provider that
                // reports no size gives 0.
                if (nameIndex >= 0 && !cursor.isNull(nameIndex)) name = cursor.getString(nameIndex)
                if (sizeIndex >= 0 && !cursor.isNull(sizeIndex)) size = cursor.getLong(sizeIndex)
            }
        }
    } catch (exception: Exception) {
        // 查询失败时沿用默认名称和大小
    }
    return name to size
}

/**
 * Shows the add-event page for one date; onDone runs only after a successful save and onClose on
 * cancel.
 */
@Composable
fun AddSingleEventScreen(
    db: CalendarDatabase,
    date: String,
    onClose: () -> Unit,
    onDone: () -> Unit,
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val colors = sketch
    // The four flows start as empty lists, so until the first rows arrive every type looks
    // available and favorites and speed take their defaults.
    val types by db.events().observeTypes().collectAsState(initial = emptyList())
    val events by db.events().observeActiveRecords().collectAsState(initial = emptyList())
    val attributes by db.attributes().observeAll().collectAsState(initial = emptyList())
    val settings by db.events().observeSettings().collectAsState(initial = emptyList())

    // Holding the drafts as a String keeps them saveable across configuration changes without a
    // custom saver.
    var draftsJson by rememberSaveable { mutableStateOf("[]") }
    // Re-parsed only when the string changes; all reads of the drafts go through this parsed list.
    val drafts = remember(draftsJson) { draftsFromJson(draftsJson) }
    // typeId of the one open DraftCard, or null when all are collapsed.
    var expanded by rememberSaveable { mutableStateOf<String?>(null) }
    var showMaintenance by remember { mutableStateOf(false) }
    var saving by remember { mutableStateOf(false) }
    var progress by remember { mutableIntStateOf(0) }
    var error by remember { mutableStateOf<String?>(null) }
    var poofing by remember { mutableStateOf<String?>(null) }
    // Pool height in dp, between 88 and 420, changed by the drag handle and by tapping a chip in
    // the compact selected row.
    var poolHeight by remember { mutableFloatStateOf(168f) }
    // Measured pixel height of the selected area, used to switch to the one-row chip layout.
    var selectedPx by remember { mutableIntStateOf(0) }
    val density = LocalDensity.current.density
    var dragging by remember { mutableStateOf(false) }
    // 选照片/文件的目标草稿（typeId 与是否为照片）
    var fileTarget by remember { mutableStateOf<Pair<String, Boolean>?>(null) }
    // typeId of the draft that the invoice document picker fills; it is cleared as soon as the
    // result arrives.
    var invoiceTarget by remember { mutableStateOf<String?>(null) }
    // typeId of the draft the wallet dialog adds to; non-null means the dialog is showing.
    var walletTarget by remember { mutableStateOf<String?>(null) }
    // Ids of invoices ticked in the wallet dialog, reset each time the dialog opens.
    var walletPicked by remember { mutableStateOf(emptySet<String>()) }
    // Unbound invoices loaded for the wallet dialog, each paired with its file name or a default
    // label.
    var walletItems by remember { mutableStateOf(emptyList<Pair<InvoiceEntity, String>>()) }
    // Type items per typeId, loaded on demand and shared by the cards and by commit.
    val itemCache = remember { mutableStateMapOf<String, List<TypeItemEntity>>() }

    // Types that already have a record on this date, so the pool cannot add a second one for the
    // same day.
    val placedIds = remember(events, date) { events.filter { it.date == date }.map { it.typeId }.toSet() }
    val draftIds = drafts.map { it.typeId }.toSet()
    // For example, with types A, B and C, B recorded today and C in the drafts, only A is offered,
    // unless A is archived.
    val available = types.filter { !it.archived && it.id !in placedIds && it.id !in draftIds }
    // Auto-scroll step for the pool rows; a missing or non-numeric setting gives 3, and 0 or less
    // turns scrolling off.
    val speed = settings.firstOrNull { it.key == "pool.speed" }?.value?.toIntOrNull() ?: 3
    // Recomputed only when settings change; its order is the saved order.
    val favorites = remember(settings) { favoritesOf(settings.firstOrNull { it.key == "pool.favorites" }?.value) }
    val favTypes = available.filter { it.id in favorites }
    val otherTypes = available.filter { it.id !in favorites }

    // Loads items for a type once; later calls for the same type find them in the cache.
    suspend fun ensureItems(typeId: String) {
        if (itemCache[typeId] == null) itemCache[typeId] = db.events().items(typeId)
    }

    // Every change to the drafts goes through here, so the saveable string stays the only source.
    fun update(next: List<Draft>) {
        draftsJson = draftsToJson(next)
    }

    // Used by the pool rows after the vanish animation; it appends the draft and always opens it.
    fun pick(type: EventTypeEntity) {
        if (drafts.any { it.typeId == type.id }) return
        scope.launch { ensureItems(type.id) }
        update(drafts + Draft(type.id, type.name, type.icon, type.color))
        expanded = type.id
    }

    // Used by the full list mode; it prepends the draft and opens it only when it is the first
    // one.
    fun pickFirst(type: EventTypeEntity) {
        if (drafts.any { it.typeId == type.id }) return
        scope.launch { ensureItems(type.id) }
        update(listOf(Draft(type.id, type.name, type.icon, type.color)) + drafts)
        if (drafts.isEmpty()) expanded = type.id
    }

    // Collapses the card as well if it was the open one.
    fun remove(typeId: String) {
        update(drafts.filter { it.typeId != typeId })
        if (expanded == typeId) expanded = null
    }

    // Called from DraftCard on every keystroke or toggle, so each change re-serialises the whole
    // list.
    fun setValue(typeId: String, itemId: String, value: String) {
        update(drafts.map { if (it.typeId == typeId) it.copy(values = it.values + (itemId to value)) else it })
    }

    // Long-press on a pool ball or list row; the new list is saved and read back through the
    // settings flow.
    fun toggleFavorite(type: EventTypeEntity) {
        val next = if (type.id in favorites) favorites - type.id else favorites + type.id
        scope.launch {
            db.events().saveSetting(SettingEntity("pool.favorites", JSONArray(next).toString()))
        }
    }

    // Picks any number of images or PDFs as new invoices for the target draft.
    val invoiceLauncher = rememberLauncherForActivityResult(ActivityResultContracts.OpenMultipleDocuments()) { uris ->
        val target = invoiceTarget
        // The target is read and cleared before the checks, so a cancelled picker (empty list)
        // still resets it and nothing is added.
        invoiceTarget = null
        if (target != null && uris.isNotEmpty()) {
            val picked = uris.map { uri ->
                val name = nameAndSizeOf(context, uri).first
                DraftInvoice(uri.toString(), name, context.contentResolver.getType(uri))
            }
            update(drafts.map { if (it.typeId == target) it.copy(invoices = it.invoices + picked) else it })
        }
    }

    // The system photo picker, limited to 9 images per pick; the chosen photos are appended to the
    // draft's files.
    val photoLauncher = rememberLauncherForActivityResult(ActivityResultContracts.PickMultipleVisualMedia(9)) { uris ->
        val target = fileTarget
        fileTarget = null
        if (target != null && uris.isNotEmpty()) {
            val picked = uris.map { uri ->
                val (name, size) = nameAndSizeOf(context, uri)
                DraftFile(uri.toString(), name, context.contentResolver.getType(uri), size)
            }
            update(drafts.map { if (it.typeId == target.first) it.copy(files = it.files + picked) else it })
        }
    }

    // General file picker for non-photo file items; the results go to the same files list as
    // photos.
    val fileLauncher = rememberLauncherForActivityResult(ActivityResultContracts.OpenMultipleDocuments()) { uris ->
        val target = fileTarget
        fileTarget = null
        if (target != null && uris.isNotEmpty()) {
            val picked = uris.map { uri ->
                val (name, size) = nameAndSizeOf(context, uri)
                DraftFile(uri.toString(), name, context.contentResolver.getType(uri), size)
            }
            update(drafts.map { if (it.typeId == target.first) it.copy(files = it.files + picked) else it })
        }
    }

    // Saves every draft at once. Attachment copies happen before any database write, so a failure
    // during copying leaves no rows behind.
    fun commit() {
        // Empty drafts or a save already running make the call a no-op, which also blocks double
        // taps.
        if (drafts.isEmpty() || saving) return
        saving = true
        progress = 0
        error = null
        scope.launch {
            // May be null, in which case nothing is copied and attachments keep their picked uris.
            val tree = Workspace.tree(context)
            // 已复制进工作区的文档，失败时据此回滚
            val copiedKeys = mutableListOf<String>()
            try {
                val invoices = mutableListOf<InvoiceEntity>()
                val binds = mutableListOf<Pair<String, String>>()
                val files = mutableListOf<FileRefEntity>()
                val links = mutableListOf<ItemFileLink>()
                val records = mutableListOf<EventEntity>()
                val recordItems = mutableListOf<RecordItemEntity>()
                // One timestamp for all rows of this save.
                val now = System.currentTimeMillis()
                // Counts stored files; the button shows it as progress.
                var done = 0

                // Copies one attachment into the workspace when there is a tree, records the
                // document id for rollback, and builds a FileRefEntity pointing at the copy or,
                // with no copy, at the source uri.
                fun storeFile(uriText: String, name: String, mime: String?): FileRefEntity {
                    val source = Uri.parse(uriText)
                    // Only non-null results are added to copiedKeys, so rollback touches only
                    // documents made in this attempt.
                    val stored = tree?.let { Workspace.store(context, it, source, name, mime) }
                    if (stored != null) copiedKeys += stored.documentId
                    // Size is read from the source uri, not from the copy; 0 when the provider
                    // does not say.
                    val size = nameAndSizeOf(context, source).second
                    done++
                    progress = done
                    // With a stored copy the location is its document uri in the tree; otherwise
                    // the original uri text is kept.
                    val location = stored?.let { Workspace.documentUri(tree!!, it.documentId).toString() } ?: uriText
                    return FileRefEntity(
                        UUID.randomUUID().toString(), location, name, mime, size, false,
                        stored?.hash, stored?.documentId, now,
                    )
                }

                // New records are ordered after the day's existing ones: with 2 records already on
                // the date and 3 drafts, sortOrder becomes 2, 3 and 4.
                val existingCount = events.count { it.date == date }
                drafts.forEachIndexed { index, draft ->
                    val items = itemCache[draft.typeId] ?: db.events().items(draft.typeId)
                    val recordId = UUID.randomUUID().toString()
                    // Adding index to now gives each record a distinct time in draft order;
                    // revision comes from the current type, or 1 if it is not found.
                    records += EventEntity(
                        recordId, date, draft.typeId, draft.name, draft.name, draft.icon, draft.color,
                        types.firstOrNull { it.id == draft.typeId }?.revision ?: 1,
                        null, false, now + index,
                        sortOrder = existingCount + index,
                    )
                    // 类型条目 id -> 新记录条目 id
                    val itemIds = mutableMapOf<String, String>()
                    // Items are sorted by their stored position and renumbered 0, 1, 2…, so gaps
                    // in the type's positions do not carry over into the record items.
                    items.sortedBy { it.position }.forEachIndexed { position, item ->
                        val attribute = attributes.firstOrNull { it.id == item.refId }
                        val itemId = UUID.randomUUID().toString()
                        itemIds[item.id] = itemId
                        // MODULE items have no component; an item whose attribute is missing also
                        // gets a null key.
                        val componentKey = if (item.kind != "MODULE" && attribute != null) attribute.componentKey else null
                        recordItems += RecordItemEntity(
                            itemId, recordId, item.kind, item.refId,
                            if (item.kind == "MODULE") "发票" else attributeDisplayName(attribute?.name, componentKey),
                            componentKey, position, false,
                            encode(componentKey, draft.values[item.id]),
                        )
                    }
                    // A wallet invoice (with invoiceId) is only bound to the new record; a picked
                    // document is copied and becomes a new invoice plus file ref.
                    for (invoice in draft.invoices) {
                        if (invoice.invoiceId != null) {
                            // Binding waits until the transaction, so a failed save leaves the
                            // wallet invoice unbound.
                            binds += invoice.invoiceId to recordId
                        } else {
                            // The new invoice row has an empty third field and points at the new
                            // record and the stored file.
                            val file = storeFile(invoice.uri, invoice.name, invoice.mime)
                            files += file
                            invoices += InvoiceEntity(UUID.randomUUID().toString(), file.id, "", recordId, now, now)
                        }
                    }
                    // Photos and files are copied and linked only when the type has an ATTRIBUTE
                    // item whose component key starts with file.; the link position keeps the pick
                    // order.
                    if (draft.files.isNotEmpty()) {
                        // 文件挂到第一个文件类属性条目上
                        items.firstOrNull { item ->
                            item.kind == "ATTRIBUTE" &&
                                attributes.firstOrNull { it.id == item.refId }?.componentKey?.startsWith("file.") == true
                        }?.let { item ->
                            val itemId = itemIds[item.id]
                            if (itemId != null) {
                                draft.files.forEachIndexed { position, draftFile ->
                                    val file = storeFile(draftFile.uri, draftFile.name, draftFile.mime)
                                    files += file
                                    links += ItemFileLink(itemId, file.id, position)
                                }
                            }
                        }
                    }
                }
                // All inserts and binds share one transaction, so either every row of this save
                // exists or none does.
                db.withTransaction {
                    val dao = db.events()
                    dao.insertRecords(records)
                    dao.insertRecordItems(recordItems)
                    dao.insertFileRefs(files)
                    dao.insertItemFileLinks(links)
                    dao.insertInvoices(invoices)
                    binds.forEach { (invoiceId, recordId) -> dao.bindInvoice(invoiceId, recordId, now) }
                }
                // Runs only after the transaction has committed.
                onDone()
            } catch (exception: Exception) {
                // Only copies made during this attempt are deleted, and none that an earlier ref
                // shares. The transaction has already undone any rows, so the workspace and the
                // database stay matched.
                if (tree != null) Workspace.rollBack(context, tree, db, copiedKeys)
                // Shows the exception message under the list; the drafts stay as they were, so the
                // user can retry.
                error = "保存失败：" + (exception.message ?: "未知错误")
            } finally {
                // Runs on success and on failure, re-enabling the save button.
                saving = false
            }
        }
    }

    Column(modifier = Modifier.fillMaxSize().padding(horizontal = 14.dp)) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(top = 6.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                "添加事件", modifier = Modifier.weight(1f), color = colors.ink,
                style = MaterialTheme.typography.titleLarge,
            )
            TextButton(onClick = { showMaintenance = true }) { Text("维护") }
            TextButton(onClick = onClose) { Text("取消") }
        }
        Text(date, color = colors.inkSoft, style = MaterialTheme.typography.labelMedium)
        Spacer(Modifier.height(4.dp))

        // Snaps while a finger drags so the pool follows it directly, and eases over 200 ms after
        // release.
        val shownHeight = animateFloatAsState(
            targetValue = poolHeight,
            animationSpec = if (dragging) snap() else tween(200),
            label = "pool height",
        ).value
        // Three layouts: a message when nothing is left to add, a scrollable list at 250 dp and
        // taller, or one or two auto-scrolling rows below that.
        when {
            available.isEmpty() -> Box(
                modifier = Modifier.fillMaxWidth().height(120.dp),
                contentAlignment = Alignment.Center,
            ) {
                Text("没有可添加的类型", color = colors.inkSoft, style = MaterialTheme.typography.bodyMedium)
            }

            // 池子拉得足够高时改为整列表展示
            shownHeight >= 250f -> {
                // Stable sort, so favorites come first and each group keeps the type order.
                val sorted = available.sortedBy { if (it.id in favorites) 0 else 1 }
                LazyColumn(
                    modifier = Modifier.fillMaxWidth().height(shownHeight.dp),
                    contentPadding = PaddingValues(vertical = 6.dp),
                    verticalArrangement = Arrangement.spacedBy(6.dp),
                ) {
                    items(sorted, key = { it.id }) { type ->
                        TypeListRow(
                            type,
                            favorite = type.id in favorites,
                            onClick = { pickFirst(type) },
                            onLongClick = { toggleFavorite(type) },
                        )
                    }
                }
            }

            else -> Column(
                modifier = Modifier.fillMaxWidth().height(shownHeight.dp),
                verticalArrangement = Arrangement.Center,
            ) {
                // 池子较矮时只放一行：有收藏时只显示收藏行
                val compact = shownHeight < 120f
                // Example: at 88 dp with favorites, only the favorite row shows; at 88 dp with
                // none, the other types show; at 210 dp both rows show if each has types.
                val showOthers = if (compact) favTypes.isEmpty() else otherTypes.isNotEmpty()
                if (favTypes.isNotEmpty()) {
                    PoolRow(
                        favTypes, 0, favorites = favorites, showStar = true, poofing = poofing,
                        onPick = { if (poofing == null) poofing = it.id },
                        onLongPress = { toggleFavorite(it) },
                    )
                }
                // The second row starts 450 ms later than the first, so the two rows do not move
                // in step.
                if (otherTypes.isNotEmpty() && showOthers) {
                    PoolRow(
                        otherTypes, speed, 450, favorites, false, poofing,
                        onPick = { if (poofing == null) poofing = it.id },
                        onLongPress = { toggleFavorite(it) },
                    )
                }
            }
        }
        // The first callback takes a drag delta in pixels, and the second runs on release.
        DragHandle(
            { delta ->
                dragging = true
                // Pixels are turned into dp by the display density, so a 30 px drag at density 3
                // adds 10 dp; the result is clamped to 88–420.
                poolHeight = (poolHeight + delta / context.resources.displayMetrics.density).coerceIn(88f, 420f)
            },
            {
                dragging = false
                // Release snaps to one of three heights: 150 becomes 88, 200 becomes 210 and 340
                // becomes 420, which switches to the list layout.
                poolHeight = if (poolHeight < 160f) 88f else if (poolHeight < 330f) 210f else 420f
            },
        )

        // 点中的球先播放消失动画，再加入已选区
        LaunchedEffect(poofing) {
            // Runs again whenever poofing changes; the reset to null below also triggers it and
            // returns here at once.
            val id = poofing ?: return@LaunchedEffect
            // Leaves time for the ball's scale and fade animation before it leaves the pool.
            delay(150)
            types.firstOrNull { it.id == id }?.let { pick(it) }
            // Clearing poofing lets the next tap start a new animation; taps made during the 150
            // ms are ignored by onPick.
            poofing = null
        }

        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            Text(
                "已选区 ${drafts.size}", modifier = Modifier.weight(1f), color = colors.inkSoft,
                style = MaterialTheme.typography.titleSmall,
            )
        }
        // Takes the height left after the pool, so a taller pool squeezes this area.
        Box(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
                .onSizeChanged { selectedPx = it.height },
        ) {
            // 已选区被挤得很矮时只显示一排草稿标签
            if (selectedPx >= 1 && selectedPx < (150f * density).toInt() && drafts.isNotEmpty()) {
                // Shown when the area is under 150 dp; the check for at least 1 px skips the first
                // frame, before any size is measured.
                LazyRow(
                    modifier = Modifier.fillMaxSize(),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    // Keyed by typeId, which is unique because pick refuses duplicates.
                    items(drafts, key = { it.typeId }) { draft ->
                        Text(
                            "${draft.icon} ${draft.name}",
                            modifier = Modifier
                                .clickable {
                                    // Opens the tapped draft and shrinks the pool to its minimum,
                                    // giving the selected area room to switch back to full cards.
                                    expanded = draft.typeId
                                    // 88 matches the lower clamp of the drag handle.
                                    poolHeight = 88f
                                }
                                .padding(horizontal = 10.dp, vertical = 6.dp),
                            color = colors.ink,
                        )
                    }
                }
            } else {
                // Full layout: one DraftCard per draft with a remove button beside it.
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(bottom = 8.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    // Each card requests its type items once per typeId; the card shows no fields
                    // until they arrive in the cache.
                    items(drafts, key = { it.typeId }) { draft ->
                        LaunchedEffect(draft.typeId) { ensureItems(draft.typeId) }
                        Row {
                            Box(modifier = Modifier.weight(1f)) {
                                DraftCard(
                                    draft = draft,
                                    items = itemCache[draft.typeId].orEmpty(),
                                    attributes = attributes,
                                    expanded = expanded == draft.typeId,
                                    onToggle = { expanded = if (expanded == draft.typeId) null else draft.typeId },
                                    onValue = { itemId, value -> setValue(draft.typeId, itemId, value) },
                                    onPickInvoice = {
                                        invoiceTarget = draft.typeId
                                        invoiceLauncher.launch(arrayOf("image/*", "application/pdf"))
                                    },
                                    onPickFromWallet = {
                                        walletPicked = emptySet()
                                        walletTarget = draft.typeId
                                        scope.launch {
                                            // Unbound invoices are read in the background and
                                            // paired with their file ref's name, or the default
                                            // label when there is no ref.
                                            val dao = db.events()
                                            // The list loads in the background, so the dialog can
                                            // show the empty message briefly before the invoices
                                            // arrive.
                                            // An invoice already picked for a draft is left out,
                                            // as saving binds each invoice to one event.
                                            walletItems = dao.unboundInvoices().filter { invoice ->
                                                drafts.none { picked -> picked.invoices.any { it.invoiceId == invoice.id } }
                                            }.map { invoice ->
                                                invoice to (dao.fileRef(invoice.fileId)?.name ?: "发票")
                                            }
                                        }
                                    },
                                    onPickPhoto = {
                                        fileTarget = draft.typeId to true
                                        photoLauncher.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
                                    },
                                    onPickFile = {
                                        fileTarget = draft.typeId to false
                                        fileLauncher.launch(arrayOf("*/*"))
                                    },
                                    onPreview = { uri ->
                                        runCatching {
                                            // runCatching swallows the failure when no app can
                                            // open the uri, so the tap then does nothing.
                                            context.startActivity(
                                                Intent(Intent.ACTION_VIEW, Uri.parse(uri))
                                                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION),
                                            )
                                        }
                                    },
                                )
                            }
                            // Removing a draft makes its type available in the pool again.
                            TextButton(onClick = { remove(draft.typeId) }) { Text("移除") }
                        }
                    }
                }
            }
        }
        error?.let {
            Text(it, color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodySmall)
        }
        // Disabled while saving or with nothing drafted, matching the guard in commit.
        Button(
            onClick = { commit() },
            modifier = Modifier.fillMaxWidth().height(52.dp),
            enabled = drafts.isNotEmpty() && !saving,
            contentPadding = PaddingValues(horizontal = 20.dp, vertical = 9.dp),
        ) {
            // While saving, the label shows the number of files stored so far.
            Text(
                if (saving) "正在保存 $progress"
                else if (drafts.isEmpty()) "先选择要添加的事件"
                else "添加 ${drafts.size} 个事件",
                style = MaterialTheme.typography.titleMedium,
            )
        }
        Spacer(Modifier.height(8.dp))
    }

    // 从票夹选已有发票
    walletTarget?.let { target ->
        AlertDialog(
            onDismissRequest = { walletTarget = null },
            confirmButton = {
                TextButton(onClick = {
                    val chosen = walletItems.filter { it.first.id in walletPicked }
                    update(
                        drafts.map { draft ->
                            if (draft.typeId == target) {
                                // Wallet invoices get an empty uri and null mime; commit tells
                                // them apart by invoiceId, and DraftCard skips preview for blank
                                // uris.
                                draft.copy(
                                    invoices = draft.invoices + chosen.map { (invoice, name) ->
                                        DraftInvoice("", name, null, invoice.id)
                                    },
                                )
                            } else draft
                        },
                    )
                    walletTarget = null
                }) { Text("添加") }
            },
            dismissButton = {
                TextButton(onClick = { walletTarget = null }) { Text("取消") }
            },
            title = { Text("从票夹添加发票") },
            text = {
                if (walletItems.isEmpty()) {
                    // Also shown briefly while the background load is still running.
                    Text("票夹里没有未绑定的发票", color = colors.inkSoft, style = MaterialTheme.typography.bodyMedium)
                } else {
                    LazyColumn(
                        modifier = Modifier.height(320.dp),
                        verticalArrangement = Arrangement.spacedBy(6.dp),
                    ) {
                        // Keyed by invoice id; the filter in onPickFromWallet keeps ids from
                        // repeating across drafts.
                        items(walletItems, key = { it.first.id }) { (invoice, name) ->
                            val picked = invoice.id in walletPicked
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .clickable {
                                        // Tapping a row toggles its id in the picked set; nothing
                                        // is added until the confirm button.
                                        walletPicked = if (picked) walletPicked - invoice.id else walletPicked + invoice.id
                                    }
                                    .padding(vertical = 6.dp),
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                // A filled tick marks picked rows, an empty circle the rest.
                                Text(if (picked) "✓" else "○", color = if (picked) colors.pink else colors.inkSoft)
                                Spacer(Modifier.width(8.dp))
                                Text(name, color = colors.ink)
                            }
                        }
                    }
                }
            },
        )
    }

    // The maintenance page replaces the add screen until it calls back.
    if (showMaintenance) {
        // The page covers the add screen on the paper colour and takes every tap on it.
        Box(modifier = Modifier.fillMaxSize().background(colors.paper).pointerInput(Unit) {}) {
            MaintenanceScreen(null, db) { showMaintenance = false }
        }
    }
}

/**
 * One full-width type row for the list mode; a tap picks the type and a long press toggles it as a
 * favorite.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
internal fun TypeListRow(
    type: EventTypeEntity,
    favorite: Boolean,
    onClick: () -> Unit,
    onLongClick: () -> Unit,
) {
    val colors = sketch
    // The last argument comes from the type id, so a given type always passes the same value and
    // keeps the same shape across recompositions.
    val shape = sketchShape(12.dp, 15.dp, 11.dp, 14.dp, 0.9.dp, type.id.hashCode())
    // The border is lighter in dark mode (0.3 alpha) than in light mode (0.42).
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(colors.card, shape)
            .border(1.3.dp, colors.ink.copy(alpha = if (colors.dark) 0.3f else 0.42f), shape)
            .combinedClickable(onLongClick = onLongClick, onClick = onClick)
            .padding(horizontal = 10.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(
            modifier = Modifier
                .size(32.dp)
                .background(
                    Color(type.color).copy(alpha = 0.16f),
                    sketchShape(9.dp, 12.dp, 8.dp, 11.dp, 0.8.dp, type.id.hashCode()),
                ),
            contentAlignment = Alignment.Center,
        ) {
            Text(type.icon, color = Color(type.color), style = MaterialTheme.typography.titleSmall)
        }
        Spacer(Modifier.width(10.dp))
        Text(
            type.name, modifier = Modifier.weight(1f), color = colors.ink, maxLines = 1,
            style = MaterialTheme.typography.titleSmall,
        )
        if (favorite) {
            Text(
                "★", modifier = Modifier.graphicsLayer { rotationZ = -12f }, color = colors.pink,
                style = MaterialTheme.typography.labelMedium,
            )
            Spacer(Modifier.width(8.dp))
        }
        DoodleIcon(Doodle.Plus, Modifier.size(16.dp), MaterialTheme.colorScheme.primary, 2.2.dp)
    }
}

/**
 * A horizontal row of type balls that scrolls itself back and forth unless a finger is on it;
 * poofing names the ball being animated away.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun PoolRow(
    types: List<EventTypeEntity>,
    speed: Int,
    phaseMs: Int = 0,
    favorites: List<String>,
    showStar: Boolean,
    poofing: String?,
    onPick: (EventTypeEntity) -> Unit,
    onLongPress: (EventTypeEntity) -> Unit,
) {
    val colors = sketch
    val state = rememberLazyListState()
    // True while any pointer is down on the row, set by the gesture loop below.
    var touching by remember { mutableStateOf(false) }
    // Time of the last release; starts at 0 and is set when touching becomes false.
    var releasedAt by remember { mutableLongStateOf(0L) }
    // Also runs on first composition, with touching false, so auto-scroll first waits 1.5 s after
    // the row appears.
    LaunchedEffect(touching) {
        if (!touching) releasedAt = System.currentTimeMillis()
    }
    // 自动来回滚动；手指按住或刚松手 1.5 秒内暂停
    LaunchedEffect(types.size, speed) {
        // No scrolling when speed is off or there are three types or fewer; the effect restarts
        // when the count or the speed changes.
        if (speed <= 0 || types.size <= 3) return@LaunchedEffect
        // Delays only the first pass, which offsets this row from the other one.
        if (phaseMs > 0) delay(phaseMs.toLong())
        var forward = true
        while (isActive) {
            // Polls every 60 ms while paused, instead of scrolling.
            if (touching || System.currentTimeMillis() - releasedAt < 1500L) {
                delay(60)
                continue
            }
            if (forward) {
                // At either end the direction flips after a 500 ms pause, so the row moves back
                // and forth.
                if (!state.canScrollForward) {
                    forward = false
                    delay(500)
                    continue
                }
            } else if (!state.canScrollBackward) {
                forward = true
                delay(500)
                continue
            }
            // Moves speed × 0.9 px about every 33 ms: at speed 3 that is 2.7 px per tick, roughly
            // 80 px per second.
            state.scrollBy((if (forward) 1f else -1f) * speed * 0.9f)
            delay(33)
        }
    }
    // The pointer watcher sits on the row itself, so a touch anywhere in it pauses the scrolling.
    LazyRow(
        modifier = Modifier
            .fillMaxWidth()
            .pointerInput(Unit) {
                // Each gesture runs from its first down until every pointer is up.
                awaitEachGesture {
                    // Uses the Initial pass and does not consume, so taps, long presses and manual
                    // scrolling still reach the balls and the list.
                    awaitFirstDown(requireUnconsumed = false, pass = PointerEventPass.Initial)
                    touching = true
                    do {
                        // Keeps reading events until no pointer is pressed.
                        val event = awaitPointerEvent(PointerEventPass.Initial)
                    } while (event.changes.any { it.pressed })
                    // Setting this restarts the effect above, which stamps releasedAt and starts
                    // the 1.5 s pause.
                    touching = false
                }
            },
        state = state,
        contentPadding = PaddingValues(horizontal = 2.dp, vertical = 8.dp),
    ) {
        // Keyed by id, so a ball keeps its animation state while others move.
        items(types, key = { it.id }) { type ->
            val scale by animateFloatAsState(if (poofing == type.id) 1.35f else 1f, label = "scale")
            // The poofing ball grows to 1.35× as it fades to 0; the others stay at full size and
            // opacity.
            val alpha by animateFloatAsState(if (poofing == type.id) 0f else 1f, label = "alpha")
            Row(
                modifier = Modifier
                    .padding(horizontal = 4.dp)
                    .graphicsLayer {
                        scaleX = scale
                        scaleY = scale
                        this.alpha = alpha
                    }
                    .background(
                        Color(type.color).copy(alpha = 0.16f),
                        sketchShape(12.dp, 15.dp, 11.dp, 14.dp, 0.9.dp, type.id.hashCode()),
                    )
                    .combinedClickable(onLongClick = { onLongPress(type) }, onClick = { onPick(type) })
                    .padding(horizontal = 12.dp, vertical = 8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(type.icon, color = Color(type.color))
                Spacer(Modifier.width(4.dp))
                Text(type.name, color = colors.ink, maxLines = 1)
                if (showStar && type.id in favorites) {
                    Spacer(Modifier.width(4.dp))
                    Text("★", color = colors.pink)
                }
            }
        }
    }
}

/**
 * One selected draft as a card: the header toggles it, and when open it shows one editor per type
 * item in position order, writing through onValue as text.
 */
@Composable
internal fun DraftCard(
    draft: Draft,
    items: List<TypeItemEntity>,
    attributes: List<AttributeEntity>,
    expanded: Boolean,
    onToggle: () -> Unit,
    onValue: (String, String) -> Unit,
    onPickInvoice: () -> Unit,
    onPickFromWallet: () -> Unit,
    onPickPhoto: () -> Unit,
    onPickFile: () -> Unit,
    onPreview: (String) -> Unit,
) {
    val colors = sketch
    // Tapping anywhere on the card calls onToggle; the shape seed comes from the draft's typeId.
    SketchCard(
        modifier = Modifier.fillMaxWidth(),
        shape = sketchShape(16.dp, 20.dp, 15.dp, 18.dp, 1.dp, draft.typeId.hashCode()),
        elevation = 3.dp,
        onClick = onToggle,
        contentPadding = PaddingValues(10.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // This icon box uses a fixed seed of 3, so its shape is the same for every draft.
            Box(
                modifier = Modifier
                    .size(36.dp)
                    .background(
                        Color(draft.color).copy(alpha = 0.16f),
                        sketchShape(11.dp, 14.dp, 10.dp, 13.dp, 0.9.dp, 3),
                    ),
                contentAlignment = Alignment.Center,
            ) {
                Text(draft.icon, color = Color(draft.color), style = MaterialTheme.typography.titleMedium)
            }
            Spacer(Modifier.width(10.dp))
            Text(
                draft.name, modifier = Modifier.weight(1f), color = colors.ink,
                style = MaterialTheme.typography.titleMedium,
            )
            // The chevron turns 90° when the card is open.
            DoodleIcon(
                Doodle.ChevronRight,
                Modifier.size(15.dp).graphicsLayer { rotationZ = if (expanded) 90f else 0f },
                MaterialTheme.colorScheme.primary,
                1.8.dp,
            )
        }
        // Opens with a fade and a height expansion, and closes with only a shrink.
        AnimatedVisibility(
            visible = expanded,
            enter = fadeIn(tween(120)) + expandVertically(tween(180)),
            exit = shrinkVertically(tween(140)),
        ) {
            Column(modifier = Modifier.fillMaxWidth().padding(top = 8.dp)) {
                // Sorted the same way as in commit, so fields appear in the order they are saved.
                for (item in items.sortedBy { it.position }) {
                    val attribute = attributes.firstOrNull { it.id == item.refId }
                    // Same rule as in commit: MODULE items and items whose attribute is missing
                    // have no component key.
                    val componentKey = if (item.kind != "MODULE" && attribute != null) attribute.componentKey else null
                    // MODULE items take a fixed invoice label; the others get a name built from
                    // the attribute name and component key.
                    val label = if (item.kind == "MODULE") "发票" else attributeDisplayName(attribute?.name, componentKey)
                    when {
                        item.kind == "MODULE" -> {
                            // Each invoice becomes a preview button; wallet invoices have a blank
                            // uri, so tapping them does nothing.
                            for (invoice in draft.invoices) {
                                // Long names are cut to one line with an ellipsis.
                                TextButton(
                                    onClick = { if (invoice.uri.isNotBlank()) onPreview(invoice.uri) },
                                    contentPadding = PaddingValues(horizontal = 6.dp, vertical = 2.dp),
                                ) {
                                    Text(
                                        invoice.name, overflow = TextOverflow.Ellipsis, maxLines = 1,
                                        style = MaterialTheme.typography.labelSmall,
                                    )
                                }
                            }
                            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                                Button(
                                    onClick = onPickInvoice,
                                    contentPadding = PaddingValues(horizontal = 12.dp, vertical = 4.dp),
                                ) { Text("添加发票") }
                                TextButton(
                                    onClick = onPickFromWallet,
                                    contentPadding = PaddingValues(horizontal = 10.dp, vertical = 4.dp),
                                ) { Text("从票夹选") }
                            }
                        }

                        // Every file item lists all of the draft's files, because files are kept
                        // per draft and not per item.
                        componentKey != null && componentKey.startsWith("file.") -> {
                            // Tapping a file opens it from its picked uri.
                            for (file in draft.files) {
                                TextButton(
                                    onClick = { onPreview(file.uri) },
                                    contentPadding = PaddingValues(horizontal = 6.dp, vertical = 2.dp),
                                ) {
                                    Text(
                                        file.name, overflow = TextOverflow.Ellipsis, maxLines = 1,
                                        style = MaterialTheme.typography.labelSmall,
                                    )
                                }
                            }
                            // file.photo opens the photo picker; any other file. key opens the
                            // general file picker.
                            Button(
                                onClick = if (componentKey == "file.photo") onPickPhoto else onPickFile,
                                contentPadding = PaddingValues(horizontal = 12.dp, vertical = 4.dp),
                            ) {
                                Text(if (componentKey == "file.photo") "选择照片" else "选择文件")
                            }
                        }

                        // Stored as the text "true" or "false"; a missing value shows as off.
                        componentKey == "boolean.switch" -> Row(
                            modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            Text(
                                label, modifier = Modifier.weight(1f), color = colors.inkSoft,
                                style = MaterialTheme.typography.labelMedium,
                            )
                            // Only the exact text "true" turns the switch on.
                            SketchSwitch(
                                draft.values[item.id] == "true",
                                { onValue(item.id, if (it) "true" else "false") },
                            )
                        }

                        // A missing value is passed as empty text, as for every editor below.
                        componentKey == "date.local" ->
                            DateField(label, draft.values[item.id] ?: "", { onValue(item.id, it) })

                        // The raw text goes into draft values unchanged; commit passes it with the
                        // component key to encode.
                        componentKey == "money.amount" -> MoneyField(
                            draft.values[item.id] ?: "", { onValue(item.id, it) }, label, Modifier.fillMaxWidth(),
                        )

                        // Integer input for number.integer, stored as text like the rest.
                        componentKey == "number.integer" -> IntegerField(
                            draft.values[item.id] ?: "", { onValue(item.id, it) }, label, Modifier.fillMaxWidth(),
                        )

                        // Decimal input for number.decimal; any other key falls through to a text
                        // field, single-line unless it is text.multiline.
                        componentKey == "number.decimal" -> DecimalField(
                            draft.values[item.id] ?: "", { onValue(item.id, it) }, label, Modifier.fillMaxWidth(),
                        )

                        else -> OutlinedTextField(
                            value = draft.values[item.id] ?: "",
                            onValueChange = { onValue(item.id, it) },
                            modifier = Modifier.fillMaxWidth().padding(bottom = 6.dp),
                            label = { Text(label) },
                            singleLine = componentKey != "text.multiline",
                        )
                    }
                }
            }
        }
    }
}
