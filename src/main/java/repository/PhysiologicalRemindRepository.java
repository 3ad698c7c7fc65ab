/*
 * Keeps the reminder settings as the single row with id 1 in physiological_remind. load copies
 * each column into the entity, keeping SQL NULL as null and turning integer flags into booleans.
 * save writes the whole entity over that row with INSERT OR REPLACE, so every column is replaced,
 * nulls included.
 */
package repository;

import android.database.Cursor;

import com.dravelio.ring.common.db.AppDatabase;
import com.dravelio.ring.common.db.entity.PhysiologicalRemindEntity;

/**
 * The reminder settings, one row.
 */
public class PhysiologicalRemindRepository {

    /** The saved settings, or an empty entity (all null) before the first save. */
    public PhysiologicalRemindEntity load() {
        // Created before the query, so a missing row yields an entity with every field unset
        // rather than null.
        PhysiologicalRemindEntity entity = new PhysiologicalRemindEntity();
        try (Cursor cursor = AppDatabase.getInstance().getReadableDatabase().rawQuery(
                "SELECT hour, minute, menstrual, ovulation, ovulation_day, ovulation_end, enable"
                        + " FROM physiological_remind WHERE id = 1", null)) {
            if (cursor.moveToFirst()) {
                // isNull is checked first, so an unset hour or minute stays null instead of
                // becoming a number.
                entity.setHour(cursor.isNull(0) ? null : cursor.getInt(0));
                entity.setMinute(cursor.isNull(1) ? null : cursor.getInt(1));
                entity.setMenstrual(flag(cursor, 2));
                entity.setOvulation(flag(cursor, 3));
                entity.setOvulationDay(flag(cursor, 4));
                entity.setOvulationEnd(flag(cursor, 5));
                entity.setEnable(flag(cursor, 6));
            }
        }
        return entity;
    }

    public void save(PhysiologicalRemindEntity entity) {
        // Boolean arguments are bound as 1 or 0 and nulls as NULL, which is what flag reads back.
        AppDatabase.getInstance().getWritableDatabase().execSQL(
                "INSERT OR REPLACE INTO physiological_remind"
                        + " (id, hour, minute, menstrual, ovulation, ovulation_day, ovulation_end, enable)"
                        + " VALUES (1, ?, ?, ?, ?, ?, ?, ?)",
                new Object[]{entity.getHour(), entity.getMinute(), entity.getMenstrual(), entity.getOvulation(),
                        entity.getOvulationDay(), entity.getOvulationEnd(), entity.getEnable()});
    }

    private static Boolean flag(Cursor cursor, int column) {
        // Any nonzero value counts as true; null stays null, so an unset flag is told apart from
        // false.
        return cursor.isNull(column) ? null : cursor.getInt(column) != 0;
    }
}
