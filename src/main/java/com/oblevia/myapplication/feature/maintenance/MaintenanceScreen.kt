/*
 * Lists event types with their item counts, and replaces the list with an editor while showEditor
 * is true. The editor keeps the name, icon, colour and an ordered list of DraftItem rows in
 * Compose state. Rows are added from cards, removed, and reordered by dragging: previewTarget
 * turns the drag offset into a slot, and finishDrag moves the row there. save writes the type, its
 * new attributes and its items in one Room transaction, while deleteAction and archiveAction
 * change a type from the list. Failures in save and deleteAction become text in the shared error
 * state, shown above the list or the editor.
 */
package com.oblevia.myapplication.feature.maintenance

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.horizontalScroll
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
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import androidx.room.withTransaction
import com.oblevia.myapplication.core.attributeDisplayName
import com.oblevia.myapplication.core.database.AttributeEntity
import com.oblevia.myapplication.core.database.CalendarDatabase
import com.oblevia.myapplication.core.database.EventTypeEntity
import com.oblevia.myapplication.core.database.TypeItemEntity
import com.oblevia.myapplication.ui.sketch.Button
import com.oblevia.myapplication.ui.sketch.Doodle
import com.oblevia.myapplication.ui.sketch.DoodleIcon
import com.oblevia.myapplication.ui.sketch.DragHandle
import com.oblevia.myapplication.ui.sketch.OutlinedTextField
import com.oblevia.myapplication.ui.sketch.TextButton
import com.oblevia.myapplication.ui.sketch.componentDoodle
import com.oblevia.myapplication.ui.theme.sketch
import com.oblevia.myapplication.ui.theme.sketchCircle
import com.oblevia.myapplication.ui.theme.sketchShape
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.util.UUID
import kotlin.math.roundToInt

// 「维护」页：事件类型列表（编辑 / 归档 / 删除）与类型编辑器（名称、图标、颜色、可拖动排序的内容条目）。

internal data class ComponentSpec(val key: String, val label: String, val doodle: Doodle)

/** One row of the editor: a type item, or a new attribute (componentKey from its spec) not yet saved. */
internal data class DraftItem(
    val itemId: String,
    val kind: String,
    val refId: String,
    val label: String,
    val componentKey: String?,
    val required: Boolean = false,
)

/**
 * These are the icon choices in display order; a type being created starts with the first one.
 */
private val typeIcons = listOf("📌", "💊", "🏃", "🍚", "💰", "📚", "🚗", "☕", "🎁", "🏥", "🐱", "⭐")

/**
 * These are colour choices as ARGB longs, shown as swatches in this order; a type being created
 * starts with the first one.
 */
private val typeColors = listOf(
    0xFF8E7CC3L, 0xFFE58FA8L, 0xFF6CC4A1L, 0xFF6FA8DCL, 0xFFF1C232L, 0xFFE06666L, 0xFFF6A15BL, 0xFF93A1A1L,
)

/**
 * Gives a random UUID string. Each new draft item gets one for its id, and each new attribute
 * draft gets a second one for its refId.
 */
internal fun uuid(): String = UUID.randomUUID().toString()

/** Items in position order; an item whose attribute is not found keeps a null component key. */
internal fun draftsOf(attributes: List<AttributeEntity>, items: List<TypeItemEntity>): List<DraftItem> =
    items.sortedBy { it.position }.map { item ->
        val attribute = attributes.firstOrNull { it.id == item.refId }
        // A MODULE item always gets the fixed label 发票 and a null component key, whatever the
        // lookup found. Any other item takes the name and component key of the first attribute
        // whose id equals its refId. Example: items at positions 2 and 0 come out as [position 0,
        // position 2].
        DraftItem(
            item.id, item.kind, item.refId,
            if (item.kind == "MODULE") "发票" else attributeDisplayName(attribute?.name, attribute?.componentKey),
            if (item.kind == "MODULE") null else attribute?.componentKey,
            item.required,
        )
    }

/**
 * Writes the type and its items in list order in one transaction. Attributes that the list does
 * not know yet are created for the type; the type's attributes no longer in the drafts are archived.
 * A failure leaves the database as it was, puts the message in [error] and returns false.
 */
internal suspend fun save(
    db: CalendarDatabase,
    attributes: List<AttributeEntity>,
    error: MutableState<String?>,
    type: EventTypeEntity,
    drafts: List<DraftItem>,
): Boolean = try {
    // A single timestamp serves every attribute created or archived in this save, so they all
    // carry the same time.
    val now = System.currentTimeMillis()
    db.withTransaction {
        val dao = db.events()
        dao.saveType(type)
        // Stored items of this type whose id matches no draft are deleted. Items that are still
        // drafted are written again below with their new positions.
        dao.deleteTypeItems(dao.items(type.id).filter { item -> drafts.none { it.itemId == item.id } })
        for (draft in drafts) {
            // A draft needs an attribute created when it is an ATTRIBUTE with a component key and
            // a refId that no known attribute has. The created attribute takes the draft's label
            // as its name and belongs to this type. MODULE drafts and drafts without a component
            // key never create one.
            if (draft.kind == "ATTRIBUTE" && draft.componentKey != null && attributes.none { it.id == draft.refId }) {
                db.attributes().save(AttributeEntity(draft.refId, draft.label, draft.componentKey, false, now, now, type.id))
            }
        }
        // Each position is the draft's list index, so stored positions always run 0..n-1 in the
        // order shown. Example: after the third row is dragged to the top, it is saved at 0 and
        // the other two at 1 and 2.
        dao.saveTypeItems(
            drafts.mapIndexed { position, draft ->
                TypeItemEntity(draft.itemId, type.id, draft.kind, draft.refId, position, draft.required)
            },
        )
        // Removed attributes are archived, not deleted. Only attributes of this type that are
        // still active and whose id no draft refers to get archived=true and the shared timestamp.
        // Attributes of other types, and ones already archived, are left alone.
        attributes.filter { it.typeId == type.id && !it.archived && drafts.none { d -> d.refId == it.id } }
            .forEach { db.attributes().save(it.copy(archived = true, updatedAt = now)) }
    }
    true
} catch (exception: Exception) {
    // An exception with no message still produces text, using the fixed fallback.
    error.value = "保存失败：" + (exception.message ?: "未知错误")
    false
}

/** Moves the dragged draft to the previewed slot and clears the drag. */
internal fun finishDrag(
    drafts: MutableState<List<DraftItem>>,
    dragging: MutableState<String?>,
    dragTarget: MutableIntState,
    dragOffset: MutableFloatState,
) {
    // from is -1 when no row is dragged or when the dragged row was removed during the drag. In
    // that case the list stays as it is, but the drag state below is still cleared.
    val from = drafts.value.indexOfFirst { it.itemId == dragging.value }
    val to = dragTarget.intValue
    if (from >= 0 && to in drafts.value.indices && to != from) {
        // Removes the row, then inserts it at the target index. Example: moving index 1 to 3 in
        // [A,B,C,D] gives [A,C,D,B]; moving 3 to 0 gives [D,A,B,C].
        drafts.value = drafts.value.toMutableList().apply { add(to, removeAt(from)) }
    }
    // Clearing all three makes the next grip delta start a new drag, since the handle starts one
    // only when dragging is null; a target of -1 means none.
    dragging.value = null
    dragOffset.floatValue = 0f
    dragTarget.intValue = -1
}

/** The slot the dragged draft would land in: one slot per [slot] pixels of offset, kept in the list. */
internal fun previewTarget(
    slot: Float,
    drafts: MutableState<List<DraftItem>>,
    dragging: MutableState<String?>,
    dragOffset: MutableFloatState,
): Int {
    val from = drafts.value.indexOfFirst { it.itemId == dragging.value }
    // Returns -1 when nothing is dragged. When the slot is zero or negative it returns the row's
    // own index, so the division below only ever runs with a positive slot.
    if (from < 0 || slot <= 0f) return from
    // Example: with a 162 px slot, a row at index 1 and an offset of 250 px, 250/162 ≈ 1.54 rounds
    // to 2, giving index 3, which is then clamped to the last index. A negative offset moves the
    // target up in the same way.
    return (from + (dragOffset.floatValue / slot).roundToInt()).coerceIn(0, drafts.value.lastIndex)
}

/**
 * Builds an OpenEditorAction from these holders and invokes it at once; the object is not kept.
 */
internal fun editAction(
    scope: CoroutineScope,
    db: CalendarDatabase,
    type: EventTypeEntity,
    editItems: MutableState<List<DraftItem>>,
    editing: MutableState<EventTypeEntity?>,
    error: MutableState<String?>,
    showEditor: MutableState<Boolean>,
) = OpenEditorAction(scope, db, type, editItems, editing, error, showEditor)()

/** Archives an active type and restores an archived one. */
internal fun archiveAction(
    scope: CoroutineScope,
    type: EventTypeEntity,
    db: CalendarDatabase,
    attributes: List<AttributeEntity>,
    error: MutableState<String?>,
) = if (type.archived) SaveActiveAction(scope, type, db, attributes, error)()
else SaveInactiveAction(scope, type, db, attributes, error)()

/** Deletes the type and its items; its attributes are archived, so saved events keep their labels. */
internal fun deleteAction(
    scope: CoroutineScope,
    type: EventTypeEntity,
    db: CalendarDatabase,
    attributes: List<AttributeEntity>,
    error: MutableState<String?>,
) {
    // The caller returns at once. The delete runs in the given scope and stops if that scope is
    // cancelled.
    scope.launch {
        try {
            val now = System.currentTimeMillis()
            // The type's items are deleted before the type row, and all steps share one
            // transaction, so a failure at any step rolls back the type, its items and its
            // attributes together.
            db.withTransaction {
                db.events().deleteTypeItems(db.events().items(type.id))
                db.events().deleteType(type)
                // Works on the caller's attribute list as it was passed in, so an attribute of
                // this type that is missing from that list is not archived here.
                attributes.filter { it.typeId == type.id && !it.archived }
                    .forEach { db.attributes().save(it.copy(archived = true, updatedAt = now)) }
            }
        } catch (exception: Exception) {
            error.value = "删除失败：" + (exception.message ?: "未知错误")
        }
    }
}

/**
 * The type list and its editor. [onTypeSaved] gets the stored type after each save in the editor.
 */
@Composable
fun MaintenanceScreen(
    onTypeSaved: ((EventTypeEntity) -> Unit)? = null,
    db: CalendarDatabase = CalendarDatabase.get(LocalContext.current),
    modifier: Modifier = Modifier,
    onBack: () -> Unit,
) {
    val scope = rememberCoroutineScope()
    val colors = sketch
    // remember(db) keeps one Flow for each database, so recomposition does not subscribe again.
    // Until the first emission arrives, types is empty and the empty-list message shows.
    val types by remember(db) { db.events().observeTypes() }.collectAsState(initial = emptyList())
    val attributes by remember(db) { db.attributes().observeAll() }.collectAsState(initial = emptyList())
    // The editor and the row content share these holders; both read and write them to open, fill
    // and close the editor.
    val editItems = remember { mutableStateOf(emptyList<DraftItem>()) }
    val editing = remember { mutableStateOf<EventTypeEntity?>(null) }
    val error = remember { mutableStateOf<String?>(null) }
    val showEditor = remember { mutableStateOf(false) }
    // Maps a type id to its stored item count. The map is empty until the effect below has run, so
    // a type can briefly have no entry.
    var counts by remember { mutableStateOf(emptyMap<String, Int>()) }
    // Every save rewrites the type row, so the counts follow each change of the list.
    LaunchedEffect(types) { counts = types.associate { it.id to db.events().items(it.id).size } }

    // The back gesture is intercepted only while the editor is shown. It then closes the editor
    // instead of leaving the screen.
    BackHandler(showEditor.value) { showEditor.value = false }
    Column(modifier = modifier.fillMaxSize()) {
        if (showEditor.value) {
            TypeEditor(db, attributes, onTypeSaved, editing, editItems, error, showEditor)
            // Returning from the Column skips the whole list, so the list and the editor are never
            // composed together.
            return@Column
        }
        Row(
            modifier = Modifier.fillMaxWidth().padding(top = 6.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                "事件类型", modifier = Modifier.weight(1f), color = colors.ink,
                style = MaterialTheme.typography.titleLarge,
            )
            // Clearing editing and editItems opens the editor on a blank type with no rows and the
            // 新建类型 title. Clearing error removes any message left by an earlier action.
            TextButton(onClick = {
                editing.value = null
                editItems.value = emptyList()
                error.value = null
                showEditor.value = true
            }) {
                DoodleIcon(Doodle.Plus, Modifier.size(14.dp), strokeWidth = 2.2.dp)
                Spacer(Modifier.width(4.dp))
                Text("新建")
            }
            Spacer(Modifier.width(8.dp))
            TextButton(onClick = onBack) { Text("返回") }
        }
        error.value?.let {
            Text(it, color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodySmall)
        }
        if (types.isEmpty()) {
            Box(Modifier.fillMaxWidth().height(120.dp), contentAlignment = Alignment.Center) {
                Text("还没有事件类型", color = colors.inkSoft, style = MaterialTheme.typography.bodyMedium)
            }
        }
        // The list is read once here, so the count, the keys and the rows come from the same emission.
        val list = types
        val itemContent = EventTypeItemContent(list, counts, scope, db, attributes, editItems, editing, error, showEditor)
        LazyColumn(
            modifier = Modifier.weight(1f).fillMaxWidth(),
            contentPadding = PaddingValues(vertical = 10.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            // Keying rows by type id keeps any state a row remembers with its type when the list
            // order changes.
            items(list.size, key = { list[it].id }) { index -> itemContent(this, index) }
        }
    }
}

/**
 * One drag slot is a row plus the gap after it, so slot = (48 + 6) dp; at density 3 that is 162 px
 * per step.
 */
private val rowHeight = 48.dp
private val rowGap = 6.dp

@Composable
private fun TypeEditor(
    db: CalendarDatabase,
    attributes: List<AttributeEntity>,
    onTypeSaved: ((EventTypeEntity) -> Unit)?,
    editing: MutableState<EventTypeEntity?>,
    editItems: MutableState<List<DraftItem>>,
    error: MutableState<String?>,
    showEditor: MutableState<Boolean>,
) {
    val colors = sketch
    val scope = rememberCoroutineScope()
    // The editor leaves the composition when it closes, so each opening starts from the type.
    val name = remember { mutableStateOf(editing.value?.name ?: "") }
    val icon = remember { mutableStateOf(editing.value?.icon ?: typeIcons.first()) }
    val color = remember { mutableLongStateOf(editing.value?.color ?: typeColors.first()) }
    // These three hold the drag state: the id of the lifted row or null, its offset in pixels from
    // where it rests, and the previewed index or -1. Every DraftRow and both drag helpers share
    // them.
    val dragging = remember { mutableStateOf<String?>(null) }
    val dragOffset = remember { mutableFloatStateOf(0f) }
    val dragTarget = remember { mutableIntStateOf(-1) }
    // Disables the save button while persistEventType runs, so a second tap cannot start a second
    // save.
    var saving by remember { mutableStateOf(false) }
    val slot = with(LocalDensity.current) { (rowHeight + rowGap).toPx() }

    Column(Modifier.fillMaxSize()) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(top = 6.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                if (editing.value == null) "新建类型" else "编辑类型", modifier = Modifier.weight(1f),
                color = colors.ink, style = MaterialTheme.typography.titleLarge,
            )
            // Cancel only hides the editor. No draft is written, and the editor's local state is
            // dropped when it leaves composition.
            TextButton(onClick = {
                error.value = null
                showEditor.value = false
            }) { Text("取消") }
        }
        Column(
            modifier = Modifier.weight(1f).fillMaxWidth().verticalScroll(rememberScrollState()).padding(vertical = 8.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            OutlinedTextField(
                value = name.value,
                onValueChange = { name.value = it },
                label = { Text("名称") },
                singleLine = true,
            )
            Text("图标", color = colors.inkSoft, style = MaterialTheme.typography.labelMedium)
            Row(Modifier.horizontalScroll(rememberScrollState()), horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                for (item in typeIcons) {
                    // The selected icon gets the current colour at 0.22 alpha as its background.
                    // Passing the icon's hashCode to sketchShape gives each icon the same value
                    // every time.
                    Box(
                        modifier = Modifier
                            .size(38.dp)
                            .background(
                                if (icon.value == item) Color(color.longValue).copy(alpha = 0.22f) else colors.card,
                                sketchShape(10.dp, 13.dp, 9.dp, 12.dp, 0.8.dp, item.hashCode()),
                            )
                            .pointerInput(item, IconTapHandler(item, icon)),
                        contentAlignment = Alignment.Center,
                    ) { Text(item, style = MaterialTheme.typography.titleMedium) }
                }
            }
            Text("颜色", color = colors.inkSoft, style = MaterialTheme.typography.labelMedium)
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                for (item in typeColors) {
                    // Each swatch's shape argument is its colour Long cut down to Int, so a colour
                    // keeps the same shape on every recomposition.
                    val shape = sketchCircle(item.toInt())
                    Box(
                        modifier = Modifier
                            .size(30.dp)
                            .background(Color(item), shape)
                            .border(if (color.longValue == item) 2.5.dp else 1.dp, colors.ink.copy(alpha = 0.6f), shape)
                            .pointerInput(item, ColorTapHandler(item, color)),
                    )
                }
            }
            Text(
                "内容 ${editItems.value.size} 项 · 长按拖动排序", color = colors.inkSoft,
                style = MaterialTheme.typography.labelMedium,
            )
            Column(verticalArrangement = Arrangement.spacedBy(rowGap)) {
                for (draft in editItems.value) {
                    // key ties each row's composition, including its pointerInput, to the draft's
                    // item id rather than its place. A row therefore keeps its gesture when the
                    // list is reordered or a row above it is removed.
                    key(draft.itemId) {
                        DraftRow(draft, editItems, dragging, dragOffset, dragTarget, slot)
                    }
                }
            }
            Text("添加内容", color = colors.inkSoft, style = MaterialTheme.typography.labelMedium)
            val hasModule = editItems.value.any { it.kind == "MODULE" }
            // Null stands for the invoice module card, which has no spec.
            val cards: List<ComponentSpec?> = componentSpecs + if (hasModule) emptyList() else listOf(null)
            // Cards are laid out two per row.
            for (pair in cards.chunked(2)) {
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    for (spec in pair) {
                        ComponentCard(
                            spec,
                            Modifier.weight(1f),
                            key = spec?.key ?: "invoice",
                            onClick = {
                                editItems.value = editItems.value + if (spec == null) {
                                    // A module draft made here always has the refId 'invoice' and
                                    // no component key.
                                    DraftItem(uuid(), "MODULE", "invoice", "发票", null)
                                } else {
                                    // An attribute draft gets two fresh UUIDs, one as its item id
                                    // and one as its refId. Because no known attribute has that
                                    // refId, save creates the attribute with the spec's label.
                                    DraftItem(uuid(), "ATTRIBUTE", uuid(), spec.label, spec.key)
                                }
                            },
                        )
                    }
                    // When the count is odd, a spacer fills the missing half of the last row so
                    // its single card keeps half the width.
                    if (pair.size == 1) Spacer(Modifier.weight(1f))
                }
            }
        }
        error.value?.let {
            Text(it, color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodySmall)
        }
        Button(
            onClick = {
                saving = true
                scope.launch {
                    persistEventType(
                        name.value, icon.value, color.longValue, editItems.value, onTypeSaved,
                        editing, db, attributes, error, showEditor,
                    )
                    // This runs after persistEventType returns, which enables the button again.
                    saving = false
                }
            },
            modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp),
            enabled = name.value.isNotBlank() && !saving,
        ) { Text("保存", style = MaterialTheme.typography.titleMedium) }
    }
}

@Composable
private fun DraftRow(
    draft: DraftItem,
    drafts: MutableState<List<DraftItem>>,
    dragging: MutableState<String?>,
    dragOffset: MutableFloatState,
    dragTarget: MutableIntState,
    slot: Float,
) {
    val colors = sketch
    // Only the lifted row follows the drag offset and draws above its neighbours.
    val lifted = dragging.value == draft.itemId
    val shape = sketchShape(12.dp, 15.dp, 11.dp, 14.dp, 0.9.dp, draft.itemId.hashCode())
    // graphicsLayer moves only the drawing of the row, so the other rows stay put during the drag
    // and the list changes once, in finishDrag. pointerInput restarts its handler whenever the
    // item id or the slot changes.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(rowHeight)
            .zIndex(if (lifted) 1f else 0f)
            .graphicsLayer { translationY = if (lifted) dragOffset.floatValue else 0f }
            .background(if (lifted) colors.cardAlt else colors.card, shape)
            .border(1.3.dp, colors.ink.copy(alpha = if (colors.dark) 0.3f else 0.42f), shape)
            .pointerInput(draft.itemId, slot, ReorderDragHandler(draft, dragging, dragOffset, drafts, dragTarget, slot))
            .padding(start = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        DoodleIcon(
            if (draft.kind == "MODULE") Doodle.Receipt else componentDoodle(draft.componentKey),
            Modifier.size(18.dp), colors.violet, 1.9.dp,
        )
        Spacer(Modifier.width(8.dp))
        Text(draft.label, modifier = Modifier.weight(1f), color = colors.ink, maxLines = 1)
        // Removal filters by item id. If the removed row was being dragged, finishDrag later finds
        // no index and only clears the drag.
        TextButton(
            onClick = { drafts.value = drafts.value.filter { it.itemId != draft.itemId } },
            contentPadding = PaddingValues(horizontal = 8.dp, vertical = 2.dp),
        ) { Text("移除") }
        // The grip drags at once, without the long press the row needs.
        DragHandle(
            { delta ->
                if (dragging.value == null) {
                    // The first delta starts the drag on this row and sets the target to the row's
                    // current index.
                    dragging.value = draft.itemId
                    dragTarget.intValue = drafts.value.indexOfFirst { it.itemId == draft.itemId }
                }
                // Deltas add up, and the target is worked out again from the total each time.
                // Example: +30 then +140 px with a 162 px slot gives 170/162 ≈ 1.05, which rounds
                // to one slot down.
                dragOffset.floatValue += delta
                dragTarget.intValue = previewTarget(slot, drafts, dragging, dragOffset)
            },
            { finishDrag(drafts, dragging, dragTarget, dragOffset) },
            Modifier.width(40.dp),
        )
    }
}
