/*
 * Opens the "Tracker" database at version 1 and creates the TrackerRecord table when the file is
 * first made.
 */
package com.talvidor.core.statistics.webullreport.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

internal class TrackerDbHelper(context: Context) :
    SQLiteOpenHelper(context, "Tracker", null, 1) {
    override fun onCreate(db: SQLiteDatabase?) {
        db?.execSQL(TrackerSchema.createTableSql())
    }

    override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
        ///do nothing
    }
}
