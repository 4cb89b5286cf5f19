// Hand-written in the shape of Room 2.7's KSP output (no annotation processor runs in this build).
package com.oblevia.myapplication.core.database

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import kotlin.reflect.KClass

/**
 * Supplies the table statements, the schema check, change tracking and the three DAO objects that
 * Room needs to open calendar.db. CalendarDatabase.get passes a lambda that constructs this class
 * as the factory to Room.databaseBuilder.
 */
@Suppress("UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL")
class CalendarDatabase_Impl : CalendarDatabase() {
  /**
   * Each DAO is built on its first call and then reused, so events() returns the same EventDao for
   * the life of this database object. Kotlin's lazy is synchronized by default, so two threads
   * asking at once still get one instance.
   */
  private val _eventDao: Lazy<EventDao> = lazy {
    EventDao_Impl(this)
  }

  /**
   * Same once-only construction as _eventDao, backing attributes().
   */
  private val _attributeDao: Lazy<AttributeDao> = lazy {
    AttributeDao_Impl(this)
  }

  /**
   * Backs tasks(); built at most once per database object.
   */
  private val _taskDao: Lazy<TaskDao> = lazy {
    TaskDao_Impl(this)
  }

  protected override fun createOpenDelegate(): RoomOpenDelegate {
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(1, IDENTITY_HASH, IDENTITY_HASH) {
      // Runs on an empty file. Kotlin types map to SQLite types here: String to TEXT, and Boolean,
      // Int and Long to INTEGER. A nullable property drops NOT NULL. Every statement must agree
      // column for column with the TableInfo built in onValidateSchema, or validation reports a
      // mismatch for that table.
      public override fun createAllTables(connection: SQLiteConnection) {
        // typeId is the only column without NOT NULL, matching AttributeEntity.typeId: String?.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `attribute_definitions` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `componentKey` TEXT NOT NULL, `archived` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, `typeId` TEXT, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `event_types` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `icon` TEXT NOT NULL, `color` INTEGER NOT NULL, `revision` INTEGER NOT NULL, `archived` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `event_type_items` (`id` TEXT NOT NULL, `typeId` TEXT NOT NULL, `kind` TEXT NOT NULL, `refId` TEXT NOT NULL, `position` INTEGER NOT NULL, `required` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        // archived and sortOrder have Kotlin defaults in EventEntity but no SQL DEFAULT, so any
        // raw INSERT into event_records must name both columns or it fails on NOT NULL.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `event_records` (`id` TEXT NOT NULL, `date` TEXT NOT NULL, `typeId` TEXT NOT NULL, `typeName` TEXT NOT NULL, `title` TEXT NOT NULL, `icon` TEXT NOT NULL, `color` INTEGER NOT NULL, `revision` INTEGER NOT NULL, `batchId` TEXT, `needsCompletion` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL, `archived` INTEGER NOT NULL, `sortOrder` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        // componentKey and value may be NULL; the other seven columns may not.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `record_items` (`id` TEXT NOT NULL, `recordId` TEXT NOT NULL, `kind` TEXT NOT NULL, `refId` TEXT NOT NULL, `label` TEXT NOT NULL, `componentKey` TEXT, `position` INTEGER NOT NULL, `required` INTEGER NOT NULL, `value` TEXT, PRIMARY KEY(`id`))")
        // Four columns may be NULL: mime, size, hash and storageKey.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `file_refs` (`id` TEXT NOT NULL, `uri` TEXT NOT NULL, `name` TEXT NOT NULL, `mime` TEXT, `size` INTEGER, `persisted` INTEGER NOT NULL, `hash` TEXT, `storageKey` TEXT, `createdAt` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        // The two-column key follows ItemFileLink's primaryKeys order, itemId then fileId, so a
        // given item and file can be linked by only one row.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `event_item_file_links` (`itemId` TEXT NOT NULL, `fileId` TEXT NOT NULL, `position` INTEGER NOT NULL, `note` TEXT NOT NULL, PRIMARY KEY(`itemId`, `fileId`))")
        // eventId may be NULL, so an invoice row can exist without an event.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `invoices` (`id` TEXT NOT NULL, `fileId` TEXT NOT NULL, `note` TEXT NOT NULL, `eventId` TEXT, `createdAt` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `app_settings` (`key` TEXT NOT NULL, `value` TEXT NOT NULL, PRIMARY KEY(`key`))")
        // eventId is the primary key, so at most one doneAt is kept per event.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `task_done` (`eventId` TEXT NOT NULL, `doneAt` INTEGER NOT NULL, PRIMARY KEY(`eventId`))")
        // Room keeps one row, id 42, in room_master_table, and INSERT OR REPLACE overwrites that
        // row rather than adding another. On later opens Room compares the stored hash with
        // IDENTITY_HASH and refuses the file if they differ.
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '$IDENTITY_HASH')")
      }

      // Drops the same ten tables that createAllTables makes, in the same order, for when Room
      // rebuilds the schema from nothing. room_master_table is left in place, and the INSERT OR
      // REPLACE in createAllTables rewrites its row. A table added to createAllTables but not here
      // would keep its old rows across a rebuild.
      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `attribute_definitions`")
        connection.execSQL("DROP TABLE IF EXISTS `event_types`")
        connection.execSQL("DROP TABLE IF EXISTS `event_type_items`")
        connection.execSQL("DROP TABLE IF EXISTS `event_records`")
        connection.execSQL("DROP TABLE IF EXISTS `record_items`")
        connection.execSQL("DROP TABLE IF EXISTS `file_refs`")
        connection.execSQL("DROP TABLE IF EXISTS `event_item_file_links`")
        connection.execSQL("DROP TABLE IF EXISTS `invoices`")
        connection.execSQL("DROP TABLE IF EXISTS `app_settings`")
        connection.execSQL("DROP TABLE IF EXISTS `task_done`")
      }

      // No rows are seeded, so every table starts empty on a new file.
      public override fun onCreate(connection: SQLiteConnection) {
      }

      // Must run on every open: it prepares the change tracker that Flow queries such as
      // AttributeDao.observeAll rely on to emit again after a write.
      public override fun onOpen(connection: SQLiteConnection) {
        internalInitInvalidationTracker(connection)
      }

      // No FTS tables are declared, so there are no sync triggers to drop. The version is 1 and
      // CalendarDatabase.get adds no migrations.
      public override fun onPreMigrate(connection: SQLiteConnection) {
        dropFtsSyncTriggers(connection)
      }

      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      // Builds the expected TableInfo for each table and reads the actual one from the file with
      // TableInfo.read. It stops at the first table that differs and returns invalid with an
      // Expected/Found message; later tables go unchecked. The checks run in the same order as the
      // entities listed in @Database.
      public override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
        val _columnsAttributeDefinitions: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // The arguments are name, declared type, NOT NULL flag, 1-based position in the primary
        // key (0 for columns outside it), default value (null for none) and where the definition
        // came from. So id alone forms the primary key of this table.
        _columnsAttributeDefinitions.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAttributeDefinitions.put("name", TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAttributeDefinitions.put("componentKey", TableInfo.Column("componentKey", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAttributeDefinitions.put("archived", TableInfo.Column("archived", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAttributeDefinitions.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAttributeDefinitions.put("updatedAt", TableInfo.Column("updatedAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // false matches the missing NOT NULL on typeId in the DDL. If the file declared typeId NOT
        // NULL, read would report notNull true and this table would fail the check.
        _columnsAttributeDefinitions.put("typeId", TableInfo.Column("typeId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // These sets are empty for every table. The comparison below also covers foreign keys and
        // indices, so a foreign key or index present in the file makes the table fail.
        val _foreignKeysAttributeDefinitions: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesAttributeDefinitions: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoAttributeDefinitions: TableInfo = TableInfo("attribute_definitions", _columnsAttributeDefinitions, _foreignKeysAttributeDefinitions, _indicesAttributeDefinitions)
        val _existingAttributeDefinitions: TableInfo = read(connection, "attribute_definitions")
        // Equality covers the table name, columns, foreign keys and indices. Columns are compared
        // as a map by name, so their order does not matter, only each column's attributes.
        if (!_infoAttributeDefinitions.equals(_existingAttributeDefinitions)) {
          // Names the table and its entity class, then the expected and the found TableInfo, so a
          // failing open shows which columns differ.
          return RoomOpenDelegate.ValidationResult(false, """attribute_definitions(com.oblevia.myapplication.core.database.AttributeEntity).
              | Expected:
              |""".trimMargin() + _infoAttributeDefinitions + """
              |
              | Found:
              |""".trimMargin() + _existingAttributeDefinitions)
        }
        // event_types: color is a Long and revision an Int, both stored as INTEGER; all eight
        // columns are NOT NULL.
        val _columnsEventTypes: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsEventTypes.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEventTypes.put("name", TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEventTypes.put("icon", TableInfo.Column("icon", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEventTypes.put("color", TableInfo.Column("color", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEventTypes.put("revision", TableInfo.Column("revision", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEventTypes.put("archived", TableInfo.Column("archived", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEventTypes.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEventTypes.put("updatedAt", TableInfo.Column("updatedAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysEventTypes: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesEventTypes: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoEventTypes: TableInfo = TableInfo("event_types", _columnsEventTypes, _foreignKeysEventTypes, _indicesEventTypes)
        val _existingEventTypes: TableInfo = read(connection, "event_types")
        if (!_infoEventTypes.equals(_existingEventTypes)) {
          return RoomOpenDelegate.ValidationResult(false, """event_types(com.oblevia.myapplication.core.database.EventTypeEntity).
              | Expected:
              |""".trimMargin() + _infoEventTypes + """
              |
              | Found:
              |""".trimMargin() + _existingEventTypes)
        }
        // kind is plain TEXT with no constraint, so any string passes here; AttributeDao's
        // reference counts match on the literal 'ATTRIBUTE'.
        val _columnsEventTypeItems: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsEventTypeItems.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEventTypeItems.put("typeId", TableInfo.Column("typeId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEventTypeItems.put("kind", TableInfo.Column("kind", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEventTypeItems.put("refId", TableInfo.Column("refId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEventTypeItems.put("position", TableInfo.Column("position", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEventTypeItems.put("required", TableInfo.Column("required", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysEventTypeItems: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesEventTypeItems: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoEventTypeItems: TableInfo = TableInfo("event_type_items", _columnsEventTypeItems, _foreignKeysEventTypeItems, _indicesEventTypeItems)
        val _existingEventTypeItems: TableInfo = read(connection, "event_type_items")
        if (!_infoEventTypeItems.equals(_existingEventTypeItems)) {
          return RoomOpenDelegate.ValidationResult(false, """event_type_items(com.oblevia.myapplication.core.database.TypeItemEntity).
              | Expected:
              |""".trimMargin() + _infoEventTypeItems + """
              |
              | Found:
              |""".trimMargin() + _existingEventTypeItems)
        }
        // As in the DDL, archived and sortOrder have no default here. The Kotlin defaults in
        // EventEntity apply only when objects are constructed, not to SQL inserts.
        val _columnsEventRecords: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsEventRecords.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEventRecords.put("date", TableInfo.Column("date", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEventRecords.put("typeId", TableInfo.Column("typeId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEventRecords.put("typeName", TableInfo.Column("typeName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEventRecords.put("title", TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEventRecords.put("icon", TableInfo.Column("icon", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEventRecords.put("color", TableInfo.Column("color", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEventRecords.put("revision", TableInfo.Column("revision", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // batchId is the only nullable column of event_records.
        _columnsEventRecords.put("batchId", TableInfo.Column("batchId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEventRecords.put("needsCompletion", TableInfo.Column("needsCompletion", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEventRecords.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEventRecords.put("archived", TableInfo.Column("archived", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEventRecords.put("sortOrder", TableInfo.Column("sortOrder", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysEventRecords: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesEventRecords: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoEventRecords: TableInfo = TableInfo("event_records", _columnsEventRecords, _foreignKeysEventRecords, _indicesEventRecords)
        val _existingEventRecords: TableInfo = read(connection, "event_records")
        if (!_infoEventRecords.equals(_existingEventRecords)) {
          return RoomOpenDelegate.ValidationResult(false, """event_records(com.oblevia.myapplication.core.database.EventEntity).
              | Expected:
              |""".trimMargin() + _infoEventRecords + """
              |
              | Found:
              |""".trimMargin() + _existingEventRecords)
        }
        // record_items: componentKey and value are nullable, matching RecordItemEntity.
        val _columnsRecordItems: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsRecordItems.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRecordItems.put("recordId", TableInfo.Column("recordId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRecordItems.put("kind", TableInfo.Column("kind", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRecordItems.put("refId", TableInfo.Column("refId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRecordItems.put("label", TableInfo.Column("label", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRecordItems.put("componentKey", TableInfo.Column("componentKey", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRecordItems.put("position", TableInfo.Column("position", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRecordItems.put("required", TableInfo.Column("required", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRecordItems.put("value", TableInfo.Column("value", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysRecordItems: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesRecordItems: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoRecordItems: TableInfo = TableInfo("record_items", _columnsRecordItems, _foreignKeysRecordItems, _indicesRecordItems)
        val _existingRecordItems: TableInfo = read(connection, "record_items")
        if (!_infoRecordItems.equals(_existingRecordItems)) {
          return RoomOpenDelegate.ValidationResult(false, """record_items(com.oblevia.myapplication.core.database.RecordItemEntity).
              | Expected:
              |""".trimMargin() + _infoRecordItems + """
              |
              | Found:
              |""".trimMargin() + _existingRecordItems)
        }
        // file_refs: size comes from a Long? and, like mime, hash and storageKey, may be NULL.
        val _columnsFileRefs: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsFileRefs.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFileRefs.put("uri", TableInfo.Column("uri", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFileRefs.put("name", TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFileRefs.put("mime", TableInfo.Column("mime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFileRefs.put("size", TableInfo.Column("size", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFileRefs.put("persisted", TableInfo.Column("persisted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFileRefs.put("hash", TableInfo.Column("hash", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFileRefs.put("storageKey", TableInfo.Column("storageKey", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFileRefs.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysFileRefs: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesFileRefs: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoFileRefs: TableInfo = TableInfo("file_refs", _columnsFileRefs, _foreignKeysFileRefs, _indicesFileRefs)
        val _existingFileRefs: TableInfo = read(connection, "file_refs")
        if (!_infoFileRefs.equals(_existingFileRefs)) {
          return RoomOpenDelegate.ValidationResult(false, """file_refs(com.oblevia.myapplication.core.database.FileRefEntity).
              | Expected:
              |""".trimMargin() + _infoFileRefs + """
              |
              | Found:
              |""".trimMargin() + _existingFileRefs)
        }
        // event_item_file_links has no id column; each row is identified by its itemId and fileId
        // pair.
        val _columnsEventItemFileLinks: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // Positions 1 and 2 follow primaryKeys = ["itemId", "fileId"] and the PRIMARY KEY(itemId,
        // fileId) clause. Listing the key columns in the other order in the DDL would make read
        // report swapped positions, and the check would fail.
        _columnsEventItemFileLinks.put("itemId", TableInfo.Column("itemId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEventItemFileLinks.put("fileId", TableInfo.Column("fileId", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEventItemFileLinks.put("position", TableInfo.Column("position", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEventItemFileLinks.put("note", TableInfo.Column("note", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysEventItemFileLinks: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesEventItemFileLinks: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoEventItemFileLinks: TableInfo = TableInfo("event_item_file_links", _columnsEventItemFileLinks, _foreignKeysEventItemFileLinks, _indicesEventItemFileLinks)
        val _existingEventItemFileLinks: TableInfo = read(connection, "event_item_file_links")
        if (!_infoEventItemFileLinks.equals(_existingEventItemFileLinks)) {
          return RoomOpenDelegate.ValidationResult(false, """event_item_file_links(com.oblevia.myapplication.core.database.ItemFileLink).
              | Expected:
              |""".trimMargin() + _infoEventItemFileLinks + """
              |
              | Found:
              |""".trimMargin() + _existingEventItemFileLinks)
        }
        // invoices: eventId is the one nullable column.
        val _columnsInvoices: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsInvoices.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInvoices.put("fileId", TableInfo.Column("fileId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInvoices.put("note", TableInfo.Column("note", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInvoices.put("eventId", TableInfo.Column("eventId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInvoices.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInvoices.put("updatedAt", TableInfo.Column("updatedAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysInvoices: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesInvoices: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoInvoices: TableInfo = TableInfo("invoices", _columnsInvoices, _foreignKeysInvoices, _indicesInvoices)
        val _existingInvoices: TableInfo = read(connection, "invoices")
        if (!_infoInvoices.equals(_existingInvoices)) {
          return RoomOpenDelegate.ValidationResult(false, """invoices(com.oblevia.myapplication.core.database.InvoiceEntity).
              | Expected:
              |""".trimMargin() + _infoInvoices + """
              |
              | Found:
              |""".trimMargin() + _existingInvoices)
        }
        // app_settings has two TEXT columns with key as the primary key, so each setting name has
        // one row.
        val _columnsAppSettings: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsAppSettings.put("key", TableInfo.Column("key", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAppSettings.put("value", TableInfo.Column("value", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysAppSettings: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesAppSettings: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoAppSettings: TableInfo = TableInfo("app_settings", _columnsAppSettings, _foreignKeysAppSettings, _indicesAppSettings)
        val _existingAppSettings: TableInfo = read(connection, "app_settings")
        if (!_infoAppSettings.equals(_existingAppSettings)) {
          return RoomOpenDelegate.ValidationResult(false, """app_settings(com.oblevia.myapplication.core.database.SettingEntity).
              | Expected:
              |""".trimMargin() + _infoAppSettings + """
              |
              | Found:
              |""".trimMargin() + _existingAppSettings)
        }
        // task_done: eventId alone is the key, so the table holds at most one row per event id.
        val _columnsTaskDone: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsTaskDone.put("eventId", TableInfo.Column("eventId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTaskDone.put("doneAt", TableInfo.Column("doneAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysTaskDone: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesTaskDone: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoTaskDone: TableInfo = TableInfo("task_done", _columnsTaskDone, _foreignKeysTaskDone, _indicesTaskDone)
        val _existingTaskDone: TableInfo = read(connection, "task_done")
        if (!_infoTaskDone.equals(_existingTaskDone)) {
          return RoomOpenDelegate.ValidationResult(false, """task_done(com.oblevia.myapplication.core.database.TaskDoneEntity).
              | Expected:
              |""".trimMargin() + _infoTaskDone + """
              |
              | Found:
              |""".trimMargin() + _existingTaskDone)
        }
        // Reached only after all ten tables matched.
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  /**
   * Registers all ten tables for change tracking, so a write to any of them notifies the queries
   * that read it. There are no FTS shadow tables and no views, so both maps stay empty. A table
   * left off this list would not refresh the Flow queries that read it.
   */
  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "attribute_definitions", "event_types", "event_type_items", "event_records", "record_items", "file_refs", "event_item_file_links", "invoices", "app_settings", "task_done")
  }

  /**
   * Deletes the rows of all ten tables and keeps the tables themselves. false says the schema has
   * no foreign keys, which agrees with the empty foreign key sets in onValidateSchema.
   */
  public override fun clearAllTables() {
    super.performClear(false, "attribute_definitions", "event_types", "event_type_items", "event_records", "record_items", "file_refs", "event_item_file_links", "invoices", "app_settings", "task_done")
  }

  /**
   * Maps each DAO interface to the converter classes that its implementation reports. Room checks
   * at build time that every listed class was supplied to the builder. CalendarDatabase.get
   * supplies none, so a DAO that listed any converter would make build() throw.
   */
  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    _typeConvertersMap.put(EventDao::class, EventDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(AttributeDao::class, AttributeDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(TaskDao::class, TaskDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * No auto-migration specs: the schema has only version 1.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  /**
   * Returns an empty list, so Room has no automatic migrations to apply.
   */
  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  /**
   * Implements the abstract accessors of CalendarDatabase with the lazily built DAOs; repeated
   * calls return the same object.
   */
  public override fun events(): EventDao = _eventDao.value

  public override fun attributes(): AttributeDao = _attributeDao.value

  /**
   * Same lazy pattern as events(): each call returns the one TaskDao built for this database
   * object.
   */
  public override fun tasks(): TaskDao = _taskDao.value

  private companion object {
    /**
     * Stamped into room_master_table when the tables are created and compared on later opens. It
     * is a fixed constant, so editing the DDL without changing it leaves old files passing the
     * hash check.
     */
    const val IDENTITY_HASH: String = "8c2d5e0f4a1b7c9d3e6f0a2b4c6d8e1f"
  }
}
