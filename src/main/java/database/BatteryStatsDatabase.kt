/*
 * Stores one SQLite row per finished charge session and reads the rows back as Record values.
 * SQLiteOpenHelper runs onCreate to build the table the first time the file is opened. open() must
 * be called before insertRecord or getRecords, because both use the db field that only open()
 * sets. Times are stored as epoch milliseconds and turned back into Date objects when read.
 */
package database

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import java.util.Date

/**
 * Charge history store: one row per finished charge session, written by BatteryService and
 * listed by ChargeHistory.
 */
class BatteryStatsDatabase(context: Context) :
    SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {

    /**
     * One stored row: start and end are rebuilt from the stored milliseconds, and plugged is
     * whatever integer insertRecord was given.
     */
    class Record(
        val id: Long,
        val start: Date,
        val end: Date,
        val startLevel: Int,
        val endLevel: Int,
        val plugged: Int,
    )

    /**
     * Only open() assigns this; because it is lateinit, a read before open() throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var db: SQLiteDatabase

    override fun onCreate(db: SQLiteDatabase) {
        // Runs only when the database file is first created, so the table exists before the first
        // insert.
        db.execSQL(CREATE_TABLE)
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
    }

    fun open() {
        // writableDatabase opens the file or creates it, and calls onCreate when it creates it.
        db = writableDatabase
    }

    /** Returns the new row id, or -1 when the row could not be written. */
    fun insertRecord(start: Date, end: Date, startLevel: Int, endLevel: Int, plugged: Int): Long {
        val values = ContentValues()
        // Date.time is milliseconds since the epoch. Every column is NOT NULL, so all five values
        // must be put here.
        values.put(COLUMN_START, start.time)
        values.put(COLUMN_END, end.time)
        values.put(COLUMN_START_LEVEL, startLevel)
        values.put(COLUMN_END_LEVEL, endLevel)
        values.put(COLUMN_PLUGGED, plugged)
        return db.insert(TABLE_NAME, null, values)
    }

    /** All stored sessions, newest first. */
    fun getRecords(): List<Record> {
        val records = ArrayList<Record>()
        // The projection order fixes the cursor indexes 0 to 5 used below, so a new column means
        // changing both. When two sessions share a start time, the higher id comes first.
        db.query(
            TABLE_NAME,
            arrayOf(
                COLUMN_ID, COLUMN_START, COLUMN_END, COLUMN_START_LEVEL, COLUMN_END_LEVEL,
                COLUMN_PLUGGED
            ),
            null, null, null, null,
            "$COLUMN_START DESC, $COLUMN_ID DESC"
        ).use { cursor ->
            while (cursor.moveToNext()) {
                records.add(
                    Record(
                        cursor.getLong(0),
                        Date(cursor.getLong(1)),
                        Date(cursor.getLong(2)),
                        cursor.getInt(3),
                        cursor.getInt(4),
                        cursor.getInt(5)
                    )
                )
            }
        }
        // An empty table gives an empty list, never null.
        return records
    }

    companion object {
        const val DATABASE_NAME = "battery_stats.db"
        /**
         * A higher version makes SQLiteOpenHelper call onUpgrade on an existing file instead of
         * onCreate.
         */
        const val DATABASE_VERSION = 1
        const val TABLE_NAME = "battery_stats"
        const val COLUMN_ID = "_id"
        const val COLUMN_START = "start_time"
        const val COLUMN_END = "end_time"
        const val COLUMN_START_LEVEL = "start_level"
        const val COLUMN_END_LEVEL = "end_level"
        const val COLUMN_PLUGGED = "plugged"

        /**
         * AUTOINCREMENT stops SQLite from giving a deleted row's id to a new row.
         */
        const val CREATE_TABLE = "CREATE TABLE $TABLE_NAME (" +
            "$COLUMN_ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "$COLUMN_START INTEGER NOT NULL, " +
            "$COLUMN_END INTEGER NOT NULL, " +
            "$COLUMN_START_LEVEL INTEGER NOT NULL, " +
            "$COLUMN_END_LEVEL INTEGER NOT NULL, " +
            "$COLUMN_PLUGGED INTEGER NOT NULL)"
    }
}
