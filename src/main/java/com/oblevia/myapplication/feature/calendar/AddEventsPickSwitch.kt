package com.oblevia.myapplication.feature.calendar

import androidx.compose.runtime.MutableState
import com.oblevia.myapplication.core.database.EventTypeEntity

private class AddEventsPickSwitch(private val already: Boolean, private val type: EventTypeEntity, private val picked: MutableState<Set<String>>): (Boolean) -> Unit {
                            override fun invoke(checked: Boolean) {
                                // checked is the switch's new value, so true adds the id; when
                                // already is set nothing changes.
                                if (!already) picked.value = if (checked) picked.value + type.id else picked.value - type.id
                            }
                        }
