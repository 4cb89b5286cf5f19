package com.oblevia.myapplication.ui

import com.oblevia.myapplication.ui.theme.AppTheme
import org.junit.Assert.assertEquals
import org.junit.Test

class AppThemeTest {
    /** Settings saves a theme by name, SaveTheme by storage value; the start reads either back. */
    @Test
    fun ofReadsBothSavedFormsAndFallsBackToLight() {
        AppTheme.entries.forEach {
            assertEquals(it, AppTheme.of(it.name))
            assertEquals(it, AppTheme.of(it.storage))
        }
        assertEquals(AppTheme.LIGHT, AppTheme.of(null))
        assertEquals(AppTheme.LIGHT, AppTheme.of("no-such-theme"))
    }
}
