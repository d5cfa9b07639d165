/*
 * Builds the app's one screen: a ViewPager whose adapter makes the course-wise fragment for page 0
 * and the semester-wise fragment for any other page, and a TabLayout linked to it. The titles
 * array sets both the page count and the tab labels, so a new page needs a new title and a new
 * branch in getItem.
 */
package me.garrelia.cgpacalculator;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import me.garrelia.cgpacalculator.fragments.CourseWiseFragment;
import me.garrelia.cgpacalculator.fragments.SemesterWiseFragment;

/**
 * Hosts the course-wise and the semester-wise screens as two tabs. The ViewPager keeps both pages
 * attached, so each fragment finds its views through the activity.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The order must match getItem: index 0 is the course-wise title, index 1 the
        // semester-wise one.
        final String[] titles = {getString(R.string.course_wise), getString(R.string.semester_wise)};
        ViewPager viewPager = findViewById(R.id.viewPager);
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the page on screen reaches the resumed
        // state and the other page stays started.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                // Every position other than 0 gives a semester-wise fragment, which is right only
                // while getCount returns 2.
                return position == 0 ? new CourseWiseFragment() : new SemesterWiseFragment();
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        TabLayout tabLayout = findViewById(R.id.tabLayout);
        // Builds one tab per page from getPageTitle and keeps the selected tab and the visible
        // page in step in both directions.
        tabLayout.setupWithViewPager(viewPager);
    }
}
