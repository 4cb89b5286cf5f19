/*
 * Holds seven lambdas. Each is wrapped once by b.b under a fixed integer key and a false flag,
 * then shared by every reader of the field. Every body has the same shape: it hands the composer a
 * string through i.d, then asks composer.j, using bits of changed, whether to run. If so it emits
 * fixed content through k.b, and in one case DoodleIcon_jMitud8 as well; otherwise it calls
 * composer.f(). The content is short Chinese labels such as 关闭 ('close') and 取消 ('cancel'). No
 * field holds mutable state, so all variation comes from the composer and changed arguments.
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

/**
 * Because this is a Kotlin object, each field is initialised once, on first access to the object,
 * and every reader gets that same lambda instance.
 */
object `ComposableSingletons$AddSingleEventScreenKt` {
    /**
     * Label 维护事件 ('maintain event'). The c0 scope parameter is received but not read in the body,
     * so what is emitted depends only on changed and the composer. The key 1479541379 is repeated
     * as the first argument to i.h below, and each field in this object keeps those two numbers
     * equal.
     */
    internal val `lambda$1479541379`: Function3<c0, g, Int, Unit> =
        b.b(
            1479541379,
            false,
        ) { scope: c0, composer: g, changed: Int ->
            i.d(
                composer,
                "C398@20184L12:AddSingleEventScreen.kt#ef0rlo",
            )
            // Worked masks: changed = 16 gives (16 and 0x11) = 16, so the first argument is false;
            // changed = 0, 1 or 17 gives 0, 1 or 17, so it is true. The second argument is 1 when
            // bit 0 of changed is set, else 0. When composer.j returns false, the else branch
            // replaces the whole body.
            if (composer.j((changed and 0x11) != 16, 1 and changed)) {
                // The i.h call here and the i.g call after the label are guarded by the same i.c()
                // test, so they run as a pair or not at all. An early return placed between them
                // would leave only the first one run.
                if (i.c()) {
                    i.h(
                        1479541379,
                        changed,
                        -1,
                        "com.oblevia.myapplication.feature.calendar.ComposableSingletons\$AddSingleEventScreenKt.lambda\$1479541379.<anonymous> (AddSingleEventScreen.kt:398)",
                    )
                }
                // The label is the first argument. Most of the remaining slots get null, 0L, 0 or
                // false, with composer third from the end. The trailing 6, 0 and 262142 are the
                // same for every plain label in this object, so giving a value in any other slot
                // means revisiting those integers too.
                k.b(
                    "维护事件", null, 0L, null, 0L, null, null, null, 0L,
                    null, null, 0L, 0, false, 0, 0, null,
                    null, composer, 6, 0, 262142,
                )
                if (i.c()) {
                    i.g()
                }
            } else {
                // Reached only when composer.j returns false; nothing is emitted and the i.c()
                // checks are not consulted on this path.
                composer.f()
            }
        }

    /**
     * Same body as the field above, with label 关闭 ('close') and key -394618452. The leading
     * underscore in the field name stands where the key carries a minus sign.
     */
    internal val `lambda$_394618452`: Function3<c0, g, Int, Unit> =
        b.b(
            -394618452,
            false,
        ) { scope: c0, composer: g, changed: Int ->
            i.d(
                composer,
                "C399@20243L10:AddSingleEventScreen.kt#ef0rlo",
            )
            if (composer.j((changed and 0x11) != 16, 1 and changed)) {
                if (i.c()) {
                    i.h(
                        -394618452,
                        changed,
                        -1,
                        "com.oblevia.myapplication.feature.calendar.ComposableSingletons\$AddSingleEventScreenKt.lambda$-394618452.<anonymous> (AddSingleEventScreen.kt:399)",
                    )
                }
                k.b(
                    "关闭", null, 0L, null, 0L, null, null, null, 0L,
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
     * Label 加入候选 ('add to candidates') under key 297106195; otherwise identical in shape to the
     * fields before it.
     */
    internal val `lambda$297106195`: Function3<c0, g, Int, Unit> =
        b.b(
            297106195,
            false,
        ) { scope: c0, composer: g, changed: Int ->
            i.d(
                composer,
                "C600@30769L12:AddSingleEventScreen.kt#ef0rlo",
            )
            if (composer.j((changed and 0x11) != 16, 1 and changed)) {
                if (i.c()) {
                    i.h(
                        297106195,
                        changed,
                        -1,
                        "com.oblevia.myapplication.feature.calendar.ComposableSingletons\$AddSingleEventScreenKt.lambda\$297106195.<anonymous> (AddSingleEventScreen.kt:600)",
                    )
                }
                k.b(
                    "加入候选", null, 0L, null, 0L, null, null, null, 0L,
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
     * Label 取消 ('cancel'); key 1484083537 is used both for b.b and for i.h.
     */
    internal val `lambda$1484083537`: Function3<c0, g, Int, Unit> =
        b.b(
            1484083537,
            false,
        ) { scope: c0, composer: g, changed: Int ->
            i.d(
                composer,
                "C602@30877L10:AddSingleEventScreen.kt#ef0rlo",
            )
            if (composer.j((changed and 0x11) != 16, 1 and changed)) {
                if (i.c()) {
                    i.h(
                        1484083537,
                        changed,
                        -1,
                        "com.oblevia.myapplication.feature.calendar.ComposableSingletons\$AddSingleEventScreenKt.lambda\$1484083537.<anonymous> (AddSingleEventScreen.kt:602)",
                    )
                }
                k.b(
                    "取消", null, 0L, null, 0L, null, null, null, 0L,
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
     * Two-argument variant with no scope parameter, so the skip test masks changed with 0x3
     * instead of 0x11. For example, changed = 2 gives false and the label is skipped, while 0, 1
     * or 3 give true. The label is 从票夹选择 ('choose from the ticket wallet').
     */
    internal val `lambda$1529906121`: Function2<g, Int, Unit> =
        b.b(
            1529906121,
            false,
        ) { composer: g, changed: Int ->
            i.d(
                composer,
                "C569@28749L13:AddSingleEventScreen.kt#ef0rlo",
            )
            if (composer.j((changed and 0x3) != 2, 1 and changed)) {
                if (i.c()) {
                    i.h(
                        1529906121,
                        changed,
                        -1,
                        "com.oblevia.myapplication.feature.calendar.ComposableSingletons\$AddSingleEventScreenKt.lambda\$1529906121.<anonymous> (AddSingleEventScreen.kt:569)",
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
     * Emits three things in a fixed order: a Plus doodle, a g0.a call given f0.l with 6, then the
     * 上传发票 ('upload invoice') label. Reordering these calls changes the order in which they reach
     * the composer.
     */
    internal val `lambda$410923612`: Function3<c0, g, Int, Unit> =
        b.b(
            410923612,
            false,
        ) { scope: c0, composer: g, changed: Int ->
            i.d(
                composer,
                "C801@39915L11,801@39855L90,802@39982L28,803@40047L12:AddSingleEventScreen.kt#ef0rlo",
            )
            if (composer.j((changed and 0x11) != 16, 1 and changed)) {
                if (i.c()) {
                    i.h(
                        410923612,
                        changed,
                        -1,
                        "com.oblevia.myapplication.feature.calendar.ComposableSingletons\$AddSingleEventScreenKt.lambda\$410923612.<anonymous> (AddSingleEventScreen.kt:801)",
                    )
                }
                // The arguments are Doodle.Plus, f0.i with 13, a colour, 2.2, null, composer, then
                // 3126 and 16. The colour comes from androidx.compose.material3.d.a.a(composer,
                // d.b_3).c() and is looked up again on every run, not stored. The matching icon in
                // EventQuickEdit differs only in its size of 14.
                DoodleIcon_jMitud8(
                    Doodle.Plus,
                    f0.i(androidx.compose.ui.g.a_3, androidx.compose.ui.unit.b.b(13f)),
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
     * Same 从票夹选择 text as lambda$1529906121, but this is a three-argument lambda with its own key.
     * The two fields have different function types and cannot be swapped for one another.
     */
    internal val `lambda$1115600943`: Function3<c0, g, Int, Unit> =
        b.b(
            1115600943,
            false,
        ) { scope: c0, composer: g, changed: Int ->
            i.d(
                composer,
                "C805@40236L13:AddSingleEventScreen.kt#ef0rlo",
            )
            if (composer.j((changed and 0x11) != 16, 1 and changed)) {
                if (i.c()) {
                    i.h(
                        1115600943,
                        changed,
                        -1,
                        "com.oblevia.myapplication.feature.calendar.ComposableSingletons\$AddSingleEventScreenKt.lambda\$1115600943.<anonymous> (AddSingleEventScreen.kt:805)",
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
}
