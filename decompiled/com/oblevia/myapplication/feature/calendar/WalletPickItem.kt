/*
 * Renders one selectable row per index, built from pairs of an invoice and the text shown for it.
 * A row counts as selected when `walletPickedDelegate`'s set contains the invoice id. Selection
 * picks the background color and the checkbox state. Tapping the row goes through a cached
 * `WalletPickToggle`, and toggling the checkbox goes through a cached `WalletPickCheckChanged`.
 * Both handlers receive `walletPickedDelegate`, so they share one set of picked ids. Inside the
 * row the content is laid out in order: checkbox, a 6-unit gap, then the text.
 */
package com.oblevia.myapplication.feature.calendar

import androidx.compose.foundation.layout.a0
import androidx.compose.foundation.layout.c0
import androidx.compose.foundation.layout.d0
import androidx.compose.foundation.layout.f0
import androidx.compose.foundation.layout.g0
import androidx.compose.material3.d
import androidx.compose.material3.k
import androidx.compose.runtime.g
import androidx.compose.runtime.i
import androidx.compose.runtime.m0
import androidx.compose.runtime.x
import androidx.compose.ui.f
import androidx.compose.ui.text.style.h
import com.oblevia.myapplication.core.database.InvoiceEntity
import com.oblevia.myapplication.ui.sketch.ControlsKt
import com.oblevia.myapplication.ui.theme.SketchColors
import com.oblevia.myapplication.ui.theme.SketchKt
import kotlin.jvm.functions.Function4

// Selectable invoice row in the wallet picker list.
class WalletPickItem(
    private val items: List<Pair<InvoiceEntity, String>>,
    private val colors: SketchColors,
    private val walletPickedDelegate: x<Set<String>>,
) : Function4<androidx.compose.foundation.lazy.b, Int, g, Int, Unit> {

    /**
     * Called by the lazy list with a row index, which must be valid for `items`.
     */
    override fun invoke(it: androidx.compose.foundation.lazy.b, index: Int, _composer: g, changed: Int) {
        i.d(_composer, "CN(it)178@8834L22:LazyDsl.kt#428nma")
        var dirty = changed
        // The flag bits are filled from the composer's checks only where `changed` left them
        // unset. The result decides whether the body runs.
        if ((changed and 6) == 0) {
            dirty = dirty or if (_composer.R(it)) 4 else 2
        }
        if ((changed and 48) == 0) {
            dirty = dirty or if (_composer.n(index)) 32 else 16
        }
        if (_composer.j((dirty and 147) != 146, dirty and 1)) {
            if (i.c()) {
                i.h(802480018, dirty, -1, "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)")
            }
            // The first element of `row` is the invoice and the second is the text shown for it.
            // An out-of-range index throws here.
            val row = items[index]
            _composer.S(-1733389389)
            i.d(_composer, "C*580@29527L88,577@29253L968:AddSingleEventScreen.kt#ef0rlo")
            val inv = row.first
            val sub = row.second
            // Membership is tested by id, so two invoice objects that share an id show the same
            // selection.
            val on = pickedWalletIds(walletPickedDelegate).contains(inv.id)
            // The last argument is `inv.id.hashCode()`, so the same invoice id always passes the
            // same value on every pass and after every toggle.
            val rowShape = SketchKt.sketchShape_SF_K3To(
                androidx.compose.ui.unit.b.b(12f),
                androidx.compose.ui.unit.b.b(15f),
                androidx.compose.ui.unit.b.b(11f),
                androidx.compose.ui.unit.b.b(14f),
                androidx.compose.ui.unit.b.b(0.9f),
                inv.id.hashCode()
            )
            // The background follows `on`. For example, a picked invoice gets `colors.violetSoft`
            // and an unpicked one gets `colors.card`, both with the row's shape.
            val rowMod = androidx.compose.foundation.b.a(
                f0.d(androidx.compose.ui.g.Companion, 0f, 1, null),
                if (on) colors.violetSoft else colors.card,
                rowShape
            )
            i.f(_composer, -1302831749, "CC(remember):AddSingleEventScreen.kt#9igjgp")
            // `WalletPickToggle` receives `on` in its constructor, so `on` is part of the check.
            // If it were left out, a cached toggle would keep the old flag after the selection
            // flipped.
            val invalid = _composer.d(on) or _composer.R(inv)
            var cached = _composer.k()
            if (invalid || cached == g.Companion.a()) {
                cached = WalletPickToggle(on, inv, walletPickedDelegate)
                _composer.E(cached)
            }
            val onClick = cached as () -> Unit
            i.e(_composer)
            // `onClick` is attached to `rowMod`, and the result is then given two 8f dp values.
            val rowMod2 = androidx.compose.foundation.layout.x.g(
                androidx.compose.foundation.i.b(
                    rowMod,
                    false,
                    null,
                    null,
                    null,
                    onClick,
                    15,
                    null
                ),
                androidx.compose.ui.unit.b.b(8f),
                androidx.compose.ui.unit.b.b(8f)
            )
            i.f(_composer, 844473419, "CC(Row)N(modifier,horizontalArrangement,verticalAlignment,content)99@5125L58,100@5188L131:Row.kt#2w3rfo")
            // The policy comes from the arrangement and alignment given here and is later written
            // to the layout node.
            val rowPolicy = a0.a(
                androidx.compose.foundation.layout.g.a.d(),
                androidx.compose.ui.b.Companion.h(),
                _composer,
                48
            )
            i.f(_composer, -1159599143, "CC(Layout)P(!1,2)81@3355L27,84@3521L416:Layout.kt#80mrfh")
            val it_composer = androidx.compose.runtime.e.b(_composer, 0).hashCode()
            val localMap = _composer.u()
            val rowMod3 = f.c(_composer, rowMod2)
            val it_factory = androidx.compose.ui.node.f.Companion.b()
            i.f(_composer, -553112988, "CC(ReusableComposeNode)N(factory,update,content)399@15590L9:Composables.kt#9igjgp")
            // `e.c()` is called when the applier returned by `Q()` is not an
            // `androidx.compose.runtime.a`.
            if (_composer.Q() !is androidx.compose.runtime.a) {
                androidx.compose.runtime.e.c()
            }
            _composer.F()
            if (_composer.s()) {
                _composer.U(it_factory)
            } else {
                _composer.w()
            }
            // Five values are written to the node in this order: the row policy, the local map,
            // the hash computed above, the `c()` entry, and the modifier.
            val it_composer2 = m0.a(_composer)
            m0.d(it_composer2, rowPolicy, androidx.compose.ui.node.f.Companion.d())
            m0.d(it_composer2, localMap, androidx.compose.ui.node.f.Companion.f())
            m0.b(it_composer2, it_composer, androidx.compose.ui.node.f.Companion.c())
            m0.c(it_composer2, androidx.compose.ui.node.f.Companion.a())
            m0.d(it_composer2, rowMod3, androidx.compose.ui.node.f.Companion.e())
            i.f(_composer, 1456264949, "C101@5233L9:Row.kt#2w3rfo")
            val rowScope = d0.a as c0
            i.f(_composer, -707398049, "C584@29888L89,584@29842L136,585@30011L28,586@30105L10,586@30072L119:AddSingleEventScreen.kt#ef0rlo")
            i.f(_composer, -22818080, "CC(remember):AddSingleEventScreen.kt#9igjgp")
            // Only `inv` is checked here, not `on`. `WalletPickCheckChanged` is given the new
            // checked value as its `Boolean` argument, so the cached instance stays valid when the
            // selection changes.
            val f2 = _composer.R(inv)
            var f3 = _composer.k()
            if (f2 || f3 == g.Companion.a()) {
                f3 = WalletPickCheckChanged(inv, walletPickedDelegate)
                _composer.E(f3)
            }
            val onCheckedChange = f3 as (Boolean) -> Unit
            i.e(_composer)
            // The checkbox shows `on`, so it always agrees with the row background chosen from the
            // same flag.
            ControlsKt.Checkbox(on, onCheckedChange, null, false, _composer, 0, 12)
            g0.a(f0.l(androidx.compose.ui.g.Companion, androidx.compose.ui.unit.b.b(6f)), _composer, 6)
            // The invoice's text `sub` is drawn in `colors.ink`, using a text style read from
            // `d.a`.
            k.b(
                sub,
                null,
                colors.ink,
                null,
                0L,
                null,
                null,
                null,
                0L,
                null,
                null,
                0L,
                h.a.a(),
                false,
                1,
                0,
                null,
                d.a.c(_composer, d.b_3).h(),
                _composer,
                0,
                24960,
                110586
            )
            // The sections close in reverse order of opening: the row content, then the Row body,
            // then `N()` matching the earlier `F()`, then the node, Layout and Row sections.
            i.e(_composer)
            i.e(_composer)
            _composer.N()
            i.e(_composer)
            i.e(_composer)
            i.e(_composer)
            _composer.C()
            if (i.c()) {
                i.g()
            }
        } else {
            // This branch runs when the check at the top is false, so no row is built.
            _composer.f()
        }
    }
}
