package com.telmelia.mkc.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.telmelia.mkc.R;
import com.telmelia.mkc.StartApp;
import com.telmelia.mkc.StubApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChooseInstitutionTest {

    @Test
    public void typeDivisionAndInstitutionLeadToItsTeachers() throws Exception {
        StubApi.start();
        Activity institutes = StartApp.firstScreen();

        Activity divisions = tap(institutes, R.id.institution_view, 1, R.id.division_view);
        assertEquals("[Dhaka, Chattogram]", StartApp.texts(divisions.findViewById(R.id.division_view)).toString());

        Activity colleges = tap(divisions, R.id.division_view, 0, R.id.division_view);
        assertEquals("[Dhaka Technical School and College, Gazipur Technical School and College]",
                StartApp.texts(colleges.findViewById(R.id.division_view)).toString());

        Activity teachers = tap(colleges, R.id.division_view, 1, R.id.recyclerView);
        assertEquals("gtsc", teachers.getIntent().getStringExtra("collage_api"));
        assertEquals("[Ayesha Rahman, Lecturer, Physics, 01711000001, Karim Uddin, Assistant Professor, Accounting, 01711000002, Suman Das, Lecturer, Mathematics, 01711000003]",
                StartApp.texts(teachers.findViewById(R.id.recyclerView)).toString());
    }

    /** Taps a row of the list, starts the screen that opens and waits for rows in its list. */
    static Activity tap(Activity from, int list, int position, int nextList) throws Exception {
        ((RecyclerView) from.findViewById(list)).findViewHolderForAdapterPosition(position).itemView.performClick();
        Intent next = shadowOf(from).getNextStartedActivity();
        Activity to = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        RecyclerView rows = to.findViewById(nextList);
        StubApi.await(() -> rows.getAdapter() != null && rows.getChildCount() > 0);
        return to;
    }
}
