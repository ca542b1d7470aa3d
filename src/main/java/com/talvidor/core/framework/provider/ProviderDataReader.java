/*
 * Reads single values from a content provider whose URI is a fixed authority followed by a numeric
 * value type. Each query asks for the one "value" column and uses only the first row. The typed
 * variants turn that column into an int, String or boolean, and the void variants run the query
 * only so the provider can act on it, optionally passing selection arguments. Every call goes
 * through BaseApplication.instance's content resolver, so that static field must be set before any
 * method here runs. When the cursor is null or empty, the typed reads fall back to -1, "" or
 * false.
 */
package com.talvidor.core.framework.provider;

import android.database.Cursor;
import android.net.Uri;

import com.talvidor.core.framework.BaseApplication;

/**
 * Provides methods to read values from the stock data content provider.
 */

public class ProviderDataReader {

    /**
     * Reads an Int of the specified type.
     * 
     * @param valueType the type of value
     * @return a value or a defValue
     */
    protected int queryInt(int valueType) {
        // The value type becomes the last path segment, so type 101 yields ".../101" and each type
        // gets its own URI.
        Uri uri = Uri.parse("content://org.quadarix.stocks.data/" + valueType);
        Cursor cursor = BaseApplication.instance.getContentResolver().query(uri, new String[] {"value"}, null, null, null);
        // -1 is returned when there is no cursor or no row, so callers cannot tell a stored -1
        // from a missing value.
        int defValue = -1;
        if (null != cursor) {
            // Only the first row is read and any further rows are ignored; the cursor is closed
            // whether or not a row existed.
            if ((cursor).moveToFirst()) {
                // Column 0 is the single projected "value" column.
                defValue = cursor.getInt(0);
            }
            (cursor).close();
        }
        return defValue;
    }
    
    protected String queryString(int valueType) {
        Uri uri = Uri.parse("content://org.quadarix.stocks.data/" + valueType);
        Cursor cursor = BaseApplication.instance.getContentResolver().query(uri, new String[] {"value"}, null, null, null);
        // "" is the fallback here, but Cursor.getString can still return null when the stored
        // column is null.
        String defValue = "";
        if (null != cursor) {
            if ((cursor).moveToFirst()) {
                defValue = cursor.getString(0);
            }
            (cursor).close();
        }
        return defValue;
    }

    protected boolean queryBoolean(int valueType) {
        Uri uri = Uri.parse("content://org.quadarix.stocks.data/" + valueType);
        Cursor cursor = BaseApplication.instance.getContentResolver().query(uri, new String[] {"value"}, null, null, null);
        boolean defValue = false;
        if (null != cursor) {
            if ((cursor).moveToFirst()) {
                // Boolean.parseBoolean yields true only for "true" in any letter case, so "1",
                // "yes" or a null column all give false.
                defValue = Boolean.parseBoolean(cursor.getString(0));
            }
            (cursor).close();
        }
        return defValue;
    }

    protected boolean queryBooleanWithArgs(int valueType, String[] selectionArgs) {
        Uri uri = Uri.parse("content://org.quadarix.stocks.data/" + valueType);
        // The selection string is null, so the arguments reach the provider without a placeholder
        // clause; how it uses them is up to the provider.
        Cursor cursor = BaseApplication.instance.getContentResolver().query(uri, new String[] {"value"}, null, selectionArgs, null);
        boolean defValue = false;
        if (null != cursor) {
            if ((cursor).moveToFirst()) {
                defValue = Boolean.parseBoolean(cursor.getString(0));
            }
            (cursor).close();
        }
        return defValue;
    }

    // Queries only for the provider's side effect; the result is discarded.
    protected void queryVoid(int valueType) {
        Uri uri = Uri.parse("content://org.quadarix.stocks.data/" + valueType);
        Cursor cursor = BaseApplication.instance.getContentResolver().query(uri, new String[] {"value"}, null, null, null);
        // Closed without reading a row, so the query's resources are released right away.
        if (null != cursor) {
            (cursor).close();
        }
    }
    
    protected void queryVoidWithArgs(int valueType, String[] selectionArgs) {
        Uri uri = Uri.parse("content://org.quadarix.stocks.data/" + valueType);
        Cursor cursor = BaseApplication.instance.getContentResolver().query(uri, new String[] {"value"}, null, selectionArgs, null);
        if (null != cursor) {
            (cursor).close();
        }
    }
}
