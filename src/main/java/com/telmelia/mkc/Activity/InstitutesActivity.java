/*
 * Shows a fixed two-column grid of institution labels and opens DivisionList for the labels that
 * map to an institute type id. onCreate binds InstitutionListViewAdapter to the grid and registers
 * this activity as its click listener. onItemClick then maps the tapped label to an id sent as the
 * "instituteTypeID" extra.
 */
package com.telmelia.mkc.Activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telmelia.mkc.Adapter.InstitutionListViewAdapter;
import com.telmelia.mkc.R;
import com.telmelia.mkc.others.GridSpacingItemDecoration;

public class InstitutesActivity extends AppCompatActivity implements InstitutionListViewAdapter.ItemClickListener {
    RecyclerView institution_view;
    InstitutionListViewAdapter institutionListViewAdapter;
    /**
     * The array order is the grid order; onItemClick matches these labels by exact string.
     */
    private String[] institutionsList = {"DTE","TSC","POLY","EC","TTTC","RDO"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_institutes2);
        institution_view = (RecyclerView) findViewById(R.id.institution_view);

        institutionListViewAdapter = new InstitutionListViewAdapter(this,institutionsList);
        GridLayoutManager grid = new GridLayoutManager(this, 2);
        institution_view.setLayoutManager(grid);
        // The first argument matches the grid's span of 2; the 15dp spacing is converted to pixels
        // first.
        institution_view.addItemDecoration(new GridSpacingItemDecoration(2, dpToPx(15), true));
        institution_view.setItemAnimator(new DefaultItemAnimator());

        institutionListViewAdapter.setClickListener(this);
        institution_view.setAdapter(institutionListViewAdapter);
        // Freezing stops further layout passes and scrolling once the grid is set up.
        institution_view.setLayoutFrozen(true);
    }

    @Override
    public void onItemClick(View view, int position) {
        String val = institutionListViewAdapter.getItem(position);
        Intent myIntent = new Intent(InstitutesActivity.this, DivisionList.class);
        // Only "TSC" maps to "1" and "POLY" to "2" and starts DivisionList; the other four labels
        // start nothing, yet the transition override below still runs.
        switch (val) {
            case "TSC":
                myIntent.putExtra("instituteTypeID", "1");
                startActivity(myIntent);
                break;
            case "POLY":
                myIntent.putExtra("instituteTypeID", "2");
                startActivity(myIntent);
                break;
        }
        overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_right);
    }

    private int dpToPx(int dp) {
        Resources r = getResources();
        // Rounded to the nearest pixel, so 15dp at a density of 2.0 gives 30px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }
}
