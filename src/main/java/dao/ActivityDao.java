/*
 * Stores and reads one row of step, distance and calorie totals per local day in the app
 * database's activity table, keyed by the day index from DateFormatter.dayIndex. Callers share the
 * one instance from getInstance.
 */
package dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.dravelio.ring.common.db.AppDatabase;
import com.dravelio.ring.common.db.entity.ActivityEntity;

import java.util.Date;

import dates.DateFormatter;

/**
 * Each day's activity totals as the ring last reported them.
 */
public class ActivityDao {
    private static final ActivityDao INSTANCE = new ActivityDao();

    public static ActivityDao getInstance() {
        return INSTANCE;
    }

    public void save(ActivityEntity entity) {
        ContentValues values = new ContentValues();
        values.put("day", DateFormatter.dayIndex(entity.getDate()));
        values.put("steps", entity.getSteps());
        values.put("distance", entity.getDistance());
        values.put("calories", entity.getCalories());
        // replace runs INSERT OR REPLACE, so saving again overwrites a row with a conflicting key
        // instead of failing.
        AppDatabase.getInstance().getWritableDatabase().replace("activity", null, values);
    }

    // The totals of the given day, or null.
    public ActivityEntity queryByDate(Date date) {
        try (Cursor cursor = AppDatabase.getInstance().getReadableDatabase().rawQuery(
                "SELECT steps, distance, calories FROM activity WHERE day = ?", new String[]{String.valueOf(DateFormatter.dayIndex(date))})) {
            if (!cursor.moveToFirst()) {
                return null;
            }
            ActivityEntity entity = new ActivityEntity();
            // The row holds only the day index, so the entity carries the caller's own date, time
            // of day included, not a normalised midnight.
            entity.setDate(date);
            entity.setSteps(cursor.getInt(0));
            entity.setDistance(cursor.getInt(1));
            entity.setCalories(cursor.getFloat(2));
            return entity;
        }
    }
}
