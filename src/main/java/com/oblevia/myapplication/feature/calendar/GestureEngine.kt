/*
 * Turns a drag over calendar cells into onEnter calls, one for each cell the pointer enters, in
 * path order. start seeds the state, each move clips the segment since the last point against
 * every cell, and finish clears it.
 */
package com.oblevia.myapplication.feature.calendar

import java.time.LocalDate
import kotlin.math.max
import kotlin.math.min

class GestureEngine(private val onEnter: (LocalDate) -> Unit) {
    private var previous: Point? = null
    private var lastCell: LocalDate? = null
    fun start(point: Point, cells: List<Cell>) { previous = point; lastCell = cells.firstOrNull { contains(it, point) }?.date; lastCell?.let(onEnter) }
    fun move(point: Point, cells: List<Cell>) {
        // Without a start there is no segment to trace, so the move is ignored.
        val before = previous ?: return; val hits = mutableListOf<Triple<Float, Float, LocalDate>>()
        for (cell in cells) intersect(before, point, cell)?.let { hits += Triple(it.first, it.second, cell.date) }
        val sorted = hits.sortedBy { it.first }
        // Furthest segment parameter covered by cells so far; a gap before the next hit means the path left every cell.
        var covered = 0f
        sorted.forEach { (enter, exit, date) -> if (enter > 0.00001f + covered) lastCell = null; if (date != lastCell) { lastCell = date; onEnter(date) }; covered = max(covered, exit) }
        // An endpoint outside every cell clears lastCell, so re-entering that cell fires onEnter
        // again.
        if (covered < 0.99999f || sorted.isEmpty()) lastCell = null
        previous = point
    }
    fun finish() { previous = null; lastCell = null }
    private fun contains(c: Cell, p: Point) = p.x >= c.left && p.x < c.right && p.y >= c.top && p.y < c.bottom
    private fun intersect(a: Point, b: Point, c: Cell): Pair<Float, Float>? {
        var u = 0f; var v = 1f
        // Narrows [u, v] per axis against half-open bounds; x from 0 to 10 over a cell spanning 2
        // to 6 gives u 0.2, v 0.6.
        fun clip(o: Float, d: Float, lo: Float, hi: Float): Boolean { if (d == 0f) return o >= lo && o < hi; val t1 = (lo - o) / d; val t2 = (hi - o) / d; u = max(u, min(t1, t2)); v = min(v, max(t1, t2)); return u < v }
        return if (clip(a.x, b.x - a.x, c.left, c.right) && clip(a.y, b.y - a.y, c.top, c.bottom)) u to v else null
    }
}
