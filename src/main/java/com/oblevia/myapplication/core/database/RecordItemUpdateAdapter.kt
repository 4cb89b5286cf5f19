/*
 * Rewrites all nine columns of the record_items row whose id equals the entity's id. Fields are
 * bound in the same order and with the same null and boolean handling as in
 * RecordItemInsertAdapter. Room prepares the UPDATE from createQuery and calls bind per entity.
 */
package com.oblevia.myapplication.core.database

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.sqlite.SQLiteStatement

class RecordItemUpdateAdapter : EntityDeleteOrUpdateAdapter<RecordItemEntity>() {
  protected override fun createQuery(): String =
      "UPDATE `record_items` SET `id` = ?,`recordId` = ?,`kind` = ?,`refId` = ?,`label` = ?,`componentKey` = ?,`position` = ?,`required` = ?,`value` = ? WHERE `id` = ?"

  protected override fun bind(statement: SQLiteStatement, entity: RecordItemEntity) {
    statement.bindText(1, entity.id)
    statement.bindText(2, entity.recordId)
    statement.bindText(3, entity.kind)
    statement.bindText(4, entity.refId)
    statement.bindText(5, entity.label)
    val _tmpComponentKey: String? = entity.componentKey
    if (_tmpComponentKey == null) {
      statement.bindNull(6)
    } else {
      statement.bindText(6, _tmpComponentKey)
    }
    statement.bindLong(7, entity.position.toLong())
    statement.bindLong(8, if (entity.required) 1L else 0L)
    val _tmpValue: String? = entity.value
    if (_tmpValue == null) {
      statement.bindNull(9)
    } else {
      statement.bindText(9, _tmpValue)
    }
    // The tenth placeholder feeds WHERE id. If no row has that id, the statement changes nothing.
    statement.bindText(10, entity.id)
  }
}
