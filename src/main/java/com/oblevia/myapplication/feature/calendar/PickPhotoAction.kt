/*
 * Starts the system photo picker for images and videos on one draft, first storing the draft's
 * typeId as the target.
 */
package com.oblevia.myapplication.feature.calendar

import android.net.Uri

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.MutableState

internal class PickPhotoAction(
    private val draft: Draft,
    private val photoPicker: ManagedActivityResultLauncher<PickVisualMediaRequest, List<Uri>>,
    private val fileTarget: MutableState<Pair<String, Boolean>?>
) : () -> Unit {
    override fun invoke() {
        // The flag is true here and false in PickFileAction, which stores the same pair type
        // before its own picker launches.
        fileTarget.value = draft.typeId to true
        // 用系统相册选择器挑照片和视频
        photoPicker.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageAndVideo))
    }
}
