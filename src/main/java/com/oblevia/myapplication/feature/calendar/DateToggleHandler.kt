package com.oblevia.myapplication.feature.calendar

import androidx.compose.runtime.MutableState
import java.time.LocalDate

// The callback only forwards the tapped date to the shared mutation.
internal inline fun dateToggleHandler(
    selected: MutableState<List<String>>,
    limitMessage: MutableState<Boolean>
): (LocalDate) -> Unit = { date -> selected.toggle(limitMessage, date) }
