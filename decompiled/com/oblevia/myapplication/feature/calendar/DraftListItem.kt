/*
 * Renders one removable draft row for each index of the lazy list. The row reads its draft from
 * `items`, while the remove action is built from the separate `drafts` list. A `DraftSwipeContent`
 * draws the row body, and `SwipeToDelete` wraps it with a confirmation dialog whose title names
 * the draft. The row body and the remove action both receive `draftsJsonDelegate` and
 * `expandedDelegate`, so they work on the same state holders.
 */
package com.oblevia.myapplication.feature.calendar

import android.content.Context
import androidx.activity.compose.d
import androidx.compose.runtime.g
import androidx.compose.runtime.i
import androidx.compose.runtime.l0
import androidx.compose.runtime.snapshots.a
import androidx.compose.runtime.x
import com.oblevia.myapplication.core.database.CalendarDatabase
import com.oblevia.myapplication.core.database.InvoiceEntity
import com.oblevia.myapplication.ui.sketch.SwipeDeleteKt
import kotlin.jvm.functions.Function4
import kotlinx.coroutines.c

// Swipe-to-remove row for each draft in the candidate list.
class DraftListItem(
    private val items: List<Draft>,
    private val draftsJsonDelegate: x<String>,
    private val drafts: List<Draft>,
    private val expandedDelegate: x<String>,
    private val itemCache: a,
    private val invoicePicker: d,
    private val scope: c,
    private val db: CalendarDatabase,
    private val photoPicker: d,
    private val filePicker: d,
    private val context: Context,
    private val attributesDelegate: l0<List<Attribute>>,
    private val invoiceTargetDelegate: x<kotlin.Pair<String, String>?>,
    private val walletTargetDelegate: x<String?>,
    private val walletPickedDelegate: x<Set<String>>,
    private val walletItemsDelegate: x<List<kotlin.Pair<InvoiceEntity, String>>>,
    private val fileTargetDelegate: x<String?>,
) : Function4<androidx.compose.foundation.lazy.b, Int, g, Int, Unit> {

    /**
     * Called by the lazy list with a row index, which must be valid for `items`.
     */
    override fun invoke(it: androidx.compose.foundation.lazy.b, index: Int, _composer: g, changed: Int) {
        i.d(_composer, "CN(it)178@8834L22:LazyDsl.kt#428nma")
        var dirty = changed
        // The flag bits are computed from the composer's checks only when the caller left them
        // unset in `changed`. The combined `dirty` value then decides whether the row body runs.
        if ((changed and 6) == 0) {
            dirty = dirty or if (_composer.R(it)) 4 else 2
        }
        if ((changed and 48) == 0) {
            dirty = dirty or if (_composer.n(index)) 32 else 16
        }
        // When this check is false, the else branch calls `f()` and none of the row below is
        // built.
        if (_composer.j((dirty and 147) != 146, dirty and 1)) {
            if (i.c()) {
                i.h(802480018, dirty, -1, "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)")
            }
            // An index outside `items` throws here, before anything is emitted.
            val draft = items[index]
            _composer.S(2011965742)
            i.d(_composer, "CN(draft)*507@25560L24,508@25604L2240,504@25397L2447:AddSingleEventScreen.kt#ef0rlo")
            val dialogTitle = "从候选移除「${draft.name}」？"
            i.f(_composer, 480546910, "CC(remember):AddSingleEventScreen.kt#9igjgp")
            // Any true check replaces the cached action. Because `or` does not short-circuit, all
            // four checks run every time.
            val invalid =
                _composer.R(draftsJsonDelegate) or
                    _composer.q(drafts) or
                    _composer.R(expandedDelegate) or
                    _composer.q(draft)
            var f = _composer.k()
            // Otherwise the value read from the composer is reused, so the confirm callback keeps
            // its identity between passes.
            if (invalid || f == g.Companion.a()) {
                f = DraftRemoveAction(draft, drafts, draftsJsonDelegate, expandedDelegate)
                _composer.E(f)
            }
            val onConfirm = f as () -> Unit
            i.e(_composer)
            // The dialog title, the fixed message and `onConfirm` configure the delete
            // confirmation, and the lambda built from `DraftSwipeContent` supplies the row body.
            SwipeDeleteKt.SwipeToDelete(
                null,
                dialogTitle,
                "移除后它会回到上面的选择区。",
                onConfirm,
                null,
                androidx.compose.runtime.internal.b.c(1139609846, true, DraftSwipeContent(draft, itemCache, expandedDelegate, draftsJsonDelegate, drafts, invoicePicker, scope, db, photoPicker, filePicker, context, attributesDelegate, invoiceTargetDelegate, walletTargetDelegate, walletPickedDelegate, walletItemsDelegate, fileTargetDelegate), _composer, 54),
                _composer,
                196992,
                17
            )
            _composer.C()
            if (i.c()) {
                i.g()
            }
        } else {
            _composer.f()
        }
    }
}
