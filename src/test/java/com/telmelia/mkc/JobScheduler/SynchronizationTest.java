/*
 * Checks that attendance submitted while offline is saved on the device, handed to a network-gated
 * Synchronization job, and uploaded by that job once the network is back. The test cuts the
 * network, ticks the first student of the first scheduled class and submits. It then runs the job
 * twice. The first run goes to a server that never answers and must leave the row unsynced. The
 * second run goes to the normal server and must clear the row and show success in the history.
 */
package com.telmelia.mkc.JobScheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.telmelia.mkc.Activity.AttendanceHistory;
import com.telmelia.mkc.Activity.AttendanceResult;
import com.telmelia.mkc.Activity.StudentListActivityTest;
import com.telmelia.mkc.Database.DbHelper;
import com.telmelia.mkc.R;
import com.telmelia.mkc.Screens;
import com.telmelia.mkc.StubApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SynchronizationTest {

    @Test
    public void attendanceTakenOfflineIsUploadedByTheJobAndMarkedSynced() throws Exception {
        Activity schedule = StudentListActivityTest.todaysSchedule();
        ConnectivityManager connectivity = schedule.getSystemService(ConnectivityManager.class);
        // Kept so the same network can be restored before the job runs.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // A null active network makes the app see itself offline, so submitting must store the row
        // and schedule the job instead of uploading.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        Screens.tap(schedule, R.id.recyclerView, 0);
        Activity students = Screens.next(schedule);
        ((ExpandableListView) students.findViewById(R.id.expandableListView)).getChildAt(0).findViewById(R.id.cbMainCategory).performClick();
        students.findViewById(R.id.attendance_btn).performClick();

        // Even offline, submitting still moves on to the result screen.
        assertEquals(AttendanceResult.class.getName(), shadowOf(students).getNextStartedActivity().getComponent().getClassName());
        DbHelper db = new DbHelper(schedule);
        assertEquals(1, db.readAttendanceResponseSync().size());
        List<JobInfo> jobs = schedule.getSystemService(JobScheduler.class).getAllPendingJobs();
        assertEquals(Synchronization.class.getName(), jobs.get(0).getService().getClassName());
        // With any network type allowed, the job can run as soon as any connection returns.
        assertEquals(JobInfo.NETWORK_TYPE_ANY, jobs.get(0).getNetworkType());

        // With the network back, the job runs and the stand-in's "success" marks the row synced.
        shadowOf(connectivity).setActiveNetworkInfo(network);
        // While the server holds the upload the job runs on; it ends when the upload fails.
        try (StubApi.Held server = StubApi.held()) {
            Synchronization held = Robolectric.setupService(Synchronization.class);
            // The job is started by hand, with null parameters.
            held.onStartJob(null);
            StubApi.await(() -> server.taken() > 0);
            StubApi.settle();
            // After a second with no answer, the job must still be running and must not report
            // finished before its request ends.
            assertFalse(shadowOf(held).getIsJobFinished());
            server.drop();
            StubApi.await(() -> shadowOf(held).getIsJobFinished());
        }
        // The failed upload leaves the row unsynced, so a later run can retry it.
        assertEquals(1, db.readAttendanceResponseSync().size());

        // Each Volley request queue starts its own network thread, so this count lets the test
        // check that the job leaves none behind.
        long threads = Screens.volleyThreads();
        Synchronization job = Robolectric.setupService(Synchronization.class);
        job.onStartJob(null);
        StubApi.await(() -> shadowOf(job).getIsJobFinished());
        // A successful upload removes the row from the unsynced rows.
        assertTrue(db.readAttendanceResponseSync().isEmpty());
        StubApi.await(() -> Screens.volleyThreads() <= threads);
        assertEquals("https://college-cms.example/dtscApi/studentattendance.php", job.driver.UPLOADURL);

        // The synced row must still appear in the history, marked with the success icon.
        Activity history = Screens.start(AttendanceHistory.class);
        ImageView status = ((RecyclerView) history.findViewById(R.id.recyclerView)).getChildAt(0).findViewById(R.id.status);
        assertEquals(R.drawable.success, shadowOf(status.getDrawable()).getCreatedFromResId());
    }
}
