/*
 * A callback that runs work against an SQLiteDatabase handed to it by the caller.
 */
package com.calvator.car.comm;

import android.database.sqlite.SQLiteDatabase;

public interface QueryExecutor
{
    void run(SQLiteDatabase db);
}
