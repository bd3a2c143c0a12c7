/*
 * Lets the user pick a class, a department and a section from three spinners, then opens the
 * student activity with the chosen ids. onCreate builds the three list URLs from the stored
 * college path. onCreateView binds the views, creates one request queue and starts all three loads
 * at once, and their replies can arrive in any order. Each loader fills a pair of parallel lists,
 * one with names for display and one with ids at the same indexes, and the selection listeners
 * turn a chosen position into an id. The department and section lists start with a "None" entry
 * whose id is "0"; the class list has no such entry.
 */
package com.telmelia.mkc.Fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.telmelia.mkc.Activity.student;
import com.telmelia.mkc.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StudentFilterFragment extends Fragment {

    /**
     * Each spinner shows one names list, so its positions line up with the matching ids list.
     */
    Spinner class_list, dept_List,sec_list;
    String dept_name, dept_id, class_name, class_id,sec_name,sec_id;
    /**
     * The ids last chosen; each stays null until its spinner reports a selection, and the search
     * button sends them as they are.
     */
    String deptId,classId,secId;
    /**
     * Names and ids are always added in pairs, so index i of one list belongs with index i of the
     * other.
     */
    private List<String> classLists = new ArrayList<String>();
    private List<String> classListsIds = new ArrayList<String>();

    private List<String> deptLists = new ArrayList<String>();
    private List<String> deptListsIds = new ArrayList<String>();

    private List<String> secLists = new ArrayList<String>();
    private List<String> secListsIDs = new ArrayList<String>();

    String collage_api;
    Button search;
    RequestQueue requestQueue;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences pref1 = getActivity().getSharedPreferences("teacher_details", Context.MODE_PRIVATE);
        collage_api = pref1.getString("collage_api", "No name defined");
        // These fields are declared further down, but field order has no effect; onCreate runs
        // before onCreateView, so the loaders find them set.
        ALL_CLASSES_URL = "https://cms.example/" + collage_api + "Api/?action=getClass";
        ALL_DEPARTMENT_URL = "https://cms.example/" + collage_api + "Api/?action=getDepartment";
        ALL_SECTION_URL = "https://cms.example/" + collage_api + "Api/?action=getSection";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view=inflater.inflate(R.layout.fragment_student_filter, container, false);
        class_list=(Spinner)view.findViewById(R.id.class_list);
        dept_List=(Spinner)view.findViewById(R.id.dept_list);
        sec_list=(Spinner)view.findViewById(R.id.sec_list);
        search=(Button)view.findViewById(R.id.search);
        // one queue serves the three loaders; it stops with the view
        requestQueue = Volley.newRequestQueue(getContext());

        // The three requests run at the same time; each reply touches only its own lists and
        // spinner, so the order in which they arrive does not matter.
        getAllClasses();
        getAllDepartment();
        getAllSection();

        class_list.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Once an adapter is set, the spinner reports its first item, so classId holds the
                // first class even if the user never touches the spinner.
                classId = classListsIds.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        dept_List.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 here is the "None" entry, which gives deptId the value "0".
                deptId = deptListsIds.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        sec_list.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is "None", which gives secId the value "0".
                secId = secListsIDs.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the extras under the keys "classId", "departmentId" and "sectionID"; any
                // spinner that has not loaded yet passes null.
                Intent i=new Intent(getContext(), student.class);
                i.putExtra("classId", classId);
                i.putExtra("departmentId", deptId);
                i.putExtra("sectionID", secId);
                startActivity(i);

            }
        });

        return view;
    }

    /**
     * Set in onCreate from the stored college path and read by the three loaders.
     */
    private String ALL_DEPARTMENT_URL,ALL_CLASSES_URL,ALL_SECTION_URL;

    private void getAllClasses() {
               StringRequest classStringRequest = new StringRequest(Request.Method.GET, ALL_CLASSES_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        System.out.println("URL_class: " + response);
                        // Clearing before the parse means a reload replaces the lists instead of
                        // adding to them.
                        classLists.clear();
                        classListsIds.clear();
                        JSONObject j = null;
                        try {
                            j = new JSONObject(response);
                            JSONArray jsonArray = j.getJSONArray("classes");
                            System.out.println("class_length: " + jsonArray.length());

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);

                                // Every entry needs both "id" and "name"; if one is missing, the
                                // loop stops and the spinner's adapter is not replaced.
                                class_id = jsonObject.getString("id");
                                class_name = jsonObject.getString("name");
                                classListsIds.add(class_id);
                                classLists.add(class_name);
                            }
                            // The adapter wraps classLists, so a spinner position indexes
                            // classListsIds directly.
                            ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, classLists );
                            adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            class_list.setAdapter(adapter1);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getContext(), error.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
        );
        classStringRequest.setTag(this);
        requestQueue.add(classStringRequest);



    }

    private void getAllDepartment() {

        StringRequest departmentStringRequest = new StringRequest(Request.Method.GET, ALL_DEPARTMENT_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // This shares the "URL_class" log label with the other two loaders, so log
                        // lines alone do not show which request answered.
                        System.out.println("URL_class: " + response);
                        deptLists.clear();
                        deptListsIds.clear();
                        JSONObject j = null;
                        try {
                            j = new JSONObject(response);
                            JSONArray jsonArray = j.getJSONArray("department");
                            System.out.println("class_length: " + jsonArray.length());

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);

                                dept_id = jsonObject.getString("id");
                                dept_name = jsonObject.getString("name");

                                // The "None"/"0" pair is added only when the first entry is read,
                                // so an empty array leaves the list empty. Example: departments
                                // with ids "4" and "9" give ids ["0","4","9"].
                                if (i==0){
                                    deptListsIds.add("0");
                                    deptLists.add("None");

                                    deptListsIds.add(dept_id);
                                    deptLists.add(dept_name);
                                }
                                else {
                                    deptListsIds.add(dept_id);
                                    deptLists.add(dept_name);
                                }

                            }
                            // With "None" at position 0, every department name sits one position
                            // after its place in the JSON array.
                            ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, deptLists );
                            adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            dept_List.setAdapter(adapter2);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getContext(), error.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
        );
        departmentStringRequest.setTag(this);
        requestQueue.add(departmentStringRequest);
    }

    private void getAllSection() {
        StringRequest sectionStringRequest = new StringRequest(Request.Method.GET, ALL_SECTION_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                System.out.println("URL_class: " + response);
                // Both section lists are emptied first, so a repeated reply does not duplicate
                // entries.
                secLists.clear();
                secListsIDs.clear();
                JSONObject j = null;
                try {
                    j = new JSONObject(response);
                    JSONArray jsonArray = j.getJSONArray("section");
                    System.out.println("class_length: " + jsonArray.length());

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        sec_id = jsonObject.getString("id");
                        sec_name = jsonObject.getString("name");
                        // Works the same way as the department list. Example: sections {"7","A"}
                        // and {"8","B"} give ids ["0","7","8"] and names ["None","A","B"].
                        if (i==0) {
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
                    // The spinner gets a new adapter on every reply, backed by the lists just
                    // rebuilt.
                    ArrayAdapter<String> adapter3 = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, secLists );
                    adapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    sec_list.setAdapter(adapter3);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request only shows a toast, so that spinner stays empty and its id
                // stays null.
                Toast.makeText(getContext(), error.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
        sectionStringRequest.setTag(this);
        requestQueue.add(sectionStringRequest);
    }

    /** Requests still out would answer into a view that is gone, so they are cancelled with it. */
    @Override
    public void onDestroyView() {
        // All three loaders tag their requests with this fragment, so a single cancelAll covers
        // every request still running.
        requestQueue.cancelAll(this);
        requestQueue.stop();
        super.onDestroyView();
    }
}
