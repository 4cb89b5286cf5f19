/*
 * Implements EventDao over a RoomDatabase. Reads prepare a SELECT, look up each column index once,
 * map every row to an entity and return a list, one nullable row or a count. Writes go through
 * insert, upsert and delete adapters that init builds once and every call reuses. The observe
 * methods wrap their query in createFlow with the one table it reads, so the query runs again
 * after each write to that table. The other reads and all writes run once through
 * performSuspending: reads read-only and outside a transaction, writes inside one. addInvoice,
 * replaceInvoiceFile, bindInvoice and updateFileNote run the interface's own bodies inside a
 * single transaction, so their checks and their several writes commit or roll back together.
 */
package com.oblevia.myapplication.core.database

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.EntityUpsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performInTransactionSuspending
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

/**
 * Room access to everything but attributes and done tasks, in the form Room 2.7 generates. Every
 * query prepares its own statement and closes it in finally.
 */
@Suppress("UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL")
class EventDao_Impl(
  __db: RoomDatabase,
) : EventDao {
  /**
   * The database that every query and adapter call runs on; init sets it once and nothing replaces
   * it, and it is the only state the methods share.
   */
  private val __db: RoomDatabase

  /**
   * Each adapter holds only SQL text and binding code, so one instance serves every call. An
   * upsert adapter pairs an insert with an update: Room tries the insert first and, when it fails
   * on a primary or unique key conflict, runs the update for the same entity instead.
   */
  private val __upsertAdapterOfSettingEntity: EntityUpsertAdapter<SettingEntity>
  private val __upsertAdapterOfEventTypeEntity: EntityUpsertAdapter<EventTypeEntity>
  /**
   * Delete adapters bind only the key, so the other fields of the entity passed to deleteType,
   * deleteTypeItems or deleteInvoice need not match the stored row.
   */
  private val __deleteAdapterOfEventTypeEntity: EntityDeleteOrUpdateAdapter<EventTypeEntity>
  private val __upsertAdapterOfTypeItemEntity: EntityUpsertAdapter<TypeItemEntity>
  private val __deleteAdapterOfTypeItemEntity: EntityDeleteOrUpdateAdapter<TypeItemEntity>
  /**
   * Insert adapters get fields of their own where the DAO also offers a plain insert, so one
   * object serves both the insert method and the insert half of the matching upsert.
   */
  private val __insertAdapterOfEventEntity: EntityInsertAdapter<EventEntity>
  private val __upsertAdapterOfEventEntity: EntityUpsertAdapter<EventEntity>
  private val __insertAdapterOfRecordItemEntity: EntityInsertAdapter<RecordItemEntity>
  private val __upsertAdapterOfRecordItemEntity: EntityUpsertAdapter<RecordItemEntity>
  private val __insertAdapterOfFileRefEntity: EntityInsertAdapter<FileRefEntity>
  private val __upsertAdapterOfFileRefEntity: EntityUpsertAdapter<FileRefEntity>
  private val __insertAdapterOfItemFileLink: EntityInsertAdapter<ItemFileLink>
  private val __upsertAdapterOfItemFileLink: EntityUpsertAdapter<ItemFileLink>
  private val __insertAdapterOfInvoiceEntity: EntityInsertAdapter<InvoiceEntity>
  private val __upsertAdapterOfInvoiceEntity: EntityUpsertAdapter<InvoiceEntity>
  private val __deleteAdapterOfInvoiceEntity: EntityDeleteOrUpdateAdapter<InvoiceEntity>
  /**
   * Every adapter's SQL names its columns in the same order in which its bind method numbers them,
   * starting at 1. Reordering one side without the other stores values in the wrong columns.
   */
  init {
    this.__db = __db
    this.__upsertAdapterOfSettingEntity = EntityUpsertAdapter<SettingEntity>(
      object : EntityInsertAdapter<SettingEntity>() {
        // A plain INSERT with no conflict clause, so a key that already exists raises a constraint
        // error; the upsert relies on that error to fall back to the update below.
        protected override fun createQuery(): String =
            "INSERT INTO `app_settings` (`key`,`value`) VALUES (?,?)"

        protected override fun bind(statement: SQLiteStatement, entity: SettingEntity) {
          statement.bindText(1, entity.key)
          statement.bindText(2, entity.value)
        }
      },
      object : EntityDeleteOrUpdateAdapter<SettingEntity>() {
        // The update rewrites both columns and matches on the key, which is bound a third time as
        // parameter 3. For key theme, bind gives 1 = theme, 2 = the new value and 3 = theme, so
        // only that one row changes.
        protected override fun createQuery(): String =
            "UPDATE `app_settings` SET `key` = ?,`value` = ? WHERE `key` = ?"

        protected override fun bind(statement: SQLiteStatement, entity: SettingEntity) {
          statement.bindText(1, entity.key)
          statement.bindText(2, entity.value)
          statement.bindText(3, entity.key)
        }
      }
    )
    // The same column list and order appear in the INSERT and in the UPDATE below. Adding a field
    // to EventTypeEntity means adding it to both statements and to both bind methods.
    this.__upsertAdapterOfEventTypeEntity = EntityUpsertAdapter<EventTypeEntity>(
      object : EntityInsertAdapter<EventTypeEntity>() {
        protected override fun createQuery(): String =
            "INSERT INTO `event_types` (`id`,`name`,`icon`,`color`,`revision`,`archived`,`createdAt`,`updatedAt`) VALUES (?,?,?,?,?,?,?,?)"

        protected override fun bind(statement: SQLiteStatement, entity: EventTypeEntity) {
          statement.bindText(1, entity.id)
          statement.bindText(2, entity.name)
          statement.bindText(3, entity.icon)
          // color is stored as a plain 64-bit integer, with no conversion in either direction.
          statement.bindLong(4, entity.color)
          // revision is an Int widened to Long for binding, and the readers narrow it back with
          // toInt.
          statement.bindLong(5, entity.revision.toLong())
          // Booleans are stored as integers: true binds 1 and false binds 0, and the readers below
          // turn any nonzero value back into true.
          val _tmp: Int = if (entity.archived) 1 else 0
          statement.bindLong(6, _tmp.toLong())
          statement.bindLong(7, entity.createdAt)
          statement.bindLong(8, entity.updatedAt)
        }
      },
      object : EntityDeleteOrUpdateAdapter<EventTypeEntity>() {
        protected override fun createQuery(): String =
            "UPDATE `event_types` SET `id` = ?,`name` = ?,`icon` = ?,`color` = ?,`revision` = ?,`archived` = ?,`createdAt` = ?,`updatedAt` = ? WHERE `id` = ?"

        protected override fun bind(statement: SQLiteStatement, entity: EventTypeEntity) {
          statement.bindText(1, entity.id)
          statement.bindText(2, entity.name)
          statement.bindText(3, entity.icon)
          statement.bindLong(4, entity.color)
          statement.bindLong(5, entity.revision.toLong())
          val _tmp: Int = if (entity.archived) 1 else 0
          statement.bindLong(6, _tmp.toLong())
          statement.bindLong(7, entity.createdAt)
          statement.bindLong(8, entity.updatedAt)
          // Parameter 9 repeats the id for the WHERE clause. SET writes id from the same field, so
          // the key never changes through this update.
          statement.bindText(9, entity.id)
        }
      }
    )
    // The statement itself removes only the event_types row with this id.
    this.__deleteAdapterOfEventTypeEntity = object : EntityDeleteOrUpdateAdapter<EventTypeEntity>() {
      protected override fun createQuery(): String =
          "DELETE FROM `event_types` WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: EventTypeEntity) {
        statement.bindText(1, entity.id)
      }
    }
    // The insert half is written out here and the update half is TypeItemUpdateAdapter. Room picks
    // between them item by item, so a list passed to saveTypeItems can mix new and existing rows.
    this.__upsertAdapterOfTypeItemEntity = EntityUpsertAdapter<TypeItemEntity>(
      object : EntityInsertAdapter<TypeItemEntity>() {
        protected override fun createQuery(): String =
            "INSERT INTO `event_type_items` (`id`,`typeId`,`kind`,`refId`,`position`,`required`) VALUES (?,?,?,?,?,?)"

        protected override fun bind(statement: SQLiteStatement, entity: TypeItemEntity) {
          statement.bindText(1, entity.id)
          statement.bindText(2, entity.typeId)
          statement.bindText(3, entity.kind)
          statement.bindText(4, entity.refId)
          statement.bindLong(5, entity.position.toLong())
          // required follows the same 0/1 rule as the other boolean columns.
          val _tmp: Int = if (entity.required) 1 else 0
          statement.bindLong(6, _tmp.toLong())
        }
      },
      TypeItemUpdateAdapter()
    )
    // Each item passed to deleteTypeItems is deleted by id alone. An id that has no row deletes
    // nothing and raises no error.
    this.__deleteAdapterOfTypeItemEntity = object : EntityDeleteOrUpdateAdapter<TypeItemEntity>() {
      protected override fun createQuery(): String =
          "DELETE FROM `event_type_items` WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: TypeItemEntity) {
        statement.bindText(1, entity.id)
      }
    }
    // One EventEntity insert adapter serves both insertRecords and the insert half of the upsert,
    // so saveRecords and insertRecords write new rows in the same way.
    this.__insertAdapterOfEventEntity = EventEntityInsertAdapter()
    this.__upsertAdapterOfEventEntity = EntityUpsertAdapter<EventEntity>(
      this.__insertAdapterOfEventEntity,
      EventEntityUpdateAdapter()
    )
    // As with events, one record item insert adapter is shared by insertRecordItems and by the
    // upsert behind saveRecordItems.
    this.__insertAdapterOfRecordItemEntity = RecordItemInsertAdapter()
    this.__upsertAdapterOfRecordItemEntity = EntityUpsertAdapter<RecordItemEntity>(
      this.__insertAdapterOfRecordItemEntity,
      RecordItemUpdateAdapter()
    )
    // The file reference insert adapter is shared the same way by insertFileRefs and by the upsert
    // behind saveFiles.
    this.__insertAdapterOfFileRefEntity = FileRefInsertAdapter()
    this.__upsertAdapterOfFileRefEntity = EntityUpsertAdapter<FileRefEntity>(
      this.__insertAdapterOfFileRefEntity,
      object : EntityDeleteOrUpdateAdapter<FileRefEntity>() {
        protected override fun createQuery(): String =
            "UPDATE `file_refs` SET `id` = ?,`uri` = ?,`name` = ?,`mime` = ?,`size` = ?,`persisted` = ?,`hash` = ?,`storageKey` = ?,`createdAt` = ? WHERE `id` = ?"

        // mime, size, hash and storageKey are nullable. Each is bound as SQL NULL when its field
        // is null, so the update can clear a value that was set before.
        protected override fun bind(statement: SQLiteStatement, entity: FileRefEntity) {
          statement.bindText(1, entity.id)
          statement.bindText(2, entity.uri)
          statement.bindText(3, entity.name)
          val _tmpMime: String? = entity.mime
          if (_tmpMime == null) {
            statement.bindNull(4)
          } else {
            statement.bindText(4, _tmpMime)
          }
          val _tmpSize: Long? = entity.size
          if (_tmpSize == null) {
            statement.bindNull(5)
          } else {
            statement.bindLong(5, _tmpSize)
          }
          val _tmp: Int = if (entity.persisted) 1 else 0
          statement.bindLong(6, _tmp.toLong())
          val _tmpHash: String? = entity.hash
          if (_tmpHash == null) {
            statement.bindNull(7)
          } else {
            statement.bindText(7, _tmpHash)
          }
          val _tmpStorageKey: String? = entity.storageKey
          if (_tmpStorageKey == null) {
            statement.bindNull(8)
          } else {
            statement.bindText(8, _tmpStorageKey)
          }
          statement.bindLong(9, entity.createdAt)
          // Parameter 10 repeats the id for the WHERE clause, so the update changes the one file
          // row whose id matches and leaves the id itself unchanged.
          statement.bindText(10, entity.id)
        }
      }
    )
    // Plain INSERT for links. The upsert's update below matches on both itemId and fileId, which
    // makes that pair the key of a link row.
    this.__insertAdapterOfItemFileLink = object : EntityInsertAdapter<ItemFileLink>() {
      protected override fun createQuery(): String =
          "INSERT INTO `event_item_file_links` (`itemId`,`fileId`,`position`,`note`) VALUES (?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: ItemFileLink) {
        statement.bindText(1, entity.itemId)
        statement.bindText(2, entity.fileId)
        statement.bindLong(3, entity.position.toLong())
        statement.bindText(4, entity.note)
      }
    }
    this.__upsertAdapterOfItemFileLink = EntityUpsertAdapter<ItemFileLink>(
      this.__insertAdapterOfItemFileLink,
      object : EntityDeleteOrUpdateAdapter<ItemFileLink>() {
        protected override fun createQuery(): String =
            "UPDATE `event_item_file_links` SET `itemId` = ?,`fileId` = ?,`position` = ?,`note` = ? WHERE `itemId` = ? AND `fileId` = ?"

        // Parameters 5 and 6 repeat itemId and fileId for the WHERE clause. With item A and file
        // F, only the row for A and F gets the new position and note.
        protected override fun bind(statement: SQLiteStatement, entity: ItemFileLink) {
          statement.bindText(1, entity.itemId)
          statement.bindText(2, entity.fileId)
          statement.bindLong(3, entity.position.toLong())
          statement.bindText(4, entity.note)
          statement.bindText(5, entity.itemId)
          statement.bindText(6, entity.fileId)
        }
      }
    )
    // eventId is the only nullable invoice column. A null field binds SQL NULL, which is how an
    // invoice is stored as unbound and what unboundInvoices selects with IS NULL.
    this.__insertAdapterOfInvoiceEntity = object : EntityInsertAdapter<InvoiceEntity>() {
      protected override fun createQuery(): String =
          "INSERT INTO `invoices` (`id`,`fileId`,`note`,`eventId`,`createdAt`,`updatedAt`) VALUES (?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: InvoiceEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.fileId)
        statement.bindText(3, entity.note)
        val _tmpEventId: String? = entity.eventId
        if (_tmpEventId == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpEventId)
        }
        statement.bindLong(5, entity.createdAt)
        statement.bindLong(6, entity.updatedAt)
      }
    }
    this.__upsertAdapterOfInvoiceEntity = EntityUpsertAdapter<InvoiceEntity>(
      this.__insertAdapterOfInvoiceEntity,
      object : EntityDeleteOrUpdateAdapter<InvoiceEntity>() {
        protected override fun createQuery(): String =
            "UPDATE `invoices` SET `id` = ?,`fileId` = ?,`note` = ?,`eventId` = ?,`createdAt` = ?,`updatedAt` = ? WHERE `id` = ?"

        // saveInvoice reaches this update when the id is already stored. replaceInvoiceFile and
        // bindInvoice take this path because they copy an invoice they have just read, while the
        // fresh random id made in addInvoice takes the insert path.
        protected override fun bind(statement: SQLiteStatement, entity: InvoiceEntity) {
          statement.bindText(1, entity.id)
          statement.bindText(2, entity.fileId)
          statement.bindText(3, entity.note)
          val _tmpEventId: String? = entity.eventId
          if (_tmpEventId == null) {
            statement.bindNull(4)
          } else {
            statement.bindText(4, _tmpEventId)
          }
          statement.bindLong(5, entity.createdAt)
          statement.bindLong(6, entity.updatedAt)
          statement.bindText(7, entity.id)
        }
      }
    )
    // Deletes by id alone; the invoice's file row and any links to that file stay.
    this.__deleteAdapterOfInvoiceEntity = object : EntityDeleteOrUpdateAdapter<InvoiceEntity>() {
      protected override fun createQuery(): String =
          "DELETE FROM `invoices` WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: InvoiceEntity) {
        statement.bindText(1, entity.id)
      }
    }
  }

  /**
   * createFlow runs the query again whenever app_settings is written, so each saveSetting makes
   * every collector receive the full list again. The first list arrives when collection starts.
   */
  public override fun observeSettings(): Flow<List<SettingEntity>> {
    val _sql: String = "SELECT * FROM app_settings"
    return createFlow(__db, false, arrayOf<String>("app_settings")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Column indexes are looked up once by name before the loop. getColumnIndexOrThrow throws
        // if the result lacks a column, which stops the read rather than filling the entity from a
        // wrong column.
        val _columnIndexOfKey: Int = getColumnIndexOrThrow(_stmt, "key")
        val _columnIndexOfValue: Int = getColumnIndexOrThrow(_stmt, "value")
        val _result: MutableList<SettingEntity> = mutableListOf()
        // step returns true once for each row and false after the last, so an empty table yields
        // an empty list, not null.
        while (_stmt.step()) {
          val _item: SettingEntity
          val _tmpKey: String
          // key and value are read with getText and no null check, because the entity declares
          // both as non-null Strings.
          _tmpKey = _stmt.getText(_columnIndexOfKey)
          val _tmpValue: String
          _tmpValue = _stmt.getText(_columnIndexOfValue)
          _item = SettingEntity(_tmpKey,_tmpValue)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Runs as a write, not read-only, inside a transaction. The upsert adds the key if it is new and
   * otherwise replaces its value, so saving the same key twice leaves one row.
   */
  public override suspend fun saveSetting(setting: SettingEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __upsertAdapterOfSettingEntity.upsert(_connection, setting)
  }

  /**
   * Watches only event_types, so saving type items does not make this flow emit again. Types come
   * in createdAt order, and id decides between equal createdAt values, so the order stays stable
   * from one emission to the next.
   */
  public override fun observeTypes(): Flow<List<EventTypeEntity>> {
    val _sql: String = "SELECT * FROM event_types ORDER BY createdAt, id"
    return createFlow(__db, false, arrayOf<String>("event_types")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfIcon: Int = getColumnIndexOrThrow(_stmt, "icon")
        val _columnIndexOfColor: Int = getColumnIndexOrThrow(_stmt, "color")
        val _columnIndexOfRevision: Int = getColumnIndexOrThrow(_stmt, "revision")
        val _columnIndexOfArchived: Int = getColumnIndexOrThrow(_stmt, "archived")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _result: MutableList<EventTypeEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: EventTypeEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpIcon: String
          _tmpIcon = _stmt.getText(_columnIndexOfIcon)
          val _tmpColor: Long
          _tmpColor = _stmt.getLong(_columnIndexOfColor)
          val _tmpRevision: Int
          // revision, like every Int column here, is read as a 64-bit value and narrowed with
          // toInt, which keeps only the low 32 bits.
          _tmpRevision = _stmt.getLong(_columnIndexOfRevision).toInt()
          val _tmpArchived: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfArchived).toInt()
          // Any nonzero value reads back as true, so both 1 and 2 mean archived.
          _tmpArchived = _tmp != 0
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          _item = EventTypeEntity(_tmpId,_tmpName,_tmpIcon,_tmpColor,_tmpRevision,_tmpArchived,_tmpCreatedAt,_tmpUpdatedAt)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Same query and mapping as observeTypes, but a one-time read: read-only, no transaction, and it
   * returns a snapshot that later writes do not change.
   */
  public override suspend fun types(): List<EventTypeEntity> {
    val _sql: String = "SELECT * FROM event_types ORDER BY createdAt, id"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfIcon: Int = getColumnIndexOrThrow(_stmt, "icon")
        val _columnIndexOfColor: Int = getColumnIndexOrThrow(_stmt, "color")
        val _columnIndexOfRevision: Int = getColumnIndexOrThrow(_stmt, "revision")
        val _columnIndexOfArchived: Int = getColumnIndexOrThrow(_stmt, "archived")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _result: MutableList<EventTypeEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: EventTypeEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpIcon: String
          _tmpIcon = _stmt.getText(_columnIndexOfIcon)
          val _tmpColor: Long
          _tmpColor = _stmt.getLong(_columnIndexOfColor)
          val _tmpRevision: Int
          _tmpRevision = _stmt.getLong(_columnIndexOfRevision).toInt()
          val _tmpArchived: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfArchived).toInt()
          _tmpArchived = _tmp != 0
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          _item = EventTypeEntity(_tmpId,_tmpName,_tmpIcon,_tmpColor,_tmpRevision,_tmpArchived,_tmpCreatedAt,_tmpUpdatedAt)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * For an id that is already stored, every column is overwritten with the passed values,
   * including archived and revision; nothing here increments revision.
   */
  public override suspend fun saveType(type: EventTypeEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __upsertAdapterOfEventTypeEntity.upsert(_connection, type)
  }

  /**
   * handle returns the number of rows deleted, and this method drops it. Deleting a type that is
   * not stored does nothing.
   */
  public override suspend fun deleteType(type: EventTypeEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __deleteAdapterOfEventTypeEntity.handle(_connection, type)
  }

  /**
   * typeId is bound as parameter 1 rather than spliced into the SQL, so any string is matched
   * literally. Items come in ascending position, and items with equal positions have no defined
   * order between them.
   */
  public override suspend fun items(typeId: String): List<TypeItemEntity> {
    val _sql: String = "SELECT * FROM event_type_items WHERE typeId = ? ORDER BY position"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, typeId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTypeId: Int = getColumnIndexOrThrow(_stmt, "typeId")
        val _columnIndexOfKind: Int = getColumnIndexOrThrow(_stmt, "kind")
        val _columnIndexOfRefId: Int = getColumnIndexOrThrow(_stmt, "refId")
        val _columnIndexOfPosition: Int = getColumnIndexOrThrow(_stmt, "position")
        val _columnIndexOfRequired: Int = getColumnIndexOrThrow(_stmt, "required")
        val _result: MutableList<TypeItemEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: TypeItemEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpTypeId: String
          _tmpTypeId = _stmt.getText(_columnIndexOfTypeId)
          val _tmpKind: String
          _tmpKind = _stmt.getText(_columnIndexOfKind)
          val _tmpRefId: String
          _tmpRefId = _stmt.getText(_columnIndexOfRefId)
          val _tmpPosition: Int
          _tmpPosition = _stmt.getLong(_columnIndexOfPosition).toInt()
          val _tmpRequired: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfRequired).toInt()
          _tmpRequired = _tmp != 0
          _item = TypeItemEntity(_tmpId,_tmpTypeId,_tmpKind,_tmpRefId,_tmpPosition,_tmpRequired)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * The whole list is upserted in one transaction, so a failure on any item rolls back the items
   * before it as well. An empty list writes nothing.
   */
  public override suspend fun saveTypeItems(items: List<TypeItemEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __upsertAdapterOfTypeItemEntity.upsert(_connection, items)
  }

  /**
   * handleMultiple deletes each item by its id within this one transaction.
   */
  public override suspend fun deleteTypeItems(items: List<TypeItemEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __deleteAdapterOfTypeItemEntity.handleMultiple(_connection, items)
  }

  /**
   * Lists only rows with archived = 0, so archiving a record, including through
   * archiveEventsOfArchivedTypes, drops it from the next emission. The flow watches event_records
   * alone, so changes to record_items do not re-emit. date is read as text, so ordering by it
   * compares strings, and sortOrder and then createdAt order records that share a date.
   */
  public override fun observeActiveRecords(): Flow<List<EventEntity>> {
    val _sql: String = "SELECT * FROM event_records WHERE archived = 0 ORDER BY date, sortOrder, createdAt"
    return createFlow(__db, false, arrayOf<String>("event_records")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfDate: Int = getColumnIndexOrThrow(_stmt, "date")
        val _columnIndexOfTypeId: Int = getColumnIndexOrThrow(_stmt, "typeId")
        val _columnIndexOfTypeName: Int = getColumnIndexOrThrow(_stmt, "typeName")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfIcon: Int = getColumnIndexOrThrow(_stmt, "icon")
        val _columnIndexOfColor: Int = getColumnIndexOrThrow(_stmt, "color")
        val _columnIndexOfRevision: Int = getColumnIndexOrThrow(_stmt, "revision")
        val _columnIndexOfBatchId: Int = getColumnIndexOrThrow(_stmt, "batchId")
        val _columnIndexOfNeedsCompletion: Int = getColumnIndexOrThrow(_stmt, "needsCompletion")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfArchived: Int = getColumnIndexOrThrow(_stmt, "archived")
        val _columnIndexOfSortOrder: Int = getColumnIndexOrThrow(_stmt, "sortOrder")
        val _result: MutableList<EventEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: EventEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpDate: String
          _tmpDate = _stmt.getText(_columnIndexOfDate)
          val _tmpTypeId: String
          _tmpTypeId = _stmt.getText(_columnIndexOfTypeId)
          val _tmpTypeName: String
          _tmpTypeName = _stmt.getText(_columnIndexOfTypeName)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpIcon: String
          _tmpIcon = _stmt.getText(_columnIndexOfIcon)
          val _tmpColor: Long
          _tmpColor = _stmt.getLong(_columnIndexOfColor)
          val _tmpRevision: Int
          _tmpRevision = _stmt.getLong(_columnIndexOfRevision).toInt()
          // batchId is the one nullable column here. isNull is checked first so that a NULL
          // becomes Kotlin null instead of being read as text.
          val _tmpBatchId: String?
          if (_stmt.isNull(_columnIndexOfBatchId)) {
            _tmpBatchId = null
          } else {
            _tmpBatchId = _stmt.getText(_columnIndexOfBatchId)
          }
          val _tmpNeedsCompletion: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfNeedsCompletion).toInt()
          // needsCompletion and archived both use the nonzero-is-true rule.
          _tmpNeedsCompletion = _tmp != 0
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpArchived: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfArchived).toInt()
          _tmpArchived = _tmp_1 != 0
          val _tmpSortOrder: Int
          _tmpSortOrder = _stmt.getLong(_columnIndexOfSortOrder).toInt()
          _item = EventEntity(_tmpId,_tmpDate,_tmpTypeId,_tmpTypeName,_tmpTitle,_tmpIcon,_tmpColor,_tmpRevision,_tmpBatchId,_tmpNeedsCompletion,_tmpCreatedAt,_tmpArchived,_tmpSortOrder)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Upserts each record in one transaction: an id that is already stored is updated, and a new one
   * is inserted.
   */
  public override suspend fun saveRecords(records: List<EventEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __upsertAdapterOfEventEntity.upsert(_connection, records)
  }

  /**
   * The list is written in one transaction, so if one insert throws, the records written before it
   * are rolled back too.
   */
  public override suspend fun insertRecords(records: List<EventEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfEventEntity.insert(_connection, records)
  }

  /**
   * Returns the items of one event in position order, and an unknown eventId gives an empty list.
   * The parameter is named eventId but is matched against the recordId column.
   */
  public override suspend fun recordItems(eventId: String): List<RecordItemEntity> {
    val _sql: String = "SELECT * FROM record_items WHERE recordId = ? ORDER BY position"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, eventId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfRecordId: Int = getColumnIndexOrThrow(_stmt, "recordId")
        val _columnIndexOfKind: Int = getColumnIndexOrThrow(_stmt, "kind")
        val _columnIndexOfRefId: Int = getColumnIndexOrThrow(_stmt, "refId")
        val _columnIndexOfLabel: Int = getColumnIndexOrThrow(_stmt, "label")
        val _columnIndexOfComponentKey: Int = getColumnIndexOrThrow(_stmt, "componentKey")
        val _columnIndexOfPosition: Int = getColumnIndexOrThrow(_stmt, "position")
        val _columnIndexOfRequired: Int = getColumnIndexOrThrow(_stmt, "required")
        val _columnIndexOfValue: Int = getColumnIndexOrThrow(_stmt, "value")
        val _result: MutableList<RecordItemEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: RecordItemEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpRecordId: String
          _tmpRecordId = _stmt.getText(_columnIndexOfRecordId)
          val _tmpKind: String
          _tmpKind = _stmt.getText(_columnIndexOfKind)
          val _tmpRefId: String
          _tmpRefId = _stmt.getText(_columnIndexOfRefId)
          val _tmpLabel: String
          _tmpLabel = _stmt.getText(_columnIndexOfLabel)
          // componentKey and value are the nullable item columns, each read through an isNull
          // check.
          val _tmpComponentKey: String?
          if (_stmt.isNull(_columnIndexOfComponentKey)) {
            _tmpComponentKey = null
          } else {
            _tmpComponentKey = _stmt.getText(_columnIndexOfComponentKey)
          }
          val _tmpPosition: Int
          _tmpPosition = _stmt.getLong(_columnIndexOfPosition).toInt()
          val _tmpRequired: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfRequired).toInt()
          _tmpRequired = _tmp != 0
          val _tmpValue: String?
          if (_stmt.isNull(_columnIndexOfValue)) {
            _tmpValue = null
          } else {
            _tmpValue = _stmt.getText(_columnIndexOfValue)
          }
          _item = RecordItemEntity(_tmpId,_tmpRecordId,_tmpKind,_tmpRefId,_tmpLabel,_tmpComponentKey,_tmpPosition,_tmpRequired,_tmpValue)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Reads every record item, items of archived events included. Items are grouped by recordId and
   * ordered by position within each group, so a caller can split the list into per-event runs in
   * one pass.
   */
  public override suspend fun allRecordItems(): List<RecordItemEntity> {
    val _sql: String = "SELECT * FROM record_items ORDER BY recordId, position"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfRecordId: Int = getColumnIndexOrThrow(_stmt, "recordId")
        val _columnIndexOfKind: Int = getColumnIndexOrThrow(_stmt, "kind")
        val _columnIndexOfRefId: Int = getColumnIndexOrThrow(_stmt, "refId")
        val _columnIndexOfLabel: Int = getColumnIndexOrThrow(_stmt, "label")
        val _columnIndexOfComponentKey: Int = getColumnIndexOrThrow(_stmt, "componentKey")
        val _columnIndexOfPosition: Int = getColumnIndexOrThrow(_stmt, "position")
        val _columnIndexOfRequired: Int = getColumnIndexOrThrow(_stmt, "required")
        val _columnIndexOfValue: Int = getColumnIndexOrThrow(_stmt, "value")
        val _result: MutableList<RecordItemEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: RecordItemEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpRecordId: String
          _tmpRecordId = _stmt.getText(_columnIndexOfRecordId)
          val _tmpKind: String
          _tmpKind = _stmt.getText(_columnIndexOfKind)
          val _tmpRefId: String
          _tmpRefId = _stmt.getText(_columnIndexOfRefId)
          val _tmpLabel: String
          _tmpLabel = _stmt.getText(_columnIndexOfLabel)
          val _tmpComponentKey: String?
          if (_stmt.isNull(_columnIndexOfComponentKey)) {
            _tmpComponentKey = null
          } else {
            _tmpComponentKey = _stmt.getText(_columnIndexOfComponentKey)
          }
          val _tmpPosition: Int
          _tmpPosition = _stmt.getLong(_columnIndexOfPosition).toInt()
          val _tmpRequired: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfRequired).toInt()
          _tmpRequired = _tmp != 0
          val _tmpValue: String?
          if (_stmt.isNull(_columnIndexOfValue)) {
            _tmpValue = null
          } else {
            _tmpValue = _stmt.getText(_columnIndexOfValue)
          }
          _item = RecordItemEntity(_tmpId,_tmpRecordId,_tmpKind,_tmpRefId,_tmpLabel,_tmpComponentKey,_tmpPosition,_tmpRequired,_tmpValue)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun saveRecordItems(items: List<RecordItemEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __upsertAdapterOfRecordItemEntity.upsert(_connection, items)
  }

  public override suspend fun insertRecordItems(items: List<RecordItemEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfRecordItemEntity.insert(_connection, items)
  }

  /**
   * The archived = 0 guard makes a second run change nothing. Events whose type is not archived,
   * or whose typeId matches no type, are left as they are.
   */
  public override suspend fun archiveEventsOfArchivedTypes(): Unit {
    val _sql: String = "UPDATE event_records SET archived = 1 WHERE archived = 0 AND typeId IN (SELECT id FROM event_types WHERE archived = 1)"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // step runs the UPDATE once. No rows come back, and the count of changed rows is not read.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * typeName, icon and color are each set from the type row with the same id through a subquery of
   * their own. The WHERE keeps records whose type no longer exists out of the update, so they keep
   * their stored values instead of getting NULL. Archived records are updated too, since nothing
   * filters on archived. For example, after a type is renamed to Gym, every record with that
   * typeId shows Gym once this has run.
   */
  public override suspend fun syncEventAppearance(): Unit {
    val _sql: String = "UPDATE event_records SET typeName = (SELECT name FROM event_types WHERE event_types.id = event_records.typeId), icon = (SELECT icon FROM event_types WHERE event_types.id = event_records.typeId), color = (SELECT color FROM event_types WHERE event_types.id = event_records.typeId) WHERE typeId IN (SELECT id FROM event_types)"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Newest first by createdAt. There is no second sort key, so files with the same createdAt come
   * in no defined order.
   */
  public override suspend fun files(): List<FileRefEntity> {
    val _sql: String = "SELECT * FROM file_refs ORDER BY createdAt DESC"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfUri: Int = getColumnIndexOrThrow(_stmt, "uri")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfMime: Int = getColumnIndexOrThrow(_stmt, "mime")
        val _columnIndexOfSize: Int = getColumnIndexOrThrow(_stmt, "size")
        val _columnIndexOfPersisted: Int = getColumnIndexOrThrow(_stmt, "persisted")
        val _columnIndexOfHash: Int = getColumnIndexOrThrow(_stmt, "hash")
        val _columnIndexOfStorageKey: Int = getColumnIndexOrThrow(_stmt, "storageKey")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _result: MutableList<FileRefEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: FileRefEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpUri: String
          _tmpUri = _stmt.getText(_columnIndexOfUri)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpMime: String?
          if (_stmt.isNull(_columnIndexOfMime)) {
            _tmpMime = null
          } else {
            _tmpMime = _stmt.getText(_columnIndexOfMime)
          }
          val _tmpSize: Long?
          if (_stmt.isNull(_columnIndexOfSize)) {
            _tmpSize = null
          } else {
            _tmpSize = _stmt.getLong(_columnIndexOfSize)
          }
          val _tmpPersisted: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfPersisted).toInt()
          _tmpPersisted = _tmp != 0
          val _tmpHash: String?
          if (_stmt.isNull(_columnIndexOfHash)) {
            _tmpHash = null
          } else {
            _tmpHash = _stmt.getText(_columnIndexOfHash)
          }
          val _tmpStorageKey: String?
          if (_stmt.isNull(_columnIndexOfStorageKey)) {
            _tmpStorageKey = null
          } else {
            _tmpStorageKey = _stmt.getText(_columnIndexOfStorageKey)
          }
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          _item = FileRefEntity(_tmpId,_tmpUri,_tmpName,_tmpMime,_tmpSize,_tmpPersisted,_tmpHash,_tmpStorageKey,_tmpCreatedAt)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Looks up one file by id. When step finds no row, the method returns null instead of throwing,
   * and only the first row is ever read.
   */
  public override suspend fun file(id: String): FileRefEntity? {
    val _sql: String = "SELECT * FROM file_refs WHERE id = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, id)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfUri: Int = getColumnIndexOrThrow(_stmt, "uri")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfMime: Int = getColumnIndexOrThrow(_stmt, "mime")
        val _columnIndexOfSize: Int = getColumnIndexOrThrow(_stmt, "size")
        val _columnIndexOfPersisted: Int = getColumnIndexOrThrow(_stmt, "persisted")
        val _columnIndexOfHash: Int = getColumnIndexOrThrow(_stmt, "hash")
        val _columnIndexOfStorageKey: Int = getColumnIndexOrThrow(_stmt, "storageKey")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _result: FileRefEntity?
        if (_stmt.step()) {
          val _item: FileRefEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpUri: String
          _tmpUri = _stmt.getText(_columnIndexOfUri)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpMime: String?
          if (_stmt.isNull(_columnIndexOfMime)) {
            _tmpMime = null
          } else {
            _tmpMime = _stmt.getText(_columnIndexOfMime)
          }
          val _tmpSize: Long?
          if (_stmt.isNull(_columnIndexOfSize)) {
            _tmpSize = null
          } else {
            _tmpSize = _stmt.getLong(_columnIndexOfSize)
          }
          val _tmpPersisted: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfPersisted).toInt()
          _tmpPersisted = _tmp != 0
          val _tmpHash: String?
          if (_stmt.isNull(_columnIndexOfHash)) {
            _tmpHash = null
          } else {
            _tmpHash = _stmt.getText(_columnIndexOfHash)
          }
          val _tmpStorageKey: String?
          if (_stmt.isNull(_columnIndexOfStorageKey)) {
            _tmpStorageKey = null
          } else {
            _tmpStorageKey = _stmt.getText(_columnIndexOfStorageKey)
          }
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          _item = FileRefEntity(_tmpId,_tmpUri,_tmpName,_tmpMime,_tmpSize,_tmpPersisted,_tmpHash,_tmpStorageKey,_tmpCreatedAt)
          _result = _item
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * addInvoice and replaceInvoiceFile call this inside their own transaction, so the file row and
   * the invoice row are written together.
   */
  public override suspend fun saveFiles(files: List<FileRefEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __upsertAdapterOfFileRefEntity.upsert(_connection, files)
  }

  /**
   * Plain insert of the whole list in one transaction; a failure on any file rolls back the files
   * before it.
   */
  public override suspend fun insertFileRefs(files: List<FileRefEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfFileRefEntity.insert(_connection, files)
  }

  /**
   * Runs the interface body in one transaction, so the invoice update and the link update for this
   * fileId both commit or neither does. The invoice half stamps updatedAt with the current time
   * through the interface's default argument; link rows have no timestamp.
   */
  public override suspend fun updateFileNote(fileId: String, note: String): Unit = performInTransactionSuspending(__db) {
    super@EventDao_Impl.updateFileNote(fileId, note)
  }

  /**
   * Every link, grouped by itemId and ordered by position within each item.
   */
  public override suspend fun allLinks(): List<ItemFileLink> {
    val _sql: String = "SELECT * FROM event_item_file_links ORDER BY itemId, position"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfItemId: Int = getColumnIndexOrThrow(_stmt, "itemId")
        val _columnIndexOfFileId: Int = getColumnIndexOrThrow(_stmt, "fileId")
        val _columnIndexOfPosition: Int = getColumnIndexOrThrow(_stmt, "position")
        val _columnIndexOfNote: Int = getColumnIndexOrThrow(_stmt, "note")
        val _result: MutableList<ItemFileLink> = mutableListOf()
        while (_stmt.step()) {
          val _item: ItemFileLink
          val _tmpItemId: String
          _tmpItemId = _stmt.getText(_columnIndexOfItemId)
          val _tmpFileId: String
          _tmpFileId = _stmt.getText(_columnIndexOfFileId)
          val _tmpPosition: Int
          _tmpPosition = _stmt.getLong(_columnIndexOfPosition).toInt()
          val _tmpNote: String
          _tmpNote = _stmt.getText(_columnIndexOfNote)
          _item = ItemFileLink(_tmpItemId,_tmpFileId,_tmpPosition,_tmpNote)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Upserts by the itemId and fileId pair, so saving an existing pair updates its position and
   * note rather than adding a second row.
   */
  public override suspend fun saveLinks(links: List<ItemFileLink>): Unit = performSuspending(__db, false, true) { _connection ->
    __upsertAdapterOfItemFileLink.upsert(_connection, links)
  }

  public override suspend fun insertItemFileLinks(links: List<ItemFileLink>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfItemFileLink.insert(_connection, links)
  }

  /**
   * Removes the link between one item and one file. Parameter 1 is itemId and parameter 2 is
   * fileId, in the order the SQL uses them. The file row and its invoices stay.
   */
  public override suspend fun deleteLink(itemId: String, fileId: String): Unit {
    val _sql: String = "DELETE FROM event_item_file_links WHERE itemId = ? AND fileId = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, itemId)
        _argIndex = 2
        _stmt.bindText(_argIndex, fileId)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Changes the note on one item's link to one file only; updateFileNote instead changes every
   * link to the file.
   */
  public override suspend fun updateLinkNote(itemId: String, fileId: String, note: String): Unit {
    val _sql: String = "UPDATE event_item_file_links SET note = ? WHERE itemId = ? AND fileId = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, note)
        _argIndex = 2
        _stmt.bindText(_argIndex, itemId)
        _argIndex = 3
        _stmt.bindText(_argIndex, fileId)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Sets the note on every link that points at fileId, whatever the item. updateFileNote calls it
   * alongside the invoice update.
   */
  public override suspend fun updateLinkNoteByFile(fileId: String, note: String): Unit {
    val _sql: String = "UPDATE event_item_file_links SET note = ? WHERE fileId = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, note)
        _argIndex = 2
        _stmt.bindText(_argIndex, fileId)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Runs the query again on every write to invoices, including binding, unbinding and note
   * changes. Newest first by createdAt, with id deciding between equal timestamps so the order
   * stays stable between emissions.
   */
  public override fun observeInvoices(): Flow<List<InvoiceEntity>> {
    val _sql: String = "SELECT * FROM invoices ORDER BY createdAt DESC, id"
    return createFlow(__db, false, arrayOf<String>("invoices")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfFileId: Int = getColumnIndexOrThrow(_stmt, "fileId")
        val _columnIndexOfNote: Int = getColumnIndexOrThrow(_stmt, "note")
        val _columnIndexOfEventId: Int = getColumnIndexOrThrow(_stmt, "eventId")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _result: MutableList<InvoiceEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: InvoiceEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpFileId: String
          _tmpFileId = _stmt.getText(_columnIndexOfFileId)
          val _tmpNote: String
          _tmpNote = _stmt.getText(_columnIndexOfNote)
          val _tmpEventId: String?
          if (_stmt.isNull(_columnIndexOfEventId)) {
            _tmpEventId = null
          } else {
            _tmpEventId = _stmt.getText(_columnIndexOfEventId)
          }
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          _item = InvoiceEntity(_tmpId,_tmpFileId,_tmpNote,_tmpEventId,_tmpCreatedAt,_tmpUpdatedAt)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * A one-time snapshot in the same order as observeInvoices.
   */
  public override suspend fun invoices(): List<InvoiceEntity> {
    val _sql: String = "SELECT * FROM invoices ORDER BY createdAt DESC, id"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfFileId: Int = getColumnIndexOrThrow(_stmt, "fileId")
        val _columnIndexOfNote: Int = getColumnIndexOrThrow(_stmt, "note")
        val _columnIndexOfEventId: Int = getColumnIndexOrThrow(_stmt, "eventId")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _result: MutableList<InvoiceEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: InvoiceEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpFileId: String
          _tmpFileId = _stmt.getText(_columnIndexOfFileId)
          val _tmpNote: String
          _tmpNote = _stmt.getText(_columnIndexOfNote)
          val _tmpEventId: String?
          if (_stmt.isNull(_columnIndexOfEventId)) {
            _tmpEventId = null
          } else {
            _tmpEventId = _stmt.getText(_columnIndexOfEventId)
          }
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          _item = InvoiceEntity(_tmpId,_tmpFileId,_tmpNote,_tmpEventId,_tmpCreatedAt,_tmpUpdatedAt)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Lists invoices whose eventId IS NULL, which is where unbindEventInvoices and a bindInvoice
   * call with a null event put them. In SQL, = NULL would match no row at all, hence IS NULL.
   */
  public override suspend fun unboundInvoices(): List<InvoiceEntity> {
    val _sql: String = "SELECT * FROM invoices WHERE eventId IS NULL ORDER BY createdAt DESC, id"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfFileId: Int = getColumnIndexOrThrow(_stmt, "fileId")
        val _columnIndexOfNote: Int = getColumnIndexOrThrow(_stmt, "note")
        val _columnIndexOfEventId: Int = getColumnIndexOrThrow(_stmt, "eventId")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _result: MutableList<InvoiceEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: InvoiceEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpFileId: String
          _tmpFileId = _stmt.getText(_columnIndexOfFileId)
          val _tmpNote: String
          _tmpNote = _stmt.getText(_columnIndexOfNote)
          val _tmpEventId: String?
          if (_stmt.isNull(_columnIndexOfEventId)) {
            _tmpEventId = null
          } else {
            _tmpEventId = _stmt.getText(_columnIndexOfEventId)
          }
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          _item = InvoiceEntity(_tmpId,_tmpFileId,_tmpNote,_tmpEventId,_tmpCreatedAt,_tmpUpdatedAt)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns null when no invoice has this id. replaceInvoiceFile turns that null into an
   * IllegalStateException through checkNotNull, while bindInvoice skips the save.
   */
  public override suspend fun invoice(id: String): InvoiceEntity? {
    val _sql: String = "SELECT * FROM invoices WHERE id = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, id)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfFileId: Int = getColumnIndexOrThrow(_stmt, "fileId")
        val _columnIndexOfNote: Int = getColumnIndexOrThrow(_stmt, "note")
        val _columnIndexOfEventId: Int = getColumnIndexOrThrow(_stmt, "eventId")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _result: InvoiceEntity?
        if (_stmt.step()) {
          val _item: InvoiceEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpFileId: String
          _tmpFileId = _stmt.getText(_columnIndexOfFileId)
          val _tmpNote: String
          _tmpNote = _stmt.getText(_columnIndexOfNote)
          val _tmpEventId: String?
          if (_stmt.isNull(_columnIndexOfEventId)) {
            _tmpEventId = null
          } else {
            _tmpEventId = _stmt.getText(_columnIndexOfEventId)
          }
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          _item = InvoiceEntity(_tmpId,_tmpFileId,_tmpNote,_tmpEventId,_tmpCreatedAt,_tmpUpdatedAt)
          _result = _item
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Inserts the invoice when its id is new and otherwise overwrites every column of the stored
   * row.
   */
  public override suspend fun saveInvoice(invoice: InvoiceEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __upsertAdapterOfInvoiceEntity.upsert(_connection, invoice)
  }

  /**
   * Plain insert of the list in one transaction, so one failing invoice rolls back the ones
   * inserted before it.
   */
  public override suspend fun insertInvoices(invoices: List<InvoiceEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfInvoiceEntity.insert(_connection, invoices)
  }

  /**
   * Runs the interface body in one transaction. The module check comes first, so an event without
   * a MODULE record item throws IllegalStateException before anything is written. Otherwise the
   * file is upserted and an invoice is saved with a random UUID, the given note, and one current
   * time as both createdAt and updatedAt. A null eventId skips the check and stores the invoice
   * unbound.
   */
  public override suspend fun addInvoice(file: FileRefEntity, eventId: String?, note: String): Unit = performInTransactionSuspending(__db) {
    super@EventDao_Impl.addInvoice(file, eventId, note)
  }

  /**
   * A missing invoice throws before the file is saved. The invoice keeps its id, note, eventId and
   * createdAt, and only fileId and updatedAt change; the old file row is not removed.
   */
  public override suspend fun replaceInvoiceFile(invoiceId: String, file: FileRefEntity): Unit = performInTransactionSuspending(__db) {
    super@EventDao_Impl.replaceInvoiceFile(invoiceId, file)
  }

  /**
   * updatedAt is an explicit parameter here. Callers that omit it get the current time from the
   * interface's default value.
   */
  public override suspend fun updateInvoiceNote(id: String, note: String, updatedAt: Long): Unit {
    val _sql: String = "UPDATE invoices SET note = ?, updatedAt = ? WHERE id = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, note)
        _argIndex = 2
        _stmt.bindLong(_argIndex, updatedAt)
        _argIndex = 3
        _stmt.bindText(_argIndex, id)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Changes the note on every invoice that uses fileId, not on one invoice only, and stamps each
   * with the same updatedAt.
   */
  public override suspend fun updateInvoiceNoteByFile(fileId: String, note: String, updatedAt: Long): Unit {
    val _sql: String = "UPDATE invoices SET note = ?, updatedAt = ? WHERE fileId = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, note)
        _argIndex = 2
        _stmt.bindLong(_argIndex, updatedAt)
        _argIndex = 3
        _stmt.bindText(_argIndex, fileId)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * The module check runs before the invoice is read, so an event without the module throws even
   * when the invoice id does not exist. Passing null skips the check and moves the invoice to the
   * unbound list. An unknown invoiceId saves nothing and does not throw.
   */
  public override suspend fun bindInvoice(invoiceId: String, eventId: String?, updatedAt: Long): Unit = performInTransactionSuspending(__db) {
    super@EventDao_Impl.bindInvoice(invoiceId, eventId, updatedAt)
  }

  /**
   * Moves every invoice of one event back to unbound in a single UPDATE and stamps each with the
   * given time. With three invoices on event E, all three get eventId NULL and updatedAt = now;
   * other invoices are left alone, and no module check applies.
   */
  public override suspend fun unbindEventInvoices(eventId: String, now: Long): Unit {
    val _sql: String = "UPDATE invoices SET eventId = NULL, updatedAt = ? WHERE eventId = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, now)
        _argIndex = 2
        _stmt.bindText(_argIndex, eventId)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Deletes by the entity's id only, like the id overload below; neither overload deletes the
   * invoice's file row.
   */
  public override suspend fun deleteInvoice(invoice: InvoiceEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __deleteAdapterOfInvoiceEntity.handle(_connection, invoice)
  }

  public override suspend fun deleteInvoice(id: String): Unit {
    val _sql: String = "DELETE FROM invoices WHERE id = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, id)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * The result counts every record item of kind MODULE on the event rather than answering yes or
   * no. An event with two such items returns 2, and addInvoice and bindInvoice treat any nonzero
   * count as having the module.
   */
  public override suspend fun hasInvoiceModule(eventId: String): Int {
    val _sql: String = "SELECT COUNT(*) FROM record_items WHERE recordId = ? AND kind = 'MODULE'"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, eventId)
        val _result: Int
        // COUNT(*) with no GROUP BY yields exactly one row, so the count is read from column 0.
        // The 0 in the else branch applies only if step finds no row.
        if (_stmt.step()) {
          _result = _stmt.getLong(0).toInt()
        } else {
          _result = 0
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * DISTINCT collapses an event with several MODULE items to a single id. The one selected column
   * is read by index 0 rather than by name.
   */
  public override suspend fun eventIdsWithInvoiceModule(): List<String> {
    val _sql: String = "SELECT DISTINCT recordId FROM record_items WHERE kind = 'MODULE'"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: MutableList<String> = mutableListOf()
        while (_stmt.step()) {
          val _item: String
          _item = _stmt.getText(0)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * Room asks this for the type converter classes the DAO relies on. The list is empty because
     * every field maps straight to a text or integer column.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
