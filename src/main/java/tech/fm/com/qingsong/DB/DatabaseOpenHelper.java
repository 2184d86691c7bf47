/*
 * Builds an xUtils DaoConfig once from a database name and version, then hands the same instance
 * to callers that open the DbManager with it.
 */
package tech.fm.com.qingsong.DB;

import org.xutils.DbManager;

/** The xUtils database config of WLDB. */
public class DatabaseOpenHelper {
    private final DbManager.DaoConfig daoConfig;

    public DatabaseOpenHelper(String dbName, int version) {
        daoConfig = new DbManager.DaoConfig().setDbName(dbName).setDbVersion(version);
    }

    public DbManager.DaoConfig getDaoConfig() {
        return daoConfig;
    }
}
