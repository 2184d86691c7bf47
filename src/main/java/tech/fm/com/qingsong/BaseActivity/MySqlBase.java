/*
 * Opens a SQLite database with the given name and version but defines no schema. Any tables must
 * be created by its users.
 */
package tech.fm.com.qingsong.BaseActivity;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The helper of MySqlDao's database; it creates no tables. */
public class MySqlBase extends SQLiteOpenHelper {

    public MySqlBase(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    /**
     * A version bump does nothing to existing tables, because this method is empty.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
