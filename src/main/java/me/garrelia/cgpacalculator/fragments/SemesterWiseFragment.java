/*
 * Records semester results. The user picks a semester in a spinner and enters credit and GPA. Each
 * entry is stored as a SemesterWise row, and the rows and a credit-weighted average are displayed.
 * onViewCreated fills the spinner from a string array. onActivityCreated finds the remaining views
 * through the activity, sets up two banners, computes the average, fills the list, and attaches
 * the button and spinner listeners. The spinner listener writes the chosen label into semester,
 * which addGPA reads when it builds the row. A successful insert clears the number fields and
 * reruns calculateCGPA and refreshRcycleView.
 */
package me.garrelia.cgpacalculator.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.material.textfield.TextInputEditText;

import java.util.Locale;

import me.garrelia.cgpacalculator.R;
import me.garrelia.cgpacalculator.adapters.SemesterAdapter;
import me.garrelia.cgpacalculator.db.GPADatabase;
import me.garrelia.cgpacalculator.pojo.SemesterWise;

public class SemesterWiseFragment extends Fragment {
    private RecyclerView recyclerView;
    private TextInputEditText creditET, gpaET;
    private SemesterAdapter semesterAdapter;
    private TextView CGPATV;
    private Button btnAdd;
    Context context;
    AdListener adListener;
    private AdView adView, adView2, adView3;
    /**
     * Holds the label last reported by the spinner; it is null until the first onItemSelected
     * callback. The Semester column is nullable TEXT, so a null value can still be stored.
     */
    private String semester = null;
    private Spinner spnrSemester;
    /**
     * The same array backs the spinner adapter, so position i in onItemSelected matches
     * semesterName[i].
     */
    private String[] semesterName;
    private int counter = 0;

    public SemesterWiseFragment() {
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_semester_wise, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // This runs before onActivityCreated, so the spinner already has its adapter when the
        // selection listener is attached there.
        semesterName = getResources().getStringArray(R.array.select_semester);
        spnrSemester = getActivity().findViewById(R.id.spnrSemester);
        // Each spinner row is inflated from sample_view_spinner, and its text is placed in
        // R.id.spnrView.
        ArrayAdapter<CharSequence> adapter = new ArrayAdapter<>(context, R.layout.sample_view_spinner, R.id.spnrView, semesterName);
        spnrSemester.setAdapter(adapter);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // As in onViewCreated, the views are looked up through the activity rather than the
        // fragment's own view.
        this.recyclerView = getActivity().findViewById(R.id.recyclerViewS);
        CGPATV = getActivity().findViewById(R.id.CGPATVs);
        creditET = getActivity().findViewById(R.id.creditETs);
        gpaET = getActivity().findViewById(R.id.gpaETs);
        btnAdd = getActivity().findViewById(R.id.btnAdds);

        // The SDK is initialized before the two AdViews are created.
        AudienceNetworkAds.initialize(context);
        adView = new AdView(context, "YOUR_PLACEMENT_ID_3", AdSize.BANNER_HEIGHT_50);
        adView2 = new AdView(context, "YOUR_PLACEMENT_ID_4", AdSize.BANNER_HEIGHT_50);

        LinearLayout AdContainerS = getActivity().findViewById(R.id.banner_container3);
        LinearLayout adContainer2 = getActivity().findViewById(R.id.banner_container4);

        // Add the ad view to your activity layout
        AdContainerS.addView(adView);
        adContainer2.addView(adView2);

        // This must run before the loadAd calls below, which pass adListener to both banners.
        adListeners();

        // Request an ad
        adView.loadAd(adView.buildLoadAdConfig().withAdListener(adListener).build());
        adView2.loadAd(adView2.buildLoadAdConfig().withAdListener(adListener).build());

        calculateCGPA();
        refreshRcycleView();
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addGPA();
            }
        });

        // This callback is the only place semester changes.
        spnrSemester.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Reads the label at position i from the adapter, which equals semesterName[i].
                semester = spnrSemester.getAdapter().getItem(i).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    @Override
    public void onDestroyView() {
        // The banners are made again in onActivityCreated when the view comes back.
        adView.destroy();
        adView2.destroy();
        super.onDestroyView();
    }

    private void adListeners() {
        // The shared listener asks a failed ad to load again from onError.
        adListener = new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                ad.loadAd();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ad loaded callback
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
                counter++;
            }
        };
    }

    /**
     * Only credit and GPA are validated; the semester is used as it stands.
     */
    private void addGPA() {

        if (creditET.getText().toString().isEmpty() || gpaET.getText().toString().isEmpty()) {
            if (creditET.getText().toString().isEmpty()) {
                creditET.setError("Course Credit Can't be empty!!!");
            }
            if (gpaET.getText().toString().isEmpty()) {
                gpaET.setError("Course GPA Can't be empty!!!");
            }

        } else {
            // If parsing fails, nothing is inserted and the input is kept.
            double credit=0, gpa=0, total_gpa=0;

            try {
                credit = Double.parseDouble(creditET.getText().toString());
                gpa = Double.parseDouble(gpaET.getText().toString());
                // For example, credit 18 and GPA 3.6 give total_gpa 64.8.
                total_gpa =credit * gpa;

            } catch (NumberFormatException e) {
                // These checks are unreachable, since empty fields were already rejected; non-numeric
                // input gets the toast below.
                if (creditET.getText().toString().isEmpty()) {
                    creditET.setError("Course Credit Can't be empty!!!");
                }
                if (gpaET.getText().toString().isEmpty()) {
                    gpaET.setError("Course GPA Can't be empty!!!");
                }
                Toast.makeText(context, "Credit and GPA must be numbers.", Toast.LENGTH_SHORT).show();
                return;

            }
            // The row takes the current semester field, so it can be null if no selection has been
            // reported yet.
            SemesterWise gpaObj = new SemesterWise(semester, credit, gpa, total_gpa);

            // Only a positive return counts as saved. Otherwise the fields stay filled and the
            // failure toast is shown.
            if(GPADatabase.getInstance(context).getSemesterDao().insertNewGPA(gpaObj)>0) {
                Toast.makeText(context, "Inserted Successfully.", Toast.LENGTH_SHORT).show();
                // Only the number fields are cleared. The spinner keeps its selection, so the next
                // entry reuses the same semester unless the user changes it.
                setEmpty();
                calculateCGPA();
                refreshRcycleView();

            } else {
                Toast.makeText(context, "Could not save Data.", Toast.LENGTH_SHORT).show();
            }
        }
    }
    private void refreshRcycleView() {
        // A fresh adapter is built from getAllGPA on each call and is given CGPATV.
        semesterAdapter = new SemesterAdapter(context, GPADatabase.getInstance(context).getSemesterDao().getAllGPA(), CGPATV);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(semesterAdapter);
    }
    private void calculateCGPA() {

        double tCredit = GPADatabase.getInstance(context).getSemesterDao().getSumofCredit();
        double tTotal_GPA = GPADatabase.getInstance(context).getSemesterDao().getSumofTotalGpa();
        // Example: if the two sums are 64.8 and 18, cgpa is 3.6, shown as 3.60. A credit sum of 0
        // gives NaN or Infinity, and both are shown as 0.00.
        double cgpa = tTotal_GPA / tCredit;

        if(Double.isNaN(cgpa) || Double.isInfinite(cgpa)) {
            cgpa = 0.00;
        }

        // Locale.US keeps a dot as the decimal separator on every device locale.
        CGPATV.setText(String.format(Locale.US,"%.2f", cgpa));
    }
    /**
     * Unlike the course form there is no name field to clear, and focus is not moved.
     */
    private void setEmpty() {
        gpaET.setText("");
        creditET.setText("");
    }
}
