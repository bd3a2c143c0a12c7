package com.telmelia.mkc.Activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.telmelia.mkc.R;
import com.telmelia.mkc.StartApp;
import com.telmelia.mkc.StubApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ExamAttendanceActivityTest {

    @Test
    public void showsTheExamsOfTheLoggedInTeacher() throws Exception {
        StubApi.start();
        RuntimeEnvironment.getApplication().getSharedPreferences("teacher_details", Context.MODE_PRIVATE).edit()
                .putString("teacherId", "2").putString("collage_api", "dtsc").commit();

        Activity exams = Robolectric.buildActivity(ExamAttendanceActivity.class).setup().get();
        RecyclerView rows = exams.findViewById(R.id.recyclerView);
        StubApi.await(() -> rows.getChildCount() > 0);

        assertEquals("[Half Yearly Exam, Date: 12-Jan-2027, Class: Class XI, Dept.: Business Studies, Room No.: 201, Time: 10:00 AM - 01:00 PM]",
                StartApp.texts(rows).toString());
    }
}
