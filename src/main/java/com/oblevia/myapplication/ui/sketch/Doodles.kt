/*
 * Draws a fixed set of line-art glyphs with Compose and wraps them for use as form-field icons and
 * badges. DoodleIcon picks an ink colour, asks doodlePath for a fresh Path laid out on a 24-unit
 * grid, copies and scales it to the canvas, then optionally fills it before stroking it.
 * componentDoodle turns a component kind string into a Doodle. DoodleBadge places a DoodleIcon in
 * the centre of a sized, shaped, coloured box. No state is shared between calls, and the path is
 * rebuilt on every draw pass.
 */
package com.oblevia.myapplication.ui.sketch

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material3.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Matrix
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.takeOrElse
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlin.math.cos
import kotlin.math.sin

import com.oblevia.myapplication.ui.theme.sketchShape

/**
 * Hand-drawn line icons, tinted wherever they're used.
 *
 * Coordinates are authored on a 24×24 grid and scaled to the request size, so a doodle looks identical at
 * 14dp or 96dp.
 */

/** The drawn glyphs, one for each branch of [doodlePath]. */
enum class Doodle {
    /**
     * Each constant needs its own branch in doodlePath's when; without one it has no shape of its
     * own.
     */
    Calendar, Receipt, House, Gear, Skull, Heart, Star, Sparkle, Pencil, Plus, ChevronLeft, ChevronRight,
    ArrowLeft, Photo, Doc, Tag, Book, Coin, Clock, Check, Trash, Hash, Toggle, Grip,
}

/**
 * Draws one glyph into whatever size the modifier gives, or into the size set by the size
 * parameter. The stroke width stays fixed in dp, so only the shape scales with the canvas and the
 * line weight does not.
 */
@Composable
fun DoodleIcon(
    kind: Doodle,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    strokeWidth: Dp = 2.dp,
    /** When set, the shape is filled behind the stroke. */
    fill: Color? = null,
    /** Same as [color], for callers that name it so. */
    tint: Color = Color.Unspecified,
    /** When set, the icon's size. */
    size: Dp = Dp.Unspecified,
) {
    // The colour is resolved here, during composition, because LocalContentColor can't be read
    // inside the draw lambda. A specified color wins, then tint, then the content colour: with
    // color Unspecified and tint red, the ink is red.
    val ink = if (color == Color.Unspecified) tint.takeOrElse { LocalContentColor.current } else color
    Canvas(if (size == Dp.Unspecified) modifier else modifier.size(size)) {
        // The grid is scaled by the shorter side so the whole 24×24 glyph fits. For example, a
        // 48×30 px canvas gives 30 / 24 = 1.25 px per unit, so the glyph spans 30×30 px.
        val unit = this.size.minDimension / 24f
        // This width is not multiplied by unit, so 2.dp draws the same thickness on a 14dp icon as
        // on a 96dp one.
        val strokePx = strokeWidth.toPx()
        val style = Stroke(
            width = strokePx,
            cap = StrokeCap.Round,
            join = StrokeJoin.Round,
        )
        // doodlePath returns a new Path for each call, so the copy below never touches a shared
        // object.
        val source = doodlePath(kind)
        // Copy the 24×24 path and scale it to the canvas.
        val path = Path().apply {
            addPath(source)
            // The scale is taken about the origin with no translation, so on a non-square canvas
            // the glyph sits at the top-left rather than being centred.
            transform(Matrix().apply { scale(unit, unit) })
        }
        // The fill is drawn first so that the stroke lies over its edge. Only closed subpaths
        // enclose area, so glyphs made of open strokes, such as Plus or Grip, get little or no
        // visible fill.
        if (fill != null) drawPath(path, fill)
        drawPath(path, ink, style = style)
    }
}

/** Maps a component's string-typed kind to the matching doodle, falling back to Tag for unknown kinds. */
fun componentDoodle(key: String?): Doodle = when (key) {
    "money.amount" -> Doodle.Coin
    "date.local" -> Doodle.Calendar
    "number.integer" -> Doodle.Hash
    "number.decimal" -> Doodle.Hash
    "text.single" -> Doodle.Pencil
    "text.multiline" -> Doodle.Pencil
    "boolean.switch" -> Doodle.Toggle
    "file.photo" -> Doodle.Photo
    "file.generic" -> Doodle.Doc
    else -> Doodle.Tag
}

/**
 * Builds the outline in 24×24 grid units, with each subpath started by moveTo. Round caps turn
 * very short segments into dots, which several glyphs use for details such as holes, eyes and day
 * markers.
 */
private fun doodlePath(kind: Doodle): Path {
    val p = Path()
    when (kind) {
        Doodle.Calendar -> {
            // rounded page
            p.moveTo(3f, 7.2f); p.lineTo(3f, 19.2f); p.quadraticTo(3f, 21f, 5f, 21f)
            p.lineTo(19f, 21f); p.quadraticTo(21f, 21f, 21f, 19.2f)
            p.lineTo(21f, 7f); p.quadraticTo(21f, 5.1f, 19f, 5.2f)
            p.lineTo(5f, 5.2f); p.quadraticTo(3.1f, 5.1f, 3f, 7.2f); p.close()
            // header line and rings
            p.moveTo(3.2f, 9.6f); p.lineTo(20.8f, 9.4f)
            p.moveTo(8f, 2.6f); p.lineTo(8.2f, 6.4f)
            p.moveTo(16f, 2.4f); p.lineTo(15.8f, 6.4f)
            // day dots
            p.moveTo(7.4f, 13f); p.lineTo(7.4f, 13.5f)
            p.moveTo(11.7f, 13f); p.lineTo(11.7f, 13.5f)
            p.moveTo(16f, 13f); p.lineTo(16f, 13.5f)
            p.moveTo(7.4f, 17f); p.lineTo(7.4f, 17.5f)
            p.moveTo(11.7f, 17f); p.lineTo(11.7f, 17.5f)
        }
        Doodle.Receipt -> {
            // a curled slip with a tear
            p.moveTo(5.6f, 3.2f); p.lineTo(18.4f, 3.4f); p.lineTo(18.3f, 21.3f)
            p.lineTo(16.2f, 19.9f); p.lineTo(14.1f, 21.4f); p.lineTo(12f, 19.9f)
            p.lineTo(9.9f, 21.4f); p.lineTo(7.8f, 19.9f); p.lineTo(5.5f, 21.3f); p.close()
            // ruled lines
            p.moveTo(8.7f, 8f); p.lineTo(15.4f, 8f)
            p.moveTo(8.7f, 12f); p.lineTo(15.4f, 12.1f)
            p.moveTo(8.7f, 16f); p.lineTo(12.7f, 16.1f)
        }
        Doodle.House -> {
            // roof, walls, door
            p.moveTo(3.6f, 10.4f); p.lineTo(12f, 3.4f); p.lineTo(20.4f, 10.4f)
            p.moveTo(5.6f, 9.2f); p.lineTo(5.6f, 18.6f); p.quadraticTo(5.6f, 20.6f, 7.6f, 20.6f)
            p.lineTo(16.4f, 20.6f); p.quadraticTo(18.4f, 20.6f, 18.4f, 18.6f); p.lineTo(18.4f, 9.2f)
            p.moveTo(9.8f, 20.6f); p.lineTo(9.8f, 15.4f); p.lineTo(14.2f, 15.4f); p.lineTo(14.2f, 20.6f)
        }
        Doodle.Gear -> {
            // a ring with eight teeth sketched as short spokes
            for (i in 0 until 8) {
                // a steps by π/4 for i = 0..7, so the eight spokes point every 45°. For i = 0, a
                // spoke runs from (17.6, 12) out to (20.4, 12).
                val a = Math.PI / 4.0 * i
                val x = 12.0 + 5.6f * cos(a)
                val y = 12.0 + 5.6f * sin(a)
                p.moveTo(x.toFloat(), y.toFloat())
                p.lineTo((12.0 + 8.4f * cos(a)).toFloat(), (12.0 + 8.4f * sin(a)).toFloat())
            }
            // The outer ring has radius 4.6 about (12, 12), just inside the spokes' inner radius
            // of 5.6, which leaves a one-unit gap. The next oval is the hub, with radius 1.6.
            p.addOval(Rect(7.4f, 7.4f, 16.6f, 16.6f))
            p.addOval(Rect(10.4f, 10.4f, 13.6f, 13.6f))
        }
        // The head is one closed outline made of cubics down to a jaw with rounded corners. The
        // open strokes inside it form the teeth, eyes and nose.
        Doodle.Skull -> {
            p.moveTo(12f, 2.9f)
            p.cubicTo(6.7f, 2.9f, 4.3f, 6.4f, 4.3f, 10.6f)
            p.cubicTo(4.3f, 13.7f, 6f, 15.1f, 6.6f, 16.3f)
            p.lineTo(6.6f, 19.4f)
            p.quadraticTo(6.6f, 21f, 8.4f, 21f)
            p.lineTo(15.6f, 21f)
            p.quadraticTo(17.4f, 21f, 17.4f, 19.4f)
            p.lineTo(17.4f, 16.3f)
            p.cubicTo(18f, 15.1f, 19.7f, 13.7f, 19.7f, 10.6f)
            p.cubicTo(19.7f, 6.4f, 17.3f, 2.9f, 12f, 2.9f)
            p.close()
            // teeth, just two ticks
            p.moveTo(9.4f, 19.8f); p.lineTo(9.4f, 17.3f)
            p.moveTo(14.6f, 19.8f); p.lineTo(14.6f, 17.3f)
            // eyes
            p.moveTo(9.2f, 9.6f); p.lineTo(9.6f, 10f)
            p.moveTo(14.8f, 9.6f); p.lineTo(14.4f, 10f)
            p.moveTo(11.4f, 13.4f); p.lineTo(12f, 14.4f); p.lineTo(12.6f, 13.4f)
        }
        // Three cubics run up each side, mirrored about x = 12 (6.4 ↔ 17.6). The path starts and
        // ends at the bottom tip (12, 20.4) and dips to (12, 7) between the lobes.
        Doodle.Heart -> {
            p.moveTo(12f, 20.4f)
            p.cubicTo(6.4f, 16.4f, 3.4f, 13.2f, 3.4f, 9.6f)
            p.cubicTo(3.4f, 6.6f, 5.6f, 4.5f, 8.2f, 4.5f)
            p.cubicTo(10f, 4.5f, 11.4f, 5.6f, 12f, 7f)
            p.cubicTo(12.6f, 5.6f, 14f, 4.5f, 15.8f, 4.5f)
            p.cubicTo(18.4f, 4.5f, 20.6f, 6.6f, 20.6f, 9.6f)
            p.cubicTo(20.6f, 13.2f, 17.6f, 16.4f, 12f, 20.4f)
            p.close()
        }
        Doodle.Star -> {
            // The path alternates outer points and inner corners, ten vertices in all, and is
            // closed back to the top point.
            p.moveTo(12f, 3.2f); p.lineTo(14.6f, 9.2f); p.lineTo(21f, 9.9f)
            p.lineTo(16.2f, 14.2f); p.lineTo(17.6f, 20.6f); p.lineTo(12f, 17.4f)
            p.lineTo(6.4f, 20.6f); p.lineTo(7.8f, 14.2f); p.lineTo(3f, 9.9f)
            p.lineTo(9.4f, 9.2f); p.close()
        }
        Doodle.Sparkle -> {
            // Each quadratic's control point sits near the centre, which pulls the edges inward
            // into a four-pointed star.
            p.moveTo(12f, 2.6f)
            p.quadraticTo(13.4f, 9.4f, 21.4f, 12f)
            p.quadraticTo(13.4f, 14.6f, 12f, 21.4f)
            p.quadraticTo(10.6f, 14.6f, 2.6f, 12f)
            p.quadraticTo(10.6f, 9.4f, 12f, 2.6f)
            p.close()
        }
        Doodle.Pencil -> {
            // The closed body has its tip at (4, 20) and a rounded far end. The separate stroke
            // below crosses the body near that end.
            p.moveTo(4f, 20f); p.lineTo(5.2f, 15.6f); p.lineTo(16f, 4.8f)
            p.quadraticTo(17.4f, 3.4f, 18.8f, 4.8f)
            p.quadraticTo(20.2f, 6.2f, 18.8f, 7.6f)
            p.lineTo(8f, 18.4f); p.close()
            p.moveTo(14.6f, 6.2f); p.lineTo(17.4f, 9f)
        }
        Doodle.Plus -> {
            p.moveTo(12f, 4.6f); p.lineTo(12f, 19.4f)
            p.moveTo(4.6f, 12f); p.lineTo(19.4f, 12f)
        }
        // The two chevrons mirror each other about x = 12: 14.6 ↔ 9.4 and 8.4 ↔ 15.6.
        Doodle.ChevronLeft -> { p.moveTo(14.6f, 5f); p.lineTo(8.4f, 12f); p.lineTo(14.6f, 19f) }
        Doodle.ChevronRight -> { p.moveTo(9.4f, 5f); p.lineTo(15.6f, 12f); p.lineTo(9.4f, 19f) }
        // The shaft and the head are two separate subpaths, so they overlap only where both reach
        // the left end.
        Doodle.ArrowLeft -> { p.moveTo(19.4f, 12f); p.lineTo(4.6f, 12f); p.moveTo(10.4f, 5.6f); p.lineTo(4f, 12f); p.lineTo(10.4f, 18.4f) }
        Doodle.Photo -> {
            // The frame comes first, then a zig-zag horizon, then a short segment that round caps
            // turn into a dot.
            p.moveTo(3.4f, 5.6f); p.lineTo(20.6f, 5.4f); p.lineTo(20.4f, 18.6f); p.lineTo(3.6f, 18.8f); p.close()
            p.moveTo(3.8f, 15.4f); p.lineTo(9f, 10.4f); p.lineTo(13.4f, 14.4f); p.lineTo(16.4f, 11.6f); p.lineTo(20.2f, 15.2f)
            p.moveTo(16.2f, 8.6f); p.lineTo(16.5f, 8.9f)
        }
        Doodle.Doc -> {
            // The outline skips the top-right corner from (14.4, 2.6) to (18.4, 6.6). The next
            // subpath draws the fold line across that corner.
            p.moveTo(6f, 2.8f); p.lineTo(14.4f, 2.6f); p.lineTo(18.4f, 6.6f); p.lineTo(18.2f, 21.2f); p.lineTo(6.2f, 21.2f); p.close()
            p.moveTo(14.2f, 2.8f); p.lineTo(14.2f, 6.8f); p.lineTo(18.2f, 6.8f)
            p.moveTo(8.6f, 12f); p.lineTo(15.6f, 12f)
            p.moveTo(8.6f, 15.6f); p.lineTo(15.6f, 15.6f)
            p.moveTo(8.6f, 19f); p.lineTo(12.6f, 19f)
        }
        Doodle.Tag -> {
            // The outline is rounded at the top-left and comes to a rounded point at the lower
            // right. The short segment after it draws a hole.
            p.moveTo(3.6f, 5.2f); p.quadraticTo(3.6f, 3.6f, 5.2f, 3.6f); p.lineTo(11f, 3.6f); p.lineTo(20.4f, 12.4f)
            p.quadraticTo(21.2f, 13.2f, 20.4f, 14f); p.lineTo(14f, 20.4f); p.quadraticTo(13.2f, 21.2f, 12.4f, 20.4f)
            p.lineTo(3.6f, 11.4f); p.close()
            p.moveTo(7.4f, 7.2f); p.lineTo(7.7f, 7.6f)
        }
        Doodle.Book -> {
            // The cover dips to 5.6 at the top and 18.8 at the bottom in the middle, and the spine
            // line joins those two points.
            p.moveTo(4.4f, 4.8f); p.lineTo(4.4f, 19.6f); p.quadraticTo(4.4f, 20.4f, 5.4f, 20.2f)
            p.lineTo(12f, 18.8f); p.lineTo(18.6f, 20.2f); p.quadraticTo(19.6f, 20.4f, 19.6f, 19.6f)
            p.lineTo(19.6f, 4.8f); p.quadraticTo(19.6f, 4f, 18.6f, 4.2f)
            p.lineTo(12f, 5.6f); p.lineTo(5.4f, 4.2f); p.quadraticTo(4.4f, 4f, 4.4f, 4.8f); p.close()
            p.moveTo(12f, 5.6f); p.lineTo(12f, 18.8f)
        }
        Doodle.Coin -> {
            // The two circles share the centre (12, 12), with radii 8.4 and 4.8.
            p.addOval(Rect(3.6f, 3.6f, 20.4f, 20.4f))
            p.addOval(Rect(7.2f, 7.2f, 16.8f, 16.8f))
        }
        Doodle.Clock -> {
            p.addOval(Rect(3.4f, 3.4f, 20.6f, 20.6f))
            // The hands are one polyline: up to (12, 7.2), back to the centre, then out to the
            // lower right.
            p.moveTo(12f, 7.2f); p.lineTo(12f, 12.4f); p.lineTo(15.8f, 14.4f)
        }
        Doodle.Check -> { p.moveTo(4.4f, 12.4f); p.lineTo(9.6f, 17.8f); p.lineTo(19.6f, 6.4f) }
        Doodle.Trash -> {
            // The glyph is built in this order: a lid line, a handle above it, an open body with
            // rounded bottom corners, and two inner ribs.
            p.moveTo(4.6f, 6.6f); p.lineTo(19.4f, 6.4f)
            p.moveTo(9.4f, 6.2f); p.lineTo(9.6f, 3.6f); p.lineTo(14.4f, 3.4f); p.lineTo(14.6f, 6.2f)
            p.moveTo(6.4f, 7.4f); p.lineTo(7.4f, 19.6f); p.quadraticTo(7.6f, 21f, 9f, 21f)
            p.lineTo(15f, 21f); p.quadraticTo(16.4f, 21f, 16.6f, 19.6f); p.lineTo(17.6f, 7.4f)
            p.moveTo(10.4f, 11f); p.lineTo(10.4f, 17.4f)
            p.moveTo(13.6f, 11f); p.lineTo(13.6f, 17.4f)
        }
        Doodle.Hash -> {
            p.moveTo(9.4f, 4.4f); p.lineTo(8.2f, 19.6f)
            p.moveTo(15.4f, 4.4f); p.lineTo(14.2f, 19.6f)
            p.moveTo(4.6f, 9.4f); p.lineTo(19.4f, 9.2f)
            p.moveTo(4.2f, 14.8f); p.lineTo(19f, 14.6f)
        }
        Doodle.Toggle -> {
            // The pill spans 4.4 to 19.6 across, with ends of radius 5.4. The knob, centred at
            // (15.5, 10.5) with radius 2.1, sits in the right half.
            p.moveTo(4.4f, 12f)
            p.quadraticTo(4.4f, 6.6f, 9.8f, 6.6f)
            p.lineTo(14.2f, 6.6f)
            p.quadraticTo(19.6f, 6.6f, 19.6f, 12f)
            p.quadraticTo(19.6f, 17.4f, 14.2f, 17.4f)
            p.lineTo(9.8f, 17.4f)
            p.quadraticTo(4.4f, 17.4f, 4.4f, 12f)
            p.close()
            p.addOval(Rect(13.4f, 8.4f, 17.6f, 12.6f))
        }
        Doodle.Grip -> {
            // Three lines are spaced 3.6 units apart, with the middle one on the centre line.
            p.moveTo(8f, 8.4f); p.lineTo(16f, 8.4f)
            p.moveTo(8f, 12f); p.lineTo(16f, 12f)
            p.moveTo(8f, 15.6f); p.lineTo(16f, 15.6f)
        }
    }
    return p
}

/** A small tile with a doodle glyph centred on a coloured background. */
@Composable
fun DoodleBadge(
    kind: Doodle,
    tint: Color,
    background: Color,
    modifier: Modifier = Modifier,
    size: Dp = 46.dp,
    iconSize: Dp = 26.dp,
    shape: Shape = sketchShape(14.dp, 17.dp, 13.dp, 16.dp),
) {
    // The background is clipped to the shape, but the icon is not clipped. With the defaults, the
    // 26dp icon leaves a 10dp margin on each side of the 46dp tile.
    Box(modifier.size(size).background(background, shape), contentAlignment = Alignment.Center) {
        // Passing tint as color means it takes precedence over DoodleIcon's own tint and
        // content-colour fallbacks.
        DoodleIcon(kind, Modifier.size(iconSize), color = tint, strokeWidth = 2.dp)
    }
}
