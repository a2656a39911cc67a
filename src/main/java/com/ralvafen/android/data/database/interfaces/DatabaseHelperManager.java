package com.ralvafen.android.data.database.interfaces;

import com.ralvafen.android.data.database.DatabaseHelper;

/**
 * Gives callers access to a DatabaseHelper; this is the interface's only member.
 */
public interface DatabaseHelperManager {

    /**
     * Returns a Helper class for the database
     */
    public DatabaseHelper getDatabaseHelper();

}
