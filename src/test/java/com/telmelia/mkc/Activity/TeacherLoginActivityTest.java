/*
 * Logs in through the teacher list opened with a college key extra: the helper waits for the list,
 * taps its first teacher and returns the login screen that tap started. A wrong password shows a
 * failure dialog and starts nothing, while the right one starts the dashboard and saves the
 * teacher's details and the key to preferences. The md5 helper is tested on its own.
 */
package com.telmelia.mkc.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.telmelia.mkc.R;
import com.telmelia.mkc.Screens;
import com.telmelia.mkc.StubApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TeacherLoginActivityTest {

    @Test
    public void theRightPasswordLogsInAndAWrongOneFails() throws Exception {
        Activity login = loginScreenOfFirstTeacher();

        ((EditText) login.findViewById(R.id.password)).setText("secret");
        login.findViewById(R.id.loginBtn).performClick();
        // The failure message is searched among every text in the dialog's window.
        assertTrue(Screens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Login failed.."));
        // A null next intent means the failed attempt started no screen.
        assertEquals(null, shadowOf(login).getNextStartedActivity());

        ((EditText) login.findViewById(R.id.password)).setText("ayesha123");
        login.findViewById(R.id.loginBtn).performClick();
        assertEquals(TeacherDashboardActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        SharedPreferences prefs = login.getSharedPreferences("teacher_details", Context.MODE_PRIVATE);
        // All six values are stored as strings, including role "0", is_login "true" and the
        // college key passed to the list.
        assertEquals("1 Ayesha Rahman teacher1.png 0 true dtsc", String.join(" ", prefs.getString("teacherId", ""),
                prefs.getString("teacherName", ""), prefs.getString("teacherImg", ""), prefs.getString("user_role", ""),
                prefs.getString("is_login", ""), prefs.getString("collage_api", "")));
    }

    @Test
    public void md5IsLowerCaseHexWithLeadingZeros() {
        // Empty input still yields 32 lower-case hex digits.
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", TeacherLoginActivity.md5(""));
        // The expected digest starts with two zeros, so this checks that leading zeros are kept.
        assertEquals("00411460f7c92d2124a67ea0f4cb5f85", TeacherLoginActivity.md5("363"));
    }

    private static Activity loginScreenOfFirstTeacher() throws Exception {
        StubApi.start();
        // The college key given to the list is the value later found in the login preferences.
        Activity teachers = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("collage_api", "dtsc")).setup().get();
        RecyclerView rows = teachers.findViewById(R.id.recyclerView);
        StubApi.await(() -> rows.getChildCount() > 0);
        Screens.tap(teachers, R.id.recyclerView, 0);
        return Screens.next(teachers);
    }
}
