/*
 * Builds the account screen: onCreateView inflates the layout and initViews binds each row to a
 * click handler, most of which open another activity, some after writing marker strings into the
 * "globalvariable" SharedPreferences. The same preferences file feeds updateUserInfo, which
 * onResume calls each time the fragment comes back to the foreground to redraw the avatar, name
 * and device count. The version row parses a comma-joined message from Preferences and hands the
 * parts to VersionChecker. Confirming logout clears the stored password and login flag, opens the
 * login screen and finishes the host activity. initViews must run before onResume, because
 * updateUserInfo uses the prefs, imageLoader and views it sets.
 */
package com.privovik.aiday.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import lib.common.util.AppUtils;
import lib.common.util.Preferences;
import lib.common.util.VersionChecker;

import com.privovik.Util.CircularImage;
import com.privovik.aiday.AboutLeftMenuActivity;
import com.privovik.aiday.AddDeviceActivity;
import com.privovik.aiday.ExcdeptionListWhitoutCodeActivity;
import com.privovik.aiday.LoginActivity;
import com.privovik.aiday.NotifiSettingActivity;
import com.privovik.aiday.NotificationCenterActivity;
import com.privovik.aiday.PersonalCenterActivity;
import com.privovik.aiday.R;
import com.privovik.aiday.RequestListActivity;

import net.tsz.afinal.FinalBitmap;

/**
 * @FileName: com.privovik.aiday.ui.MyFragment.java
 * @Function: 我的
 */

public class MyFragment extends Fragment{
    /**
     * The host activity, captured once in initViews; every click handler and both dialogs use it
     * afterwards.
     */
    public Context context;
    public TextView titleView; // 中间标题
    /**
     * Shared between the click handlers, which write markers before launching screens, and
     * updateUserInfo, which reads the user's name, avatar path and device count.
     */
    public SharedPreferences prefs;
    public RelativeLayout headLayout,addDeviceLayout,messageLayout,
            aboutLayout,systemMessageLayout,versionCheckLayout, notificationCenterLayout, notifiSettingLayout;  // 布局
    public CircularImage headImage;// 头像
    public TextView userNameText,loginNameText;// 用户名 登录名
    public FinalBitmap imageLoader;
    public RelativeLayout exitLayout;  //退出
    public Dialog exitDialog;   //退出窗口
    public Dialog loadingDialog; //加载窗口
    /**
     * Read once from the "EIT" key when the views are built, so later taps see the value as of
     * view creation; "1" enables both the badge and the upgrade path.
     */
    public String versionFlag;
    public ImageView newVersionFlag;//新版本标识
    /**
     * Stays empty until the version row is tapped with a stored message present.
     */
    public String newVersion="";      //新版本
    public String newVersionInfo="";  //新版本简介

    public MyFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The returned view is added to the container by the fragment manager, so attaching it
        // here as well would add it twice.
        View fragmentView = inflater.inflate(R.layout.fragment_my, container,
                false); // 注意,第三个参数必须是false
        initViews(fragmentView);


        return fragmentView;
    }



    // 加载UI控件及赋值
    public void initViews(View v) {
        context = getActivity();
        prefs = context.getSharedPreferences("globalvariable",
                Context.MODE_PRIVATE);

        titleView = (TextView) v.findViewById(R.id.tv_center_title);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(context.getResources().getString(
                R.string.my_account_title)); // 标题

        // 头像加载器及显示
        imageLoader = FinalBitmap.create(context);
        imageLoader.configLoadingImage(R.drawable.default_user_im); // 加载过程中显示的图片
        imageLoader.configLoadfailImage(R.drawable.default_user_im); // 加载失败的图片

        //当前用户头像
        headImage = (CircularImage) v.findViewById(R.id.Head_ImageView);
        //当前用户姓名
        userNameText = (TextView) v.findViewById(R.id.UserName_Text);
        //当前用户登录名
        loginNameText = (TextView) v.findViewById(R.id.LoginName_Text);
        //是否检测到新版本
        versionFlag =  Preferences.getInstance().getString(context,"EIT");
        //新版本标识
        newVersionFlag = (ImageView) v.findViewById(R.id.iv_newversion_flag);
        // Only the exact string "1" shows the badge; any other value leaves the flag image as laid
        // out.
        if(versionFlag.equals("1")){
            newVersionFlag.setBackgroundResource(R.drawable.image_new);
        }

        // 创建加载窗口
        AppUtils mAppUtils = new AppUtils();
        // Made cancelable so the back key can dismiss it.
        loadingDialog = mAppUtils.showLoading(context, context.getResources()
                .getString(R.string.app_Loding));
        loadingDialog.setCancelable(true);
        //头像布局
        headLayout = (RelativeLayout) v.findViewById(R.id.Head_RelativeLayout);
        headLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AppUtils.startActivity(context, PersonalCenterActivity.class);
            }
        });
        //添加设备
        addDeviceLayout = (RelativeLayout) v
                .findViewById(R.id.AddDevice_RelativeLayout);
        addDeviceLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // commit() writes synchronously, so both "AddDevice" markers are stored before the
                // next screen is launched.
                prefs.edit().putString("RoleFormMark", "AddDevice").putString("DeviceInformationFormMark", "AddDevice").commit();
                         AppUtils.startActivity(context, AddDeviceActivity.class);

            }
        });
        //消息
        messageLayout = (RelativeLayout) v
                .findViewById(R.id.Message_RelativeLayout);
        messageLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Same pattern as the add-device row: the "UserMessage" marker is committed first,
                // then the list activity opens.
                prefs.edit().putString("ExcdeptionListWhitoutCodeFromMark","UserMessage").commit();
                AppUtils.startActivity(context, ExcdeptionListWhitoutCodeActivity.class);
            }
        });
        //系统消息
        systemMessageLayout = (RelativeLayout) v.findViewById(R.id.SystemMessage_RelativeLayout);
        systemMessageLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AppUtils.startActivity(context, RequestListActivity.class);
            }
        });
        //消息通知中心
        notificationCenterLayout = (RelativeLayout)v.findViewById(R.id.Notification_Center_relativelayout);
        notificationCenterLayout.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                AppUtils.startActivity(context,NotificationCenterActivity.class);
            }
        });
        //消息通知设置
        notifiSettingLayout = (RelativeLayout) v.findViewById(R.id.id_notifi_setting);
        notifiSettingLayout.setOnClickListener( new View.OnClickListener(){
            @Override
            public void onClick(View v){
                AppUtils.startActivity(context,NotifiSettingActivity.class);
            }
        });

        //退出布局
        exitLayout = (RelativeLayout) v.findViewById(R.id.exit_relative);
        // Tapping only asks for confirmation; no login data changes until the positive button.
        exitLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 显示退出窗口
                showExitDialog(MyFragment.this.getResources().getString(R.string.app_ExitTips));
            }
        });

        //版本检测布局
        versionCheckLayout = (RelativeLayout)v.findViewById(R.id.version_check_relative);
        versionCheckLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 版本升级
                if(versionFlag.equals("1")){
                    // The message is expected as "version,info": "2.1,Bug fixes" gives version
                    // "2.1" and info "Bug fixes", while "2.1" alone gives empty info. Only the
                    // first two parts are used, so "2.1,a,b" keeps "a" and drops "b".
                    final String newVersionMSG = Preferences.getInstance().getString(context,"newVersionMSG");
                    // A missing or empty message makes the tap do nothing, with no toast.
                    if(TextUtils.isEmpty(newVersionMSG)){
                    }else {
                        String[] multiFlagIDArray=newVersionMSG.split(",");
                        // split drops trailing empty strings, so a message of just "," yields a
                        // zero-length array; this check keeps index 0 from throwing in that case.
                        if(multiFlagIDArray.length>0){
                            newVersion = multiFlagIDArray[0];
                            // 简介可能为空, 此时split只返回一项
                            newVersionInfo = multiFlagIDArray.length > 1 ? multiFlagIDArray[1] : "";
                            new VersionChecker(context, newVersion, newVersionInfo)
                                    .start();
                        }
                    }
                }else{
                    // Any flag other than "1" reports that the app is up to date, without
                    // re-reading storage.
                    Toast.makeText(context,R.string.AboutMe_lastVersion, Toast.LENGTH_LONG).show();
                }
            }
        });


        //关于我们布局
        aboutLayout = (RelativeLayout) v.findViewById(R.id.About_RelativeLayout);
        aboutLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AppUtils.startActivity(context, AboutLeftMenuActivity.class);
            }
        });
    }

    // 显示安全退出确认窗口
    public void showExitDialog(String message) {
        // A fresh dialog is built on every call and kept in exitDialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.LeftMenu_exit_app)
                .setMessage(message)
                .setNegativeButton(getText(R.string.app_Cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,  int which) {
                                // Cancel just closes the dialog and leaves the stored login state
                                // untouched.
                                if (dialog != null) {
                                    dialog.cancel();
                                }
                            }
                        })
                .setPositiveButton(getText(R.string.app_Confirm),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // The password is blanked and LoginSuccess set false and committed
                                // before the login screen opens, so the cleared state is already
                                // stored when it starts.
                                prefs.edit().putString("LoginPassword", "")
                                        .putBoolean("LoginSuccess", false).commit();

                                        AppUtils.startActivity(context,
                                                LoginActivity.class);
                                        // Finishing the host activity removes it from the back
                                        // stack; this needs the fragment to still be attached when
                                        // the button is tapped.
                                        MyFragment.this.getActivity().finish();
                            }
                        });


        exitDialog = builder.create();
        exitDialog.show();
    }

    // 更新用户信息
    public void updateUserInfo() {

        // Chooses the avatar source: true decodes the local file at "UserHeadImage_other", false
        // hands "UserHeadImage" to the image loader, which shows the default image while loading
        // or on failure.
        boolean isPhoneOrCamera =  prefs.getBoolean("isPhoneOrCamera",false);
        // Clearing first means a new avatar saved under the same path is not served from the old
        // cached copy.
        imageLoader.clearDiskCache(); // 清除头像缓存
        if (isPhoneOrCamera) {
            String imagePath = prefs.getString("UserHeadImage_other","");
            //  显示用户头像----拍照
            Bitmap bitmap = AppUtils.decodeBitmap(imagePath);
            headImage.setImageBitmap(bitmap);
        }
        else{
            String imagePath = prefs.getString("UserHeadImage","");
            // 显示用户头像---自定义头像
            imageLoader.display(headImage, imagePath);
        }
        // 当前用户姓名
        String UserName = getText(R.string.PersonalCenter_UserName).toString();
        // With no stored name the text is set to an empty string.
        String userName = prefs.getString("UserName","");
        userNameText.setText(userName);
        //用户设备信息
        int nums = prefs.getInt("deviceNum", 0);
        String deviceInfo = getText(R.string.LeftMenu_myaccount_deviceNums).toString();
        // This view shows the device count, not a login name: the label, a space, then the stored
        // count, which is 0 when "deviceNum" is absent.
        loginNameText.setText(deviceInfo + " " + nums);
    }

    // 每次回到前台时刷新用户信息
    @Override
    public void onResume() {
        // Fragment requires the super call; refreshing afterwards makes changes made on other
        // screens, such as a new avatar or name, appear on return.
        super.onResume();
        updateUserInfo();// 更新用户信息
    }
}
