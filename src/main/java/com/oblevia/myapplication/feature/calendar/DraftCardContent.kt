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
    private val expandedDelegate: MutableState<String?>,
    private val draftsJsonDelegate: MutableState<String>,
    private val drafts: List<Draft>,
    private val invoicePicker: ManagedActivityResultLauncher<Array<String>, List<Uri>>,
    private val scope: CoroutineScope,
    private val db: CalendarDatabase,
    private val photoPicker: ManagedActivityResultLauncher<PickVisualMediaRequest, List<Uri>>,
    private val filePicker: ManagedActivityResultLauncher<Array<String>, List<Uri>>,
    private val context: Context,
    private val attributesDelegate: State<List<AttributeEntity>>,
    private val invoiceTargetDelegate: MutableState<String?>,
    private val walletTargetDelegate: MutableState<String?>,
    private val walletPickedDelegate: MutableState<Set<String>>,
    private val walletItemsDelegate: MutableState<List<Pair<InvoiceEntity, String>>>,
    private val fileTargetDelegate: MutableState<Pair<String, Boolean>?>
) {
    @Composable
    operator fun invoke() {
        // A type with no cached entry yet gets an empty list, so the card renders without items
        // rather than failing.
        val items = itemCache[draft.typeId] ?: emptyList()
        val attributes = attributesDelegate.value
        // 当前展开的类型即本草稿的类型时卡片展开
        val expanded = expandedDelegate.value == draft.typeId
        // Each remember rebuilds its action only when one of its listed keys changes; otherwise
        // the same instance is passed to DraftCard across recompositions.
        val onToggleExpand = remember(expandedDelegate, draft) { ToggleExpandedAction(draft, expandedDelegate) }
        // Keyed on drafts as well, so a new action is built whenever the list changes and
        // SetDraftValueAction is given the current drafts.
        val onDraftChange = remember(draftsJsonDelegate, drafts, draft) { SetDraftValueAction(draft, drafts, draftsJsonDelegate) }
        val onPickInvoice = remember(draft, invoicePicker) { PickInvoiceAction(draft, invoicePicker, invoiceTargetDelegate) }
        val onOpenWallet = remember(draft, scope, db) {
            LoadWalletAction(draft, scope, walletTargetDelegate, walletPickedDelegate, db, walletItemsDelegate)
        }
        val onPickPhoto = remember(draft, photoPicker) { PickPhotoAction(draft, photoPicker, fileTargetDelegate) }
        val onPickFile = remember(draft, filePicker) { PickFileAction(draft, filePicker, fileTargetDelegate) }
        // Depends only on context, so it does not change with the draft.
        val onOpenFile = remember(context) { OpenUriAction(context) }
        DraftCard(
            draft,
            items,
            attributes,
            expanded,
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
