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

/**
 * Room access to task_done, in the form Room 2.7 generates.
 */
@Suppress("UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL")
class TaskDao_Impl(
  __db: RoomDatabase,
) : TaskDao {
  private val __db: RoomDatabase

  private val __upsertAdapterOfTaskDoneEntity: EntityUpsertAdapter<TaskDoneEntity>
  init {
    this.__db = __db
    this.__upsertAdapterOfTaskDoneEntity = EntityUpsertAdapter<TaskDoneEntity>(
      object : EntityInsertAdapter<TaskDoneEntity>() {
        protected override fun createQuery(): String =
            "INSERT INTO `task_done` (`eventId`,`doneAt`) VALUES (?,?)"

        protected override fun bind(statement: SQLiteStatement, entity: TaskDoneEntity) {
          statement.bindText(1, entity.eventId)
          statement.bindLong(2, entity.doneAt)
        }
      },
      object : EntityDeleteOrUpdateAdapter<TaskDoneEntity>() {
        protected override fun createQuery(): String =
            "UPDATE `task_done` SET `eventId` = ?,`doneAt` = ? WHERE `eventId` = ?"

        protected override fun bind(statement: SQLiteStatement, entity: TaskDoneEntity) {
          statement.bindText(1, entity.eventId)
          statement.bindLong(2, entity.doneAt)
          statement.bindText(3, entity.eventId)
        }
      }
    )
  }

  public override fun observeDone(): Flow<List<TaskDoneEntity>> {
    val _sql: String = "SELECT * FROM task_done"
    return createFlow(__db, false, arrayOf<String>("task_done")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfEventId: Int = getColumnIndexOrThrow(_stmt, "eventId")
        val _columnIndexOfDoneAt: Int = getColumnIndexOrThrow(_stmt, "doneAt")
        val _result: MutableList<TaskDoneEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: TaskDoneEntity
          val _tmpEventId: String
          _tmpEventId = _stmt.getText(_columnIndexOfEventId)
          val _tmpDoneAt: Long
          _tmpDoneAt = _stmt.getLong(_columnIndexOfDoneAt)
          _item = TaskDoneEntity(_tmpEventId,_tmpDoneAt)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun save(done: TaskDoneEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __upsertAdapterOfTaskDoneEntity.upsert(_connection, done)
  }

  public override suspend fun clear(eventId: String): Unit {
    val _sql: String = "DELETE FROM task_done WHERE eventId = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, eventId)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
