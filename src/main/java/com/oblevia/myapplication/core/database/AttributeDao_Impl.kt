/*
 * Implements AttributeDao over the attribute_definitions table, plus two counts read from
 * event_type_items and record_items. save goes through one upsert adapter that binds an
 * AttributeEntity into both an INSERT and an UPDATE statement with the same column order.
 * observeAll and all map rows back into AttributeEntity by looking up column indexes by name, so
 * the order of columns in SELECT * does not matter. observeAll returns a Flow that queries again
 * whenever attribute_definitions changes, while all and the two counts run once per call.
 */
package com.oblevia.myapplication.core.database

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.EntityUpsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL")
class AttributeDao_Impl(
  __db: RoomDatabase,
) : AttributeDao {
  private val __db: RoomDatabase

  private val __upsertAdapterOfAttributeEntity: EntityUpsertAdapter<AttributeEntity>
  init {
    this.__db = __db
    // Upsert: tries the INSERT and, if it hits a unique-key conflict, runs the UPDATE with the
    // same entity instead.
    this.__upsertAdapterOfAttributeEntity = EntityUpsertAdapter<AttributeEntity>(
      object : EntityInsertAdapter<AttributeEntity>() {
        protected override fun createQuery(): String =
            "INSERT INTO `attribute_definitions` (`id`,`name`,`componentKey`,`archived`,`createdAt`,`updatedAt`,`typeId`) VALUES (?,?,?,?,?,?,?)"

        protected override fun bind(statement: SQLiteStatement, entity: AttributeEntity) {
          statement.bindText(1, entity.id)
          statement.bindText(2, entity.name)
          statement.bindText(3, entity.componentKey)
          // Booleans are stored as 1 or 0; the reads below treat any non-zero value as true.
          val _tmp: Int = if (entity.archived) 1 else 0
          statement.bindLong(4, _tmp.toLong())
          statement.bindLong(5, entity.createdAt)
          statement.bindLong(6, entity.updatedAt)
          val _tmpTypeId: String? = entity.typeId
          // typeId is the only nullable column here, so it needs an explicit NULL binding.
          if (_tmpTypeId == null) {
            statement.bindNull(7)
          } else {
            statement.bindText(7, _tmpTypeId)
          }
        }
      },
      object : EntityDeleteOrUpdateAdapter<AttributeEntity>() {
        protected override fun createQuery(): String =
            "UPDATE `attribute_definitions` SET `id` = ?,`name` = ?,`componentKey` = ?,`archived` = ?,`createdAt` = ?,`updatedAt` = ?,`typeId` = ? WHERE `id` = ?"

        protected override fun bind(statement: SQLiteStatement, entity: AttributeEntity) {
          statement.bindText(1, entity.id)
          statement.bindText(2, entity.name)
          statement.bindText(3, entity.componentKey)
          val _tmp: Int = if (entity.archived) 1 else 0
          statement.bindLong(4, _tmp.toLong())
          statement.bindLong(5, entity.createdAt)
          statement.bindLong(6, entity.updatedAt)
          val _tmpTypeId: String? = entity.typeId
          if (_tmpTypeId == null) {
            statement.bindNull(7)
          } else {
            statement.bindText(7, _tmpTypeId)
          }
          // Parameter 8 is the WHERE key and equals parameter 1, so the update rewrites a row in
          // place without changing its id.
          statement.bindText(8, entity.id)
        }
      }
    )
  }

  /**
   * Runs the upsert inside a write transaction.
   */
  public override suspend fun save(attribute: AttributeEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __upsertAdapterOfAttributeEntity.upsert(_connection, attribute)
  }

  public override fun observeAll(): Flow<List<AttributeEntity>> {
    // Newest createdAt first; rows with equal createdAt are ordered by id descending, so the list
    // order is stable.
    val _sql: String = "SELECT * FROM attribute_definitions ORDER BY createdAt DESC, id DESC"
    // Not in a transaction; the Flow runs this block again whenever attribute_definitions is
    // written and emits a fresh list each time.
    return createFlow(__db, false, arrayOf<String>("attribute_definitions")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Indexes are looked up by column name, and the lookup throws if a column is missing.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfComponentKey: Int = getColumnIndexOrThrow(_stmt, "componentKey")
        val _columnIndexOfArchived: Int = getColumnIndexOrThrow(_stmt, "archived")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _columnIndexOfTypeId: Int = getColumnIndexOrThrow(_stmt, "typeId")
        val _result: MutableList<AttributeEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: AttributeEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpComponentKey: String
          _tmpComponentKey = _stmt.getText(_columnIndexOfComponentKey)
          val _tmpArchived: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfArchived).toInt()
          _tmpArchived = _tmp != 0
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          val _tmpTypeId: String?
          if (_stmt.isNull(_columnIndexOfTypeId)) {
            _tmpTypeId = null
          } else {
            _tmpTypeId = _stmt.getText(_columnIndexOfTypeId)
          }
          _item = AttributeEntity(_tmpId,_tmpName,_tmpComponentKey,_tmpArchived,_tmpCreatedAt,_tmpUpdatedAt,_tmpTypeId)
          _result.add(_item)
        }
        _result
      } finally {
        // The statement is closed even when a read throws.
        _stmt.close()
      }
    }
  }

  public override suspend fun all(): List<AttributeEntity> {
    // There is no ORDER BY, so rows come back in whatever order SQLite returns them.
    val _sql: String = "SELECT * FROM attribute_definitions"
    // Read-only and outside a transaction, returning one snapshot per call.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfComponentKey: Int = getColumnIndexOrThrow(_stmt, "componentKey")
        val _columnIndexOfArchived: Int = getColumnIndexOrThrow(_stmt, "archived")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _columnIndexOfTypeId: Int = getColumnIndexOrThrow(_stmt, "typeId")
        val _result: MutableList<AttributeEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: AttributeEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpComponentKey: String
          _tmpComponentKey = _stmt.getText(_columnIndexOfComponentKey)
          val _tmpArchived: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfArchived).toInt()
          _tmpArchived = _tmp != 0
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          val _tmpTypeId: String?
          if (_stmt.isNull(_columnIndexOfTypeId)) {
            _tmpTypeId = null
          } else {
            _tmpTypeId = _stmt.getText(_columnIndexOfTypeId)
          }
          _item = AttributeEntity(_tmpId,_tmpName,_tmpComponentKey,_tmpArchived,_tmpCreatedAt,_tmpUpdatedAt,_tmpTypeId)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun templateReferences(id: String): Int {
    // Counts template items that point at this attribute; kind must equal the literal 'ATTRIBUTE'.
    val _sql: String = "SELECT COUNT(*) FROM event_type_items WHERE kind = 'ATTRIBUTE' AND refId = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, id)
        val _result: Int
        // COUNT(*) returns one row even when nothing matches, so an unused id yields 0 through
        // getLong.
        if (_stmt.step()) {
          // The Long count is narrowed to Int.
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

  public override suspend fun recordReferences(id: String): Int {
    // Same count over record items, so together with templateReferences it shows whether any
    // template or record still points at the attribute.
    val _sql: String = "SELECT COUNT(*) FROM record_items WHERE kind = 'ATTRIBUTE' AND refId = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, id)
        val _result: Int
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

  public companion object {
    /**
     * No type converters are needed, since every field binds as text, long or null.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
