/*
 * Checks DbHelper's attendance and student list tables, each test on a fresh database. Attendance
 * rows are saved with an answer, class, class id, department, subject, date and a sync flag, and
 * student lists with a list text, two ids and a date.
 */
package com.telmelia.mkc.Database;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DbHelperTest {
    /**
     * JUnit builds one instance per test and Robolectric a fresh application per test, so no rows
     * carry over.
     */
    private final DbHelper db = new DbHelper(RuntimeEnvironment.getApplication());

    @Test
    public void attendanceRowsAreFoundNewestFirstAndSyncedByClassSubjectAndPeriod() {
        db.saveAttendanceResponse("first", "Class XI", "1", "Science", "Physics", "16/12/2026", 1);
        db.saveAttendanceResponse("second", "Class XI", "1", "Science", "Physics", "17/12/2026", 1);
        db.saveAttendanceResponse("chemistry", "Class XI", "2", "Science", "Chemistry", "17/12/2026", 1);
        db.saveAttendanceResponse("online", "Class XII", "4", "Science", "Higher Mathematics", "17/12/2026", 0);

        // Two Physics rows match, and the later-saved one is returned.
        assertEquals("second", db.readAttendanceRecords("Class XI", "Physics", "1", "Science"));
        // No matching department gives an empty string.
        assertEquals("", db.readAttendanceRecords("Class XI", "Physics", "1", "Humanities"));
        // Only rows saved with flag 1 come back, in save order; the row saved with 0 is left out.
        assertEquals(Arrays.asList("first", "second", "chemistry"), db.readAttendanceResponseSync());

        // Flag 0 clears both Physics rows for class id "1", leaving only chemistry pending.
        db.updateAttendenceResponse("Class XI", "Physics", "1", 0);
        assertEquals(Arrays.asList("chemistry"), db.readAttendanceResponseSync());
        // Setting 1 on chemistry keeps it pending.
        db.updateAttendenceResponse("Class XI", "Chemistry", "2", 1);
        assertEquals(Arrays.asList("chemistry"), db.readAttendanceResponseSync());
    }

    @Test
    public void studentListsAreFoundByTheirDayAndByClassAndDepartment() {
        db.saveAllStudentList("yesterday", "1", "1", "16/12/2026");
        db.saveAllStudentList("science", "1", "1", "17/12/2026");
        db.saveAllStudentList("business", "1", "2", "17/12/2026");

        // Two lists share that day, and the later-saved one is returned.
        assertEquals("business", db.checkStudentList("17/12/2026"));
        assertEquals("yesterday", db.checkStudentList("16/12/2026"));
        // A day with no list gives an empty string.
        assertEquals("", db.checkStudentList("18/12/2026"));
        // The newest list for ids "1" and "1" is returned, not the older one from the previous
        // day.
        assertEquals("science", db.readStudentList("1", "1"));
        // Ids "2" then "1" match no list.
        assertEquals("", db.readStudentList("2", "1"));
    }
}
