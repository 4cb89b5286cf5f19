package com.oblevia.myapplication.feature.invoice

import androidx.compose.runtime.MutableState
import androidx.room.withTransaction
import com.oblevia.myapplication.core.database.CalendarDatabase
import com.oblevia.myapplication.core.database.FileRefEntity
import com.oblevia.myapplication.core.database.InvoiceEntity

// Links the invoice to a newly picked file and updates the selection.
private suspend fun relinkInvoice(
    database: CalendarDatabase,
    old: InvoiceEntity,
    refs: List<FileRefEntity>,
    selected: MutableState<InvoiceEntity?>,
    error: MutableState<String?>,
) {
    try {
        // The file and the invoice are written together, so the invoice never points at a file
        // that was not saved.
        database.withTransaction {
            // Only the last picked ref is saved. An empty list throws here, and the catch below
            // reports it.
            database.events().saveFiles(listOf(refs.last()))
            database.events().saveInvoice(
                old.copy(
                    fileId = refs.last().id,
                    updatedAt = System.currentTimeMillis(),
                ),
            )
        }
        // The selection keeps the old updatedAt, unlike the stored row.
        selected.value = old.copy(fileId = refs.last().id)
    } catch (e: Exception) {
        error.value = "重新关联失败"
    }
}
