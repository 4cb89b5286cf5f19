package com.oblevia.myapplication.ui.theme

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlin.math.sqrt
import kotlin.random.Random

/**
 * "Hand-sketched poster" visual language, composed of plain Compose primitives
 * and code-drawn outlines.
 *
 * - [sketchShape]: irregular "boxy" border radii, each corner slightly
 *   different, producing a raw hand-drawn edge that differs from a symmetric
 *   rounded rect.
 * - [sketchCircle]: a slightly jittered circle, like a hand-drawn
 *   sticker rather than a mathematical circle.
 * - [SketchPill]: the irregular border of a "pill stroke" button.
 * - [Modifier.sketchShadow] / [Modifier.sketchOutline]: duplicate the same
 *   irregular path for an offset shadow or an outline border, so the shadow
 *   sits flush against the real hand-drawn stroke.
 * - [Modifier.paperGrain] / [Modifier.ruledLines] / [Modifier.handLine] /
 *   [DrawScope.dashedLine]: paper grain and background details.
 * - [CheckMark] / [TapeStrip]: Canvas glyphs and sticker accessories.
 */

/** Pill-shaped sketch outline: very large corner radii with a small wobble. */
val SketchPill: Shape = SketchShape(
    topStart = 99.dp, topEnd = 99.dp, bottomEnd = 99.dp, bottomStart = 99.dp,
    wobble = 1.1.dp, seed = 31,
)

/**
 * Irregular shape built from the four corners of the box, starting with [topStart] and going clockwise.
 *
 * The fixed [seed] keeps the wobble stable and reproducible across recompositions.
 */
fun sketchShape(
    topStart: Dp = 18.dp,
    topEnd: Dp = 22.dp,
    bottomEnd: Dp = 16.dp,
    bottomStart: Dp = 20.dp,
    wobble: Dp = 1.2.dp,
    seed: Int = 17,
): Shape = SketchShape(topStart, topEnd, bottomEnd, bottomStart, wobble, seed)

/**
 * Hand-sketched circle with a 1.6dp wobble and a fixed [seed].
 */
fun sketchCircle(seed: Int = 5): Shape = SketchCircleShape(
    wobble = 1.6.dp, seed = seed,
)

/**
 * Paints a copy of [shape], filled with [color] and shifted by [offset] to the bottom right,
 * behind the content.
 */
fun Modifier.sketchShadow(shape: Shape, offset: Dp = 3.dp, color: Color): Modifier =
    drawBehind {
        val path = shape.createOutline(size, layoutDirection, this).asPathCompat()
        val o = offset.toPx()
        // The canvas translation persists for later draw calls in this scope, so it is undone in
        // the finally block even if drawing throws; otherwise the content drawn after it would
        // also be shifted.
        drawContext.canvas.translate(o, o)
        try {
            drawPath(path, color = color)
        } finally {
            drawContext.canvas.translate(-o, -o)
        }
    }

/**
 * Generic outlines already carry a path, while rounded and rectangular outlines must be rebuilt as
 * a Path so drawPath can handle every Shape.
 */
private fun Outline.asPathCompat(): Path = when (this) {
    is Outline.Generic -> path
    is Outline.Rounded -> Path().apply { addRoundRect(roundRect) }
    is Outline.Rectangle -> Path().apply { addRect(rect) }
}

/** Stroke of the same irregular path. */
fun Modifier.sketchOutline(shape: Shape, color: Color, width: Dp = 1.6.dp): Modifier =
    border(BorderStroke(width, color), shape)

/**
 * Microscale paper grain: random spots + a few short fibers from a fixed seed.
 */
fun Modifier.paperGrain(tint: Color, seed: Int = 7, strength: Float = 1f): Modifier =
    drawWithCache {
        // The generator is created inside the cache block, so every rebuild (for example after a
        // size change) replays the same seed and the grain does not shimmer.
        val rnd = Random(seed)
        // One dot per 520 px² of area, clamped to 40..900. For example, 400×600 px gives 461 dots,
        // while 200×100 px gives 38, which is raised to 40.
        val dotCount = (size.width * size.height / 520f).toInt().coerceIn(40, 900)
        val dots = ArrayList<Offset>(dotCount)
        val radii = ArrayList<Float>(dotCount)
        repeat(dotCount) {
            dots.add(Offset(rnd.nextFloat() * size.width, rnd.nextFloat() * size.height))
            // Dot radii fall between 0.35 and 1.3 px.
            radii.add(0.35f + rnd.nextFloat() * 0.95f)
        }
        val fibers = (0 until 18).map {
            val x = rnd.nextFloat() * size.width
            val y = rnd.nextFloat() * size.height
            // Fibers are 6–20 px long, and their far end drifts vertically by up to ±2 px.
            val len = 6f + rnd.nextFloat() * 14f
            val slope = (rnd.nextFloat() - 0.5f) * 4f
            Offset(x, y) to Offset(x + len, y + slope)
        }
        onDrawBehind {
            // Dot alpha scales the tint's alpha. With an opaque tint and strength 1, dots draw at
            // 0.35 alpha and fibers at half that, 0.175.
            val dot = tint.copy(alpha = tint.alpha * 0.35f * strength)
            dots.forEachIndexed { i, d -> drawCircle(dot, radius = radii[i], center = d) }
            val fiber = dot.copy(alpha = dot.alpha * 0.5f)
            fibers.forEach { (a, b) ->
                drawLine(fiber, a, b, strokeWidth = 0.7f)
            }
        }
    }

/** Background ruling: "notebook paper" horizontal lines. */
fun Modifier.ruledLines(tint: Color, spacing: Dp = 26.dp, topPadding: Dp = 0.dp): Modifier =
    drawWithCache {
        val sp = spacing.toPx()
        val top = topPadding.toPx()
        val h = size.height
        onDrawBehind {
            // Lines are drawn at top, top+sp, and so on, only while they stay above the height.
            // With h=100, sp=26 and top=0, that is y=0, 26, 52 and 78.
            var y = top
            while (y < h) {
                drawLine(tint, Offset(0f, y), Offset(size.width, y), strokeWidth = 1f)
                y += sp
            }
        }
    }

/**
 * Horizontal hand-drawn line across the middle; its ends drift slightly up or down,
 * driven by a fixed seed.
 */
fun Modifier.handLine(tint: Color, thickness: Dp = 1.4.dp, seed: Int = 13): Modifier =
    drawWithCache {
        val rnd = Random(seed)
        val w = size.width
        val mid = size.height / 2f
        val amp = 2f
        // (nextFloat − 0.5) × 2 keeps each end within ±1 px of the vertical middle.
        val end1 = mid + (rnd.nextFloat() - 0.5f) * amp
        val end2 = mid + (rnd.nextFloat() - 0.5f) * amp
        val stroke = thickness.toPx()
        onDrawBehind {
            val p = Path()
            p.moveTo(0f, end1)
            // The control points lean 1.2 px in opposite directions, giving a slight S-bend rather
            // than a straight chord.
            p.cubicTo(w * 0.3f, end1 - 1.2f, w * 0.7f, end2 + 1.2f, w, end2)
            drawPath(p, tint, style = Stroke(width = stroke))
        }
    }

/** Dashed-line primitive built from separate line segments. */
fun DrawScope.dashedLine(
    color: Color,
    start: Offset,
    end: Offset,
    dash: Float = 9f,
    gap: Float = 7f,
    strokeWidth: Float = 2f,
) {
    val dx = end.x - start.x
    val dy = end.y - start.y
    val len = sqrt(dx * dx + dy * dy)
    // A zero-length line would divide by zero when computing the unit direction.
    if (len <= 0f) return
    val ux = dx / len
    val uy = dy / len
    var t = 0f
    while (t < len) {
        // The final dash is clipped to the end. For len=40, dash=9 and gap=7, the segments are
        // 0–9, 16–25 and 32–40.
        val t2 = minOf(t + dash, len)
        val a = Offset(start.x + ux * t, start.y + uy * t)
        val b = Offset(start.x + ux * t2, start.y + uy * t2)
        drawLine(color, a, b, strokeWidth = strokeWidth)
        t = t2 + gap
    }
}

/** Hand-drawn check mark — 2 thick segments + round cap, used directly as a Canvas glyph. */
@Composable
fun CheckMark(color: Color, modifier: Modifier = Modifier, stroke: Dp = 2.4.dp) {
    Canvas(modifier = modifier, onDraw = {
        val w = size.width
        val h = size.height
        val path = Path().apply {
            moveTo(w * 0.16f, h * 0.55f)
            lineTo(w * 0.42f, h * 0.80f)
            lineTo(w * 0.86f, h * 0.22f)
        }
        drawPath(
            path,
            color,
            style = Stroke(width = stroke.toPx(), cap = StrokeCap.Round, join = StrokeJoin.Round),
        )
    })
}

/**
 * Tape sticker: a small strip with jagged edges, filled and outlined in [color],
 * slightly rotated through graphicsLayer.
 */
@Composable
fun TapeStrip(
    color: Color,
    modifier: Modifier = Modifier,
    width: Dp = 84.dp,
    height: Dp = 26.dp,
    rotation: Float = -4f,
) {
    Spacer(
        modifier
            .size(width, height)
            .graphicsLayer { rotationZ = rotation }
            .drawBehind {
                val w = size.width
                val h = size.height
                val path = Path().apply {
                    moveTo(0f, h * 0.18f)
                    lineTo(w * 0.36f, 0f)
                    lineTo(w * 0.68f, h * 0.12f)
                    lineTo(w, h * 0.04f)
                    lineTo(w * 0.96f, h * 0.86f)
                    lineTo(w * 0.60f, h)
                    lineTo(w * 0.30f, h * 0.90f)
                    lineTo(0f, h)
                    close()
                }
                // Both passes replace the color's own alpha: 0.85 for the fill and 0.35 for the 1
                // px edge.
                drawPath(path, color = color.copy(alpha = 0.85f))
                drawPath(path, color = color.copy(alpha = 0.35f), style = Stroke(width = 1f))
            },
    )
}
