/*
 * Opens a separate SQLite file for each member through ORMLite and keeps one helper per member id
 * in a static map. The four tables in TABLES are created together on first open and dropped and
 * recreated together on upgrade. The DAO getters hand out typed access to three of them.
 */
package com.bc.xcdx.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

/**
 * 每个会员一个数据库(文件名含会员ID), 按会员缓存。
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    /**
     * For example, member 42 uses "xcdx_42.db".
     */
    private static final String DB_NAME = "xcdx_%d.db";
    private static final int DB_VERSION = 1;
    /**
     * Every table is created and dropped in this order, so a new table must be added here.
     */
    private static final Class<?>[] TABLES = {LessonDBModel.class, LessonWatchDBModel.class, CourseDBModel.class, CourseHistoryDBModel.class};
    /**
     * Later calls for the same member reuse the cached helper instead of opening a second one.
     */
    private static Map<Integer, DatabaseHelper> helpers = new HashMap<Integer, DatabaseHelper>();

    private DatabaseHelper(Context context, int memberId) {
        super(context, String.format(DB_NAME, memberId), null, DB_VERSION);
    }

    public static synchronized DatabaseHelper getHelper(Context context, int memberId) {
        DatabaseHelper helper = helpers.get(memberId);
        if (helper == null) {
            // The application context is kept rather than the caller's context, as the helper
            // lives on in the static map.
            helper = new DatabaseHelper(context.getApplicationContext(), memberId);
            helpers.put(memberId, helper);
        }
        return helper;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            for (Class<?> table : TABLES) {
                TableUtils.createTable(connectionSource, table);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 升级时删表重建
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            for (Class<?> table : TABLES) {
                // The true flag tells TableUtils to ignore errors while dropping.
                TableUtils.dropTable(connectionSource, table, true);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // The tables are recreated even when a drop fails. Raising DB_VERSION therefore discards
        // all stored rows.
        onCreate(database, connectionSource);
    }

    public Dao<LessonDBModel, Integer> getLessonDao() throws SQLException {
        return getDao(LessonDBModel.class);
    }

    public Dao<CourseDBModel, Integer> getCourseDao() throws SQLException {
        return getDao(CourseDBModel.class);
    }

    public Dao<LessonWatchDBModel, Integer> getLessonWatchDBModelDao() throws SQLException {
        return getDao(LessonWatchDBModel.class);
    }
}
