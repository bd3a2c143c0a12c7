/*
 * Walks the path a visitor takes to reach an institution's teacher list. The path runs from
 * institute type to division, then to an institution, then to that institution's teachers, with
 * every list filled from StubApi. The test also checks the institution search, the no-network case
 * and the case of a stored login. The tap helper joins the steps: it taps a row, starts the screen
 * that opens, and waits until that screen's list has rows.
 */
package com.telmelia.mkc.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.Menu;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.telmelia.mkc.R;
import com.telmelia.mkc.Screens;
import com.telmelia.mkc.StubApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Institute type, division, institution, then its teachers (DivisionList, DivisionInstitutes, MainActivity). */
@RunWith(RobolectricTestRunner.class)
public class ChooseInstitutionTest {

    @Test
    public void typeDivisionAndInstitutionLeadToItsTeachers() throws Exception {
        // Starts the stub API the screens' requests go to. The tests that never call it do not
        // rely on answers from it.
        StubApi.start();
        Activity institutes = Screens.firstScreen();

        // Position 1 of the institute types is TSC. The institute types follow the order checked
        // in LaunchTest.
        Activity divisions = tap(institutes, R.id.institution_view, 1, R.id.division_view);
        assertEquals("[Dhaka, Chattogram]", Screens.texts(divisions.findViewById(R.id.division_view)).toString());

        // Position 0 is Dhaka, the first division shown above.
        Activity colleges = tap(divisions, R.id.division_view, 0, R.id.division_view);
        assertEquals("[Dhaka Technical School and College, Gazipur Technical School and College]",
                Screens.texts(colleges.findViewById(R.id.division_view)).toString());
        // both lists scroll: a frozen RecyclerView ignores scrolling
        assertFalse(((RecyclerView) divisions.findViewById(R.id.division_view)).isLayoutSuppressed());
        assertFalse(((RecyclerView) colleges.findViewById(R.id.division_view)).isLayoutSuppressed());

        // Row 1 is the Gazipur college. Its teacher list must receive "gtsc" as the collage_api
        // extra and show each teacher's name, designation, subject and phone.
        Activity teachers = tap(colleges, R.id.division_view, 1, R.id.recyclerView);
        assertEquals("gtsc", teachers.getIntent().getStringExtra("collage_api"));
        assertEquals("[Ayesha Rahman, Lecturer, Physics, 01711000001, Karim Uddin, Assistant Professor, Accounting, 01711000002, Suman Das, Lecturer, Mathematics, 01711000003]",
                Screens.texts(teachers.findViewById(R.id.recyclerView)).toString());
    }

    @Test
    public void searchingInstitutionsShowsTheMatchingOnes() throws Exception {
        StubApi.start();
        // Opens the institution list directly with type "1" and division "1", which skips the two
        // screens before it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DivisionInstitutes.class)
                .putExtra("instituteTypeID", "1").putExtra("division_id", "1");
        Activity colleges = Screens.start(intent);
        RecyclerView rows = colleges.findViewById(R.id.division_view);
        // Both colleges must be listed before the search starts, or the later drop to one row
        // would prove nothing.
        StubApi.await(() -> rows.getChildCount() == 2);

        // Counts Volley's threads before searching. The assertion below requires that searching
        // starts no new ones.
        long threads = Screens.volleyThreads();
        Menu menu = shadowOf(colleges).getOptionsMenu();
        ((SearchView) menu.findItem(R.id.action_search).getActionView()).setQuery("gazi", false);
        StubApi.await(() -> rows.getChildCount() == 1);

        assertEquals("[Gazipur Technical School and College]", Screens.texts(rows).toString());
        assertTrue("each keystroke's search reuses the screen's request queue", Screens.volleyThreads() <= threads);
    }

    @Test
    public void offlineWithoutLoginTheTeacherListCloses() throws Exception {
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // A null active network is how Robolectric reports the device as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        Activity teachers = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("collage_api", "dtsc")).setup().get();

        // Without a network and without a stored login, the teacher list closes at once and shows
        // a toast instead of loading.
        assertTrue(teachers.isFinishing());
        assertEquals("Please Check Internet Connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aLoggedInTeacherListOpensTheDashboard() throws Exception {
        StubApi.start();
        // Stores teacher 1 as logged in. With that in place, opening the teacher list leads
        // straight on to the dashboard.
        Screens.login("1", "Ayesha Rahman", "0");

        Activity teachers = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("collage_api", "dtsc")).setup().get();

        assertEquals(TeacherDashboardActivity.class.getName(), shadowOf(teachers).getNextStartedActivity().getComponent().getClassName());
        // closed, so Back from the dashboard does not come here and open the dashboard again
        assertTrue(teachers.isFinishing());
    }

    /** Taps a row of the list, starts the screen that opens and waits for rows in its list. */
    static Activity tap(Activity from, int list, int position, int nextList) throws Exception {
        // Screens.next starts the activity that the tap requested. The wait then gives its list
        // time to receive its first rows.
        Screens.tap(from, list, position);
        Activity to = Screens.next(from);
        RecyclerView rows = to.findViewById(nextList);
        StubApi.await(() -> rows.getChildCount() > 0);
        return to;
    }
}
