package com.oblevia.myapplication.feature.calendar

import androidx.compose.runtime.l0
import androidx.compose.ui.graphics.k
import kotlin.jvm.functions.Function1

// Applies the animated scale and alpha plus a small per-seed rotation.
internal class PoolBubbleScale(
    private val seed: Int,
    private val scaleDelegate: l0<Float>,
    private val alphaDelegate: l0<Float>,
) : Function1<k, Unit> {

    override fun invoke(gl: k) {
        gl.n(poolScale(scaleDelegate))
        gl.s(poolScale(scaleDelegate))
        gl.f(poolAlpha(alphaDelegate))
        // Fixed tilt in degrees derived from the seed.
        val tiltDegrees = (seed % 5 - 2) * 0.7f
        // Kotlin % keeps the sign of seed. Seed 9 gives (4-2)*0.7 = 1.4. Seed 7 gives 0. Seed -1
        // gives -2.1, and the range for negative seeds reaches -4.2.
        gl.j(tiltDegrees)
    }
}
