/*
 * Saves the selected AppTheme as a SettingEntity keyed "theme", storing the option's storage value
 * through the database's events DAO.
 */
package com.oblevia.myapplication.feature.settings

import com.oblevia.myapplication.core.database.CalendarDatabase
import com.oblevia.myapplication.core.database.SettingEntity
import com.oblevia.myapplication.ui.theme.AppTheme

private suspend fun saveTheme(db: CalendarDatabase, option: AppTheme) {
    db.events().saveSetting(SettingEntity("theme", option.storage))
}
