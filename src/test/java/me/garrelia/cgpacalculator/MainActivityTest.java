/*
 * Robolectric tests that launch MainActivity, drive both tabs through their real widgets, and
 * check the stored rows through GPADatabase as well as the two CGPA labels. The helpers type, tap
 * and pick popup entries, and they idle the main looper after each action so that posted work,
 * such as list refreshes and dialogs, has run before any assertion. After each test, resetDatabase
 * closes and clears the database singleton. The restart test also calls it in the middle to act as
 * an app restart.
 */
package me.garrelia.cgpacalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.AdView;

import java.lang.reflect.Field;
import java.util.List;

import me.garrelia.cgpacalculator.db.GPADatabase;
import me.garrelia.cgpacalculator.pojo.CourseWise;
import me.garrelia.cgpacalculator.pojo.SemesterWise;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

/** Both screens as MainActivity joins them: typed into, tapped, and read back from the database. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * GPADatabase keeps its instance in a private static field named db. Closing it and setting it
     * to null forces the next getInstance to open a new instance, so no open connection carries
     * over to the next test.
     */
    @After
    public void resetDatabase() throws Exception {
        Field db = GPADatabase.class.getDeclaredField("db");
        db.setAccessible(true);
        // The field is static, so it is read with a null target.
        GPADatabase open = (GPADatabase) db.get(null);
        if (open != null) open.close();
        db.set(null, null);
    }

    private static MainActivity launch() {
        // setup() takes the activity through create, start, resume and visible, so views are laid
        // out and have real heights before the looper is idled.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    private static void idle() {
        // Runs every message queued on the main looper, so work posted by clicks, selections or
        // dialogs has finished before the caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static GPADatabase database() {
        return GPADatabase.getInstance(RuntimeEnvironment.getApplication());
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Sets the text only and does not idle the looper. The click that follows does.
     */
    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    private static void click(View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }

    private static void addCourse(MainActivity activity, String name, String credit, String gpa) {
        // Lookups from the decor view reach widgets on both tabs, so course and semester ids both
        // resolve here.
        View root = activity.getWindow().getDecorView();
        type(root, R.id.CourseET, name);
        type(root, R.id.creditET, credit);
        type(root, R.id.gpaET, gpa);
        click(root, R.id.btnAdd);
    }

    private static void addSemester(MainActivity activity, int position, String credit, String gpa) {
        View root = activity.getWindow().getDecorView();
        ((Spinner) root.findViewById(R.id.spnrSemester)).setSelection(position);
        // Idles so that anything the new selection triggers has run before the fields are filled.
        idle();
        type(root, R.id.creditETs, credit);
        type(root, R.id.gpaETs, gpa);
        click(root, R.id.btnAdds);
    }

    /** Taps the menu mark of the list's row and picks the given entry; returns the dialog it opens. */
    private static Dialog pickFromRowMenu(MainActivity activity, int listId, int row, int option) {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so the row
        // must be on screen. The tests only use rows 0 and 1.
        RecyclerView list = activity.findViewById(listId);
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.menuTV).performClick();
        // The row's menu mark opens the popup on click, and Robolectric records the most recent
        // popup.
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the menu's listener directly with the chosen item, which is what a tap on that
        // entry does. The popup's own views are never touched.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(option));
        idle();
        // Returns the latest dialog Robolectric recorded. That is the edit or delete popup only if
        // the menu listener opened one.
        return ShadowDialog.getLatestDialog();
    }

    private static int rows(MainActivity activity, int listId) {
        // Counts the adapter's items, not the children laid out, so rows off screen count too.
        return ((RecyclerView) activity.findViewById(listId)).getAdapter().getItemCount();
    }

    @Test
    public void startShowsBothScreensWithEmptyCgpa() {
        MainActivity activity = launch();
        View root = activity.getWindow().getDecorView();
        int[] ids = {R.id.CourseET, R.id.creditET, R.id.gpaET, R.id.btnAdd, R.id.recyclerViewC,
                R.id.spnrSemester, R.id.creditETs, R.id.gpaETs, R.id.btnAdds, R.id.recyclerViewS};
        // Each input, button and list is laid out with room to show, not pushed out by the banners.
        for (int id : ids) assertTrue(root.findViewById(id).getHeight() > 0);
        // Both labels start at 0.00 when there are no rows.
        assertEquals("0.00", text(root, R.id.CGPATVc));
        assertEquals("0.00", text(root, R.id.CGPATVs));
        // Eight entries. Later tests read positions 2, 3 and 5 back as 3rd, 4th and 6th Semester,
        // so position n stores the (n+1)th semester label.
        assertEquals(8, ((Spinner) root.findViewById(R.id.spnrSemester)).getAdapter().getCount());
    }

    @Test
    public void bannerAdsAreAddedToAllFourContainers() {
        MainActivity activity = launch();
        int[] containers = {R.id.banner_container1, R.id.banner_container2, R.id.banner_container3, R.id.banner_container4};
        for (int id : containers) {
            LinearLayout container = activity.findViewById(id);
            // Exactly one child per container: each banner stays in place even though its load
            // reports an error.
            assertEquals(1, container.getChildCount());
            assertTrue(container.getChildAt(0) instanceof AdView);
        }
    }

    @Test
    public void addCourseStoresRowsAndShowsCgpa() {
        MainActivity activity = launch();
        addCourse(activity, "Physics", "3", "4.0");
        // Checked after the first add, because the second add replaces the latest toast.
        assertEquals("Inserted Successfully.", ShadowToast.getTextOfLatestToast());
        addCourse(activity, "Chemistry", "1", "2.0");

        View root = activity.getWindow().getDecorView();
        // A successful add clears all three inputs.
        assertEquals("", text(root, R.id.CourseET));
        assertEquals("", text(root, R.id.creditET));
        assertEquals("", text(root, R.id.gpaET));
        List<CourseWise> stored = database().getCourseDao().getAllGPA();
        assertEquals(2, stored.size());
        assertEquals("Physics", stored.get(0).getCourseName());
        // total_gpa is credit times gpa: 3 × 4.0 = 12.
        assertEquals(12.0, stored.get(0).getTotal_gpa(), 1e-9);
        assertEquals(2, rows(activity, R.id.recyclerViewC));
        // (12 + 1 × 2.0) / (3 + 1) = 14 / 4 = 3.5, shown with two decimals.
        assertEquals("3.50", text(root, R.id.CGPATVc));
    }

    @Test
    public void addWithAnEmptyFieldSetsItsErrorAndStoresNothing() {
        MainActivity activity = launch();
        View root = activity.getWindow().getDecorView();
        // Only the empty fields get an error: credit "3" stays free of errors, yet nothing is
        // stored while any field is empty.
        addCourse(activity, "", "3", "");
        assertNotNull(((EditText) root.findViewById(R.id.CourseET)).getError());
        assertNull(((EditText) root.findViewById(R.id.creditET)).getError());
        assertNotNull(((EditText) root.findViewById(R.id.gpaET)).getError());
        assertTrue(database().getCourseDao().getAllGPA().isEmpty());

        // For a semester, only the empty credit field gets an error, and the label stays at 0.00
        // because nothing was stored.
        addSemester(activity, 0, "", "3.5");
        assertNotNull(((EditText) root.findViewById(R.id.creditETs)).getError());
        assertNull(((EditText) root.findViewById(R.id.gpaETs)).getError());
        assertTrue(database().getSemesterDao().getAllGPA().isEmpty());
        assertEquals("0.00", text(root, R.id.CGPATVs));
    }

    @Test
    public void editCourseUpdatesRowListAndCgpa() {
        MainActivity activity = launch();
        addCourse(activity, "Physics", "3", "4.0");
        addCourse(activity, "Chemistry", "1", "2.0");

        Dialog dialog = pickFromRowMenu(activity, R.id.recyclerViewC, 1, R.id.editOption);
        View popup = dialog.getWindow().getDecorView();
        assertEquals("Chemistry", text(popup, R.id.CourseET));
        // Credit shows as "1.0" because the dialog fills it from the stored double, not from the
        // text first typed.
        assertEquals("1.0", text(popup, R.id.creditET));
        assertEquals("2.0", text(popup, R.id.gpaET));
        type(popup, R.id.CourseET, "Biology");
        type(popup, R.id.gpaET, "4.0");
        click(popup, R.id.btnAdd);

        assertEquals("Updated Successfully.", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
        // The edited row is still second in getAllGPA's order.
        CourseWise edited = database().getCourseDao().getAllGPA().get(1);
        assertEquals("Biology", edited.getCourseName());
        assertEquals(4.0, edited.getTotal_gpa(), 1e-9);
        // Physics 12 plus Biology 1 × 4.0 = 4 gives 16 over 4 credits, which is 4.00.
        assertEquals("4.00", text(activity.getWindow().getDecorView(), R.id.CGPATVc));
    }

    @Test
    public void editWithAnEmptyOrNonNumericFieldKeepsTheRow() {
        MainActivity activity = launch();
        addCourse(activity, "Physics", "3", "4.0");

        Dialog dialog = pickFromRowMenu(activity, R.id.recyclerViewC, 0, R.id.editOption);
        View popup = dialog.getWindow().getDecorView();
        type(popup, R.id.creditET, "");
        // An empty field sets its error and keeps the dialog open.
        click(popup, R.id.btnAdd);
        assertNotNull(((EditText) popup.findViewById(R.id.creditET)).getError());
        assertTrue(dialog.isShowing());
        type(popup, R.id.creditET, "abc");
        click(popup, R.id.btnAdd);
        // Text that does not parse as a number, such as "abc" or a lone ".", shows this toast
        // instead of setting a field error.
        assertEquals("Credit and GPA must be numbers.", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        click(popup, R.id.btnClose);
        assertFalse(dialog.isShowing());
        // After two rejected saves and a close, the stored credit is still 3.
        assertEquals(3.0, database().getCourseDao().getAllGPA().get(0).getCredit(), 1e-9);

        addSemester(activity, 1, "3", "4.0");
        // The semester edit dialog follows the same rules with its own ids, gpaETs and btnAdds.
        popup = pickFromRowMenu(activity, R.id.recyclerViewS, 0, R.id.editOption).getWindow().getDecorView();
        type(popup, R.id.gpaETs, "");
        click(popup, R.id.btnAdds);
        assertNotNull(((EditText) popup.findViewById(R.id.gpaETs)).getError());
        type(popup, R.id.gpaETs, ".");
        click(popup, R.id.btnAdds);
        assertEquals("Credit and GPA must be numbers.", ShadowToast.getTextOfLatestToast());
        assertEquals(4.0, database().getSemesterDao().getAllGPA().get(0).getGpa(), 1e-9);
    }

    @Test
    public void deleteCourseRemovesRowAndRefreshesCgpa() {
        MainActivity activity = launch();
        addCourse(activity, "Physics", "3", "4.0");
        addCourse(activity, "Chemistry", "1", "2.0");

        // Row 0 is Physics, the first row inserted.
        Dialog dialog = pickFromRowMenu(activity, R.id.recyclerViewC, 0, R.id.deleteOption);
        click(dialog.getWindow().getDecorView(), R.id.yesDeleteC);

        assertEquals("Deleted Successfully.", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
        List<CourseWise> stored = database().getCourseDao().getAllGPA();
        assertEquals(1, stored.size());
        assertEquals("Chemistry", stored.get(0).getCourseName());
        assertEquals(1, rows(activity, R.id.recyclerViewC));
        // Only Chemistry remains: 1 × 2.0 over 1 credit gives 2.00.
        assertEquals("2.00", text(activity.getWindow().getDecorView(), R.id.CGPATVc));
    }

    @Test
    public void deleteDialogCancelAndCloseKeepTheRow() {
        MainActivity activity = launch();
        addCourse(activity, "Physics", "3", "4.0");

        Dialog dialog = pickFromRowMenu(activity, R.id.recyclerViewC, 0, R.id.deleteOption);
        // Cancel shows its own toast and closes the dialog without deleting.
        click(dialog.getWindow().getDecorView(), R.id.noCancelC);
        assertEquals("Canceled!", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());

        dialog = pickFromRowMenu(activity, R.id.recyclerViewC, 0, R.id.deleteOption);
        // The close button also dismisses the dialog, with no toast checked.
        click(dialog.getWindow().getDecorView(), R.id.btnClose);
        assertFalse(dialog.isShowing());
        assertEquals(1, database().getCourseDao().getAllGPA().size());
        // With the row kept, the label stays at 12 / 3 = 4.00.
        assertEquals("4.00", text(activity.getWindow().getDecorView(), R.id.CGPATVc));

        addSemester(activity, 1, "3", "4.0");
        dialog = pickFromRowMenu(activity, R.id.recyclerViewS, 0, R.id.deleteOption);
        // The semester delete dialog uses the same button ids as the course one.
        click(dialog.getWindow().getDecorView(), R.id.noCancelC);
        assertEquals("Canceled!", ShadowToast.getTextOfLatestToast());
        assertEquals(1, database().getSemesterDao().getAllGPA().size());
    }

    @Test
    public void addSemesterStoresChosenSemesterAndShowsCgpa() {
        MainActivity activity = launch();
        addSemester(activity, 2, "3", "4.0");
        assertEquals("Inserted Successfully.", ShadowToast.getTextOfLatestToast());
        addSemester(activity, 3, "1", "2.0");

        View root = activity.getWindow().getDecorView();
        assertEquals("", text(root, R.id.creditETs));
        List<SemesterWise> stored = database().getSemesterDao().getAllGPA();
        assertEquals(2, stored.size());
        // Spinner position 2 stores "3rd Semester" and position 3 stores "4th Semester".
        assertEquals("3rd Semester", stored.get(0).getSemester());
        assertEquals("4th Semester", stored.get(1).getSemester());
        assertEquals(12.0, stored.get(0).getTotal_gpa(), 1e-9);
        assertEquals(2, rows(activity, R.id.recyclerViewS));
        // The course formula applies here too: (3 × 4.0 + 1 × 2.0) / (3 + 1) = 3.50.
        assertEquals("3.50", text(root, R.id.CGPATVs));
    }

    @Test
    public void editSemesterPreselectsItsSemesterAndUpdates() {
        MainActivity activity = launch();
        addSemester(activity, 2, "3", "4.0");

        Dialog dialog = pickFromRowMenu(activity, R.id.recyclerViewS, 0, R.id.editOption);
        View popup = dialog.getWindow().getDecorView();
        Spinner spinner = popup.findViewById(R.id.spnrSemester);
        // The edit dialog selects the spinner position of the stored semester, position 2 here.
        assertEquals(2, spinner.getSelectedItemPosition());
        assertEquals("3.0", text(popup, R.id.creditETs));
        spinner.setSelection(5);
        idle();
        type(popup, R.id.gpaETs, "3.0");
        click(popup, R.id.btnAdds);

        assertEquals("Updated Successfully.", ShadowToast.getTextOfLatestToast());
        SemesterWise edited = database().getSemesterDao().getAllGPA().get(0);
        assertEquals("6th Semester", edited.getSemester());
        // The row is now 3 credits at 3.0, so total_gpa is 9 and the only row gives 9 / 3 = 3.00.
        assertEquals(9.0, edited.getTotal_gpa(), 1e-9);
        assertEquals("3.00", text(activity.getWindow().getDecorView(), R.id.CGPATVs));
    }

    @Test
    public void deleteSemesterRemovesRow() {
        MainActivity activity = launch();
        addSemester(activity, 0, "3", "4.0");

        Dialog dialog = pickFromRowMenu(activity, R.id.recyclerViewS, 0, R.id.deleteOption);
        click(dialog.getWindow().getDecorView(), R.id.yesDeleteC);

        assertEquals("Deleted Successfully.", ShadowToast.getTextOfLatestToast());
        assertTrue(database().getSemesterDao().getAllGPA().isEmpty());
        assertEquals(0, rows(activity, R.id.recyclerViewS));
        // With an empty table the label shows 0.00, as it does at start.
        assertEquals("0.00", text(activity.getWindow().getDecorView(), R.id.CGPATVs));
    }

    @Test
    public void rowsAndCgpaAreStillThereWhenStartedAgain() throws Exception {
        MainActivity first = launch();
        addCourse(first, "Physics", "3", "4.0");
        addSemester(first, 1, "1", "2.0");
        // Closing and dropping the singleton acts as a restart, so the second launch must reopen
        // the database and rebuild both lists and both labels from the stored rows.
        resetDatabase();

        MainActivity again = launch();
        View root = again.getWindow().getDecorView();
        // Course: 3 × 4.0 / 3 = 4.00. Semester: 1 × 2.0 / 1 = 2.00.
        assertEquals("4.00", text(root, R.id.CGPATVc));
        assertEquals("2.00", text(root, R.id.CGPATVs));
        assertEquals(1, rows(again, R.id.recyclerViewC));
        assertEquals(1, rows(again, R.id.recyclerViewS));
    }
}
