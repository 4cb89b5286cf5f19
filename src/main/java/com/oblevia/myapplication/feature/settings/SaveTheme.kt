/*
 * Persists the chosen theme by writing its storage value under the "theme" key via the events
 * DAO's saveSetting.
 */
package com.oblevia.myapplication.feature.settings

import com.oblevia.myapplication.core.database.CalendarDatabase
import com.oblevia.myapplication.core.database.SettingEntity
import com.oblevia.myapplication.ui.theme.AppTheme

private suspend fun saveTheme(db: CalendarDatabase, option: AppTheme) {
    db.events().saveSetting(SettingEntity("theme", option.storage))
}
