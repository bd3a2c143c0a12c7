/*
 * Fetches the students assigned to one class, section, department and subject, plus that subject's
 * mark parts, from a web API. It shows the parts as a row of labels and the students in a list.
 * onCreate reads the ids from the intent extras, builds the query URL and calls getStudents. The
 * Volley success handler parses the JSON into studentinfoList and subject_part_list, adds one
 * TextView per part to add_marks_view and hands both lists to AddMarksStudentListViewAdapter. The
 * progress bar is shown when the request starts and hidden on either outcome, and onDestroy stops
 * the queue that getStudents created.
 */
package com.telmelia.mkc.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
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
import com.telmelia.mkc.Adapter.AddMarksStudentListViewAdapter;
import com.telmelia.mkc.ModelClass.StudentInfo;
import com.telmelia.mkc.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TabulationSheetActivity extends AppCompatActivity {
    private List<StudentInfo> studentinfoList = new ArrayList<>();
    RecyclerView student_recyclerView;
    String STUDENT_LIST_URL;
    String examId, classId, deptId, secId, subId;
    ProgressBar progressBar;
    /**
     * These scratch fields are overwritten for every student row while parsing. After a response
     * they hold only the last row's values, and the list entries hold the rest.
     */
    String studentID;
    String studentName;
    String studentPhoto;
    String studentRoll;
    String studentPhone;
    String classesID;
    String sectionID;
    String departmentID;
    String groupID;
    String subjectID;
    String partwise_receive_mark;
    ImageView back, filter_students;
    String subject_part_name;
    /**
     * Filled from the response's subject_part array and shared by reference with the part labels
     * and the list adapter.
     */
    private List<String> subject_part_list = new ArrayList<>();

    LinearLayout add_marks_view;
    RequestQueue requestQueue;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tabulation_sheet);
        add_marks_view = findViewById(R.id.add_marks_view);

        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back explicitly opens the teacher dashboard and closes this screen, instead of
                // only returning to whatever launched it.
                Intent intent = new Intent(TabulationSheetActivity.this, TeacherDashboardActivity.class);
                startActivity(intent);
                finish();
            }
        });
        filter_students = findViewById(R.id.filter_students);
        filter_students.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This screen stays on the back stack under the filter screen, which slides in
                // from the right.
                Intent intent = new Intent(TabulationSheetActivity.this, TabulationSheetFilterActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_right);
            }
        });
        student_recyclerView = findViewById(R.id.student_recyclerView);
        progressBar = findViewById(R.id.progressBar);

        // Throws if the intent carries no extras. A missing key gives null, which the URL below
        // then contains as the text "null".
        examId = getIntent().getExtras().getString("examId");
        classId = getIntent().getExtras().getString("classId");
        deptId = getIntent().getExtras().getString("deptId");
        secId = getIntent().getExtras().getString("secId");
        subId = getIntent().getExtras().getString("subId");

        // Example: classId 5, subId 12, secId 2 and deptId 1 append
        // &classId=5&subid=12&secid=2&depertsid=1 after the fixed action parameter, with values
        // inserted exactly as received.
        STUDENT_LIST_URL = "https://campus.example/api/?action=get_student_bysubjectassign"
                + "&classId=" + classId + "&subid=" + subId + "&secid=" + secId + "&depertsid=" + deptId;

        getStudents();

    }

    /**
     * Appends one wrap-content label per part after any labels already in add_marks_view. Padding
     * is 0 left, 20 top, 40 right and 20 bottom pixels.
     */
    private void setTextview(List<String> subject_part_list) {
        for (int i = 0; i < subject_part_list.size();i++)
        {
            TextView textView = new TextView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            textView.setLayoutParams(params);
            textView.setText(subject_part_list.get(i));
            textView.setPadding(0, 20, 40, 20);
            add_marks_view.addView(textView);
        }
    }

    private void getStudents() {
        // Shown here and hidden again in both the success and the error callback.
        progressBar.setVisibility(View.VISIBLE);
        System.out.println("STUDENT_LIST_URL: " + STUDENT_LIST_URL);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, STUDENT_LIST_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        System.out.println("URL_student...: " + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Both arrays are required. A missing key throws JSONException before
                            // the list is cleared, so studentinfoList keeps its previous contents.
                            JSONArray jsonArray = jsonObject.getJSONArray("student");
                            JSONArray jsonArraypart = jsonObject.getJSONArray("subject_part");

                                // Cleared so that a repeated response replaces the students rather
                                // than appending to them.
                                studentinfoList.clear();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                // getString throws on a missing key, so one incomplete row stops
                                // parsing. Earlier rows stay in the list, while later rows and all
                                // parts are skipped.
                                studentID = jsonObject1.getString("studentID");
                                studentName = jsonObject1.getString("name");
                                studentPhoto = jsonObject1.getString("photo");
                                studentRoll = jsonObject1.getString("roll");
                                // The phone shown for a student comes from the notifyTo field.
                                studentPhone = jsonObject1.getString("notifyTo");
                                classesID = jsonObject1.getString("classesID");
                                sectionID = jsonObject1.getString("sectionID");
                                departmentID = jsonObject1.getString("departmentID");
                                groupID = jsonObject1.getString("groupID");
                                subjectID = jsonObject1.getString("subjectID");
                                partwise_receive_mark = jsonObject1.getString("partwise_receive_mark");

                                StudentInfo studentInfo = new StudentInfo(studentID, studentName, studentPhoto,
                                        studentRoll, studentPhone, classesID, sectionID, departmentID, groupID, subjectID,
                                        partwise_receive_mark);
                                studentinfoList.add(studentInfo);
                            }
                            for (int i = 0; i < jsonArraypart.length(); i++) {
                                JSONObject jsonObject1 = jsonArraypart.getJSONObject(i);
                                subject_part_name = jsonObject1.getString("subject_part_name");

                                subject_part_list.add(subject_part_name);
                            }
                        } catch (
                                JSONException e) {
                            // Parse errors are only logged. The code below still builds the labels
                            // and the list from whatever was parsed.
                            e.printStackTrace();
                        }
                        System.out.println("subject_part_list :" + subject_part_list.toString());
                        setTextview(subject_part_list);
                            // The adapter receives the same list objects the handler filled. Each
                            // response installs a new adapter in place of any previous one.
                            AddMarksStudentListViewAdapter adapter = new AddMarksStudentListViewAdapter(TabulationSheetActivity.this, studentinfoList,subject_part_list);
                            student_recyclerView.setAdapter(adapter);
                            student_recyclerView.setLayoutManager(new LinearLayoutManager(TabulationSheetActivity.this));

                        progressBar.setVisibility(View.GONE);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network or HTTP failures only show the error message, and the list and
                        // labels stay as they were.
                        Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_LONG).show();
                        progressBar.setVisibility(View.GONE);
                    }
                });
        // The request runs asynchronously, and results arrive in onResponse after onCreate has
        // returned. The screen's request queue stops with the screen.
        requestQueue = Volley.newRequestQueue(TabulationSheetActivity.this);
        requestQueue.add(stringRequest);
    }

    @Override
    protected void onDestroy() {
        requestQueue.stop();
        super.onDestroy();
    }
}
