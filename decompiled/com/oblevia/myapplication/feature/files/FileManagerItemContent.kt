/*
 * Renders one entry of a document list as a FileTicketRow, for the document at the given index in
 * items. The title comes from notesDelegate and refsDelegate, and the selected flag comes from
 * membership of the document's id in the selected set. Two callbacks are built around the document
 * and stored through the composer. They are rebuilt only when composer.R(doc) is true or the
 * stored slot equals g.Companion.a. If the composer.j check fails, only composer.f() runs.
 */
package com.oblevia.myapplication.feature.files

import androidx.compose.foundation.lazy.b
import androidx.compose.runtime.g
import androidx.compose.runtime.i
import androidx.compose.runtime.x

import com.oblevia.myapplication.core.storage.Workspace

/**
 * Item content of the document list: renders one [Workspace.Doc] as a ticket row.
 */
internal class FileManagerItemContent(
    private val items: List<Workspace.Doc>,
    private val notesDelegate: x<List<Note>>,
    private val refsDelegate: x<List<ScanRef>>,
    private val selectedDelegate: x<Set<String>>,
    private val detailDelegate: x<Workspace.Doc?>,
    private val noteTextDelegate: x<String>,
    private val detailErrorDelegate: x<String?>,
) : Function4<b, Int, g, Int, Unit> {
    override fun invoke(
        receiver: b,
        index: Int,
        composer: g,
        changed: Int,
    ) {
        var changed: Int = changed
        i.d(composer, "CN(it)178@8834L22:LazyDsl.kt#428nma")
        // If neither bit of mask 6 is set, one bit is filled in from composer.R(receiver): 4 if it
        // returns true, else 2. For example, changed = 1 becomes 5 or 3.
        if ((changed and 6) == 0) {
            changed =
                (changed or if (composer.R(receiver)) 4 else 2)
        }
        // The index is handled the same way under mask 48, adding 32 or 16.
        if ((changed and 48) == 0) {
            changed =
                (changed or if (composer.n((index))) 32 else 16)
        }
        // The first argument is false only when changed and 147 equals 146, meaning bits 2, 16 and
        // 128 are set and bit 1 is clear. For example, 18 gives true.
        if (composer.j((changed and 147) != 146, (changed and 1))) {
            if (i.c()) {
                // This call is paired with the i.g call at the end of this branch, and both are
                // guarded by i.c().
                i.h(802480018, changed, -1, "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)")
            }
            // An index outside items throws IndexOutOfBoundsException.
            val doc = items[index]
            composer.S(1808341942)
            i.d(composer, "CN(doc)*205@10647L85,206@10772L77,201@10439L437:FileManagerScreen.kt#tadaup")
            val title = notesDelegate.titleOf(refsDelegate, doc)
            val isSelected = selectedDelegate.value.contains(doc.documentId)
            // Remembered callbacks are recreated only when the document changes.
            i.f(composer, -2019870067, "CC(remember):FileManagerScreen.kt#9igjgp")
            val toggleChanged = composer.R(doc)
            var toggle = composer.k()
            // Otherwise the stored ToggleSelectionAction is reused unchanged.
            if (toggleChanged || toggle == g.Companion.a) {
                toggle = ToggleSelectionAction(
                    doc,
                    selectedDelegate,
                )
                composer.E(toggle)
            }
            @Suppress("UNCHECKED_CAST")
            val onToggle = toggle as (Workspace.Doc) -> Unit
            i.e(composer)
            i.f(composer, -2019866075, "CC(remember):FileManagerScreen.kt#9igjgp")
            val editChanged = composer.R(doc)
            var edit = composer.k()
            if (editChanged || edit == g.Companion.a) {
                // This action gets all four delegates it needs to fill the detail, note text and
                // error states.
                edit = OpenDetailAction(
                    doc,
                    detailDelegate,
                    notesDelegate,
                    noteTextDelegate,
                    detailErrorDelegate,
                )
                composer.E(edit)
            }
            @Suppress("UNCHECKED_CAST")
            val onEdit = edit as () -> Unit
            i.e(composer)
            FileTicketRow(doc, title, isSelected, onToggle, onEdit, composer, 0)
            composer.C()
            if (i.c()) {
                i.g()
            }
        } else {
            composer.f()
        }
    }
}
