/*
 * Defines a catalog of form field components, each with a key, a Chinese label and a doodle icon,
 * and draws hand-sketched cards that preview them. ComponentCard takes an optional spec, falls
 * back to a receipt doodle and default label when it is null, and hands its preview area to
 * ComponentPreviewLarge, which picks a miniature by key. MiniBox and MiniToggle are the small
 * pieces those previews are built from. Each composable reads the sketch theme once at its start
 * and takes all its colors from it.
 */
package com.oblevia.myapplication.feature.maintenance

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
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.oblevia.myapplication.ui.sketch.Doodle
import com.oblevia.myapplication.ui.sketch.DoodleIcon
import com.oblevia.myapplication.ui.theme.sketch
import com.oblevia.myapplication.ui.theme.sketchShape

/**
 * Keys must stay unique, since componentSpec returns only the first entry whose key matches. Two
 * entries share Doodle.Hash, so the icon alone does not identify a component.
 */
internal val componentSpecs = listOf(
    ComponentSpec("text.single", "单行文本", Doodle.Pencil),
    ComponentSpec("text.multiline", "多行文本", Doodle.Book),
    ComponentSpec("number.integer", "整数", Doodle.Hash),
    ComponentSpec("number.decimal", "小数", Doodle.Hash),
    ComponentSpec("money.amount", "金额", Doodle.Coin),
    ComponentSpec("date.local", "日期", Doodle.Calendar),
    ComponentSpec("boolean.switch", "开关", Doodle.Toggle),
    ComponentSpec("file.generic", "文件", Doodle.Doc),
    ComponentSpec("file.photo", "照片", Doodle.Photo),
)

/**
 * Returns null for a key not in the list. A null key also gives null, because every key here is a
 * non-null literal.
 */
internal fun componentSpec(key: String?): ComponentSpec? = componentSpecs.firstOrNull { it.key == key }

@Composable
internal fun ComponentPreviewLarge(key: String) {
    val sketch = sketch
    // "invoice" has no entry in componentSpecs, so this branch is reached only when a caller
    // passes that key directly, as ComponentCard's key parameter allows. Any other unknown key
    // falls to else and looks the same as text.single.
    when (key) {
        "boolean.switch" -> Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            MiniToggle("开", true)
            MiniToggle("关", false)
        }
        "file.photo" -> Row(verticalAlignment = Alignment.CenterVertically) {
            // The same shape is passed to both background and border, so the fill and the outline
            // follow one edge.
            Box(
                modifier = Modifier
                    .size(30.dp)
                    .background(sketch.card, sketchShape(3.dp, 4.dp, 3.dp, 4.dp, 0.4.dp, 7))
                    .border(1.dp, sketch.ink.copy(alpha = 0.3f), sketchShape(3.dp, 4.dp, 3.dp, 4.dp, 0.4.dp, 7)),
                contentAlignment = Alignment.Center,
            ) { DoodleIcon(Doodle.Photo, Modifier.size(16.dp), tint = sketch.violet, strokeWidth = 1.7.dp) }
            Spacer(Modifier.width(6.dp))
            Text("JPG", style = MaterialTheme.typography.labelSmall, color = sketch.inkSoft)
        }
        "file.generic" -> Row(verticalAlignment = Alignment.CenterVertically) {
            DoodleIcon(Doodle.Doc, Modifier.size(22.dp), tint = sketch.violet, strokeWidth = 1.8.dp)
            Spacer(Modifier.width(6.dp))
            Text("PDF", style = MaterialTheme.typography.labelSmall, color = sketch.inkSoft)
        }
        "invoice" -> Row(verticalAlignment = Alignment.CenterVertically) {
            DoodleIcon(Doodle.Receipt, Modifier.size(22.dp), tint = sketch.pink, strokeWidth = 1.8.dp)
            Spacer(Modifier.width(6.dp))
            Text("发票", style = MaterialTheme.typography.labelSmall, color = sketch.inkSoft)
        }
        "text.multiline" -> MiniBox("多行文字", lines = 2)
        "number.integer" -> MiniBox("123")
        "number.decimal" -> MiniBox("12.34")
        "money.amount" -> MiniBox("￥0.00")
        "date.local" -> MiniBox("2026-11-14")
        "text.single" -> MiniBox("文字")
        else -> MiniBox("文字")
    }
}

@Composable
internal fun MiniBox(text: String, lines: Int = 1) {
    val sketch = sketch
    val shape = sketchShape(6.dp, 8.dp, 5.dp, 7.dp, 0.6.dp, 181)
    // The lines argument sets both height and maxLines. For example, lines = 2 gives a 34.dp box
    // showing up to two lines, while the default 1 gives 24.dp and one line.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(if (lines > 1) 34.dp else 24.dp)
            .background(sketch.card, shape)
            .border(1.2.dp, sketch.ink.copy(alpha = 0.45f), shape)
            .padding(horizontal = 6.dp),
        contentAlignment = Alignment.CenterStart,
    ) {
        Text(text, style = MaterialTheme.typography.labelSmall, color = sketch.inkSoft, maxLines = lines)
    }
}

@Composable
internal fun MiniToggle(label: String, on: Boolean) {
    val sketch = sketch
    val shape = sketchShape(8.dp, 11.dp, 7.dp, 10.dp, 0.7.dp, 183)
    // When on is true, the pill is filled with violet and the label switches to onPrimary so it
    // stays readable. When off, it uses the card fill and soft ink.
    Box(
        modifier = Modifier
            .background(if (on) sketch.violet else sketch.card, shape)
            .border(1.3.dp, sketch.ink.copy(alpha = 0.45f), shape)
            .padding(horizontal = 8.dp, vertical = 3.dp),
    ) {
        Text(
            text = label,
            style = MaterialTheme.typography.labelSmall,
            color = if (on) MaterialTheme.colorScheme.onPrimary else sketch.inkSoft,
        )
    }
}

/** Card showing a component's icon, label and preview; clickable when [onClick] is given. */
@Composable
internal fun ComponentCard(
    spec: ComponentSpec?,
    modifier: Modifier = Modifier,
    key: String = spec?.key ?: "",
    label: String = spec?.label ?: "发票",
    onClick: (() -> Unit)? = null,
) {
    val sketch = sketch
    // The key's hash is the last argument to sketchShape, so equal keys give the same argument on
    // every recomposition, and different keys usually give different ones.
    val shape = sketchShape(14.dp, 18.dp, 13.dp, 16.dp, 1.dp, key.hashCode())
    val cardModifier = Modifier
        .background(sketch.card, shape)
        .border(1.5.dp, sketch.ink.copy(alpha = if (sketch.dark) 0.3f else 0.45f), shape)
    // The order of modifiers matters here. The caller's modifier comes first, then the sketched
    // fill and border, then the click handler, then the padding. Because padding comes last, the
    // whole bordered card responds to clicks and the 10.dp inset sits inside the border.
    Column(
        modifier = modifier
            .then(cardModifier)
            .then(if (onClick != null) Modifier.clickableCompat(onClick) else Modifier)
            .padding(10.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // A null spec shows the receipt doodle, which matches the "发票" default label and the
            // "invoice" preview.
            DoodleIcon(spec?.doodle ?: Doodle.Receipt, Modifier.size(16.dp), tint = sketch.violet, strokeWidth = 1.9.dp)
            Spacer(Modifier.width(6.dp))
            Text(
                text = label,
                style = MaterialTheme.typography.labelMedium,
                color = sketch.ink,
                maxLines = 1,
            )
        }
        Spacer(Modifier.height(8.dp))
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(40.dp),
            contentAlignment = Alignment.Center,
        ) {
            // The preview gets a fixed 40.dp slot, so every card has the same height whichever
            // miniature is drawn.
            ComponentPreviewLarge(key)
        }
    }
}

/**
 * Wraps clickable so that the conditional in ComponentCard can pass onClick straight through.
 */
private fun Modifier.clickableCompat(onClick: () -> Unit): Modifier = this.clickable(onClick = onClick)
