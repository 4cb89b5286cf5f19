/*
 * Draws sticker-style replacements for the Material buttons, icon button, checkbox, outlined text
 * field, alert dialog and card, each with a solid offset shadow from sketchShadow and colors read
 * from the sketch theme accessor. TextButton, OutlinedButton and Button all go through the private
 * ButtonSurface, which picks fill, content, outline and shadow colors from a Tone. AlertDialog
 * wraps its button slots in LocalButtonTone, so a TextButton placed there turns Paper or Filled
 * without being told. Press feedback comes from a remembered MutableInteractionSource whose
 * pressed state drives short tweens that shrink the shadow and shift the surface.
 */
package com.oblevia.myapplication.ui.sketch

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ProvideTextStyle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.oblevia.myapplication.ui.theme.CheckMark
import com.oblevia.myapplication.ui.theme.sketch
import com.oblevia.myapplication.ui.theme.sketchCircle
import com.oblevia.myapplication.ui.theme.sketchOutline
import com.oblevia.myapplication.ui.theme.sketchShadow
import com.oblevia.myapplication.ui.theme.sketchShape

/**
 * 贴纸控件族：所有按钮 / 输入框 / 勾选框 / 弹窗卡片，
 * 都带实色偏移阴影 + 墨线描边；按钮与卡片另有按下"压纸"动画。
 */

/** 贴纸按钮的色调：Filled 主色实心、Paper 纸面、Ghost 无底无边无阴影。 */
enum class Tone { Filled, Paper, Ghost }

/** 按钮族色调：弹窗里 dismiss 按钮取 Paper、confirm 按钮取 Filled；为 null 时 TextButton 回落到 Paper。 */
internal val LocalButtonTone = compositionLocalOf<Tone?> { null }

/** 贴纸面的通用视觉：填色 / 墨边 / 阴影染色 / 按下动画 */
@Composable
private fun ButtonSurface(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    tone: Tone = Tone.Paper,
    contentPadding: PaddingValues = PaddingValues(horizontal = 14.dp, vertical = 8.dp),
    minHeight: Dp = 44.dp,
    shape: Shape = sketchShape(13.dp, 16.dp, 12.dp, 15.dp, 1.dp, 21),
    content: @Composable RowScope.() -> Unit
) {
    val sketch = sketch
    // Remembered so the same source survives recomposition; clickable reports presses into it and
    // collectIsPressedAsState turns them into state that drives both animations below.
    val source = remember { MutableInteractionSource() }
    val pressed by source.collectIsPressedAsState()
    // 按下进度驱动位移与轻微缩放
    val press by animateFloatAsState(
        targetValue = if (pressed && enabled) 1f else 0f,
        animationSpec = tween(90),
        label = "sticker press"
    )
    // 阴影厚度：Filled 最厚、Ghost 无阴影
    val shadowBase = when (tone) {
        // At full press a Filled button moves 3.5 dp right and 3.5 dp down, a Paper one 3 dp, and
        // a Ghost one stays put because its base is 0.
        Tone.Filled -> 3.5.dp
        Tone.Paper -> 3.dp
        Tone.Ghost -> 0.dp
    }
    // Runs on the same 90 ms tween as press, so the shadow shrinking to 0 and the face sliding by
    // shadowBase happen together.
    val shadow by animateDpAsState(
        targetValue = if (pressed) 0.dp else shadowBase,
        animationSpec = tween(90),
        label = "sticker shadow"
    )

    // 按 tone 预计算外观
    val fillColor = when (tone) {
        Tone.Filled -> MaterialTheme.colorScheme.primary
        Tone.Paper -> sketch.card
        Tone.Ghost -> Color.Unspecified
    }
    val contentColor = when (tone) {
        Tone.Filled -> MaterialTheme.colorScheme.onPrimary
        Tone.Paper -> sketch.ink
        Tone.Ghost -> MaterialTheme.colorScheme.primary
    }
    // 描边色：深色主题下墨线更淡
    val outlineColor = when (tone) {
        // Worked example: in a light theme a Filled outline is ink at 82% alpha, in a dark theme
        // 45%; Paper uses 72% and 35%.
        Tone.Filled -> sketch.ink.copy(alpha = if (sketch.dark) 0.45f else 0.82f)
        Tone.Paper -> sketch.ink.copy(alpha = if (sketch.dark) 0.35f else 0.72f)
        Tone.Ghost -> Color.Unspecified
    }
    // 实色阴影颜色：Paper 取主题阴影色并加深
    val shadowColor = when (tone) {
        Tone.Filled -> sketch.ink.copy(alpha = if (sketch.dark) 0.55f else 0.85f)
        // Alpha scales with the theme's shadow strength, e.g. a strength of 0.2 gives 0.26.
        Tone.Paper -> sketch.shadow.copy(alpha = sketch.shadowStrength * 1.3f)
        Tone.Ghost -> Color.Unspecified
    }

    // Modifier order matters: alpha comes first so disabled buttons fade shadow, fill and outline
    // together; graphicsLayer precedes sketchShadow so the shadow moves and scales with the face;
    // padding comes last so contentPadding sits inside the outline and the click area.
    Box(
        modifier = modifier
            .alpha(if (enabled) 1f else 0.42f)
            .heightIn(min = minHeight)
            .graphicsLayer {
                // press runs from 0 to 1, so halfway through the tween a Filled button is offset
                // by about 1.75 dp on each axis.
                translationX = press * shadowBase.toPx()
                translationY = press * shadowBase.toPx()
                // Full press shrinks the surface to 98.8% of its size, a barely visible squash on
                // top of the shift.
                scaleX = 1f - press * 0.012f
                scaleY = 1f - press * 0.012f
            }
            .sketchShadow(shape, shadow, shadowColor)
            .background(fillColor, shape)
            .then(
                if (tone == Tone.Ghost) Modifier
                else Modifier.sketchOutline(shape, outlineColor, if (tone == Tone.Filled) 2.dp else 1.7.dp)
            )
            .clickable(
                interactionSource = source,
                indication = null,
                enabled = enabled,
                role = Role.Button,
                onClick = onClick
            )
            .padding(contentPadding),
        contentAlignment = Alignment.Center
    ) {
        // Content color and labelLarge are provided here so Text and icons in the slot take them
        // without explicit arguments.
        CompositionLocalProvider(LocalContentColor provides contentColor) {
            ProvideTextStyle(MaterialTheme.typography.labelLarge) {
                Row(
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically,
                    content = content
                )
            }
        }
    }
}

/**
 * Lowest button variant, with a 40 dp minimum height and a tone taken from the surrounding
 * LocalButtonTone rather than from a parameter.
 */
@Composable
fun TextButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    contentPadding: PaddingValues = PaddingValues(horizontal = 14.dp, vertical = 6.dp),
    shape: Shape = sketchShape(12.dp, 15.dp, 11.dp, 14.dp, 0.9.dp, 23),
    content: @Composable RowScope.() -> Unit
) {
    // Outside a provider the value is null and the button is Paper; inside AlertDialog the same
    // call renders Paper in the dismiss slot and Filled in the confirm slot.
    val tone = LocalButtonTone.current ?: Tone.Paper
    ButtonSurface(onClick, modifier, enabled, tone, contentPadding, 40.dp, shape, content)
}

/**
 * Always Paper with a 46 dp minimum height; it ignores LocalButtonTone, so it stays Paper even in
 * the dialog's confirm slot.
 */
@Composable
fun OutlinedButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    shape: Shape = sketchShape(15.dp, 18.dp, 14.dp, 17.dp, 1.dp, 29),
    contentPadding: PaddingValues = PaddingValues(horizontal = 18.dp, vertical = 9.dp),
    content: @Composable RowScope.() -> Unit
) {
    ButtonSurface(onClick, modifier, enabled, Tone.Paper, contentPadding, 46.dp, shape, content)
}

/**
 * Always Filled with a 50 dp minimum height, the tallest of the three ButtonSurface variants (40,
 * 46, 50 dp).
 */
@Composable
fun Button(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    shape: Shape = sketchShape(16.dp, 20.dp, 15.dp, 18.dp, 1.dp, 37),
    contentPadding: PaddingValues = PaddingValues(horizontal = 22.dp, vertical = 11.dp),
    content: @Composable RowScope.() -> Unit
) {
    ButtonSurface(onClick, modifier, enabled, Tone.Filled, contentPadding, 50.dp, shape, content)
}

/**
 * Does not use ButtonSurface: a fixed 44 dp circular Paper-like sticker whose content is tinted
 * with the primary color instead of ink.
 */
@Composable
fun IconButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    content: @Composable () -> Unit
) {
    val sketch = sketch
    val source = remember { MutableInteractionSource() }
    val pressed by source.collectIsPressedAsState()
    // Only vertical travel is used here, 2 dp at full press, the same 2 dp the shadow gives up.
    val press by animateFloatAsState(
        targetValue = if (pressed && enabled) 1f else 0f,
        animationSpec = tween(90),
        label = "icon press"
    )
    val shadow by animateDpAsState(
        targetValue = if (pressed) 0.dp else 2.dp,
        animationSpec = tween(90),
        label = "icon shadow"
    )
    // Circle built by sketchCircle instead of a sketchShape, so icon buttons keep one outline
    // regardless of caller.
    val shape = sketchCircle(9)
    Box(
        modifier = modifier
            .size(44.dp)
            .graphicsLayer { translationY = press * 2.dp.toPx() }
            .sketchShadow(shape, shadow, sketch.shadow.copy(alpha = sketch.shadowStrength))
            .background(sketch.card, shape)
            .sketchOutline(shape, sketch.ink.copy(alpha = if (sketch.dark) 0.35f else 0.7f), 1.6.dp)
            .clickable(
                interactionSource = source,
                indication = null,
                enabled = enabled,
                role = Role.Button,
                onClick = onClick
            ),
        contentAlignment = Alignment.Center
    ) {
        CompositionLocalProvider(LocalContentColor provides MaterialTheme.colorScheme.primary) {
            ProvideTextStyle(MaterialTheme.typography.titleMedium) {
                // Inner 24 dp box centres the icon inside the 44 dp touch target.
                Box(modifier = Modifier.size(24.dp), contentAlignment = Alignment.Center) {
                    content()
                }
            }
        }
    }
}

/**
 * 手绘勾选框。
 */
@Composable
fun Checkbox(
    checked: Boolean,
    onCheckedChange: ((Boolean) -> Unit)?,
    modifier: Modifier = Modifier,
    enabled: Boolean = true
) {
    val sketch = sketch
    // 选中时填主色，未选中时为纸面色，动画 140 ms
    val fill = if (checked) MaterialTheme.colorScheme.primary else sketch.card
    // Fill colour is tweened over 140 ms so toggling blends between the primary colour and the
    // card colour instead of jumping.
    val fillAnim by animateColorAsState(fill, animationSpec = tween(140), label = "checkbox fill")
    // The mark fades over 160 ms, slightly longer than the fill, so it finishes appearing after
    // the background has changed.
    val iconAlpha by animateFloatAsState(
        targetValue = if (checked) 1f else 0f,
        animationSpec = tween(160),
        label = "checkbox mark"
    )
    val shape = sketchShape(7.dp, 9.dp, 6.dp, 8.dp, 0.8.dp, 41)

    // 点击区域 44 dp，视觉框实际上是 26 dp
    val source = remember { MutableInteractionSource() }
    // Click is disabled when onCheckedChange is null, which makes the box display-only; a click
    // reports !checked and stores nothing, so the caller must pass the new value back as checked
    // or the box will not change.
    Box(
        modifier = modifier
            .size(44.dp)
            .clickable(
                interactionSource = source,
                indication = null,
                enabled = enabled && onCheckedChange != null,
                role = Role.Checkbox,
                onClick = { onCheckedChange?.invoke(!checked) }
            ),
        contentAlignment = Alignment.Center
    ) {
        // 视觉框：贴纸阴影 + 填色 + 墨线描边
        Box(
            modifier = Modifier
                .size(26.dp)
                .sketchShadow(shape, 2.dp, sketch.shadow.copy(alpha = sketch.shadowStrength * 0.8f))
                .background(fillAnim, shape)
                .sketchOutline(shape, sketch.ink.copy(alpha = if (sketch.dark) 0.4f else 0.75f), 1.6.dp),
            contentAlignment = Alignment.Center
        ) {
            // Skips composing the mark once it has nearly faded out; after unchecking it stays
            // composed until the alpha drops under 0.01.
            if (iconAlpha > 0.01f) {
                // onPrimary is used because the mark only shows over the primary fill of a checked
                // box.
                CheckMark(
                    MaterialTheme.colorScheme.onPrimary,
                    Modifier.size(18.dp).alpha(iconAlpha),
                    2.2.dp
                )
            }
        }
    }
}

/**
 * 贴纸输入框 —— 墨线描边 + 偏移实色阴影，焦点/错误时加粗描边并染色阴影，可选前后图标位。
 */
@Composable
fun OutlinedTextField(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    readOnly: Boolean = false,
    textStyle: TextStyle = MaterialTheme.typography.bodyLarge,
    label: @Composable (() -> Unit)? = null,
    placeholder: @Composable (() -> Unit)? = null,
    leadingIcon: @Composable (() -> Unit)? = null,
    trailingIcon: @Composable (() -> Unit)? = null,
    supportingText: @Composable (() -> Unit)? = null,
    isError: Boolean = false,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    singleLine: Boolean = false,
    maxLines: Int = if (singleLine) 1 else Int.MAX_VALUE,
    minLines: Int = 1,
    shape: Shape = sketchShape(14.dp, 18.dp, 13.dp, 16.dp, 1.dp, 53),
    prefix: @Composable (() -> Unit)? = null
) {
    val sketch = sketch
    // Passed to BasicTextField below as its interactionSource, so focused reflects the inner
    // field's focus.
    val source = remember { MutableInteractionSource() }
    val focused by source.collectIsFocusedAsState()

    // 边框色优先级：错误色 > 焦点色 > 默认墨线
    val borderTone = when {
        isError -> MaterialTheme.colorScheme.error
        focused -> MaterialTheme.colorScheme.primary
        else -> sketch.ink.copy(alpha = if (sketch.dark) 0.32f else 0.55f)
    }
    val borderColor by animateColorAsState(
        borderTone,
        animationSpec = tween(140),
        label = "field border"
    )
    // Shadow doubles from 1.5 dp to 3 dp whenever the field is focused or in error, in step with
    // the thicker border.
    val shadowDp by animateDpAsState(
        targetValue = if (focused || isError) 3.dp else 1.5.dp,
        animationSpec = tween(140),
        label = "field shadow"
    )

    // 阴影同样跟随错误色 / 焦点色
    val shadowTone = when {
        // Error and focus shadows use a fixed 22% alpha instead of the theme's shadow strength.
        isError -> MaterialTheme.colorScheme.error.copy(alpha = 0.22f)
        focused -> MaterialTheme.colorScheme.primary.copy(alpha = 0.22f)
        else -> sketch.shadow.copy(alpha = sketch.shadowStrength * 0.75f)
    }

    // fillMaxWidth is chained after the caller's modifier, so the field always takes the full
    // width it is allowed.
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Label sits above the box, not inside it, and turns the error colour together with the
        // border.
        if (label != null) {
            CompositionLocalProvider(
                LocalContentColor provides if (isError) MaterialTheme.colorScheme.error else sketch.inkSoft
            ) {
                ProvideTextStyle(MaterialTheme.typography.labelMedium) {
                    Box(modifier = Modifier.padding(start = 4.dp, bottom = 5.dp)) { label() }
                }
            }
        }
        // Uses a plain border rather than sketchOutline; width goes from 1.6 dp to 2.1 dp when
        // focused or in error, while the colour animates separately.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .sketchShadow(shape, shadowDp, shadowTone)
                .background(sketch.card, shape)
                .border(BorderStroke(if (focused || isError) 2.1.dp else 1.6.dp, borderColor), shape)
                .padding(horizontal = 14.dp, vertical = 12.dp)
        ) {
            // 输入框主体：中部 weight(1f) 留给 BasicTextField
            Row(verticalAlignment = Alignment.CenterVertically) {
                if (leadingIcon != null) {
                    CompositionLocalProvider(LocalContentColor provides sketch.inkSoft) {
                        Box(modifier = Modifier.padding(end = 10.dp)) { leadingIcon() }
                    }
                }
                if (prefix != null) {
                    CompositionLocalProvider(LocalContentColor provides sketch.inkSoft) {
                        ProvideTextStyle(textStyle) { Box(modifier = Modifier.padding(end = 4.dp)) { prefix() } }
                    }
                }
                // Placeholder and text field share this Box; the placeholder is composed first, so
                // the field draws over it and still receives all input.
                Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.CenterStart) {
                    // The placeholder disappears on the first character typed, not on focus, and
                    // returns when the value is emptied.
                    if (value.isEmpty() && placeholder != null) {
                        CompositionLocalProvider(LocalContentColor provides sketch.inkSoft.copy(alpha = 0.55f)) {
                            ProvideTextStyle(textStyle) { placeholder() }
                        }
                    }
                    // Text colour is forced to sketch.ink, so any colour in the caller's textStyle
                    // is replaced; the cursor uses the primary colour.
                    BasicTextField(
                        value = value,
                        onValueChange = onValueChange,
                        modifier = Modifier.fillMaxWidth(),
                        enabled = enabled,
                        readOnly = readOnly,
                        textStyle = textStyle.copy(color = sketch.ink),
                        keyboardOptions = keyboardOptions,
                        keyboardActions = keyboardActions,
                        singleLine = singleLine,
                        maxLines = maxLines,
                        minLines = minLines,
                        visualTransformation = visualTransformation,
                        interactionSource = source,
                        cursorBrush = SolidColor(MaterialTheme.colorScheme.primary)
                    )
                }
                // Trailing icon follows the weighted text area, so it stays at the right edge
                // however long the text is.
                if (trailingIcon != null) {
                    CompositionLocalProvider(LocalContentColor provides sketch.inkSoft) {
                        Box(modifier = Modifier.padding(start = 8.dp)) { trailingIcon() }
                    }
                }
            }
        }
        // Supporting text sits under the box and uses the error colour when isError, like the
        // label.
        if (supportingText != null) {
            CompositionLocalProvider(
                LocalContentColor provides if (isError) MaterialTheme.colorScheme.error else sketch.inkSoft
            ) {
                ProvideTextStyle(MaterialTheme.typography.bodySmall) {
                    Box(modifier = Modifier.padding(start = 6.dp, top = 5.dp)) {
                        supportingText()
                    }
                }
            }
        }
    }
}

/**
 * 贴纸弹窗 —— 纸面卡片 + 2 dp 墨线描边 + 实色偏移阴影，与页面其他贴纸卡片视觉对齐。
 */
@Composable
fun AlertDialog(
    onDismissRequest: () -> Unit,
    confirmButton: @Composable () -> Unit,
    modifier: Modifier = Modifier,
    dismissButton: @Composable (() -> Unit)? = null,
    title: @Composable (() -> Unit)? = null,
    text: @Composable (() -> Unit)? = null,
    properties: DialogProperties = DialogProperties(),
    dismiss: @Composable (() -> Unit)? = dismissButton
) {
    val sketch = sketch
    // The modifier is applied to the card Column inside the dialog window, not to the window
    // itself.
    Dialog(onDismissRequest = onDismissRequest, properties = properties) {
        val shape = sketchShape(24.dp, 28.dp, 22.dp, 26.dp, 1.4.dp, 61)
        // Card width is capped at 420 dp; on narrower windows the Dialog's own width rules apply.
        Column(
            modifier = modifier
                .widthIn(max = 420.dp)
                .sketchShadow(shape, 5.dp, sketch.shadow.copy(alpha = if (sketch.dark) 0.6f else 0.22f))
                .background(sketch.card, shape)
                .border(BorderStroke(2.dp, sketch.ink.copy(alpha = if (sketch.dark) 0.4f else 0.8f)), shape)
                .padding(horizontal = 22.dp, vertical = 20.dp)
        ) {
            // The 6 dp spacer is added only with a title, so text-only dialogs start flush at the
            // top padding.
            if (title != null) {
                CompositionLocalProvider(LocalContentColor provides sketch.ink) {
                    ProvideTextStyle(MaterialTheme.typography.titleLarge) { title() }
                }
                Spacer(Modifier.height(6.dp))
            }
            if (text != null) {
                CompositionLocalProvider(LocalContentColor provides sketch.inkSoft) {
                    ProvideTextStyle(MaterialTheme.typography.bodyMedium) { text() }
                }
            }
            // This 18 dp gap is always added, even when neither title nor text is given.
            Spacer(Modifier.height(18.dp))
            // 按钮靠右排列：dismiss 走纸本色，confirm 走主色
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(10.dp, Alignment.End),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // dismiss defaults to dismissButton, so either parameter fills this slot; when
                // both are passed, dismiss is used.
                if (dismiss != null) {
                    CompositionLocalProvider(LocalButtonTone provides Tone.Paper) { dismiss() }
                }
                // Confirm is placed last, so with spacedBy aligned to End it sits at the far right
                // and dismiss sits to its left.
                CompositionLocalProvider(LocalButtonTone provides Tone.Filled) { confirmButton() }
            }
        }
    }
}

/**
 * 可复用的墨边贴纸卡片 —— 背景色默认取 sketch.card、描边默认取 sketch.ink，
 * 实色偏移阴影取 sketch.shadow，阴影距离由 [elevation] 控制。
 */
@Composable
fun SketchCard(
    modifier: Modifier = Modifier,
    shape: Shape = sketchShape(20.dp, 24.dp, 18.dp, 22.dp, 1.3.dp, 71),
    fill: Color? = null,
    borderColor: Color? = null,
    elevation: Dp = 3.dp,
    rotation: Float = 0f,
    onClick: (() -> Unit)? = null,
    contentPadding: PaddingValues = PaddingValues(16.dp),
    content: @Composable ColumnScope.() -> Unit
) {
    val sketch = sketch
    // A null fill or border falls back to theme colours, letting callers override just one of
    // them.
    val resolvedFill = fill ?: sketch.card
    val resolvedBorder = borderColor ?: sketch.ink.copy(alpha = if (sketch.dark) 0.30f else 0.62f)
    val source = remember { MutableInteractionSource() }
    // Without onClick no clickable is attached, so nothing reports to this source and the card
    // never moves or loses its shadow.
    val pressed by source.collectIsPressedAsState()
    val press by animateFloatAsState(
        targetValue = if (pressed && onClick != null) 1f else 0f,
        animationSpec = tween(110),
        label = "card press"
    )
    // The shadow animates from elevation to 0 when pressed, e.g. 3 dp to 0 over 110 ms with the
    // default elevation.
    val shadowAnim by animateDpAsState(
        targetValue = if (pressed) 0.dp else elevation,
        animationSpec = tween(110),
        label = "card shadow"
    )

    // Rotation is applied in the same layer before the shadow, so the shadow rotates with the
    // card. The 3 dp press travel is fixed and does not follow elevation.
    Column(
        modifier = modifier
            .graphicsLayer {
                this.rotationZ = rotation
                translationY = press * 3.dp.toPx()
            }
            .sketchShadow(shape, shadowAnim, sketch.shadow.copy(alpha = sketch.shadowStrength))
            .background(resolvedFill, shape)
            .border(BorderStroke(1.8.dp, resolvedBorder), shape)
            .then(
                if (onClick != null) {
                    Modifier.clickable(
                        interactionSource = source,
                        indication = null,
                        role = Role.Button,
                        onClick = onClick
                    )
                } else {
                    Modifier
                }
            )
            .padding(contentPadding),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        content = content
    )
}
