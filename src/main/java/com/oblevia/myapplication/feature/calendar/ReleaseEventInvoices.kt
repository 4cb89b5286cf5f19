/*
 * Archives an event after detaching its invoices: invoices are unbound by event id with a fresh
 * timestamp first, then the event is saved with archived set.
 */
package com.oblevia.myapplication.feature.calendar

import com.oblevia.myapplication.core.database.CalendarDatabase
import com.oblevia.myapplication.core.database.EventEntity

// 先解除事件绑定的发票，再写回事件记录。
suspend fun deleteEventInTransaction(db: CalendarDatabase, event: EventEntity) {
    db.events().unbindEventInvoices(event.id, System.currentTimeMillis())
    db.events().saveRecords(listOf(event.copy(archived = true)))
}
