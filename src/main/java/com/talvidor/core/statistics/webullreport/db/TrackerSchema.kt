/*
 * Supplies the DDL for TrackerRecord: an autoincrement key, a nullable uuid and required JSON
 * text.
 */
package com.talvidor.core.statistics.webullreport.db

internal class TrackerSchema {
    companion object {
        fun createTableSql(): String {
            return " CREATE TABLE IF NOT EXISTS TrackerRecord ( _id INTEGER primary key autoincrement, uuid TEXT, jsonText  TEXT NOT NULL);"
        }
    }
}
