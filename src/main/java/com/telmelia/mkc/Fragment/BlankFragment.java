/*
 * Shows one day's classes in a list, with the day taken from the "id" argument. onCreateView
 * builds the request URL from stored preferences and, for an admin, from the class, section and
 * teacher ids passed in the arguments, then calls getUpcommingClass. If a network is connected,
 * the timetable comes from the server through Volley; if not, it is read from the TIMETABLE entry
 * of the local database. Both paths parse the same JSON shape into the shared
 * teacherClassDetailsList and pass it to setUpUpcomingClassDetails, which attaches a new adapter
 * to the RecyclerView.
 */
package com.telmelia.mkc.Fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.telmelia.mkc.Adapter.UpcomingClassViewAdapter;
import com.telmelia.mkc.Database.DbContract;
import com.telmelia.mkc.Database.DbHelper;
import com.telmelia.mkc.ModelClass.TeacherUpcomingClassDetails;
import com.telmelia.mkc.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BlankFragment extends Fragment {
    TextView txt_hello;
    Bundle arguments;
    /**
     * Key looked up under "upcomming_teacher" to pick the array to show; it must match a key in
     * the JSON exactly, or nothing new is loaded.
     */
    String routineDay;
    RecyclerView recyclerView;
    /**
     * Both the network and the cache paths fill this one list in place, and each adapter built in
     * setUpUpcomingClassDetails receives this same instance.
     */
    private List<TeacherUpcomingClassDetails> teacherClassDetailsList = new ArrayList<>();
    /**
     * UPCOMING_CLASS_URL is set once in onCreateView, before getUpcommingClass reads it; in the
     * three admin ids the value "0" means nothing was chosen.
     */
    String UPCOMING_CLASS_URL,classId,secId,techId;
    /**
     * Scratch fields overwritten for every JSON entry, so after a parse they hold the values of
     * the last entry read.
     */
    private String start_time, end_time, teacherID, day, classesID, classname, departmentID, department, speriod, roomNo, has_attendance, subjectID, subject_name;
    String systemDay;
    RequestQueue requestQueue;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view= inflater.inflate(R.layout.fragment_blank, container, false);
        // Each preference falls back to the text "No name defined" when its key is missing, and
        // that text then goes into the URL as it stands.
        SharedPreferences pref1 = getActivity().getSharedPreferences("teacher_details", Context.MODE_PRIVATE);
        String  prefteacherId =pref1.getString("teacherId", "No name defined");
        String  userRole =pref1.getString("user_role", "No name defined");
        String collage_api=pref1.getString("collage_api", "No name defined");
        arguments=getArguments();
        // The admin ids below come from the same Bundle and are read only when the stored role
        // equals "admin" exactly.
        routineDay=arguments.getString("id");
        if (userRole.equals("admin")){
            classId=arguments.getString("classId");
            secId=arguments.getString("secId");
            techId=arguments.getString("techId");
            // Class id "0" means no class was chosen, so the admin gets the stored teacher's
            // schedule through the same URL the non-admin branch builds.
            if (!classId.equals("0")) {
                // A section alone (no teacher) sends class and section; with a teacher, the
                // branch below sends class, teacher and the section if one is chosen.
                if (!secId.equals("0") && techId.equals("0")) {
                    UPCOMING_CLASS_URL="https://cms.example/"+collage_api+"Api/?action=upcomming_teacher4&classID="+classId+"&secId="+secId;
                } else if (!techId.equals("0")) {
                    if (secId.equals("0")) {
                    UPCOMING_CLASS_URL="https://cms.example/"+collage_api+"Api/?action=upcomming_teacher4&classID="+classId+"&tid="+techId;
                    } else {
                    UPCOMING_CLASS_URL="https://cms.example/"+collage_api+"Api/?action=upcomming_teacher4&classID="+classId+"&secId="+secId+"&tid="+techId;
                    }
                }else {
                    // Reached when neither a section nor a teacher was chosen, so only the class
                    // filters the result.
                    UPCOMING_CLASS_URL="https://cms.example/"+collage_api+"Api/?action=upcomming_teacher4&classID="+classId;
                }

            }
            else {
                UPCOMING_CLASS_URL = "https://cms.example/" + collage_api + "Api/?action=upcomming_teacher4&tid=" + prefteacherId;
            }
        }else {
            UPCOMING_CLASS_URL = "https://cms.example/" + collage_api + "Api/?action=upcomming_teacher4&tid=" + prefteacherId;
        }
        // The view must be bound before getUpcommingClass runs, because the cache path calls
        // setUpUpcomingClassDetails at once, in the same call.
        recyclerView = (RecyclerView) view.findViewById(R.id.upcomming_class);
        getUpcommingClass();
        return view;
    }


    /**
     * Returns true only when there is an active network and it reports itself connected; false
     * sends getUpcommingClass to the local cache.
     */
    public boolean checkNetworkConnectivity() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    private void getUpcommingClass() {

        Date c = Calendar.getInstance().getTime();
        SimpleDateFormat dfForCurrentDay = new SimpleDateFormat("EEEE", Locale.ENGLISH);
        // The weekday name in English capitals, for example "MONDAY"; Locale.ENGLISH keeps the
        // name the same whatever the device language is.
        systemDay = dfForCurrentDay.format(c.getTime()).toUpperCase();

        if (checkNetworkConnectivity()) {
            // Volley delivers the reply on the main thread, so the listener can touch the list and
            // the view directly.
            StringRequest stringRequest = new StringRequest(Request.Method.GET, UPCOMING_CLASS_URL,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONObject j = new JSONObject(response);
                                JSONObject jsonObject = j.getJSONObject("upcomming_teacher");
                                System.out.println("upcomming_teacher..." + jsonObject);

                                // If the day key is absent, the list is not cleared, so whatever
                                // it held before is shown again.
                                if (jsonObject.has(routineDay)) {
                                    teacherClassDetailsList.clear();
                                    JSONArray jsonArray = jsonObject.getJSONArray(routineDay);

                                    // Each entry needs all thirteen string keys; a missing key
                                    // throws JSONException and stops the loop, keeping the entries
                                    // added before it.
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                                        start_time = jsonObject1.getString("start_time");
                                        end_time = jsonObject1.getString("end_time");
                                        teacherID = jsonObject1.getString("teacherID");
                                        day = jsonObject1.getString("day");
                                        classesID = jsonObject1.getString("classesID");
                                        classname = jsonObject1.getString("class");
                                        departmentID = jsonObject1.getString("departmentsID");
                                        department = jsonObject1.getString("department");
                                        speriod = jsonObject1.getString("periodID");
                                        roomNo = jsonObject1.getString("roomNo");
                                        has_attendance = jsonObject1.getString("has_attendance");
                                        subjectID = jsonObject1.getString("subjectID");
                                        subject_name = jsonObject1.getString("subject");
                                        // periodID is passed after subjectID rather than in the
                                        // order it was read; the constructor's parameter order
                                        // decides which field gets it.
                                        TeacherUpcomingClassDetails teacherUpcomming = new TeacherUpcomingClassDetails(start_time,
                                                end_time, teacherID, day, classesID, classname, departmentID, department,
                                                roomNo, has_attendance, subjectID, speriod, subject_name);
                                        teacherClassDetailsList.add(teacherUpcomming);

                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // This runs after the catch, so the list is shown even after a parse
                            // failure, with whatever entries it holds.
                            setUpUpcomingClassDetails(teacherClassDetailsList);
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A failed request only shows a toast; the RecyclerView keeps whatever adapter
                    // it already had.
                    Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
            );

            // The view's request queue, stopped with the view.
            requestQueue = Volley.newRequestQueue(getContext());
            // The tag lets onDestroyView cancel this request by the fragment instance.
            stringRequest.setTag(this);
            requestQueue.add(stringRequest);
        } else {
            readFromLocalStorage();
        }
    }

    /**
     * Builds a new adapter and a new layout manager on every call, replacing what the RecyclerView
     * had before.
     */
    private void setUpUpcomingClassDetails(List<TeacherUpcomingClassDetails> teacherClassDetailsList) {

        UpcomingClassViewAdapter adapter = new UpcomingClassViewAdapter(getContext(), teacherClassDetailsList);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    /**
     * Offline fallback, using the timetable JSON kept in the local database under
     * DbContract.TIMETABLE.
     */
    private void readFromLocalStorage() {
        DbHelper mDbHelper = new DbHelper(getActivity());
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        String jsonString = mDbHelper.readFromLocalDatabase(DbContract.TIMETABLE, db);
        System.out.println("jsonString123 " + jsonString);
        // A null or empty cache leaves the RecyclerView without an adapter, so the list stays
        // blank.
        if (jsonString != null && !jsonString.isEmpty()) {
            try {
                parseJson(new JSONObject(jsonString));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Called even when parseJson failed partway, so any entries parsed before the failure
            // are still shown.
            setUpUpcomingClassDetails(teacherClassDetailsList);
        }
        // Closing the helper after the read also closes the database it opened above.
        mDbHelper.close();
    }

    /**
     * Parses the cached JSON with the same layout and day-key rules as the network reply, filling
     * teacherClassDetailsList in place.
     */
    private void parseJson(JSONObject j) {
        try {
            JSONObject jsonObject = j.getJSONObject("upcomming_teacher");
            System.out.println("upcomming_teacher222..." + jsonObject);

            if (jsonObject.has(routineDay)) {
                teacherClassDetailsList.clear();
                JSONArray jsonArray = jsonObject.getJSONArray(routineDay);
                System.out.println("class_length :" + jsonArray.length());

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                    start_time = jsonObject1.getString("start_time");
                    end_time = jsonObject1.getString("end_time");
                    teacherID = jsonObject1.getString("teacherID");
                    day = jsonObject1.getString("day");
                    classesID = jsonObject1.getString("classesID");
                    classname = jsonObject1.getString("class");
                    departmentID = jsonObject1.getString("departmentsID");
                    department = jsonObject1.getString("department");
                    speriod = jsonObject1.getString("periodID");
                    roomNo = jsonObject1.getString("roomNo");
                    has_attendance = jsonObject1.getString("has_attendance");
                    subjectID = jsonObject1.getString("subjectID");
                    subject_name = jsonObject1.getString("subject");
                    TeacherUpcomingClassDetails teacherUpcomming = new TeacherUpcomingClassDetails(start_time,
                            end_time, teacherID, day, classesID, classname, departmentID, department,
                            roomNo, has_attendance, subjectID, speriod, subject_name);
                    teacherClassDetailsList.add(teacherUpcomming);

                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** Requests still out would answer into a view that is gone, so they are cancelled with it. */
    @Override
    public void onDestroyView() {
        // The queue exists only if the network path ran, because offline loads never create it.
        if (requestQueue != null) {
            requestQueue.cancelAll(this);
            requestQueue.stop();
        }
        super.onDestroyView();
    }
}
