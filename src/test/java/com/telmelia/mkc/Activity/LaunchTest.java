package com.telmelia.mkc.Activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.telmelia.mkc.R;
import com.telmelia.mkc.StartApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherLeadsToTheSixInstituteTypes() throws Exception {
        Activity screen = StartApp.firstScreen();

        assertEquals(InstitutesActivity.class, screen.getClass());
        assertEquals("[DTE, TSC, POLY, EC, TTTC, RDO]", StartApp.texts(screen.findViewById(R.id.institution_view)).toString());
    }
}
