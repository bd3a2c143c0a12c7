/*
 * Reads one student's id, photo file name, name, roll and phone from the launching intent's
 * extras, shows them in the header views and builds the tab pager beneath. loaddata runs the setup
 * in a fixed order: setupViewPager creates one StudentProfileFragment per tab title, with that
 * title and the student id as arguments; setupWithViewPager then builds tabs from the adapter's
 * pages; setupTabIcons finally gives each tab a text label. Tabs exist only after the pager has
 * its adapter, so this order cannot be swapped.
 */
package com.telmelia.mkc.Activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.telmelia.mkc.Adapter.ViewPagerAdapter;
import com.telmelia.mkc.Fragment.StudentProfileFragment;
import com.telmelia.mkc.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one student's header (photo, name, roll, phone) above three tabbed pages, one page per
 * entry of tabTitles.
 */
public class StudentProfile extends AppCompatActivity  {
    ImageView back;
    private final List<Fragment> mFragmentList = new ArrayList<>();
    TextView toolbar_txt,student_name2,roll_no,phone;
    String student_name,student_pic,student_roll,student_phone,studentID;
    private ViewPagerAdapter adapter;
    ViewPager viewPager;
    TabLayout tabLayout;
    ImageView student_image;
    private String[] tabTitles = new String[]{"Personal", "Address", "Parents"};
    /**
     * Only its length is read, in setupTabIcons, so it must keep as many entries as tabTitles.
     */
    private int[] tabIcons = {
            R.drawable.sat,
            R.drawable.sun,

            R.drawable.mon
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_profile);

        back=findViewById(R.id.back);
        toolbar_txt=findViewById(R.id.toolbar_txt);

        toolbar_txt.setText("Student Profile");


        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });

        // Throws if the intent was started without extras; a missing key just leaves the field
        // null.
        studentID = getIntent().getExtras().getString("studentID");
        student_pic = getIntent().getExtras().getString("student_pic");
        student_name = getIntent().getExtras().getString("student_name");
        student_roll = getIntent().getExtras().getString("student_roll");
        student_phone = getIntent().getExtras().getString("student_phone");

        student_image=findViewById(R.id.student_image);
        student_name2=findViewById(R.id.student_name);
        roll_no=findViewById(R.id.roll_no);
        phone=findViewById(R.id.phone);
        tabLayout = (TabLayout) findViewById(R.id.sliding_tabs);
        viewPager = (ViewPager) findViewById(R.id.viewpager);

        // Fetched as a bitmap from a fixed image folder, with student_pic as the file name; Glide
        // ties the load to this activity's lifecycle.
        Glide.with(StudentProfile.this)
                .asBitmap()
                .load("https://files.campus.example/uploads/images/" + student_pic)
                .into(student_image );

        student_name2.setText(student_name);
        roll_no.setText("Roll: "+student_roll);
        phone.setText("Phone: "+student_phone);
        loaddata();

    }
    private void loaddata() {
        for (int i = 0; i < tabTitles.length; i++) {
            mFragmentList.add(new StudentProfileFragment());
        }
        setupViewPager(viewPager);
        tabLayout.setupWithViewPager(viewPager);
        setupTabIcons();
    }
    private void setupTabIcons() {
        for (int i = 0; i < tabIcons.length; i++) {
            // The cast below needs custom_tab's root to be a TextView.
            View view = LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
            ((TextView) view).setText(tabTitles[i]);
            // getTabAt returns null past the last tab, so one tab per title must already exist.
            tabLayout.getTabAt(i).setCustomView(view);
        }
    }

    private void setupViewPager(ViewPager viewPager) {
        adapter = new ViewPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);

        for (int i = 0; i < tabTitles.length; i++) {
            Bundle b = new Bundle();
            // The title under "id" is the only argument that differs between the three pages.
            b.putString("id", tabTitles[i]);
            b.putString("studentID", studentID);
            // set Fragmentclass Arguments
            StudentProfileFragment fragobj = new StudentProfileFragment();
            fragobj.setArguments(b);
            // Index i keeps the page order in step with the tab order.
            adapter.addFragment(fragobj, tabTitles[i], i);
        }
        viewPager.setAdapter(adapter);
        adapter.notifyDataSetChanged();


        viewPager.setAdapter(adapter);




    }
}
