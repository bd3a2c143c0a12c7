/*
 * Lets the user pick a class, a section and a teacher from three spinners, then opens Routine with
 * the chosen IDs. onCreate starts three independent GET requests on one Volley queue. Each
 * response handler clears its pair of parallel lists (names for display, IDs for lookup), fills
 * them from the JSON and sets a new spinner adapter over the names. Selection listeners map the
 * chosen position back into the ID list and keep the result in classId, secId and techId, which
 * the search button passes on as extras. Responses may arrive in any order, since each spinner
 * depends only on its own request.
 */
package com.telmelia.mkc.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.telmelia.mkc.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Routine_filter extends AppCompatActivity {

    /**
     * Display names for the class spinner, with classListsIds holding the ID at the same index;
     * every handler appends name and ID together, so one spinner position indexes both lists.
     */
    private List<String> classLists;
    private List<String> classListsIds;
    /**
     * Section names and IDs, kept in step the same way; once a response has entries, index 0 is
     * the "None" choice with ID "0".
     */
    private List<String> secLists;
    private List<String> secListsIDs;
    /**
     * Teacher names and IDs, paired like the section lists and with the same leading "None" entry.
     */
    private List<String> techLists;
    private List<String> techListsIds;

    ImageView back;
    Spinner class_list,sec_list,tech_list;
    Button search;
    /**
     * class_id, class_name and the sec_ and teacher fields below are scratch values overwritten on
     * each loop pass. classId, secId and techId hold the current selections and stay null until
     * their spinner reports a selected item.
     */
    String class_id,class_name, classId;
    String sec_id,sec_name,secId;
    String teacherID,techerName,techId;
    RequestQueue requestQueue;

    /**
     * Each endpoint returns a JSON object read by one get method: classes under "classes",
     * sections under "section", teachers under "data".
     */
    private final String ALL_CLASSES_URL = "https://school-portal.example/dteApi/?action=getClass";
    private final String ALL_SECTION_URL = "https://school-portal.example/dteApi/?action=getSection";
    private final String ALL_TEACHER_URL = "https://school-portal.example/dteApi/?action=show_teacherlist";

    /**
     * The lists exist before onCreate queues any request, so a response handler can clear and
     * refill them.
     */
    public Routine_filter() {
        classLists = new ArrayList<>();
        classListsIds = new ArrayList<>();
        secLists = new ArrayList<>();
        secListsIDs = new ArrayList<>();
        techLists = new ArrayList<>();
        techListsIds = new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_routine_filter);
        // one queue serves the three requests; it stops with the screen
        requestQueue = Volley.newRequestQueue(getApplicationContext());

        back = (ImageView) findViewById(R.id.back);
        class_list = (Spinner) findViewById(R.id.class_list);
        sec_list = (Spinner) findViewById(R.id.sec_list);
        tech_list = (Spinner) findViewById(R.id.tech_list);
        search = (Button) findViewById(R.id.search);

        TextView toolbar_txt = (TextView)findViewById(R.id.toolbar_txt);
        toolbar_txt.setText("Filter Routine");

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The three requests run concurrently and nothing here waits for them, so the listeners
        // below are attached before any spinner has an adapter.
        getAllClasses();
        getAllSection();
        getAllTeacher();

        class_list.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the names list shown by the adapter, and classListsIds has
                // the same order, so picking the third class name yields the third ID.
                classId = classListsIds.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        sec_list.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // With sections A (id 5) and B (id 7) the lists are [None, A, B] and
                // ["0","5","7"]; picking A at position 1 gives secId "5", and picking None gives
                // "0".
                secId = secListsIDs.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        tech_list.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The same lookup for teachers, where choosing None yields "0".
                techId = techListsIds.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The extras carry whatever IDs are selected when the button is pressed; a spinner
                // whose request has not been answered leaves its extra null.
                Intent new_int = new Intent(getApplicationContext(), Routine.class);
                new_int.putExtra("classId",classId);
                new_int.putExtra("secId",secId);
                new_int.putExtra("techId",techId);
                startActivity(new_int);

            }
        });
    }

    private void getAllClasses(){
        StringRequest classes_stringRequest = new StringRequest(Request.Method.GET, ALL_CLASSES_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                System.out.println("URL_class: " + response);
                // Clearing first makes a repeated response replace the lists rather than append to
                // them.
                classLists.clear();
                classListsIds.clear();
                try{
                    JSONObject jsonObject1 = new JSONObject(response);
                    // Expects {"classes":[{"id":..,"name":..}, ...]}; a missing key or field
                    // throws JSONException, which ends parsing before the adapter line, so the
                    // spinner keeps its previous adapter.
                    JSONArray array = jsonObject1.getJSONArray("classes");
                    System.out.println("class_length: "+array.length());
                    for (int i=0;i<array.length();i++){
                        JSONObject data_object = array.getJSONObject(i);
                        class_id = data_object.getString("id");
                        class_name = data_object.getString("name");
                        classListsIds.add(class_id);
                        classLists.add(class_name);
                    }
                    // A fresh adapter over classLists replaces any earlier one;
                    // simple_spinner_item draws the closed spinner and the dropdown resource draws
                    // each open row.
                    ArrayAdapter<String> dataAdapter0 = new ArrayAdapter<String>(Routine_filter.this, android.R.layout.simple_spinner_item, classLists);
                    dataAdapter0.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    class_list.setAdapter(dataAdapter0);
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or server error only shows a toast, and this spinner gets no adapter.
                Toast.makeText(getApplicationContext(),error.getMessage(),Toast.LENGTH_LONG).show();
            }
        });

        requestQueue.add(classes_stringRequest);
    }

    private void getAllSection(){
        StringRequest section_stringRequest = new StringRequest(Request.Method.GET, ALL_SECTION_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                System.out.println("URL_class: " + response);
                secLists.clear();
                secListsIDs.clear();
                try{
                    JSONObject jsonObject1 = new JSONObject(response);
                    // Sections are read from the "section" array, each with "id" and "name".
                    JSONArray array = jsonObject1.getJSONArray("section");
                    System.out.println("class_length: "+array.length());
                    for (int i=0;i<array.length();i++){
                        JSONObject data_object = array.getJSONObject(i);
                        sec_id = data_object.getString("id");
                        sec_name = data_object.getString("name");

                        // A "None" entry goes in front of the first section
                        if (i==0){
                            // For an empty array this branch never runs, so the lists stay empty
                            // and carry no None entry either.
                            secListsIDs.add("0");
                            secLists.add("None");
                            secListsIDs.add(sec_id);
                            secLists.add(sec_name);
                        }
                        else {
                            secListsIDs.add(sec_id);
                            secLists.add(sec_name);
                        }
                    }
                    ArrayAdapter<String> dataAdapter0 = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_spinner_item, secLists);
                    dataAdapter0.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    sec_list.setAdapter(dataAdapter0);
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getApplicationContext(),error.getMessage(),Toast.LENGTH_LONG).show();
            }
        });

        requestQueue.add(section_stringRequest);
    }

    private void getAllTeacher(){
        StringRequest teacher_stringRequest = new StringRequest(Request.Method.GET, ALL_TEACHER_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                System.out.println("URL_class: " + response);
                techLists.clear();
                techListsIds.clear();
                try{
                    JSONObject jsonObject1 = new JSONObject(response);
                    // Teachers come from the "data" array, with the ID under "teacherID" rather
                    // than "id".
                    JSONArray array = jsonObject1.getJSONArray("data");
                    for (int i=0;i<array.length();i++){
                        JSONObject data_object = array.getJSONObject(i);
                        teacherID = data_object.getString("teacherID");
                        techerName = data_object.getString("name");

                        // A "None" entry goes in front of the first teacher
                        if (i==0){
                            // ID "0" is what techId becomes when None is chosen; an empty array
                            // adds no None entry, as with sections.
                            techListsIds.add("0");
                            techLists.add("None");
                            techListsIds.add(teacherID);
                            techLists.add(techerName);
                        }
                        else {
                            techListsIds.add(teacherID);
                            techLists.add(techerName);
                        }
                    }
                    ArrayAdapter<String> dataAdapter0 = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_spinner_item, techLists);
                    dataAdapter0.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    tech_list.setAdapter(dataAdapter0);
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getApplicationContext(),error.getMessage(),Toast.LENGTH_LONG).show();
            }
        });

        requestQueue.add(teacher_stringRequest);
    }

    @Override
    protected void onDestroy() {
        // Stopping the queue halts its dispatchers, so no further queued requests are processed
        // once the screen is gone.
        requestQueue.stop();
        super.onDestroy();
    }
}
