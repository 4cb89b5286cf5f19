package com.oblevia.myapplication.core.database

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Upsert
import kotlinx.coroutines.flow.Flow

/** Events checked off on the home page. */
@Dao
interface TaskDao {
    @Query("SELECT * FROM task_done")
    fun observeDone(): Flow<List<TaskDoneEntity>>
    @Upsert
    suspend fun save(done: TaskDoneEntity)
    @Query("DELETE FROM task_done WHERE eventId = :eventId")
    suspend fun clear(eventId: String)
}
