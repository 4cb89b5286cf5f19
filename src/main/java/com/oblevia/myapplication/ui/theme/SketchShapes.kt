package com.oblevia.myapplication.ui.theme

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin
import kotlin.random.Random

/** Cubic control distance that makes a quarter circle (4/3 · (√2 − 1)). */
private const val KAPPA = 0.5523f

/**
 * Box with four corner radii drawn by hand: every corner and every edge is pushed inward by up to
 * [wobble], by amounts drawn from [seed], so one seed always gives the same outline.
 *
 * The points never leave the box (control points are kept inside it), so the shape clips and
 * fills like a rounded rectangle. Radii above half the shorter side are cut to it, as a pill.
 */
data class SketchShape(
    val topStart: Dp,
    val topEnd: Dp,
    val bottomEnd: Dp,
    val bottomStart: Dp,
    val wobble: Dp,
    val seed: Int,
) : Shape {
    override fun createOutline(size: Size, layoutDirection: LayoutDirection, density: Density): Outline {
        val w = size.width
        val h = size.height
        val rnd = Random(seed)
        val wob = with(density) { wobble.toPx() }.coerceIn(0f, min(w, h) / 4f)
        val max = min(w, h) / 2f
        val ltr = layoutDirection == LayoutDirection.Ltr
        fun r(d: Dp) = with(density) { d.toPx() }.coerceIn(0f, max)
        val tl = r(if (ltr) topStart else topEnd)
        val tr = r(if (ltr) topEnd else topStart)
        val br = r(if (ltr) bottomEnd else bottomStart)
        val bl = r(if (ltr) bottomStart else bottomEnd)
        // Inward jitter in 0..wob, and a signed one for sliding a point along its edge.
        fun j() = rnd.nextFloat() * wob
        fun s() = (rnd.nextFloat() * 2f - 1f) * wob
        fun pt(x: Float, y: Float) = Offset(x.coerceIn(0f, w), y.coerceIn(0f, h))

        // Where each corner's curve starts and ends, going clockwise from the top-left corner.
        // How far the two ends of an edge of [len] px sit inside the box. They differ less on a
        // short edge, so a pill's round ends show no step.
        fun insets(len: Float): Pair<Float, Float> {
            val a = j()
            val b = j()
            return a to a + (b - a) * (len / (wob * 16f + 1f)).coerceIn(0f, 1f)
        }
        val (t1, t2) = insets(w - tl - tr)
        val (r1, r2) = insets(h - tr - br)
        val (b1, b2) = insets(w - br - bl)
        val (l1, l2) = insets(h - bl - tl)
        // On a pill both ends of a short edge meet; the second never passes the first, so the
        // outline does not fold back on itself.
        val topA = pt(tl + s(), t1);             val topB = pt(maxOf(w - tr + s(), topA.x), t2)
        val rightA = pt(w - r1, tr + s());       val rightB = pt(w - r2, maxOf(h - br + s(), rightA.y))
        val bottomA = pt(w - br + s(), h - b1);  val bottomB = pt(minOf(bl + s(), bottomA.x), h - b2)
        val leftA = pt(l1, h - bl + s());        val leftB = pt(l2, minOf(tl + s(), leftA.y))

        val path = Path()
        path.moveTo(topA.x, topA.y)
        edge(path, topA, topB, 0f, 1f, rnd, wob, ::pt)
        corner(path, topB, pt(w - j() * 0.5f, j() * 0.5f), rightA)
        edge(path, rightA, rightB, -1f, 0f, rnd, wob, ::pt)
        corner(path, rightB, pt(w - j() * 0.5f, h - j() * 0.5f), bottomA)
        edge(path, bottomA, bottomB, 0f, -1f, rnd, wob, ::pt)
        corner(path, bottomB, pt(j() * 0.5f, h - j() * 0.5f), leftA)
        edge(path, leftA, leftB, 1f, 0f, rnd, wob, ::pt)
        corner(path, leftB, pt(j() * 0.5f, j() * 0.5f), topA)
        path.close()
        return Outline.Generic(path)
    }
}

/**
 * A slightly bowed line from [a] to [b]; its two control points sag inward (nx, ny) by up to wob,
 * less on a short edge, where a sag would show as a dent between the corners.
 */
private fun edge(
    path: Path, a: Offset, b: Offset, nx: Float, ny: Float, rnd: Random, wob: Float,
    pt: (Float, Float) -> Offset,
) {
    val sag = min(wob, (b - a).getDistance() / 8f)
    val d1 = rnd.nextFloat() * sag
    val d2 = rnd.nextFloat() * sag
    val c1 = pt(a.x + (b.x - a.x) / 3f + nx * d1, a.y + (b.y - a.y) / 3f + ny * d1)
    val c2 = pt(a.x + (b.x - a.x) * 2f / 3f + nx * d2, a.y + (b.y - a.y) * 2f / 3f + ny * d2)
    path.cubicTo(c1.x, c1.y, c2.x, c2.y, b.x, b.y)
}

/** A quarter-round corner from [a] to [b] bending towards the (jittered) box corner [k]. */
private fun corner(path: Path, a: Offset, k: Offset, b: Offset) {
    val c1 = Offset(a.x + (k.x - a.x) * KAPPA, a.y + (k.y - a.y) * KAPPA)
    val c2 = Offset(b.x + (k.x - b.x) * KAPPA, b.y + (k.y - b.y) * KAPPA)
    path.cubicTo(c1.x, c1.y, c2.x, c2.y, b.x, b.y)
}

/**
 * Circle drawn by hand: eight points around the centre, each pulled inward by up to [wobble] and
 * turned a little, by amounts drawn from [seed], joined by a smooth closed curve.
 */
data class SketchCircleShape(val wobble: Dp, val seed: Int) : Shape {
    override fun createOutline(size: Size, layoutDirection: LayoutDirection, density: Density): Outline {
        val rnd = Random(seed)
        val radius = min(size.width, size.height) / 2f
        val wob = with(density) { wobble.toPx() }.coerceIn(0f, radius / 3f)
        val cx = size.width / 2f
        val cy = size.height / 2f
        val n = 8
        val points = List(n) { i ->
            val a = 2.0 * PI * i / n + (rnd.nextFloat() - 0.5f) * 0.12f
            // Kept 2% inside, so the curve between two uneven neighbours stays within the box.
            val r = radius * 0.98f - rnd.nextFloat() * wob
            Offset(cx + r * cos(a).toFloat(), cy + r * sin(a).toFloat())
        }
        // Closed Catmull-Rom spline through the points, as cubic segments.
        val path = Path()
        path.moveTo(points[0].x, points[0].y)
        for (i in 0 until n) {
            val p0 = points[(i + n - 1) % n]
            val p1 = points[i]
            val p2 = points[(i + 1) % n]
            val p3 = points[(i + 2) % n]
            path.cubicTo(
                p1.x + (p2.x - p0.x) / 6f, p1.y + (p2.y - p0.y) / 6f,
                p2.x - (p3.x - p1.x) / 6f, p2.y - (p3.y - p1.y) / 6f,
                p2.x, p2.y,
            )
        }
        path.close()
        return Outline.Generic(path)
    }
}
