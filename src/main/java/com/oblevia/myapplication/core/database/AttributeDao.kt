/*
 * Stores and reads attribute definitions in attribute_definitions through Room, and counts how
 * many template items and record items of kind 'ATTRIBUTE' point at a given attribute id.
 */
package com.oblevia.myapplication.core.database

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Upsert
import kotlinx.coroutines.flow.Flow

/** Attribute definitions (one field each, drawn by its componentKey). */
@Dao
interface AttributeDao {
    @Upsert
    suspend fun save(attribute: AttributeEntity)
    /**
     * Newest first; id DESC breaks ties between rows with equal createdAt so the order stays
     * stable.
     */
    @Query("SELECT * FROM attribute_definitions ORDER BY createdAt DESC, id DESC")
    fun observeAll(): Flow<List<AttributeEntity>>
    @Query("SELECT * FROM attribute_definitions")
    suspend fun all(): List<AttributeEntity>
    @Query("SELECT COUNT(*) FROM event_type_items WHERE kind = 'ATTRIBUTE' AND refId = :id")
    suspend fun templateReferences(id: String): Int
    @Query("SELECT COUNT(*) FROM record_items WHERE kind = 'ATTRIBUTE' AND refId = :id")
    suspend fun recordReferences(id: String): Int
}
