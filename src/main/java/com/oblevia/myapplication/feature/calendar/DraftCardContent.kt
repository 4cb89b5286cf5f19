/*
 * Renders one draft's card in Compose. The object holds the shared screen state and launchers.
 * Each invoke reads the cached items for the draft's type and the current attributes, builds
 * remembered callback actions, and hands everything to DraftCard. itemCache, expanded and
 * attributesState are read during composition, so a change to any of them recomposes the card.
 */
package com.oblevia.myapplication.feature.calendar

import android.content.Context
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateMap
import com.oblevia.myapplication.core.database.AttributeEntity
import com.oblevia.myapplication.core.database.CalendarDatabase
import com.oblevia.myapplication.core.database.InvoiceEntity
import com.oblevia.myapplication.core.database.TypeItemEntity
import kotlinx.coroutines.CoroutineScope

/**
 * 单个草稿卡片的内容：取出该类型的缓存条目与属性，记住各回调后渲染 DraftCard。
 */
class DraftCardContent(
    private val draft: Draft,
    private val itemCache: SnapshotStateMap<String, List<TypeItemEntity>>,
    private val expanded: MutableState<String?>,
    private val draftsJson: MutableState<String>,
    private val drafts: List<Draft>,
    private val invoicePicker: ManagedActivityResultLauncher<Array<String>, List<Uri>>,
    private val scope: CoroutineScope,
    private val db: CalendarDatabase,
    private val photoPicker: ManagedActivityResultLauncher<PickVisualMediaRequest, List<Uri>>,
    private val filePicker: ManagedActivityResultLauncher<Array<String>, List<Uri>>,
    private val context: Context,
    private val attributesState: State<List<AttributeEntity>>,
    private val invoiceTarget: MutableState<String?>,
    private val walletTarget: MutableState<String?>,
    private val walletPicked: MutableState<Set<String>>,
    private val walletItems: MutableState<List<Pair<InvoiceEntity, String>>>,
    private val fileTarget: MutableState<Pair<String, Boolean>?>
) {
    @Composable
    operator fun invoke() {
        // A type whose items are not yet in itemCache gives an empty list, so the card still
        // renders.
        val items = itemCache[draft.typeId] ?: emptyList()
        val attributes = attributesState.value
        // 当前展开的类型即本草稿的类型时卡片展开
        val isExpanded = expanded.value == draft.typeId
        // Each remember key set decides when an action is rebuilt. Between key changes the same
        // instance is reused, so DraftCard gets a stable callback.
        val onToggleExpand = remember(expanded, draft) { ToggleExpandedAction(draft, expanded) }
        // Keyed on drafts as well, so a new action is built whenever the list changes and
        // SetDraftValueAction is given the current drafts.
        val onDraftChange = remember(draftsJson, drafts, draft) { SetDraftValueAction(draft, drafts, draftsJson) }
        val onPickInvoice = remember(draft, invoicePicker) { PickInvoiceAction(draft, invoicePicker, invoiceTarget) }
        // Only draft, scope and db are keys. The wallet states passed in are this object's own
        // fields, so they stay the same objects while it exists.
        val onOpenWallet = remember(draft, scope, db) {
            LoadWalletAction(draft, scope, walletTarget, walletPicked, db, walletItems)
        }
        val onPickPhoto = remember(draft, photoPicker) { PickPhotoAction(draft, photoPicker, fileTarget) }
        val onPickFile = remember(draft, filePicker) { PickFileAction(draft, filePicker, fileTarget) }
        // Opening a file needs only the context, so this action is kept when the draft changes.
        val onOpenFile = remember(context) { OpenUriAction(context) }
        // The arguments are positional and must follow DraftCard's parameter order.
        DraftCard(
            draft,
            items,
            attributes,
            isExpanded,
            onToggleExpand,
            onDraftChange,
            onPickInvoice,
            onOpenWallet,
            onPickPhoto,
            onPickFile,
            onOpenFile
        )
    }
}
