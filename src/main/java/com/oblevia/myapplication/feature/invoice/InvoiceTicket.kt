/*
 * Renders one invoice as a hand-drawn paper card, choosing among four card looks from the attached
 * file's MIME type and name. InvoiceTicket derives the style, tint, icon, tilt and shape from the
 * invoice and file, then builds one of three layouts: Stub, Archive, or a shared layout for
 * Receipt and Sticky. Stub, Receipt and Sticky cards delegate the icon, text and binding stamp to
 * TicketBody. The Archive card draws its own stamp through TicketStamp. The date helpers all
 * convert epoch milliseconds through the system default time zone.
 */
package com.oblevia.myapplication.feature.invoice

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.oblevia.myapplication.core.database.EventEntity
import com.oblevia.myapplication.core.database.FileRefEntity
import com.oblevia.myapplication.core.database.InvoiceEntity
import com.oblevia.myapplication.ui.sketch.Doodle
import com.oblevia.myapplication.ui.sketch.DoodleIcon
import com.oblevia.myapplication.ui.theme.TapeStrip
import com.oblevia.myapplication.ui.theme.dashedLine
import com.oblevia.myapplication.ui.theme.ruledLines
import com.oblevia.myapplication.ui.theme.sketch
import com.oblevia.myapplication.ui.theme.sketchShadow
import com.oblevia.myapplication.ui.theme.sketchShape

import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.util.Locale

/**
 * The checks run in order, so an image MIME wins over a ".pdf" name. For example, mime "image/png"
 * with name "a.pdf" gives Stub, a null mime with name "SCAN.PDF" gives Receipt after lowercasing,
 * and a null mime with a null name falls through to Sticky.
 */
internal fun ticketStyleOf(mime: String?, name: String?): TicketStyle {
    val n = (name ?: "").lowercase()
    return when {
        mime?.startsWith("image/") == true -> TicketStyle.Stub
        mime == "application/pdf" || n.endsWith(".pdf") -> TicketStyle.Receipt
        // This matches "ofd" anywhere in the MIME string, not only as a prefix.
        mime?.contains("ofd") == true || n.endsWith(".ofd") -> TicketStyle.Archive
        else -> TicketStyle.Sticky
    }
}

/**
 * The zone is read again on every call, so a change of device zone shows up at the next format.
 */
private fun zone(): ZoneId = ZoneId.systemDefault()

/**
 * When the invoice falls in the current year this gives a month-and-day label, and otherwise a
 * year-and-month label. For example, with a current year of 2024, a date of 2024-03-05 gives
 * "3月5日" and a date of 2023-11-20 gives "2023年11月".
 */
private fun formatDay(epochMillis: Long): String {
    val d = Instant.ofEpochMilli(epochMillis).atZone(zone()).toLocalDate()
    // LocalDate.now() uses the system default zone too, so both sides of the year comparison use
    // the same zone.
    val today = LocalDate.now()
    return if (d.year == today.year) {
        String.format(Locale.CHINA, "%d月%d日", d.monthValue, d.dayOfMonth)
    } else {
        String.format(Locale.CHINA, "%d年%d月", d.year, d.monthValue)
    }
}

/**
 * This produces only the month number with its suffix, e.g. "3月", for the Stub date block under
 * the day.
 */
private fun formatMonth(epochMillis: Long): String = String.format(
    Locale.CHINA, "%d月", Instant.ofEpochMilli(epochMillis).atZone(zone()).toLocalDate().monthValue
)

/**
 * This is a plain number without padding, e.g. "5", shown large in the Stub date block.
 */
private fun formatDayOfMonth(epochMillis: Long): String =
    Instant.ofEpochMilli(epochMillis).atZone(zone()).toLocalDate().dayOfMonth.toString()

/**
 * Each style has one light and one dark fill. The `when` is exhaustive, so adding a TicketStyle
 * forces a new case here.
 */
private fun ticketTint(style: TicketStyle, dark: Boolean): Color = when (style) {
    TicketStyle.Receipt -> if (dark) Color(0xFF2A2432) else Color(0xFFFFFDF6)
    TicketStyle.Stub -> if (dark) Color(0xFF322641) else Color(0xFFEDE1F8)
    TicketStyle.Sticky -> if (dark) Color(0xFF3A3222) else Color(0xFFFDF3C6)
    TicketStyle.Archive -> if (dark) Color(0xFF23302A) else Color(0xFFEAF3E7)
}

/**
 * This mirrors the branch order of ticketStyleOf, but PDF and OFD both map to the Doc doodle, and
 * anything unmatched gets the Receipt doodle.
 */
private fun kindOf(mime: String?, name: String?): Doodle {
    val n = (name ?: "").lowercase()
    return when {
        mime?.startsWith("image/") == true -> Doodle.Photo
        mime == "application/pdf" || n.endsWith(".pdf") -> Doodle.Doc
        mime?.contains("ofd") == true || n.endsWith(".ofd") -> Doodle.Doc
        else -> Doodle.Receipt
    }
}

/**
 * The fallback runs note, then file name, then a fixed placeholder. A blank note with a null file
 * yields the placeholder.
 */
internal fun invoiceDisplayName(invoice: InvoiceEntity, file: FileRefEntity?): String =
    invoice.note.ifBlank { file?.name ?: "未命名票据" }

/** 手账风：纸票 / 票根 / 便签 / 档案。 */
@Composable
fun InvoiceTicket(
    invoice: InvoiceEntity,
    file: FileRefEntity?,
    bound: EventEntity?,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    val c = sketch
    // This is keyed on id, mime and name, so the style is recomputed only when one of them
    // changes.
    val style = remember(invoice.id, file?.mime, file?.name) { ticketStyleOf(file?.mime, file?.name) }
    val tint = ticketTint(style, c.dark)
    // This is not remembered, so it is recomputed on every recomposition.
    val kind = kindOf(file?.mime, file?.name)
    // 按 id 给每张票据一个固定的轻微倾斜
    val rotation = remember(invoice.id) { (Math.floorMod(invoice.id.hashCode(), 5) - 2) * 0.45f }

    // Receipt cards get TornShape. Every other style gets sketchShape with the id's hash code as
    // its last argument, the same hash that drives the tilt.
    val shape: Shape =
        if (style == TicketStyle.Receipt) TornShape() else sketchShape(18.dp, 22.dp, 16.dp, 20.dp, 1.2.dp, invoice.id.hashCode())
    val displayName = invoiceDisplayName(invoice, file)
    // When the note is blank, description is null and TicketBody falls back to the headline. For
    // example, a blank note with file "a.pdf" shows "a.pdf" on the text line.
    val description = invoice.note.takeIf { it.isNotBlank() }

    // Modifier order matters here. The rotation layer tilts everything after it, and the shadow
    // comes before the clip so it is not cut off. The click ripple comes after the clip, so it
    // stays inside the shape. Padding is last, so the background, border and ruled lines cover the
    // full card, not just the content area.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .graphicsLayer { rotationZ = rotation }
            .sketchShadow(shape, 4.dp, c.shadow.copy(alpha = c.shadowStrength))
            .clip(shape)
            .background(tint)
            .then(if (style != TicketStyle.Sticky) Modifier.border(1.7.dp, c.ink.copy(alpha = if (c.dark) 0.32f else 0.6f), shape) else Modifier)
            .clickable(onClick = onClick)
            .then(if (style == TicketStyle.Sticky) Modifier.ruledLines(c.ink.copy(alpha = 0.05f), 24.dp, 30.dp) else Modifier)
            .padding(horizontal = 14.dp, vertical = 13.dp)
    ) {
        // For Sticky cards only, the tape strip is centered at the top and shifted up 10dp.
        if (style == TicketStyle.Sticky) {
            Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.TopCenter) {
                TapeStrip(
                    Color(0x55FFFFFF),
                    Modifier.offset(y = (-10).dp),
                    62.dp,
                    18.dp,
                    -3f
                )
            }
        }
        // The else branch covers both Receipt and Sticky. They share one layout and differ only in
        // shape, border, ruled lines, tape and the bottom dashed line.
        when (style) {
            // The Stub card shows the date in its own left block, so TicketBody is told not to
            // repeat it.
            TicketStyle.Stub -> {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // 左侧日期块
                    Column(
                        modifier = Modifier.width(52.dp),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Text(formatDayOfMonth(invoice.createdAt), color = c.ink, style = MaterialTheme.typography.titleLarge)
                        Text(formatMonth(invoice.createdAt), color = c.inkSoft, style = MaterialTheme.typography.labelSmall)
                    }
                    // 穿孔虚线
                    Box(
                        modifier = Modifier
                            .width(1.5.dp)
                            .height(50.dp)
                            .drawBehind {
                                // The dashed line runs from the top to the bottom of this
                                // 50dp-tall, 1.5dp-wide box.
                                dashedLine(
                                    c.ink.copy(alpha = 0.32f),
                                    Offset(0f, 0f),
                                    Offset(0f, size.height),
                                    7f,
                                    6f,
                                    2f
                                )
                            }
                    )
                    Spacer(Modifier.width(12.dp))
                    // The weight lets the body take the width left after the 52dp date block, the
                    // divider and the spacer.
                    TicketBody(
                        icon = kind,
                        headline = displayName,
                        note = description,
                        createdAt = invoice.createdAt,
                        bound = bound,
                        iconSize = 42.dp,
                        showDate = false,
                        modifier = Modifier.weight(1f)
                    )
                }
            }

            // The Archive card uses a fixed Doc icon and its own stamp row instead of TicketBody,
            // and it never shows the date or note line.
            TicketStyle.Archive -> {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Box(
                        modifier = Modifier
                            .size(46.dp)
                            .background(c.mintSoft, sketchShape(12.dp, 14.dp, 11.dp, 13.dp, 0.9.dp, 11)),
                        contentAlignment = Alignment.Center
                    ) {
                        DoodleIcon(Doodle.Doc, Modifier.size(26.dp), c.mint, 2.dp)
                    }
                    Spacer(Modifier.width(12.dp))
                    Column(modifier = Modifier.weight(1f)) {
                        // This shows only the display name, cut to one line with an ellipsis.
                        Text(
                            displayName,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                            color = c.ink,
                            style = MaterialTheme.typography.titleMedium
                        )
                        Spacer(Modifier.height(2.dp))
                        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                            // The stamp reads the unbound label in pink when there is no bound
                            // event, and the bound label in mint otherwise.
                            TicketStamp(
                                text = if (bound == null) "未绑定" else "已绑定",
                                color = if (bound == null) c.pink else c.mint
                            )
                            Text("OFD", color = c.mint, style = MaterialTheme.typography.labelSmall)
                        }
                    }
                    // This is a trailing vertical dashed line in mint, drawn over the 44dp height
                    // of the box.
                    Box(
                        modifier = Modifier
                            .width(2.dp)
                            .height(44.dp)
                            .drawBehind {
                                dashedLine(c.mint.copy(alpha = 0.5f), Offset(0f, 0f), Offset(0f, size.height), 6f, 5f, 2f)
                            }
                    )
                }
            }

            else -> {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // This layout shows the date line, unlike Stub, and uses a 44dp icon box.
                    TicketBody(
                        icon = kind,
                        headline = displayName,
                        note = description,
                        createdAt = invoice.createdAt,
                        bound = bound,
                        iconSize = 44.dp,
                        showDate = true,
                        modifier = Modifier.weight(1f)
                    )
                    // A chevron follows the body, which takes all the remaining width through its
                    // weight.
                    DoodleIcon(Doodle.ChevronRight, Modifier.size(18.dp), c.inkSoft.copy(alpha = 0.7f), 1.8.dp)
                }
            }
        }
        // 纸票底部虚线
        if (style == TicketStyle.Receipt) {
            // Receipt cards only get a horizontal dashed line across the full width, 10dp below
            // the content.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 10.dp)
                    .height(1.dp)
                    .drawBehind {
                        dashedLine(c.ink.copy(alpha = 0.22f), Offset(0f, 0f), Offset(size.width, 0f), 6f, 6f, 1.6f)
                    }
            )
        }
    }
}

/**
 * This draws a small status label tilted -5 degrees inside a sketched border in the same color as
 * its text. Both the Archive card and TicketBody use it.
 */
@Composable
internal fun TicketStamp(text: String, color: Color) {
    Box(
        modifier = Modifier
            .graphicsLayer { rotationZ = -5f }
            .border(1.4.dp, color.copy(alpha = 0.9f), sketchShape(6.dp, 8.dp, 5.dp, 7.dp, 0.6.dp, 19))
            .padding(horizontal = 7.dp, vertical = 1.dp)
    ) {
        Text(text, color = color, style = MaterialTheme.typography.labelSmall)
    }
}

/**
 * This lays out an optional icon box, an optional date line, one line of note or headline text,
 * and a binding stamp, with the bound event's title shown when one exists.
 */
@Composable
private fun TicketBody(
    icon: Doodle,
    headline: String,
    note: String?,
    createdAt: Long,
    bound: EventEntity?,
    iconSize: Dp,
    showDate: Boolean = true,
    showIcon: Boolean = true,
    modifier: Modifier = Modifier
) {
    val c = sketch
    Row(modifier = modifier, verticalAlignment = Alignment.CenterVertically) {
        if (showIcon) {
            Box(
                modifier = Modifier
                    .size(iconSize)
                    .background(c.violetSoft.copy(alpha = if (c.dark) 0.6f else 1f), sketchShape(12.dp, 15.dp, 11.dp, 14.dp, 1.dp, 7)),
                contentAlignment = Alignment.Center
            ) {
                // The icon takes 56% of its box. For example, 44dp gives 24.64dp and 42dp gives
                // 23.52dp.
                DoodleIcon(icon, Modifier.size(iconSize * 0.56f), c.violet, 2.dp)
            }
            Spacer(Modifier.width(12.dp))
        }
        // The text column takes whatever width is left after the icon and spacer.
        Column(modifier = Modifier.weight(1f)) {
            if (showDate) {
                Text(formatDay(createdAt), color = c.ink, maxLines = 1, style = MaterialTheme.typography.titleMedium)
                Spacer(Modifier.height(1.dp))
            }
            Text(
                text = note ?: headline,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                style = MaterialTheme.typography.bodySmall,
                color = c.inkSoft
            )
            Spacer(Modifier.height(7.dp))
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                TicketStamp(
                    text = if (bound == null) "未绑定" else "已绑定",
                    color = if (bound == null) c.pink else c.mint
                )
                // The event title appears beside the stamp only when an event is bound, and it is
                // cut to one line.
                if (bound != null) {
                    Text(
                        bound.title,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                        color = c.inkSoft,
                        style = MaterialTheme.typography.labelSmall
                    )
                }
            }
        }
    }
}
