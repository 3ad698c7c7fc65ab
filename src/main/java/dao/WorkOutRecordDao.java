/*
 * Persists workout records as JSON rows in the app database. insert, update and delete go through
 * toValues, which puts the start time in its own column for lookups and ordering and the whole
 * entity in the JSON column. The three queries share queryOne, which parses the first matching row
 * and then sets the id from the row's id column. insert writes the id SQLite assigns back onto the
 * entity, and update and delete match on that id.
 */
package dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dravelio.ring.common.db.AppDatabase;
import com.dravelio.ring.common.db.entity.WorkOutRecordsEntity;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializer;

import java.util.Date;

/**
 * Workout records in the app database (table made by AppDatabase): one row per record, keyed by id and start time, holding
 * the record as JSON (dates as epoch milliseconds).
 */
public class WorkOutRecordDao {
    private static final String TABLE = "work_out_records";
    /**
     * Dates are written as epoch-millisecond numbers and read back from them, so a start at 1000
     * ms is stored as 1000 and restored to the exact same instant.
     */
    private static final Gson GSON = new GsonBuilder()
            .registerTypeAdapter(Date.class, (JsonSerializer<Date>) (date, type, context) -> new JsonPrimitive(date.getTime()))
            .registerTypeAdapter(Date.class, (JsonDeserializer<Date>) (json, type, context) -> new Date(json.getAsLong()))
            .create();

    private SQLiteDatabase db() {
        return AppDatabase.getInstance().getWritableDatabase();
    }

    /**
     * The record that started last, or null.
     */
    public WorkOutRecordsEntity queryLatest() {
        // id DESC breaks ties between records with the same start time in favour of the higher id.
        return queryOne("SELECT id, record FROM " + TABLE + " ORDER BY start_time DESC, id DESC LIMIT 1", null);
    }

    public WorkOutRecordsEntity queryById(long id) {
        return queryOne("SELECT id, record FROM " + TABLE + " WHERE id = ?", new String[]{String.valueOf(id)});
    }

    public WorkOutRecordsEntity queryByStartTime(long startTime) {
        return queryOne("SELECT id, record FROM " + TABLE + " WHERE start_time = ? LIMIT 1", new String[]{String.valueOf(startTime)});
    }

    public void insert(WorkOutRecordsEntity entity) {
        long id = db().insert(TABLE, null, toValues(entity));
        entity.setId(id);
    }

    public void update(WorkOutRecordsEntity entity) {
        db().update(TABLE, toValues(entity), "id = ?", new String[]{String.valueOf(entity.getId())});
    }

    public void delete(WorkOutRecordsEntity entity) {
        db().delete(TABLE, "id = ?", new String[]{String.valueOf(entity.getId())});
    }

    private ContentValues toValues(WorkOutRecordsEntity entity) {
        ContentValues values = new ContentValues();
        // A missing start date stores a null start_time. SQLite sorts such a row last under DESC
        // in queryLatest, and "= ?" in queryByStartTime never matches it.
        values.put("start_time", entity.getStartDate() == null ? null : entity.getStartDate().getTime());
        values.put("record", GSON.toJson(entity));
        return values;
    }

    private WorkOutRecordsEntity queryOne(String sql, String[] args) {
        try (Cursor cursor = db().rawQuery(sql, args)) {
            if (!cursor.moveToFirst()) {
                return null;
            }
            WorkOutRecordsEntity entity = GSON.fromJson(cursor.getString(1), WorkOutRecordsEntity.class);
            // The id comes from the column after parsing, so it overrides whatever id the stored
            // JSON held, such as the unset id serialised before the first insert.
            entity.setId(cursor.getLong(0));
            return entity;
        }
    }
}
