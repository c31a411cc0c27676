/*
 * Lets the user add a device by scanning or typing an identifier, using two tab headers over a
 * two-page ViewPager that holds ScanImieFragment and InputImeiFragment. Header taps, page swipes
 * and the first call in onCreate all go through selectTab, which both moves the pager and restyles
 * the headers. The static instance field exposes the live activity, and onRestart shows a toast
 * once when the isScanUserInfo preference is set.
 */
package com.privovik.aiday;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.privovik.Fragment.InputImeiFragment;
import com.privovik.Fragment.ScanImieFragment;
import com.privovik.Util.SwipeBackActivity;

public class AddDeviceActivity extends SwipeBackActivity {
    /**
     * Holds the most recently created instance. It is set in onCreate and cleared in onDestroy
     * when it still refers to the instance being destroyed.
     */
    public static AddDeviceActivity instance = null;

    public Context context;

    public RelativeLayout scanLayout;
    public RelativeLayout inputLayout;
    public TextView scanTextView;
    public TextView inputTextView;
    public View scanView;
    public View inputView;

    public ViewPager viewPager;

    public ImageView backButton;
    public TextView titleTextView;
    public SharedPreferences prefs;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_device_view);
        instance = this;
        context = this;
        prefs=getSharedPreferences("globalvariable",MODE_PRIVATE);
        initViews();
        // Page 0 is already current on a new pager, so no page-change callback fires here; this
        // call only applies the scan-tab styling.
        selectTab(0);
    }
    @Override
    protected void onDestroy() {
        // Clear only when no newer instance has replaced this one; otherwise a second activity
        // created before this one is destroyed would lose its reference.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
    @Override
    public void onRestart() {
        super.onRestart();
        //若这个包含设置失败，弹出提醒
        if (prefs.getBoolean("isScanUserInfo",false)){
            Toast.makeText(context, getText(R.string.scan_not_contain), Toast.LENGTH_SHORT).show();
            // Reset right after the toast, so the toast shows once each time the flag is set and
            // not on every later restart.
            prefs.edit().putBoolean("isScanUserInfo",false).apply();
        }
    }
    public void initViews(){
        backButton = (ImageView)this.findViewById(R.id.main_title_button_left);
        backButton.setImageResource(R.drawable.app_back);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        titleTextView = (TextView)this.findViewById(R.id.main_title_textview_left);
        titleTextView.setVisibility(View.VISIBLE);
        titleTextView.setText(context.getResources().getString(R.string.AddDevice_Title));

        scanLayout = (RelativeLayout)this.findViewById(R.id.Scan_RelativeLayout);
        scanLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(0);
            }
        });
        scanTextView = (TextView)this.findViewById(R.id.Scan_TextView);
        scanView = (View)this.findViewById(R.id.Scan_View);

        inputLayout = (RelativeLayout)this.findViewById(R.id.Input_RelativeLayout);
        inputLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(1);
            }
        });
        inputTextView = (TextView)this.findViewById(R.id.Input_TextView);
        inputView = (View)this.findViewById(R.id.Input_View);

        viewPager = (ViewPager)this.findViewById(R.id.AddDevice_ViewPager);
        ScanFragmentPagerAdapter fragmentPagerAdapter = new ScanFragmentPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(fragmentPagerAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {
                selectTab(arg0);
            }
        });
    }
    public void selectTab(final int i) {
        // When i differs from the current page, setCurrentItem fires onPageSelected, which calls
        // selectTab(i) again; that inner call finds the page already current and gets no callback,
        // so the nesting stops after one level. For example, tapping the input header from page 0
        // runs selectTab(1), then onPageSelected(1), then selectTab(1), and the headers are styled
        // twice with the same result.
        viewPager.setCurrentItem(i);
        // An index other than 0 or 1 moves the pager but leaves the header colors and underlines
        // unchanged.
        switch (i){
            case 0:
                // The selected tab gets white text and a visible underline, and the other gets
                // light gray text and an INVISIBLE underline, which still takes up its space in
                // the layout.
                scanTextView.setTextColor(context.getResources().getColor(R.color.Color_White));
                inputTextView.setTextColor(context.getResources().getColor(R.color.Color_Gray_Shallow));
                scanView.setVisibility(View.VISIBLE);
                inputView.setVisibility(View.INVISIBLE);
                break;
            case 1:
                scanTextView.setTextColor(context.getResources().getColor(R.color.Color_Gray_Shallow));
                inputTextView.setTextColor(context.getResources().getColor(R.color.Color_White));
                scanView.setVisibility(View.INVISIBLE);
                inputView.setVisibility(View.VISIBLE);
                break;
        }
    }

    public class ScanFragmentPagerAdapter extends FragmentStatePagerAdapter {
        public ScanFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Fixed at two pages, which must match the cases in getItem and selectTab.
            return 2;
        }

        @Override
        public Fragment getItem(int arg0) {
            Fragment fragment = null;
            // Positions other than 0 and 1 would yield null, but getCount keeps the pager to these
            // two.
            switch (arg0){
                case 0:
                    // A state pager adapter can drop pages that are off screen and call getItem
                    // again later, so each call builds a new fragment.
                    fragment = new ScanImieFragment();
                    break;
                case 1:
                    fragment = new InputImeiFragment();
                    break;
            }
            return fragment;
        }

    }
}
