/*
 * Hosts the main screen: a ViewPager with five tabs of week-related fragments under a sliding tab
 * strip, plus a menu for sharing, settings, imprint and privacy policy. The adapter creates each
 * tab's fragment and passes it its position. Fragments report text through onKwSelected, which
 * stores it per tab in pageTexts. The share provider exists only after the options menu is built,
 * so both onKwSelected and the page-change listener check it for null before pointing it at the
 * visible tab's text.
 */
package de.rennorex.kalenderwoche;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ShareActionProvider;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import provider.WeekCalculator;

import com.android.common.view.SlidingTabLayout;

import model.WeekInfo;

import util.WeekTextFormatter;

import app.calendarweek.ui.CalendarFragment;
import app.calendarweek.ui.DateFragment;
import app.calendarweek.ui.KwFragment;
import app.calendarweek.ui.KwListFragment;
import app.calendarweek.ui.KwSelectionFragment;
import app.calendarweek.ui.TodayFragment;

public class MainActivity extends AppCompatActivity implements KwSelectionFragment.OnKwSelectedListener {
    /**
     * Position of the fragment most recently built by getItem. It is written into that fragment's
     * arguments and into the saved state.
     */
    private int lastCreatedTab;

    private ShareActionProvider shareProvider;
    private SectionsPagerAdapter pagerAdapter;
    private ViewPager pager;
    private SlidingTabLayout tabLayout;
    /**
     * Index of the visible tab. It starts at 0 and only the page-change listener updates it, so it
     * picks which entry of pageTexts is shared.
     */
    private int currentPage;
    // Share text of each tab, indexed by tab position
    private String[] pageTexts = new String[5];

    /**
     * Builds a plain-text ACTION_SEND intent. A tab that has not reported yet passes null, which
     * leaves the text extra null.
     */
    private Intent createShareIntent(String shareText) {

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
        shareIntent.setType("text/plain");
        return shareIntent;
    }

    public void openPrivacyPolicy() {
        Intent intent = new Intent(this, DatenschutzActivity.class);
        startActivity(intent);
    }

    public void openImprint() {
        Intent intent = new Intent(this, ImpressumActivity.class);
        startActivity(intent);
    }

    public void openSettings() {
        Intent intent = new Intent(this, PreferencePastActivity.class);
        startActivityForResult(intent, 0);
    }

    public class SectionsPagerAdapter extends FragmentPagerAdapter {
        public SectionsPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        // Number of tabs
        @Override
        public int getCount() {
            return 5;
        }

        // Tab title
        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return getString(R.string.str_reg_akt);
                case 1:
                    return getString(R.string.str_reg_kw);
                case 2:
                    return getString(R.string.str_reg_datum);
                case 3:
                    return getString(R.string.str_liste);
                case 4:
                    return getString(R.string.str_calendar);
            }
            return "";
        }

        // Fragment shown in the tab
        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls getItem only when a page's fragment does not exist yet.
            // This therefore records the last page created, not the visible one; a neighbouring
            // page built ahead of time also updates it.
            lastCreatedTab = position;
            Fragment fragment = null;
            switch (position) {
                case 0:
                    fragment = new TodayFragment();
                    break;
                case 1:
                    fragment = new KwFragment();
                    break;
                case 2:
                    fragment = new DateFragment();
                    break;
                case 3:
                    fragment = new KwListFragment();
                    break;
                case 4:
                    fragment = new CalendarFragment();
                    break;
            }
            Bundle args = new Bundle();
            // Each fragment gets its tab position under the key index. This equals position,
            // because lastCreatedTab was just set to it.
            args.putInt("index", lastCreatedTab);
            fragment.setArguments(args);
            return fragment;
        }
    }

    @Override
    public void onKwSelected(int position, String text) {
        // The position must be 0 to 4, the size of pageTexts. The text is stored for the reporting
        // tab, but the intent is rebuilt from the visible tab's text. For example, a report from
        // tab 3 while tab 0 is shown still shares pageTexts[0].
        pageTexts[position] = text;
        if (shareProvider != null) {
            shareProvider.setShareIntent(createShareIntent(pageTexts[currentPage]));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.my_awesome_toolbar);
        setSupportActionBar(toolbar);
        pagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
        pager = findViewById(R.id.pager);
        pager.setAdapter(pagerAdapter);

        tabLayout = findViewById(R.id.sliding_tabs);

        // The tab indicator uses textColorPrimary for every position.
        SlidingTabLayout.TabColorizer tabColorizer =
            new SlidingTabLayout.TabColorizer() {
                @Override
                public int getIndicatorColor(int position) {
	            return getResources().getColor(R.color.textColorPrimary);
                }
            };
        tabLayout.setCustomTabColorizer(tabColorizer);
        tabLayout.setCustomTabView(R.layout.tab_indicator, android.R.id.text1);
        tabLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        tabLayout.setViewPager(pager);
        tabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Switching tabs swaps the share text to the one the new tab last reported, or to
                // null if it has not reported yet.
                currentPage = position;
                if (shareProvider != null) {
                    shareProvider.setShareIntent(createShareIntent(pageTexts[currentPage]));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);

        MenuItem item = menu.findItem(R.id.menu_item_share);

        // Any exception from the cast, the week lookup or the formatting is caught here, so the
        // menu is still shown. In that case shareProvider may be set but have no intent yet.
        try {
            shareProvider = (ShareActionProvider) MenuItemCompat
                .getActionProvider(item);
            // The first share text is today's week formatted with str_KW, whichever tab is visible
            // and whatever pageTexts holds.
            WeekInfo currentWeek = WeekCalculator
                .getInstance(this).getToday();
            if (shareProvider != null) {
                shareProvider
                    .setShareIntent(createShareIntent(WeekTextFormatter.format(currentWeek, this,
                                                                           R.string.str_KW)));
            }
        } catch (Exception e) {
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Each handled item returns true to consume the event; any other item goes to the
        // superclass.
        switch (id) {
        case R.id.action_impressum:
            openImprint();
            return true;
        case R.id.action_datenschutz:
            openPrivacyPolicy();
            return true;
        case R.id.action_settings:
            openSettings();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(Bundle savedState) {
        super.onSaveInstanceState(savedState);
        savedState.putInt("bundleTab", lastCreatedTab);
    }

}
