/*
 * Declares the Room row types of the calendar database, one data class per table, each matching
 * column for column the tables that CalendarDatabase_Impl creates and validates. Rows refer to
 * each other only through plain String columns such as typeId, recordId, refId and fileId. No
 * foreign keys are declared.
 */
package com.oblevia.myapplication.core.database

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * archived is stored as INTEGER 0 or 1; typeId is the only property here that may be null.
 */
@Entity(tableName = "attribute_definitions")
data class AttributeEntity(
    @PrimaryKey val id: String,
    val name: String,
    val componentKey: String,
    val archived: Boolean,
    val createdAt: Long,
    val updatedAt: Long,
    val typeId: String?,
)

@Entity(tableName = "event_types")
data class EventTypeEntity(
    @PrimaryKey val id: String,
    val name: String,
    val icon: String,
    val color: Long,
    val revision: Int,
    val archived: Boolean,
    val createdAt: Long,
    val updatedAt: Long,
)

/** kind is "ATTRIBUTE" (refId = attribute id) or "MODULE" (the invoice module). */
@Entity(tableName = "event_type_items")
data class TypeItemEntity(
    @PrimaryKey val id: String,
    val typeId: String,
    val kind: String,
    val refId: String,
    val position: Int,
    val required: Boolean,
)

/** One event on a date ("yyyy-MM-dd"); typeName, icon and color are copied from its type. */
@Entity(tableName = "event_records")
data class EventEntity(
    @PrimaryKey val id: String,
    val date: String,
    val typeId: String,
    val typeName: String,
    val title: String,
    val icon: String,
    val color: Long,
    val revision: Int,
    val batchId: String?,
    val needsCompletion: Boolean,
    val createdAt: Long,
    val archived: Boolean = false,
    val sortOrder: Int = 0,
)

/**
 * label and componentKey are stored on the row itself; componentKey and value may be null.
 */
@Entity(tableName = "record_items")
data class RecordItemEntity(
    @PrimaryKey val id: String,
    val recordId: String,
    val kind: String,
    val refId: String,
    val label: String,
    val componentKey: String?,
    val position: Int,
    val required: Boolean,
    val value: String?,
)

@Entity(tableName = "file_refs")
data class FileRefEntity(
    @PrimaryKey val id: String,
    val uri: String,
    val name: String,
    val mime: String?,
    val size: Long?,
    val persisted: Boolean,
    val hash: String?,
    val storageKey: String?,
    val createdAt: Long,
)

/**
 * Composite key: one file can be linked to many items and one item to many files, but each item
 * and file pair appears at most once. note defaults to an empty string.
 */
@Entity(tableName = "event_item_file_links", primaryKeys = ["itemId", "fileId"])
data class ItemFileLink(
    val itemId: String,
    val fileId: String,
    val position: Int,
    val note: String = "",
)

@Entity(tableName = "invoices")
data class InvoiceEntity(
    @PrimaryKey val id: String,
    val fileId: String,
    val note: String,
    val eventId: String?,
    val createdAt: Long,
    val updatedAt: Long,
)

/**
 * key is the primary key, so each setting name holds at most one value.
 */
@Entity(tableName = "app_settings")
data class SettingEntity(
    @PrimaryKey val key: String,
    val value: String,
)

/**
 * eventId is the key, so each event has at most one doneAt row.
 */
@Entity(tableName = "task_done")
data class TaskDoneEntity(
    @PrimaryKey val eventId: String,
    val doneAt: Long,
)
