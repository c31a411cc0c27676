package com.privovik.aiday.nav;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.adapter.CommandListAdapter;
import app.util.AppUtils;
import app.util.Logger;
import b.c.a.a.e;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.privovik.Model.CommandListModel;
import com.privovik.aiday.R;
import com.privovik.aiday.aboutDevice.AlarmWatchesListActivity;
import com.privovik.aiday.aboutDevice.DeviceInformationActivity;
import com.privovik.aiday.aboutDevice.EventReminderListActivity;
import com.privovik.aiday.aboutDevice.FamilyMemberListActivity;
import com.privovik.aiday.aboutDevice.NB_BOThreshold;
import com.privovik.aiday.aboutDevice.NB_BloodSugar_Thres;
import com.privovik.aiday.aboutDevice.NB_DeviceName_Setting;
import com.privovik.aiday.aboutDevice.NB_DevicesEvent;
import com.privovik.aiday.aboutDevice.NB_FamilyMember;
import com.privovik.aiday.aboutDevice.NB_HeartBeatActivity;
import com.privovik.aiday.aboutDevice.NB_HeartRateThres;
import com.privovik.aiday.aboutDevice.NB_ModelSetting;
import com.privovik.aiday.aboutDevice.NB_NameAndAddress;
import com.privovik.aiday.aboutDevice.NB_StealthPeriodActivity;
import com.privovik.aiday.aboutDevice.NB_TempActivity;
import com.privovik.aiday.aboutDevice.NB_TempThreshold;
import com.privovik.aiday.aboutDevice.NU_StealthPeriodActivity;
import com.privovik.aiday.aboutDevice.QRcodeActivity;
import com.privovik.aiday.aboutDevice.RdexSetting_Activity;
import com.privovik.aiday.aboutDevice.SendMsgActivity;
import com.privovik.aiday.aboutDevice.SendSmsActivity;
import com.privovik.aiday.aboutDevice.TimerSwitchActivity;
import com.privovik.aiday.aboutDevice.UDP_HealthValueSetting;
import com.privovik.aiday.aboutDevice.UDP_ModeSetting;
import com.privovik.aiday.aboutDevice.UDP_NamePhone_Activity;
import com.privovik.aiday.aboutDevice.WatchSettingOrderActivity;
import com.privovik.aiday.aboutUser.ShareListActivity;
import com.privovik.aiday.addDevice.LanguageAndTimeZoneActivity;
import com.privovik.aiday.addDevice.PhoneBookListActivity;
import com.privovik.aiday.addDevice.SOS_Family_NumberActivity;
import com.privovik.aiday.addDevice.StealthPeriodListActivity;
import com.privovik.aiday.unuse.PositionRegularlyActivity;
import com.privovik.aiday.unuse.RewardSafflowerActivity;
import com.privovik.aiday.unuse.RingtoneActivity;
import com.privovik.custom.BaseActivity;
import java.util.List;

/**
 * Settings screen for the selected device. It has fixed rows for the QR code card, the follower
 * list and unbinding. Below them is a pull-to-refresh list of device commands. Tapping a command
 * either opens an editor screen or sends the command directly, depending on its SMSType and Code.
 */
public class ActivitySetting extends BaseActivity {

    public Context mContext;

    public ImageView mImageView;
    public RelativeLayout layOne, layTwo, layThr;

    public List<CommandListModel> mCommandList;
    public Dialog dialog;	//菊花框
    public CommandListAdapter adapter;
    public PullToRefreshListView listView;

    public RemoveDeviceTask task;

    public TextView barTitle;

    public SendCommandTask mCommandTask;

    public Boolean flag = Boolean.TRUE;
    public String choice0 = "-1";
    public String choice2 = "-1";
    public String choice3 = "-1";
    public String choice5 = "-1";
    public String choice6 = "-1";

    public class LoadingTask extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... params) {
            throw new AbstractMethodError();
        }
    }

    /***
     * 功能：初始化控件
     *
     */
    public final void initViews() {
        // mContext must be assigned before this runs, because the loading dialog and the title
        // text are both built through it.
        AppUtils app = new AppUtils();
        dialog = app.createLoadingDialog(mContext, mContext.getResources().getString(R.string.app_Loding));
        // Back can dismiss the loading dialog, which fires the cancel listener below. That stops
        // the background work instead of leaving it running behind a closed dialog.
        dialog.setCancelable(true);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                // 取消加载框时同时取消后台任务
                if (accessLoadingTask(ActivitySetting.this) != null) {
                    // cancel(true) may interrupt the worker thread. A cancelled AsyncTask runs
                    // onCancelled instead of onPostExecute.
                    accessLoadingTask(ActivitySetting.this).cancel(true);
                }
                accessRemoveTask(ActivitySetting.this).cancel(true);
            }
        });
        barTitle = (TextView) findViewById(R.id.main_title_textview_left);
        barTitle.setVisibility(View.VISIBLE);
        barTitle .setText(mContext.getResources().getString(R.string.OrderSet_Title));
        mImageView = (ImageView)findViewById(R.id.main_title_button_left);
        mImageView.setVisibility(View.VISIBLE);
        mImageView.setImageResource(R.drawable.app_back);
        mImageView.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        layOne = (RelativeLayout)findViewById(R.id.QRcode_RelativeLayout);  // 二维码名片
        layOne.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AppUtils.startActivity(accessContext(ActivitySetting.this), QRcodeActivity.class);
            }
        });
        layTwo = (RelativeLayout)findViewById(R.id.GuardianList_RelativeLayout);  // 关注列表
        layTwo.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AppUtils.startActivity(accessContext(ActivitySetting.this), ShareListActivity.class);
            }
        });
        layThr = (RelativeLayout)findViewById(R.id.unbund_RelativeLayout);         //  解绑
        layThr.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The device nickname is wrapped in quotes between the two tip strings. For
                // NickName "Watch1" the text is Tips1 + "\"Watch1\"" + Tips2. With no stored
                // nickname it shows a pair of empty quotes.
                String mContent = accessContext(ActivitySetting.this).getString(R.string.Product_Unbind_Tips1) + "\"" + accessPrefs(ActivitySetting.this).getString("NickName", "") + "\"" + accessContext(ActivitySetting.this).getString(R.string.Product_Unbind_Tips2);
                showUnbindDialog(mContent);
            }
        });

        listView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        // This inverts whatever the list currently reports, so the final setting depends on the
        // library's default rather than on a fixed value.
        listView.setScrollingWhileRefreshingEnabled(!listView.isScrollingWhileRefreshingEnabled());
        listView.setMode(e.f.g);
        // Clicks index mCommandList directly, so the field must hold the same items, in the same
        // order, as the adapter displays.
        adapter = new CommandListAdapter(mContext, mCommandList);
        listView.setAdapter(adapter);
        // Dispatch order is: refuse shared devices, record the command and its value, then route
        // on SMSType and then on Code. The value is recorded even when the command turns out to be
        // unsupported.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                // Shared devices are refused before any field or preference is touched.
                if (accessPrefs(ActivitySetting.this).getBoolean("IsShared", false)) {//关注设备无法操作该功能
                    Toast.makeText(accessContext(ActivitySetting.this), R.string.HomeMainFragment_MasterFunction, Toast.LENGTH_SHORT).show();
                    return;
                }
                // The pull-to-refresh list counts a header row ahead of the adapter items.
                // Position 1 is therefore the first command, index 0.
                int index = arg2 - 1;
                accessSetCommandCode(ActivitySetting.this, mCommandList.get(index).Code);
                accessSetSmsContent(ActivitySetting.this, mCommandList.get(index).SMSContent);
                Logger.d("ActivitySetting", "setOnItemClickListener CommandCode:"+accessCommandCode(ActivitySetting.this)+","+accessSmsContent(ActivitySetting.this));
                // A value already stored for this code takes priority over the list's CmdValue.
                // The key is the code plus "CmdValue", for example "NB02CmdValue". If the stored
                // value is "B" and the list says "A", "B" is kept. If nothing is stored, or the
                // stored value is empty, "A" is used and written back. Later clicks then find "A"
                // stored and ignore the list until that key is emptied again.
                String value = (accessPrefs(ActivitySetting.this).getString(accessCommandCode(ActivitySetting.this) + "CmdValue", "").equals(""))?mCommandList.get(index).CmdValue:accessPrefs(ActivitySetting.this).getString(accessCommandCode(ActivitySetting.this) + "CmdValue", "");
                // These keys are written before any screen is opened below. That includes paths
                // that end in a toast or do nothing.
                accessPrefs(ActivitySetting.this).edit().putString(accessCommandCode(ActivitySetting.this) + "CmdValue", value)
                        .putString("CmdCode", mCommandList.get(index).Code)
                        .putString("CommandName", mCommandList.get(index).Name).commit();
                // Only "0", "2" and "1" are handled. Any other SMSType leaves the click with no
                // visible effect beyond the preference write above.
                if (mCommandList.get(index).SMSType.equals("0")) {

                    // NU and NB codes are matched before the long supported-code list and are not
                    // in it. Each opens its own screen and never reaches the later checks.
                    if (mCommandList.get(index).Code.equals("NU04")) {
                        AppUtils.startActivity(accessContext(ActivitySetting.this), UDP_NamePhone_Activity.class);
                    } else if (mCommandList.get(index).Code.equals("NU03")) {//健康阈值设置
                        AppUtils.startActivity(accessContext(ActivitySetting.this), UDP_HealthValueSetting.class);
                    } else if (mCommandList.get(index).Code.equals("NU01")) {//终端模式设置
                        AppUtils.startActivity(accessContext(ActivitySetting.this), UDP_ModeSetting.class);
                    } else if (mCommandList.get(index).Code.equals("NU02")) {//隐蔽时段设置
                        AppUtils.startActivity(accessContext(ActivitySetting.this), NU_StealthPeriodActivity.class);
                    } else if (mCommandList.get(index).Code.equals("NB05")) {//体温监测
                        AppUtils.startActivity(accessContext(ActivitySetting.this), NB_TempActivity.class);
                    } else if (mCommandList.get(index).Code.equals("NB02")) {//体温阈值
                        AppUtils.startActivity(accessContext(ActivitySetting.this), NB_TempThreshold.class);
                    } else if (mCommandList.get(index).Code.equals("NB03")) {//心率阈值
                        AppUtils.startActivity(accessContext(ActivitySetting.this), NB_HeartRateThres.class);
                    } else if (mCommandList.get(index).Code.equals("NB01")) {//隐蔽时段
                        AppUtils.startActivity(accessContext(ActivitySetting.this), NB_StealthPeriodActivity.class);
                    } else if (mCommandList.get(index).Code.equals("NB06")) {//心率监测
                        AppUtils.startActivity(accessContext(ActivitySetting.this), NB_HeartBeatActivity.class);
                    } else if (mCommandList.get(index).Code.equals("NB09")) {//血氧阈值
                        AppUtils.startActivity(accessContext(ActivitySetting.this), NB_BOThreshold.class);
                    } else if (mCommandList.get(index).Code.equals("NB0A")) {//血糖阈值
                        AppUtils.startActivity(accessContext(ActivitySetting.this), NB_BloodSugar_Thres.class);
                    } else if (mCommandList.get(index).Code.equals("NB0B")) {
                        AppUtils.startActivity(accessContext(ActivitySetting.this), NB_FamilyMember.class);
                    } else if (mCommandList.get(index).Code.equals("NB0E")) {//设备名称
                        AppUtils.startActivity(accessContext(ActivitySetting.this), NB_DeviceName_Setting.class);
                    } else if (mCommandList.get(index).Code.equals("NB12")) {
                        AppUtils.startActivity(accessContext(ActivitySetting.this), RdexSetting_Activity.class);
                    } else if (mCommandList.get(index).Code.equals("NB0D")) {//更换型号
                        AppUtils.startActivity(accessContext(ActivitySetting.this), NB_ModelSetting.class);
                    } else if (mCommandList.get(index).Code.equals("NB10")) {//名称地址
                        AppUtils.startActivity(accessContext(ActivitySetting.this), NB_NameAndAddress.class);
                    } else if (mCommandList.get(index).Code.equals("NB11")) {
                        AppUtils.startActivity(accessContext(ActivitySetting.this), NB_DevicesEvent.class);
                    } else if (mCommandList.get(index).Code.equals("0001")
                            || mCommandList.get(index).Code.equals("0002")
                            || mCommandList.get(index).Code.equals("0003")
                            || mCommandList.get(index).Code.equals("0004")
                            || mCommandList.get(index).Code.equals("0006")
                            || mCommandList.get(index).Code.equals("0009")
                            || mCommandList.get(index).Code.equals("0010")
                            || mCommandList.get(index).Code.equals("0011")
                            || mCommandList.get(index).Code.equals("0015")
                            || mCommandList.get(index).Code.equals("0021")
                            || mCommandList.get(index).Code.equals("0022")
                            || mCommandList.get(index).Code.equals("0024")
                            || mCommandList.get(index).Code.equals("0031")
                            || mCommandList.get(index).Code.equals("0038")
                            || mCommandList.get(index).Code.equals("0039")
                            || mCommandList.get(index).Code.equals("0040")
                            || mCommandList.get(index).Code.equals("0041")
                            || mCommandList.get(index).Code.equals("0042")
                            || mCommandList.get(index).Code.equals("0043")
                            || mCommandList.get(index).Code.equals("0044")
                            || mCommandList.get(index).Code.equals("0045")
                            || mCommandList.get(index).Code.equals("0046")
                            || mCommandList.get(index).Code.equals("0047")
                            || mCommandList.get(index).Code.equals("0048")
                            || mCommandList.get(index).Code.equals("0049")
                            || mCommandList.get(index).Code.equals("0050")
                            || mCommandList.get(index).Code.equals("0051")
                            || mCommandList.get(index).Code.equals("0052")
                            || mCommandList.get(index).Code.equals("0053")
                            || mCommandList.get(index).Code.equals("0054")
                            || mCommandList.get(index).Code.equals("0055")
                            || mCommandList.get(index).Code.equals("0056")
                            || mCommandList.get(index).Code.equals("0057")
                            || mCommandList.get(index).Code.equals("0062")
                            || mCommandList.get(index).Code.equals("0063")
                            || mCommandList.get(index).Code.equals("0066")
                            || mCommandList.get(index).Code.equals("0071")
                            || mCommandList.get(index).Code.equals("0072")
                            || mCommandList.get(index).Code.equals("0078")
                            || mCommandList.get(index).Code.equals("0079")
                            || mCommandList.get(index).Code.equals("0080")
                            || mCommandList.get(index).Code.equals("0081")
                            || mCommandList.get(index).Code.equals("0084")
                            || mCommandList.get(index).Code.equals("0087")
                            || mCommandList.get(index).Code.equals("0090")
                            || mCommandList.get(index).Code.equals("0108")
                            || mCommandList.get(index).Code.equals("0112")
                            || mCommandList.get(index).Code.equals("0113")
                            || mCommandList.get(index).Code.equals("0114")
                            || mCommandList.get(index).Code.equals("0115")
                            || mCommandList.get(index).Code.equals("0116")
                            || mCommandList.get(index).Code.equals("0117")
                            || mCommandList.get(index).Code.equals("0120")
                            || mCommandList.get(index).Code.equals("0121")
                            || mCommandList.get(index).Code.equals("0123")
                            || mCommandList.get(index).Code.equals("0124")
                            || mCommandList.get(index).Code.equals("0125")
                            || mCommandList.get(index).Code.equals("0126")
                            || mCommandList.get(index).Code.equals("0127")
                            || mCommandList.get(index).Code.equals("0128")
                            || mCommandList.get(index).Code.equals("0129")
                            || mCommandList.get(index).Code.equals("0133")
                            || mCommandList.get(index).Code.equals("0136")
                            || mCommandList.get(index).Code.equals("0139")
                            || mCommandList.get(index).Code.equals("0140")
                            || mCommandList.get(index).Code.equals("0142")

                            || mCommandList.get(index).Code.equals("1002")
                            || mCommandList.get(index).Code.equals("1006")
                            || mCommandList.get(index).Code.equals("1008")
                            || mCommandList.get(index).Code.equals("1010")
                            || mCommandList.get(index).Code.equals("1011")
                            || mCommandList.get(index).Code.equals("1012")
                            || mCommandList.get(index).Code.equals("1013")
                            || mCommandList.get(index).Code.equals("1015")
                            || mCommandList.get(index).Code.equals("1021")
                            || mCommandList.get(index).Code.equals("1022")
                            || mCommandList.get(index).Code.equals("1030")
                            || mCommandList.get(index).Code.equals("1101")
                            || mCommandList.get(index).Code.equals("1102")
                            || mCommandList.get(index).Code.equals("1106")
                            || mCommandList.get(index).Code.equals("1107")
                            || mCommandList.get(index).Code.equals("1110")
                            || mCommandList.get(index).Code.equals("1111")
                            || mCommandList.get(index).Code.equals("1112")
                            || mCommandList.get(index).Code.equals("1203")
                            || mCommandList.get(index).Code.equals("1204")
                            || mCommandList.get(index).Code.equals("1205")
                            || mCommandList.get(index).Code.equals("1207")
                            || mCommandList.get(index).Code.equals("1208")
                            || mCommandList.get(index).Code.equals("1209")
                            || mCommandList.get(index).Code.equals("1210")
                            || mCommandList.get(index).Code.equals("1212")

                            || mCommandList.get(index).Code.equals("1307")
                            || mCommandList.get(index).Code.equals("1308")
                            || mCommandList.get(index).Code.equals("1309")
                            || mCommandList.get(index).Code.equals("1310")
                            || mCommandList.get(index).Code.equals("1311")
                            || mCommandList.get(index).Code.equals("1312")
                            || mCommandList.get(index).Code.equals("1313")
                            || mCommandList.get(index).Code.equals("1315")
                            || mCommandList.get(index).Code.equals("1318")
                            || mCommandList.get(index).Code.equals("1319")
                            || mCommandList.get(index).Code.equals("1320")
                            || mCommandList.get(index).Code.equals("1501")
                            || mCommandList.get(index).Code.equals("1502")
                            || mCommandList.get(index).Code.equals("1503")
                            || mCommandList.get(index).Code.equals("1504")
                            || mCommandList.get(index).Code.equals("1505")
                            || mCommandList.get(index).Code.equals("1508")
                            || mCommandList.get(index).Code.equals("1509")
                            || mCommandList.get(index).Code.equals("1510")
                            || mCommandList.get(index).Code.equals("1511")
                            || mCommandList.get(index).Code.equals("1512")
                            || mCommandList.get(index).Code.equals("1515")
                            || mCommandList.get(index).Code.equals("1516")
                            || mCommandList.get(index).Code.equals("1601")
                            || mCommandList.get(index).Code.equals("1605")
                            || mCommandList.get(index).Code.equals("1701")
                            || mCommandList.get(index).Code.equals("1702")
                            || mCommandList.get(index).Code.equals("1703")
                            || mCommandList.get(index).Code.equals("1704")
                            || mCommandList.get(index).Code.equals("1705")
                            || mCommandList.get(index).Code.equals("1706")
                            || mCommandList.get(index).Code.equals("1801")
                            || mCommandList.get(index).Code.equals("1802")
                            || mCommandList.get(index).Code.equals("1803")
                            || mCommandList.get(index).Code.equals("1804")
                            || mCommandList.get(index).Code.equals("1805")
                            || mCommandList.get(index).Code.equals("1806")
                            || mCommandList.get(index).Code.equals("1807")
                            || mCommandList.get(index).Code.equals("1808")
                            || mCommandList.get(index).Code.equals("1809")
                            || mCommandList.get(index).Code.equals("1812")
                            || mCommandList.get(index).Code.equals("1813")
                            || mCommandList.get(index).Code.equals("2001")
                            || mCommandList.get(index).Code.equals("2002")
                            || mCommandList.get(index).Code.equals("2003")
                            || mCommandList.get(index).Code.equals("2004")
                            || mCommandList.get(index).Code.equals("2005")
                            || mCommandList.get(index).Code.equals("2006")
                            || mCommandList.get(index).Code.equals("2007")
                            || mCommandList.get(index).Code.equals("2008")
                            || mCommandList.get(index).Code.equals("2201")
                            || mCommandList.get(index).Code.equals("2202")
                            || mCommandList.get(index).Code.equals("2203")
                            || mCommandList.get(index).Code.equals("2401")
                            || mCommandList.get(index).Code.equals("2402")
                            || mCommandList.get(index).Code.equals("2988")
                            || mCommandList.get(index).Code.equals("8099")
                            || mCommandList.get(index).Code.equals("2403"))
                    {

                        // Only codes in the list above get here; any other code falls through to
                        // the unsupported toast. Inside this block the first matching branch wins.
                        // The order of these branches decides where a code that appears in more
                        // than one group ends up.
                        if (mCommandList.get(index).Code.equals("0114") || mCommandList.get(index).Code.equals("0124") || mCommandList.get(index).Code.equals("1002")) {//语言时区
                            AppUtils.startActivity(accessContext(ActivitySetting.this), LanguageAndTimeZoneActivity.class);   //设置语言和时区
                        } else if (mCommandList.get(index).Code.equals("1704")) {//铃声指令
                            AppUtils.startActivity(accessContext(ActivitySetting.this), RingtoneActivity.class);
                        } else if (mCommandList.get(index).Code.equals("8099")) {
                            AppUtils.startActivity(accessContext(ActivitySetting.this), SendMsgActivity.class);
                        } else if (mCommandList.get(index).Code.equals("2988")) {
                            // 2988 不做任何处理
                        } else if (mCommandList.get(index).Code.equals("1702")
                                || mCommandList.get(index).Code.equals("1703")
                                || mCommandList.get(index).Code.equals("1512")) {
                            AppUtils.startActivity(accessContext(ActivitySetting.this), WatchSettingOrderActivity.class);
                        } else if (mCommandList.get(index).Code.equals("1313")) {//事件提醒
                            AppUtils.startActivity(accessContext(ActivitySetting.this), EventReminderListActivity.class);
                        } else if (mCommandList.get(index).Code.equals("1006")
                                || mCommandList.get(index).Code.equals("0117")
                                || mCommandList.get(index).Code.equals("1107")
                                || mCommandList.get(index).Code.equals("0121")
                                || mCommandList.get(index).Code.equals("0127")
                                || mCommandList.get(index).Code.equals("0129")
                                || mCommandList.get(index).Code.equals("1203")
                                || mCommandList.get(index).Code.equals("1209")
                                || mCommandList.get(index).Code.equals("1808")) {
                            // 1203 is matched here, so it opens this screen and never reaches the
                            // direct-send check further down.
                            AppUtils.startActivity(accessContext(ActivitySetting.this), StealthPeriodListActivity.class);    //隐蔽时段
                        } else if (mCommandList.get(index).Code.equals("1010")
                                || mCommandList.get(index).Code.equals("1812")
                                || mCommandList.get(index).Code.equals("1813")
                                || mCommandList.get(index).Code.equals("1030")) {
                            AppUtils.startActivity(accessContext(ActivitySetting.this), FamilyMemberListActivity.class);
                        } else if (mCommandList.get(index).Code.equals("0038") || mCommandList.get(index).Code.equals("1204")
                                || mCommandList.get(index).Code.equals("1516")) {
                            AppUtils.startActivity(accessContext(ActivitySetting.this), SendSmsActivity.class);   //发送短信
                        } else if (mCommandList.get(index).Code.equals("1501")
                                || mCommandList.get(index).Code.equals("1309") || mCommandList.get(index).Code.equals("1312")
                                || mCommandList.get(index).Code.equals("1110") || mCommandList.get(index).Code.equals("1319")) {
                            AppUtils.startActivity(accessContext(ActivitySetting.this), SOS_Family_NumberActivity.class);   //SOS号码
                        } else if (mCommandList.get(index).Code.equals("1706")) {//多久定位一次（定位时间间隔）
                            AppUtils.startActivity(accessContext(ActivitySetting.this), PositionRegularlyActivity.class);
                        } else if (mCommandList.get(index).Code.equals("0125")
                                || mCommandList.get(index).Code.equals("1809")
                                || mCommandList.get(index).Code.equals("2007")) {
                            AppUtils.startActivity(accessContext(ActivitySetting.this), RewardSafflowerActivity.class);
                        } else if (mCommandList.get(index).Code.equals("0116") || mCommandList.get(index).Code.equals("0057")
                                || mCommandList.get(index).Code.equals("2002") || mCommandList.get(index).Code.equals("1011")
                                || mCommandList.get(index).Code.equals("0126") || mCommandList.get(index).Code.equals("1307")
                                || mCommandList.get(index).Code.equals("1310") || mCommandList.get(index).Code.equals("1807")
                                || mCommandList.get(index).Code.equals("1504") || mCommandList.get(index).Code.equals("2201")) {
                            AppUtils.startActivity(accessContext(ActivitySetting.this), AlarmWatchesListActivity.class);
                        } else if (mCommandList.get(index).Code.equals("1013")
                                || mCommandList.get(index).Code.equals("1022")
                                || mCommandList.get(index).Code.equals("1101")
                                || mCommandList.get(index).Code.equals("1102")
                                || mCommandList.get(index).Code.equals("0113")
                                || mCommandList.get(index).Code.equals("1106")
                                || mCommandList.get(index).Code.equals("1315")
                                || mCommandList.get(index).Code.equals("0128")
                                || mCommandList.get(index).Code.equals("1212")
                                || mCommandList.get(index).Code.equals("0133")
                                || mCommandList.get(index).Code.equals("2004")
                                || mCommandList.get(index).Code.equals("1701")
                                || mCommandList.get(index).Code.equals("1320")
                                || mCommandList.get(index).Code.equals("2202")
                                || mCommandList.get(index).Code.equals("0142")
                                || mCommandList.get(index).Code.equals("2403")) {
                            AppUtils.startActivity(accessContext(ActivitySetting.this), PhoneBookListActivity.class);
                        } else if (mCommandList.get(index).Code.equals("1205") || mCommandList.get(index).Code.equals("1805")
                                || mCommandList.get(index).Code.equals("2001") || mCommandList.get(index).Code.equals("1511")) {
                            AppUtils.startActivity(accessContext(ActivitySetting.this), TimerSwitchActivity.class);    //定时开关机
                        } else if (!mCommandList.get(index).Code.equals("0052")
                                && !mCommandList.get(index).Code.equals("0056")
                                && !mCommandList.get(index).Code.equals("0079")
                                && !mCommandList.get(index).Code.equals("0087")
                                && !mCommandList.get(index).Code.equals("0123")
                                && !mCommandList.get(index).Code.equals("0115")
                                && !mCommandList.get(index).Code.equals("0108")
                                && !mCommandList.get(index).Code.equals("1021")
                                && !mCommandList.get(index).Code.equals("1203")
                                && !mCommandList.get(index).Code.equals("1502")
                                && !mCommandList.get(index).Code.equals("1802")
                                && !mCommandList.get(index).Code.equals("1803")
                                && !mCommandList.get(index).Code.equals("1804")
                                && !mCommandList.get(index).Code.equals("2005")
                                && !mCommandList.get(index).Code.equals("2006")
                                && !mCommandList.get(index).Code.equals("1605")
                                && !mCommandList.get(index).Code.equals("1509")
                                && !mCommandList.get(index).Code.equals("1505")) {
                            // A code that opened no screen above and is not in the exclusion list
                            // is sent immediately. The excluded codes get no screen, no send and
                            // no message. The send uses the list's CmdValue, not the value merged
                            // into preferences above.
                            accessInvokeSend(ActivitySetting.this, mCommandList.get(index).Name, mCommandList.get(index).Code, mCommandList.get(index).CmdValue);//调用发送命令的操作
                        }
                    } else {//不支持该命令
                        // Shown for any SMSType "0" code outside the supported list.
                        Toast.makeText(accessContext(ActivitySetting.this), accessContext(ActivitySetting.this).getResources().getString(R.string.OrderSet_OrderWriteIntegrated), Toast.LENGTH_SHORT).show();
                    }
                } else if (mCommandList.get(index).SMSType.equals("2")) {//短信 SMS

                    // Only 8001 to 8018 are accepted as SMS commands. Any other code gets the
                    // SMS-unsupported toast.
                    if (mCommandList.get(index).Code.equals("8001")
                            || mCommandList.get(index).Code.equals("8002")
                            || mCommandList.get(index).Code.equals("8003")
                            || mCommandList.get(index).Code.equals("8004")
                            || mCommandList.get(index).Code.equals("8005")
                            || mCommandList.get(index).Code.equals("8006")
                            || mCommandList.get(index).Code.equals("8007")
                            || mCommandList.get(index).Code.equals("8008")
                            || mCommandList.get(index).Code.equals("8009")
                            || mCommandList.get(index).Code.equals("8010")
                            || mCommandList.get(index).Code.equals("8011")
                            || mCommandList.get(index).Code.equals("8012")
                            || mCommandList.get(index).Code.equals("8013")
                            || mCommandList.get(index).Code.equals("8014")
                            || mCommandList.get(index).Code.equals("8015")
                            || mCommandList.get(index).Code.equals("8016")
                            || mCommandList.get(index).Code.equals("8017")
                            || mCommandList.get(index).Code.equals("8018")) {
                        // 8001 to 8008 are sent through the normal send path and need a device SIM
                        // number. 8009 to 8018 only update the status with the command name.
                        if (mCommandList.get(index).Code.equals("8001")
                                || mCommandList.get(index).Code.equals("8002")
                                || mCommandList.get(index).Code.equals("8003")
                                || mCommandList.get(index).Code.equals("8004")
                                || mCommandList.get(index).Code.equals("8005")
                                || mCommandList.get(index).Code.equals("8006")
                                || mCommandList.get(index).Code.equals("8007")
                                || mCommandList.get(index).Code.equals("8008")) {
                            // Only the empty string counts as missing here. A null deviceSIM
                            // passes this test and the command is sent.
                            if (!"".equals(accessDeviceInfo(ActivitySetting.this).deviceSIM)) {
                                accessInvokeSend(ActivitySetting.this, mCommandList.get(index).Name, mCommandList.get(index).Code, mCommandList.get(index).CmdValue);//调用发送命令的操作
                            } else {
                                // 设备未设置SIM号码时提示并跳转到设备信息页面
                                new AlertDialog.Builder(accessContext(ActivitySetting.this))
                                        .setTitle(R.string.app_Tips)
                                        .setMessage(R.string.DialogMessage)
                                        .setPositiveButton(R.string.app_Confirm, new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                Intent ii = new Intent(accessContext(ActivitySetting.this), DeviceInformationActivity.class);
                                                // The device screen receives the stored DeviceID. It
                                                // gets 0 when none has been saved.
                                                ii.putExtra("DeviceID", accessPrefs(ActivitySetting.this).getInt("DeviceID", 0));
                                                startActivity(ii);
                                            }
                                        })
                                        .show();
                            }
                        } else {
                            // Only the command name is passed along here. The code and CmdValue
                            // are not used on this path.
                            accessUpdateStatus(ActivitySetting.this, mCommandList.get(index).Name);
                        }
                    } else {
                        // Shown for SMSType "2" codes outside 8001 to 8018.
                        Toast.makeText(accessContext(ActivitySetting.this), accessContext(ActivitySetting.this).getResources().getString(R.string.OrderSet_SMSOrderWriteIntegrated), Toast.LENGTH_SHORT).show();
                    }
                } else if (mCommandList.get(index).SMSType.equals("1")) {//网络短信
                    //不支持网络短信
                    Toast.makeText(accessContext(ActivitySetting.this), accessContext(ActivitySetting.this).getResources().getString(R.string.OrderSet_NetSMSOrderWriteIntegrated), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
