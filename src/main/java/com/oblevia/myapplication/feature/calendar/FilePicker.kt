package com.oblevia.myapplication.feature.calendar

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.OpenableColumns

import com.oblevia.myapplication.core.database.FileRefEntity
import com.oblevia.myapplication.core.storage.Workspace

import java.util.UUID

/** Build a [FileRefEntity] for the picked file.  When a workspace is
 *  bound the file is also copied into it; otherwise only the live
 *  reference to the chosen Uri is kept.  Throws on an unreadable
 *  source. */
fun readFileReference(context: Context, uri: Uri): FileRefEntity {
    val resolver = context.contentResolver
    // A persistable grant keeps the live reference openable later; not
    // every provider offers one.
    val persisted = try {
        resolver.takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
        true
    } catch (e: SecurityException) { false }
    // Probe that the source is readable; the descriptor is closed right away.
    checkNotNull(resolver.openFileDescriptor(uri, "r")) { "无法读取文件" }.use { }
    // This name is kept when the provider gives no display name or the query returns null.
    var name = "未命名文件"
    var size: Long? = null
    resolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE), null, null, null)
        ?.use { cursor ->
            if (cursor.moveToFirst()) {
                val nameCol = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                val sizeCol = cursor.getColumnIndex(OpenableColumns.SIZE)
                // getColumnIndex returns -1 for a missing column, so an absent or null column
                // keeps the default.
                if (nameCol >= 0 && !cursor.isNull(nameCol)) name = cursor.getString(nameCol)
                if (sizeCol >= 0 && !cursor.isNull(sizeCol)) size = cursor.getLong(sizeCol)
            }
        }
    val tree = Workspace.tree(context)
    // Copy into the workspace only when one is bound; a null result
    // leaves just the live reference.
    val stored = tree?.let {
        Workspace.store(
            context, it, uri, name,
            resolver.getType(uri),
        )
    }
    // mime may be null when the provider reports no type.
    return FileRefEntity(
        id = UUID.randomUUID().toString(),
        uri = uri.toString(),
        name = name,
        mime = resolver.getType(uri),
        size = size,
        persisted = persisted,
        // Set only for a managed copy in the workspace.
        hash = stored?.hash,
        storageKey = stored?.documentId,
        createdAt = System.currentTimeMillis(),
    )
}

/** Open the file with ACTION_VIEW: the workspace copy when there is
 *  one, else its live reference.  Null = the viewer was started; a
 *  string = a failure message to show. */
fun openFileReference(context: Context, file: FileRefEntity): String? {
    // This message is returned both before and after an attempted open.
    val needsBinding = "需要重新绑定存储空间"
    val tree = Workspace.tree(context)
    if (file.storageKey != null && tree == null) {
        // Workspace file but no workspace bound: prompt to rebind.
        Workspace.needsBinding.value = true
        return needsBinding
    }
    val managed = if (file.storageKey != null && tree != null) {
        Workspace.documentUri(tree, file.storageKey)
    } else null
    // Make sure the managed copy still exists before opening it.
    val uri = if (managed != null) {
        // A null stream, or one that cannot be opened, means the workspace copy was deleted by cleanup.
        val opened = runCatching { context.contentResolver.openInputStream(managed) }.getOrNull()
        if (opened == null) {
            return "文件已在清理中被删除（可重新上传）"
        }
        // The stream only probes existence; the viewer opens the Uri itself.
        opened.close()
        managed
    } else Uri.parse(file.uri)
    return try {
        // This probe throws before startActivity, so an unreadable Uri reaches the generic catch
        // and no viewer is started.
        checkNotNull(context.contentResolver.openFileDescriptor(uri, "r")) { "不可读取" }.use { }
        context.startActivity(
            Intent(Intent.ACTION_VIEW).setDataAndType(
                uri, file.mime ?: "*/*",
            ).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION),
        )
        null
    } catch (e: ActivityNotFoundException) {
        "没有支持打开该文件的应用"
    } catch (e: Exception) {
        // Prompt to rebind only when the workspace is actually unbound.
        if (tree == null && file.storageKey != null) {
            Workspace.needsBinding.value = true
            needsBinding
        } else "文件无法访问，请重新关联"
    }
}
