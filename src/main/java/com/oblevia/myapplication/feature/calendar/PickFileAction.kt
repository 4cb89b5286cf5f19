/*
 * Starts a file picker that accepts every type and can return several URIs, after storing this
 * draft's typeId paired with false, where PickPhotoAction stores true.
 */
package com.oblevia.myapplication.feature.calendar

import android.net.Uri

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState

internal class PickFileAction(
    private val draft: Draft,
    private val filePicker: ManagedActivityResultLauncher<Array<String>, List<Uri>>,
    private val fileTarget: MutableState<Pair<String, Boolean>?>
) : () -> Unit {
    override fun invoke() {
        fileTarget.value = draft.typeId to false
        // "从文件"：什么类型的文件都接
        filePicker.launch(arrayOf("*/*"))
    }
}
