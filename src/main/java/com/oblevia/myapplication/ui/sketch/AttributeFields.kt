/*
 * Provides form widgets drawn in the sketch theme: a toggle switch, three text fields that filter
 * what the user types, a money normalizer, and a date field with its calendar dialog. Every widget
 * is stateless toward its caller: it shows the value passed in and reports edits through a
 * callback, so the caller must store the new value and pass it back. DateField keeps only whether
 * its dialog is open. CalendarDatePickerDialog reads an ISO date string and hands one back through
 * onPick.
 */
package com.oblevia.myapplication.ui.sketch

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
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
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog

import com.oblevia.myapplication.ui.theme.getSketch
import com.oblevia.myapplication.ui.theme.sketchCircle
import com.oblevia.myapplication.ui.theme.sketchShadow
import com.oblevia.myapplication.ui.theme.sketchShape

import java.math.BigDecimal
import java.math.RoundingMode
import java.time.LocalDate
import java.time.YearMonth

// 开关控件：手绘风格轨道 + 带动画的拇指
@Composable
fun SketchSwitch(
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
) {
    val sk = getSketch()
    // The thumb slides between 2.dp and 24.dp over 160 ms; on the 52.dp track a 24.dp thumb then
    // ends 4.dp from the right edge, since 24 + 24 = 48.
    val thumbOffset by animateDpAsState(targetValue = if (checked) 24.dp else 2.dp, animationSpec = tween(160), label = "switch thumb")
    val trackColor = if (checked) MaterialTheme.colorScheme.primary else sk.cardAlt
    val trackShape = sketchShape(99.dp, 99.dp, 99.dp, 99.dp, 1.dp, 211)
    // With indication set to null, a tap shows no ripple; the only feedback is the thumb moving
    // after the caller flips checked.
    val interactionSource = remember { MutableInteractionSource() }
    Box(
        modifier = modifier
            .width(52.dp).height(30.dp)
            .sketchShadow(trackShape, 2.dp, sk.shadow.copy(alpha = sk.shadowStrength * 0.7f))
            .background(trackColor, trackShape)
            .border(1.6.dp, sk.ink.copy(alpha = if (sk.dark) 0.35f else 0.55f), trackShape)
            .clickable(interactionSource = interactionSource, indication = null, enabled = enabled) {
                // Only the negated value is reported; nothing here flips the switch, so it stays
                // put unless the caller updates checked.
                onCheckedChange(!checked)
            },
        contentAlignment = Alignment.CenterStart,
    ) {
        val thumbColor = if (checked) MaterialTheme.colorScheme.onPrimary else sk.card
        // 拇指：手绘圆
        Box(
            modifier = Modifier
                .padding(start = thumbOffset)
                .size(24.dp)
                .background(thumbColor, sketchCircle(5))
                .border(1.2.dp, sk.ink.copy(alpha = 0.35f), sketchCircle(5)),
        )
    }
}

// 整数输入框：拦截非法/超限输入；长度限制 16 位
@Composable
fun IntegerField(value: String, onValueChange: (String) -> Unit, label: String, modifier: Modifier = Modifier) {
    // Rejected edits never reach onValueChange, so the field keeps its previous text. A minus sign
    // survives only at index 0 of the raw text, and a lone "-" is passed through as is.
    OutlinedTextField(
        value = value,
        onValueChange = { raw ->
            val cleaned = raw.filterIndexed { i, c -> c.isDigit() || (c == '-' && i == 0) }
            if (cleaned.length <= 16) onValueChange(cleaned)
        },
        label = { Text(label) },
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
        singleLine = true,
        modifier = modifier,
    )
}

// 小数输入框：最多 4 位小数；过滤非数字非小数点
@Composable
fun DecimalField(value: String, onValueChange: (String) -> Unit, label: String, modifier: Modifier = Modifier) {
    // Edits are accepted only with at most one dot, at most 4 digits after it and at most 21
    // characters in total. For example, "3.14159" is dropped because "14159" has 5 digits.
    OutlinedTextField(
        value = value,
        onValueChange = { raw ->
            val cleaned = raw.filterIndexed { i, c -> c.isDigit() || c == '.' || (c == '-' && i == 0) }
            val dots = cleaned.count { it == '.' }
            if (dots <= 1 && cleaned.substringAfter('.', "").length <= 4 && cleaned.length <= 21) onValueChange(cleaned)
        },
        label = { Text(label) },
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
        singleLine = true,
        modifier = modifier,
    )
}

// 金额输入框：最多 2 位小数，带前缀
@Composable
fun MoneyField(value: String, onValueChange: (String) -> Unit, label: String, modifier: Modifier = Modifier) {
    // Same filtering as DecimalField but with at most 2 fraction digits and 18 characters. Typing
    // "12.345" is refused because "345" has 3 digits, so the field stays at "12.34".
    OutlinedTextField(
        value = value,
        onValueChange = { raw ->
            val cleaned = raw.filterIndexed { i, c -> c.isDigit() || c == '.' || (c == '-' && i == 0) }
            val dots = cleaned.count { it == '.' }
            if (dots <= 1 && cleaned.substringAfter('.', "").length <= 2 && cleaned.length <= 18) onValueChange(cleaned)
        },
        label = { Text(label) },
        prefix = { Text("¥") },
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
        singleLine = true,
        modifier = modifier,
    )
}

// 金额规范化："12" -> "12.00"，空串或无法解析时返回 null
fun normalizeMoney(raw: String): String? {
    if (raw.isBlank()) return null
    // Rounds half up to two places, so "12" gives "12.00" and "12.345" gives "12.35".
    // toPlainString avoids exponent output. Text that BigDecimal cannot parse, such as "abc" or
    // "-", throws and maps to null.
    return try { BigDecimal(raw.trim()).setScale(2, RoundingMode.HALF_UP).toPlainString() } catch (_: Exception) { null }
}

// 日期选择字段：只读文本 + 手绘日历选择器
@Composable
fun DateField(label: String, value: String, onPick: (String) -> Unit, modifier: Modifier = Modifier) {
    val sk = getSketch()
    // This is the only local state. The dialog leaves composition when it is false, so its
    // remembered month and selection start fresh on every opening.
    var show by remember { mutableStateOf(false) }
    Column(modifier = modifier.fillMaxWidth()) {
        Text(label, style = MaterialTheme.typography.labelLarge, color = sk.inkSoft, modifier = Modifier.padding(start = 4.dp, bottom = 5.dp))
        val shape = sketchShape(14.dp, 18.dp, 13.dp, 16.dp, 1.dp, 221)
        Row(
            modifier = Modifier.fillMaxWidth().sketchShadow(shape, 2.dp, sk.shadow.copy(alpha = sk.shadowStrength * 0.8f)).background(sk.card, shape).border(1.6.dp, sk.ink.copy(alpha = if (sk.dark) 0.32f else 0.55f), shape).padding(horizontal = 14.dp, vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // A blank value shows a faded placeholder instead of an empty row.
            Text(
                text = if (value.isBlank()) "未选择" else value,
                style = MaterialTheme.typography.bodyLarge,
                color = if (value.isBlank()) sk.inkSoft.copy(alpha = 0.6f) else sk.ink,
                modifier = Modifier.weight(1f),
            )
            TextButton(onClick = { show = true }, contentPadding = PaddingValues(horizontal = 10.dp, vertical = 2.dp)) { Text("选择") }
        }
    }
    if (show) {
        // The dialog receives the current value as its starting date. A pick first goes to the
        // caller, then closes the dialog; cancel closes it without calling onPick.
        CalendarDatePickerDialog(
            initial = value,
            onDismiss = { show = false },
            onPick = { picked -> onPick(picked); show = false },
        )
    }
}

// 手绘日历日期选择器：年月导航 + 6x7 日期网格，今日高亮
@Composable
fun CalendarDatePickerDialog(initial: String, onDismiss: () -> Unit, onPick: (String) -> Unit) {
    val sk = getSketch()
    val today = LocalDate.now()
    // 初始化：优先 initial，否则 today
    val initialDate = runCatching { LocalDate.parse(initial) }.getOrNull() ?: today
    // Both states are remembered without keys, so a change to initial while the dialog is open is
    // ignored. Moving between months leaves selected untouched.
    var displayMonth by remember { mutableStateOf(YearMonth.from(initialDate)) }
    var selected by remember { mutableStateOf(initialDate) }
    val shape = sketchShape(22.dp, 26.dp, 20.dp, 24.dp, 1.3.dp, 231)

    Dialog(onDismissRequest = onDismiss) {
        Column(
            modifier = Modifier.fillMaxWidth().sketchShadow(shape, 5.dp, sk.shadow.copy(alpha = if (sk.dark) 0.6f else 0.22f)).background(sk.card, shape).border(2.dp, sk.ink.copy(alpha = if (sk.dark) 0.4f else 0.75f), shape).padding(16.dp),
        ) {
            // 顶部：年月 + 导航
            Row(verticalAlignment = Alignment.CenterVertically, modifier = Modifier.fillMaxWidth()) {
                IconButton(onClick = { displayMonth = displayMonth.minusMonths(1) }) { Text("<") }
                Text(
                    text = "${displayMonth.year}年${displayMonth.monthValue}月",
                    style = MaterialTheme.typography.titleMedium,
                    color = sk.ink,
                    textAlign = TextAlign.Center,
                    modifier = Modifier.weight(1f),
                )
                IconButton(onClick = { displayMonth = displayMonth.plusMonths(1) }) { Text(">") }
            }
            // 星期头
            Row(modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp)) {
                for (w in listOf("一", "二", "三", "四", "五", "六", "日")) {
                    Text(w, style = MaterialTheme.typography.bodySmall, color = sk.inkSoft, textAlign = TextAlign.Center, modifier = Modifier.weight(1f))
                }
            }
            // 日期网格 6x7
            val firstDay = displayMonth.atDay(1)
            val firstDow = firstDay.dayOfWeek.value // 1..7（周一为 1）
            val daysInMonth = displayMonth.lengthOfMonth()
            // Six rows of seven give 42 cells. The latest a month can start is the seventh cell,
            // and 6 + 31 = 37, so every day of the longest month fits.
            for (week in 0 until 6) {
                Row(modifier = Modifier.fillMaxWidth().height(42.dp)) {
                    for (dow in 0 until 7) {
                        // The offset counts days from the first of the month. If the month starts
                        // on a Wednesday, firstDow is 3, so the first cell is 0 + 0 − 2 = −2,
                        // which is two days before the 1st, and the third cell is day 1.
                        val cellDay = firstDay.plusDays((week * 7 + dow - (firstDow - 1)).toLong())
                        // Cells from the previous or next month become empty boxes of the same
                        // weight, so the columns stay aligned under the weekday header.
                        val inMonth = YearMonth.from(cellDay) == displayMonth
                        val isSelected = cellDay == selected
                        if (!inMonth) {
                            Box(modifier = Modifier.weight(1f))
                        } else {
                            Box(
                                modifier = Modifier.weight(1f).fillMaxWidth().clickable { selected = cellDay },
                                contentAlignment = Alignment.Center,
                            ) {
                                // Only the selected day gets a filled circle, and its shape is
                                // seeded with the day number. Other days draw no background.
                                val bg = if (isSelected) MaterialTheme.colorScheme.primary else null
                                Box(modifier = Modifier.size(34.dp).then(if (bg != null) Modifier.background(bg, sketchCircle(cellDay.dayOfMonth)) else Modifier), contentAlignment = Alignment.Center) {
                                    Text(
                                        text = cellDay.dayOfMonth.toString(),
                                        style = MaterialTheme.typography.bodyMedium,
                                        color = when {
                                            // The order matters: when today is also selected, the
                                            // selected colors win over the today highlight.
                                            isSelected -> MaterialTheme.colorScheme.onPrimary
                                            cellDay == today -> MaterialTheme.colorScheme.primary // 今日高亮文字
                                            else -> sk.ink
                                        },
                                    )
                                }
                            }
                        }
                    }
                }
            }
            // 底部：今天 / 取消 / 确定
            Spacer(modifier = Modifier.height(8.dp))
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(10.dp), modifier = Modifier.fillMaxWidth()) {
                // Sets both the selection and the shown month, so the grid jumps to today even
                // when another month is on screen.
                TextButton(onClick = { selected = today; displayMonth = YearMonth.from(today) }) { Text("今天") }
                Spacer(modifier = Modifier.weight(1f))
                TextButton(onClick = onDismiss) { Text("取消") }
                // The date is returned in ISO form through LocalDate.toString, the same format
                // that initial is parsed from, so it parses again when the dialog reopens. Closing
                // the dialog is left to the caller's onPick.
                Button(onClick = { onPick(selected.toString()) }, contentPadding = PaddingValues(horizontal = 18.dp, vertical = 8.dp)) { Text("确定") }
            }
        }
    }
}
