/*
 * Builds a MySqlBase helper on the file "ceshi.db" at version 1, and insert runs a statement on
 * the database that the helper returns.
 */
package tech.fm.com.qingsong.BaseActivity;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class MySqlDao {
    private MySqlBase sqlbase;
    public MySqlDao(Context context){
        sqlbase=new MySqlBase(context,"ceshi.db",null,1);
    }

    public void insert(){
        SQLiteDatabase db=sqlbase.getReadableDatabase();
        String sql="";
        db.execSQL(sql);
    }
}
