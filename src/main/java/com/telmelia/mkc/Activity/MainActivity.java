/*
 * Entry screen that either lists a college's teachers or sends a logged-in user straight to the
 * dashboard. onCreate reads the "collage_api" intent extra, builds the teacher-list URL from it
 * and fetches it with Volley when online. onStart, which runs after onCreate, checks the
 * "is_login" flag in "teacher_details". When the flag is "true", onStart opens
 * TeacherDashboardActivity and finishes this screen. Parsed TeacherClass entries go to
 * TeacherListViewAdapter, which also receives collage_api.
 */
package com.telmelia.mkc.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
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
import com.telmelia.mkc.Adapter.TeacherListViewAdapter;
import com.telmelia.mkc.ModelClass.TeacherClass;
import com.telmelia.mkc.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {
    String is_login;
    private List<TeacherClass> teacherList = new ArrayList<>();
    /**
     * Overwritten for each JSON entry in turn; after parsing they hold the last entry's values,
     * and only the TeacherClass objects built from them are used.
     */
    private String collage_api, TEACHER_DETAILS_URL, teacherID, name, designation, dob, sex, religion, email, phone, address, jod, photo, username, password, user_status, usertype, groupID,user_role;
    private RecyclerView recyclerView;
    SharedPreferences prefs;
    /**
     * Created at the start of onCreate, so onDestroy can stop it without a null check.
     */
    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // the screen's request queue, stopped with the screen
        requestQueue = Volley.newRequestQueue(MainActivity.this);

        prefs = getSharedPreferences("teacher_details", MODE_PRIVATE);
        // The empty default means a missing flag counts as not logged in.
        is_login = prefs.getString("is_login", "");

        // Starting this screen requires an intent carrying a "collage_api" extra.
        collage_api = getIntent().getExtras().getString("collage_api");
        TEACHER_DETAILS_URL = "https://school-cms.example/" + collage_api + "Api/?action=show_teacherlist";
        recyclerView = findViewById(R.id.recyclerView);

        // When online the fetch starts even for a logged-in user; onStart then leaves for the
        // dashboard and onDestroy stops the queue.
        if (checkNetworkConnectivity()) {
            getTeacherDetails();
        } else {
            if (is_login.equals("true")){
                // logged in users are sent to the dashboard from onStart
            }else {
                Toast.makeText(MainActivity.this, "Please Check Internet Connection", Toast.LENGTH_SHORT).show();
                // Offline and not logged in, the screen closes at once because it has nothing to
                // show.
                finish();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Read again on every start, so a login made on another screen takes effect when this
        // screen comes back to the foreground.
        prefs = getSharedPreferences("teacher_details", MODE_PRIVATE);
        is_login = prefs.getString("is_login", "");
        if (is_login.equals("true")){
            Intent intent = new Intent(MainActivity.this, TeacherDashboardActivity.class);
            startActivity(intent);
            // closed, so Back from the dashboard doesn't return here and open it again
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        requestQueue.stop();
        super.onDestroy();
    }

    public boolean checkNetworkConnectivity() {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    private void getTeacherDetails() {

        // Only the URL is printed; the response is not.
        System.out.println("TEACHER_DETAILS_URL :" + TEACHER_DETAILS_URL);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, TEACHER_DETAILS_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String ServerData) {
                        // the response holds passwords, so only its size is logged
                        System.out.println("URL... response length " + (ServerData == null ? 0 : ServerData.length()));
                        try {
                            JSONObject jsonObject = new JSONObject(ServerData);
                            // Expects an object of the form {"data":[...]}; a missing key goes to
                            // the catch, which shows its message.
                            JSONArray jsonArray = jsonObject.getJSONArray("data");

                            // Cleared first so that a repeated fetch replaces the list instead of
                            // duplicating its entries.
                            teacherList.clear();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                                teacherID = jsonObject1.getString("teacherID");
                                name = jsonObject1.getString("name");
                                designation = jsonObject1.getString("designation");
                                dob = jsonObject1.getString("dob");
                                sex = jsonObject1.getString("sex");
                                religion = jsonObject1.getString("religion");
                                email = jsonObject1.getString("email");
                                phone = jsonObject1.getString("phone");
                                address = jsonObject1.getString("address");
                                jod = jsonObject1.getString("jod");
                                photo = jsonObject1.getString("photo");
                                username = jsonObject1.getString("username");
                                password = jsonObject1.getString("password");
                                user_status = jsonObject1.getString("user_status");
                                usertype = jsonObject1.getString("usertype");
                                groupID = jsonObject1.getString("groupID");
                                // The role is set to "0" for every teacher here rather than read
                                // from the response.
                                user_role = "0";

                                TeacherClass teacherClass = new TeacherClass(teacherID, name, designation, dob, sex, religion, email, phone, address, jod, photo, username, password, user_status, usertype, groupID,user_role);
                                teacherList.add(teacherClass);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A failure part way through keeps the teachers parsed before it, and
                            // that partial list is still shown below.
                            Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                        // Runs after both a full parse and a failed one.
                        setUpTeacherDetails(teacherList);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a network or server error no adapter is set, so the screen stays
                        // empty.
                        Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_LONG).show();
                    }
                });
        requestQueue.add(stringRequest);
    }

    /**
     * Builds a new adapter on each call instead of updating an old one; rows appear only once both
     * the adapter and the layout manager are set.
     */
    private void setUpTeacherDetails(List<TeacherClass> list) {
        TeacherListViewAdapter teacherListViewAdapter = new TeacherListViewAdapter(this, collage_api, list);
        recyclerView.setAdapter(teacherListViewAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }
}
