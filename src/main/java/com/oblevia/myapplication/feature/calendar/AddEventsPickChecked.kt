package com.oblevia.myapplication.feature.calendar

import androidx.compose.runtime.MutableState
import com.oblevia.myapplication.core.database.EventTypeEntity

/** 添加事件界面中点击类型行：已选则移除，未选则加入（已有事件的类型不可改）。 */
private class AddEventsPickChecked(private val isTaken: Boolean, private val checked: Boolean, private val type: EventTypeEntity, private val picked: MutableState<Set<String>>): () -> Unit {
                                /**
                                 * checked is the state before the tap, so a tap on a checked row
                                 * removes the id. Rows with isTaken set ignore taps.
                                 */
                                override fun invoke() {
                                    if (!isTaken) picked.value = if (checked) picked.value - type.id else picked.value + type.id
                                }
                            }
