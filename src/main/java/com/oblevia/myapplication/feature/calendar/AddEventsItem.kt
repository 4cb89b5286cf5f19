/*
 * Adds one selectable row per event type to a lazy list, in the order given, and keeps the chosen
 * type ids in a caller-owned MutableState set. Whether a type is taken comes from the caller's
 * predicate each time a row is composed. The row click and the checkbox both replace the whole Set
 * instead of mutating it, so the state change triggers recomposition.
 */
package com.oblevia.myapplication.feature.calendar

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.oblevia.myapplication.core.database.EventTypeEntity
import com.oblevia.myapplication.ui.sketch.Checkbox
import com.oblevia.myapplication.ui.theme.SketchColors
import com.oblevia.myapplication.ui.theme.sketchShape

/** One row per event type in the add sheet.  A type that is already
 *  taken on the chosen date cannot be picked and shows a muted
 *  "已添加" marker. */
internal fun LazyListScope.addEventsItems(
    items: List<EventTypeEntity>,
    isTakenType: (EventTypeEntity) -> Boolean,
    picked: MutableState<Set<String>>,
    colors: SketchColors,
) {
    items(items) { type ->
        val isTaken = isTakenType(type)
        // A taken type shows unticked even when its id is in the set. The id is not removed here,
        // so the caller's set may still contain it.
        val isPicked = (type.id in picked.value) && !isTaken
        Row(
            modifier = Modifier.fillMaxWidth()
                .clickable(enabled = !isTaken) {
                    // This repeats the enabled check, so the state is never written for a taken
                    // type.
                    if (!isTaken) {
                        // Flips the row based on the value computed at composition. For example,
                        // with the set {"a"}, tapping row "a" gives {} and tapping row "b" gives
                        // {"a","b"}.
                        picked.value =
                            if (isPicked) picked.value - type.id
                            else picked.value + type.id
                    }
                }
                .padding(vertical = 2.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Checkbox(
                isPicked,
                { checked ->
                    if (!isTaken) {
                        // The checkbox reports its new checked state, so the id is added or
                        // removed to match that state rather than flipped.
                        picked.value =
                            if (checked) picked.value + type.id
                            else picked.value - type.id
                    }
                },
                enabled = !isTaken
            )
            // The icon tile draws the type's colour at 14% alpha as its background and at full
            // strength for the glyph.
            Box(
                modifier = Modifier
                    .size(38.dp)
                    .background(
                        Color(type.color).copy(alpha = 0.14f),
                        sketchShape(11.dp, 14.dp, 10.dp, 13.dp, 0.9.dp, 7),
                    ),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = type.icon,
                    color = Color(type.color),
                    style = MaterialTheme.typography.titleMedium,
                )
            }
            Spacer(modifier = Modifier.width(10.dp))
            Text(
                text = type.name,
                color = if (isTaken) colors.inkSoft.copy(alpha = 0.6f)
                else colors.ink,
                style = MaterialTheme.typography.bodyLarge
            )
            // The weighted spacer takes up the remaining width, which pushes the taken marker to
            // the row's end.
            Spacer(modifier = Modifier.weight(1f))
            if (isTaken) {
                Text(
                    text = "已添加",
                    color = colors.inkSoft,
                    style = MaterialTheme.typography.labelMedium
                )
            }
        }
    }
}
