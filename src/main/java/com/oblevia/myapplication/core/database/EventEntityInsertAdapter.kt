/*
 * Turns an EventEntity into one row of event_records. Room prepares the INSERT from createQuery
 * and then calls bind to fill its thirteen placeholders. Placeholder indexes are 1-based and must
 * match the order of the column list in the SQL.
 */
package com.oblevia.myapplication.core.database

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement

class EventEntityInsertAdapter : EntityInsertAdapter<EventEntity>() {
  protected override fun createQuery(): String =
      "INSERT INTO `event_records` (`id`,`date`,`typeId`,`typeName`,`title`,`icon`,`color`,`revision`,`batchId`,`needsCompletion`,`createdAt`,`archived`,`sortOrder`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)"

  protected override fun bind(statement: SQLiteStatement, entity: EventEntity) {
    statement.bindText(1, entity.id)
    statement.bindText(2, entity.date)
    statement.bindText(3, entity.typeId)
    statement.bindText(4, entity.typeName)
    statement.bindText(5, entity.title)
    statement.bindText(6, entity.icon)
    statement.bindLong(7, entity.color)
    statement.bindLong(8, entity.revision.toLong())
    // batchId may be null, and a null is bound as SQL NULL instead of text.
    val _tmpBatchId: String? = entity.batchId
    if (_tmpBatchId == null) {
      statement.bindNull(9)
    } else {
      statement.bindText(9, _tmpBatchId)
    }
    // Booleans are stored as integers: 1 for true and 0 for false.
    statement.bindLong(10, if (entity.needsCompletion) 1L else 0L)
    statement.bindLong(11, entity.createdAt)
    statement.bindLong(12, if (entity.archived) 1L else 0L)
    statement.bindLong(13, entity.sortOrder.toLong())
  }
}
