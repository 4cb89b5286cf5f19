/*
 * Supplies twenty-two fixed lambdas, each wrapped once by b.b under its own integer key and handed
 * to callers as a ready-made value. Most take (c0, g, Int) and a few take (g, Int). Both kinds
 * test changed through composer.j, then either emit one k.b label or call composer.f(). Several
 * labels appear twice under different keys, such as 保存备注 ('save note') and 关闭 ('close'), so each
 * use keeps its own instance. Two fields are richer: one pairs a Plus doodle with a styled 添加事件
 * ('add event'). The last, typed on androidx.compose.animation.f, builds a Box by hand around 保存成功
 * ('saved').
 */
package com.oblevia.myapplication.feature.calendar

import androidx.compose.animation.f
import androidx.compose.foundation.layout.c0
import androidx.compose.foundation.layout.f0
import androidx.compose.foundation.layout.g0
import androidx.compose.foundation.layout.m
import androidx.compose.foundation.layout.n
import androidx.compose.foundation.layout.o
import androidx.compose.foundation.layout.x
import androidx.compose.material3.k
import androidx.compose.runtime.g
import androidx.compose.runtime.i
import androidx.compose.runtime.internal.b
import androidx.compose.runtime.m0

import com.oblevia.myapplication.ui.sketch.Doodle
import com.oblevia.myapplication.ui.sketch.DoodleIcon_jMitud8
import com.oblevia.myapplication.ui.theme.getSketch
import com.oblevia.myapplication.ui.theme.sketchShape_SF_K3To

/**
 * As a Kotlin object, all fields are created on first access and reused afterwards. The keys
 * passed to b.b are all distinct within this object.
 */
object `ComposableSingletons$CalendarScreenKt` {
    /**
     * Label 保存备注 ('save note'). Key -748076048 appears both as the b.b key and as the first
     * argument to i.h, and every field here keeps those two numbers in step.
     */
    internal val `lambda$_748076048`: Function3<c0, g, Int, Unit> =
        b.b(
            -748076048,
            false,
        ) { scope: c0, composer: g, changed: Int ->
            i.d(
                composer,
                "C377@18141L12:CalendarScreen.kt#ef0rlo",
            )
            // With changed = 0x10, the masked value is exactly 16, so the first argument is false
            // and the else branch runs. Any other pattern in bits 0 and 4, for example 0x11 or
            // 0x00, gives true and the label is emitted.
            if (composer.j((changed and 0x11) != 16, 1 and changed)) {
                if (i.c()) {
                    i.h(
                        -748076048,
                        changed,
                        -1,
                        "com.oblevia.myapplication.feature.calendar.ComposableSingletons\$CalendarScreenKt.lambda$-748076048.<anonymous> (CalendarScreen.kt:377)",
                    )
                }
                k.b(
                    "保存备注", null, 0L, null, 0L, null, null, null, 0L,
                    null, null, 0L, 0, false, 0, 0, null,
                    null, composer, 6, 0, 262142,
                )
                if (i.c()) {
                    i.g()
                }
            } else {
                // Skip path: nothing is emitted, and neither i.h nor i.g is reached.
                composer.f()
            }
        }

    /**
     * Label 关闭 ('close') under key -1017241426. A second 关闭 lambda with key -2049406746 appears
     * further down; the two are separate values even though their bodies match.
     */
    internal val `lambda$_1017241426`: Function3<c0, g, Int, Unit> =
        b.b(
            -1017241426,
            false,
        ) { scope: c0, composer: g, changed: Int ->
            i.d(
                composer,
                "C379@18253L10:CalendarScreen.kt#ef0rlo",
            )
            if (composer.j((changed and 0x11) != 16, 1 and changed)) {
                if (i.c()) {
                    i.h(
                        -1017241426,
                        changed,
                        -1,
                        "com.oblevia.myapplication.feature.calendar.ComposableSingletons\$CalendarScreenKt.lambda$-1017241426.<anonymous> (CalendarScreen.kt:379)",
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
     * Label 打开文件预览 ('open file preview'). The same text is used again by lambda$_1003390370, so a
     * wording change has to be made in both.
     */
    internal val `lambda$_1507711946`: Function3<c0, g, Int, Unit> =
        b.b(
            -1507711946,
            false,
        ) { scope: c0, composer: g, changed: Int ->
            i.d(
                composer,
                "C344@16633L14:CalendarScreen.kt#ef0rlo",
            )
            if (composer.j((changed and 0x11) != 16, 1 and changed)) {
                if (i.c()) {
                    i.h(
                        -1507711946,
                        changed,
                        -1,
                        "com.oblevia.myapplication.feature.calendar.ComposableSingletons\$CalendarScreenKt.lambda$-1507711946.<anonymous> (CalendarScreen.kt:344)",
                    )
                }
                k.b(
                    "打开文件预览", null, 0L, null, 0L, null, null, null,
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
     * Label 备注 ('note') as a two-argument lambda. With no scope parameter, the skip test masks
     * changed with 0x3: changed = 2 skips, while changed = 3 runs. The one-bit second argument
     * works as in the three-argument fields.
     */
    internal val `lambda$_1470731531`: Function2<g, Int, Unit> =
        b.b(
            -1470731531,
            false,
        ) { composer: g, changed: Int ->
            i.d(
                composer,
                "C348@16816L10:CalendarScreen.kt#ef0rlo",
            )
            if (composer.j((changed and 0x3) != 2, 1 and changed)) {
                if (i.c()) {
                    i.h(
                        -1470731531,
                        changed,
                        -1,
                        "com.oblevia.myapplication.feature.calendar.ComposableSingletons\$CalendarScreenKt.lambda$-1470731531.<anonymous> (CalendarScreen.kt:348)",
                    )
                }
                k.b(
                    "备注", null, 0L, null, 0L, null, null, null, 0L,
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
     * Label 解除绑定 ('unbind'), key 571251615. It has a twin, lambda$_295289707, with the same text.
     */
    internal val `lambda$571251615`: Function3<c0, g, Int, Unit> =
        b.b(
            571251615,
            false,
        ) { scope: c0, composer: g, changed: Int ->
            i.d(
                composer,
                "C362@17461L12:CalendarScreen.kt#ef0rlo",
            )
            if (composer.j((changed and 0x11) != 16, 1 and changed)) {
                if (i.c()) {
                    i.h(
                        571251615,
                        changed,
                        -1,
                        "com.oblevia.myapplication.feature.calendar.ComposableSingletons\$CalendarScreenKt.lambda\$571251615.<anonymous> (CalendarScreen.kt:362)",
                    )
                }
                k.b(
                    "解除绑定", null, 0L, null, 0L, null, null, null, 0L,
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
     * Second 保存备注 lambda. Its body matches lambda$_748076048 except for the key and the strings
     * handed to i.d and i.h, so editing the label text means editing both fields.
     */
    internal val `lambda$_286581020`: Function3<c0, g, Int, Unit> =
        b.b(
            -286581020,
            false,
        ) { scope: c0, composer: g, changed: Int ->
            i.d(
                composer,
                "C444@21626L12:CalendarScreen.kt#ef0rlo",
            )
            if (composer.j((changed and 0x11) != 16, 1 and changed)) {
                if (i.c()) {
                    i.h(
                        -286581020,
                        changed,
                        -1,
                        "com.oblevia.myapplication.feature.calendar.ComposableSingletons\$CalendarScreenKt.lambda$-286581020.<anonymous> (CalendarScreen.kt:444)",
                    )
                }
                k.b(
                    "保存备注", null, 0L, null, 0L, null, null, null, 0L,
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
     * Duplicate 关闭 ('close') body under key -2049406746. It is a separate instance from
     * lambda$_1017241426, and callers holding one do not see the other.
     */
    internal val `lambda$_2049406746`: Function3<c0, g, Int, Unit> =
        b.b(
            -2049406746,
            false,
        ) { scope: c0, composer: g, changed: Int ->
            i.d(
                composer,
                "C446@21735L10:CalendarScreen.kt#ef0rlo",
            )
            if (composer.j((changed and 0x11) != 16, 1 and changed)) {
                if (i.c()) {
                    i.h(
                        -2049406746,
                        changed,
                        -1,
                        "com.oblevia.myapplication.feature.calendar.ComposableSingletons\$CalendarScreenKt.lambda$-2049406746.<anonymous> (CalendarScreen.kt:446)",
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
     * Duplicate 打开文件预览 ('open file preview') body. Keep it in step with lambda$_1507711946 if the
     * wording changes.
     */
    internal val `lambda$_1003390370`: Function3<c0, g, Int, Unit> =
        b.b(
            -1003390370,
            false,
        ) { scope: c0, composer: g, changed: Int ->
            i.d(
                composer,
                "C413@20157L14:CalendarScreen.kt#ef0rlo",
            )
            if (composer.j((changed and 0x11) != 16, 1 and changed)) {
                if (i.c()) {
                    i.h(
                        -1003390370,
                        changed,
                        -1,
                        "com.oblevia.myapplication.feature.calendar.ComposableSingletons\$CalendarScreenKt.lambda$-1003390370.<anonymous> (CalendarScreen.kt:413)",
                    )
                }
                k.b(
                    "打开文件预览", null, 0L, null, 0L, null, null, null,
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
     * Duplicate two-argument 备注 ('note') lambda. It follows the same 0x3 mask rule as
     * lambda$_1470731531: changed = 2 skips, any other value of the low two bits runs.
     */
    internal val `lambda$_1146711297`: Function2<g, Int, Unit> =
        b.b(
            -1146711297,
            false,
        ) { composer: g, changed: Int ->
            i.d(
                composer,
                "C417@20340L10:CalendarScreen.kt#ef0rlo",
            )
            if (composer.j((changed and 0x3) != 2, 1 and changed)) {
                if (i.c()) {
                    i.h(
                        -1146711297,
                        changed,
                        -1,
                        "com.oblevia.myapplication.feature.calendar.ComposableSingletons\$CalendarScreenKt.lambda$-1146711297.<anonymous> (CalendarScreen.kt:417)",
                    )
                }
                k.b(
                    "备注", null, 0L, null, 0L, null, null, null, 0L,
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
     * Duplicate 解除绑定 ('unbind') body under key -295289707, paired in text with lambda$571251615.
     */
    internal val `lambda$_295289707`: Function3<c0, g, Int, Unit> =
        b.b(
            -295289707,
            false,
        ) { scope: c0, composer: g, changed: Int ->
            i.d(
                composer,
                "C430@20970L12:CalendarScreen.kt#ef0rlo",
            )
            if (composer.j((changed and 0x11) != 16, 1 and changed)) {
                if (i.c()) {
                    i.h(
                        -295289707,
                        changed,
                        -1,
                        "com.oblevia.myapplication.feature.calendar.ComposableSingletons\$CalendarScreenKt.lambda$-295289707.<anonymous> (CalendarScreen.kt:430)",
                    )
                }
                k.b(
                    "解除绑定", null, 0L, null, 0L, null, null, null, 0L,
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
     * Label 相册 ('album'), a three-argument lambda with key -687099029.
     */
    internal val `lambda$_687099029`: Function3<c0, g, Int, Unit> =
        b.b(
            -687099029,
            false,
        ) { scope: c0, composer: g, changed: Int ->
            i.d(
                composer,
                "C459@22237L10:CalendarScreen.kt#ef0rlo",
            )
            if (composer.j((changed and 0x11) != 16, 1 and changed)) {
                if (i.c()) {
                    i.h(
                        -687099029,
                        changed,
                        -1,
                        "com.oblevia.myapplication.feature.calendar.ComposableSingletons\$CalendarScreenKt.lambda$-687099029.<anonymous> (CalendarScreen.kt:459)",
                    )
                }
                k.b(
                    "相册", null, 0L, null, 0L, null, null, null, 0L,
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
     * Label 拍照 ('take photo'). The key 1684617837 is positive, so the field name has no leading
     * underscore.
     */
    internal val `lambda$1684617837`: Function3<c0, g, Int, Unit> =
        b.b(
            1684617837,
            false,
        ) { scope: c0, composer: g, changed: Int ->
            i.d(
                composer,
                "C466@22464L10:CalendarScreen.kt#ef0rlo",
            )
            if (composer.j((changed and 0x11) != 16, 1 and changed)) {
                if (i.c()) {
                    i.h(
                        1684617837,
                        changed,
                        -1,
                        "com.oblevia.myapplication.feature.calendar.ComposableSingletons\$CalendarScreenKt.lambda\$1684617837.<anonymous> (CalendarScreen.kt:466)",
                    )
                }
                k.b(
                    "拍照", null, 0L, null, 0L, null, null, null, 0L,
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
     * Label 添加照片 ('add photo') as a two-argument lambda, tested with the 0x3 mask instead of 0x11.
     */
    internal val `lambda$_1841787659`: Function2<g, Int, Unit> =
        b.b(
            -1841787659,
            false,
        ) { composer: g, changed: Int ->
            i.d(
                composer,
                "C451@21878L12:CalendarScreen.kt#ef0rlo",
            )
            if (composer.j((changed and 0x3) != 2, 1 and changed)) {
                if (i.c()) {
                    i.h(
                        -1841787659,
                        changed,
                        -1,
                        "com.oblevia.myapplication.feature.calendar.ComposableSingletons\$CalendarScreenKt.lambda$-1841787659.<anonymous> (CalendarScreen.kt:451)",
                    )
                }
                k.b(
                    "添加照片", null, 0L, null, 0L, null, null, null, 0L,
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
     * The longest label in the object: 从相册挑一张，或者直接拍一张。 ('pick one from the album, or just take
     * one.'). The full-width comma and the closing full stop are part of one string literal, not
     * separate arguments. Like the field above, it is a two-argument lambda.
     */
    internal val `lambda$1491554422`: Function2<g, Int, Unit> =
        b.b(
            1491554422,
            false,
        ) { composer: g, changed: Int ->
            i.d(
                composer,
                "C452@21911L23:CalendarScreen.kt#ef0rlo",
            )
            if (composer.j((changed and 0x3) != 2, 1 and changed)) {
                if (i.c()) {
                    i.h(
                        1491554422,
                        changed,
                        -1,
                        "com.oblevia.myapplication.feature.calendar.ComposableSingletons\$CalendarScreenKt.lambda\$1491554422.<anonymous> (CalendarScreen.kt:452)",
                    )
                }
                k.b(
                    "从相册挑一张，或者直接拍一张。", null, 0L, null, 0L,
                    null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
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
     * Label 取消 ('cancel') under key 573893622. A second 取消 lambda with key -1812883673 comes later
     * as a separate instance.
     */
    internal val `lambda$573893622`: Function3<c0, g, Int, Unit> =
        b.b(
            573893622,
            false,
        ) { scope: c0, composer: g, changed: Int ->
            i.d(
                composer,
                "C503@24324L10:CalendarScreen.kt#ef0rlo",
            )
            if (composer.j((changed and 0x11) != 16, 1 and changed)) {
                if (i.c()) {
                    i.h(
                        573893622,
                        changed,
                        -1,
                        "com.oblevia.myapplication.feature.calendar.ComposableSingletons\$CalendarScreenKt.lambda\$573893622.<anonymous> (CalendarScreen.kt:503)",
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
     * Label 从票夹选择 ('choose from the ticket wallet') as a two-argument lambda. It has the same
     * shape as lambda$1529906121 in the AddSingleEventScreen object.
     */
    internal val `lambda$_1885892864`: Function2<g, Int, Unit> =
        b.b(
            -1885892864,
            false,
        ) { composer: g, changed: Int ->
            i.d(
                composer,
                "C473@22628L13:CalendarScreen.kt#ef0rlo",
            )
            if (composer.j((changed and 0x3) != 2, 1 and changed)) {
                if (i.c()) {
                    i.h(
                        -1885892864,
                        changed,
                        -1,
                        "com.oblevia.myapplication.feature.calendar.ComposableSingletons\$CalendarScreenKt.lambda$-1885892864.<anonymous> (CalendarScreen.kt:473)",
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
     * Label 今 ('today'), a single character passed as the whole label string.
     */
    internal val `lambda$_482326500`: Function3<c0, g, Int, Unit> =
        b.b(
            -482326500,
            false,
        ) { scope: c0, composer: g, changed: Int ->
            i.d(
                composer,
                "C600@28626L9:CalendarScreen.kt#ef0rlo",
            )
            if (composer.j((changed and 0x11) != 16, 1 and changed)) {
                if (i.c()) {
                    i.h(
                        -482326500,
                        changed,
                        -1,
                        "com.oblevia.myapplication.feature.calendar.ComposableSingletons\$CalendarScreenKt.lambda$-482326500.<anonymous> (CalendarScreen.kt:600)",
                    )
                }
                k.b(
                    "今", null, 0L, null, 0L, null, null, null, 0L,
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
     * Combines a Plus doodle sized 19 with stroke 2.4, a g0.a call with an f0.l value of 8, and
     * the 添加事件 ('add event') label, in that order. Compared with the upload-invoice lambda in
     * AddSingleEventScreen, each number is larger: 19 vs 13, 2.4 vs 2.2, 8 vs 6.
     */
    internal val `lambda$1880213076`: Function3<c0, g, Int, Unit> =
        b.b(
            1880213076,
            false,
        ) { scope: c0, composer: g, changed: Int ->
            i.d(
                composer,
                "C723@35881L11,723@35821L90,724@35944L28,725@36040L10,725@36005L58:CalendarScreen.kt#ef0rlo",
            )
            if (composer.j((changed and 0x11) != 16, 1 and changed)) {
                if (i.c()) {
                    i.h(
                        1880213076,
                        changed,
                        -1,
                        "com.oblevia.myapplication.feature.calendar.ComposableSingletons\$CalendarScreenKt.lambda\$1880213076.<anonymous> (CalendarScreen.kt:723)",
                    )
                }
                // The tint comes from androidx.compose.material3.d.a.a(composer, d.b_3).c() on
                // every run rather than being stored. This lambda therefore reflects whatever that
                // lookup returns at each invocation.
                DoodleIcon_jMitud8(
                    Doodle.Plus,
                    f0.i(androidx.compose.ui.g.a_3, androidx.compose.ui.unit.b.b(19f)),
                    androidx.compose.material3.d.a.a(
                        composer,
                        androidx.compose.material3.d.b_3,
                    ).c(),
                    androidx.compose.ui.unit.b.b(2.4f),
                    null,
                    composer,
                    3126,
                    16,
                )
                g0.a(f0.l(androidx.compose.ui.g.a_3, androidx.compose.ui.unit.b.b(8f)), composer, 6)
                // Unlike the plain labels, this call fills the slot just before composer with a
                // style from d.a.c(composer, d.b_3).k(), and ends with 131070 instead of 262142.
                // In the shown code, every call with that slot filled ends in 131070 or 131066,
                // and every call with it null ends in 262142. Adding or removing the style
                // therefore goes together with that integer.
                k.b(
                    "添加事件", null, 0L, null, 0L, null, null, null, 0L,
                    null, null, 0L, 0, false, 0, 0, null,
                    androidx.compose.material3.d.a
                        .c(
                            composer,
                            androidx.compose.material3.d.b_3,
                        ).k(),
                    composer, 6, 0, 131070,
                )
                if (i.c()) {
                    i.g()
                }
            } else {
                composer.f()
            }
        }

    /**
     * Label 清空 ('clear'), key 69771710.
     */
    internal val `lambda$69771710`: Function3<c0, g, Int, Unit> =
        b.b(
            69771710,
            false,
        ) { scope: c0, composer: g, changed: Int ->
            i.d(
                composer,
                "C734@36827L10:CalendarScreen.kt#ef0rlo",
            )
            if (composer.j((changed and 0x11) != 16, 1 and changed)) {
                if (i.c()) {
                    i.h(
                        69771710,
                        changed,
                        -1,
                        "com.oblevia.myapplication.feature.calendar.ComposableSingletons\$CalendarScreenKt.lambda\$69771710.<anonymous> (CalendarScreen.kt:734)",
                    )
                }
                k.b(
                    "清空", null, 0L, null, 0L, null, null, null, 0L,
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
     * Label 取消 ('cancel') again. This instance is distinct from lambda$573893622 and keyed
     * -1812883673.
     */
    internal val `lambda$_1812883673`: Function3<c0, g, Int, Unit> =
        b.b(
            -1812883673,
            false,
        ) { scope: c0, composer: g, changed: Int ->
            i.d(
                composer,
                "C735@36955L10:CalendarScreen.kt#ef0rlo",
            )
            if (composer.j((changed and 0x11) != 16, 1 and changed)) {
                if (i.c()) {
                    i.h(
                        -1812883673,
                        changed,
                        -1,
                        "com.oblevia.myapplication.feature.calendar.ComposableSingletons\$CalendarScreenKt.lambda$-1812883673.<anonymous> (CalendarScreen.kt:735)",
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
     * Label 确定 ('confirm'), key 528179590, the last of the plain three-argument labels in this
     * object.
     */
    internal val `lambda$528179590`: Function3<c0, g, Int, Unit> =
        b.b(
            528179590,
            false,
        ) { scope: c0, composer: g, changed: Int ->
            i.d(
                composer,
                "C736@37090L10:CalendarScreen.kt#ef0rlo",
            )
            if (composer.j((changed and 0x11) != 16, 1 and changed)) {
                if (i.c()) {
                    i.h(
                        528179590,
                        changed,
                        -1,
                        "com.oblevia.myapplication.feature.calendar.ComposableSingletons\$CalendarScreenKt.lambda\$528179590.<anonymous> (CalendarScreen.kt:736)",
                    )
                }
                k.b(
                    "确定", null, 0L, null, 0L, null, null, null, 0L,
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
     * Takes an androidx.compose.animation.f scope. Unlike every other field, it has no composer.j
     * test, so its body runs on every invocation whatever changed holds. Only the i.h/i.g pair
     * stays conditional on i.c().
     */
    internal val `lambda$_325032761`: Function3<f, g, Int, Unit> =
        b.b(
            -325032761,
            false,
        ) { scope: f, composer: g, changed: Int ->
            i.d(
                composer,
                "C763@38096L6,761@38042L298:CalendarScreen.kt#ef0rlo",
            )
            if (i.c()) {
                i.h(
                    -325032761,
                    changed,
                    -1,
                    "com.oblevia.myapplication.feature.calendar.ComposableSingletons\$CalendarScreenKt.lambda$-325032761.<anonymous> (CalendarScreen.kt:761)",
                )
            }
            // The modifier is built from the inside out. It starts from androidx.compose.ui.g.a_3
            // and applies androidx.compose.foundation.b.a with two values: the sketch ink colour
            // passed through f.c with 0.88f, and a shape from sketchShape_SF_K3To with four 99
            // values and 1. The result is then wrapped in x.g with 18 and 8.
            val modifier =
                x.g(
                    androidx.compose.foundation.b.a(
                        androidx.compose.ui.g.a_3,
                        androidx.compose.ui.graphics.f.c(
                            getSketch(composer, 0).ink_0d7_KjU,
                            0.88f,
                            0.0f,
                            0.0f,
                            0.0f,
                            14,
                            null,
                        ),
                        sketchShape_SF_K3To(
                            androidx.compose.ui.unit.b.b(99f),
                            androidx.compose.ui.unit.b.b(99f),
                            androidx.compose.ui.unit.b.b(99f),
                            androidx.compose.ui.unit.b.b(99f),
                            androidx.compose.ui.unit.b.b(1f),
                            7,
                        ),
                    ),
                    androidx.compose.ui.unit.b.b(18f),
                    androidx.compose.ui.unit.b.b(8f),
                )
            // Box layout node emitted inline around the text
            i.f(
                composer,
                1042775818,
                "CC(Box)N(modifier,contentAlignment,propagateMinConstraints,content)71@3424L131:Box.kt#2w3rfo",
            )
            // measurePolicy comes from m.c with androidx.compose.ui.b.a_3.m() and false. It is
            // computed before the node is set up, then written into it first through m0.d.
            val measurePolicy = m.c(androidx.compose.ui.b.a_3.m(), false)
            // This is the second of five i.f calls in this body. Each is matched later by one i.e,
            // innermost first, so the closing run at the end has to mirror this opening order.
            i.f(composer, -1159599143, "CC(Layout)P(!1,2)81@3355L27,84@3521L416:Layout.kt#80mrfh")
            // Derived on each run as the hashCode() of androidx.compose.runtime.e.b(composer, 0),
            // then written into the node through m0.b.
            val compositeKeyHash = androidx.compose.runtime.e.b(composer, 0).hashCode()
            // The result of composer.u() is captured here and later written into the node with
            // m0.d, paired with f.c_2.f().
            val localMap = composer.u()
            // Turns the modifier built above into the value written last through m0.d, paired with
            // f.c_2.e().
            val materialized = androidx.compose.ui.f.c(composer, modifier)
            // factory is consumed only on the branch where composer.s() is true, through
            // composer.U(factory). The other branch calls composer.w() and never uses it.
            val factory = androidx.compose.ui.node.f.c_2.b()
            i.f(
                composer,
                -553112988,
                "CC(ReusableComposeNode)N(factory,update,content)399@15590L9:Composables.kt#9igjgp",
            )
            // If composer.Q() is not an androidx.compose.runtime.a, androidx.compose.runtime.e.c()
            // is called before anything else touches the node.
            if (composer.Q() !is androidx.compose.runtime.a) {
                androidx.compose.runtime.e.c()
            }
            // composer.F() opens the bracket that composer.N() closes near the end. The node
            // writes and the 保存成功 label both happen between the two calls.
            composer.F()
            if (composer.s()) {
                composer.U(factory)
            } else {
                composer.w()
            }
            // All node writes go through the one updater from m0.a(composer), in this order:
            // measure policy, local map, key hash, the f.c_2.a() entry via m0.c, then the
            // materialized modifier. Each write pairs its value with a different member of
            // androidx.compose.ui.node.f.c_2.
            val updater = m0.a(composer)
            m0.d(updater, measurePolicy, androidx.compose.ui.node.f.c_2.d())
            m0.d(updater, localMap, androidx.compose.ui.node.f.c_2.f())
            // The key hash is the only Int value written, and the only write that uses m0.b
            // instead of m0.d.
            m0.b(updater, compositeKeyHash, androidx.compose.ui.node.f.c_2.c())
            m0.c(updater, androidx.compose.ui.node.f.c_2.a())
            m0.d(updater, materialized, androidx.compose.ui.node.f.c_2.e())
            i.f(composer, 1833054614, "C72@3469L9:Box.kt#2w3rfo")
            val boxScope = o.a as n
            // The fifth and innermost i.f. It is the first one matched, by the i.e right after
            // k.b.
            i.f(composer, -352006380, "C765@38295L10,765@38326L6,765@38260L78:CalendarScreen.kt#ef0rlo")
            // The text style is read from d.a.c(composer, d.b_3).g() on each run and passed in the
            // slot that is null in the plain labels.
            val textStyle = androidx.compose.material3.d.a.c(composer, androidx.compose.material3.d.b_3).g()
            // Label 保存成功 ('saved successfully'). getSketch(composer, 0).card_0d7_KjU fills the
            // third slot, making this the only label here where that slot is not 0L. It ends in
            // 131066 rather than 131070 or 262142.
            k.b(
                "保存成功", null, getSketch(composer, 0).card_0d7_KjU, null, 0L, null, null, null,
                0L, null, null, 0L, 0, false, 0, 0, null,
                textStyle, composer, 6, 0, 131066,
            )
            // Closing order: two i.e for the innermost two i.f calls, composer.N() for the F()
            // bracket, then three i.e matching the ReusableComposeNode, Layout and Box strings.
            // This is the reverse of the order in which they were opened.
            i.e(composer)
            i.e(composer)
            composer.N()
            i.e(composer)
            i.e(composer)
            i.e(composer)
            // i.g stays last so that it pairs with the i.h issued at the top of this body under
            // the same i.c() test.
            if (i.c()) {
                i.g()
            }
        }
}
