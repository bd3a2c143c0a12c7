/*
 * Exercises both expandable adapters on the demo student list screen's ExpandableListView. The
 * departments and students fields go to an adapter before show adds a group "Science" with two
 * unchecked students, so the adapter sees the data through the same lists. The tests click check
 * boxes on visible rows and read is_checked back from the maps. DeparmentsExpandableAdapter checks
 * a whole group at once, while MyCategoriesExpandableListAdapter ties a group's check to all of
 * its students.
 */
package com.telmelia.mkc.Adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.telmelia.mkc.Activity.DemoStudentListActivity;
import com.telmelia.mkc.ConstantManager;
import com.telmelia.mkc.R;
import com.telmelia.mkc.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;

/** The demo student list screen, and the group and student check rules of both expandable lists. */
@RunWith(RobolectricTestRunner.class)
public class ExpandableListAdaptersTest {
    /**
     * Group rows, one map each with category_name and is_checked.
     */
    private final ArrayList<HashMap<String, String>> departments = new ArrayList<>();
    /**
     * Students per group, aligned by index with departments.
     */
    private final ArrayList<ArrayList<HashMap<String, String>>> students = new ArrayList<>();

    @Test
    public void theDemoStudentListShowsTheStudentListLayout() throws Exception {
        Activity demo = Screens.start(DemoStudentListActivity.class);

        assertNotNull(demo.findViewById(R.id.expandableListView));
        assertNotNull(demo.findViewById(R.id.attendance_btn));
    }

    @Test
    public void aDepartmentsGroupBoxChecksAndUnchecksAllItsStudents() throws Exception {
        Activity demo = Screens.start(DemoStudentListActivity.class);
        ExpandableListView list = show(demo, new DeparmentsExpandableAdapter(demo, departments, students));
        // Row 0 is the group, and rows 1 and 2 are its expanded students.
        assertEquals("[Science, Rafiq Hasan, Nusrat Jahan]", Screens.texts(list).toString());

        click(list, 0, R.id.cbMainCategory);
        assertEquals("YES YES YES", checks());
        assertTrue(((CheckBox) list.getChildAt(2).findViewById(R.id.cbSubCategory)).isChecked());
        // The adapter shares this very list through ConstantManager.parentItems.
        assertSame(departments, ConstantManager.parentItems);

        click(list, 0, R.id.cbMainCategory);
        assertEquals("NO NO NO", checks());
    }

    @Test
    public void aDepartmentsGroupRowShowsItsOwnGroupsCheckWhenReused() throws Exception {
        Activity demo = Screens.start(DemoStudentListActivity.class);
        DeparmentsExpandableAdapter adapter = new DeparmentsExpandableAdapter(demo, departments, students);
        ExpandableListView list = show(demo, adapter);
        // Thirty extra groups make the list taller than the screen, so group rows get recycled
        // while scrolling.
        for (int i = 1; i <= 30; i++) {
            HashMap<String, String> group = new HashMap<>();
            group.put("category_name", "Group " + i);
            group.put("is_checked", "NO");
            departments.add(group);
            students.add(new ArrayList<>());
        }
        adapter.notifyDataSetChanged();
        shadowOf(Looper.getMainLooper()).idle();

        click(list, 0, R.id.cbMainCategory);
        // Scrolling 1500 pixels moves the checked group out of view; every reused group row must
        // show its own unchecked state, and student rows have no group box, so null is allowed.
        list.scrollListBy(1500);
        shadowOf(Looper.getMainLooper()).idle();
        for (int row = 0; row < list.getChildCount(); row++) {
            CheckBox box = list.getChildAt(row).findViewById(R.id.cbMainCategory);
            assertTrue(box == null || !box.isChecked());
        }
    }

    @Test
    public void theGroupIsCheckedOnlyWhileAllItsStudentsAre() throws Exception {
        Activity demo = Screens.start(DemoStudentListActivity.class);
        ExpandableListView list = show(demo, new MyCategoriesExpandableListAdapter(demo, departments, students, false));

        // Row 1 is the first student, and checking only that student leaves the group unchecked.
        click(list, 1, R.id.cbSubCategory);
        assertEquals("NO YES NO", checks());
        click(list, 2, R.id.cbSubCategory);
        assertEquals("YES YES YES", checks());
        assertTrue(((CheckBox) list.getChildAt(0).findViewById(R.id.cbMainCategory)).isChecked());
        // Unchecking one student unchecks the group but leaves the other student checked.
        click(list, 1, R.id.cbSubCategory);
        assertEquals("NO NO YES", checks());
    }

    private ExpandableListView show(Activity demo, ExpandableListAdapter adapter) {
        HashMap<String, String> science = new HashMap<>();
        science.put("category_name", "Science");
        science.put("is_checked", "NO");
        departments.add(science);
        ArrayList<HashMap<String, String>> group = new ArrayList<>();
        for (String name : new String[]{"Rafiq Hasan", "Nusrat Jahan"}) {
            HashMap<String, String> student = new HashMap<>();
            student.put("studentName", name);
            // Rolls come from the list's size before each add, giving 1 and 2.
            student.put("studentRoll", "" + (group.size() + 1));
            student.put("is_checked", "NO");
            group.add(student);
        }
        students.add(group);
        ExpandableListView list = demo.findViewById(R.id.expandableListView);
        list.setAdapter(adapter);
        // Expanding group 0 creates the student rows that the tests click.
        list.expandGroup(0);
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    private static void click(ExpandableListView list, int row, int box) {
        // The row is a visible child index, which matches list positions only while the list is
        // not scrolled.
        list.getChildAt(row).findViewById(box).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** is_checked of the group, then of each student. */
    private String checks() {
        return departments.get(0).get("is_checked") + " " + students.get(0).get(0).get("is_checked") + " "
                + students.get(0).get(1).get("is_checked");
    }
}
