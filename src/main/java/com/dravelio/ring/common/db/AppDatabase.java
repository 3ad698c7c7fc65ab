/*
 * Opens ring.db at schema version 1 through one lazily built helper, and on first creation runs
 * every statement in TABLES to build the tables. The activity table is keyed by day, so it holds
 * at most one row per day.
 */
package com.dravelio.ring.common.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dravelio.ring.RingApplication;

/**
 * The app's one database; each DAO's table is created here.
 */
public class AppDatabase extends SQLiteOpenHelper {
    private static final String[] TABLES = {
            "CREATE TABLE physiological_period (id INTEGER PRIMARY KEY AUTOINCREMENT, last_date INTEGER,"
                    + " menstrual INTEGER, cycle INTEGER)",
            "CREATE TABLE physiological_remind (id INTEGER PRIMARY KEY, hour INTEGER, minute INTEGER,"
                    + " menstrual INTEGER, ovulation INTEGER, ovulation_day INTEGER, ovulation_end INTEGER,"
                    + " enable INTEGER)",
            "CREATE TABLE work_out_records (id INTEGER PRIMARY KEY AUTOINCREMENT, start_time INTEGER, record TEXT)",
            "CREATE TABLE message_push (id INTEGER PRIMARY KEY, push TEXT)",
            "CREATE TABLE activity (day INTEGER PRIMARY KEY, steps INTEGER, distance INTEGER, calories REAL)",
    };
    private static AppDatabase instance;

    /**
     * Reads the context from RingApplication, so getInstance must not run before
     * RingApplication.onCreate has stored it.
     */
    private AppDatabase() {
        super(RingApplication.getContext(), "ring.db", null, 1);
    }

    public static synchronized AppDatabase getInstance() {
        if (instance == null) {
            instance = new AppDatabase();
        }
        return instance;
    }

    /**
     * SQLiteOpenHelper calls this only when the database file does not exist yet; the statements
     * run in array order.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String table : TABLES) {
            db.execSQL(table);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
