package com.oblevia.myapplication.feature.invoice

import androidx.compose.runtime.MutableState
import androidx.room.withTransaction
import com.oblevia.myapplication.core.database.CalendarDatabase
import com.oblevia.myapplication.core.database.FileRefEntity
import kotlinx.coroutines.CancellationException

// Saves the pending files and notes of one event in a single transaction,
// then clears the pending list; saving is reset in every case.
private suspend fun saveWalletEvent(
    database: CalendarDatabase,
    eventId: String,
    pending: MutableState<List<FileRefEntity>>,
    notes: MutableState<Map<String, String>>,
    error: MutableState<String?>,
    saving: MutableState<Boolean>,
) {
    // The pending list is cleared only after the transaction commits, so a failed save keeps the
    // files for a retry.
    try {
        database.withTransaction { persistWalletEvent(eventId, database, pending, notes) }
        pending.value = emptyList()
        error.value = null
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        error.value = "保存失败，请重试"
    } finally {
        // Reset in finally so a failure never leaves saving stuck at true.
        saving.value = false
    }
}
