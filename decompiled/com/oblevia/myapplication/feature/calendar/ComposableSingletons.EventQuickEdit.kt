/*
 * Holds three shared lambdas. One combines a Plus doodle, a g0.a call and the 上传发票 ('upload
 * invoice') label. The other two are plain labels: 从票夹选择 ('choose from the ticket wallet') and 保存
 * ('save'). Each is wrapped once by b.b under its own key. Each first tests changed through
 * composer.j, then either emits its content or calls composer.f().
 */
package com.oblevia.myapplication.feature.calendar

import androidx.compose.foundation.layout.c0
import androidx.compose.foundation.layout.f0
import androidx.compose.foundation.layout.g0
import androidx.compose.material3.k
import androidx.compose.runtime.g
import androidx.compose.runtime.i
import androidx.compose.runtime.internal.b

import com.oblevia.myapplication.ui.sketch.Doodle
import com.oblevia.myapplication.ui.sketch.DoodleIcon_jMitud8

object `ComposableSingletons$EventQuickEditKt` {
    /**
     * The emission order is fixed: doodle, then g0.a with an f0.l value of 6, then the label.
     * Reordering these calls changes the order in which they reach the composer.
     */
    internal val `lambda$_732808864`: Function3<c0, g, Int, Unit> =
        b.b(
            -732808864,
            false,
        ) { scope: c0, composer: g, changed: Int ->
            i.d(
                composer,
                "C152@8105L11,152@8045L90,153@8176L28,154@8245L12:EventQuickEdit.kt#ef0rlo",
            )
            // Masks are as elsewhere: changed = 16 makes the first argument false and skips to
            // composer.f(), while changed = 17 runs the body.
            if (composer.j((changed and 0x11) != 16, 1 and changed)) {
                if (i.c()) {
                    i.h(
                        -732808864,
                        changed,
                        -1,
                        "com.oblevia.myapplication.feature.calendar.ComposableSingletons\$EventQuickEditKt.lambda$-732808864.<anonymous> (EventQuickEdit.kt:152)",
                    )
                }
                // Size 14 through f0.i, stroke 2.2, colour from d.a.a(composer, d.b_3).c() on each
                // run. The matching icon in AddSingleEventScreen uses 13, so the two lambdas
                // differ even though they carry the same label.
                DoodleIcon_jMitud8(
                    Doodle.Plus,
                    f0.i(androidx.compose.ui.g.a_3, androidx.compose.ui.unit.b.b(14f)),
                    androidx.compose.material3.d.a.a(
                        composer,
                        androidx.compose.material3.d.b_3,
                    ).c(),
                    androidx.compose.ui.unit.b.b(2.2f),
                    null,
                    composer,
                    3126,
                    16,
                )
                // The g0.a call is given f0.l with 6, the same value the AddSingleEventScreen
                // variant uses.
                g0.a(f0.l(androidx.compose.ui.g.a_3, androidx.compose.ui.unit.b.b(6f)), composer, 6)
                k.b(
                    "上传发票", null, 0L, null, 0L, null, null, null, 0L,
                    null, null, 0L, 0, false, 0, 0, null,
                    null, composer, 6, 0, 262142,
                )
                if (i.c()) {
                    i.g()
                }
            } else {
                composer.f()
            }
        }

    /**
     * Three-argument 从票夹选择 ('choose from the ticket wallet'). It has the same type and text as
     * lambda$1115600943 in AddSingleEventScreen and differs only in key and in the strings given
     * to i.d and i.h.
     */
    internal val `lambda$_1557765587`: Function3<c0, g, Int, Unit> =
        b.b(
            -1557765587,
            false,
        ) { scope: c0, composer: g, changed: Int ->
            i.d(
                composer,
                "C156@8442L13:EventQuickEdit.kt#ef0rlo",
            )
            if (composer.j((changed and 0x11) != 16, 1 and changed)) {
                if (i.c()) {
                    i.h(
                        -1557765587,
                        changed,
                        -1,
                        "com.oblevia.myapplication.feature.calendar.ComposableSingletons\$EventQuickEditKt.lambda$-1557765587.<anonymous> (EventQuickEdit.kt:156)",
                    )
                }
                k.b(
                    "从票夹选择", null, 0L, null, 0L, null, null, null,
                    0L, null, null, 0L, 0, false, 0, 0, null,
                    null, composer, 6, 0, 262142,
                )
                if (i.c()) {
                    i.g()
                }
            } else {
                composer.f()
            }
        }

    /**
     * Label 保存 ('save'), the last field of the object. The key -821519523 is negative, which is
     * why the field name starts with an underscore.
     */
    internal val `lambda$_821519523`: Function3<c0, g, Int, Unit> =
        b.b(
            -821519523,
            false,
        ) { scope: c0, composer: g, changed: Int ->
            i.d(
                composer,
                "C237@13396L10:EventQuickEdit.kt#ef0rlo",
            )
            if (composer.j((changed and 0x11) != 16, 1 and changed)) {
                if (i.c()) {
                    i.h(
                        -821519523,
                        changed,
                        -1,
                        "com.oblevia.myapplication.feature.calendar.ComposableSingletons\$EventQuickEditKt.lambda$-821519523.<anonymous> (EventQuickEdit.kt:237)",
                    )
                }
                k.b(
                    "保存", null, 0L, null, 0L, null, null, null, 0L,
                    null, null, 0L, 0, false, 0, 0, null,
                    null, composer, 6, 0, 262142,
                )
                if (i.c()) {
                    i.g()
                }
            } else {
                composer.f()
            }
        }
}
