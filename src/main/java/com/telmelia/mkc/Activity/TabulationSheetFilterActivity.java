/*
 * Lets the user pick an exam, class, department, section and subject from five spinners filled
 * from a web API, then opens TabulationSheetActivity with the chosen ids as Intent extras. Exams
 * and classes load once in onCreate. Picking a class requests its departments, and picking a
 * department requests that class's sections and subjects, so each choice refreshes the spinners
 * below it. Every spinner is backed by a label list and an id list kept at the same indexes, and
 * its listener turns the selected position into an id held in a field. Each loader puts a "None"
 * row with id "0" first when the reply has any rows, and the department, section and subject
 * loaders cancel their own earlier request before sending a new one.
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

/**
 * Holds the selected ids in plain String fields that start null and are set by the spinner
 * listeners or reset to "0" by the loaders; the search button reads whatever they hold at click
 * time.
 */
public class TabulationSheetFilterActivity extends AppCompatActivity {

    ImageView back;
    /**
     * Spinners in cascade order: exam and class are independent roots, department depends on
     * class, and section and subject both depend on class and department.
     */
    Spinner exam_list, class_list,dept_list,sec_list, sub_list;
    Button search;
    /**
     * Each endpoint is a query string that already holds an action parameter, so the loaders
     * append further parameters with "&" rather than "?".
     */
    private final String ALL_EXAM_URL = "https://school-portal.example/api/?action=getExam";
    private final String ALL_CLASSES_URL = "https://school-portal.example/api/?action=getClass";
    private final String GET_DEPARTMENT_URL = "https://school-portal.example/api/?action=getclassDepartment";
    private final String GET_SECTION_URL = "https://school-portal.example/api/?action=getclassSection";
    private final String GET_SUBJECT_URL = "https://school-portal.example/api/?action=getclassSubject";
    /**
     * Scratch values overwritten for each parsed row, so after a load they hold the last row's id
     * and name.
     */
    String exam_id, exam_name;
    /**
     * Id of the selected exam; null until the exam spinner first reports a selection, then "0" for
     * the None row or an examID from the server.
     */
    String examId;
    /**
     * Labels shown by the exam spinner; examListsIds holds the matching id at the same index, so
     * the two lists are always added to and cleared together.
     */
    private List<String> examLists = new ArrayList<>();
    private List<String> examListsIds = new ArrayList<>();
    String class_id,class_name;
    String classId;
    private List<String> classLists = new ArrayList<>();
    private List<String> classListsIds = new ArrayList<>();
    /**
     * Selected department id, read by the department listener's section and subject requests;
     * getDepartment sets it to "0" on every reply it receives.
     */
    String deptId; String dept_id,dept_name;
    private List<String> departmentLists = new ArrayList<>();
    private List<String> departmentListsIds = new ArrayList<>();
    String secId; String sec_id,sec_name;
    private List<String> secLists = new ArrayList<>();
    private List<String> secListsIDs = new ArrayList<>();
    String subId; String sub_id,sub_name;
    private List<String> subLists = new ArrayList<>();
    private List<String> subListsIDs = new ArrayList<>();
    /**
     * Shared by all loaders; the cascaded loaders rely on it to cancel their own earlier requests
     * by tag.
     */
    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tabulation_sheet_filter);
        // one queue serves every request of this screen; it stops with the screen
        requestQueue = Volley.newRequestQueue(getApplicationContext());

        back = findViewById(R.id.back);
        exam_list = findViewById(R.id.exam_list);
        class_list = findViewById(R.id.class_list);
        dept_list = findViewById(R.id.dept_list);
        sec_list = findViewById(R.id.sec_list);
        sub_list = findViewById(R.id.sub_list);
        search = findViewById(R.id.search);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The two root lists load in parallel; their spinners stay empty, and their id fields
        // null, until each reply arrives on the main thread.
        getAllExams();
        getAllClasses();

        exam_list.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the id list that runs parallel to the adapter's labels, so
                // position 0 gives "0" for the None row and position 1 gives the first exam from
                // the server.
                examId = examListsIds.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        class_list.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                classId = classListsIds.get(position);
                // Every class selection, the None row included, asks for departments with the
                // chosen id; the department reply then drives the section and subject spinners.
                getDepartment(classId);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        dept_list.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                deptId = departmentListsIds.get(position);
                // Sections and subjects are fetched as two independent requests for the current
                // class and department pair, and either may finish first.
                getSection(classId, deptId);
                getSubject(classId, deptId );
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        sec_list.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                secId = secListsIDs.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        sub_list.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // secId and subId keep the value set here until a later section or subject reply
                // resets them to "0".
                subId = subListsIDs.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the class, department, section and subject ids about to be sent; the exam
                // id is not part of this message.
                Toast.makeText(getApplicationContext(), "OnClickListener : " + "\nClass : " + classId +
                        "\nDept : " + deptId +
                        "\nSec : " + secId +
                        "\nSub : " + subId, Toast.LENGTH_SHORT).show();

                Intent intent = new Intent(TabulationSheetFilterActivity.this, TabulationSheetActivity.class);

                // Each extra is a String and may be null if its spinner never reported a
                // selection, for example when the exams reply has not arrived; "0" means the None
                // row or a reset by a loader.
                intent.putExtra("examId",examId);
                intent.putExtra("classId",classId);
                intent.putExtra("deptId",deptId);
                intent.putExtra("secId",secId);
                intent.putExtra("subId",subId);

                startActivity(intent);
            }
        });

    }

    /**
     * Loads the subjects for a class and department into the subject spinner. For classId "5" and
     * deptId "2" the request URL is GET_SUBJECT_URL followed by "&cid=5&did=2", with the ids
     * appended as they are.
     */
    private void getSubject(String classId, String deptId) {
        StringRequest stringRequest = new StringRequest(Request.Method.GET, GET_SUBJECT_URL + "&cid="+classId+"&did="+deptId,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        System.out.println("URL_subject: " + response);

                        // Both lists are emptied before parsing, so a failed parse leaves them
                        // empty or partly filled. The spinner keeps its previous adapter, which
                        // wraps these same list objects and is told of the change. subId is "None"
                        // until a new subject is selected.
                        subLists.clear(); // clear list
                        subListsIDs.clear(); // clear list
                        // "0" is the same id the None row carries, so a search made before the new
                        // list reports a selection sends "0" for the subject.
                        subId = "0";

                        try {
                            JSONObject obj = new JSONObject(response);
                            // getJSONArray throws JSONException when the reply has no "subjects"
                            // array, which lands in the catch with both lists already cleared.
                            JSONArray array = obj.getJSONArray("subjects");
                            System.out.println("subject_length: "+array.length());

                            // For a reply with subjects A, B and C, the loop builds labels None,
                            // A, B, C and ids "0" plus the three subjectIDs, one entry longer than
                            // the array.
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject classObj = array.getJSONObject(i);

                                // A row missing subjectID or subject throws here, leaving the
                                // earlier rows in the lists and the rest of the array unread.
                                sub_id = classObj.getString("subjectID");
                                sub_name = classObj.getString("subject");

                                // a "None" entry with id 0 goes before the first item
                                if(i==0){
                                    subListsIDs.add("0");
                                    subLists.add("None");
                                    subListsIDs.add(sub_id);
                                    subLists.add(sub_name);
                                }else{
                                    subListsIDs.add(sub_id);
                                    subLists.add(sub_name);
                                }
                            }

                            // An empty "subjects" array gives empty lists with no "None" row. The
                            // spinner then has no selection, and subId stays "0".
                            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(TabulationSheetFilterActivity.this, android.R.layout.simple_spinner_item, subLists);
                            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            // A fresh adapter is set on every successful reply, and it wraps the
                            // same subLists object that the next reply clears in place.
                            sub_list.setAdapter(dataAdapter);

                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Before any successful reply there is no adapter, so the null check
                            // skips the call and the subject spinner stays empty.
                            if (sub_list.getAdapter() != null) ((ArrayAdapter<?>) sub_list.getAdapter()).notifyDataSetChanged();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network or server error leaves the lists, the adapter and subId as
                        // they were before this request.
                        Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_LONG).show();
                    }
                });

        // A newer choice's request replaces one still on its way, so a late answer can't
        // overwrite the list.
        stringRequest.setTag(GET_SUBJECT_URL);
        // Cancelling comes before add so the new request is not caught by it. Volley matches tags
        // by reference, which holds here because the same URL constant is used as the tag every
        // time.
        requestQueue.cancelAll(GET_SUBJECT_URL);
        requestQueue.add(stringRequest);
    }

    /**
     * Loads the sections for a class and department pair in the same way as getSubject, but reads
     * "sections" rows with sectionID and section keys.
     */
    private void getSection(String classId, String deptId) {
        StringRequest stringRequest = new StringRequest(Request.Method.GET, GET_SECTION_URL + "&cid="+classId+"&did="+deptId,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        System.out.println("URL_section: " + response);

                        // An empty "sections" array leaves both lists empty and nothing selected,
                        // so secId is "None" here.
                        secLists.clear(); // clear list
                        secListsIDs.clear(); // clear list
                        // secId becomes "0", the None row's id, as soon as any reply arrives, even
                        // one that then fails to parse.
                        secId = "0";

                        try {
                            JSONObject obj = new JSONObject(response);
                            JSONArray array = obj.getJSONArray("sections");
                            System.out.println("section_length: "+array.length());

                            for (int i = 0; i < array.length(); i++) {
                                JSONObject classObj = array.getJSONObject(i);

                                sec_id = classObj.getString("sectionID");
                                sec_name = classObj.getString("section");

                                // a "None" entry with id 0 goes before the first item
                                if(i==0){
                                    secListsIDs.add("0");
                                    secLists.add("None");
                                    secListsIDs.add(sec_id);
                                    secLists.add(sec_name);
                                }else{
                                    secListsIDs.add(sec_id);
                                    secLists.add(sec_name);
                                }
                            }

                            // For a reply with two sections the spinner shows None plus both
                            // names, three rows in all.
                            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(TabulationSheetFilterActivity.this, android.R.layout.simple_spinner_item, secLists);
                            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            sec_list.setAdapter(dataAdapter);

                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (sec_list.getAdapter() != null) ((ArrayAdapter<?>) sec_list.getAdapter()).notifyDataSetChanged();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_LONG).show();
                    }
                });

        // A newer choice's request replaces one still on its way, so a late answer can't
        // overwrite the list.
        stringRequest.setTag(GET_SECTION_URL);
        // Only section requests carry this tag, so cancelling here leaves a subject request for
        // the same department running.
        requestQueue.cancelAll(GET_SECTION_URL);
        requestQueue.add(stringRequest);
    }

    /**
     * Loads the departments of one class into the department spinner; for class 5 it requests
     * GET_DEPARTMENT_URL followed by "&cid=5".
     */
    private void getDepartment(String classId) {
        StringRequest stringRequest = new StringRequest(Request.Method.GET, GET_DEPARTMENT_URL + "&cid="+classId,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        System.out.println("URL_department: " + response);

                        // Clearing here drops the old department entries before the listener can
                        // index them. deptId is "None" until a new department is selected.
                        departmentLists.clear(); // clear department list
                        departmentListsIds.clear(); // clear department list
                        // From here until the department listener runs, a search sends "0" as the
                        // department id.
                        deptId = "0";

                        try {
                            JSONObject obj = new JSONObject(response);
                            JSONArray array = obj.getJSONArray("departments");
                            System.out.println("department_length: "+array.length());

                            for (int i = 0; i < array.length(); i++) {
                                JSONObject classObj = array.getJSONObject(i);

                                dept_id = classObj.getString("departmentID");
                                dept_name = classObj.getString("department");

                                // a "None" entry with id 0 goes before the first item
                                if(i==0){
                                    departmentListsIds.add("0");
                                    departmentLists.add("None");
                                    departmentListsIds.add(dept_id);
                                    departmentLists.add(dept_name);
                                }else{
                                    departmentListsIds.add(dept_id);
                                    departmentLists.add(dept_name);
                                }
                            }

                            // With no departments nothing is selected, so the sections and subjects
                            // follow "None" from here.
                            if (departmentLists.isEmpty()) {
                                // classId here is this method's parameter, the class this request
                                // was made for, while deptId is the field just set to "0".
                                getSection(classId, deptId);
                                getSubject(classId, deptId);
                            }
                            // When departments exist, the spinner's own selection event starts the
                            // section and subject loads instead.
                            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(TabulationSheetFilterActivity.this, android.R.layout.simple_spinner_item, departmentLists);
                            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            dept_list.setAdapter(dataAdapter);

                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (dept_list.getAdapter() != null) ((ArrayAdapter<?>) dept_list.getAdapter()).notifyDataSetChanged();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_LONG).show();
                    }
                });

        // A newer choice's request replaces one still on its way, so a late answer can't
        // overwrite the list.
        stringRequest.setTag(GET_DEPARTMENT_URL);
        requestQueue.cancelAll(GET_DEPARTMENT_URL);
        requestQueue.add(stringRequest);
    }

    /**
     * Loads the class list once, from onCreate. Unlike the cascaded loaders it sets no tag, so
     * nothing cancels it, and it resets no selected id.
     */
    private void getAllClasses() {
        StringRequest stringRequest = new StringRequest(Request.Method.GET, ALL_CLASSES_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        System.out.println("URL_class: " + response);

                        classLists.clear(); // clear class list
                        classListsIds.clear(); // clear class list

                        try {
                            JSONObject obj = new JSONObject(response);
                            // Rows are read from "classes" with "id" and "name" keys, unlike the
                            // ID-suffixed keys of the other endpoints.
                            JSONArray array = obj.getJSONArray("classes");
                            System.out.println("class_length: "+array.length());

                            for (int i = 0; i < array.length(); i++) {
                                JSONObject classObj = array.getJSONObject(i);

                                class_id = classObj.getString("id");
                                class_name = classObj.getString("name");

                                // a "None" entry with id 0 goes before the first item
                                if(i==0){
                                    classListsIds.add("0");
                                    classLists.add("None");
                                    classListsIds.add(class_id);
                                    classLists.add(class_name);
                                }else{
                                    classListsIds.add(class_id);
                                    classLists.add(class_name);
                                }
                            }

                            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(TabulationSheetFilterActivity.this, android.R.layout.simple_spinner_item, classLists);
                            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            // Installing the class adapter is what lets the class listener run and
                            // start the department chain.
                            class_list.setAdapter(dataAdapter);

                        } catch (JSONException e) {
                            // This catch notifies no adapter; on this single load none exists yet,
                            // so a bad reply leaves the class spinner empty and classId null.
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_LONG).show();
                    }
                });

        requestQueue.add(stringRequest);
    }

    /**
     * Loads the exam list once, from onCreate; an exam choice only sets examId and starts no
     * further request.
     */
    private void getAllExams() {

        StringRequest stringRequest = new StringRequest(Request.Method.GET, ALL_EXAM_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        System.out.println("exams..: " + response);

                        examLists.clear(); // clear exam list
                        examListsIds.clear(); // clear exam list

                        try {
                            JSONObject obj = new JSONObject(response);
                            JSONArray array = obj.getJSONArray("exams");
                            System.out.println("exam_length: "+array.length());

                            for (int i = 0; i < array.length(); i++) {
                                JSONObject classObj = array.getJSONObject(i);

                                exam_id = classObj.getString("examID");
                                exam_name = classObj.getString("exam");

                                // a "None" entry with id 0 goes before the first item
                                if(i==0){
                                    examListsIds.add("0");
                                    examLists.add("None");
                                    examListsIds.add(exam_id);
                                    examLists.add(exam_name);
                                }else{
                                    examListsIds.add(exam_id);
                                    examLists.add(exam_name);
                                }
                            }

                            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(TabulationSheetFilterActivity.this, android.R.layout.simple_spinner_item, examLists);
                            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            exam_list.setAdapter(dataAdapter);

                        } catch (JSONException e) {
                            // A parse failure leaves the exam spinner empty and examId null, so a
                            // search then passes a null examId extra.
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_LONG).show();
                    }
                });

        requestQueue.add(stringRequest);
    }

    @Override
    protected void onDestroy() {
        // Stopping before super.onDestroy halts the queue's dispatcher threads, so requests still
        // waiting are not run for a finished screen.
        requestQueue.stop();
        super.onDestroy();
    }
}
