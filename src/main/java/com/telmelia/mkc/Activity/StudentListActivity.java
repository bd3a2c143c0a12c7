/*
 * Turns the intent's period details into a student list and an attendance submission. onCreate
 * reads the extras and builds both endpoints. getStudentList then fills parentItems and childItems
 * through parseJson, from the server or from the local database; the adapter shows those lists,
 * and postAttendanceReq later serializes the same maps to JSON. The submission goes out as a form
 * POST or, offline or on error, through saveAttendanceResults, which stores a pending row and
 * schedules the Synchronization job. postAttendanceReq walks whatever the two lists hold when the
 * button is pressed, so before a list arrives it submits an empty array.
 */
package com.telmelia.mkc.Activity;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.telmelia.mkc.Adapter.MyCategoriesExpandableListAdapter;
import com.telmelia.mkc.Database.DbContract;
import com.telmelia.mkc.Database.DbHelper;
import com.telmelia.mkc.JobScheduler.Synchronization;
import com.telmelia.mkc.ModelClass.StudentAttendanceClass;
import com.telmelia.mkc.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the students of one period grouped by department and submits their attendance. With no
 * network it reads the student list from DbHelper and saves attendance there instead, as it does
 * when the post fails to reach the server.
 */
public class StudentListActivity extends AppCompatActivity {

    Button attendance_btn;
    /**
     * Set in onCreate from the "collage_api" preference; ATTANDANCE_URL also depends on examID.
     */
    private String STUDENT_LIST_URL;
    private String ATTANDANCE_URL;
    ExpandableListView expandableListView;
    private List<String> listDataHeader = new ArrayList<>();
    private HashMap<String, List<String>> listDataChild = new HashMap<>();
    /**
     * childItems.get(i) holds one map per student of the department described by
     * parentItems.get(i); parseJson adds to both together, so their sizes match.
     */
    private ArrayList<ArrayList<HashMap<String,String>>> childItems;
    private ArrayList<HashMap<String,String>> parentItems;
    private List<StudentAttendanceClass> studentAttendance = new ArrayList<>();
    RequestQueue requestQueue;

    String classesID;
    String departmentID;
    String classes,department,sectionID;
    String subjectID,periodID,examID,roomNo;
    String teacherID;
    String subject_name;
    String start_time,end_time;

    TextView subject,clas,time,room;
    ImageView back;
    TextView toolbar_txt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_list2);
        // one queue serves every request of this screen; it stops with the screen
        requestQueue = Volley.newRequestQueue(this);

        SharedPreferences sharedPref = getSharedPreferences("teacher_details", MODE_PRIVATE);
        // Without a stored value, the default text is put into both URLs.
        String collage_api = sharedPref.getString("collage_api", "No name defined");
        STUDENT_LIST_URL = "https://school-portal.example/"+collage_api+"Api/?action=get_students";

        back = (ImageView)findViewById(R.id.back);
        toolbar_txt = (TextView)findViewById(R.id.toolbar_txt);
        toolbar_txt.setText("Student List");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        expandableListView = (ExpandableListView) findViewById(R.id.expandableListView);
        attendance_btn = (Button) findViewById(R.id.attendance_btn);
        attendance_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postAttendanceReq();
            }
        });

        // examID must be in the extras, since equals is called on it; "0" selects the first
        // attendance endpoint and any other value selects the eattendance one.
        examID = getIntent().getExtras().getString("examID");
        if (examID.equals("0")){
            ATTANDANCE_URL = "https://"+collage_api+".school-portal.example/attendanceApi";
        }
        else {
            ATTANDANCE_URL= "https://school-portal.example/"+collage_api+"Api/eattendance.php";
        }
        // The remaining extras may be absent and then stay null; several are copied into every
        // student map by parseJson and into the POST parameters.
        classes = getIntent().getExtras().getString("classes");
        subject_name = getIntent().getExtras().getString("subject_name");
        teacherID = getIntent().getExtras().getString("teacherID");
        classesID = getIntent().getExtras().getString("classesID");
        departmentID = getIntent().getExtras().getString("departmentID");
        department = getIntent().getExtras().getString("department");
        subjectID = getIntent().getExtras().getString("subjectID");
        periodID = getIntent().getExtras().getString("periodID");
        roomNo = getIntent().getExtras().getString("room");
        start_time = getIntent().getExtras().getString("start_time");
        end_time = getIntent().getExtras().getString("end_time");

        subject = (TextView)findViewById(R.id.subject);
        clas = (TextView)findViewById(R.id.clas);
        time = (TextView)findViewById(R.id.time);

        subject.setText(subject_name);
        clas.setText(classes);
        time.setText(start_time);

        // The list is loaded once per screen creation.
        getStudentList();

    }

    public boolean checkNetworkConnectivity(){
        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
        // No active network, or one that is not yet connected, counts as offline.
        if (netInfo == null || !netInfo.isConnected()){
            return false;
        }
        return true;
    }

    private void getStudentList(){
        // Fresh lists are created before either source is tried, so parseJson appends to empty
        // lists.
        childItems = new ArrayList<ArrayList<HashMap<String, String>>>();
        parentItems = new ArrayList<HashMap<String, String>>();

        if (checkNetworkConnectivity()){
            // For example, classesID "3" and departmentID "2" give the endpoint followed by
            // &classId=3&dep_id=2.
            String url = STUDENT_LIST_URL+"&classId="+ classesID +"&dep_id="+ departmentID;
            System.out.println("New_url007: "+url);
            StringRequest studentListRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    System.out.println("URL25554..." + response);
                    try {
                        JSONObject object = new JSONObject(response);
                        parseJson(object);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    System.out.println("childItems :" +childItems.toString());
                    // The adapter is built even if parsing threw, showing the departments parsed
                    // before the failure, which may be none.
                    MyCategoriesExpandableListAdapter adapter = new MyCategoriesExpandableListAdapter(StudentListActivity.this, parentItems, childItems, false);

                    expandableListView.setAdapter(adapter);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On a failed fetch no adapter is set and no local fallback is tried.
                    Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_LONG).show();
                }
            });

            requestQueue.add(studentListRequest);
        }
        else {
            // Offline: fall back to the locally stored student list
            readFromLocalStorage(classesID,sectionID,departmentID);
        }

    }

    private void postAttendanceReq(){

        // Builds one inner array per department and one object per student, each object copying
        // every key of its map; departments of 3 and 2 students give
        // [[{..},{..},{..}],[{..},{..}]].
        JSONArray json_arr_total = new JSONArray();
        for (int i = 0; i < parentItems.size(); i++) {
            JSONArray json_arr = new JSONArray();
            // Indexing childItems by the parent position relies on parseJson filling the two lists
            // in pairs.
            for (Map< String, String > e : childItems.get(i)) {
                JSONObject js = new JSONObject();
                for (Map.Entry< String, String > ar : e.entrySet()) {
                    try {
                        js.put(ar.getKey(), ar.getValue());
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                }
                json_arr.put(js);
            }
            json_arr_total.put(json_arr);
        }

        System.out.println("student_json :" + json_arr_total.toString());
        if (checkNetworkConnectivity()){
            System.out.println("ATTANDANCE_URL: "+ATTANDANCE_URL);
            StringRequest stringRequest = new StringRequest(Request.Method.POST, ATTANDANCE_URL,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            System.out.println("ATTEN_SERVER_RESPONSE  :" + response);
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // The reply's "data" string decides the outcome: "success" stores
                                // the row and opens the result screen, while "attendance_taken"
                                // and any other value only toast; a reply without "data" throws
                                // and shows nothing.
                                String attendanceResponse = jsonObject.getString("data");
                                if (attendanceResponse.equals("success")){
                                    // The date is stored as day/month/four-digit-year text.
                                    DateFormat df = new SimpleDateFormat("dd/MM/yyyy");
                                    String formattedDate = df.format(new Date());
                                    String result = json_arr_total.toString();
                                    // This copy is stored with SYNC_STATUS_OK, unlike the
                                    // SYNC_STATUS_FAILED used by saveAttendanceResults.
                                    new DbHelper(StudentListActivity.this).saveAttendanceResponse(result,classes,periodID,department,subject_name,formattedDate,DbContract.SYNC_STATUS_OK);
                                    Intent new_intent = new Intent(StudentListActivity.this, AttendanceResult.class);
                                    new_intent.putExtra("studentAttendances",json_arr_total.toString());
                                    startActivity(new_intent);
                                }
                                else if (attendanceResponse.equals("attendance_taken")){
                                    Toast.makeText(StudentListActivity.this, "Attendance Already Taken", Toast.LENGTH_SHORT).show();
                                }
                                else {
                                    Toast.makeText(StudentListActivity.this, "Attendance Failed!!", Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }


                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // A failed POST is saved offline, as with no network, for the sync
                            // job to upload.
                            System.out.println("SERVER error " + error.getMessage());
                            saveAttendanceResults(json_arr_total);
                        }
                    }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    // Sent as form fields: the nested array travels as one string in "Attendance",
                    // beside the four IDs that identify the period.
                    Map<String, String> params = new HashMap<>();
                    params.put("Attendance", json_arr_total.toString()); //Json array with All data.
                    params.put("classesID", classesID);
                    params.put("periodID", periodID);
                    params.put("subjectID", subjectID);
                    params.put("teacherID", teacherID);

                    return params;
                }
            };

            requestQueue.add(stringRequest);
        }
        else {
            // Offline, the same array goes straight to local storage without any request.
            saveAttendanceResults(json_arr_total);
        }

    }

    @Override
    protected void onDestroy() {
        requestQueue.stop();
        super.onDestroy();
    }

    private void readFromLocalStorage(String classesID,String sectionID,String departmentID){
        // The stored text must have the server's shape, since parseJson reads it the same way.
        String read_local_student_list = new DbHelper(StudentListActivity.this).readStudentList(classesID,departmentID);
        System.out.println("readStudentList.. : "+read_local_student_list);
        // A null or empty read sets no adapter, so the screen shows no students.
        if (read_local_student_list != null && !read_local_student_list.isEmpty()){
            try {
                JSONObject obj = new JSONObject(read_local_student_list);
                System.out.println("local_student_list :"+obj);
                parseJson(obj);
                MyCategoriesExpandableListAdapter adapter = new MyCategoriesExpandableListAdapter(StudentListActivity.this, parentItems, childItems, false);
                expandableListView.setAdapter(adapter);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void saveAttendanceResults(JSONArray jsonArray){
        DateFormat df = new SimpleDateFormat("dd/MM/yyyy");
        String formattedDate = df.format(new Date());
        Intent new_intent = new Intent(this, AttendanceResult.class);
        new_intent.putExtra("studentAttendances",jsonArray.toString());
        // A stored record for the same class, subject, period and department blocks a second save,
        // and the user is sent to the dashboard instead.
        if (new DbHelper(this).readAttendanceRecords(classes,subject_name,periodID,department).isEmpty()){
            new DbHelper(this).saveAttendanceResponse(jsonArray.toString(),classes,periodID,department,subject_name,formattedDate,DbContract.SYNC_STATUS_FAILED);
            // The pending row is uploaded by Synchronization once a network is there.
            JobScheduler jobScheduler = (JobScheduler) getSystemService(JOB_SCHEDULER_SERVICE);
            // Job ID 1 is fixed, so scheduling again replaces any job already pending under that
            // ID.
            jobScheduler.schedule(new JobInfo.Builder(1, new ComponentName(this, Synchronization.class))
                    .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY).build());
            // finish removes this screen, so going back from the result screen does not return
            // here.
            startActivity(new_intent);
            finish();
        }
        else {
            Toast.makeText(this, "Attendance already taken!!", Toast.LENGTH_LONG).show();
            startActivity(new Intent(this,TeacherDashboardActivity.class));
            finish();
        }

    }

    private void parseJson(JSONObject response) {
        try {
            // Expects
            // {"department":[{"department","departmentID","data":[{"name","departmentID","studentID","roll"},
            // ...]}, ...]}.
            JSONArray dep_array=response.getJSONArray("department");
            for(int i =0; i<dep_array.length(); i++){
                ArrayList<HashMap<String, String>> child = new ArrayList<>();
                HashMap<String, String> parentCategory = new HashMap<>();
                JSONObject jsonObject2 = dep_array.getJSONObject(i);
                String category_name = jsonObject2.getString("department");
                listDataHeader.add(category_name);
                parentCategory.put("category_name", jsonObject2.getString("department"));
                parentCategory.put("category_id", jsonObject2.getString("departmentID"));
                // Every department and student starts with "is_checked" set to "NO"; the values
                // present at submit time are what gets posted.
                parentCategory.put("is_checked", "NO");
                JSONArray student_arr = jsonObject2.getJSONArray("data");
                System.out.println("i value: "+i);
                List<String> category_list = new ArrayList<>();
                for(int j =0; j<student_arr.length(); j++) {
                    HashMap<String, String> subCategory = new HashMap<>();
                    JSONObject jsonObject3 = student_arr.getJSONObject(j);
                    String name = jsonObject3.getString("name");
                    category_list.add(name);
                    // Screen-wide values are copied into each student map, so every posted object
                    // carries its exam, class, teacher, subject and period.
                    subCategory.put("examID",examID);
                    subCategory.put("classes",classes);
                    subCategory.put("teacher_id",teacherID);
                    subCategory.put("classesID",classesID);
                    subCategory.put("department_id",jsonObject3.getString("departmentID"));
                    subCategory.put("subjectID",subjectID);
                    subCategory.put("studentId", jsonObject3.getString("studentID"));
                    subCategory.put("studentRoll", jsonObject3.getString("roll"));
                    subCategory.put("studentName", jsonObject3.getString("name"));
                    subCategory.put("is_checked", "NO");
                    subCategory.put("periodID",periodID);
                    child.add(subCategory);
                }

                listDataChild.put(listDataHeader.get(i), category_list); // Header, Child data
                // child and parentCategory are added only after all of a department's students
                // parse, so a JSONException inside a department adds neither and the pair stays
                // aligned.
                childItems.add(child);
                parentItems.add(parentCategory);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
