package com.oblevia.myapplication.feature.calendar

import android.content.Context
import android.net.Uri
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.detectDragGesturesAfterLongPress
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
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import androidx.core.content.FileProvider
import androidx.room.withTransaction
import com.oblevia.myapplication.core.database.CalendarDatabase
import com.oblevia.myapplication.core.database.EventEntity
import com.oblevia.myapplication.core.database.FileRefEntity
import com.oblevia.myapplication.core.database.InvoiceEntity
import com.oblevia.myapplication.core.database.ItemFileLink
import com.oblevia.myapplication.core.database.RecordItemEntity
import com.oblevia.myapplication.core.storage.Workspace
import com.oblevia.myapplication.ui.sketch.AlertDialog
import com.oblevia.myapplication.ui.sketch.Button
import com.oblevia.myapplication.ui.sketch.Checkbox
import com.oblevia.myapplication.ui.sketch.Doodle
import com.oblevia.myapplication.ui.sketch.DoodleIcon
import com.oblevia.myapplication.ui.sketch.IconButton
import com.oblevia.myapplication.ui.sketch.OutlinedTextField
import com.oblevia.myapplication.ui.sketch.SketchCard
import com.oblevia.myapplication.ui.sketch.SwipeToDelete
import com.oblevia.myapplication.ui.sketch.TextButton
import com.oblevia.myapplication.ui.theme.sketch
import com.oblevia.myapplication.ui.theme.sketchShape
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.io.File
import java.time.LocalDate
import java.util.UUID
import kotlin.math.roundToInt

// 日历页：月历上点选、拖选日期添加事件；下方是聚焦那天的事件，可滑动删除、长按拖动排序、展开快速编辑。

/** A day of the month grid, in the grid's own pixel coordinates. */
class Cell(val date: LocalDate, val left: Float, val top: Float, val right: Float, val bottom: Float)

class Point(val x: Float, val y: Float)

/** A file linked to a record item, with the link's note. */
data class Attachment(val itemId: String, val file: FileRefEntity, val note: String)

// At most this many dates can be selected for one add.
private const val SELECT_LIMIT = 31

/** Adds the date when it is not selected and removes it when it is; past the limit only the message shows. */
internal fun MutableState<List<String>>.toggle(limitMessage: MutableState<Boolean>, date: LocalDate) {
    val key = date.toString()
    limitMessage.value = key !in value && value.size >= SELECT_LIMIT
    if (key in value) value = value - key else if (!limitMessage.value) value = value + key
}

/** Reads the record items of the day's events and the files linked to them. */
internal suspend fun reloadDay(
    database: CalendarDatabase,
    events: State<List<EventEntity>>,
    date: LocalDate,
    dayItems: MutableState<Map<String, List<RecordItemEntity>>>,
    attachmentsByItem: MutableState<Map<String, List<Attachment>>>,
) {
    val dao = database.events()
    val day = date.toString()
    val items = events.value.filter { it.date == day }.associate { it.id to dao.recordItems(it.id) }
    val itemIds = items.values.flatten().map { it.id }.toSet()
    val files = dao.files().associateBy { it.id }
    attachmentsByItem.value = dao.allLinks()
        .filter { it.itemId in itemIds }
        .sortedBy { it.position }
        .mapNotNull { link -> files[link.fileId]?.let { Attachment(link.itemId, it, link.note) } }
        .groupBy { it.itemId }
    dayItems.value = items
}

/**
 * Copies the picked files into the storage folder and links them after the item's other files. A
 * failure deletes the copies made so far and leaves the database as it was.
 */
internal suspend fun attachFiles(
    database: CalendarDatabase,
    context: Context,
    events: State<List<EventEntity>>,
    date: LocalDate,
    dayItems: MutableState<Map<String, List<RecordItemEntity>>>,
    attachmentsByItem: MutableState<Map<String, List<Attachment>>>,
    detailError: MutableState<String?>,
    itemId: String,
    uris: List<Uri>,
) {
    val tree = Workspace.tree(context)
    // 已复制进工作区的文件，失败时据此回滚
    val copied = mutableListOf<FileRefEntity>()
    try {
        uris.forEach { copied += readFileReference(context, it) }
        val start = attachmentsByItem.value[itemId].orEmpty().size
        database.withTransaction {
            database.events().insertFileRefs(copied)
            database.events().insertItemFileLinks(copied.mapIndexed { index, file -> ItemFileLink(itemId, file.id, start + index) })
        }
        reloadDay(database, events, date, dayItems, attachmentsByItem)
    } catch (e: Exception) {
        if (tree != null) Workspace.rollBack(context, tree, database, copied.mapNotNull { it.storageKey })
        detailError.value = "添加失败：" + (e.message ?: "未知错误")
    }
}

/** Copies the picked document into the storage folder as a new invoice bound to the event. */
internal suspend fun attachInvoice(
    context: Context,
    database: CalendarDatabase,
    detailError: MutableState<String?>,
    target: EventEntity,
    uri: Uri,
) {
    val tree = Workspace.tree(context)
    var copied: FileRefEntity? = null
    try {
        val file = readFileReference(context, uri)
        copied = file
        val now = System.currentTimeMillis()
        database.withTransaction {
            database.events().insertFileRefs(listOf(file))
            database.events().insertInvoices(listOf(InvoiceEntity(UUID.randomUUID().toString(), file.id, "", target.id, now, now)))
        }
    } catch (e: Exception) {
        val key = copied?.storageKey
        if (tree != null && key != null) Workspace.rollBack(context, tree, database, listOf(key))
        detailError.value = "上传失败：" + (e.message ?: "未知错误")
    }
}

@Composable
fun CalendarScreen(
    modifier: Modifier = Modifier,
    openEventId: String? = null,
    onOpenEventConsumed: () -> Unit = {},
    onEditingChanged: (Boolean) -> Unit = {},
    onGoHome: () -> Unit = {},
) {
    val context = LocalContext.current
    val db = remember(context) { CalendarDatabase.get(context) }
    val scope = rememberCoroutineScope()
    val colors = sketch
    val events = db.events().observeActiveRecords().collectAsState(initial = emptyList())
    val invoices by db.events().observeInvoices().collectAsState(initial = emptyList())
    val today = LocalDate.now()

    // The shown month (its first day) and the day whose events are listed, both "yyyy-MM-dd".
    var month by rememberSaveable { mutableStateOf(today.withDayOfMonth(1).toString()) }
    var focus by rememberSaveable { mutableStateOf(today.toString()) }
    // 选日期添加事件：点选或拖过的日期依次切换
    var selecting by rememberSaveable { mutableStateOf(false) }
    val selected = remember { mutableStateOf(emptyList<String>()) }
    val limitMessage = remember { mutableStateOf(false) }
    var adding by remember { mutableStateOf<List<String>?>(null) }
    val expandedId = rememberSaveable { mutableStateOf<String?>(null) }
    val dayItems = remember { mutableStateOf(emptyMap<String, List<RecordItemEntity>>()) }
    val attachmentsByItem = remember { mutableStateOf(emptyMap<String, List<Attachment>>()) }
    val detailError = remember { mutableStateOf<String?>(null) }
    val saveToast = remember { mutableStateOf(false) }
    val attachmentDetail = remember { mutableStateOf<Attachment?>(null) }
    val invoiceDetail = remember { mutableStateOf<InvoiceEntity?>(null) }
    val note = remember { mutableStateOf("") }
    val walletTarget = remember { mutableStateOf<EventEntity?>(null) }
    val walletPicked = remember { mutableStateOf(emptySet<String>()) }
    var walletItems by remember { mutableStateOf(emptyList<Pair<InvoiceEntity, String>>()) }
    // The item that the photo source dialog is for, and the item a picker result goes to.
    var photoTarget by remember { mutableStateOf<RecordItemEntity?>(null) }
    var fileTarget by remember { mutableStateOf<RecordItemEntity?>(null) }
    var invoiceTarget by remember { mutableStateOf<EventEntity?>(null) }
    var cameraUri by remember { mutableStateOf<Uri?>(null) }
    var files by remember { mutableStateOf(emptyMap<String, FileRefEntity>()) }
    var dragging by remember { mutableStateOf<String?>(null) }
    var dragOffset by remember { mutableFloatStateOf(0f) }
    val rowHeights = remember { mutableStateMapOf<String, Int>() }
    val focusDate = LocalDate.parse(focus)
    // A day's events in their stored order; events added at the same sort order keep creation order.
    val dayEvents = events.value.filter { it.date == focus }.sortedWith(compareBy({ it.sortOrder }, { it.createdAt }))

    // A photo from the gallery and a document from the picker are attached the same way.
    val onPicked: (Uri?) -> Unit = { uri ->
        val target = fileTarget
        fileTarget = null
        if (target != null && uri != null) scope.launch {
            attachPickedFile(target, uri, db, context, events, focusDate, dayItems, attachmentsByItem, detailError)
        }
    }
    val photoLauncher = rememberLauncherForActivityResult(ActivityResultContracts.PickVisualMedia(), onPicked)
    val cameraLauncher = rememberLauncherForActivityResult(ActivityResultContracts.TakePicture()) { taken ->
        val target = fileTarget
        val uri = cameraUri
        fileTarget = null
        cameraUri = null
        if (taken && target != null && uri != null) scope.launch {
            attachCapturedPhoto(target, uri, db, context, events, focusDate, dayItems, attachmentsByItem, detailError)
        }
    }
    val fileLauncher = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument(), onPicked)
    val invoiceLauncher = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
        val target = invoiceTarget
        invoiceTarget = null
        if (target != null && uri != null) scope.launch { attachInvoiceFile(target, uri, context, db, detailError) }
    }

    LaunchedEffect(events.value, focus) { reloadDay(db, events, focusDate, dayItems, attachmentsByItem) }
    LaunchedEffect(invoices) { files = db.events().files().associateBy { it.id } }
    // An event opened from Home: show its day and expand it once it has loaded.
    LaunchedEffect(openEventId, events.value) {
        val event = events.value.firstOrNull { it.id == openEventId } ?: return@LaunchedEffect
        focus = event.date
        month = LocalDate.parse(event.date).withDayOfMonth(1).toString()
        selecting = false
        expandedId.value = event.id
        onOpenEventConsumed()
    }
    LaunchedEffect(saveToast.value) {
        if (saveToast.value) {
            delay(1600)
            saveToast.value = false
        }
    }
    val editing = expandedId.value != null || adding != null
    DisposableEffect(editing) {
        onEditingChanged(editing)
        EditingDisposable(onEditingChanged)
    }
    BackHandler {
        when {
            selecting -> {
                selecting = false
                selected.value = emptyList()
            }
            expandedId.value != null -> expandedId.value = null
            else -> onGoHome()
        }
    }

    adding?.let { dates ->
        BackHandler { adding = null }
        val onDone = {
            adding = null
            selecting = false
            selected.value = emptyList()
            focus = dates.first()
        }
        Box(modifier) {
            if (dates.size == 1) AddSingleEventScreen(db, dates.single(), { adding = null }, onDone)
            else AddEventsScreen(db, dates, { adding = null }, onDone)
        }
        return
    }

    // 附件详情
    attachmentDetail.value?.let { attachment ->
        FileDetailDialog(
            attachment.file.name, note, detailError,
            // The file's current record: a repair may have attached it again since the day loaded.
            onOpen = { scope.launch { detailError.value = openFileReference(context, db.events().file(attachment.file.id) ?: attachment.file) } },
            onUnbind = {
                scope.launch {
                    deleteAttachmentLink(db, attachment, attachmentDetail, events, focusDate, dayItems, attachmentsByItem, detailError)
                }
            },
            onSaveNote = {
                scope.launch {
                    saveAttachmentNote(db, attachment, note, attachmentDetail, events, focusDate, dayItems, attachmentsByItem, detailError)
                }
            },
            onClose = { attachmentDetail.value = null },
        )
    }

    // 发票详情
    invoiceDetail.value?.let { invoice ->
        val file = files[invoice.fileId]
        FileDetailDialog(
            file?.name ?: "发票", note, detailError,
            onOpen = { scope.launch { detailError.value = db.events().file(invoice.fileId)?.let { openFileReference(context, it) } ?: "找不到发票文件" } },
            onUnbind = { scope.launch { unbindInvoice(db, invoice, invoiceDetail, detailError) } },
            onSaveNote = { scope.launch { saveCalendarInvoice(db, invoice, note, invoiceDetail, detailError) } },
            onClose = { invoiceDetail.value = null },
        )
    }

    // 照片来源：相册或拍照
    photoTarget?.let { target ->
        AlertDialog(
            onDismissRequest = { photoTarget = null },
            title = { Text("添加照片") },
            text = { Text("从相册挑一张，或者直接拍一张。") },
            confirmButton = {
                TextButton(onClick = {
                    photoTarget = null
                    fileTarget = target
                    photoLauncher.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
                }) {
                    Text("相册")
                }
            },
            dismissButton = {
                TextButton(onClick = {
                    photoTarget = null
                    // The camera writes into the app's cache; the photo is then copied like a picked one.
                    val photo = File(context.cacheDir, "photo-${System.currentTimeMillis()}.jpg")
                    val uri = FileProvider.getUriForFile(context, "com.oblevia.myapplication.fileprovider", photo)
                    fileTarget = target
                    cameraUri = uri
                    cameraLauncher.launch(uri)
                }) {
                    Text("拍照")
                }
            },
        )
    }

    // 从票夹选未绑定的发票
    walletTarget.value?.let { target ->
        AlertDialog(
            onDismissRequest = { walletTarget.value = null },
            title = { Text("从票夹选择") },
            text = {
                if (walletItems.isEmpty()) {
                    Text("票夹里没有未绑定的发票", color = colors.inkSoft, style = MaterialTheme.typography.bodyMedium)
                } else {
                    LazyColumn(
                        modifier = Modifier.height(320.dp),
                        verticalArrangement = Arrangement.spacedBy(6.dp),
                    ) {
                        items(walletItems, key = { it.first.id }) { (invoice, name) ->
                            val on = invoice.id in walletPicked.value
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .background(
                                        if (on) colors.violetSoft else colors.card,
                                        sketchShape(12.dp, 15.dp, 11.dp, 14.dp, 0.9.dp, invoice.id.hashCode()),
                                    )
                                    .clickable(onClick = WalletCheckAction(on, invoice, walletPicked))
                                    .padding(8.dp),
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                Checkbox(on, WalletCheckChangeAction(invoice, walletPicked))
                                Spacer(Modifier.width(6.dp))
                                Text(
                                    name, color = colors.ink, maxLines = 1, overflow = TextOverflow.Ellipsis,
                                    style = MaterialTheme.typography.bodyMedium,
                                )
                            }
                        }
                    }
                }
            },
            confirmButton = {
                TextButton(
                    onClick = {
                        val chosen = walletItems.map { it.first }.filter { it.id in walletPicked.value }
                        scope.launch { chosen.forEach { bindInvoice(db, it, target, walletTarget, detailError) } }
                    },
                    enabled = walletPicked.value.isNotEmpty(),
                ) {
                    Text("绑定 ${walletPicked.value.size} 张")
                }
            },
            dismissButton = {
                TextButton(onClick = { walletTarget.value = null }) { Text("取消") }
            },
        )
    }

    val first = LocalDate.parse(month)
    // Monday is the first column.
    val lead = first.dayOfWeek.value - 1
    val days = first.lengthOfMonth()
    val rows = (lead + days + 6) / 7
    val cellHeight = 44.dp
    val cellHeightPx = with(LocalDensity.current) { cellHeight.toPx() }
    var gridSize by remember { mutableStateOf(IntSize.Zero) }
    val cells = remember(month, gridSize, cellHeightPx) {
        val width = gridSize.width / 7f
        (1..days).map { day ->
            val index = lead + day - 1
            Cell(
                first.withDayOfMonth(day),
                index % 7 * width, index / 7 * cellHeightPx,
                (index % 7 + 1) * width, (index / 7 + 1) * cellHeightPx,
            )
        }
    }
    val marked = remember(events.value) { events.value.map { it.date }.toSet() }
    // While selecting, a tap or a drag toggles dates; otherwise a tap shows that day's events.
    val onDate: (LocalDate) -> Unit = if (selecting) dateToggleHandler(selected, limitMessage) else { date ->
        focus = date.toString()
        expandedId.value = null
    }
    val currentToggle = rememberUpdatedState(onDate)
    val currentCells = rememberUpdatedState(cells)

    Box(modifier) {
        Column(modifier = Modifier.fillMaxSize().padding(horizontal = 14.dp)) {
            Row(modifier = Modifier.fillMaxWidth().padding(top = 6.dp), verticalAlignment = Alignment.CenterVertically) {
                IconButton(onClick = { month = first.minusMonths(1).toString() }) {
                    DoodleIcon(Doodle.ChevronLeft, Modifier.size(18.dp), colors.ink, 2.dp)
                }
                Text(
                    "${first.year}年${first.monthValue}月", modifier = Modifier.weight(1f), color = colors.ink,
                    textAlign = TextAlign.Center, style = MaterialTheme.typography.titleLarge,
                )
                TextButton(onClick = {
                    month = today.withDayOfMonth(1).toString()
                    if (!selecting) focus = today.toString()
                }) {
                    Text("今")
                }
                IconButton(onClick = { month = first.plusMonths(1).toString() }) {
                    DoodleIcon(Doodle.ChevronRight, Modifier.size(18.dp), colors.ink, 2.dp)
                }
            }
            Row(modifier = Modifier.fillMaxWidth().padding(top = 6.dp)) {
                for (weekday in listOf("一", "二", "三", "四", "五", "六", "日")) {
                    Text(
                        weekday, modifier = Modifier.weight(1f), color = colors.inkSoft,
                        textAlign = TextAlign.Center, style = MaterialTheme.typography.labelMedium,
                    )
                }
            }
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .onSizeChanged { gridSize = it }
                    .pointerInput(Unit) { awaitEachGesture { calendarGridGesture(currentToggle, currentCells) } },
            ) {
                for (row in 0 until rows) {
                    Row(modifier = Modifier.fillMaxWidth()) {
                        for (column in 0 until 7) {
                            val day = row * 7 + column - lead + 1
                            Box(modifier = Modifier.weight(1f).height(cellHeight), contentAlignment = Alignment.Center) {
                                if (day in 1..days) {
                                    val date = first.withDayOfMonth(day)
                                    val key = date.toString()
                                    val picked = if (selecting) key in selected.value else key == focus
                                    Box(
                                        modifier = Modifier
                                            .size(38.dp)
                                            .background(
                                                when {
                                                    picked && selecting -> colors.violetSoft
                                                    picked -> colors.pinkSoft
                                                    else -> Color.Transparent
                                                },
                                                sketchShape(11.dp, 14.dp, 10.dp, 13.dp, 0.9.dp, day),
                                            ),
                                        contentAlignment = Alignment.Center,
                                    ) {
                                        Text(
                                            "$day", color = if (date == today) colors.pink else colors.ink,
                                            style = MaterialTheme.typography.bodyMedium,
                                        )
                                        if (key in marked) {
                                            Box(
                                                modifier = Modifier
                                                    .align(Alignment.BottomCenter)
                                                    .padding(bottom = 3.dp)
                                                    .size(5.dp)
                                                    .background(colors.violet, sketchShape(3.dp, 3.dp, 3.dp, 3.dp, 0.3.dp, day)),
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            if (limitMessage.value) {
                Text(
                    "一次最多选择 $SELECT_LIMIT 天", color = MaterialTheme.colorScheme.error,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
            Text(
                "${focusDate.monthValue}月${focusDate.dayOfMonth}日", modifier = Modifier.padding(top = 8.dp),
                color = colors.inkSoft, style = MaterialTheme.typography.titleSmall,
            )
            if (attachmentDetail.value == null && invoiceDetail.value == null) {
                detailError.value?.let {
                    Text(it, color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodySmall)
                }
            }
            Column(
                modifier = Modifier.weight(1f).fillMaxWidth().verticalScroll(rememberScrollState()),
            ) {
                if (dayEvents.isEmpty()) {
                    Text(
                        "这一天还没有事件", modifier = Modifier.padding(vertical = 12.dp), color = colors.inkSoft,
                        style = MaterialTheme.typography.bodyMedium,
                    )
                }
                val currentDayEvents = rememberUpdatedState(dayEvents)
                for (event in dayEvents) key(event.id) {
                    val expanded = expandedId.value == event.id
                    val eventInvoices = invoices.filter { it.eventId == event.id }
                    val items = dayItems.value[event.id].orEmpty()
                    val lifted = dragging == event.id
                    SwipeToDelete(
                        Modifier
                            .fillMaxWidth()
                            .padding(vertical = 4.dp)
                            .onSizeChanged { rowHeights[event.id] = it.height }
                            .zIndex(if (lifted) 1f else 0f)
                            .graphicsLayer { translationY = if (lifted) dragOffset else 0f },
                        "删除「${event.title}」？",
                        "绑定的发票会回到票夹。",
                        { scope.launch { deleteCalendarEvent(db, event, expandedId, detailError) } },
                    ) {
                        SketchCard(
                            modifier = Modifier.fillMaxWidth(),
                            shape = sketchShape(16.dp, 20.dp, 15.dp, 18.dp, 1.dp, event.id.hashCode()),
                            contentPadding = PaddingValues(10.dp),
                        ) {
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    // 长按后上下拖动调整顺序
                                    .pointerInput(event.id) {
                                        detectDragGesturesAfterLongPress(
                                            onDragStart = {
                                                dragging = event.id
                                                dragOffset = 0f
                                            },
                                            onDragEnd = {
                                                val list = currentDayEvents.value.toMutableList()
                                                val from = list.indexOfFirst { it.id == event.id }
                                                val step = (rowHeights[event.id] ?: 1).coerceAtLeast(1)
                                                val to = (from + (dragOffset / step).roundToInt()).coerceIn(0, list.lastIndex)
                                                dragging = null
                                                dragOffset = 0f
                                                if (from >= 0 && to != from) {
                                                    list.add(to, list.removeAt(from))
                                                    scope.launch { reorderCalendarEvents(db, list, detailError) }
                                                }
                                            },
                                            onDragCancel = {
                                                dragging = null
                                                dragOffset = 0f
                                            },
                                            onDrag = { change, amount ->
                                                change.consume()
                                                dragOffset += amount.y
                                            },
                                        )
                                    }
                                    .clickable { expandedId.value = if (expanded) null else event.id },
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                Box(
                                    modifier = Modifier
                                        .size(36.dp)
                                        .background(
                                            Color(event.color).copy(alpha = 0.16f),
                                            sketchShape(11.dp, 14.dp, 10.dp, 13.dp, 0.9.dp, 3),
                                        ),
                                    contentAlignment = Alignment.Center,
                                ) {
                                    Text(event.icon, color = Color(event.color), style = MaterialTheme.typography.titleMedium)
                                }
                                Spacer(Modifier.width(10.dp))
                                Column(modifier = Modifier.weight(1f)) {
                                    Text(event.title, color = colors.ink, style = MaterialTheme.typography.titleMedium)
                                    val preview = previewText(items, eventInvoices.size)
                                    if (preview.isNotBlank()) {
                                        Text(
                                            preview, color = colors.inkSoft, maxLines = 1, overflow = TextOverflow.Ellipsis,
                                            style = MaterialTheme.typography.bodySmall,
                                        )
                                    }
                                }
                                DoodleIcon(
                                    Doodle.ChevronRight,
                                    Modifier.size(15.dp).graphicsLayer { rotationZ = if (expanded) 90f else 0f },
                                    MaterialTheme.colorScheme.primary,
                                    1.8.dp,
                                )
                            }
                            if (expanded) {
                                EventQuickEdit(
                                    event = event,
                                    items = items,
                                    attachmentsByItem = attachmentsByItem.value,
                                    invoices = eventInvoices.map { it to it.note.ifBlank { files[it.fileId]?.name ?: "发票" } },
                                    onSave = { values ->
                                        scope.launch { saveDayItems(db, event, values, dayItems, saveToast, detailError) }
                                    },
                                    onUploadInvoice = {
                                        invoiceTarget = event
                                        invoiceLauncher.launch(arrayOf("application/pdf", "image/*"))
                                    },
                                    onPickFromWallet = {
                                        walletPicked.value = emptySet()
                                        walletTarget.value = event
                                        scope.launch {
                                            val dao = db.events()
                                            walletItems = dao.unboundInvoices().map { invoice ->
                                                invoice to invoice.note.ifBlank { dao.fileRef(invoice.fileId)?.name ?: "发票" }
                                            }
                                        }
                                    },
                                    onAddPhoto = { photoTarget = it },
                                    onAddFile = {
                                        fileTarget = it
                                        fileLauncher.launch(arrayOf("*/*"))
                                    },
                                    onOpenAttachment = {
                                        detailError.value = null
                                        note.value = it.note
                                        attachmentDetail.value = it
                                    },
                                    onOpenInvoice = {
                                        detailError.value = null
                                        note.value = it.note
                                        invoiceDetail.value = it
                                    },
                                )
                            }
                        }
                    }
                }
            }
            if (!selecting) {
                Button(
                    onClick = {
                        selecting = true
                        selected.value = listOf(focus)
                        limitMessage.value = false
                    },
                    modifier = Modifier.fillMaxWidth().height(52.dp),
                    contentPadding = PaddingValues(horizontal = 20.dp, vertical = 9.dp),
                ) {
                    DoodleIcon(Doodle.Plus, Modifier.size(19.dp), MaterialTheme.colorScheme.onPrimary, 2.4.dp)
                    Spacer(Modifier.width(8.dp))
                    Text("添加事件", style = MaterialTheme.typography.titleMedium)
                }
            } else {
                Text(
                    if (selected.value.isEmpty()) "点选或拖过日期来选择" else "已选 ${selected.value.size} 天",
                    color = colors.inkSoft, style = MaterialTheme.typography.labelMedium,
                )
                Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                    TextButton(onClick = {
                        selected.value = emptyList()
                        limitMessage.value = false
                    }) {
                        Text("清空")
                    }
                    TextButton(onClick = {
                        selecting = false
                        selected.value = emptyList()
                        limitMessage.value = false
                    }) {
                        Text("取消")
                    }
                    Spacer(Modifier.weight(1f))
                    Button(onClick = { adding = selected.value.sorted() }, enabled = selected.value.isNotEmpty()) {
                        Text("确定")
                    }
                }
            }
            Spacer(Modifier.height(8.dp))
        }
        // 「保存成功」小药丸
        AnimatedVisibility(
            visible = saveToast.value,
            modifier = Modifier.align(Alignment.BottomCenter).padding(bottom = 84.dp),
            enter = fadeIn(),
            exit = fadeOut(),
        ) {
            Box(
                modifier = Modifier
                    .background(colors.ink.copy(alpha = 0.88f), sketchShape(99.dp, 99.dp, 99.dp, 99.dp, 1.dp, 7))
                    .padding(horizontal = 18.dp, vertical = 8.dp),
            ) {
                Text("保存成功", color = colors.card, style = MaterialTheme.typography.labelLarge)
            }
        }
    }
}

/** A linked file's or invoice's detail: preview, its note, unbind, save the note, close. */
@Composable
private fun FileDetailDialog(
    title: String,
    note: MutableState<String>,
    error: State<String?>,
    onOpen: () -> Unit,
    onUnbind: () -> Unit,
    onSaveNote: () -> Unit,
    onClose: () -> Unit,
) {
    AlertDialog(
        onDismissRequest = onClose,
        title = { Text(title, maxLines = 2, overflow = TextOverflow.Ellipsis) },
        text = {
            Column(modifier = Modifier.verticalScroll(rememberScrollState())) {
                TextButton(onClick = onOpen) { Text("打开文件预览") }
                OutlinedTextField(
                    value = note.value,
                    onValueChange = { note.value = it },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text("备注") },
                )
                error.value?.let {
                    Text(it, color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodySmall)
                }
                TextButton(onClick = onUnbind) { Text("解除绑定") }
            }
        },
        confirmButton = { TextButton(onClick = onSaveNote) { Text("保存备注") } },
        dismissButton = { TextButton(onClick = onClose) { Text("关闭") } },
    )
}
