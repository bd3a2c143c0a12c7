/*
 * Lists attendance records stored on the device. Every saved response string is read from DbHelper
 * and split on backticks. Its last four fields become four index-aligned lists, which go to
 * AttendanceHistoryAdapter together with the raw strings. Entry i of each list comes from the same
 * stored record.
 */
package com.telmelia.mkc.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telmelia.mkc.Adapter.AttendanceHistoryAdapter;
import com.telmelia.mkc.Database.DbHelper;
import com.telmelia.mkc.R;

import java.util.ArrayList;
import java.util.List;

public class AttendanceHistory extends AppCompatActivity {
    RecyclerView recyclerView;
    private String username,photo,classesID,sectionID,year,shift,speriod,create_date,parentID,roll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_history);
        TextView toolbar_txt  =  findViewById(R.id.toolbar_txt);
        toolbar_txt.setText("Attendance History");
        ImageView back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        recyclerView = findViewById(R.id.recyclerView);

        showHistory();
    }

    private void showHistory() {
        DbHelper db = new DbHelper(this);
        List<String> subjectList = new ArrayList<>();
        List<String> departmentList = new ArrayList<>();
        List<String> classList = new ArrayList<>();
        List<String> syncList = new ArrayList<>();
        // An empty store gives empty lists, and the screen shows an empty list.
        List<String> response = db.readAllAttendanceResponse();
        for (int i = 0; i < response.size(); i++) {

            // each stored response ends with backtick-separated date, subject, department, class and sync status
            String[] each_response = response.get(i).split("`");
            // Fields are read from the end, so a record needs at least five backtick-separated
            // pieces or this throws ArrayIndexOutOfBoundsException. E.g. "a`b`c`d`e`f" gives date
            // b, subject c, department d, class e, sync status f.
            String date = each_response[each_response.length - 5];
            String subject = each_response[each_response.length - 4];
            String department = each_response[each_response.length - 3];
            String clas = each_response[each_response.length - 2];
            String sync = each_response[each_response.length - 1];
            subjectList.add(subject);
            departmentList.add(department);
            classList.add(clas);
            syncList.add(sync);

        }
        System.out.println("departmentList :"+departmentList.toString());
        // All five lists have the same length and order, one entry per stored record.
        AttendanceHistoryAdapter adapter = new AttendanceHistoryAdapter(subjectList, departmentList, classList, syncList, response, AttendanceHistory.this);
        recyclerView.setAdapter(adapter);
        // RecyclerView lays out rows only once both the adapter and the layout manager are set.
        LinearLayoutManager llm = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(llm);
    }

}
