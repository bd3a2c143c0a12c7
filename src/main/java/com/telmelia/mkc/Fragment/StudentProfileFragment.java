/*
 * Shows one of three pages of a student's profile (personal, address or parents), chosen by the
 * fragment's arguments. onCreateView inflates the matching layout into root and calls one loader.
 * That loader binds the layout's text views and sends a Volley GET for the student's profile. All
 * three loaders call the same endpoint and read the first record of the "student_info" array, each
 * taking its own keys into fields and copying them to the views on the main thread. The loader
 * keeps its queue in rq and tags its request with the fragment, so onDestroyView can cancel a
 * request still in flight.
 */
package com.telmelia.mkc.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.telmelia.mkc.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StudentProfileFragment extends Fragment {

    /**
     * Holds the layout inflated for the current page. The loaders look up their views in it, so it
     * must be assigned before any of them runs.
     */
    View root;


    /**
     * Views of the personal page. They are bound only when that page is shown and stay null while
     * another page is active.
     */
    TextView student_id_txt;
    TextView course_txt;
    TextView class_name_txt;
    TextView department_txt;
    TextView roll_txt;
    TextView shift_txt;
    TextView admission_date_txt;
    TextView dob_txt;
    TextView gender_txt;
    TextView religion_txt;
    TextView blood_group_txt;
    TextView nationality_txt;
    TextView quota_txt;
    TextView email_txt;


    /**
     * Values parsed from the personal keys of the response. They persist between responses, so a
     * failed parse leaves earlier values (null on the first load) to be shown.
     */
    String st_id;
    String course;
    String class_name;
    String department;
    String roll;
    String shift;
    String admission_date;
    String dob;
    String gender;
    String religion;
    String blood_group;
    String nationality;
    String quota;
    String email;


    /**
     * Views of the address page. They are filled from the Perma* keys of the same record.
     */
    TextView house_txt;
    TextView post_office_txt;
    TextView post_code_txt;
    TextView thana_txt;
    TextView district_txt;

    String Permavill;
    String Permapost;
    String Permapcode;
    String Permathana;
    String Permadistrict;

    /**
     * Views of the parents page. The occupation views are fed from the server's
     * "father_profession" and "mother_profession" keys.
     */
    TextView father_name_txt;
    TextView father_occupation_txt;
    TextView father_phone_txt;
    TextView mother_name_txt;
    TextView mother_occupation_txt;
    TextView mother_phone_txt;

    String mother_occupation;
    String father_occupation;

    String father_name;
    String mother_name;

    String father_phone;
    String mother_phone;
    /**
     * Page name taken from the "id" argument. It selects both the layout and the loader in
     * onCreateView.
     */
    String page;



    /**
     * Student identifier from the arguments. It is appended as is to each request URL, so a
     * missing value puts the text null into the query.
     */
    String studentID;


    Bundle arguments;
    /**
     * Queue for the current view. Each loader replaces it with a fresh queue, and only one loader
     * runs per onCreateView call.
     */
    RequestQueue rq;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The fragment expects arguments carrying "id" and "studentID". Without them, getArguments
        // returns null or page.equals throws a NullPointerException.
        arguments = getArguments();

        page = arguments.getString("id");
        studentID = arguments.getString("studentID");

        // For any other page name, no layout is inflated and no request is sent. root keeps its
        // earlier value, which is null on the first call.
        if (page.equals("Personal")) {
            root = inflater.inflate(R.layout.fragment_student_profile, container, false);
            setPersonalInfo();
        } else if (page.equals("Address")) {
            root = inflater.inflate(R.layout.fragment_student_profile2, container, false);
            setAdressInfo();
        } else if (page.equals("Parents")) {
            root = inflater.inflate(R.layout.fragment_student_profile3, container, false);
            setParentsInfo();
        }

        return root;
    }

    private void setPersonalInfo() {
        // The views are looked up before the request is queued because the response listener
        // writes straight into them.
        student_id_txt = root.findViewById(R.id.student_id_txt);
        course_txt = root.findViewById(R.id.course_txt);
        class_name_txt = root.findViewById(R.id.class_name_txt);
        department_txt = root.findViewById(R.id.department_txt);
        roll_txt = root.findViewById(R.id.roll_txt);
        shift_txt = root.findViewById(R.id.shift_txt);
        admission_date_txt = root.findViewById(R.id.admission_date_txt);
        dob_txt = root.findViewById(R.id.dob_txt);
        gender_txt = root.findViewById(R.id.gender_txt);
        religion_txt = root.findViewById(R.id.religion_txt);
        blood_group_txt = root.findViewById(R.id.blood_group_txt);
        nationality_txt = root.findViewById(R.id.nationality_txt);
        quota_txt = root.findViewById(R.id.quota_txt);
        email_txt = root.findViewById(R.id.email_txt);

        String url="https://college-cms.example/ubcApi/?action=get_student_profile&studentID="+studentID;
        StringRequest stringRequest=new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                System.out.println("ggdb: "+response);

                try {
                    JSONObject jsonObject=new JSONObject(response);
                    JSONArray jsonArray=jsonObject.getJSONArray("student_info");
                    // Only the first record of "student_info" is read. An empty array or a missing
                    // key throws JSONException, which skips the remaining reads and shows the
                    // message as a toast.
                    JSONObject jsb=jsonArray.getJSONObject(0);
                    st_id=jsb.getString("studentID");
                    course=jsb.getString("course");
                    class_name=jsb.getString("class");
                    department=jsb.getString("department");
                    roll=jsb.getString("roll");
                    shift=jsb.getString("shift");
                    admission_date=jsb.getString("admission_date");
                    dob=jsb.getString("dob");
                    gender=jsb.getString("gender");
                    religion=jsb.getString("religion");
                    blood_group=jsb.getString("blood_group");
                    nationality=jsb.getString("nationality");
                    quota=jsb.getString("quota");
                    email=jsb.getString("email");

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
                }

                // These writes run even after a parse failure, so fields not reached keep their
                // previous values. For example, a response without "roll" sets st_id, course,
                // class_name and department, and leaves roll and every later field unchanged.
                student_id_txt.setText(st_id);
                course_txt.setText(course);
                class_name_txt.setText(class_name);
                department_txt.setText(department);
                roll_txt.setText(roll);
                shift_txt.setText(shift);
                admission_date_txt.setText(admission_date);
                dob_txt.setText(dob);
                gender_txt.setText(gender);
                religion_txt.setText(religion);
                blood_group_txt.setText(blood_group);
                nationality_txt.setText(nationality);
                quota_txt.setText(quota);
                email_txt.setText(email);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures and error status codes arrive here. Nothing is written to the
                // views, so they keep their layout defaults.
                Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_LONG).show();
            }
        });

        // The page's request queue, stopped with its view.
        rq= Volley.newRequestQueue(getContext());
        // The fragment itself is the tag, which lets cancelAll(this) in onDestroyView find this
        // request.
        stringRequest.setTag(this);
        rq.add(stringRequest);
    }

    private void setAdressInfo() {

        house_txt = root.findViewById(R.id.house_txt);
        post_office_txt = root.findViewById(R.id.post_office_txt);
        post_code_txt = root.findViewById(R.id.post_code_txt);
        thana_txt = root.findViewById(R.id.thana_txt);
        district_txt = root.findViewById(R.id.district_txt);


        // Same endpoint and record as the personal page; only the permanent address keys are used
        // here.
        String url="https://college-cms.example/ubcApi/?action=get_student_profile&studentID="+studentID;
        StringRequest stringRequest=new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject=new JSONObject(response);
                    JSONArray jsonArray=jsonObject.getJSONArray("student_info");
                    JSONObject jsb=jsonArray.getJSONObject(0);
                    // Keys are read in this order, so a missing key leaves its value and all later
                    // ones as they were before the views are set below.
                    Permavill=jsb.getString("Permavill");
                    Permapost=jsb.getString("Permapost");
                    Permapcode=jsb.getString("Permapcode");
                    Permathana=jsb.getString("Permathana");
                    Permadistrict=jsb.getString("Permadistrict");



                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
                }

                house_txt.setText(Permavill);
                post_office_txt.setText(Permapost);
                post_code_txt.setText(Permapcode);
                thana_txt.setText(Permathana);
                district_txt.setText(Permadistrict);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_LONG).show();
            }
        });

        rq= Volley.newRequestQueue(getContext());
        stringRequest.setTag(this);
        rq.add(stringRequest);
    }

    private void setParentsInfo() {

        father_name_txt = root.findViewById(R.id.father_name_txt);
        father_occupation_txt = root.findViewById(R.id.father_occupation_txt);
        father_phone_txt = root.findViewById(R.id.father_phone_txt);
        mother_name_txt = root.findViewById(R.id.mother_name_txt);
        mother_occupation_txt = root.findViewById(R.id.mother_occupation_txt);
        mother_phone_txt = root.findViewById(R.id.mother_phone_txt);


        String url="https://college-cms.example/ubcApi/?action=get_student_profile&studentID="+studentID;
        StringRequest stringRequest=new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject=new JSONObject(response);
                    JSONArray jsonArray=jsonObject.getJSONArray("student_info");
                    JSONObject jsb=jsonArray.getJSONObject(0);
                    father_name=jsb.getString("father_name");
                    // The server calls these fields "profession". They are stored as occupations
                    // and shown in the occupation views.
                    father_occupation=jsb.getString("father_profession");
                    father_phone=jsb.getString("father_phone");
                    mother_name=jsb.getString("mother_name");
                    mother_occupation=jsb.getString("mother_profession");
                    mother_phone=jsb.getString("mother_phone");

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
                }

                // As on the other pages, these run whether or not parsing succeeded.
                father_name_txt.setText(father_name);
                father_occupation_txt.setText(father_occupation);
                father_phone_txt.setText(father_phone);
                mother_name_txt.setText(mother_name);
                mother_occupation_txt.setText(mother_occupation);
                mother_phone_txt.setText(mother_phone);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_LONG).show();
            }
        });

        rq= Volley.newRequestQueue(getContext());
        stringRequest.setTag(this);
        rq.add(stringRequest);


    }

    /** Requests still out would answer into a view that is gone, so they are cancelled with it. */
    @Override
    public void onDestroyView() {
        // rq stays null when no loader ran, which happens when the page name matched none of the
        // three.
        if (rq != null) {
            rq.cancelAll(this);
            // Stopping ends the queue's dispatcher threads. If the view is created again, the
            // loader builds a new queue.
            rq.stop();
        }
        super.onDestroyView();
    }
}
