/*
 * Draws one card of a list whose entries can be archived, and asks before a delete. confirming is
 * the only local state: the bin sets it, and dismissing, cancelling or confirming clears it.
 * Confirm clears it before it calls onDelete. Being archived changes the card's alpha, its fill,
 * the summary prefix and the archive button label. Every callback is passed straight through, so
 * the card itself changes no data.
 */
package com.oblevia.myapplication.ui.theme

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.oblevia.myapplication.ui.sketch.AlertDialog
import com.oblevia.myapplication.ui.sketch.Doodle
import com.oblevia.myapplication.ui.sketch.DoodleIcon
import com.oblevia.myapplication.ui.sketch.IconButton
import com.oblevia.myapplication.ui.sketch.SketchCard
import com.oblevia.myapplication.ui.sketch.TextButton

/**
 * One journal entry in a list that can be archived: the [icon] glyph on a [color] sticker, [title]
 * and [summary]. Tapping the card edits it; 「归档」 / 「恢复」 calls [onArchive]; the bin asks
 * first, then calls [onDelete]. An archived card is faded and marked 已归档.
 */
@Composable
fun ArchiveJournalCard(
    title: String,
    summary: String,
    icon: String,
    color: Color,
    archived: Boolean,
    onEdit: () -> Unit,
    onArchive: () -> Unit,
    onDelete: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val colors = sketch
    // It is remembered per card, so an open dialog survives recomposition but is lost if the card
    // leaves composition.
    var confirming by remember { mutableStateOf(false) }
    // The whole card, text included, is drawn at 0.6 alpha when archived. The title's hash is
    // passed to sketchShape, so a card keeps the same value while its title stays the same, and
    // cards with equal titles share it.
    SketchCard(
        modifier = modifier.fillMaxWidth().alpha(if (archived) 0.6f else 1f),
        shape = sketchShape(16.dp, 20.dp, 15.dp, 18.dp, 1.1.dp, title.hashCode()),
        fill = if (archived) colors.cardAlt else colors.card,
        onClick = onEdit,
        contentPadding = PaddingValues(horizontal = 12.dp, vertical = 10.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            // The sticker's circle argument is the title length plus 3, so titles of equal length
            // get the same value. The fill is the given colour at 0.22 alpha.
            Box(
                Modifier.size(40.dp).background(color.copy(alpha = 0.22f), sketchCircle(title.length + 3)),
                contentAlignment = Alignment.Center,
            ) { Text(icon, style = MaterialTheme.typography.titleMedium, color = colors.ink) }
            Column(Modifier.weight(1f)) {
                // The title is cut to one line with an ellipsis. The summary below has no line
                // limit and can wrap.
                Text(title, style = MaterialTheme.typography.titleMedium, color = colors.ink, maxLines = 1, overflow = TextOverflow.Ellipsis)
                Text(
                    if (archived) "已归档 · $summary" else summary,
                    style = MaterialTheme.typography.bodySmall,
                    color = colors.inkSoft,
                )
            }
            TextButton(onClick = onArchive, contentPadding = PaddingValues(horizontal = 10.dp, vertical = 4.dp)) {
                Text(if (archived) "恢复" else "归档")
            }
            // The button shows only an icon, so semantics gives it the spoken label 删除.
            IconButton(onClick = { confirming = true }, modifier = Modifier.semantics { contentDescription = "删除" }) {
                DoodleIcon(Doodle.Trash, Modifier.size(20.dp), MaterialTheme.colorScheme.error, 1.9.dp)
            }
        }
    }
    if (confirming) {
        AlertDialog(
            onDismissRequest = { confirming = false },
            confirmButton = { TextButton(onClick = { confirming = false; onDelete() }) { Text("删除") } },
            dismissButton = { TextButton(onClick = { confirming = false }) { Text("取消") } },
            title = { Text("删除「$title」？") },
        )
    }
}
