/*
 * With a network, the schedule shows today's two classes, caches them, and saves each class's
 * student list in DbHelper under today's date. After the screen is destroyed, the test waits until
 * no Volley threads beyond the starting count remain. With the active network removed, a new
 * screen shows the same two rows from the cache.
 */
package com.telmelia.mkc.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.ConnectivityManager;

import androidx.recyclerview.widget.RecyclerView;

import com.telmelia.mkc.Database.DbHelper;
import com.telmelia.mkc.R;
import com.telmelia.mkc.Screens;
import com.telmelia.mkc.StubApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class TodayScheduleActivityTest {

    /**
     * The flattened texts of both rows in order: subject, class, department, room and time.
     */
    static final String TODAYS_CLASSES = "[Physics, Class: Class XI, Department.: Science, Room No.: 101, Time: 09:00 AM - 09:45 AM, "
            + "Chemistry, Class: Class XI, Department.: Science, Room No.: 102, Time: 10:00 AM - 10:45 AM]";

    @Test
    public void showsTodaysClassesCachesThemAndTheirStudentsAndShowsTheCacheOffline() throws Exception {
        StubApi.start();
        Screens.login("1", "Ayesha Rahman", "0");
        DbHelper db = new DbHelper(RuntimeEnvironment.getApplication());

        long threads = Screens.volleyThreads();
        ActivityController<TodayScheduleActivity> screen = Robolectric.buildActivity(TodayScheduleActivity.class).setup();
        Activity online = screen.get();
        RecyclerView rows = online.findViewById(R.id.recyclerView);
        // Rows and the stored student list arrive separately, so both are waited on.
        StubApi.await(() -> rows.getChildCount() == 2 && !db.readStudentList("1", "1").isEmpty());
        assertEquals(TODAYS_CLASSES, Screens.texts(rows).toString());
        // Looking up the list by today's date in dd/MM/yyyy finds the same text as the
        // class-and-department lookup.
        assertEquals(db.readStudentList("1", "1"), db.checkStudentList(new SimpleDateFormat("dd/MM/yyyy").format(new Date())));
        // The full lifecycle runs so that the screen's teardown happens before threads are
        // counted.
        screen.pause().stop().destroy();
        // the screen's requests and the student lists' downloads leave no request threads running
        StubApi.await(() -> Screens.volleyThreads() <= threads);

        // A null active network makes the new screen take its offline path.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        Activity offline = Screens.start(TodayScheduleActivity.class);
        assertEquals(TODAYS_CLASSES, Screens.texts(offline.findViewById(R.id.recyclerView)).toString());
    }
}
