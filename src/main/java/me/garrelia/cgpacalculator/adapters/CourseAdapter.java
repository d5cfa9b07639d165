/*
 * Shows the stored courses as RecyclerView rows of name, credit and GPA, and lets the user edit or
 * delete each one through a popup menu and a dialog. Every change goes through GPADatabase's
 * course DAO. After a successful write, the adapter reloads the whole list from the database,
 * calls notifyDataSetChanged and recalculates the CGPA shown in the TextView its owner passed in.
 * The edit dialog's input views are held in fields, so they always point at the most recently
 * opened dialog.
 */
package me.garrelia.cgpacalculator.adapters;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;

import java.util.List;
import java.util.Locale;

import me.garrelia.cgpacalculator.R;
import me.garrelia.cgpacalculator.db.GPADatabase;
import me.garrelia.cgpacalculator.pojo.CourseWise;

public class CourseAdapter extends RecyclerView.Adapter<CourseAdapter.CourseViewHolder> {

    private Context context;
    /**
     * Replaced, not modified, after each delete or update by a fresh read of all rows;
     * getItemCount and binding read whichever list is current.
     */
    private List<CourseWise> courseWises;
    private TextView CGPATV;
    /**
     * Assigned only in showEditPopup and overwritten each time an edit dialog opens.
     */
    private TextInputEditText courseET, creditET, gpaET;
    private Button btnAdd, btnClose;


    public CourseAdapter(Context context, List<CourseWise> courseWises, TextView CGPATV) {
        this.context = context;
        this.courseWises = courseWises;
        this.CGPATV = CGPATV;
    }

    @NonNull
    @Override
    public CourseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(context).inflate(R.layout.course_row, parent, false);
        return new CourseViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull CourseViewHolder holder, int position) {

        holder.courseTV.setText(courseWises.get(position).getCourseName());
        holder.creditTV.setText(String.valueOf(courseWises.get(position).getCredit()));
        holder.gpaTV.setText(String.valueOf(courseWises.get(position).getGpa()));

        // Captured as final so the menu and dialog listeners act on the object bound to this row
        // at bind time.
        final CourseWise course = courseWises.get(position);

        holder.menuTV.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The popup is anchored to the row's menu view, so it opens next to the
                        // tapped row.
                        PopupMenu popupMenu = new PopupMenu(context, holder.menuTV);
                        popupMenu.getMenuInflater().inflate(R.menu.recycler_option_menu, popupMenu.getMenu());
                        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem menuItem) {
                                switch (menuItem.getItemId()) {
                                    case R.id.deleteOption:
                                        showDeletePopup(course);
                                        break;
                                    case R.id.editOption:
                                        showEditPopup(course);
                                        break;
                                }
                                // Returns true for every item, marking the click as handled even
                                // if the id matches neither option.
                                return true;
                            }
                        });
                        popupMenu.show();
                    }
                }
        );

    }

    /**
     * Asks for confirmation; only the yes button touches the database, while cancel and close just
     * dismiss the dialog.
     */
    private void showDeletePopup(CourseWise courseWise){
        Dialog dialog = new Dialog(context);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.popup_delete_course);
        Button btnYesD = dialog.findViewById(R.id.yesDeleteC);
        Button btnNoC = dialog.findViewById(R.id.noCancelC);
        Button btnClose = dialog.findViewById(R.id.btnClose);

        btnYesD.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        GPADatabase database = GPADatabase.getInstance(context);
                        // A result above zero is taken as success; on zero the dialog stays open
                        // and the list is left unchanged.
                        int result = database.getCourseDao().deleteGPA(courseWise);
                        if (result > 0) {
                            Toast.makeText(context, "Deleted Successfully.", Toast.LENGTH_SHORT).show();
                            // Reloading everything instead of removing one item keeps the list in
                            // the order and content the DAO returns, which is why
                            // notifyDataSetChanged is used rather than a per-item notification.
                            courseWises = GPADatabase.getInstance(context).getCourseDao().getAllGPA();
                            notifyDataSetChanged();
                            calculateCGPA();
                            dialog.dismiss();
                        } else {
                            Toast.makeText(context, "Could not save Data.", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
        );
        btnNoC.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Toast.makeText(context, "Canceled!", Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                    }
                }
        );
        btnClose.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                }
        );
        dialog.show();
    }
    /**
     * Opens a dialog prefilled with the course's current values; saving overwrites the same
     * CourseWise object and writes it back with updateGPA.
     */
    private void showEditPopup(CourseWise courseWise){
        Dialog dialog = new Dialog(context);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.popup_edit_course);

        courseET = dialog.findViewById(R.id.CourseET);
        creditET = dialog.findViewById(R.id.creditET);
        gpaET = dialog.findViewById(R.id.gpaET);
        btnAdd = dialog.findViewById(R.id.btnAdd);
        btnClose = dialog.findViewById(R.id.btnClose);

        courseET.setText(courseWise.getCourseName());
        creditET.setText(String.valueOf(courseWise.getCredit()));
        gpaET.setText(String.valueOf(courseWise.getGpa()));


        btnClose.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                }
        );

        btnAdd.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        double gpa = 0.0,
                                credit = 0.0,
                                total_gpa = 0.0;

                        String course = courseET.getText().toString();

                        // All three fields must be non-empty before any parsing; otherwise each
                        // empty field gets its own error and nothing is saved.
                        if (!course.isEmpty() && !creditET.getText().toString().isEmpty() && !gpaET.getText().toString().isEmpty()) {

                            try {
                                // Double.parseDouble ignores surrounding whitespace, so " 3 "
                                // parses as 3.0, but text made only of spaces passes the empty
                                // check and fails here.
                                credit = Double.parseDouble(creditET.getText().toString());
                                gpa = Double.parseDouble(gpaET.getText().toString());
                                // The weighted points are stored per row so the CGPA can be
                                // computed from two column sums; for example, 3 credits at GPA
                                // 3.75 stores 11.25.
                                total_gpa = credit * gpa;

                            }catch (NumberFormatException e){

                                if (creditET.getText().toString().isEmpty()) {
                                    creditET.setError("Course Credit Can't be empty!!!");
                                }

                                if (gpaET.getText().toString().isEmpty()) {
                                    gpaET.setError("Course GPA Can't be empty!!!");
                                }
                                // Non-numeric text: the row is left as it was and the dialog stays open.
                                Toast.makeText(context, "Credit and GPA must be numbers.", Toast.LENGTH_SHORT).show();
                                return;
                            }


                            // The new values are written to the bound object before the update
                            // call, so the change is already in memory when updateGPA runs.
                            courseWise.setCourseName(course);
                            courseWise.setCredit(credit);
                            courseWise.setGpa(gpa);
                            courseWise.setTotal_gpa(total_gpa);

                            GPADatabase database = GPADatabase.getInstance(context);
                            int result = database.getCourseDao().updateGPA(courseWise);
                            if (result > 0) {
                                Toast.makeText(context, "Updated Successfully.", Toast.LENGTH_SHORT).show();
                                courseWises = GPADatabase.getInstance(context).getCourseDao().getAllGPA();
                                notifyDataSetChanged();
                                calculateCGPA();
                                dialog.dismiss();
                            } else {
                                Toast.makeText(context, "Could not save Data.", Toast.LENGTH_SHORT).show();
                            }

                        } else {

                            if (courseET.getText().toString().isEmpty()) {
                                courseET.setError("Course name Can't be empty!!!");
                            }

                            if (creditET.getText().toString().isEmpty()) {
                                creditET.setError("Course Credit Can't be empty!!!");
                            }

                            if (gpaET.getText().toString().isEmpty()) {
                                gpaET.setError("Course GPA Can't be empty!!!");
                            }

                        }
                    }
                }
        );

        dialog.show();
    }


    /**
     * Computes the credit-weighted average from database sums rather than from the list: courses
     * of (3 credits, 4.0) and (2 credits, 3.5) give 12 + 7 = 19 points over 5 credits, so 3.80.
     */
    private void calculateCGPA(){
        double TCredit = 0.0, TGpa = 0.0, cgpa = 0.00;

        TCredit = GPADatabase.getInstance(context).getCourseDao().getSumofCredit();
        TGpa =GPADatabase.getInstance(context).getCourseDao().getSumofTotalGpa();
        cgpa = TGpa / TCredit;

        // When the credit sum is 0, the division gives NaN (0/0) or Infinity, which is shown as
        // 0.00 instead.
        if (Double.isInfinite(cgpa) || Double.isNaN(cgpa)) {
            cgpa = 0.0;
        }

        // Locale.US keeps the decimal separator a dot whatever the device locale; two decimals are
        // shown.
        CGPATV.setText(String.format(Locale.US, "%.2f", cgpa));
    }

    @Override
    public int getItemCount() {
        return courseWises.size();
    }

    /**
     * Looks up the four row views once per holder, so binding only sets text.
     */
    class CourseViewHolder extends RecyclerView.ViewHolder{
        TextView courseTV, creditTV, gpaTV, menuTV;

        public CourseViewHolder(View itemView){
            super(itemView);

            courseTV = itemView.findViewById(R.id.courseTV);
            creditTV = itemView.findViewById(R.id.creditTV );
            gpaTV = itemView.findViewById(R.id.gpaTV);
            menuTV = itemView.findViewById(R.id.menuTV);
        }
    }

}
