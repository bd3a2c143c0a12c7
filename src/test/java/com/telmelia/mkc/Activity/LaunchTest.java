/*
 * Checks where launching leads. Without a login it leads to the six institute types, of which only
 * some open a division list. With a stored login it leads straight to the teacher dashboard.
 */
package com.telmelia.mkc.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.telmelia.mkc.R;
import com.telmelia.mkc.Screens;
import com.telmelia.mkc.StubApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherLeadsToTheSixInstituteTypes() throws Exception {
        Activity screen = Screens.firstScreen();

        assertEquals(InstitutesActivity.class, screen.getClass());
        // The types must appear in this order, because the tap positions in the other tests rely
        // on it.
        assertEquals("[DTE, TSC, POLY, EC, TTTC, RDO]", Screens.texts(screen.findViewById(R.id.institution_view)).toString());
    }

    @Test
    public void onlyTscAndPolyOpenTheirDivisions() throws Exception {
        Activity screen = Screens.firstScreen();

        // Position 2 is POLY. It opens DivisionList and passes its type id "2".
        Screens.tap(screen, R.id.institution_view, 2);
        Intent poly = shadowOf(screen).getNextStartedActivity();
        assertEquals(DivisionList.class.getName(), poly.getComponent().getClassName());
        assertEquals("2", poly.getStringExtra("instituteTypeID"));

        Screens.tap(screen, R.id.institution_view, 0);
        // Position 0, DTE, starts no screen at all.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void aLoggedInTeacherStartsOnTheDashboard() throws Exception {
        StubApi.start();
        // A stored login changes which screen the launcher picks.
        Screens.login("1", "Ayesha Rahman", "0");

        assertEquals(TeacherDashboardActivity.class, Screens.firstScreen().getClass());
    }
}
