/*
 * Shows the outcome of one attendance session. The "studentAttendances" extra is a JSON array of
 * arrays of student objects. Each object becomes a StudentAttendanceClass row in the list and is
 * counted as present or absent. After that, the two circular bars animate to the present and
 * absent percentages. setAttendanceStudents must run before the percentage lines because it fills
 * the counts. The back icon opens TeacherDashboardActivity and closes this screen.
 */
package com.telmelia.mkc.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mikhaellopez.circularprogressbar.CircularProgressBar;
import com.telmelia.mkc.Adapter.AttendanceResultAdapter;
import com.telmelia.mkc.ModelClass.StudentAttendanceClass;
import com.telmelia.mkc.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AttendanceResult extends AppCompatActivity {
    private List<StudentAttendanceClass> studentAttendance = new ArrayList<>();
    RecyclerView recyclerView;
    /**
     * all always equals present + absent, because each parsed student raises exactly one of them.
     */
    int present,absent,all;
    JSONArray json_arr_total;
    private TextView present_txt,absent_txt;
    ImageView backtodashboard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_result);
        CircularProgressBar circularProgressBar = (CircularProgressBar)findViewById(R.id.circularProgressBar);
        CircularProgressBar circularProgressBar2 = (CircularProgressBar)findViewById(R.id.circularProgressBar2);
        present_txt = findViewById(R.id.present_txt);
        absent_txt = findViewById(R.id.absent_txt);
        recyclerView = findViewById(R.id.recyclerView);

        // Fills the counts used below, so it has to come before the percentages.
        setAttendanceStudents();

        backtodashboard = findViewById(R.id.back);
        backtodashboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AttendanceResult.this, TeacherDashboardActivity.class);
                startActivity(intent);
                // Finishing keeps this screen from reappearing when the user presses back from the
                // dashboard.
                finish();
            }
        });

        // Integer division truncates. For 7 present out of 9, the bars get 700/9 = 77 and 200/9 =
        // 22, which sum to 99. With no students, both are 0 instead of dividing by zero.
        int percent1 = all == 0 ? 0 : (present*100)/all;
        int percent2 = all == 0 ? 0 : (absent*100)/all;
        System.out.println("percent1 ;"+percent1);
        System.out.println("percent2 ;"+percent2);
        // The bar animates over 3000 ms.
        circularProgressBar.setProgressWithAnimation(percent1, (long) 3000);
        circularProgressBar2.setProgressWithAnimation(percent2, (long) 3000);

        present_txt.setText(present+" Present");
        absent_txt.setText(absent+" Absent");
    }

    private void setAttendanceStudents() {
        Intent i = getIntent();
        String student_json  = i.getStringExtra("studentAttendances");
        try {
            JSONArray json_arr = new JSONArray(student_json);
            System.out.println("student_json :"+json_arr.toString());
            // The list and counters start from zero so that the counts always describe exactly the
            // rows built here.
            studentAttendance.clear();
            all = 0;
            present = 0;
            absent = 0;
            for (int j = 0; j < json_arr.length(); j++) {
                // Each outer element is itself an array, and every object in it becomes one row.
                JSONArray js_arr = json_arr.getJSONArray(j);
                for(int jj=0; jj <js_arr.length(); jj++){
                    JSONObject jsonObject = js_arr.getJSONObject(jj);
                    String studentId = jsonObject.getString("studentId");
                    String periodID = jsonObject.getString("periodID");
                    String classesID = jsonObject.getString("classesID");
                    String department_id = jsonObject.getString("department_id");
                    String teacher_id = jsonObject.getString("teacher_id");
                    String studentName = jsonObject.getString("studentName");
                    String is_checked = jsonObject.getString("is_checked");
                    String studentRoll = jsonObject.getString("studentRoll");
                    String subjectID = jsonObject.getString("subjectID");
                    // Only the exact, case-sensitive "YES" counts as present. "yes", "NO" or
                    // anything else counts as absent.
                    if(is_checked.equals("YES")){
                        present++;
                    }else {
                        absent++;
                    }
                    all++;
                    StudentAttendanceClass as = new StudentAttendanceClass(studentId, periodID, classesID, department_id, teacher_id, studentName, is_checked, studentRoll, subjectID);
                    studentAttendance.add(as);
                }
                System.out.println("prsent_"+j+" :"+present);
            }
            AttendanceResultAdapter adapter = new AttendanceResultAdapter(this, studentAttendance);
            recyclerView.setAdapter(adapter);
            LinearLayoutManager llm = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(llm);
            System.out.println("total_students: "+studentAttendance.size());
        } catch (JSONException e) {
            // On a parse failure, the counts keep the students read so far, but no adapter is set.
            // The bars then reflect that partial count over an empty list.
            e.printStackTrace();
        }
    }

}
