/*
 * Lets a teacher enter one student's marks for one subject, split into the subject's parts.
 * onCreate reads the student and class identifiers from the intent extras and requests the
 * subject's parts from the server. Each part in the reply becomes a numeric field in
 * add_mark_layout, with its id taken from a fixed base. The button reads those fields back by the
 * same ids, sums them and posts everything to MARKS_ENTRY_URL. The server's "data" value picks the
 * toast, and the screen closes on any reply that parses.
 */
package com.telmelia.mkc.Activity;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.telmelia.mkc.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddStudentMarkActivity extends AppCompatActivity {

    ImageView back;
    /**
     * Part names in reply order. The size of this list is how many fields the button reads back,
     * and index i belongs to the field with id base+(i+1).
     */
    private List<String> subject_part_list = new ArrayList<>();
    /**
     * Raw text of each field, refilled on every press and sent comma-joined as part_marks.
     */
    private List<String> subject_part_marks_list = new ArrayList<>();
    LinearLayout add_mark_layout;
    String studentID,studentRoll,classesID,sectionID,departmentID,groupID,subjectID,SUBJECT_PART_URL;
    Button btn_addMark;
    EditText edittxt;
    String MARKS_ENTRY_URL = "https://school-portal.example/ubcApi/marksentry.php";
    /**
     * Sum of the part marks, reset on every press. For example, fields holding 12 and 30 give 42.
     */
    int total_mark;
    RequestQueue sendrequestQ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_student_mark);
        // one queue serves every request of this screen; it stops with the screen
        sendrequestQ = Volley.newRequestQueue(this);

        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        add_mark_layout = findViewById(R.id.add_mark_layout);
        // The intent must carry extras, or getExtras() returns null and this line throws. Every
        // key read here is later sent to the server.
        studentID = getIntent().getExtras().getString("studentID");
        studentRoll = getIntent().getExtras().getString("studentRoll");
        classesID = getIntent().getExtras().getString("classesID");
        sectionID = getIntent().getExtras().getString("sectionID");
        departmentID = getIntent().getExtras().getString("departmentID");
        groupID = getIntent().getExtras().getString("groupID");
        subjectID = getIntent().getExtras().getString("subjectID");

        // The identifiers are concatenated into the query string as they are, without encoding.
        SUBJECT_PART_URL = "https://school-portal.example/ubcApi/?action=getsubject_part_assign&classId="
                +classesID+"&subid="+subjectID+
                "&secid="+sectionID+"&depertsid="+departmentID;

        // The request is asynchronous, so fields appear only when the reply arrives. A press
        // before that loops zero times and posts a total of 0 with an empty part_marks.
        getSubjectPart();
        btn_addMark  = findViewById(R.id.btn_addMark);
        btn_addMark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resetting first means a press after an earlier rejected one neither adds to the
                // old sum nor appends to the old list.
                total_mark = 0;
                subject_part_marks_list.clear();
                for (int i=0; i < subject_part_list.size(); i++) {
                    // mark fields were created with ids counting up from this base
                    EditText edittxt =   findViewById(2131296424+(i+1));
                    String mark_val = edittxt.getText().toString();
                    subject_part_marks_list.add(mark_val);
                    // An empty field stops the press with a message, and nothing is posted.
                    try {
                        total_mark+=Integer.parseInt(mark_val);
                    } catch (NumberFormatException e) {
                        Toast.makeText(AddStudentMarkActivity.this, "Please enter all marks", Toast.LENGTH_SHORT).show();
                        // Leaving here keeps the fields read so far in subject_part_marks_list,
                        // but the next press clears them.
                        return;
                    }
                    System.out.println("mark_val-"+i+" :"+mark_val);
                }
                // Reached only when every field parsed as an int.
                sendMarkEntryRequest();
            }
        });

    }

    /**
     * getParams runs when Volley builds the request body, so it reads the field values as they are
     * at send time.
     */
    private void sendMarkEntryRequest() {
        StringRequest str = new StringRequest(Request.Method.POST, MARKS_ENTRY_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                System.out.println("MARKS_SERVER_RESPONSE  :" + response);
                try {
                    JSONObject responseObj = new JSONObject(response);
                    // A reply without "data", or one that is not JSON, throws here. The catch only
                    // logs it, so the screen stays open with no message.
                    String rdata = responseObj.getString("data");
                    // All three outcomes close the screen. Only the toast tells success, duplicate
                    // entry and failure apart.
                    if (rdata.equals("success")) {
                        Toast.makeText(AddStudentMarkActivity.this, "Marks Entry Successfully", Toast.LENGTH_SHORT).show();
                        finish();
                    }else if (rdata.equals("mark_entered")) {
                        Toast.makeText(AddStudentMarkActivity.this, "Marks already Entered", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                    else {
                        Toast.makeText(AddStudentMarkActivity.this, "Marks Entry Failed!!", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP errors are only logged. The screen stays open and the teacher
                // can press again.
                System.out.println("SERVER error " + error.getMessage());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> param = new HashMap<String, String>();               // Post params to server
                param.put("studentID", studentID);
                param.put("studentRoll", studentRoll);
                param.put("classesID", classesID);
                param.put("sectionID", sectionID);
                param.put("departmentID", departmentID);
                param.put("groupID", groupID);
                param.put("subjectID", subjectID);
                param.put("total_mark", total_mark+"");
                // Joined in field order, for example "12,30". The server can match each mark to
                // the part at the same position.
                param.put("part_marks", TextUtils.join(",", subject_part_marks_list));
                return param;
            }

        };

        sendrequestQ.add(str);
    }

    /**
     * For each entry of "subject_part", records the name and adds a numeric EditText with the name
     * as its hint.
     */
    private void getSubjectPart() {
        StringRequest str = new StringRequest(Request.Method.GET, SUBJECT_PART_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                System.out.println("URL_student...: " + response);
                try {

                    JSONObject student = new JSONObject(response);
                    JSONArray parts = student.getJSONArray("subject_part");
                    // Entries are appended without clearing first. This method runs once from
                    // onCreate, so the list holds a single reply.
                    for (int i = 0; i < parts.length(); i++) {
                            JSONObject jsonObject = parts.getJSONObject(i);
                            String subject_part_name = jsonObject.getString("subject_part_name");
                            subject_part_list.add(subject_part_name);
                            EditText edittxt = new EditText(getApplicationContext());
                            edittxt.setLayoutParams(new LinearLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT));
                            edittxt.setPadding(5, 40, 5, 20);
                            edittxt.setInputType(InputType.TYPE_CLASS_NUMBER);
                            edittxt.setHint(subject_part_name);
                            // Must match the id the click loop computes: entry 0 gets base+1,
                            // entry 1 gets base+2.
                            edittxt.setId(2131296424+(i+1));
                            add_mark_layout.addView(edittxt);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // On a malformed entry, the parser's message is shown and the fields added
                    // before that entry stay on screen.
                    Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_LONG).show();
            }
        });

        sendrequestQ.add(str);
    }

    @Override
    protected void onDestroy() {
        // Stopping the queue halts its dispatchers, so pending requests are not processed after
        // the screen is gone.
        sendrequestQ.stop();
        super.onDestroy();
    }
}
