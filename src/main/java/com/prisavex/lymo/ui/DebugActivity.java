/*
 * Activity that finishes as soon as BaseActivity's session check passes, and closes its database
 * handle, if one is set, on destroy.
 */
package com.prisavex.lymo.ui;

import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

public class DebugActivity extends BaseActivity {

    private SQLiteDatabase database;

    @Override
    protected void onCreateActivity(Bundle savedInstanceState) {

        finish();
    }

    @Override
    protected void onDestroy() {

        // The database is closed before super.onDestroy runs.
        if (database != null) database.close();
        super.onDestroy();
    }
}
