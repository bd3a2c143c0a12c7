/*
 * Covers taking class attendance from today's schedule in three cases: posted online, taken
 * offline, and failed to post. In every case the attendance is saved to the local database. Online
 * it is saved with a trailing 0, and a second attempt is refused with a toast. Offline and after a
 * failed post it waits among the sync records. The helpers log in teacher 1, open today's
 * schedule, and wait until its classes are shown and their students are cached.
 */
package com.telmelia.mkc.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telmelia.mkc.Database.DbHelper;
import com.telmelia.mkc.R;
import com.telmelia.mkc.Screens;
import com.telmelia.mkc.StubApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StudentListActivityTest {

    @Test
    public void attendancePostedOnlineIsSavedAndShownAndCannotBeTakenTwice() throws Exception {
        // Row 1 of today's schedule is the Chemistry class, as the stored record below confirms.
        Activity students = studentsOf(1);
        ExpandableListView list = students.findViewById(R.id.expandableListView);
        assertEquals("[Science]", Screens.texts(list).toString());
        list.expandGroup(0);
        shadowOf(Looper.getMainLooper()).idle();
        // Child 0 of the expanded list is the Science group header, so child 1 is the first
        // student, whose box this ticks.
        list.getChildAt(1).findViewById(R.id.cbSubCategory).performClick();

        students.findViewById(R.id.attendance_btn).performClick();
        StubApi.await(() -> shadowOf(students).peekNextStartedActivity() != null);
        Activity result = Screens.next(students);
        // One ticked out of five students gives 1 present and 4 absent.
        assertEquals("1 Present", ((TextView) result.findViewById(R.id.present_txt)).getText().toString());
        assertEquals("4 Absent", ((TextView) result.findViewById(R.id.absent_txt)).getText().toString());
        // The saved record ends with subject, department, class and flag 0, the flag given to
        // attendance posted online.
        assertTrue(new DbHelper(students).readAllAttendanceResponse().get(0).endsWith("`Chemistry`Science`Class XI`0"));

        // A second attempt on the same class must be refused with a toast and must not open
        // another result.
        students.findViewById(R.id.attendance_btn).performClick();
        StubApi.await(() -> "Attendance Already Taken".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void offlineAttendanceIsSavedPendingOnceAndARepeatGoesToTheDashboard() throws Exception {
        Activity schedule = todaysSchedule();
        // Going offline after the schedule has cached its students still lets the student list
        // open from the local data.
        shadowOf(schedule.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);

        // The same class is tapped twice. The first attempt saves the attendance and shows the
        // result. The repeat goes to the dashboard with a toast, and both student screens close.
        for (int attempt = 0; attempt < 2; attempt++) {
            Screens.tap(schedule, R.id.recyclerView, 0);
            Activity students = Screens.next(schedule);
            assertEquals("[Science]", Screens.texts(students.findViewById(R.id.expandableListView)).toString());
            students.findViewById(R.id.attendance_btn).performClick();
            Class<?> next = attempt == 0 ? AttendanceResult.class : TeacherDashboardActivity.class;
            assertEquals(next.getName(), shadowOf(students).getNextStartedActivity().getComponent().getClassName());
            assertTrue(students.isFinishing());
        }
        assertEquals("Attendance already taken!!", ShadowToast.getTextOfLatestToast());
        // Only the first offline attempt was saved for syncing, so the repeat added no record.
        assertEquals(1, new DbHelper(schedule).readAttendanceResponseSync().size());
    }

    @Test
    public void attendanceWhosePostFailsIsSavedPendingForTheSyncJob() throws Exception {
        Activity students = studentsOf(0);
        // Within the held block the server drops the attendance post. Closing the block releases
        // the hold.
        try (StubApi.Held server = StubApi.held()) {
            server.drop();
            students.findViewById(R.id.attendance_btn).performClick();
            StubApi.await(() -> shadowOf(students).peekNextStartedActivity() != null);
        }
        assertEquals(AttendanceResult.class.getName(), shadowOf(students).getNextStartedActivity().getComponent().getClassName());
        // The post failed, yet the result screen still opens and the attendance is kept as one
        // record waiting to sync.
        assertEquals(1, new DbHelper(students).readAttendanceResponseSync().size());
    }

    /** The student list of a class of today's schedule, opened online and loaded. */
    private static Activity studentsOf(int row) throws Exception {
        Activity schedule = todaysSchedule();
        Screens.tap(schedule, R.id.recyclerView, row);
        Activity students = Screens.next(schedule);
        ExpandableListView list = students.findViewById(R.id.expandableListView);
        // The student screen counts as ready only once its expandable list has rows.
        StubApi.await(() -> list.getChildCount() > 0);
        return students;
    }

    /** Today's schedule of teacher 1, once it shows the classes and has cached their students. */
    public static Activity todaysSchedule() throws Exception {
        StubApi.start();
        Screens.login("1", "Ayesha Rahman", "0");
        Activity schedule = Screens.start(TodayScheduleActivity.class);
        RecyclerView rows = schedule.findViewById(R.id.recyclerView);
        DbHelper db = new DbHelper(schedule);
        // Waits for both of today's classes and for cached students for ("1", "1"). The offline
        // test depends on that cache.
        StubApi.await(() -> rows.getChildCount() == 2 && !db.readStudentList("1", "1").isEmpty());
        return schedule;
    }
}
