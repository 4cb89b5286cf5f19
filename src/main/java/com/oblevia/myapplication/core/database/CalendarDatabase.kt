package com.oblevia.myapplication.core.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

@Database(
    entities = [
        AttributeEntity::class, EventTypeEntity::class, TypeItemEntity::class, EventEntity::class, RecordItemEntity::class,
        FileRefEntity::class, ItemFileLink::class, InvoiceEntity::class, SettingEntity::class, TaskDoneEntity::class,
    ],
    version = 1,
    exportSchema = false,
)
abstract class CalendarDatabase : RoomDatabase() {
    abstract fun events(): EventDao
    abstract fun attributes(): AttributeDao
    abstract fun tasks(): TaskDao

    companion object {
        private var instance: CalendarDatabase? = null
        private var owner: Context? = null

        /**
         * One database per application over one file. No annotation processor runs, so the
         * hand-written CalendarDatabase_Impl is passed as the factory.
         */
        fun get(context: Context): CalendarDatabase = synchronized(this) {
            val app = context.applicationContext
            // A new application (each Robolectric test has one) gets its own instance.
            instance?.takeIf { owner === app }
                ?: Room.databaseBuilder(app, "calendar.db") { CalendarDatabase_Impl() }.build().also {
                    instance?.close()
                    instance = it
                    owner = app
                }
        }
    }
}
