/*
 * Shows the activity_student_list2 layout, with no data or handlers attached.
 */
package com.telmelia.mkc.Activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.telmelia.mkc.R;

public class DemoStudentListActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_list2);
    }
}
