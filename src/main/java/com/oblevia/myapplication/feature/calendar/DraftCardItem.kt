/*
 * Draws one tappable card for a draft in a lazy list, showing its icon in the draft's colour and
 * its name on one line. Tapping the card switches the shared expanded state between this draft's
 * typeId and null, and resets the shared poolHeight to 0f. The background and border get the same
 * sketchShape arguments, seeded with the typeId's hashCode, so the fill and outline trace one
 * shape that stays the same for a given type.
 */
package com.oblevia.myapplication.feature.calendar

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.oblevia.myapplication.ui.theme.SketchColors
import com.oblevia.myapplication.ui.theme.sketchShape

private class DraftCardItem(
    private val items: List<Draft>,
    private val colors: SketchColors,
    private val expanded: MutableState<String?>,
    private val poolHeight: MutableFloatState
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope, index: Int) {
        run {
                // Throws IndexOutOfBoundsException if index is outside items, so the list must
                // only ask for indices below items.size.
                val draft = items[index]
                // Clickable comes before padding, so the padded area also reacts to taps.
                Row(
                    modifier = Modifier
                        .background(colors.card, sketchShape(12.dp, 15.dp, 11.dp, 14.dp, 0.9.dp, draft.typeId.hashCode()))
                        .border(1.3.dp, colors.ink.copy(alpha = 0.4f), sketchShape(12.dp, 15.dp, 11.dp, 14.dp, 0.9.dp, draft.typeId.hashCode()))
                        .clickable {
                            // Only one typeId can be open at a time. If expanded is "a", tapping
                            // "a" sets it to null, and tapping "b" sets it to "b".
                            expanded.value = if (expanded.value == draft.typeId) null else draft.typeId
                            // Runs on every tap, whether the card opens or closes.
                            poolHeight.floatValue = 0f
                        }
                        .padding(horizontal = 10.dp, vertical = 8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // draft.color is turned into a Compose Color and used only for the icon text.
                    Text(text = draft.icon, color = Color(draft.color), style = MaterialTheme.typography.titleMedium)
                    Spacer(modifier = Modifier.width(6.dp))
                    Text(
                        text = draft.name,
                        style = MaterialTheme.typography.labelMedium,
                        color = colors.ink,
                        maxLines = 1
                    )
                }
        }
    }
}
