/*
 * Builds the home page from lists and callbacks passed in by the caller. It keeps only the events
 * dated today and shows them on a note card, with up to five rows that have checkboxes and
 * previews. Below the card are two stickers with counts that open the maintenance and invoice
 * screens. Record items are loaded asynchronously into remembered state, so previews can appear a
 * frame after the rows. Invoice counts per event are derived from the list that is passed in. The
 * parent owns the done state: rows report toggles through `onToggleDone` and are drawn from the
 * `doneIds` the parent sends back.
 */
package com.oblevia.myapplication.feature.home

import androidx.compose.foundation.background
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
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.oblevia.myapplication.core.database.AttributeEntity
import com.oblevia.myapplication.core.database.CalendarDatabase
import com.oblevia.myapplication.core.database.EventEntity
import com.oblevia.myapplication.core.database.EventTypeEntity
import com.oblevia.myapplication.core.database.InvoiceEntity
import com.oblevia.myapplication.core.database.RecordItemEntity
import com.oblevia.myapplication.feature.calendar.previewText
import com.oblevia.myapplication.ui.sketch.Checkbox
import com.oblevia.myapplication.ui.sketch.Doodle
import com.oblevia.myapplication.ui.sketch.DoodleIcon
import com.oblevia.myapplication.ui.sketch.SketchCard
import com.oblevia.myapplication.ui.theme.sketch
import com.oblevia.myapplication.ui.theme.sketchCircle
import com.oblevia.myapplication.ui.theme.sketchShape
import com.oblevia.myapplication.ui.theme.handLine
import com.oblevia.myapplication.ui.theme.TapeStrip
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Locale

/**
 * Apart from the record-item map, this holds no state of its own, so every count and list shown
 * follows the arguments of the current recomposition.
 */
@Composable
fun HomeScreen(
    types: List<EventTypeEntity>,
    attributes: List<AttributeEntity>,
    invoices: List<InvoiceEntity>,
    events: List<EventEntity>,
    onOpenMaintenance: () -> Unit,
    onOpenInvoices: () -> Unit,
    onOpenEvent: (String) -> Unit,
    doneIds: Set<String> = emptySet(),
    onToggleDone: (String, Boolean) -> Unit = { _, _ -> },
    modifier: Modifier = Modifier,
) {
    val colors = sketch
    // `today` is re-read on each recomposition. Events match only when their `date` string equals
    // `LocalDate.toString()`, the ISO year-month-day form, so a date stored in any other format
    // never shows here.
    val today = LocalDate.now()
    val todayEvents = events.filter { it.date == today.toString() }

    // 每个今日事件的记录明细(单次查询,不在 Composable 内直接做 IO)
    // 按 RecordItemEntity.recordId 分组,再用 eventId 查找
    val context = LocalContext.current
    val db = CalendarDatabase.get(context)
    // The map starts empty, so the first frame renders rows without previews until the effect
    // below fills it.
    var itemsByEvent by remember { mutableStateOf<Map<String, List<RecordItemEntity>>>(emptyMap()) }
    // The effect is keyed on the list of today's event ids. It restarts only when those ids or
    // their order change, so edits to record items alone do not trigger a reload. It loads every
    // record item and groups them by `recordId`, and `TodayNote` looks them up by event id. Any
    // exception leaves an empty map, which hides the previews instead of failing the screen.
    LaunchedEffect(todayEvents.map { it.id }) {
        itemsByEvent = try {
            db.events().allRecordItems().groupBy { it.recordId }
        } catch (e: Exception) {
            emptyMap()
        }
    }
    // The null filter is what makes the `!!` below hold. For example, invoices bound to a, a, b
    // and one unbound invoice give {a=2, b=1}. The result is recomputed only when `invoices`
    // changes.
    val invoiceCounts = remember(invoices) {
        invoices.filter { it.eventId != null }
            .groupingBy { it.eventId!! }.eachCount()
    }

    Column(
        modifier = modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 18.dp),
    ) {
        Spacer(Modifier.height(14.dp))
        // The pattern gives month and day with Chinese markers, followed by the full weekday name
        // in the Chinese locale.
        Text(
            text = today.format(DateTimeFormatter.ofPattern("M月d日 EEEE", Locale.CHINA)),
            style = MaterialTheme.typography.headlineSmall,
            color = colors.inkSoft,
        )
        Text(
            text = "今天",
            style = MaterialTheme.typography.labelLarge,
            color = colors.ink,
        )
        HandUnderline(Modifier.padding(top = 2.dp).width(74.dp).height(8.dp), colors.violet.copy(alpha = 0.5f))

        Spacer(Modifier.height(16.dp))
        TodayNote(
            events = todayEvents,
            doneIds = doneIds,
            onToggleDone = onToggleDone,
            onOpenEvent = onOpenEvent,
            itemsByEvent = itemsByEvent,
            invoiceCounts = invoiceCounts,
        )

        Spacer(Modifier.height(26.dp))
        Row(verticalAlignment = Alignment.CenterVertically, modifier = Modifier.fillMaxWidth()) {
            Text(text = "我的", style = MaterialTheme.typography.titleLarge, color = colors.ink)
            Spacer(Modifier.width(10.dp))
            // The weight makes the hand-drawn line take whatever width is left after the title and
            // spacer.
            Box(
                Modifier.weight(1f).height(12.dp)
                    .handLine(colors.ink.copy(alpha = 0.18f), 1.2.dp, 91)
            )
        }
        Spacer(Modifier.height(12.dp))
        Row(horizontalArrangement = Arrangement.spacedBy(14.dp), modifier = Modifier.fillMaxWidth()) {
            // Archived types and archived attributes are both left out of these numbers.
            ModuleSticker(
                label = "事件",
                count = types.count { !it.archived },
                unit = "类",
                hint = "${attributes.count { !it.archived }} 个属性",
                doodle = Doodle.Calendar,
                tint = colors.violet,
                soft = colors.violetSoft,
                rotation = -0.8f,
                onClick = onOpenMaintenance,
                modifier = Modifier.weight(1f),
            )
            // The count includes every invoice, and the hint counts only those with no `eventId`.
            // The opposite rotations tilt the two stickers in different directions.
            ModuleSticker(
                label = "发票",
                count = invoices.size,
                unit = "张",
                hint = "${invoices.count { it.eventId == null }} 张未绑定",
                doodle = Doodle.Receipt,
                tint = colors.pink,
                soft = colors.pinkSoft,
                rotation = 1.1f,
                onClick = onOpenInvoices,
                modifier = Modifier.weight(1f),
            )
        }
        Spacer(Modifier.height(28.dp))
    }
}

/**
 * Draws the today card: a header with a count badge, then either an empty-day line or sorted,
 * tappable rows with a "more" note. A tape strip overlaps the card's top edge.
 */
@Composable
private fun TodayNote(
    events: List<EventEntity>,
    doneIds: Set<String>,
    onToggleDone: (String, Boolean) -> Unit,
    onOpenEvent: (String) -> Unit,
    itemsByEvent: Map<String, List<RecordItemEntity>>,
    invoiceCounts: Map<String, Int>,
) {
    val colors = sketch
    Box(modifier = Modifier.fillMaxWidth().padding(top = 12.dp)) {
        SketchCard(
            modifier = Modifier.fillMaxWidth(),
            shape = sketchShape(18.dp, 24.dp, 16.dp, 22.dp, 1.4.dp, seed = 43),
            fill = colors.violetSoft,
            borderColor = colors.ink.copy(alpha = if (colors.dark) 0.32f else 0.5f),
            elevation = 4.dp,
            contentPadding = PaddingValues(horizontal = 16.dp, vertical = 18.dp),
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                DoodleIcon(Doodle.Book, modifier = Modifier.size(22.dp), tint = colors.violet, strokeWidth = 1.9.dp)
                Spacer(Modifier.width(8.dp))
                Text(text = "今日待办", style = MaterialTheme.typography.titleMedium, color = colors.ink)
                Spacer(Modifier.weight(1f))
                // The badge shows the total number of today's events, done ones included, even
                // when only five rows are listed.
                if (events.isNotEmpty()) {
                    Box(
                        modifier = Modifier
                            .size(26.dp)
                            .background(color = colors.card, shape = sketchCircle(3)),
                        contentAlignment = Alignment.Center,
                    ) {
                        Text(
                            text = events.size.toString(),
                            style = MaterialTheme.typography.headlineSmall,
                            color = colors.violet,
                        )
                    }
                }
            }
            Spacer(Modifier.height(10.dp))

            if (events.isEmpty()) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    DoodleIcon(
                        Doodle.Sparkle,
                        modifier = Modifier.size(20.dp),
                        tint = colors.violet.copy(alpha = 0.7f),
                        strokeWidth = 1.8.dp,
                    )
                    Spacer(Modifier.width(8.dp))
                    Text(text = "空着的一天", style = MaterialTheme.typography.bodyMedium, color = colors.inkSoft)
                }
            } else {
                // 已完成的事件排到底部,其余按 sortOrder、createdAt 排序
                val sorted = remember(events, doneIds) {
                    // `false` sorts before `true`, so unfinished events come first. For example,
                    // A(order 2), B(order 1, done) and C(order 1) sort as C, A, B. Ties on
                    // `sortOrder` fall back to `createdAt`.
                    events.sortedWith(
                        compareBy<EventEntity> { it.id in doneIds }
                            .thenBy { it.sortOrder }
                            .thenBy { it.createdAt },
                    )
                }
                // Because done events sort last, they are the first to be dropped by the five-row
                // limit.
                sorted.take(5).forEach { event ->
                    val done = event.id in doneIds
                    // Keying by event id keeps each row's remembered interaction source with its
                    // event when a toggle re-sorts the list.
                    key(event.id) {
                        val rowInteraction = remember { MutableInteractionSource() }
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            // The checked state comes only from `doneIds`, so a tap has no visible
                            // effect until the parent updates that set.
                            Checkbox(checked = done, onCheckedChange = { onToggleDone(event.id, it) })
                            Spacer(Modifier.width(6.dp))
                            Column(
                                modifier = Modifier
                                    .weight(1f)
                                    .clickable(
                                        interactionSource = rowInteraction,
                                        indication = null,
                                        onClick = { onOpenEvent(event.id) },
                                    )
                                    .padding(vertical = 6.dp),
                            ) {
                                Text(
                                    text = event.title,
                                    style = MaterialTheme.typography.titleMedium,
                                    color = if (done) colors.inkSoft else colors.ink,
                                    textDecoration = if (done) TextDecoration.LineThrough else null,
                                    maxLines = 1,
                                )
                                // An event with no record items or invoices falls back to an empty
                                // list and zero, and the preview line is skipped when
                                // `previewText` returns blank text.
                                val items = itemsByEvent[event.id].orEmpty()
                                val invoiceCount = invoiceCounts[event.id] ?: 0
                                val preview = previewText(items, invoiceCount)
                                if (preview.isNotBlank()) {
                                    Text(
                                        text = preview,
                                        style = MaterialTheme.typography.bodySmall,
                                        color = colors.inkSoft,
                                        maxLines = 1,
                                        overflow = TextOverflow.Ellipsis,
                                    )
                                }
                            }
                        }
                    }
                }
                // For example, with 7 events, 5 rows are shown and this reads "还有 2 项". The start
                // padding indents the note past the checkbox column.
                if (events.size > 5) Text(
                    text = "还有 ${events.size - 5} 项",
                    style = MaterialTheme.typography.labelMedium,
                    color = colors.inkSoft,
                    modifier = Modifier.padding(start = 38.dp, top = 2.dp),
                )
            }
        }
        // 卡片顶部正中贴一条胶带,向上探出一截
        TapeStrip(
            colors.tape,
            Modifier.align(Alignment.TopCenter).graphicsLayer { translationY = (-12).dp.toPx() },
            82.dp,
            24.dp,
            -3f,
        )
    }
}

/**
 * Clickable card of fixed height: a tinted icon tile at the top and the label, count and hint at
 * the bottom. The tilt and click handling come from `SketchCard`.
 */
@Composable
private fun ModuleSticker(
    label: String,
    count: Int,
    unit: String,
    hint: String,
    doodle: Doodle,
    tint: Color,
    soft: Color,
    rotation: Float,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    val colors = sketch
    SketchCard(
        modifier = modifier.height(168.dp),
        shape = sketchShape(20.dp, 26.dp, 18.dp, 24.dp, 1.4.dp, seed = 57),
        fill = colors.card,
        borderColor = colors.ink.copy(alpha = if (colors.dark) 0.32f else 0.55f),
        elevation = 4.dp,
        rotation = rotation,
        onClick = onClick,
        contentPadding = PaddingValues(14.dp),
    ) {
        Box(
            modifier = Modifier
                .size(56.dp)
                .background(color = soft, shape = sketchShape(16.dp, 20.dp, 14.dp, 18.dp, 1.2.dp, seed = 63)),
            contentAlignment = Alignment.Center,
        ) {
            DoodleIcon(doodle, modifier = Modifier.size(34.dp), tint = tint, strokeWidth = 2.dp)
        }
        // `weight` here means the card content is a column scope. The spacer takes the free height
        // of the 168dp card, so the icon stays at the top and the text sits at the bottom.
        Spacer(Modifier.weight(1f))
        Text(label, style = MaterialTheme.typography.titleLarge, color = colors.ink, fontSize = 22.sp)
        Row(verticalAlignment = Alignment.Bottom) {
            Text(count.toString(), style = MaterialTheme.typography.headlineMedium, color = tint, fontSize = 27.sp)
            // The bottom padding lifts the small unit text so it lines up visually with the larger
            // count beside it.
            Text(" $unit", style = MaterialTheme.typography.labelMedium, color = colors.inkSoft, modifier = Modifier.padding(bottom = 5.dp))
        }
        // The hint is cut to one line so the card's height stays fixed.
        Text(hint, style = MaterialTheme.typography.labelMedium, color = colors.inkSoft, maxLines = 1)
    }
}

/**
 * Draws a wavy stroke behind an empty `Box`, so the line's size comes entirely from the modifier
 * passed in.
 */
@Composable
private fun HandUnderline(modifier: Modifier = Modifier, color: Color) {
    Box(
        modifier.drawBehind {
            // The base line sits at 60% of the height. For a 20px-tall box, y1 = 12px.
            val y1 = size.height * 0.60f
            val path = Path().apply {
                moveTo(0f, y1)
                // The wobble offsets such as ±3 are raw pixels, not dp, so the wave looks flatter
                // on denser screens. The first curve ends at 78% of the width, and the second one
                // finishes at the right edge.
                cubicTo(size.width * 0.28f, y1 - 3f, size.width * 0.52f, y1 + 3f, size.width * 0.78f, y1 - 1.5f)
                cubicTo(size.width * 0.88f, y1 - 3f, size.width * 0.94f, y1 + 1f, size.width, y1 - 1f)
            }
            // The width is converted from dp, unlike the offsets, and round caps soften both ends.
            drawPath(path = path, color = color, style = Stroke(width = 2.4.dp.toPx(), cap = StrokeCap.Round))
        }
    )
}
