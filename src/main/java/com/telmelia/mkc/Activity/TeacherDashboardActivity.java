/*
 * Teacher home screen: it sets up a navigation drawer whose header shows the signed-in teacher's
 * name and photo, read from the "teacher_details" preferences that TeacherLoginActivity writes.
 * Six dashboard cards and the drawer's menu items open the same screens, and the routine and
 * student entries carry identical extras in both places, so the two must be changed together. On
 * creation, if a network is connected, attendance records read from the local database are handed
 * to SyncDriver for upload. Logout deletes the local database, clears the preferences down to a
 * single is_login "false" entry and returns to SplashActivity.
 */
package com.telmelia.mkc.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.bumptech.glide.Glide;
import com.google.android.material.navigation.NavigationView;
import com.telmelia.mkc.Database.DbHelper;
import com.telmelia.mkc.JobScheduler.SyncDriver;
import com.telmelia.mkc.R;

import java.util.List;

public class TeacherDashboardActivity extends AppCompatActivity implements View.OnClickListener, NavigationView.OnNavigationItemSelectedListener {
    private DrawerLayout drawer;
    private Toolbar toolbar;
    SharedPreferences prefs;
    CardView attendance_card, student_card, exam_att_card, routine_card, attendance_history_card, tabulation_sheet_card;
    String collage_api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_dashboard2);
        toolbar = findViewById(R.id.toolbar);


        drawer = findViewById(R.id.drawer_layout);
        // Passing the toolbar makes the toggle draw the drawer indicator in it and open the drawer
        // when tapped; syncState after addDrawerListener makes the indicator match whether the
        // drawer is currently open.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar,
                R.string.open, R.string.close);
        drawer.addDrawerListener(toggle);
        toggle.getDrawerArrowDrawable().setColor(getColor(R.color.white));
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.navigationView);
        navigationView.setNavigationItemSelectedListener(this);
        View view = navigationView.getHeaderView(0);
        ImageView close = view.findViewById(R.id.close_menu);
        TextView logo = view.findViewById(R.id.header_title);
        ImageView image = view.findViewById(R.id.header_image);

        // The header's close icon closes an open drawer; if the drawer is already shut it acts
        // like Back, which through onBackPressed leaves the screen.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (drawer.isDrawerOpen(GravityCompat.START)) {
                    drawer.closeDrawer(GravityCompat.START);
                } else {
                    onBackPressed();
                }
            }
        });

        // If login never stored a key, the fallback text is used as is, including inside the image
        // URL and as the college key passed to SyncDriver.
        prefs = getSharedPreferences("teacher_details", MODE_PRIVATE);
        String head_name = prefs.getString("teacherName", "No name defined");//"No name defined" is the default value.
        String head_img = prefs.getString("teacherImg", "No name defined");
        // collage_api must be read here before synchronizedAttendance runs, because the SyncDriver
        // is built with this field.
        collage_api = prefs.getString("collage_api", "No name defined");

        logo.setText(head_name);
        Glide.with(this)
                .asBitmap()
                .load("https://"+collage_api+".campus-portal.example/uploads/images/" + head_img)
                .into(image);


        attendance_card = findViewById(R.id.attendance_card);
        attendance_card.setOnClickListener(this);

        attendance_history_card = findViewById(R.id.attendance_history_card);
        attendance_history_card.setOnClickListener(this);

        routine_card = findViewById(R.id.routine_card);
        routine_card.setOnClickListener(this);

        student_card = findViewById(R.id.student_card);
        student_card.setOnClickListener(this);

        exam_att_card = findViewById(R.id.exam_att_card);
        exam_att_card.setOnClickListener(this);

        tabulation_sheet_card = findViewById(R.id.tabulation_sheet_card);
        tabulation_sheet_card.setOnClickListener(this);
        // Sync is attempted only once per onCreate and only when a network is connected; when
        // offline nothing is sent or retried from this screen.
        if(checkNetworkConnectivity()){
            synchronizedAttendance();
        }

    }

    /**
     * Reads the attendance entries that DbHelper reports as pending and passes the whole list to
     * SyncDriver.execute with the application context and college key; the onPostExecute override
     * only calls super, so this screen does nothing with the result.
     */
    private void synchronizedAttendance() {
        DbHelper db = new DbHelper(TeacherDashboardActivity.this);
        List<String> attendanceResponseList = db.readAttendanceResponseSync();
        SyncDriver syncDriver = new SyncDriver(getApplicationContext(),collage_api) {
            @Override
            protected void onPostExecute(List<String> message) {
                super.onPostExecute(message);
            }
        };
        syncDriver.execute(attendanceResponseList);

    }


    /**
     * Back first closes an open drawer and only leaves the screen once the drawer is shut.
     */
    @Override
    public void onBackPressed() {
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Returns false when there is no active network at all, so callers never see a null
     * NetworkInfo.
     */
    public boolean checkNetworkConnectivity() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnected());
    }

    /**
     * Closes the drawer before launching the target screen; returning false tells NavigationView
     * not to show the tapped item as selected.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        drawer.closeDrawer(GravityCompat.START);
        if (id == R.id.attendence) {
            Intent intent = new Intent(TeacherDashboardActivity.this, TodayScheduleActivity.class);
            startActivity(intent);
        } else if (id == R.id.attendence_history) {
            Intent intent = new Intent(TeacherDashboardActivity.this, AttendanceHistory.class);
            startActivity(intent);
        } else if (id == R.id.class_routine) {
            Intent intent = new Intent(TeacherDashboardActivity.this, Routine.class);
            // These extras must stay identical to the routine_card case in onClick so both entry
            // points open Routine the same way.
            intent.putExtra("classId", "0");
            intent.putExtra("secId", "0");
            intent.putExtra("techId", "0");
            startActivity(intent);
        } else if (id == R.id.student) {
            Intent intent = new Intent(TeacherDashboardActivity.this, student.class);
            intent.putExtra("classId", "1");
            intent.putExtra("departmentId", "0");
            intent.putExtra("sectionID", "0");
            startActivity(intent);
        }else if (id == R.id.logout) {
            logout();
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // The exam attendance and tabulation sheet cards have no drawer counterpart, while the
        // other four cases mirror onNavigationItemSelected.
        switch (v.getId()) {
            case R.id.attendance_card:
                Intent intent = new Intent(TeacherDashboardActivity.this, TodayScheduleActivity.class);
                startActivity(intent);
                break;

            case R.id.attendance_history_card:
                Intent intent1 = new Intent(TeacherDashboardActivity.this, AttendanceHistory.class);
                startActivity(intent1);
                break;

            case R.id.routine_card:
                Intent intent4 = new Intent(TeacherDashboardActivity.this, Routine.class);
                intent4.putExtra("classId", "0");
                intent4.putExtra("secId", "0");
                intent4.putExtra("techId", "0");
                startActivity(intent4);
                break;

            case R.id.student_card:
                Intent intent2 = new Intent(TeacherDashboardActivity.this, student.class);
                intent2.putExtra("classId", "1");
                intent2.putExtra("departmentId", "0");
                intent2.putExtra("sectionID", "0");
                startActivity(intent2);
                break;

            case R.id.exam_att_card:
                Intent intent3 = new Intent(TeacherDashboardActivity.this, ExamAttendanceActivity.class);
                startActivity(intent3);
                break;

            case R.id.tabulation_sheet_card:
                Intent intent5 = new Intent(TeacherDashboardActivity.this, TabulationSheetFilterActivity.class);
                startActivity(intent5);
                break;
        }
    }

    /**
     * Steps run in order: delete and close the local database, clear every preference and commit,
     * then write is_login "false" and commit again, so the file ends holding only that key. finish
     * removes the dashboard, so Back from the splash screen cannot return to it.
     */
    private void logout() {

        DbHelper mydb = new DbHelper(TeacherDashboardActivity.this);

        mydb.deleteAllDatabase();
        mydb.close();

        Intent intent = new Intent(TeacherDashboardActivity.this, SplashActivity.class);
        SharedPreferences sharedPreferences = getSharedPreferences("teacher_details", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear();
        editor.commit();

        // After the first commit the same editor starts fresh, so this second commit writes only
        // is_login and leaves the cleared keys gone.
        editor.putString("is_login", "false");
        editor.commit();

        startActivity(intent);
        finish();
    }
}
