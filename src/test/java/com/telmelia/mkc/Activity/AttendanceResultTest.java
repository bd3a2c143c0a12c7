/*
 * Checks the attendance result screen, which takes a JSON array of student groups in its
 * "studentAttendances" extra. A student counts as present when is_checked is "YES", and anything
 * else counts as absent. The test expects the two counts, their percentages on the two progress
 * rings, and one row per student with a matching icon. The show helper starts the screen and then
 * runs its pending main-thread work before the views are read.
 */
package com.telmelia.mkc.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mikhaellopez.circularprogressbar.CircularProgressBar;
import com.telmelia.mkc.R;
import com.telmelia.mkc.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AttendanceResultTest {

    /**
     * Builds one student JSON object. The roll doubles as studentId, and every other id is fixed
     * at "1", since only name, roll and is_checked reach the screen.
     */
    static String student(String roll, String name, String checked) {
        return "{\"studentId\":\"" + roll + "\",\"periodID\":\"1\",\"classesID\":\"1\",\"department_id\":\"1\",\"teacher_id\":\"1\","
                + "\"studentName\":\"" + name + "\",\"is_checked\":\"" + checked + "\",\"studentRoll\":\"" + roll + "\",\"subjectID\":\"1\"}";
    }

    @Test
    public void showsCountsTruncatedPercentagesAndEachStudent() throws Exception {
        // Two groups with three students in total: rolls 1 and 4 are "YES" and roll 2 is "NO",
        // which gives 2 present and 1 absent.
        Activity result = show("[[" + student("1", "Rafiq Hasan", "YES") + "," + student("2", "Nusrat Jahan", "NO") + "],["
                + student("4", "Priya Saha", "YES") + "]]");

        assertEquals("2 Present", ((TextView) result.findViewById(R.id.present_txt)).getText().toString());
        assertEquals("1 Absent", ((TextView) result.findViewById(R.id.absent_txt)).getText().toString());
        // 2 of 3 is 66.67 percent and 1 of 3 is 33.33 percent. The rings must show 66 and 33, so
        // the fractions are cut off rather than rounded. Under rounding the first would be 67.
        assertEquals(66f, ((CircularProgressBar) result.findViewById(R.id.circularProgressBar)).getProgress(), 0f);
        assertEquals(33f, ((CircularProgressBar) result.findViewById(R.id.circularProgressBar2)).getProgress(), 0f);
        RecyclerView rows = result.findViewById(R.id.recyclerView);
        // Rows come out in one flat list in group order, each showing roll then name, so group
        // boundaries leave no mark.
        assertEquals("[1, Rafiq Hasan, 2, Nusrat Jahan, 4, Priya Saha]", Screens.texts(rows).toString());
        int[] icons = {R.drawable.success, R.drawable.error, R.drawable.success};
        for (int i = 0; i < icons.length; i++) {
            ImageView status = rows.getChildAt(i).findViewById(R.id.status);
            assertEquals(icons[i], shadowOf(status.getDrawable()).getCreatedFromResId());
        }

        // Back leads to the dashboard rather than simply closing the screen.
        result.findViewById(R.id.back).performClick();
        assertEquals(TeacherDashboardActivity.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anEmptyAttendanceShowsZeroPercent() throws Exception {
        // An empty array means zero students. Both rings must read 0, not the NaN that 0 divided
        // by 0 would give in float.
        Activity result = show("[]");

        assertEquals("0 Present", ((TextView) result.findViewById(R.id.present_txt)).getText().toString());
        assertEquals(0f, ((CircularProgressBar) result.findViewById(R.id.circularProgressBar)).getProgress(), 0f);
        assertEquals(0f, ((CircularProgressBar) result.findViewById(R.id.circularProgressBar2)).getProgress(), 0f);
    }

    private static Activity show(String attendance) throws Exception {
        Activity result = Screens.start(new Intent(RuntimeEnvironment.getApplication(), AttendanceResult.class)
                .putExtra("studentAttendances", attendance));
        // Runs main-thread work posted within the next four seconds, so assertions see the
        // screen's final state and not a half-updated one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        return result;
    }
}
