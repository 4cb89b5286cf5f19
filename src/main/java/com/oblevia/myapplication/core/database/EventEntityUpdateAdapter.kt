/*
 * Writes every field of an EventEntity over the event_records row whose id matches. Fields are
 * bound in the same order and with the same null and boolean handling as in
 * EventEntityInsertAdapter. Room prepares the UPDATE from createQuery and calls bind once per
 * entity to fill fourteen placeholders, the last of which is the WHERE key.
 */
package com.oblevia.myapplication.core.database

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.sqlite.SQLiteStatement

class EventEntityUpdateAdapter : EntityDeleteOrUpdateAdapter<EventEntity>() {
  protected override fun createQuery(): String =
      "UPDATE `event_records` SET `id` = ?,`date` = ?,`typeId` = ?,`typeName` = ?,`title` = ?,`icon` = ?,`color` = ?,`revision` = ?,`batchId` = ?,`needsCompletion` = ?,`createdAt` = ?,`archived` = ?,`sortOrder` = ? WHERE `id` = ?"

  protected override fun bind(statement: SQLiteStatement, entity: EventEntity) {
    statement.bindText(1, entity.id)
    statement.bindText(2, entity.date)
    statement.bindText(3, entity.typeId)
    statement.bindText(4, entity.typeName)
    statement.bindText(5, entity.title)
    statement.bindText(6, entity.icon)
    statement.bindLong(7, entity.color)
    statement.bindLong(8, entity.revision.toLong())
    val _tmpBatchId: String? = entity.batchId
    if (_tmpBatchId == null) {
      statement.bindNull(9)
    } else {
      statement.bindText(9, _tmpBatchId)
    }
    statement.bindLong(10, if (entity.needsCompletion) 1L else 0L)
    statement.bindLong(11, entity.createdAt)
    statement.bindLong(12, if (entity.archived) 1L else 0L)
    statement.bindLong(13, entity.sortOrder.toLong())
    // Placeholder 14 feeds WHERE id and reuses the entity's id. The row is therefore found by that
    // key, and the id column is rewritten with the same value.
    statement.bindText(14, entity.id)
  }
}
