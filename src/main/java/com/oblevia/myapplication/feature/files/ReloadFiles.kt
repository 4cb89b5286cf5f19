package com.oblevia.myapplication.feature.files

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import com.oblevia.myapplication.core.database.CalendarDatabase
import com.oblevia.myapplication.core.database.FileRefEntity
import com.oblevia.myapplication.core.database.InvoiceEntity
import com.oblevia.myapplication.core.database.ItemFileLink
import com.oblevia.myapplication.core.storage.Workspace
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Reads the files on the IO dispatcher, then loads each database list inside its own try, so a
// failing query yields an empty list and leaves the other results intact.
suspend fun reloadFiles(
    tree: Uri?,
    db: CalendarDatabase,
    context: Context,
    files: MutableState<List<Workspace.Doc>>,
    refs: MutableState<Map<String, FileRefEntity>>,
    notes: MutableState<Map<String, String>>,
) {
    if (tree == null) return
    files.value = withContext(Dispatchers.IO) { Workspace.attachments(context, tree) }
    val allRefs = try {
        db.events().files()
    } catch (e: Exception) {
        emptyList<FileRefEntity>()
    }
    // References with a null or blank hash are dropped before the !! runs, and if two
    // references share a hash, associateBy keeps the last one.
    refs.value = allRefs.filter { !it.hash.isNullOrBlank() }.associateBy { it.hash!! }
    val invoices = try {
        db.events().invoices()
    } catch (e: Exception) {
        emptyList<InvoiceEntity>()
    }
    val links = try {
        db.events().allLinks()
    } catch (e: Exception) {
        emptyList<ItemFileLink>()
    }
    // Invoice notes win; link notes only fill files without one.
    val byFile = buildMap {
        // For example, if an invoice for file id 7 has note "A" and a link to file 7 has note
        // "B", the map ends with 7 → "A"; a link note is used only when no invoice gave that
        // file a note.
        invoices.forEach { invoice -> if (invoice.note.isNotBlank()) put(invoice.fileId, invoice.note) }
        links.forEach { link ->
            if (link.note.isNotBlank() && this[link.fileId].isNullOrBlank()) put(link.fileId, link.note)
        }
    }
    // Re-keys the notes from reference id to reference hash, so a workspace file can find its
    // note through noteKeyOf; a reference without a note maps to an empty string.
    notes.value = allRefs.associate { it.hash.orEmpty() to byFile[it.id].orEmpty() }
}

/** The workspace stores files as "<hash>.<ext>": the name without its extension keys refs and notes. */
fun noteKeyOf(doc: Workspace.Doc): String = doc.name.substringBeforeLast('.')
