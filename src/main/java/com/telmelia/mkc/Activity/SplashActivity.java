/*
 * Sends the app's launch to one of two screens by a stored login flag. It reads the
 * "teacher_details" preferences and opens the teacher dashboard when "is_login" holds exactly the
 * string "true". Otherwise it opens the institute-type list, and then it closes itself.
 */
package com.telmelia.mkc.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The launcher: a logged-in teacher goes to the dashboard, anyone else to the institute types.
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences prefs = getSharedPreferences("teacher_details", MODE_PRIVATE);
        // A missing key falls back to the empty string, so a device that has never logged in goes
        // to the institute types and does not crash on null.
        if (prefs.getString("is_login", "").equals("true")) {
            startActivity(new Intent(SplashActivity.this, TeacherDashboardActivity.class));
        } else {
            startActivity(new Intent(SplashActivity.this, InstitutesActivity.class));
        }
        // Finishing keeps this screen off the back stack, so Back from the next screen does not
        // return to this blank launcher.
        finish();
    }
}
