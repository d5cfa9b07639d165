/*
 * Shows each stored semester record as a row in a RecyclerView and lets the user delete or edit it
 * through a popup menu on each row and then a dialog. Both dialog actions write through the
 * SemesterDaos of GPADatabase. They then reload the whole list from the database, redraw every row
 * and recompute the cumulative GPA shown in the TextView passed to the constructor. The edit
 * dialog keeps its views and the chosen semester name in fields, so those values belong to
 * whichever edit dialog was opened last.
 */
package me.garrelia.cgpacalculator.adapters;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;

import java.util.List;
import java.util.Locale;

import me.garrelia.cgpacalculator.R;
import me.garrelia.cgpacalculator.db.GPADatabase;
import me.garrelia.cgpacalculator.pojo.SemesterWise;

public class SemesterAdapter extends RecyclerView.Adapter<SemesterAdapter.CourseViewHolder>{

    private Context context;
    private List<SemesterWise> semesterWises;
    /**
     * Views of the most recent edit dialog; each showEditPopup call reassigns them, and the Save
     * listener reads them through these fields.
     */
    private TextInputEditText creditET, gpaET;
    private Button btnAdd, btnClose;
    private String [] semesterName;
    /**
     * Semester name last picked in the edit dialog's spinner; null until the spinner listener
     * first sets it, and kept across dialogs after that.
     */
    private String semester = null;
    private Spinner spnrSemester;
    /**
     * Receives the cumulative GPA text written by calculateCGPA.
     */
    private TextView CGPATV;

    /**
     * The given list becomes the adapter's data until a successful delete or edit replaces it with
     * a fresh query result; after that, changes to the caller's list no longer show here.
     */
    public SemesterAdapter(Context context, List<SemesterWise> semesterWises, TextView view) {
        this.context = context;
        this.semesterWises = semesterWises;
        this.CGPATV = view;
    }

    @NonNull
    @Override
    public CourseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.course_row, parent, false);
        return new CourseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CourseViewHolder holder, int position) {
        holder.courseTV.setText(semesterWises.get(position).getSemester());
        holder.creditTV.setText(String.valueOf(semesterWises.get(position).getCredit()));
        holder.gpaTV.setText(String.valueOf(semesterWises.get(position).getGpa()));

        // This local hides the semester field: it is the entity at this position, captured by the
        // menu callbacks so they act on the row that was bound.
        SemesterWise semester = semesterWises.get(position);

        holder.menuTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new popup is built on each tap, anchored to the row's menu view.
                PopupMenu menu = new PopupMenu(context,holder.menuTV);
                menu.getMenuInflater().inflate(R.menu.recycler_option_menu, menu.getMenu());

                menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {

                        switch (item.getItemId())
                        {
                            case R.id.deleteOption:
                                showDeletePopup(semester);
                                break;
                            case R.id.editOption:
                                showEditPopup(semester);
                                break;
                        }
                        // Returning true marks the click as handled, including ids not matched by
                        // the switch.
                        return true;
                    }
                });
                menu.show();
            }
        });

    }

    /**
     * Asks for confirmation before removing the given record; only the yes button touches the
     * database, and the dialog stays open when no row was removed.
     */
    private void showDeletePopup(SemesterWise semesterWise)
    {
        Dialog dialog = new Dialog(context);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.popup_delete_course);

        Button yesButton = dialog.findViewById(R.id.yesDeleteC);
        Button noButton = dialog.findViewById(R.id.noCancelC);
        Button closeButton = dialog.findViewById(R.id.btnClose);

        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delete matches on the entity's id alone; status is the number of rows removed,
                // so 0 means no row had that id.
                int status = GPADatabase.getInstance(context).getSemesterDao().deleteGPA(semesterWise);
                if(status>0)
                {
                    Toast.makeText(context, "Deleted Successfully.", Toast.LENGTH_SHORT).show();
                    // The list is reloaded rather than the item removed locally, so rows match the
                    // table; notifyDataSetChanged then rebinds every row.
                    semesterWises = GPADatabase.getInstance(context).getSemesterDao().getAllGPA();
                    notifyDataSetChanged();
                    calculateCGPA();
                    dialog.dismiss();
                }
                else
                {
                    Toast.makeText(context, "Could not save Data.", Toast.LENGTH_SHORT).show();
                }
            }
        });
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(context, "Canceled!", Toast.LENGTH_SHORT).show();
                dialog.dismiss();
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Opens a dialog prefilled from the given record; on Save it parses credit and GPA, writes
     * them into that same object, stores total_gpa as their product and updates the row by id.
     */
    private void showEditPopup(SemesterWise semesterWise) {
        Dialog dialog = new Dialog(context);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.popup_edit_semester);

        // The spinner lists the entries of the select_semester string array.
        semesterName = context.getResources().getStringArray(R.array.select_semester);
        spnrSemester = dialog.findViewById(R.id.spnrSemester);
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(context, R.layout.sample_view_spinner, R.id.spnrView, semesterName);
        spnrSemester.setAdapter(arrayAdapter);

        spnrSemester.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Copies the picked entry's text into the shared semester field that Save reads.
                semester = parent.getAdapter().getItem(position).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        gpaET = dialog.findViewById(R.id.gpaETs);
        creditET = dialog.findViewById(R.id.creditETs);
        btnAdd = dialog.findViewById(R.id.btnAdds);
        btnClose = dialog.findViewById(R.id.btnClose);

        // getPosition looks up the record's stored name in the array so the spinner opens on that
        // entry.
        int row = arrayAdapter.getPosition(semesterWise.getSemester());
        spnrSemester.setSelection(row);
        creditET.setText(String.valueOf(semesterWise.getCredit()));
        gpaET.setText(String.valueOf(semesterWise.getGpa()));

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All three inputs must be non-empty before parsing; otherwise the else branch
                // marks each blank field instead of saving.
                if(!semester.isEmpty() && !creditET.getText().toString().isEmpty() && !gpaET.getText().toString().isEmpty()){
                    double credit = 0;
                    double gpa = 0;
                    double total_gpa = 0;

                    // Double.parseDouble throws NumberFormatException on text that is not a
                    // number, which the catch turns into a message.
                    try {
                        credit = Double.parseDouble(creditET.getText().toString());
                        gpa = Double.parseDouble(gpaET.getText().toString());
                        // total_gpa is the credit-weighted GPA, e.g. credit 3 and GPA 3.5 give
                        // 10.5; calculateCGPA sums these across all rows.
                        total_gpa = credit * gpa;
                    }
                    catch (NumberFormatException e) {
                        if(creditET.getText().toString().isEmpty()){
                            creditET.setError("Course Credit Can't be empty!!!");
                        }
                        if(gpaET.getText().toString().isEmpty()){
                            gpaET.setError("Course GPA Can't be empty!!!");
                        }
                        // Non-numeric text: the row is left as it was and the dialog stays open.
                        Toast.makeText(context, "Credit and GPA must be numbers.", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // The values go into the object passed in, which is the bound list item, so it
                    // changes even before the database update is checked.
                    semesterWise.setSemester(semester);
                    semesterWise.setCredit(credit);
                    semesterWise.setGpa(gpa);
                    semesterWise.setTotal_gpa(total_gpa);

                    // Update matches by id and rewrites every column; status is the count of rows
                    // changed.
                    int status = GPADatabase.getInstance(context).getSemesterDao().updateGPA(semesterWise);
                    if(status>0)
                    {
                        Toast.makeText(context, "Updated Successfully.", Toast.LENGTH_SHORT).show();
                        semesterWises = GPADatabase.getInstance(context).getSemesterDao().getAllGPA();
                        notifyDataSetChanged();
                        calculateCGPA();
                        dialog.dismiss();
                    }
                    else
                    {
                        Toast.makeText(context, "Could not save Data.", Toast.LENGTH_SHORT).show();
                    }
                }
                else {
                    if(creditET.getText().toString().isEmpty()){
                        creditET.setError("Course Credit Can't be empty!!!");
                    }
                    if(gpaET.getText().toString().isEmpty()){
                        gpaET.setError("Course GPA Can't be empty!!!");
                    }
                }
            }
        });
        dialog.show();
    }

    /**
     * Cumulative GPA is the sum of total_gpa over the sum of credit across all semester rows, e.g.
     * rows (3 credits, 10.5) and (4, 14.0) give 24.5 / 7 = 3.50.
     */
    @SuppressLint("SetTextI18n")
    private void calculateCGPA() {
        double totalCredit = GPADatabase.getInstance(context).getSemesterDao().getSumofCredit();
        double totalGPA = GPADatabase.getInstance(context).getSemesterDao().getSumofTotalGpa();

        double CGPA = totalGPA / totalCredit;

        // With no credits the division is 0/0 (NaN) or x/0 (infinite); both are shown as 0.00.
        if (Double.isNaN(CGPA) || Double.isInfinite(CGPA)) {
            CGPA = 0;
        }
        // Locale.US keeps a period as the decimal separator whatever the device locale; two
        // decimals are kept.
        CGPATV.setText(String.format(Locale.US, "%.2f", CGPA));
    }

    @Override
    public int getItemCount() {
        // Size of the list currently held, which is replaced after each successful delete or edit.
        return semesterWises.size();
    }

    /**
     * Looks up the row's views once when the holder is created, so binding does not search the
     * layout again.
     */
    class CourseViewHolder extends RecyclerView.ViewHolder
    {
        TextView courseTV, courseTitle, creditTV, gpaTV, menuTV;

        public CourseViewHolder(@NonNull View itemView) {
            super(itemView);
            courseTV = itemView.findViewById(R.id.courseTV);
            courseTitle = itemView.findViewById(R.id.courseTitle);
            creditTV = itemView.findViewById(R.id.creditTV);
            gpaTV = itemView.findViewById(R.id.gpaTV);
            menuTV = itemView.findViewById(R.id.menuTV);
        }
    }
}
