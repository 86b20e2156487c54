/*
 * Robolectric tests of BatteryStatsDatabase, each on an instance opened before and closed after
 * the test. They check an empty read, and that getRecords returns inserted rows newest start first
 * with every stored field intact.
 */
package database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.BatteryManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BatteryStatsDatabaseTest {
    private BatteryStatsDatabase db;

    @Before
    public void open() {
        db = new BatteryStatsDatabase(RuntimeEnvironment.getApplication());
        db.open();
    }

    @After
    public void close() {
        db.close();
    }

    @Test
    public void emptyDatabaseGivesEmptyList() {
        // This runs before any insert, and getRecords must give a non-null empty list for isEmpty
        // to pass.
        assertTrue(db.getRecords().isEmpty());
    }

    @Test
    public void insertReturnsRowIdAndRecordsComeBackNewestFirst() {
        // Starts are epoch millis: older 1,000,000, newer 9,000,000 and sameStart 1,000,000 again,
        // so the expected order is newer, sameStart, older.
        long older = db.insertRecord(new Date(1_000_000L), new Date(4_600_000L), 20, 80,
                BatteryManager.BATTERY_PLUGGED_AC);
        long newer = db.insertRecord(new Date(9_000_000L), new Date(9_900_000L), 35, 50,
                BatteryManager.BATTERY_PLUGGED_USB);
        long sameStart = db.insertRecord(new Date(1_000_000L), new Date(2_000_000L), 10, 15,
                BatteryManager.BATTERY_PLUGGED_WIRELESS);
        // Each insert must yield a positive row id, which the order checks below match against.
        assertTrue(older > 0 && newer > 0 && sameStart > 0);

        List<BatteryStatsDatabase.Record> records = db.getRecords();
        assertEquals(3, records.size());
        BatteryStatsDatabase.Record first = records.get(0);
        assertEquals(newer, first.getId());
        assertEquals(9_000_000L, first.getStart().getTime());
        assertEquals(9_900_000L, first.getEnd().getTime());
        assertEquals(35, first.getStartLevel());
        assertEquals(50, first.getEndLevel());
        assertEquals(BatteryManager.BATTERY_PLUGGED_USB, first.getPlugged());
        // equal start times: the later insert first
        assertEquals(sameStart, records.get(1).getId());
        assertEquals(older, records.get(2).getId());
    }
}
