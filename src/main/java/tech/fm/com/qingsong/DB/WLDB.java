/*
 * Keeps one shared xUtils DbManager for person.db at version 1, built from a DatabaseOpenHelper
 * config when getIntance is first called. Its methods save DBBean rows and read all of them back.
 * loadPerson is static but reads the static db, so getIntance must run first. Failures are only
 * logged, and loadPerson then returns null.
 */
package tech.fm.com.qingsong.DB;

import android.util.Log;

import java.util.List;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

import tech.fm.com.qingsong.BEAN.DBBean;

public class
WLDB {
    public static final int VERSION = 1;
    public static final String DB_NAME = "person.db";

    // xUtils Datebase
    private static DbManager db;

    // 单例实例
    private static WLDB wlDB;

    // 将基本构造器私有化
    private WLDB(){
        DatabaseOpenHelper dboh = new DatabaseOpenHelper(DB_NAME, VERSION);
        // db is static, so every later call, including the static loadPerson, uses the manager set
        // up here.
        db = x.getDb(dboh.getDaoConfig());
    }

    // 通过单例模式来获取WLDB的实例,提供全局的访问点
    public synchronized static WLDB getIntance(){
        // The method is synchronized, so two threads cannot both see null here and build two
        // instances, each of which would replace db.
        if(wlDB == null){
            wlDB = new WLDB();
        }
        return wlDB;
    }

    // 将实体Person的数据持久化到数据库中
    public void savePerson(DBBean f){
        try {
            db.save(f);
            Log.d("xyz", "save succeed!");
        } catch (DbException e) {
            Log.d("xyz", e.toString());
        }
    }
    // 从数据库加载所有Person的数据
    public static List<DBBean> loadPerson(){
        List<DBBean> li = null;
        try {
            // findAll's list is returned as is; on a DbException li stays null, so callers must
            // handle null.
            li = db.selector(DBBean.class).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return li;
    }
}
