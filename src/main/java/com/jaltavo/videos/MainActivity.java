/*
 * Hosts a two-page ViewPager: the list page at position 0 and the video page at position 1, and
 * moves to the video page when told a video was selected.
 */
package com.jaltavo.videos;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.jaltavo.videos.adapter.ListVideoAdapter;

/**
 * The start: the list page, then the video page
 */
public class MainActivity extends FragmentActivity implements ListVideoAdapter.OnVideoSelected {
    private ViewPager mPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mPager = findViewById(R.id.pager);
        mPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // FragmentPagerAdapter calls getItem only when a page's fragment isn't already in
                // the fragment manager, so each position normally gets one new instance.
                return position == 0 ? new ListFragment() : new VideoFragment();
            }

            @Override
            public int getCount() {
                return 2;
            }
        });
    }

    @Override
    public void onVideoSelected(String id) {
        // Position 1 is the VideoFragment created by getItem above.
        mPager.setCurrentItem(1);
    }
}
