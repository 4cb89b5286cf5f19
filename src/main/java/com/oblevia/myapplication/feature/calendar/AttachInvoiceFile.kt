/*
 * Forwards an invoice URI for an event to attachInvoice.
 */
package com.oblevia.myapplication.feature.calendar

import android.content.Context
import android.net.Uri

import androidx.compose.runtime.MutableState

import com.oblevia.myapplication.core.database.CalendarDatabase
import com.oblevia.myapplication.core.database.EventEntity

internal suspend fun attachInvoiceFile(
    target: EventEntity,
    uri: Uri,
    context: Context,
    database: CalendarDatabase,
    detailError: MutableState<String?>
) {
    // These arguments are positional, so their order must match attachInvoice's parameter list.
    attachInvoice(context, database, detailError, target, uri)
}
