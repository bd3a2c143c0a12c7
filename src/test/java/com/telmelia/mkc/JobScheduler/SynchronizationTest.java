package com.telmelia.mkc.JobScheduler;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.telmelia.mkc.Activity.AttendanceHistory;
import com.telmelia.mkc.Activity.AttendanceResult;
import com.telmelia.mkc.Activity.StudentListActivity;
import com.telmelia.mkc.Activity.TodayScheduleActivity;
import com.telmelia.mkc.Database.DbHelper;
import com.telmelia.mkc.R;
import com.telmelia.mkc.StubApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SynchronizationTest {

    @Test
    public void attendanceTakenOfflineIsUploadedByTheJobAndMarkedSynced() throws Exception {
        StubApi.start();
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("teacher_details", Context.MODE_PRIVATE).edit()
                .putString("teacherId", "1").putString("collage_api", "dtsc").putString("is_login", "true").commit();
        DbHelper db = new DbHelper(app);

        // Online, today's schedule caches the student lists; then the network goes.
        Activity schedule = Robolectric.buildActivity(TodayScheduleActivity.class).setup().get();
        RecyclerView classes = schedule.findViewById(R.id.recyclerView);
        StubApi.await(() -> classes.getChildCount() > 0 && !db.readStudentList("1", "1").isEmpty());
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);

        classes.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent intent = shadowOf(schedule).getNextStartedActivity();
        Activity students = Robolectric.buildActivity(StudentListActivity.class, intent).setup().get();
        ExpandableListView list = students.findViewById(R.id.expandableListView);
        list.getChildAt(0).findViewById(R.id.cbMainCategory).performClick();
        students.findViewById(R.id.attendance_btn).performClick();

        assertEquals(AttendanceResult.class.getName(), shadowOf(students).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, db.readAttendanceResponseSync().size());
        List<JobInfo> jobs = ((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getAllPendingJobs();
        assertEquals(Synchronization.class.getName(), jobs.get(0).getService().getClassName());
        assertEquals(JobInfo.NETWORK_TYPE_ANY, jobs.get(0).getNetworkType());

        // With the network back, the job runs and the stand-in's "success" marks the row synced.
        shadowOf(connectivity).setActiveNetworkInfo(network);
        Synchronization job = Robolectric.setupService(Synchronization.class);
        job.onStartJob(null);
        StubApi.await(() -> db.readAttendanceResponseSync().isEmpty());
        assertEquals("https://college-cms.example/dtscApi/studentattendance.php", job.driver.UPLOADURL);

        Activity history = Robolectric.buildActivity(AttendanceHistory.class).setup().get();
        RecyclerView rows = history.findViewById(R.id.recyclerView);
        ImageView status = rows.getChildAt(0).findViewById(R.id.status);
        assertEquals(R.drawable.success, shadowOf(status.getDrawable()).getCreatedFromResId());
    }
}
