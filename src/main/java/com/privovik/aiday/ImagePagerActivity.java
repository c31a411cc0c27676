/*
 * Shows a swipeable full-screen gallery of images whose relative paths and starting index come
 * from the launching intent. Each page is an ImageDetailFragment, built on demand, that loads the
 * stored "FileUrl" prefix joined to that page's path. A page-change listener keeps the "position
 * of count" indicator current, and the current page is saved and restored across recreation.
 */
package com.privovik.aiday;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.privovik.Fragment.ImageDetailFragment;
import com.privovik.wxapi.HackyViewPager;

/**
 * [Displays an image list in a ViewPager.]
 */
public class ImagePagerActivity extends FragmentActivity{
    public HackyViewPager pager;
    public int pagerPosition;
    public TextView indicatorText;
    public SharedPreferences prefs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_detail_pager);
        prefs = this.getSharedPreferences("globalvariable", MODE_PRIVATE);
        pagerPosition = getIntent().getIntExtra("image_index", 0);
        String[] imageUrls = getIntent().getStringArrayExtra("image_urls");

        pager = (HackyViewPager)findViewById(R.id.pager);
        ImagePagerAdapter pagerAdapter = new ImagePagerAdapter(getSupportFragmentManager(),imageUrls);
        pager.setAdapter(pagerAdapter);

        indicatorText = (TextView)findViewById(R.id.indicator);
        // Starts the indicator at page 1. The listener registered below is in place before
        // setCurrentItem, so jumping to a different start page updates the text.
        indicatorText.setText(getString(R.string.viewpager_indicator, 1, pager.getAdapter().getCount()));

        //滑動圖片顯示位置
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {}

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {}

            @Override
            public void onPageSelected(int arg0) {
                indicatorText.setText(getString(R.string.viewpager_indicator, arg0 + 1, pager.getAdapter().getCount()));
            }
        });

        // A saved position from recreation takes precedence over the index passed in the intent.
        if (savedInstanceState != null) {
            pagerPosition = savedInstanceState.getInt("STATE_POSITION");
        }
        pager.setCurrentItem(pagerPosition);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("STATE_POSITION", pager.getCurrentItem());
    }

    public class ImagePagerAdapter extends FragmentStatePagerAdapter {
        public String[] imageUrls;

        public ImagePagerAdapter(FragmentManager fm, String[] url) {
            super(fm);
            this.imageUrls = url;
        }

        @Override
        public int getCount() {
            // A missing URL array gives zero pages instead of failing.
            return imageUrls == null ? 0 : imageUrls.length;
        }

        @Override
        public Fragment getItem(int position) {
            // Prefixes each relative path with the base address stored under "FileUrl", or with
            // nothing if none is stored.
            return ImageDetailFragment.newInstance(ImagePagerActivity.this.prefs.getString("FileUrl","")+imageUrls[position]);
        }

    }
}
