/*
 * Lists today's classes for the signed-in teacher. When online, it fetches the teacher's weekly
 * timetable with Volley, stores the raw JSON in the local TIMETABLE table, parses today's entries
 * into teacherClassDetailsList, collects distinct class and department pairs across the whole
 * week, and, if no student list is saved for today's date, starts DownloadStudnetList with those
 * ids before binding the list to the RecyclerView. When offline, it parses the last stored
 * timetable instead. Calls depend on shared fields: systemDay must be set before parseJson, and
 * classIdList and departmentIdList must be filled by calculateTotalClass before
 * downloadStudentList reads them.
 */
package com.telmelia.mkc.Activity;

import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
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
import com.telmelia.mkc.Adapter.UpcomingClassViewAdapter;
import com.telmelia.mkc.BackgroundService.DownloadStudnetList;
import com.telmelia.mkc.Database.DbContract;
import com.telmelia.mkc.Database.DbHelper;
import com.telmelia.mkc.ModelClass.TeacherUpcomingClassDetails;
import com.telmelia.mkc.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TodayScheduleActivity extends AppCompatActivity {
    RecyclerView recyclerView;
    String collage_api;
    private String UPCOMING_CLASS_URL;
    private List<TeacherUpcomingClassDetails> teacherClassDetailsList = new ArrayList<>();
    private String start_time, end_time, teacherID, day, classesID, classname, departmentID, department, roomNo, has_attendance,section_name;
    private String subjectID, subject_name;
    private String routineId,section,sectionID,speriod;
    SharedPreferences prf;
    List<String> classIdList,departmentIdList,sectionIdList;
    String systemDay;
    TextView toolbar_txt;
    ImageView back;
    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_today_schedule);


        back = findViewById(R.id.back);
        toolbar_txt = findViewById(R.id.toolbar_txt);
        toolbar_txt.setText("Today Schedule");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

       SharedPreferences prfs = getSharedPreferences("teacher_details", MODE_PRIVATE);
        String tid = prfs.getString("teacherId", "No name defined");//"No name defined" is the default value.
        collage_api = prfs.getString("collage_api", "No name defined");

        // Unlike the image URLs, the college key is used as a path prefix joined directly to
        // "Api", so key "abc" and teacher id "7" give a path starting
        // abcApi/?action=upcomming_teacher4&tid=7.
        UPCOMING_CLASS_URL = "https://campus-portal.example/"+collage_api+"Api/?action=upcomming_teacher4&tid=" + tid;

      recyclerView = findViewById(R.id.recyclerView);
        getUpcommingClass();
    }

    private void getUpcommingClass() {
        Date today = Calendar.getInstance().getTime();
        // English locale and upper-casing turn the weekday into keys such as "MONDAY", matching
        // the timetable JSON on any device language.
        SimpleDateFormat simpleDateformat = new SimpleDateFormat("EEEE",Locale.ENGLISH); // the day of the week spelled out completely
        systemDay = simpleDateformat.format(today.getTime()).toUpperCase();

        Date c = new Date();
        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
        String formattedDate = df.format(c);

        if (checkNetworkConnectivity()) {
            StringRequest stringRequest;

            stringRequest = new StringRequest(Request.Method.GET, UPCOMING_CLASS_URL,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);

                                // The raw response is stored before parsing so the offline path
                                // can rebuild the same list later.
                                saveToLocalStorage(jsonObject.toString());

                                parseJson(jsonObject);

                                // Must run before downloadStudentList, which sends the id lists
                                // this call fills.
                                calculateTotalClass(jsonObject);

                                // The dd/MM/yyyy string is the key checkStudentList uses to find a
                                // student list saved for today.
                                String date = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
                                System.out.println("local_student_list...."+" : "+date);
                                DbHelper db = new DbHelper(TodayScheduleActivity.this);
                                String local_student_list = db.checkStudentList(date);
                                // Both null and empty count as no list, so the download runs at
                                // most until a list for today's date has been stored.
                                if (local_student_list == null || local_student_list.isEmpty()) {
                                    System.out.println("local_student_list2...."+" : "+date);
                                    downloadStudentList(jsonObject);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // Runs even after a JSONException, showing whatever the list holds at
                            // that point.
                            setUpUpcomingClassDetails(teacherClassDetailsList);
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    });
            // the screen's request queue, stopped with the screen
            requestQueue = Volley.newRequestQueue(TodayScheduleActivity.this);
            requestQueue.add(stringRequest);
        } else {
            // Without a network no request is made, and the list comes only from the timetable
            // saved by an earlier online load.
            readFromLocalStorage();
        }
    }

    public boolean checkNetworkConnectivity() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnected());
    }

    /**
     * Each call builds a new adapter over the given list, replacing any adapter set before.
     */
    private void setUpUpcomingClassDetails(List<TeacherUpcomingClassDetails> details) {
        UpcomingClassViewAdapter myListViewAdapter = new UpcomingClassViewAdapter(this, details);
        recyclerView.setAdapter(myListViewAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    private void saveToLocalStorage(String result) {
        DbHelper mydb = new DbHelper(this);
        // Stores the whole timetable JSON under DbContract.TIMETABLE with status
        // DbContract.SYNC_STATUS_OK.
        mydb.saveToLocalDatabase(DbContract.TIMETABLE, result, DbContract.SYNC_STATUS_OK);
        mydb.close();
    }

    /**
     * Expects an "upcomming_teacher" object whose weekday keys each map to an array of schedule
     * objects. Every field below is read with getString, so one missing field throws and stops the
     * loop, leaving only the entries added before it.
     */
    private void parseJson(JSONObject jsonObject) {

        try {
            JSONObject jsonObject1 = jsonObject.getJSONObject("upcomming_teacher");
            System.out.println("upcomming_teacher222..." + jsonObject1);

           // The list is cleared only when today's key exists; otherwise it keeps its earlier
           // contents, which are empty on a fresh screen.
           if(jsonObject1.has(systemDay))
            {
                teacherClassDetailsList.clear();
                JSONArray jsonArray = jsonObject1.getJSONArray(systemDay);

                System.out.println("class_length :" + jsonArray.length());
                for (int j = 0; j < jsonArray.length(); j++) {
                    JSONObject scheduleObject = jsonArray.getJSONObject(j);
                    start_time = scheduleObject.getString("start_time");
                    end_time = scheduleObject.getString("end_time");
                    teacherID = scheduleObject.getString("teacherID");
                    day = scheduleObject.getString("day");
                    classesID = scheduleObject.getString("classesID");
                    classname = scheduleObject.getString("class");
                    departmentID = scheduleObject.getString("departmentsID");
                    department = scheduleObject.getString("department");
                    speriod = scheduleObject.getString("periodID");
                    roomNo = scheduleObject.getString("roomNo");
                    has_attendance = scheduleObject.getString("has_attendance");
                    subjectID = scheduleObject.getString("subjectID");
                    subject_name = scheduleObject.getString("subject");

                    // Arguments must follow the constructor's order, with speriod between
                    // subjectID and subject_name rather than where it was read.
                    TeacherUpcomingClassDetails model = new TeacherUpcomingClassDetails(start_time, end_time, teacherID, day,
                            classesID, classname, departmentID, department, roomNo, has_attendance,
                            subjectID,speriod, subject_name);
                    teacherClassDetailsList.add(model);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }



    /**
     * Parses the stored timetable if there is one; when nothing is stored, no adapter is set and
     * the list stays blank.
     */
    private void readFromLocalStorage() {

        DbHelper mydb = new DbHelper(TodayScheduleActivity.this);
        SQLiteDatabase db = mydb.getWritableDatabase();

        String routine = mydb.readFromLocalDatabase(DbContract.TIMETABLE, db);
        if (routine != null && !routine.isEmpty()) {
            try {
                JSONObject jsonObject = new JSONObject(routine);
                parseJson(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            setUpUpcomingClassDetails(teacherClassDetailsList);
        }
        mydb.close();
    }

    /**
     * Walks all seven weekday arrays and builds two index-aligned lists, one entry per distinct
     * class and department pair. For example MONDAY with pairs (3,1) and (3,2) and TUESDAY with
     * (3,1) give classIdList [3,3] and departmentIdList [1,2]. The "/" in the set key keeps pairs
     * such as "1" with "23" and "12" with "3" apart.
     */
    private void calculateTotalClass(JSONObject jsonObject) {

        ArrayList<String> uniqueClassId = new ArrayList<>();
        ArrayList<String> uniqueDepartmentId = new ArrayList<>();
        Set<String> uniquePairs = new HashSet<>();
        String[] weekday = new String[]{"SUNDAY", "MONDAY", "TUESDAY", "WEDNESDAY", "THURSDAY", "FRIDAY", "SATURDAY"};

        try {

            JSONObject jsonObjectmain = jsonObject.getJSONObject("upcomming_teacher");
            System.out.println("routineDays_length :" + weekday.length);
            for (int i = 0; i < weekday.length; i++) {

                if (jsonObjectmain.has(weekday[i])){
                    JSONArray jsonArray = jsonObjectmain.getJSONArray(weekday[i]);

                    for (int j = 0; j < jsonArray.length(); j++) {
                        JSONObject scheduleObject = jsonArray.getJSONObject(j);
                        String c_id = scheduleObject.getString("classesID");
                        String d_id = scheduleObject.getString("departmentsID");
                        System.out.println("did-" + j + " :" + d_id);
                        // each class and department pair is kept once, however many days it is taught
                        if (uniquePairs.add(c_id + "/" + d_id)) {
                            uniqueClassId.add(c_id);
                            uniqueDepartmentId.add(d_id);
                        }
                    }
                }
            }

            // If a JSONException is thrown before this point, both lists keep their previous
            // values, which are null on the first load.
            classIdList = new ArrayList<>(uniqueClassId);
            departmentIdList= new ArrayList<>(uniqueDepartmentId);

            System.out.println("classIdList :" +classIdList.toString());
            System.out.println("departmentIdList :" + departmentIdList.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the two id lists as the task's two execute arguments; the empty onPostExecute
     * override means this screen takes no action when the download ends.
     */
    private void downloadStudentList(JSONObject jsonObject) {
        DownloadStudnetList downloadStudnetList = new DownloadStudnetList(getApplicationContext(),collage_api) {
            @Override
            protected void onPostExecute(Void aVoid) {
            }
        };
        downloadStudnetList.execute(classIdList,departmentIdList);
    }

    /**
     * Stops the screen's request queue so requests still waiting in it are not processed after the
     * screen is destroyed.
     */
    @Override
    protected void onDestroy() {
        if (requestQueue != null) requestQueue.stop();
        super.onDestroy();
    }
}
