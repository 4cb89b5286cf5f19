/*
 * Builds an editable form for one calendar event from its record items, drawn in position order,
 * with the widget for each item chosen by its kind and component key. Edited values live in one
 * map keyed by item id, held in state remembered per event id and item list. Each input field
 * writes through setValue, and the save button passes the whole map to onSave. Invoice and file
 * rows never touch that map: they list what exists and hand adding and opening to the callbacks.
 */
package com.oblevia.myapplication.feature.calendar

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.oblevia.myapplication.core.database.EventEntity
import com.oblevia.myapplication.core.database.InvoiceEntity
import com.oblevia.myapplication.core.database.RecordItemEntity
import com.oblevia.myapplication.ui.sketch.Button
import com.oblevia.myapplication.ui.sketch.DateField
import com.oblevia.myapplication.ui.sketch.DecimalField
import com.oblevia.myapplication.ui.sketch.Doodle
import com.oblevia.myapplication.ui.sketch.DoodleIcon
import com.oblevia.myapplication.ui.sketch.IntegerField
import com.oblevia.myapplication.ui.sketch.MoneyField
import com.oblevia.myapplication.ui.sketch.OutlinedTextField
import com.oblevia.myapplication.ui.sketch.SketchSwitch
import com.oblevia.myapplication.ui.sketch.TextButton
import com.oblevia.myapplication.ui.theme.sketch

// 日历里展开的事件：按组件逐项改值，照片、文件和发票在这里添加或打开详情，「保存」写回这一条事件。

/**
 * Fields of one event's record items in position order. Values are edited as plain text by item
 * id, starting from the stored payloads, and go to [onSave] together; files and invoices are
 * stored as soon as they are picked.
 */
@Composable
fun EventQuickEdit(
    event: EventEntity,
    items: List<RecordItemEntity>,
    attachmentsByItem: Map<String, List<Attachment>>,
    invoices: List<Pair<InvoiceEntity, String>>,
    onSave: (Map<String, String>) -> Unit,
    onUploadInvoice: () -> Unit,
    onPickFromWallet: () -> Unit,
    onAddPhoto: (RecordItemEntity) -> Unit,
    onAddFile: (RecordItemEntity) -> Unit,
    onOpenAttachment: (Attachment) -> Unit,
    onOpenInvoice: (InvoiceEntity) -> Unit,
) {
    val colors = sketch
    // Reloaded items (after a save) start the fields again from what was stored.
    var values by remember(event.id, items) { mutableStateOf(items.associate { it.id to decodeItem(it) }) }

    // Assigns a new map rather than changing the old one, so Compose sees the state change and
    // recomposes; for example {a→"1"} plus ("a", "2") becomes {a→"2"}, since the same key is
    // replaced.
    fun setValue(itemId: String, value: String) {
        values = values + (itemId to value)
    }

    Column(modifier = Modifier.fillMaxWidth().padding(top = 8.dp)) {
        // sortedBy is stable, so items with equal positions keep their incoming order; sorting
        // changes only what is drawn, not the map, which is keyed by id.
        for (item in items.sortedBy { it.position }) {
            val componentKey = item.componentKey
            // Branch order matters: kind "MODULE" is checked first, so such an item shows invoices
            // whatever its component key, and the "file." prefix is tested before the exact keys
            // below.
            when {
                item.kind == "MODULE" -> {
                    Text(item.label, color = colors.inkSoft, style = MaterialTheme.typography.labelMedium)
                    // The invoice list is not filtered by item, so every MODULE item shows the
                    // same invoices, each with the name paired to it.
                    for ((invoice, name) in invoices) {
                        TextButton(
                            onClick = { onOpenInvoice(invoice) },
                            contentPadding = PaddingValues(horizontal = 6.dp, vertical = 2.dp),
                        ) {
                            Text(name, overflow = TextOverflow.Ellipsis, maxLines = 1, style = MaterialTheme.typography.labelSmall)
                        }
                    }
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        Button(
                            onClick = onUploadInvoice,
                            contentPadding = PaddingValues(horizontal = 12.dp, vertical = 4.dp),
                        ) {
                            DoodleIcon(Doodle.Plus, Modifier.size(14.dp), MaterialTheme.colorScheme.onPrimary, 2.2.dp)
                            Spacer(Modifier.width(6.dp))
                            Text("上传发票")
                        }
                        TextButton(
                            onClick = onPickFromWallet,
                            contentPadding = PaddingValues(horizontal = 10.dp, vertical = 4.dp),
                        ) { Text("从票夹选择") }
                    }
                }

                // A null key skips every keyed branch and ends in the final text field, which is
                // single-line because null differs from "text.multiline".
                componentKey != null && componentKey.startsWith("file.") -> {
                    Text(item.label, color = colors.inkSoft, style = MaterialTheme.typography.labelMedium)
                    // An item with no entry in attachmentsByItem lists nothing and shows only the
                    // add button.
                    for (attachment in attachmentsByItem[item.id].orEmpty()) {
                        TextButton(
                            onClick = { onOpenAttachment(attachment) },
                            contentPadding = PaddingValues(horizontal = 6.dp, vertical = 2.dp),
                        ) {
                            // A blank note falls back to the file's name.
                            Text(
                                attachment.note.ifBlank { attachment.file.name }, overflow = TextOverflow.Ellipsis,
                                maxLines = 1, style = MaterialTheme.typography.labelSmall,
                            )
                        }
                    }
                    // Only the exact key "file.photo" goes to onAddPhoto; any other key starting
                    // with "file." goes to onAddFile.
                    Button(
                        onClick = { if (componentKey == "file.photo") onAddPhoto(item) else onAddFile(item) },
                        contentPadding = PaddingValues(horizontal = 12.dp, vertical = 4.dp),
                    ) {
                        Text(if (componentKey == "file.photo") "添加照片" else "添加文件")
                    }
                }

                componentKey == "boolean.switch" -> Row(
                    modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        item.label, modifier = Modifier.weight(1f), color = colors.inkSoft,
                        style = MaterialTheme.typography.labelMedium,
                    )
                    // The switch is on only when the value is exactly "true", so a missing value
                    // or "TRUE" shows as off; toggling always writes "true" or "false".
                    SketchSwitch(values[item.id] == "true", { setValue(item.id, if (it) "true" else "false") })
                }

                // A missing value shows as an empty string, and each edit replaces that item's
                // entry in the map.
                componentKey == "date.local" -> DateField(item.label, values[item.id] ?: "", { setValue(item.id, it) })

                componentKey == "money.amount" -> MoneyField(
                    values[item.id] ?: "", { setValue(item.id, it) }, item.label, Modifier.fillMaxWidth(),
                )

                componentKey == "number.integer" -> IntegerField(
                    values[item.id] ?: "", { setValue(item.id, it) }, item.label, Modifier.fillMaxWidth(),
                )

                componentKey == "number.decimal" -> DecimalField(
                    values[item.id] ?: "", { setValue(item.id, it) }, item.label, Modifier.fillMaxWidth(),
                )

                else -> OutlinedTextField(
                    value = values[item.id] ?: "",
                    onValueChange = { setValue(item.id, it) },
                    modifier = Modifier.fillMaxWidth().padding(bottom = 6.dp),
                    label = { Text(item.label) },
                    singleLine = componentKey != "text.multiline",
                )
            }
        }
        // The map passed on holds an entry for every item, including MODULE and file items that no
        // field edits, which still carry their starting values.
        Button(
            onClick = { onSave(values) },
            modifier = Modifier.fillMaxWidth().padding(top = 6.dp),
            contentPadding = PaddingValues(horizontal = 20.dp, vertical = 8.dp),
        ) { Text("保存") }
    }
}
