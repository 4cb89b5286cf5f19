/*
 * Binds a FileRefEntity to a nine-column INSERT into file_refs. Room prepares the statement from
 * createQuery and then calls bind for each entity, filling indexes 1 to 9 in column order.
 */
package com.oblevia.myapplication.core.database

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement

class FileRefInsertAdapter : EntityInsertAdapter<FileRefEntity>() {
  protected override fun createQuery(): String =
      "INSERT INTO `file_refs` (`id`,`uri`,`name`,`mime`,`size`,`persisted`,`hash`,`storageKey`,`createdAt`) VALUES (?,?,?,?,?,?,?,?,?)"

  protected override fun bind(statement: SQLiteStatement, entity: FileRefEntity) {
    statement.bindText(1, entity.id)
    statement.bindText(2, entity.uri)
    statement.bindText(3, entity.name)
    // mime, size, hash and storageKey may be null. Each is read once into a local so the null
    // check and the bind see the same value, and a null is written as SQL NULL.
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
    // persisted is stored as 1 or 0.
    statement.bindLong(6, if (entity.persisted) 1L else 0L)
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
  }
}
