/*
 * Defines three shared label lambdas, each wrapped once by b.b under a fixed key and reused by
 * every reader of its field. They share one body shape: composer.j decides from changed whether to
 * emit a k.b label or call composer.f(). When i.c() holds, i.h and i.g calls surround the label.
 */
package com.oblevia.myapplication.feature.calendar

import androidx.compose.foundation.layout.c0
import androidx.compose.material3.k
import androidx.compose.runtime.g
import androidx.compose.runtime.i
import androidx.compose.runtime.internal.b

/**
 * As a Kotlin object, these fields are created once, on first access, and the same instances are
 * returned every time afterwards.
 */
object `ComposableSingletons$EventCreationKt` {
    /**
     * Label ‹ 返回添加事件 ('‹ back to add event'). The leading ‹ belongs to the same string passed to
     * k.b, not to a separate argument.
     */
    internal val `lambda$611569214`: Function3<c0, g, Int, Unit> =
        b.b(
            611569214,
            false,
        ) { scope: c0, composer: g, changed: Int ->
            i.d(
                composer,
                "C138@6605L16:EventCreation.kt#ef0rlo",
            )
            // For changed = 16, the masked test gives 16, so the first argument is false and
            // composer.f() runs. For changed = 0 or 17, it gives true and the label is emitted.
            if (composer.j((changed and 0x11) != 16, 1 and changed)) {
                if (i.c()) {
                    i.h(
                        611569214,
                        changed,
                        -1,
                        "com.oblevia.myapplication.feature.calendar.ComposableSingletons\$EventCreationKt.lambda\$611569214.<anonymous> (EventCreation.kt:138)",
                    )
                }
                k.b(
                    "‹ 返回添加事件", null, 0L, null, 0L, null, null, null,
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
     * Label 关闭 ('close') under key 1796515861. The body matches the 关闭 lambdas in the other
     * objects, but this is a separate instance.
     */
    internal val `lambda$1796515861`: Function3<c0, g, Int, Unit> =
        b.b(
            1796515861,
            false,
        ) { scope: c0, composer: g, changed: Int ->
            i.d(
                composer,
                "C156@7366L10:EventCreation.kt#ef0rlo",
            )
            if (composer.j((changed and 0x11) != 16, 1 and changed)) {
                if (i.c()) {
                    i.h(
                        1796515861,
                        changed,
                        -1,
                        "com.oblevia.myapplication.feature.calendar.ComposableSingletons\$EventCreationKt.lambda\$1796515861.<anonymous> (EventCreation.kt:156)",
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
     * Label 新增事件 ('new event'), the last field of the object; key 2065367998 is used for both b.b
     * and i.h.
     */
    internal val `lambda$2065367998`: Function3<c0, g, Int, Unit> =
        b.b(
            2065367998,
            false,
        ) { scope: c0, composer: g, changed: Int ->
            i.d(
                composer,
                "C167@7976L12:EventCreation.kt#ef0rlo",
            )
            if (composer.j((changed and 0x11) != 16, 1 and changed)) {
                if (i.c()) {
                    i.h(
                        2065367998,
                        changed,
                        -1,
                        "com.oblevia.myapplication.feature.calendar.ComposableSingletons\$EventCreationKt.lambda\$2065367998.<anonymous> (EventCreation.kt:167)",
                    )
                }
                k.b(
                    "新增事件", null, 0L, null, 0L, null, null, null, 0L,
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
