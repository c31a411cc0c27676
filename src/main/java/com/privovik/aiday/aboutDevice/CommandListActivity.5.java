package com.privovik.aiday.aboutDevice;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.text.format.Time;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import app.adapter.CommandListAdapter;
import app.network.request.CommandListApi;
import app.network.request.SendCommandClient;
import app.util.AppConstants;
import app.util.Logger;
import app.util.AppUtils;
import com.privovik.Model.CommandListModel;
import com.privovik.aiday.R;
import com.privovik.custom.BaseActivity;
import java.util.List;
import java.util.concurrent.Executors;

// Command list screen: loads the device's commands, sends a command and picks times.
public class CommandListActivity extends BaseActivity
{
    public ImageView imageView;
    public Context context;
    public TextView anchorView;
    public PopupWindow popupWindow;
    public List<CommandListModel> commandList;
    public CommandListTask commandListTask;
    public String intervalValue = "-1";
    public String selectedCommandId = "-1";
    public String pageSize = "-1";
    public String pageIndex = "1";
    public String selectedParamValue = "-1";
    public String commandCode = "-1";
    public String defaultValue = "-1";

    public final void sendSms(String phone_number, String sms_content)
    {
        Logger.logDebug("HttpURLConnection", "SMS_Content=" + sms_content);
        SmsManager sendMgr = SmsManager.getDefault();
        Intent sentIntent = new Intent("SENT_SMS_ACTION");
        // One PendingIntent with request code 0 is shared by every part, so the "SENT_SMS_ACTION"
        // broadcasts cannot tell the parts of a long message apart.
        PendingIntent sentPI = PendingIntent.getBroadcast(this, 0, sentIntent, 0);
        // Content over 70 characters is split by divideMessage, and each part is sent on its own
        // to the same number.
        if (sms_content.length() > 70)
        {
            List<String> divideContents = sendMgr.divideMessage(sms_content);
            for (String text : divideContents)
            {
                sendMgr.sendTextMessage(phone_number, null, text, sentPI, null);
            }
        }
        else
        {
            sendMgr.sendTextMessage(phone_number, null, sms_content, sentPI, null);
        }
    }

    /**
     * Confirm acts only for "SIM" and "MainPhone"; any other code leaves the popup open until
     * cancelled or touched outside.
     */
    public void showCommandPopup(final String smsContent, final String cmdCode)
    {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.dialog_popuwindow_view, null, true);
        TextView titleView = (TextView) view.findViewById(R.id.DialogTitle_TextView);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(smsContent);
        view.findViewById(R.id.Cancel_TextView).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                getSendPopup(CommandListActivity.this).dismiss();
            }
        });
        // -----确定-----
        view.findViewById(R.id.Confirm_TextView).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (cmdCode.equals("SIM"))
                {
                    // commit writes synchronously, so the mark is stored before
                    // DeviceInformationActivity opens.
                    getSharedPrefs(CommandListActivity.this).edit().putString("DeviceInformationFormMark", "ProductFunction").commit();
                    AppUtils.openActivity(getContext(CommandListActivity.this), DeviceInformationActivity.class);
                    getSendPopup(CommandListActivity.this).dismiss();
                }
                else if (cmdCode.equals("MainPhone"))
                {
                    AppUtils.openActivity(getContext(CommandListActivity.this), CommandListActivity.class);
                    getSendPopup(CommandListActivity.this).dismiss();
                }
            }
        });
        // -----创建窗口,参数：(view, 宽度, 高度, 是否可获得焦点)-----
        popupWindow = new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
        // -----使popupWindow具有点击外部可消除本身的特性-----
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
        // This call replaces the mode set on the line above, so only SOFT_INPUT_ADJUST_RESIZE
        // takes effect.
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.showAtLocation(anchorView, Gravity.CENTER, 0, 0);
        // update() runs after showing on every API level except 24.
        if (Build.VERSION.SDK_INT != 24)
            popupWindow.update();
    }

    public void showTimePicker(String startTime, TextView startTimeValue)
    {
        // An empty value opens the picker at the current time; otherwise "H:M" is expected, e.g.
        // "07:30" gives hour 7 and minute 30. A value without ':' or with non-digit parts throws.
        if (startTime.equals(""))
        {
            // 获取系统时间
            Time t = new Time();
            t.setToNow();
            int timeHour = t.hour;// 0-23
            int timeMinute = t.minute;
            DialogFragment newFragment = new TimePickerFragment(timeHour, timeMinute, startTimeValue);
            newFragment.show(getFragmentManager(), "startTimePickerFragment");
        }
        else
        {
            String start = startTime.split(":")[0];
            int startHour = Integer.valueOf(start);
            String[] end = startTime.split(":");
            int endMinute = Integer.valueOf(end[1]);
            DialogFragment newFragment = new TimePickerFragment(startHour, endMinute, startTimeValue);
            newFragment.show(getFragmentManager(), "startTimePickerFragment");
        }
    }

    /**
     * Holds the initial hour and minute and the TextView that receives the chosen time.
     */
    public class TimePickerFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener
    {
        public int hour;
        public int minute;
        public TextView textView;

        public TimePickerFragment(int hour, int minute, TextView textView)
        {
            this.hour = hour;
            this.minute = minute;
            this.textView = textView;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState)
        {
            // 使用传入的时间作为对话框的初始时间
            return new TimePickerDialog(CommandListActivity.getContext(CommandListActivity.this), this, hour, minute, true);
        }

        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute)
        {
            // 得到相应的时间值,并转换成"时：分"格式
            String setHour = "";
            String setMinute = "";
            // Pads each part to two digits, e.g. 9 and 5 become "09:05".
            if (hourOfDay < 10)
                setHour = "0" + hourOfDay;
            else
                setHour = "" + hourOfDay;
            if (minute < 10)
                setMinute = "0" + minute;
            else
                setMinute = "" + minute;
            String time = setHour + ":" + setMinute;
            textView.setText(time);
        }
    }

    public class CommandListTask extends AsyncTask<String, Integer, String>
    {
        @Override
        public String doInBackground(String... params)
        {
            try
            {
                // -----等待300ms-----
                Thread.sleep(300L);
            }
            catch (InterruptedException e)
            {
            }
            // The parser is stored on the activity before sending, so onPostExecute reads the
            // result code and items from this same instance through getJsonParser.
            setJsonParser(CommandListActivity.this, new CommandListApi());
            Logger.logDebug("jiapeihui", "---AsyncCommandList---" + getRequestModel(CommandListActivity.this).toString());
            return getJsonParser(CommandListActivity.this).send(getRequestModel(CommandListActivity.this));
        }

        // ---------当后台操作结束时，此方法将会被调用，计算结果将做为参数传递到此方法中，直接将结果显示到UI组件上-----
        @Override
        public void onPostExecute(String result)
        {
            Logger.logDebug("jiapeihui", "-----onPostExecute result----" + result);
            // "NetworkError" is compared literally; any other result is parsed for a code.
            if (!result.equals("NetworkError"))
            {
                // Both success and loaded codes are treated as a usable list.
                if (getJsonParser(CommandListActivity.this).parseResultCode() == AppConstants.STATE_SUCCESS.intValue()
                        || getJsonParser(CommandListActivity.this).parseResultCode() == AppConstants.STATE_LOADED.intValue())
                {
                    // 清除集合数据
                    commandList.clear();
                    try
                    {
                        commandList.addAll(getJsonParser(CommandListActivity.this).parseCommandList().Items);
                        for (int i = 0; i < commandList.size(); i++)
                        {
                            // Entries with code "NB04" are kept out of the shown list.
                            if (commandList.get(i).Code.equals("NB04"))
                            {
                                // 删除NB04指令
                                commandList.remove(i);
                            }
                        }
                        // 用获取的数据设置适配器
                        setListAdapter(CommandListActivity.this, new CommandListAdapter(getContext(CommandListActivity.this), commandList));
                        getListView(CommandListActivity.this).setAdapter(getListAdapter(CommandListActivity.this));
                    }
                    catch (Exception e)
                    {
                    }
                    if (commandList.size() == 0)
                    {
                        Toast.makeText(getContext(CommandListActivity.this), getContext(CommandListActivity.this).getResources().getString(R.string.OrderSet_OrderListEmpty), Toast.LENGTH_SHORT).show();
                    }
                    getListAdapter(CommandListActivity.this).notifyDataSetChanged();
                    // -----SharePreferences:保存CmdValue,清除上次赋值后的影响-----
                    for (int i = 0; i < commandList.size(); i++)
                    {
                        getSharedPrefs(CommandListActivity.this).edit().putString(commandList.get(i).Code + "CmdValue", "").commit();
                    }
                    // ------保存指令列表结果----
                    getSharedPrefs(CommandListActivity.this).edit().putString(getSharedPrefs(CommandListActivity.this).getInt("DeviceID", -1) + "CommandListString", getJsonParser(CommandListActivity.this).getResult()).commit();
                }
                else
                {
                    Toast.makeText(getContext(CommandListActivity.this), getContext(CommandListActivity.this).getResources().getString(R.string.app_LoadingFailure), Toast.LENGTH_SHORT).show();
                }
            }
            else
            {
                Toast.makeText(getContext(CommandListActivity.this), getContext(CommandListActivity.this).getResources().getString(R.string.app_NetworkError), Toast.LENGTH_SHORT).show();
            }
            try
            {
                getListView(CommandListActivity.this).z();
            }
            catch (Exception e)
            {
            }
            // Reached on every path, including network errors, so the progress dialog never stays
            // up.
            getProgressDialog(CommandListActivity.this).dismiss();
        }

    }

    /**
     * params[0] is the command code and params[1] its parameter string; execute needs at least two
     * values, and both are written into the shared send model before the request.
     */
    public class SendCommandTask extends AsyncTask<String, Integer, String>
    {
        @Override
        public String doInBackground(String... params)
        {
            getSendCommand(CommandListActivity.this).CmdCode = params[0];
            getSendCommand(CommandListActivity.this).Params = params[1];
            setHelper(CommandListActivity.this, new SendCommandClient());
            Logger.logDebug("jiapeihui", "--CommandListActivity---" + getSendCommand(CommandListActivity.this).toString());
            return getHelper(CommandListActivity.this).fetchSendCommand(getSendCommand(CommandListActivity.this));
        }

        // ---------当后台操作结束时，此方法将会被调用，计算结果将做为参数传递到此方法中，直接将结果显示到UI组件上-----
        @Override
        public void onPostExecute(String result)
        {
            Logger.logDebug("jiapeihui", "---result--" + result);
            if (!result.equals("NetworkError"))
            {
                int resultCode = getHelper(CommandListActivity.this).parseStatusCode();
                if (resultCode == AppConstants.STATE_SUCCESS.intValue() || resultCode == AppConstants.STATE_1803.intValue())
                {
                    // On success or 1803 the sent parameters are copied into every entry with the
                    // same code, then the adapter is refreshed.
                    for (int i = 0; i < commandList.size(); i++)
                    {
                        if (getSendCommand(CommandListActivity.this).CmdCode.equals(commandList.get(i).Code))
                        {
                            commandList.get(i).CmdValue = getSendCommand(CommandListActivity.this).Params;
                            Logger.logDebug("Select", "i=" + i + ",CmdValue=" + getSendCommand(CommandListActivity.this).Params);
                        }
                    }
                    // When the query equals "0048", the generic sent message replaces the success
                    // or 1803 text.
                    if (getQuery(CommandListActivity.this).equals("0048"))
                        Toast.makeText(getContext(CommandListActivity.this), getContext(CommandListActivity.this).getResources().getString(R.string.OrderSet_Send), Toast.LENGTH_LONG).show();
                    else
                    {
                        if (resultCode == AppConstants.STATE_SUCCESS.intValue())
                            Toast.makeText(getContext(CommandListActivity.this), getContext(CommandListActivity.this).getResources().getString(R.string.OrderSet_SendSuccess), Toast.LENGTH_LONG).show();
                        else if (resultCode == AppConstants.STATE_1803.intValue())
                            Toast.makeText(getContext(CommandListActivity.this), getContext(CommandListActivity.this).getResources().getString(R.string.app_State_1803), Toast.LENGTH_SHORT).show();
                    }
                    getListAdapter(CommandListActivity.this).notifyDataSetChanged();
                    // The popup is closed only here and in the "0048" case of 1801; every other
                    // code leaves it open.
                    getSendPopup(CommandListActivity.this).dismiss();
                }
                else if (resultCode == AppConstants.STATE_5.intValue())
                {
                    Toast.makeText(getContext(CommandListActivity.this), getContext(CommandListActivity.this).getResources().getString(R.string.app_State_5), Toast.LENGTH_SHORT).show();
                }
                else if (resultCode == AppConstants.STATE_6.intValue())
                {
                    Toast.makeText(getContext(CommandListActivity.this), getContext(CommandListActivity.this).getResources().getString(R.string.app_State_6), Toast.LENGTH_SHORT).show();
                }
                else if (resultCode == AppConstants.STATE_1800.intValue())
                {
                    Toast.makeText(getContext(CommandListActivity.this), getContext(CommandListActivity.this).getResources().getString(R.string.app_State_1800), Toast.LENGTH_SHORT).show();
                }
                else if (resultCode == AppConstants.STATE_1801.intValue())
                {
                    if (getQuery(CommandListActivity.this).equals("0048"))
                    {
                        Toast.makeText(getContext(CommandListActivity.this), getContext(CommandListActivity.this).getResources().getString(R.string.OrderSet_Send), Toast.LENGTH_LONG).show();
                        getSendPopup(CommandListActivity.this).dismiss();
                    }
                    else
                        Toast.makeText(getContext(CommandListActivity.this), getContext(CommandListActivity.this).getResources().getString(R.string.app_State_1801), Toast.LENGTH_SHORT).show();
                }
                else if (resultCode == AppConstants.STATE_1802.intValue())
                {
                    Toast.makeText(getContext(CommandListActivity.this), getContext(CommandListActivity.this).getResources().getString(R.string.app_State_1802), Toast.LENGTH_SHORT).show();
                }
                else
                {
                    Toast.makeText(getContext(CommandListActivity.this), getContext(CommandListActivity.this).getResources().getString(R.string.OrderSet_SendFailure), Toast.LENGTH_SHORT).show();
                }
            }
            else
            {
                Toast.makeText(getContext(CommandListActivity.this), getContext(CommandListActivity.this).getResources().getString(R.string.app_NetworkError), Toast.LENGTH_SHORT).show();
            }
            getProgressDialog(CommandListActivity.this).dismiss();
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if (!commandListTask.isCancelled())
            commandListTask.cancel(true);
        Logger.logDebug("jph_test", "------onDestroy-----");
    }

    @Override
    public int getStatusBarViewId()
    {
        return R.id.ll_bar;
    }

    @Override
    public int getLayoutResId()
    {
        return R.layout.command_list_view;
    }

    @Override
    public void onPause()
    {
        super.onPause();
        Logger.logDebug("jph_test", "------onPause-----");
    }

    @Override
    public void onRestart()
    {
        super.onRestart();
        Logger.logDebug("jph_test", "------onRestart-----");
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Each resume starts a fresh load on its own cached thread pool; the field keeps only the
        // latest task, which is the one onDestroy cancels.
        commandListTask = new CommandListTask();
        commandListTask.executeOnExecutor(Executors.newCachedThreadPool());
        Logger.logDebug("jph_test", "------onResume-----");
    }

    @Override
    public void onStop()
    {
        super.onStop();
        Logger.logDebug("jph_test", "------onStop-----");
    }
}
