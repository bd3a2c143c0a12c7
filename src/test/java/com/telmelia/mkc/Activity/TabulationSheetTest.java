/*
 * Covers the tabulation sheet flow: a filter screen whose five spinners load in a chain, the sheet
 * that filter opens, and the mark entry screen the sheet opens for each student. Helpers start a
 * sheet for a section and subject and wait for its rows, press search and return the five ids from
 * the started intent, and type marks into an entry screen and return its toast. Spinner changes go
 * through choose, which settles pending answers first so that a late reply cannot undo a
 * selection. Marks entered in one test show up in the sheet when it is reopened later in that
 * test.
 */
package com.telmelia.mkc.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.telmelia.mkc.R;
import com.telmelia.mkc.Screens;
import com.telmelia.mkc.StubApi;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The tabulation sheet's filter, the sheet, and mark entry. */
@RunWith(RobolectricTestRunner.class)
public class TabulationSheetTest {

    @Test
    public void theChainedFilterOpensTheSheetWithTheChosenIds() throws Exception {
        StubApi.start();
        Activity filter = Screens.start(TabulationSheetFilterActivity.class);
        Spinner exams = filter.findViewById(R.id.exam_list);
        Spinner classes = filter.findViewById(R.id.class_list);
        // Three items each: the "None" entry checked further down, plus two real choices.
        StubApi.await(() -> exams.getCount() == 3 && classes.getCount() == 3);
        // The Volley thread count is taken now, so the later check can show that the chained
        // requests added no threads.
        long threads = Screens.volleyThreads();
        exams.setSelection(1);
        // Picking a class triggers the department request, and a department triggers the section
        // and subject requests, so each await waits for the next link of the chain.
        choose(classes, 1);
        Spinner departments = filter.findViewById(R.id.dept_list);
        StubApi.await(() -> departments.getCount() == 3);
        choose(departments, 1);
        Spinner sections = filter.findViewById(R.id.sec_list);
        Spinner subjects = filter.findViewById(R.id.sub_list);
        StubApi.await(() -> sections.getCount() == 3 && subjects.getCount() == 3);
        assertEquals("None None None None None", exams.getItemAtPosition(0) + " " + classes.getItemAtPosition(0) + " "
                + departments.getItemAtPosition(0) + " " + sections.getItemAtPosition(0) + " " + subjects.getItemAtPosition(0));
        choose(sections, 1);
        choose(subjects, 2);

        // Positions map to ids here: exam 1, class 1, department 1, section 1 and the subject at
        // position 2 give "1 1 1 1 2".
        assertEquals("1 1 1 1 2", ids(filter));
        assertTrue("the chained requests reuse the screen's request queue", Screens.volleyThreads() <= threads);

        // Moving the department back to "None" reloads sections to none and subjects to four
        // items, and only the exam and class ids remain.
        choose(departments, 0);
        StubApi.await(() -> sections.getCount() == 0 && subjects.getCount() == 4);
        assertEquals("a department without sections sends none", "1 1 0 0 0", ids(filter));
        // With the class at "None", departments and subjects empty out and only the exam id stays
        // set.
        choose(classes, 0);
        StubApi.await(() -> departments.getCount() == 0 && subjects.getCount() == 0);
        assertEquals("1 0 0 0 0", ids(filter));
    }

    /** Presses search and returns the exam, class, department, section and subject ids the sheet gets. */
    private static String ids(Activity filter) {
        // getNextStartedActivity removes the intent it returns, so each call sees only the intent
        // started by this press.
        filter.findViewById(R.id.search).performClick();
        Intent sheet = shadowOf(filter).getNextStartedActivity();
        assertEquals(TabulationSheetActivity.class.getName(), sheet.getComponent().getClassName());
        return String.join(" ", sheet.getStringExtra("examId"), sheet.getStringExtra("classId"),
                sheet.getStringExtra("deptId"), sheet.getStringExtra("secId"), sheet.getStringExtra("subId"));
    }

    @Test
    public void theSheetShowsPartColumnsWithZerosBeforeMarksAndOpensMarkEntry() throws Exception {
        // Sheet for section "1" and subject "2", which has two mark parts.
        Activity sheet = sheet("1", "2");

        // The header lists the subject's parts; each row then shows the roll, the name, one mark
        // per part and the button.
        assertEquals("[Theory, Practical]", Screens.texts(sheet.findViewById(R.id.add_marks_view)).toString());
        RecyclerView rows = sheet.findViewById(R.id.student_recyclerView);
        // Each part shows "00" until marks are entered, and three students fill the sheet.
        assertEquals("[1, Rafiq Hasan, 00, 00, Add Marks]", Screens.texts(rows.getChildAt(0)).toString());
        assertEquals(3, rows.getChildCount());

        rows.getChildAt(0).findViewById(R.id.add_marks).performClick();
        Intent entry = shadowOf(sheet).getNextStartedActivity();
        assertEquals(AddStudentMarkActivity.class.getName(), entry.getComponent().getClassName());
        // The ids come from the row's student and the sheet's filter, in order: student, roll,
        // class, section, department, group, subject.
        assertEquals("1 1 1 1 1 1 2", String.join(" ", entry.getStringExtra("studentID"), entry.getStringExtra("studentRoll"),
                entry.getStringExtra("classesID"), entry.getStringExtra("sectionID"), entry.getStringExtra("departmentID"),
                entry.getStringExtra("groupID"), entry.getStringExtra("subjectID")));
    }

    @Test
    public void marksEnteredShowInTheSheetAndCannotBeEnteredTwice() throws Exception {
        // Section "2" with subject "1"; the first row's intent is reused for three entry attempts.
        Activity sheet = sheet("2", "1");
        ((RecyclerView) sheet.findViewById(R.id.student_recyclerView)).getChildAt(0).findViewById(R.id.add_marks).performClick();
        Intent entry = shadowOf(sheet).getNextStartedActivity();

        // A blank part is rejected with a prompt and the screen stays open, which enterMarks
        // asserts.
        assertEquals("Please enter all marks", enterMarks(entry, "40", ""));
        assertEquals("Marks Entry Successfully", enterMarks(entry, "40", "25"));
        // Reopening the sheet loads the rows again, and they now show the two parts just entered.
        Activity after = sheet("2", "1");
        assertEquals("[4, Priya Saha, 40, 25, Add Marks]",
                Screens.texts(((RecyclerView) after.findViewById(R.id.student_recyclerView)).getChildAt(0)).toString());

        // The same student and subject a second time is refused with its own toast.
        assertEquals("Marks already Entered", enterMarks(entry, "30", "30"));
    }

    /** Types the marks into the part fields, presses the button and returns the toast; the screen closes. */
    private static String enterMarks(Intent entry, String... marks) throws Exception {
        Activity screen = Screens.start(entry);
        // Part fields get ids that count up from a fixed base, one per part; waiting for base plus
        // the number of marks (base plus 2 for two marks) means every field has been built.
        StubApi.await(() -> screen.findViewById(2131296424 + marks.length) != null);
        for (int i = 0; i < marks.length; i++) {
            ((EditText) screen.findViewById(2131296424 + i + 1)).setText(marks[i]);
        }
        // Clearing old toasts makes sure the returned text belongs to this press.
        ShadowToast.reset();
        screen.findViewById(R.id.btn_addMark).performClick();
        // A blank mark keeps the screen open, while complete marks close it only after the answer
        // returns, hence the await.
        if (Arrays.asList(marks).contains("")) {
            assertFalse(screen.isFinishing());
        } else {
            StubApi.await(screen::isFinishing);
        }
        return ShadowToast.getTextOfLatestToast();
    }

    /** The sheet of Half Yearly, Class XI Science, for the section and subject, once loaded. */
    private static Activity sheet(String secId, String subId) throws Exception {
        StubApi.start();
        Activity sheet = Screens.start(new Intent(RuntimeEnvironment.getApplication(), TabulationSheetActivity.class)
                .putExtra("examId", "1").putExtra("classId", "1").putExtra("deptId", "1")
                .putExtra("secId", secId).putExtra("subId", subId));
        RecyclerView rows = sheet.findViewById(R.id.student_recyclerView);
        StubApi.await(() -> rows.getChildCount() > 0);
        return sheet;
    }

    /** Selects the position once the answers on their way are in, as a user's later tap does. */
    private static void choose(Spinner spinner, int position) throws InterruptedException {
        // Settling before the selection stops an answer that is still on its way from replacing
        // the spinner's items afterwards.
        StubApi.settle();
        spinner.setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
