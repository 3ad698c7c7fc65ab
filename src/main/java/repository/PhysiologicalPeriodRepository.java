/*
 * Reads and writes cycle settings in the physiological_period table with raw SQL. Rows are only
 * appended, and the row with the highest id is read as the current one, so earlier settings stay
 * in the table. The date is stored as epoch milliseconds.
 */
package repository;

import android.database.Cursor;

import com.dravelio.ring.common.db.AppDatabase;
import com.dravelio.ring.common.db.entity.PhysiologicalPeriodEntity;

import java.util.Date;

/**
 * Stored cycle settings; each save adds a row and the latest one counts.
 */
public class PhysiologicalPeriodRepository {

    /** The latest cycle setting, or null when none was saved. */
    public PhysiologicalPeriodEntity getLatest() {
        // Descending id with LIMIT 1 picks the row with the largest id; an empty table gives no
        // first row.
        try (Cursor cursor = AppDatabase.getInstance().getReadableDatabase().rawQuery(
                "SELECT last_date, menstrual, cycle FROM physiological_period ORDER BY id DESC LIMIT 1", null)) {
            if (!cursor.moveToFirst()) {
                return null;
            }
            PhysiologicalPeriodEntity entity = new PhysiologicalPeriodEntity();
            // last_date holds milliseconds, as written by insert through getTime().
            entity.setLastMenstrualDate(new Date(cursor.getLong(0)));
            entity.setMenstrualPeriod(cursor.getInt(1));
            entity.setPhysiologicalPeriod(cursor.getInt(2));
            return entity;
        }
    }

    public void insert(PhysiologicalPeriodEntity entity) {
        // lastMenstrualDate must be set; getTime on a null date throws NullPointerException before
        // anything is written.
        AppDatabase.getInstance().getWritableDatabase().execSQL(
                "INSERT INTO physiological_period (last_date, menstrual, cycle) VALUES (?, ?, ?)",
                new Object[]{entity.getLastMenstrualDate().getTime(), entity.getMenstrualPeriod(), entity.getPhysiologicalPeriod()});
    }
}
