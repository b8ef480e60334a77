package com.raldenex.libs.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raldenex.utils.json.GsonUtils;

/**
 * Key-value cache with expiry in a SQLite table; values other than Strings are kept as JSON.
 */
public class CacheDBHelper extends SQLiteOpenHelper {

    private static final String TABLE = "cache";
    private static CacheDBHelper sInstance;

    private final Context appContext;

    private CacheDBHelper(Context appContext) {
        super(appContext, "cache.db", null, 1);
        this.appContext = appContext;
    }

    /** The helper of context's application; a different application gets a new one. */
    public static synchronized CacheDBHelper getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (sInstance == null || sInstance.appContext != app) {
            if (sInstance != null) {
                sInstance.close();
            }
            sInstance = new CacheDBHelper(app);
        }
        return sInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (key TEXT PRIMARY KEY, value TEXT, expire INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    /** Stores value under key for lifetimeMillis; a null value deletes the key. */
    public synchronized void saveCache(String key, Object value, int lifetimeMillis) {
        SQLiteDatabase db = getWritableDatabase();
        if (value == null) {
            db.delete(TABLE, "key = ?", new String[]{key});
            return;
        }
        ContentValues values = new ContentValues();
        values.put("key", key);
        values.put("value", value instanceof String ? (String) value : GsonUtils.toString(value));
        values.put("expire", System.currentTimeMillis() + lifetimeMillis);
        db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * The value under key, or null when absent or expired (an expired row is deleted). String.class
     * gives the stored text as it is; other classes are parsed from JSON.
     */
    public synchronized <T> T getCache(String key, Class<T> cls) {
        SQLiteDatabase db = getWritableDatabase();
        String value;
        long expire;
        try (Cursor cursor = db.query(TABLE, new String[]{"value", "expire"}, "key = ?",
                new String[]{key}, null, null, null)) {
            if (!cursor.moveToFirst()) {
                return null;
            }
            value = cursor.getString(0);
            expire = cursor.getLong(1);
        }
        if (expire < System.currentTimeMillis()) {
            db.delete(TABLE, "key = ?", new String[]{key});
            return null;
        }
        if (cls == String.class) {
            return cls.cast(value);
        }
        return GsonUtils.getInstance().fromJson(value, cls);
    }
}
