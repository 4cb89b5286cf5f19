/*
 * Draws one summary group as a tappable card in a lazy grid. Each call takes the group at the
 * given index from items and styles it with colors. A tap writes the group's key into the shared
 * openGroupState, so whatever reads that state learns which group to open.
 */
package com.oblevia.myapplication.feature.invoice

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.oblevia.myapplication.ui.theme.SketchColors
import com.oblevia.myapplication.ui.theme.sketchShadow
import com.oblevia.myapplication.ui.theme.sketchShape

class InvoiceGridItem(
    private val items: List<SummaryGroup>,
    private val colors: SketchColors,
    private val openGroupState: MutableState<String?>,
) {
    /**
     * Reads items directly, so index must be within the list's bounds or the lookup throws.
     */
    @Composable
    operator fun invoke(scope: LazyGridItemScope, index: Int) {
            val group = items[index]
            // The last argument comes from the key's hash, so a given group key always passes the
            // same arguments here, across recompositions and grid positions.
            val groupShape = sketchShape(
                16.dp, 20.dp, 15.dp,
                18.dp, 1.1.dp, group.key.hashCode(),
            )
            // Shadow, fill and border all use groupShape; the border's ink alpha is 0.30 in dark
            // mode and 0.50 otherwise.
            val cardModifier = Modifier.fillMaxWidth()
                .sketchShadow(
                    groupShape,
                    3.dp,
                    colors.shadow.copy(alpha = colors.shadowStrength),
                )
                .background(colors.card, groupShape)
                .border(1.6.dp, colors.ink.copy(alpha = if (colors.dark) 0.30f else 0.50f), groupShape)

            // Remembered click handler that opens this group, recreated when the group changes
            val groupClick = remember(group) {
                { openGroupState.value = group.key }
            }
            // Clickable comes after the shape modifiers and before padding, so the whole card,
            // including its 12 dp inner margin, responds to taps.
            val columnModifier = cardModifier
                .clickable(onClick = groupClick)
                .padding(12.dp)

            Column(
                modifier = columnModifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Unlike the card, this shape gets only fixed arguments, including 7 in the last
                // place, so every group's icon box gets the same ones; the fill is the group color
                // at 14% alpha.
                val iconBoxModifier = Modifier.size(40.dp).background(
                    Color(group.color).copy(alpha = 0.14f),
                    sketchShape(
                        12.dp, 15.dp, 11.dp,
                        14.dp, 1.dp, 7,
                    ),
                )

                Box(modifier = iconBoxModifier, contentAlignment = Alignment.Center) {
                    Text(
                        text = group.icon, color = Color(group.color),
                        style = MaterialTheme.typography.titleLarge,
                    )
                }

                Spacer(modifier = Modifier.height(8.dp))
                // The group name is kept to a single line.
                Text(
                    text = group.name, color = colors.ink, maxLines = 1,
                    style = MaterialTheme.typography.titleSmall,
                )
                Spacer(modifier = Modifier.height(2.dp))
                // The latest value is appended to a fixed prefix.
                Text(
                    text = "最近 " + group.latest, color = colors.inkSoft,
                    style = MaterialTheme.typography.labelMedium,
                )
                Spacer(modifier = Modifier.height(6.dp))
                // The stamp shows the invoice count followed by a fixed unit suffix in the mint
                // color, for example three invoices give "3 张".
                TicketStamp(
                    group.invoices.size.toString() + " 张", colors.mint,
                )
            }
    }
}
