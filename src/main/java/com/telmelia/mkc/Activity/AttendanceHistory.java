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

/**
 * Lists the attendance records that DbHelper stores locally, one row per saved response.
 */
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
        List<String> classesList = new ArrayList<>();
        List<String> sectionList = new ArrayList<>();
        List<String> speriod = new ArrayList<>();
        List<String> subjectList = new ArrayList<>();
        List<String> createList = new ArrayList<>();
        List<String> response = db.readAllAttendanceResponse();
        for (int i = 0; i < response.size(); i++) {

            // each stored response ends with backtick-separated date, class, section, period and creation date
            String[] each_response = response.get(i).split("`");
            String ff = "";
            for (int jj = 0; jj < each_response.length - 3; jj++) {
                ff += each_response[jj];
            }
            // Fields are read from the end, so a record needs at least five backtick-separated
            // pieces or this throws ArrayIndexOutOfBoundsException. E.g. "a`b`c`d`e`f" gives date
            // b, class c, section d, period e, created f.
            String date = each_response[each_response.length - 5];
            String classesID = each_response[each_response.length - 4];
            String sectionID = each_response[each_response.length - 3];
            String periodID = each_response[each_response.length - 2];
            String slated_date = each_response[each_response.length - 1];
            classesList.add(classesID);
            sectionList.add(sectionID);
            speriod.add(periodID);
            createList.add(slated_date+"");

        }
        System.out.println("departmentList :"+sectionList.toString());
        // The four lists run parallel to response, so index i in the adapter refers to the same
        // record in each.
        AttendanceHistoryAdapter adapter = new AttendanceHistoryAdapter(classesList, sectionList, speriod, createList, response, AttendanceHistory.this);
        recyclerView.setAdapter(adapter);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(llm);
    }

}
