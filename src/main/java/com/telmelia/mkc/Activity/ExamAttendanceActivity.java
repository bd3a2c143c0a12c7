/*
 * Shows the logged-in teacher's exam schedule in a list. onCreate reads the teacher id and the
 * college's API path segment from the "teacher_details" preferences and builds the schedule URL
 * from them. It then starts a single Volley fetch, and only when a network is up. Each entry of
 * the response's "examschedule" array becomes a TeacherUpcomingExamDetails added to
 * teacherExamDetailsList. That list is then handed to UpcomingExamViewAdapter on the RecyclerView.
 */
package com.telmelia.mkc.Activity;

import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.telmelia.mkc.Adapter.UpcomingExamViewAdapter;
import com.telmelia.mkc.ModelClass.TeacherUpcomingExamDetails;
import com.telmelia.mkc.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExamAttendanceActivity extends AppCompatActivity {
    ImageView back;
    TextView toolbar_txt;
    /**
     * Set once in onCreate before getUpcommingExam runs; it is null until then.
     */
    private String UPCOMING_EXAM_URL;
    RecyclerView recyclerView;
    /**
     * Each successful response appends to this list and nothing here clears it, so the adapter
     * shows everything added so far.
     */
    private List<TeacherUpcomingExamDetails> teacherExamDetailsList = new ArrayList<>();
    /**
     * Stays null when the device is offline at start, because the queue is only made inside the
     * online branch.
     */
    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_attendance);
        back = findViewById(R.id.back);
        toolbar_txt = (TextView) findViewById(R.id.toolbar_txt);
        toolbar_txt.setText("Exam Schedule");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        SharedPreferences prfs = getSharedPreferences("teacher_details", MODE_PRIVATE);
        // If either key is missing, the fallback text is put into the URL unchanged.
        String tid = prfs.getString("teacherId", "No name defined");
        String collage_api = prfs.getString("collage_api", "No name defined");
        // collage_api goes directly before "Api/", so it carries its own trailing slash: "mkc/"
        // with tid "12" gives ".../mkc/Api/?action=get_examschedule&tid=12".
        UPCOMING_EXAM_URL = "https://school-cms.example/"+collage_api+"Api/?action=get_examschedule&tid=" + tid;

        recyclerView = findViewById(R.id.recyclerView);
        // Called after recyclerView is found, since the response callback sets the adapter on it.
        getUpcommingExam();
    }

    /**
     * True only when there is an active network that reports itself connected; no active network
     * at all gives false.
     */
    public boolean checkNetworkConnectivity() {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * When offline nothing happens: no request, no message, and no adapter is set, so the list
     * stays blank.
     */
    private void getUpcommingExam() {
        if (checkNetworkConnectivity()) {
            StringRequest stringRequest = new StringRequest(Request.Method.GET, UPCOMING_EXAM_URL,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String ServerData) {
                            try {
                                JSONObject jsonObject = new JSONObject(ServerData);
                                // A missing or non-array "examschedule" throws here and jumps to
                                // the catch with nothing added.
                                JSONArray jsonArray = jsonObject.getJSONArray("examschedule");

                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                    // getString throws if a key is absent, which ends the loop at
                                    // that entry; entries before it stay. With five entries and
                                    // the third lacking "room", two are shown.
                                    String examscheduleID = jsonObject1.getString("examscheduleID");
                                    String examID = jsonObject1.getString("examID");
                                    String classesID = jsonObject1.getString("classesID");
                                    String departmentID = jsonObject1.getString("departmentID");
                                    String teacherID = jsonObject1.getString("teacherID");
                                    String sectionID = jsonObject1.getString("sectionID");
                                    String subjectID = jsonObject1.getString("subjectID");
                                    String edate = jsonObject1.getString("edate");
                                    String examfrom = jsonObject1.getString("examfrom");
                                    String examto = jsonObject1.getString("examto");
                                    String room = jsonObject1.getString("room");
                                    String year = jsonObject1.getString("year");
                                    String GPSystem = jsonObject1.getString("GPSystem");
                                    String _class = jsonObject1.getString("class");
                                    String dept = jsonObject1.getString("department");
                                    String subject = jsonObject1.getString("subject");
                                    String _exam = jsonObject1.getString("exam");
                                    String teacher = jsonObject1.getString("teacher");

                                    TeacherUpcomingExamDetails teacherUpcomingExamDetails = new TeacherUpcomingExamDetails(examscheduleID, examID, classesID, departmentID, teacherID, sectionID, subjectID, edate, examfrom, examto, room, year, GPSystem, _class, dept, subject, _exam, teacher);
                                    teacherExamDetailsList.add(teacherUpcomingExamDetails);

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            System.out.println("examdebug 67: "+teacherExamDetailsList.size());
                            // Reached after a parse error too, so the list shows whatever was
                            // parsed, possibly nothing.
                            UpcomingExamViewAdapter recyclerViewAdapter = new UpcomingExamViewAdapter(ExamAttendanceActivity.this, teacherExamDetailsList);
                            recyclerView.setAdapter(recyclerViewAdapter);
                            recyclerView.setLayoutManager(new LinearLayoutManager(ExamAttendanceActivity.this));
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // A failed request only shows a toast; the list is left as it was and
                            // the request is not retried.
                            Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    });
            // the screen's request queue, stopped with the screen
            requestQueue = Volley.newRequestQueue(this);
            requestQueue.add(stringRequest);
        }
    }

    @Override
    protected void onDestroy() {
        // The null check covers the offline path, where no queue was created.
        if (requestQueue != null) requestQueue.stop();
        super.onDestroy();
    }
}
