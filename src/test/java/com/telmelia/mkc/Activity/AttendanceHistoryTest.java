/*
 * Checks the attendance history screen against two attendances saved straight into the local
 * database. It expects each row to show subject, class and department and to carry an icon chosen
 * by the last saved argument. Tapping a row should open the result screen with the stored
 * attendance joined to its details by backticks.
 */
package com.telmelia.mkc.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telmelia.mkc.Database.DbHelper;
import com.telmelia.mkc.R;
import com.telmelia.mkc.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AttendanceHistoryTest {

    @Test
    public void showsEachSavedAttendanceWithItsSyncStateAndOpensItsResult() throws Exception {
        DbHelper db = new DbHelper(RuntimeEnvironment.getApplication());
        // Builds one group holding a single present student, using the JSON row helper from
        // AttendanceResultTest.
        String physics = "[[" + AttendanceResultTest.student("1", "Rafiq Hasan", "YES") + "]]";
        db.saveAttendanceResponse(physics, "Class XI", "1", "Science", "Physics", "16/12/2026", 0);
        // Flag 1 here and flag 0 above produce different icons below. The empty "[[]]" is a group
        // with no students.
        db.saveAttendanceResponse("[[]]", "Class XII", "4", "Science", "Higher Mathematics", "17/12/2026", 1);

        Activity history = Screens.start(AttendanceHistory.class);
        RecyclerView rows = history.findViewById(R.id.recyclerView);

        // The screen's texts are its title followed by one subject, class and department triple
        // per row, listed in the order the rows were saved.
        assertEquals("[Attendance History, Physics, Class: Class XI, Dept: Science, Higher Mathematics, Class: Class XII, Dept: Science]",
                Screens.texts(history.getWindow().getDecorView()).toString());
        // Row 0, saved with flag 0, must show the success icon. Row 1, saved with flag 1, must
        // show the error icon.
        int[] icons = {R.drawable.success, R.drawable.error};
        for (int i = 0; i < icons.length; i++) {
            ImageView status = rows.getChildAt(i).findViewById(R.id.status);
            assertEquals(icons[i], shadowOf(status.getDrawable()).getCreatedFromResId());
        }

        rows.getChildAt(0).performClick();
        Intent result = shadowOf(history).getNextStartedActivity();
        assertEquals(AttendanceResult.class.getName(), result.getComponent().getClassName());
        // The extra is the attendance JSON followed by date, subject, department, class and flag,
        // each after a backtick. This order differs from the order of the save arguments, and the
        // "1" argument does not appear at all.
        assertEquals(physics + "`16/12/2026`Physics`Science`Class XI`0", result.getStringExtra("studentAttendances"));
        // Opening that intent must count the single "YES" student as present, which shows the
        // result screen can read the joined extra.
        assertEquals("1 Present", ((TextView) Screens.start(result).findViewById(R.id.present_txt)).getText().toString());
    }
}
