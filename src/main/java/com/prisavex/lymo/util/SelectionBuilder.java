package com.prisavex.lymo.util;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Builds the table, WHERE clause and bound arguments of one SQLite query, update or delete. Each
 * where() call adds a clause joined with AND; values are always passed as arguments.
 */
public class SelectionBuilder {

    private String table;
    private final Map<String, String> projectionMap = new HashMap<>();
    private final StringBuilder selection = new StringBuilder();
    private final ArrayList<String> selectionArgs = new ArrayList<>();

    /**
     * A table name, or several joined with commas, e.g. "products,products_images".
     */
    public SelectionBuilder table(String table) {
        this.table = table;
        return this;
    }

    /**
     * Appends "(selection)" with AND. An empty selection adds nothing.
     */
    public SelectionBuilder where(String selection, String... selectionArgs) {
        if (TextUtils.isEmpty(selection)) {
            return this;
        }
        if (this.selection.length() > 0) {
            this.selection.append(" AND ");
        }
        this.selection.append('(').append(selection).append(')');
        if (selectionArgs != null) {
            Collections.addAll(this.selectionArgs, selectionArgs);
        }
        return this;
    }

    /**
     * A projected column with this name is queried as "table.column".
     */
    public SelectionBuilder mapToTable(String column, String table) {
        projectionMap.put(column, table + "." + column);
        return this;
    }

    private String getSelection() {
        return selection.toString();
    }

    private String[] getSelectionArgs() {
        return selectionArgs.toArray(new String[selectionArgs.size()]);
    }

    /**
     * A null projection selects every column.
     */
    public Cursor query(SQLiteDatabase db, boolean distinct, String[] columns, String orderBy,
                        String limit) {
        if (columns != null) {
            for (int i = 0; i < columns.length; i++) {
                String mapped = projectionMap.get(columns[i]);
                if (mapped != null) {
                    columns[i] = mapped;
                }
            }
        }
        return db.query(distinct, table, columns, getSelection(), getSelectionArgs(), null, null,
                orderBy, limit);
    }

    public int update(SQLiteDatabase db, ContentValues values) {
        return db.update(table, values, getSelection(), getSelectionArgs());
    }

    public int delete(SQLiteDatabase db) {
        return db.delete(table, getSelection(), getSelectionArgs());
    }
}
