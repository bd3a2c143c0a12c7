/*
 * Drives the student list screen under Robolectric against the stub API. A shared helper starts
 * the stub, stores a teacher login, opens the list for class "1" and waits for rows; the first two
 * tests then open the filter or a student's profile from that list. After each click the main
 * looper is idled so that posted work and spinner callbacks run before any view is read.
 * StubApi.await polls a condition because spinners, rows and profile pages are filled from network
 * answers that arrive later. The last two tests pass a started screen, a count and an action to
 * Screens.leaveBeforeAnswers.
 */
package com.telmelia.mkc.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.telmelia.mkc.Adapter.ViewPagerAdapter;
import com.telmelia.mkc.R;
import com.telmelia.mkc.Screens;
import com.telmelia.mkc.StubApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The student list, its filter, and a student's profile. */
@RunWith(RobolectricTestRunner.class)
public class StudentTest {

    @Test
    public void theFilterReopensTheListForTheChosenDepartment() throws Exception {
        Activity students = studentsOfClassXI();
        // Seven rows is the unfiltered class list, so the filtered count asserted later shows a
        // real narrowing.
        assertEquals(7, ((RecyclerView) students.findViewById(R.id.student_recyclerView)).getAdapter().getItemCount());

        students.findViewById(R.id.filter_students).performClick();
        // Idling lets the filter that the click opens finish laying out before its spinners are
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        Spinner classes = students.findViewById(R.id.class_list);
        Spinner departments = students.findViewById(R.id.dept_list);
        Spinner sections = students.findViewById(R.id.sec_list);
        // Each spinner is filled by its own answer, so all three must be non-empty before position
        // 0 is read.
        StubApi.await(() -> classes.getCount() > 0 && departments.getCount() > 0 && sections.getCount() > 0);
        // The class spinner's first item is the class the list was opened with, while department
        // and section begin with a "None" entry.
        assertEquals("Class XI None None", classes.getItemAtPosition(0) + " " + departments.getItemAtPosition(0) + " " + sections.getItemAtPosition(0));
        // Position 2 lies past the "None" entry, and the two rows expected below are the students
        // of that department.
        departments.setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        students.findViewById(R.id.search).performClick();

        // Search starts a new student list rather than refreshing this one, so the filtered rows
        // are read from the next started activity.
        Activity filtered = Screens.next(students);
        RecyclerView rows = filtered.findViewById(R.id.student_recyclerView);
        StubApi.await(() -> rows.getChildCount() > 0);
        // Screens.texts flattens every text of the rows in order, so each student adds name, roll
        // and phone; two of the seven remain.
        assertEquals("[Farhana Akter, Roll No.: 6, Phone: 01812000006, Sabbir Khan, Roll No.: 7, Phone: 01812000007]", Screens.texts(rows).toString());
        // A hidden progress bar shows that the filtered screen finished its load.
        assertEquals(View.GONE, filtered.findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void aStudentsProfileShowsPersonalAddressAndParents() throws Exception {
        Activity students = studentsOfClassXI();
        ((RecyclerView) students.findViewById(R.id.student_recyclerView)).getChildAt(0).findViewById(R.id.view_student).performClick();

        // The first row's view button opens the profile of that row's student.
        Activity profile = Screens.next(students);
        // The first four texts of the window are the title and the header of name, roll and phone,
        // which come before the pager's pages.
        assertEquals("[Student Profile, Rafiq Hasan, Roll: 1, Phone: 01812000001]",
                Screens.texts(profile.getWindow().getDecorView()).subList(0, 4).toString());
        ViewPager pager = profile.findViewById(R.id.viewpager);
        // Moving to the third page makes the pager attach it, and idling lets its fragment build a
        // view before getView is called.
        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        ViewPagerAdapter pages = (ViewPagerAdapter) pager.getAdapter();
        TextView father = pages.getItem(2).getView().findViewById(R.id.father_name_txt);
        // The parent fields fill in from an answer, so the test waits for the first one before
        // reading any page.
        StubApi.await(() -> father.getText().length() > 0);

        // Page 0 holds the personal and academic details, page 1 the address and page 2 both
        // parents.
        assertEquals("[1, HSC (Vocational), Class XI, Science, 1, Morning, 2026-07-01, 2009-01-11, Male, Islam, A+, Bangladeshi, General, rafiq@student.example]",
                Screens.texts(pages.getItem(0).getView()).toString());
        assertEquals("[Mirpur, Mirpur Post Office, 1100, Mirpur, Dhaka]", Screens.texts(pages.getItem(1).getView()).toString());
        assertEquals("[Abdul Hasan, Farmer, 01912000001, Rokeya Begum, Homemaker, 01712000001]", Screens.texts(pages.getItem(2).getView()).toString());
    }

    @Test
    public void leavingWithTheFilterOpenBeforeItsListsFailToLoadIsQuiet() throws Exception {
        // Here the login is stored without a preceding StubApi.start, unlike the shared helper.
        Screens.login("1", "Ayesha Rahman", "0");
        // The list gets the same extras as the helper, and the action then opens the filter so
        // that its spinner requests are outstanding when the screen is left.
        Screens.leaveBeforeAnswers(new Intent(RuntimeEnvironment.getApplication(), student.class)
                .putExtra("classId", "1").putExtra("departmentId", "0").putExtra("sectionID", "0"), 4, students -> {
            students.findViewById(R.id.filter_students).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        });
    }

    @Test
    public void leavingAProfileBeforeItFailsToLoadIsQuiet() throws Exception {
        // The profile gets the student's id, picture, name, roll and phone as extras; the empty
        // action means only the profile's own requests are pending.
        Screens.leaveBeforeAnswers(new Intent(RuntimeEnvironment.getApplication(), StudentProfile.class)
                .putExtra("studentID", "1").putExtra("student_pic", "student1.png").putExtra("student_name", "Rafiq Hasan")
                .putExtra("student_roll", "1").putExtra("student_phone", "01812000001"), 2, profile -> { });
    }

    /** The student list the dashboard opens: class "1", no department or section. */
    private static Activity studentsOfClassXI() throws Exception {
        // The stub is started before the screen, because the list sends its request while it is
        // being created.
        StubApi.start();
        Screens.login("1", "Ayesha Rahman", "0");
        Activity students = Screens.start(new Intent(RuntimeEnvironment.getApplication(), student.class)
                .putExtra("classId", "1").putExtra("departmentId", "0").putExtra("sectionID", "0"));
        RecyclerView rows = students.findViewById(R.id.student_recyclerView);
        // Rows exist only after the answer has been bound, so callers always receive a loaded
        // list.
        StubApi.await(() -> rows.getChildCount() > 0);
        return students;
    }
}
