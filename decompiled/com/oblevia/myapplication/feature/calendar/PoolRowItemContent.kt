/*
 * Draws the content for one index of a lazy list over items. The entry at that index becomes a
 * card whose outline and offset vary with the hash of its id. The card shrinks and fades when its
 * id equals poofing, reports long presses and taps through onLongPress and onPick, and shows a
 * tilted star when showStar is set and favorites holds its id. invoke builds three nested layout
 * nodes in turn: an outer box, a column inside the clickable card, and an icon box. It closes them
 * innermost first, so every group it opens on composer is closed on every path.
 */
package com.oblevia.myapplication.feature.calendar

import androidx.compose.animation.core.a
import androidx.compose.foundation.layout.f0
import androidx.compose.foundation.layout.g0
import androidx.compose.foundation.layout.m
import androidx.compose.foundation.layout.n
import androidx.compose.foundation.layout.o
import androidx.compose.foundation.layout.p
import androidx.compose.foundation.layout.v
import androidx.compose.foundation.layout.x
import androidx.compose.material3.d
import androidx.compose.material3.k
import androidx.compose.runtime.g
import androidx.compose.runtime.i
import androidx.compose.runtime.m0
import androidx.compose.ui.f
import androidx.compose.ui.graphics.h
import androidx.compose.ui.graphics.j
import com.oblevia.myapplication.core.database.EventTypeEntity
import com.oblevia.myapplication.ui.theme.SketchColors
import com.oblevia.myapplication.ui.theme.sketchShape_SF_K3To

/**
 * items is read with the index passed to invoke, so it must cover every index the caller requests.
 */
class PoolRowItemContent(
    private val items: List<EventTypeEntity>,
    private val poofing: String?,
    private val colors: SketchColors,
    private val onLongPress: (EventTypeEntity) -> Unit,
    private val onPick: (EventTypeEntity) -> Unit,
    private val showStar: Boolean,
    private val favorites: List<String>,
) : (androidx.compose.foundation.lazy.b, Int, g, Int) -> Unit {
    override fun invoke(scope: androidx.compose.foundation.lazy.b, index: Int, composer: g, changed: Int) {
        i.d(composer, "CN(it)178@8834L22:LazyDsl.kt#428nma")
        var dirty = changed
        // When bits 2 and 4 of changed are both clear, composer.R(scope) picks 4 or 2. Bits 16 and
        // 32 do the same for index through composer.n.
        if ((changed and 6) == 0) {
            dirty = dirty or if (composer.R(scope)) 4 else 2
        }
        if ((changed and 48) == 0) {
            dirty = dirty or if (composer.n(index)) 32 else 16
        }
        // The body runs unless dirty under mask 147 equals 146. For example, changed 0 with both
        // checks false gives dirty 2 or 16 = 18, and 18 and 147 = 18, so the body runs. Otherwise
        // composer.f() is the only call.
        if (composer.j(((dirty and 147) != 146), dirty and 1)) {
            if (i.c()) {
                i.h(802480018, dirty, -1, "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)")
            }
            // A List lookup, so an index outside items throws IndexOutOfBoundsException.
            val item = items[index]
            composer.S(1655444324)
            i.d(composer, "CN(type)*701@34797L79,702@34902L77,708@35216L156,704@35075L1863:AddSingleEventScreen.kt#ef0rlo")
            // Per-chip jitter derived from the id hash
            val seed = item.id.hashCode()
            // Kotlin's % keeps the sign of the dividend, so adding 11 and applying % 11 again maps
            // any hash to 0..10. Subtracting 5 then gives -5..5. For seed -3: -3 % 11 = -3, plus
            // 11 = 8, minus 5 = 3.
            val xJitter = androidx.compose.ui.unit.b.b(((seed % 11 + 11) % 11 - 5).toFloat())
            // This uses the same trick on seed / 7 with modulus 8, then adds 6, so the value stays
            // in 6..13. Seed 100 gives 14, then 14 % 8 = 6, plus 6 = 12. Seed -20 gives -2, then
            // 6, also 12.
            val yJitter = androidx.compose.ui.unit.b.b(((seed / 7 % 8 + 8) % 8 + 6).toFloat())
            // Only the item whose id equals poofing gets the 0.2f and 0f targets. Every other item
            // targets 1f for both.
            val isPoofing = poofing == item.id
            // Scale and alpha go through the same call with the same arguments apart from target
            // and label, so the two values move in step. Their targets return to 1f once poofing
            // names another id.
            val scale = a.b(
                if (isPoofing) 0.2f else 1f,
                androidx.compose.animation.core.c.c(140, 0, null, 6, null),
                0f, "chip scale", null, composer, 3120, 20
            )
            val alpha = a.b(
                if (isPoofing) 0f else 1f,
                androidx.compose.animation.core.c.c(140, 0, null, 6, null),
                0f, "chip alpha", null, composer, 3120, 20
            )
            // The outline is seeded with the id hash, so one id always gets the same outline while
            // different ids vary. The icon tile below reuses the seed with smaller numbers.
            val blobShape = sketchShape_SF_K3To(
                androidx.compose.ui.unit.b.b(14f), androidx.compose.ui.unit.b.b(18f),
                androidx.compose.ui.unit.b.b(13f), androidx.compose.ui.unit.b.b(16f),
                androidx.compose.ui.unit.b.b(1f), seed
            )
            // yJitter goes into x.i and xJitter into v.b on the bare modifier, so each chip is
            // displaced by its own pair of values before the layer block is chained on.
            val placed = v.b(
                x.i(androidx.compose.ui.g.a_3, 0f, 0f, yJitter, 0f, 11, null),
                0f, xJitter, 1, null
            )
            i.f(composer, 1438894420, "CC(remember):AddSingleEventScreen.kt#9igjgp")
            // The stored layer block is rebuilt and stored again through composer.E when scale,
            // alpha or seed reports a change, or when the slot read by composer.k() equals
            // g.a_3.a(). Otherwise the earlier lambda is reused.
            val layerChanged = composer.R(scale) or composer.R(alpha) or composer.n(seed)
            var layerBlock = composer.k()
            if (layerChanged || layerBlock == g.a_3.a()) {
                // The lambda reads scale.value and alpha.value when it runs, not when it is built.
                // Each run therefore sees the current animated values.
                layerBlock = { layer: androidx.compose.ui.graphics.k ->
                    layer.e(scale.value)
                    layer.d(scale.value)
                    layer.b(alpha.value)
                }
                composer.E(layerBlock)
            }
            @Suppress("UNCHECKED_CAST")
            val layerAction = layerBlock as (androidx.compose.ui.graphics.k) -> Unit
            i.e(composer)
            // The offsets and the layer block sit on the outer box. The card fill, border and
            // click handling are chained separately onto the column below.
            val layered = j.a(placed, layerAction)

            i.f(composer, 1042775818,
                "CC(Box)N(modifier,contentAlignment,propagateMinConstraints,content)71@3424L131:Box.kt#2w3rfo")
            val outerPolicy = m.c(androidx.compose.ui.b.a_3.m(), false)
            i.f(composer, -1159599143, "CC(Layout)P(!1,2)81@3355L27,84@3521L416:Layout.kt#80mrfh")
            val outerHash = androidx.compose.runtime.e.b(composer, 0).hashCode()
            val outerLocals = composer.u()
            val outerModifier = f.c(composer, layered)
            val outerFactory = androidx.compose.ui.node.f.c_2.b()
            i.f(composer, -553112988, "CC(ReusableComposeNode)N(factory,update,content)399@15590L9:Composables.kt#9igjgp")
            // Each of the three nodes repeats the same sequence: check composer.Q(), call F(),
            // then call U(factory) when composer.s() is true or w() otherwise, and write policy,
            // locals, hash and modifier through the updater. Only the policy and modifier differ
            // between the three.
            if (composer.Q() !is androidx.compose.runtime.a) {
                androidx.compose.runtime.e.c()
            }
            composer.F()
            if (composer.s()) {
                composer.U(outerFactory)
            } else {
                composer.w()
            }
            val outerUpdater = m0.a(composer)
            m0.d(outerUpdater, outerPolicy, androidx.compose.ui.node.f.c_2.d())
            m0.d(outerUpdater, outerLocals, androidx.compose.ui.node.f.c_2.f())
            m0.b(outerUpdater, outerHash, androidx.compose.ui.node.f.c_2.c())
            m0.c(outerUpdater, androidx.compose.ui.node.f.c_2.a())
            m0.d(outerUpdater, outerModifier, androidx.compose.ui.node.f.c_2.e())
            i.f(composer, 1833054614, "C72@3469L9:Box.kt#2w3rfo")
            val boxScope: n = o.a
            i.f(composer, -835454601, "C718@35713L21,718@35681L16,713@35406L1031:AddSingleEventScreen.kt#ef0rlo")
            // The card combines the 96f size call, the card_0d7_KjU fill and a 1.4f border in ink,
            // with 0.3f when colors.dark and 0.45f otherwise, all on blobShape.
            val card = androidx.compose.foundation.c.b(
                androidx.compose.foundation.b.a(
                    f0.l(androidx.compose.ui.g.a_3, androidx.compose.ui.unit.b.b(96f)),
                    colors.card_0d7_KjU, blobShape
                ),
                androidx.compose.ui.unit.b.b(1.4f),
                androidx.compose.ui.graphics.f.c(colors.ink_0d7_KjU, if (colors.dark) 0.3f else 0.45f,
                    0f, 0f, 0f, 14, null),
                blobShape
            )
            i.f(composer, 527247507, "CC(remember):AddSingleEventScreen.kt#9igjgp")
            // This lambda is keyed on both onLongPress and item. When an index points at a
            // different entry, a fresh lambda is built instead of one reporting the previous item.
            // The pick lambda below follows the same rule.
            val longPressChanged = composer.R(onLongPress) or composer.R(item)
            var longPressBlock = composer.k()
            if (longPressChanged || longPressBlock == g.a_3.a()) {
                longPressBlock = { onLongPress(item) }
                composer.E(longPressBlock)
            }
            @Suppress("UNCHECKED_CAST")
            val longPressAction = longPressBlock as () -> Unit
            i.e(composer)
            i.f(composer, 527246478, "CC(remember):AddSingleEventScreen.kt#9igjgp")
            val pickChanged = composer.R(onPick) or composer.R(item)
            var pickBlock = composer.k()
            if (pickChanged || pickBlock == g.a_3.a()) {
                pickBlock = { onPick(item) }
                composer.E(pickBlock)
            }
            @Suppress("UNCHECKED_CAST")
            val pickAction = pickBlock as () -> Unit
            i.e(composer)
            // Both cached actions go into a single call on the card. The 8f value is applied after
            // that call through x.f.
            val clickableCard = x.f(
                androidx.compose.foundation.i.c(card, false, null, null, null, longPressAction, null, false,
                    null, pickAction, 239, null),
                androidx.compose.ui.unit.b.b(8f)
            )

            val center = androidx.compose.ui.b.a_3.f()
            i.f(composer, 1341605231,
                "CC(Column)N(modifier,verticalArrangement,horizontalAlignment,content)87@4443L61,88@4509L134:Column.kt#2w3rfo")
            val columnPolicy = p.a(androidx.compose.foundation.layout.g.a.e(), center, composer, 48)
            i.f(composer, -1159599143, "CC(Layout)P(!1,2)81@3355L27,84@3521L416:Layout.kt#80mrfh")
            val columnHash = androidx.compose.runtime.e.b(composer, 0).hashCode()
            val columnLocals = composer.u()
            val columnModifier = f.c(composer, clickableCard)
            val columnFactory = androidx.compose.ui.node.f.c_2.b()
            i.f(composer, -553112988, "CC(ReusableComposeNode)N(factory,update,content)399@15590L9:Composables.kt#9igjgp")
            if (composer.Q() !is androidx.compose.runtime.a) {
                androidx.compose.runtime.e.c()
            }
            composer.F()
            if (composer.s()) {
                composer.U(columnFactory)
            } else {
                composer.w()
            }
            val columnUpdater = m0.a(composer)
            m0.d(columnUpdater, columnPolicy, androidx.compose.ui.node.f.c_2.d())
            m0.d(columnUpdater, columnLocals, androidx.compose.ui.node.f.c_2.f())
            m0.b(columnUpdater, columnHash, androidx.compose.ui.node.f.c_2.c())
            m0.c(columnUpdater, androidx.compose.ui.node.f.c_2.a())
            m0.d(columnUpdater, columnModifier, androidx.compose.ui.node.f.c_2.e())
            i.f(composer, 2093002350, "C89@4557L9:Column.kt#2w3rfo")
            i.f(composer, -36593988, "C722@35888L337,726@36246L29,727@36334L10,727@36296L123:AddSingleEventScreen.kt#ef0rlo")
            // The icon tile is 34f, with item.color passed along with 0.16f behind it. It uses a
            // shape from the same seed with smaller numbers, so it varies with the card outline.
            val iconModifier = androidx.compose.foundation.b.a(
                f0.i(androidx.compose.ui.g.a_3, androidx.compose.ui.unit.b.b(34f)),
                androidx.compose.ui.graphics.f.c(h.c(item.color), 0.16f, 0f, 0f, 0f, 14, null),
                sketchShape_SF_K3To(
                    androidx.compose.ui.unit.b.b(10f), androidx.compose.ui.unit.b.b(13f),
                    androidx.compose.ui.unit.b.b(9f), androidx.compose.ui.unit.b.b(12f),
                    androidx.compose.ui.unit.b.b(0.8f), seed
                )
            )
            val iconAlignment = androidx.compose.ui.b.a_3.d()
            i.f(composer, 1042775818,
                "CC(Box)N(modifier,contentAlignment,propagateMinConstraints,content)71@3424L131:Box.kt#2w3rfo")
            val iconPolicy = m.c(iconAlignment, false)
            i.f(composer, -1159599143, "CC(Layout)P(!1,2)81@3355L27,84@3521L416:Layout.kt#80mrfh")
            val iconHash = androidx.compose.runtime.e.b(composer, 0).hashCode()
            val iconLocals = composer.u()
            val iconMaterialized = f.c(composer, iconModifier)
            val iconFactory = androidx.compose.ui.node.f.c_2.b()
            i.f(composer, -553112988, "CC(ReusableComposeNode)N(factory,update,content)399@15590L9:Composables.kt#9igjgp")
            if (composer.Q() !is androidx.compose.runtime.a) {
                androidx.compose.runtime.e.c()
            }
            composer.F()
            if (composer.s()) {
                composer.U(iconFactory)
            } else {
                composer.w()
            }
            val iconUpdater = m0.a(composer)
            m0.d(iconUpdater, iconPolicy, androidx.compose.ui.node.f.c_2.d())
            m0.d(iconUpdater, iconLocals, androidx.compose.ui.node.f.c_2.f())
            m0.b(iconUpdater, iconHash, androidx.compose.ui.node.f.c_2.c())
            m0.c(iconUpdater, androidx.compose.ui.node.f.c_2.a())
            m0.d(iconUpdater, iconMaterialized, androidx.compose.ui.node.f.c_2.e())
            i.f(composer, 1833054614, "C72@3469L9:Box.kt#2w3rfo")
            i.f(composer, -861282735, "C725@36200L10,725@36135L88:AddSingleEventScreen.kt#ef0rlo")
            // item.icon is drawn as text in the full item.color, while the tile behind it uses the
            // 0.16f variant.
            k.b(item.icon, null, h.c(item.color), null, 0L, null, null, null, 0L, null, null, 0L, 0,
                false, 0, 0, null, d.a.c(composer, d.b_3).k(), composer, 0, 0, 131066)
            // Two i.e calls, composer.N() and three more i.e calls close the icon box, mirroring
            // how it was opened. The same five steps close the column after the name and the outer
            // box after the star.
            i.e(composer)
            i.e(composer)
            composer.N()
            i.e(composer)
            i.e(composer)
            i.e(composer)
            g0.a(f0.e(androidx.compose.ui.g.a_3, androidx.compose.ui.unit.b.b(4f)), composer, 6)
            val name = item.name
            val nameStyle = d.a.c(composer, d.b_3).i()
            k.b(name, null, colors.ink_0d7_KjU, null, 0L, null, null, null, 0L, null, null, 0L,
                androidx.compose.ui.text.style.h.a.a(), false, 1, 0, null, nameStyle, composer, 0, 24960, 110586)
            i.e(composer)
            i.e(composer)
            composer.N()
            i.e(composer)
            i.e(composer)
            i.e(composer)
            // Both conditions must hold. favorites is a List, so each check walks it, and
            // duplicate ids in it change nothing.
            if (showStar && favorites.contains(item.id)) {
                // Both branches open a group with their own key, and the composer.C() after the if
                // closes either one. The group structure stays balanced whether or not the star
                // appears.
                composer.S(-834410956)
                i.d(composer, "733@36635L10,737@36863L20,730@36514L392")
                val starColor = colors.pink_0d7_KjU
                val starStyle = d.a.c(composer, d.b_3).h()
                // The star is placed through boxScope.b, which comes from the outer box, and is
                // then shifted by -5f and -7f.
                val starModifier = v.a(
                    boxScope.b(androidx.compose.ui.g.a_3, androidx.compose.ui.b.a_3.m()),
                    androidx.compose.ui.unit.b.b(-5f),
                    androidx.compose.ui.unit.b.b(-7f)
                )
                i.f(composer, 527284306, "CC(remember):AddSingleEventScreen.kt#9igjgp")
                // No inputs are checked here. The tilt lambda is built only when the slot equals
                // g.a_3.a() and is reused afterwards with its fixed -12f.
                var tiltBlock = composer.k()
                if (tiltBlock == g.a_3.a()) {
                    tiltBlock = { layer: androidx.compose.ui.graphics.k -> layer.j(-12f) }
                    composer.E(tiltBlock)
                }
                @Suppress("UNCHECKED_CAST")
                val tiltAction = tiltBlock as (androidx.compose.ui.graphics.k) -> Unit
                i.e(composer)
                k.b("\u2605", j.a(starModifier, tiltAction), starColor, null, 0L, null, null, null, 0L, null, null,
                    0L, 0, false, 0, 0, null, starStyle, composer, 6, 0, 131064)
            } else {
                composer.S(-870625404)
            }
            composer.C()
            i.e(composer)
            i.e(composer)
            composer.N()
            i.e(composer)
            i.e(composer)
            i.e(composer)
            // Closes the group opened by composer.S(1655444324) for this item.
            composer.C()
            if (i.c()) {
                i.g()
            }
        } else {
            // This path reads no item and builds nothing.
            composer.f()
        }
    }
}
