/*
 * Shows the students of one class, optionally narrowed to a department and a section, fetched from
 * the college's web API. onCreate reads the API path segment from the "teacher_details"
 * preferences and the class, department and section ids from the launching intent, builds the
 * request URL from them, then calls getStudents. getStudents sends a Volley GET, parses the
 * "student" array into studentList and hands that list to a new StudentListViewAdapter. The filter
 * icon slides a StudentFilterFragment over the layout, and the back icon returns to the teacher
 * dashboard. onDestroy stops the request queue that getStudents created.
 */
package com.telmelia.mkc.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.telmelia.mkc.Adapter.StudentListViewAdapter;
import com.telmelia.mkc.Fragment.StudentFilterFragment;
import com.telmelia.mkc.ModelClass.StudentDetailsList;
import com.telmelia.mkc.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class student extends AppCompatActivity {
    ImageView back;
    /**
     * Rows shown by the recycler view; it is cleared and refilled on each successful parse and
     * passed to the adapter as the same list object.
     */
    private List<StudentDetailsList> studentList = new ArrayList<>();
    RecyclerView student_recyclerView;

    /**
     * Scratch fields overwritten for each array entry in getStudents; after a load they hold the
     * last student's values.
     */
    String studentID;
    String studentName;
    String studentPhoto;
    String studentRoll;
    String studentPhone;

    /**
     * Request URL chosen in onCreate; classId is always included, and the department and section
     * ids only when they are not "0".
     */
    String STUDENT_LIST_URL, classId, departmentId, sectionID;
    ProgressBar progressBar;
    ImageView filter_students;
    String collage_api;
    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student);

        SharedPreferences sharedPref = getSharedPreferences("teacher_details", Context.MODE_PRIVATE);
        // collage_api is spliced into the URL path and also passed to the list adapter; when
        // nothing is stored, the default text takes its place in both.
        collage_api=sharedPref.getString("collage_api","No name defined");

        back=findViewById(R.id.back);
        // Starts the dashboard and then finishes this screen, so this screen does not stay under
        // the dashboard on the back stack.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent back_intent=new Intent(student.this, TeacherDashboardActivity.class);
                startActivity(back_intent);
                finish();
            }
        });

        student_recyclerView=findViewById(R.id.student_recyclerView);
        progressBar =findViewById(R.id.progressBar);
        filter_students=findViewById(R.id.filter_students);
        filter_students.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The fragment is added on top of student_layout rather than replacing it, and it
                // is put on the back stack so the back key removes it with the pop animations.
                StudentFilterFragment studentFilteredFragment = new StudentFilterFragment();
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.setCustomAnimations(R.anim.enter_from_right,R.anim.exit_to_right, R.anim.enter_from_right,R.anim.exit_to_right );
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.add(R.id.student_layout, studentFilteredFragment).commit();

            }
        });

        // All three ids must be present as extras; each is compared with "0" below, where "0"
        // means no filter on that field.
        classId=getIntent().getExtras().getString("classId");
        departmentId=getIntent().getExtras().getString("departmentId");
        sectionID=getIntent().getExtras().getString("sectionID");
        STUDENT_LIST_URL="https://college-portal.example/"+collage_api+"Api/?action=get_studentbyfilter&classId="+classId;
        // The query depends on which ids are "0": department "0" with section 3 gives classId plus
        // &secID=3; section "0" with department 5 gives classId plus &dep_id=5; two nonzero ids
        // add both; two "0" ids keep the classId-only URL set above.
        if(departmentId.equals("0")&&!sectionID.equals("0")) {
            STUDENT_LIST_URL = "https://college-portal.example/"+collage_api+"Api/?action=get_studentbyfilter&classId=" + classId + "&secID=" + sectionID;
        }else if(sectionID.equals("0")&&!departmentId.equals("0")){
            STUDENT_LIST_URL = "https://college-portal.example/"+collage_api+"Api/?action=get_studentbyfilter&classId=" + classId + "&dep_id=" + departmentId;
        }else  if(!departmentId.equals("0")&&!sectionID.equals("0")){
            STUDENT_LIST_URL = "https://college-portal.example/"+collage_api+"Api/?action=get_studentbyfilter&classId=" + classId + "&dep_id=" + departmentId + "&secID=" + sectionID;
        }

        getStudents();

    }
    private void getStudents(){
        // The bar stays visible until one of the two listeners below hides it.
        progressBar.setVisibility(View.VISIBLE);
        System.out.println("STUDENT_LIST_URL: "+STUDENT_LIST_URL);
        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                STUDENT_LIST_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        System.out.println("URL..."+response);
                        // A JSONException shows its message in a toast and then falls through to
                        // the adapter step, so whatever was parsed before the error is still
                        // shown.
                        try {
                            JSONObject obj = new JSONObject(response);
                            JSONArray jsonArray = obj.getJSONArray("student");
                            // The list is cleared only after the "student" array is found, so a
                            // body without that array keeps the previous rows.
                            studentList.clear();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                // Each entry must have studentID, name, photo, roll and notifyTo;
                                // the phone number is taken from notifyTo.
                                studentID = jsonObject.getString("studentID");
                                studentName = jsonObject.getString("name");
                                studentPhoto = jsonObject.getString("photo");
                                studentRoll = jsonObject.getString("roll");
                                studentPhone=jsonObject.getString("notifyTo");

                                StudentDetailsList studentDetailsList = new StudentDetailsList(studentID, studentName, studentPhoto, studentRoll,studentPhone);
                                studentList.add(studentDetailsList);
                            }
                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                        // A new adapter and layout manager are set on every response, even after a
                        // parse error, so an empty or partial list is still displayed.
                        StudentListViewAdapter mAdapter = new StudentListViewAdapter(student.this, studentList,collage_api);
                        student_recyclerView.setAdapter(mAdapter);
                        student_recyclerView.setLayoutManager(new LinearLayoutManager(student.this));
                        progressBar.setVisibility(View.GONE);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a request error the toast appears, the progress bar is hidden and the list is
                // unchanged.
                Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_LONG).show();
                progressBar.setVisibility(View.GONE);
            }
        });
        // The screen's request queue, stopped with the screen.
        requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    @Override
    protected void onDestroy() {
        // Stops the queue's dispatcher threads before the activity is torn down.
        requestQueue.stop();
        super.onDestroy();
    }
}
