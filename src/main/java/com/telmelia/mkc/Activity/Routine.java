/*
 * Shows a week's routine as seven swipeable tabs, Saturday through Friday. Each tab is a
 * BlankFragment whose "id" argument holds the day name. The "user_role" value in "teacher_details"
 * decides two things. Admins get a filter button that opens Routine_filter, and only for admins
 * are the "classId", "secId" and "techId" intent extras passed on to each day's fragment. Back
 * opens TeacherDashboardActivity and closes this screen.
 */
package com.telmelia.mkc.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.telmelia.mkc.Adapter.ViewPagerAdapter;
import com.telmelia.mkc.Fragment.BlankFragment;
import com.telmelia.mkc.R;

import java.util.ArrayList;
import java.util.List;

public class Routine extends AppCompatActivity {
    ImageView back, filter_routine;
    SharedPreferences prefs;
    String user_role, classId, secId, techId;
    private final List<Fragment> mFragmentList = new ArrayList<>();
    /**
     * Matched to tabIcons by index; both hold seven entries, so tab i gets icon i.
     */
    private String[] routineDays = {"SATURDAY", "SUNDAY", "MONDAY", "TUESDAY", "WEDNESDAY", "THURSDAY", "FRIDAY"};
    private int[] tabIcons = {
            R.drawable.sat,
            R.drawable.sun,
            R.drawable.mon,
            R.drawable.tue,
            R.drawable.wed,
            R.drawable.thu,
            R.drawable.fri
    };
    private ViewPagerAdapter adapter;
    ViewPager viewPager;
    TabLayout tabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_routine);

        prefs = getSharedPreferences("teacher_details", MODE_PRIVATE);

        // A missing role falls back to a non-admin value, which hides the filter button.
        user_role = prefs.getString("user_role", "No name defined");

        back = findViewById(R.id.back);
        filter_routine = findViewById(R.id.filter_routine);
        tabLayout = (TabLayout) findViewById(R.id.sliding_tabs);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts a fresh dashboard rather than returning to the screen below this one.
                Intent intent = new Intent(Routine.this, TeacherDashboardActivity.class);
                startActivity(intent);
                finish();
            }
        });

        if (user_role.equals("admin")) {
            filter_routine.setVisibility(View.VISIBLE);

            filter_routine.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(Routine.this, Routine_filter.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_right);
                }
            });

        } else {
            filter_routine.setVisibility(View.GONE);
        }

        // Extras are read for every role, so the intent must carry them; for non-admins the three
        // values are read but never passed on.
        classId = getIntent().getExtras().getString("classId");
        secId = getIntent().getExtras().getString("secId");
        techId = getIntent().getExtras().getString("techId");
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        loaddata();


    }

    private void loaddata() {
        for (int i = 0; i < routineDays.length; i++) {
            mFragmentList.add(new BlankFragment());
        }
        // The order matters: setupWithViewPager builds the tabs from the adapter's pages, and the
        // icons can only be set once those tabs exist.
        setupViewPager(viewPager);
        tabLayout.setupWithViewPager(viewPager);
        setupTabIcons();
    }

    private void setupTabIcons() {
        for (int i = 0; i < tabIcons.length; i++) {
            TextView tabOne = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
            tabOne.setCompoundDrawablesWithIntrinsicBounds(0, tabIcons[i], 0, 0);
            // getTabAt(i) relies on one tab per day; seven icons and seven pages keep i in range.
            tabLayout.getTabAt(i).setCustomView(tabOne);
        }
    }

    private void setupViewPager(ViewPager viewPager) {
        adapter = new ViewPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        for (int i = 0; i < routineDays.length; i++) {
            Bundle bundle = new Bundle();
            bundle.putString("id", routineDays[i]);
            // Non-admin fragments get only the day, so the fragment has to work without the three
            // ids.
            if (user_role.equals("admin")) {
                bundle.putString("classId",classId);
                bundle.putString("secId",secId);
                bundle.putString("techId",techId);
            }
            BlankFragment blankFragment = new BlankFragment();
            blankFragment.setArguments(bundle);
            // The day name serves both as the "id" argument and as the tab title, and i gives the
            // page position.
            adapter.addFragment(blankFragment, routineDays[i],i);
        }

        viewPager.setAdapter(adapter);
       adapter.notifyDataSetChanged();
        viewPager.setAdapter(adapter);
    }
}
