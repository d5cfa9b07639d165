/*
 * Lets the user enter a course name, credit and GPA, stores each entry as a CourseWise row, and
 * shows the saved rows plus a credit-weighted average. onActivityCreated finds the views through
 * the hosting activity, sets up two banner ads, computes the average, fills the list and wires the
 * add button. addGPA validates and parses the input and inserts through the course DAO. On success
 * it clears the form and reruns calculateCGPA and refreshRcycleView so the label and list include
 * the new row. Every database call goes through GPADatabase.getInstance on the calling thread.
 */
package me.garrelia.cgpacalculator.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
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
import java.util.Objects;

import me.garrelia.cgpacalculator.R;
import me.garrelia.cgpacalculator.adapters.CourseAdapter;
import me.garrelia.cgpacalculator.db.GPADatabase;
import me.garrelia.cgpacalculator.pojo.CourseWise;

public class CourseWiseFragment extends Fragment {
    private RecyclerView recyclerView;
    private TextInputEditText courseET, creditET, gpaET;
    private CourseAdapter courseAdapter;
    private TextView CGPATV;
    private Button btnAdd;
    /**
     * Set in onAttach. The database, ads, toasts and layout manager all use it, so these calls
     * rely on the fragment being attached.
     */
    Context context;
    /**
     * One listener is shared by both banners; it is built by adListeners.
     */
    AdListener adListener;
    private AdView adView, adView2, adView3;
    private int counter = 0;

    public CourseWiseFragment() {

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_course_wise, viewGroup, false);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are looked up through the activity rather than the fragment's own view.
        // requireNonNull throws here if the fragment has no activity.
        this.recyclerView = Objects.requireNonNull(getActivity()).findViewById(R.id.recyclerViewC);
        CGPATV = getActivity().findViewById(R.id.CGPATVc);
        courseET = getActivity().findViewById(R.id.CourseET);
        creditET = getActivity().findViewById(R.id.creditET);
        gpaET = getActivity().findViewById(R.id.gpaET);
        btnAdd = getActivity().findViewById(R.id.btnAdd);

        // The SDK is initialized before any AdView is created below.
        AudienceNetworkAds.initialize(context);
        adView = new AdView(context, "YOUR_PLACEMENT_ID_1", AdSize.BANNER_HEIGHT_50);
        adView2 = new AdView(context, "YOUR_PLACEMENT_ID_2", AdSize.BANNER_HEIGHT_50);

        LinearLayout AdContainerS = getActivity().findViewById(R.id.banner_container1);
        LinearLayout adContainer2 = getActivity().findViewById(R.id.banner_container2);

        // Add the ad view to your activity layout
        AdContainerS.addView(adView);
        adContainer2.addView(adView2);

        // This must run before the loadAd calls, which pass adListener and would otherwise receive
        // null.
        adListeners();

        // Request an ad
        adView.loadAd(adView.buildLoadAdConfig().withAdListener(adListener).build());
        adView2.loadAd(adView2.buildLoadAdConfig().withAdListener(adListener).build());

        calculateCGPA();
        refreshRcycleView();
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addGPA();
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
        // When a banner fails, onError asks that same ad to load again.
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

    private void addGPA() {
        String coursename = courseET.getText().toString();
        // Every empty field gets its own error, not only the first one found. For example, blank
        // credit and blank GPA mark both fields.
        if (coursename.isEmpty() || creditET.getText().toString().isEmpty() || gpaET.getText().toString().isEmpty()) {
            if (courseET.getText().toString().isEmpty()) {
                courseET.setError("Course name Can't be empty!!!");
            }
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
                // This is the credit-weighted grade. For example, credit 3 and GPA 3.5 give
                // total_gpa 10.5.
                total_gpa =credit * gpa;

            } catch (NumberFormatException e) {
                // These checks repeat the earlier empty test; non-numeric input gets the toast below.
                if (creditET.getText().toString().isEmpty()) {
                    creditET.setError("Course Credit Can't be empty!!!");
                }
                if (gpaET.getText().toString().isEmpty()) {
                    gpaET.setError("Course GPA Can't be empty!!!");
                }
                Toast.makeText(context, "Credit and GPA must be numbers.", Toast.LENGTH_SHORT).show();
                return;

            }
            CourseWise gpaObj = new CourseWise(coursename, credit, gpa, total_gpa);

            // Only a positive return from insertNewGPA counts as saved. Any other value leaves the
            // fields filled and shows the failure toast.
            if(GPADatabase.getInstance(context).getCourseDao().insertNewGPA(gpaObj)>0) {
                Toast.makeText(context, "Inserted Successfully.", Toast.LENGTH_SHORT).show();
                // Clears the form and returns focus to the course name, ready for the next entry,
                // before the label and list are refreshed.
                setEmpty();
                calculateCGPA();
                refreshRcycleView();

            } else {
                Toast.makeText(context, "Could not save Data.", Toast.LENGTH_SHORT).show();
            }
        }
    }
    private void setEmpty() {
        courseET.setText("");
        gpaET.setText("");
        creditET.setText("");
        courseET.requestFocus();
    }
    private void refreshRcycleView() {
        // A new adapter is built on each call from a fresh getAllGPA result, and CGPATV is passed
        // to it.
        courseAdapter = new CourseAdapter(context, GPADatabase.getInstance(context).getCourseDao().getAllGPA(), CGPATV);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(courseAdapter);
    }
    private void calculateCGPA() {
        double tCredit = GPADatabase.getInstance(context).getCourseDao().getSumofCredit();
        double tTotal_GPA = GPADatabase.getInstance(context).getCourseDao().getSumofTotalGpa();
        // Example: if the two sums are 26.5 and 7, cgpa is 3.7857, shown as 3.79. A credit sum of
        // 0 gives NaN (for 0/0) or Infinity, and both are reset to 0.00 below.
        double cgpa = tTotal_GPA / tCredit;

        if(Double.isNaN(cgpa) || Double.isInfinite(cgpa)) {
            cgpa = 0.00;
        }

        // Locale.US keeps a dot as the decimal separator whatever the device locale.
        CGPATV.setText(String.format(Locale.US,"%.2f", cgpa));
    }
}
