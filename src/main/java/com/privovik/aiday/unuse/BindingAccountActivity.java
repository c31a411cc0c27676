/*
 * Shows a two-page pager, an old-account page at index 0 and a new-account page at index 1, under
 * a pair of tab labels that each have an underline view. Taps on either tab and swipes both end in
 * switchTab, which moves the pager and recolors the labels and underlines, so the header follows
 * the visible page. onCreate must set the layout and context before initViews, because initViews
 * looks up views and reads resources through context. Only after that can switchTab(0) select the
 * first page.
 */
package com.privovik.aiday.unuse;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.privovik.Fragment.BindingNewAccountFragment;
import com.privovik.Fragment.BindingOldAccountFragment;
import com.privovik.aiday.R;
import com.privovik.custom.SwipeBackActivity;

public class BindingAccountActivity extends SwipeBackActivity{
    //子视图
    public RelativeLayout scanLayout;
    public RelativeLayout inputLayout;
    public TextView scanTextView;
    public TextView inputTextView;
    public View scanView;
    public View inputView;

    public ViewPager viewPager;

    /**
     * Set to this activity in onCreate. Every resource lookup here goes through it, so it must be
     * assigned before initViews or switchTab run.
     */
    public Context context;

    //头部
    public ImageView backButton;
    public TextView titleTextView;

    //初始化views
    public void initViews(){
        //添加头部返回按钮和标题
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
        titleTextView.setText(context.getResources().getString(R.string.BindingAccount_Title));

        //添加切换按钮和下划线
        scanLayout = (RelativeLayout)this.findViewById(R.id.Scan_RelativeLayout);
        scanLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap runs switchTab twice: once here, and again from onPageSelected when the
                // pager actually changes page. Both runs apply the same colors.
                switchTab(0);
            }
        });
        scanTextView = (TextView)this.findViewById(R.id.Scan_TextView);
        scanView = this.findViewById(R.id.Scan_View);

        inputLayout = (RelativeLayout)this.findViewById(R.id.Input_RelativeLayout);
        inputLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchTab(1);
            }
        });
        inputTextView = (TextView)this.findViewById(R.id.Input_TextView);
        inputView = this.findViewById(R.id.Input_View);

        //添加viewpager
        viewPager = (ViewPager)this.findViewById(R.id.AddDevice_ViewPager);
        ScanFragmentPagerAdapter adapter = new ScanFragmentPagerAdapter(getSupportFragmentManager());
        //设置适配器
        viewPager.setAdapter(adapter);

        //处理滑动时界面的切换
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swipes reach the header only through here. The setCurrentItem call inside
                // switchTab then targets the page that is already selected.
                switchTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * flag is a page index that matches the adapter: 0 highlights the scan tab and 1 the input
     * tab. Any other value moves the pager but changes no colors or underlines.
     */
    public void switchTab(int flag){
        //先改变viewpager，切换页面
        viewPager.setCurrentItem(flag);
        switch (flag){
            case 0:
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

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.unuse_binding_account_view);
        context = BindingAccountActivity.this;
        initViews();
        //默认显示一个界面
        switchTab(0);

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    //设计ViewPager的适配器
    public class ScanFragmentPagerAdapter extends FragmentStatePagerAdapter {
        public ScanFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position){
                case 0:
                    return new BindingOldAccountFragment();
                case 1:
                    return new BindingNewAccountFragment();
            }
            return null;

        }

        @Override
        public int getCount() {
            // Must agree with the cases in getItem and switchTab. Raising it without adding cases
            // would make getItem return null for the new page.
            return 2;
        }
    }
}
