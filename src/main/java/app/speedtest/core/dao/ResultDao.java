/*
 * Reads and writes speed-test rows in SpeedTestTable. The constructor prepares an insert adapter
 * that binds a SpeedTestResult's eleven text fields, and a shared DELETE statement. getAllResults
 * queries every row and maps each back into a SpeedTestResult through the same column names.
 */
package app.speedtest.core.dao;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import app.speedtest.core.data.SpeedTestResult;
import b.u.SharedSQLiteStatement;
import b.u.b_2;
import b.u.g_2;
import b.w.a.f_2;

/**
 * The SpeedTestTable DAO. Callers run the insert and delete statements themselves inside a transaction on
 * {@link #database}; all of it must run off the main thread.
 */
public class ResultDao implements SpeedTestDao {
    public final g_2 database;
    public final b_2<SpeedTestResult> insertionAdapter;
    public final SharedSQLiteStatement deleteAllStatement;

    public ResultDao(g_2 database) {
        this.database = database;
        insertionAdapter = new b_2<SpeedTestResult>(database) {
            @Override
            protected String createQuery() {
                // The column list fixes the parameter order, and bind fills the eleven
                // placeholders from an array built in exactly this order, so a column added here
                // needs a matching entry there.
                return "INSERT INTO SpeedTestTable (ping, download_speed, upload_speed, network_type, provider,"
                        + " signal_strength, latitude, longitude, date, time, wifi_name)"
                        + " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
            }

            @Override
            protected void bind(f_2 statement, SpeedTestResult result) {
                String[] values = {result.ping, result.downloadSpeed, result.uploadSpeed, result.networkType,
                        result.provider, result.signalStrength, result.latitude, result.longitude, result.date,
                        result.time, result.wifiName};
                // SQLite parameters are numbered from 1, hence i + 1: downloadSpeed at array index
                // 1 goes to the second placeholder, download_speed.
                for (int i = 0; i < values.length; i++) {
                    // A null field is stored as SQL NULL rather than as text, and reading it back
                    // gives null again, which the WiFi-only test relies on for signalStrength.
                    if (values[i] == null) {
                        statement.bindNull(i + 1);
                    } else {
                        statement.bindString(i + 1, values[i]);
                    }
                }
            }
        };
        deleteAllStatement = new SharedSQLiteStatement(database) {
            @Override
            protected String createQuery() {
                return "DELETE FROM SpeedTestTable";
            }
        };
    }

    @Override
    public List<SpeedTestResult> getAllResults() {
        List<SpeedTestResult> results = new ArrayList<>();
        // try-with-resources closes the cursor even if a column lookup throws, and an empty table
        // yields an empty list, never null.
        try (Cursor cursor = database.query("SELECT * FROM SpeedTestTable ORDER BY id")) {
            while (cursor.moveToNext()) {
                SpeedTestResult result = new SpeedTestResult();
                result.ping = text(cursor, "ping");
                result.downloadSpeed = text(cursor, "download_speed");
                result.uploadSpeed = text(cursor, "upload_speed");
                result.networkType = text(cursor, "network_type");
                result.provider = text(cursor, "provider");
                result.signalStrength = text(cursor, "signal_strength");
                result.latitude = text(cursor, "latitude");
                result.longitude = text(cursor, "longitude");
                result.date = text(cursor, "date");
                result.time = text(cursor, "time");
                result.wifiName = text(cursor, "wifi_name");
                results.add(result);
            }
        }
        return results;
    }

    private static String text(Cursor cursor, String column) {
        // getColumnIndexOrThrow throws IllegalArgumentException for a column missing from the
        // result, so a renamed column fails at once instead of reading a wrong index.
        return cursor.getString(cursor.getColumnIndexOrThrow(column));
    }
}
