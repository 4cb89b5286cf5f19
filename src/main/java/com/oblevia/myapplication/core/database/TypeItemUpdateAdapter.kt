/*
 * Updates one event_type_items row, matched by id, with all six fields of a TypeItemEntity. No
 * field here gets a null check, so each is bound directly.
 */
package com.oblevia.myapplication.core.database

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.sqlite.SQLiteStatement

class TypeItemUpdateAdapter : EntityDeleteOrUpdateAdapter<TypeItemEntity>() {
  protected override fun createQuery(): String =
      "UPDATE `event_type_items` SET `id` = ?,`typeId` = ?,`kind` = ?,`refId` = ?,`position` = ?,`required` = ? WHERE `id` = ?"

  protected override fun bind(statement: SQLiteStatement, entity: TypeItemEntity) {
    statement.bindText(1, entity.id)
    statement.bindText(2, entity.typeId)
    statement.bindText(3, entity.kind)
    statement.bindText(4, entity.refId)
    statement.bindLong(5, entity.position.toLong())
    statement.bindLong(6, if (entity.required) 1L else 0L)
    // Index 7 is the WHERE key and reuses the entity's id.
    statement.bindText(7, entity.id)
  }
}
