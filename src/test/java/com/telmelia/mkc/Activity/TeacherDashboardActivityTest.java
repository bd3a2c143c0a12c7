/*
 * Checks the teacher dashboard: where each card and drawer item leads, that pending offline
 * attendance is uploaded when it opens, and that logout clears stored data. Each test starts the
 * stub and stores a login before the dashboard starts. Attendance is written straight through
 * DbHelper using a stored answer and a sync flag of 1, and the upload test waits until no row is
 * left awaiting sync.
 */
package com.telmelia.mkc.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.telmelia.mkc.Database.DbHelper;
import com.telmelia.mkc.R;
import com.telmelia.mkc.Screens;
import com.telmelia.mkc.StubApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TeacherDashboardActivityTest {

    /**
     * One student's attendance nested in two arrays, stored as the saved answer that the dashboard
     * must upload.
     */
    static final String PHYSICS_ATTENDANCE = "[[{\"examID\":\"0\",\"classes\":\"Class XI\",\"teacher_id\":\"1\",\"classesID\":\"1\","
            + "\"department_id\":\"1\",\"subjectID\":\"1\",\"studentId\":\"1\",\"studentRoll\":\"1\",\"studentName\":\"Rafiq Hasan\","
            + "\"is_checked\":\"YES\",\"periodID\":\"1\"}]]";

    @Test
    public void cardsAndDrawerOpenTheirScreens() throws Exception {
        StubApi.start();
        Screens.login("1", "Ayesha Rahman", "0");
        Activity dashboard = Screens.start(TeacherDashboardActivity.class);
        NavigationView drawer = dashboard.findViewById(R.id.navigationView);
        // The drawer header shows the name of the stored login.
        assertEquals("Ayesha Rahman", ((TextView) drawer.getHeaderView(0).findViewById(R.id.header_title)).getText().toString());

        int[] cards = {R.id.attendance_card, R.id.attendance_history_card, R.id.routine_card, R.id.student_card,
                R.id.exam_att_card, R.id.tabulation_sheet_card};
        // Parallel arrays: the card at index i must start screens[i].
        Class<?>[] screens = {TodayScheduleActivity.class, AttendanceHistory.class, Routine.class, student.class,
                ExamAttendanceActivity.class, TabulationSheetFilterActivity.class};
        for (int i = 0; i < cards.length; i++) {
            dashboard.findViewById(cards[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
        }

        // The four drawer items lead to the first four screens, so the screens array is reused for
        // them.
        int[] items = {R.id.attendence, R.id.attendence_history, R.id.class_routine, R.id.student};
        for (int i = 0; i < items.length; i++) {
            // performIdentifierAction runs the same selection handler that a tap on the item runs.
            drawer.getMenu().performIdentifierAction(items[i], 0);
            assertEquals(screens[i].getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void openingWithANetworkUploadsPendingAttendance() throws Exception {
        StubApi.start();
        Screens.login("1", "Ayesha Rahman", "0");
        DbHelper db = new DbHelper(org.robolectric.RuntimeEnvironment.getApplication());
        // The final 1 marks the row as pending; DbHelperTest shows that only rows saved with 1 are
        // returned by readAttendanceResponseSync.
        db.saveAttendanceResponse(PHYSICS_ATTENDANCE, "Class XI", "1", "Science", "Physics", "17/12/2026", 1);

        Screens.start(TeacherDashboardActivity.class);
        StubApi.await(() -> db.readAttendanceResponseSync().isEmpty());

        // The row stays stored after the upload, and its text now ends with a backtick and 0, its
        // flag cleared.
        assertTrue(db.readAllAttendanceResponse().get(0).endsWith("`0"));
    }

    @Test
    public void logoutEmptiesTheDatabaseAndPreferences() throws Exception {
        StubApi.start();
        Screens.login("1", "Ayesha Rahman", "0");
        Activity dashboard = Screens.start(TeacherDashboardActivity.class);
        DbHelper db = new DbHelper(dashboard);
        db.saveAttendanceResponse(PHYSICS_ATTENDANCE, "Class XI", "1", "Science", "Physics", "17/12/2026", 1);

        ((NavigationView) dashboard.findViewById(R.id.navigationView)).getMenu().performIdentifierAction(R.id.logout, 0);

        // Logout returns to the splash screen and finishes the dashboard.
        assertEquals(SplashActivity.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
        assertTrue(dashboard.isFinishing());
        // The attendance row saved just before logout is gone.
        assertTrue(db.readAllAttendanceResponse().isEmpty());
        // Only is_login, set to false, remains in the teacher preferences.
        assertEquals("{is_login=false}", dashboard.getSharedPreferences("teacher_details", Context.MODE_PRIVATE).getAll().toString());
    }
}
