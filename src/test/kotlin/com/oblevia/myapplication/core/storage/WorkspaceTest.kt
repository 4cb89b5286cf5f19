/*
 * Checks Workspace, which keeps copies of attachments in an app folder under a document tree
 * served by the LocalDocumentsProvider stub, and its link to file references in the database. The
 * first test binds a tree and verifies content-hash file names, deduplication, listing, reading
 * back and deletion. The second switches to app storage, which clears every reference's storage
 * key, and checks that repairWorkspace restores the keys only after the tree is bound again.
 */
package com.oblevia.myapplication.core.storage

import android.content.Context
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import com.oblevia.myapplication.core.database.CalendarDatabase
import com.oblevia.myapplication.core.database.FileRefEntity
import com.oblevia.myapplication.stubs.LocalDocumentsProvider
import java.io.File
import java.security.MessageDigest
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WorkspaceTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    @get:Rule val temp = TemporaryFolder()

    /**
     * Writes the text to a new temp file and returns its file Uri, giving store a readable source.
     */
    private fun source(name: String, text: String): Uri = Uri.fromFile(temp.newFile(name).apply { writeText(text) })

    /**
     * Lower-case hex SHA-256 of the text, the form the stored hash is compared in.
     */
    private fun sha256(text: String) = MessageDigest.getInstance("SHA-256").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }

    @Test
    fun storesEachContentOnceInTheAppFolder() {
        val base = temp.newFolder("sd")
        // register exposes base as a document tree and returns its tree Uri.
        val tree = LocalDocumentsProvider.register(base)
        Workspace.bind(context, tree)
        assertEquals(tree, Workspace.tree(context))
        assertEquals("Documents", Workspace.name(context))

        val photo = Workspace.store(context, tree, source("a.PNG", "photo"), "a.PNG", "image/png")
        // Same bytes under another name: store returns a result equal to the first one instead of
        // writing a second copy.
        val again = Workspace.store(context, tree, source("copy.png", "photo"), "copy.png", "image/png")
        val invoice = Workspace.store(context, tree, source("b.pdf", "invoice"), "b.pdf", "application/pdf")
        assertEquals(photo, again)
        assertEquals(sha256("photo"), photo.hash)
        // Copies are named by content hash plus the extension in lower case, so a.PNG became
        // <hash>.png and only two files exist in the folder.
        assertEquals(
            setOf("${photo.hash}.png", "${invoice.hash}.pdf"),
            File(base, "Documents/小豆手账").list()!!.toSet(),
        )

        val docs = Workspace.attachments(context, tree)
        assertEquals(listOf(photo.documentId, invoice.documentId).sorted(), docs.map { it.documentId }.sorted())
        val pdf = docs.single { it.documentId == invoice.documentId }
        // The size is the byte count of "invoice", 7.
        assertEquals("application/pdf" to 7L, pdf.mime to pdf.size)
        val text = context.contentResolver.openInputStream(Workspace.documentUri(tree, invoice.documentId))!!
            .use { it.reader().readText() }
        assertEquals("invoice", text)

        // Deleting the listed photo document removes only that copy.
        Workspace.delete(context, docs.single { it.documentId == photo.documentId })
        assertEquals(listOf(invoice.documentId), Workspace.attachments(context, tree).map { it.documentId })
    }

    @Test
    fun appStorageDetachesRefsAndRepairAttachesThemAgain() = runBlocking {
        val db = CalendarDatabase.get(context)
        val tree = LocalDocumentsProvider.register(temp.newFolder("sd"))
        Workspace.bind(context, tree)
        val stored = Workspace.store(context, tree, source("a.jpg", "photo"), "a.jpg", "image/jpeg")
        // f1 refers to the stored copy, with hash and document id filled in; f2 has a hash but no
        // document id, and no copy in the tree has that hash.
        val ref = FileRefEntity("f1", "content://x/a.jpg", "a.jpg", "image/jpeg", 5, true, stored.hash, stored.documentId, 1)
        val other = FileRefEntity("f2", "content://x/b.jpg", "b.jpg", null, null, false, "feed", null, 2)
        db.events().saveFiles(listOf(ref, other))

        // useAppStorage unbinds the tree and clears storageKey on every reference, so with no tree
        // bound repairWorkspace finds nothing to restore.
        Workspace.useAppStorage(context, db)
        assertNull(Workspace.tree(context))
        assertNull(Workspace.name(context))
        assertEquals(listOf(null, null), db.events().files().sortedBy { it.id }.map { it.storageKey })
        assertEquals(0, repairWorkspace(context, db))

        Workspace.bind(context, tree)
        // With the tree bound again, repair sets f1's key back to the stored document id and
        // counts 1; f2 stays null, and the next run returns 0 because nothing is left to restore.
        assertEquals(1, repairWorkspace(context, db))
        assertEquals(listOf(stored.documentId, null), db.events().files().sortedBy { it.id }.map { it.storageKey })
        assertEquals(0, repairWorkspace(context, db))
    }
}
