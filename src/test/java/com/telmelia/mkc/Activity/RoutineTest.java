/*
 * Checks the weekly routine as a teacher sees it and as an admin filters it. It expects seven day
 * tabs, beginning with SATURDAY, and the classes on the first tab's page. An admin uses
 * Routine_filter's class, section and teacher spinners to narrow the routine. The saturday helper
 * reads the first page once its list has loaded, and the last test only leaves the routine early.
 */
package com.telmelia.mkc.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.telmelia.mkc.Adapter.ViewPagerAdapter;
import com.telmelia.mkc.R;
import com.telmelia.mkc.Screens;
import com.telmelia.mkc.StubApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RoutineTest {

    /**
     * The text of one Saturday class: subject, class, department, room and time range. The admin
     * test extends this by replacing the closing bracket with a second class.
     */
    static final String SATURDAY_ACCOUNTING = "[Accounting, Class: Class XI, Department.: Business Studies, Room No.: 201, Time: 11:00 AM - 11:45 AM]";

    @Test
    public void aTeacherSeesSevenDaysOfOwnClassesWithoutTheFilter() throws Exception {
        StubApi.start();
        Screens.login("2", "Karim Uddin", "0");

        // Extras of "0" for class, section and teacher give the teacher's own routine with no
        // filter.
        Activity routine = Screens.start(new Intent(RuntimeEnvironment.getApplication(), Routine.class)
                .putExtra("classId", "0").putExtra("secId", "0").putExtra("techId", "0"));

        // The filter button is hidden for a role of "0" and shown for "admin".
        assertEquals(View.GONE, routine.findViewById(R.id.filter_routine).getVisibility());
        TabLayout tabs = routine.findViewById(R.id.sliding_tabs);
        assertEquals(7, tabs.getTabCount());
        assertEquals("[SATURDAY]", Screens.texts(tabs.getTabAt(0).getCustomView()).toString());
        assertEquals(SATURDAY_ACCOUNTING, saturday(routine));
    }

    @Test
    public void anAdminFiltersTheRoutineByClassSectionAndTeacher() throws Exception {
        StubApi.start();
        // The third login value is the role. "admin" makes the filter available.
        Screens.login("1", "Ayesha Rahman", "admin");
        Activity filter = Screens.start(Routine_filter.class);
        Spinner classes = filter.findViewById(R.id.class_list);
        Spinner sections = filter.findViewById(R.id.sec_list);
        Spinner teachers = filter.findViewById(R.id.tech_list);
        StubApi.await(() -> classes.getCount() > 0 && sections.getCount() > 0 && teachers.getCount() > 0);
        // The class spinner starts on Class XI, while the section and teacher spinners start on
        // "None".
        assertEquals("Class XI None None", classes.getItemAtPosition(0) + " " + sections.getItemAtPosition(0) + " " + teachers.getItemAtPosition(0));
        assertEquals(5, sections.getCount());
        assertEquals(4, teachers.getCount());

        // Picks section 3 and then idles the main looper, so the spinner's selection callback runs
        // before search is pressed.
        sections.setSelection(3);
        shadowOf(Looper.getMainLooper()).idle();
        filter.findViewById(R.id.search).performClick();
        Activity routine = Screens.next(filter);

        assertEquals(View.VISIBLE, routine.findViewById(R.id.filter_routine).getVisibility());
        // With that section chosen, Saturday shows two Accounting classes, one in room 201 and one
        // in room 202.
        assertEquals(SATURDAY_ACCOUNTING.replace("]", ", Accounting, Class: Class XI, Department.: Business Studies,"
                + " Room No.: 202, Time: 12:00 PM - 12:45 PM]"), saturday(routine));

        // Adding teacher 2 to the filter narrows Saturday back to the single room 201 class.
        teachers.setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        filter.findViewById(R.id.search).performClick();
        assertEquals(SATURDAY_ACCOUNTING, saturday(Screens.next(filter)));
        routine.findViewById(R.id.filter_routine).performClick();
        assertEquals(Routine_filter.class.getName(), shadowOf(routine).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void leavingTheRoutineBeforeItFailsToLoadIsQuiet() throws Exception {
        Screens.login("2", "Karim Uddin", "0");
        // Unlike the other tests, this one does not call StubApi.start. It passes as long as
        // leaving the routine raises nothing, and the empty lambda checks nothing afterwards.
        Screens.leaveBeforeAnswers(new Intent(RuntimeEnvironment.getApplication(), Routine.class)
                .putExtra("classId", "0").putExtra("secId", "0").putExtra("techId", "0"), 2, routine -> { });
    }

    /** What the SATURDAY tab's page shows once it is loaded. */
    private static String saturday(Activity routine) throws Exception {
        ViewPager pager = routine.findViewById(R.id.viewpager);
        // Page 0 of the ViewPagerAdapter is Saturday. Its fragment's view must already exist
        // before its list can be found.
        RecyclerView classes = ((ViewPagerAdapter) pager.getAdapter()).getItem(0).getView().findViewById(R.id.upcomming_class);
        StubApi.await(() -> classes.getChildCount() > 0);
        return Screens.texts(classes).toString();
    }
}
