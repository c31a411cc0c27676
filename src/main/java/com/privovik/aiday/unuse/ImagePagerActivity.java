/*
 * Shows a swipeable pager of images whose relative paths arrive in the "image_urls" intent extra.
 * Each page is an ImageDetailFragment, loaded from the stored "FileUrl" prefix plus the page's
 * path. A 1-based "position of count" indicator follows page changes. The starting page comes from
 * "image_index", or from the saved state after recreation.
 */
package com.privovik.aiday.unuse;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.privovik.Fragment.ImageDetailFragment;
import com.privovik.Model.HackyViewPager;
import com.privovik.aiday.R;

//弃用
public class ImagePagerActivity extends FragmentActivity {

    public HackyViewPager viewPager;
    public TextView indicatorText;
    public int currentPosition;
    public SharedPreferences prefs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.unuser_image_detail_pager);
        prefs = getSharedPreferences("globalvariable", MODE_PRIVATE);
        // Defaults to the first page when no index was passed.
        currentPosition = getIntent().getIntExtra("image_index", 0);
        String[] imageUrls = getIntent().getStringArrayExtra("image_urls");

        viewPager = (HackyViewPager) findViewById(R.id.pager);
        ImagePagerAdapter adapter = new ImagePagerAdapter(getSupportFragmentManager(), imageUrls);
        viewPager.setAdapter(adapter);

        indicatorText = (TextView) findViewById(R.id.indicator);
        // The first value is hard-coded to 1. Because the listener is registered before
        // setCurrentItem, moving to a nonzero page fires onPageSelected and corrects the
        // indicator.
        CharSequence text = getString(R.string.viewpager_indicator, 1, viewPager.getAdapter().getCount());
        indicatorText.setText(text);
        // 更新下标
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int arg0) {
                CharSequence text = getString(R.string.viewpager_indicator, arg0 + 1, viewPager.getAdapter()
                        .getCount());
                indicatorText.setText(text);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        // A saved position takes priority over the intent extra, so rotation keeps the page the
        // user was on.
        if (savedInstanceState != null) {
            currentPosition = savedInstanceState.getInt("STATE_POSITION");;
        }
        viewPager.setCurrentItem(currentPosition);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("STATE_POSITION", viewPager.getCurrentItem());
    }

    // 获取图片
    public class ImagePagerAdapter extends FragmentStatePagerAdapter {

        public String[] imageUrls;

        public ImagePagerAdapter(FragmentManager fm, String[] imageUrls) {
            super(fm);
            this.imageUrls = imageUrls;
        }

        @Override
        public int getCount() {
            // A missing "image_urls" extra gives an empty pager instead of a NullPointerException.
            return imageUrls == null ? 0 : imageUrls.length;
        }

        @Override
        public Fragment getItem(int position) {
            // The full address is the "FileUrl" preference, or an empty string if unset, joined to
            // the relative path.
            return ImageDetailFragment.newInstance(prefs.getString("FileUrl","") + imageUrls[position]);
        }

    }
}
