/*
 * Follows a logged-in teacher through the exam schedule into taking exam attendance. It also
 * checks the static date helper UpcomingExamViewAdapter.parseDate, which turns a yyyy-MM-dd date
 * into dd-MMM-yyyy and gives null for text it cannot parse.
 */
package com.telmelia.mkc.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telmelia.mkc.Adapter.UpcomingExamViewAdapter;
import com.telmelia.mkc.R;
import com.telmelia.mkc.Screens;
import com.telmelia.mkc.StubApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class ExamAttendanceActivityTest {

    @Test
    public void showsTheTeachersExamsAndTakesExamAttendance() throws Exception {
        StubApi.start();
        // Teacher 2's stubbed schedule holds the single Half Yearly Exam listed below.
        Screens.login("2", "Karim Uddin", "0");

        Activity exams = Screens.start(ExamAttendanceActivity.class);
        RecyclerView rows = exams.findViewById(R.id.recyclerView);
        StubApi.await(() -> rows.getChildCount() > 0);
        // The row shows the date already reformatted, together with class, department, room and a
        // 12-hour time range.
        assertEquals("[Half Yearly Exam, Date: 12-Jan-2027, Class: Class XI, Dept.: Business Studies, Room No.: 201, Time: 10:00 AM - 01:00 PM]",
                Screens.texts(rows).toString());

        Screens.tap(exams, R.id.recyclerView, 0);
        Activity students = Screens.next(exams);
        // The tapped exam's examID is passed on to the student screen.
        assertEquals("1", students.getIntent().getStringExtra("examID"));
        ExpandableListView list = students.findViewById(R.id.expandableListView);
        StubApi.await(() -> list.getChildCount() > 0);
        // Attendance is taken without ticking anyone, so both students of this exam count as
        // absent.
        students.findViewById(R.id.attendance_btn).performClick();
        // Taking attendance finishes asynchronously, so the test waits for the next activity to be
        // started before it reads the result.
        StubApi.await(() -> shadowOf(students).peekNextStartedActivity() != null);

        Activity result = Screens.next(students);
        assertEquals("2 Absent", ((TextView) result.findViewById(R.id.absent_txt)).getText().toString());
    }

    @Test
    public void examDatesAreReformattedAndUnreadableOnesGiveNull() {
        SimpleDateFormat in = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        SimpleDateFormat out = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);

        // "2027-02-03" read as yyyy-MM-dd and written as dd-MMM-yyyy in Locale.US becomes
        // "03-Feb-2027".
        assertEquals("03-Feb-2027", UpcomingExamViewAdapter.parseDate("2027-02-03", in, out));
        // Text in a different layout fails to parse, and the helper returns null instead of
        // throwing.
        assertNull(UpcomingExamViewAdapter.parseDate("03/02/2027", in, out));
    }
}
