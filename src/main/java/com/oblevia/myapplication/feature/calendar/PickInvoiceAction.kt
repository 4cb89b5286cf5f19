/*
 * Starts the invoice picker for one draft, recording its typeId before launching; the picker
 * accepts only PDF and image types and can return several URIs.
 */
package com.oblevia.myapplication.feature.calendar

import android.net.Uri

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState

internal class PickInvoiceAction(
    private val draft: Draft,
    private val invoicePicker: ManagedActivityResultLauncher<Array<String>, List<Uri>>,
    private val invoiceTarget: MutableState<String?>
) : () -> Unit {
    override fun invoke() {
        invoiceTarget.value = draft.typeId
        // 发票：pdf 或图片都接
        invoicePicker.launch(arrayOf("application/pdf", "image/*"))
    }
}
