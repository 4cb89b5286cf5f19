/*
 * Maps a RecordItemEntity onto a nine-placeholder INSERT into record_items. Room prepares the
 * statement from createQuery and calls bind for each entity, filling indexes 1 to 9 in column-list
 * order.
 */
package com.oblevia.myapplication.core.database

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement

class RecordItemInsertAdapter : EntityInsertAdapter<RecordItemEntity>() {
  protected override fun createQuery(): String =
      "INSERT INTO `record_items` (`id`,`recordId`,`kind`,`refId`,`label`,`componentKey`,`position`,`required`,`value`) VALUES (?,?,?,?,?,?,?,?,?)"

  protected override fun bind(statement: SQLiteStatement, entity: RecordItemEntity) {
    statement.bindText(1, entity.id)
    statement.bindText(2, entity.recordId)
    statement.bindText(3, entity.kind)
    statement.bindText(4, entity.refId)
    statement.bindText(5, entity.label)
    // componentKey and value may be null, and a null is bound as SQL NULL.
    val _tmpComponentKey: String? = entity.componentKey
    if (_tmpComponentKey == null) {
      statement.bindNull(6)
    } else {
      statement.bindText(6, _tmpComponentKey)
    }
    // position is widened with toLong because bindLong takes a Long. required becomes 1 or 0.
    statement.bindLong(7, entity.position.toLong())
    statement.bindLong(8, if (entity.required) 1L else 0L)
    val _tmpValue: String? = entity.value
    if (_tmpValue == null) {
      statement.bindNull(9)
    } else {
      statement.bindText(9, _tmpValue)
    }
  }
}
