package com.oblevia.myapplication.feature.calendar

import androidx.compose.runtime.MutableState
import com.oblevia.myapplication.core.database.EventTypeEntity

private class AddEventsPickSwitch(private val isTaken: Boolean, private val type: EventTypeEntity, private val picked: MutableState<Set<String>>): (Boolean) -> Unit {
                            override fun invoke(checked: Boolean) {
                                // checked is the switch's new value, so true adds the id; when
                                // isTaken is set nothing changes.
                                if (!isTaken) picked.value = if (checked) picked.value + type.id else picked.value - type.id
                            }
                        }
