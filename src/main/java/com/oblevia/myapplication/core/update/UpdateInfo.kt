package com.oblevia.myapplication.core.update

/**
 * One release newer than the running app: its version (the tag without a leading "v"), its notes
 * and the address of its APK.
 */
data class UpdateInfo(
    val versionName: String,
    val notes: String,
    val downloadUrl: String
)
