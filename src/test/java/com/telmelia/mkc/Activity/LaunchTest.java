package com.telmelia.mkc.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telmelia.mkc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherLeadsToTheSixInstituteTypes() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(InstitutesActivity.class.getName(), next.getComponent().getClassName());

        Activity institutes = Robolectric.buildActivity(InstitutesActivity.class, next).setup().get();
        RecyclerView grid = institutes.findViewById(R.id.institution_view);
        assertEquals(6, grid.getAdapter().getItemCount());
        String[] shown = new String[6];
        for (int i = 0; i < 6; i++) {
            shown[i] = ((TextView) grid.getLayoutManager().findViewByPosition(i).findViewById(R.id.card_icon)).getText().toString();
        }
        assertEquals("DTE TSC POLY EC TTTC RDO", String.join(" ", shown));
    }
}
