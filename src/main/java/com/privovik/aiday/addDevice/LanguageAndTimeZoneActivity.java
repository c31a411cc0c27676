/*
 * Lets the user pick a language and a time-zone offset for a device and sends them as one command.
 * initViews reads the token, device id, model and command code from the "globalvariable"
 * preferences, builds the views, then starts LanguageLoadTask. When that succeeds it starts
 * TimeZoneLoadTask, which fills the second list and restores the last sent choice into both
 * spinners. Submit builds Params from the two selected values and runs SendCommandTask, which
 * saves Params under the command-code key when the send succeeds. With command code "1002" the
 * language row is hidden and only the offset is sent.
 */
package com.privovik.aiday.addDevice;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import app.adapter.LanguageAdapter;
import app.adapter.TimeZoneAdapter;
import app.network.request.LanguageListApi;
import app.network.request.SendCommandClient;
import app.network.request.TimeZoneListClient;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.Logger;

import com.privovik.Model.LanguageanModel;
import com.privovik.Model.LanguageanRequestModel;
import com.privovik.Model.SendCommandModel;
import com.privovik.Model.TimeZoneModel;
import com.privovik.aiday.R;
import com.privovik.custom.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

public class LanguageAndTimeZoneActivity extends BaseActivity
{
    /**
     * Non-cancelable dialog shown while a task runs. After a successful language load it stays
     * open until TimeZoneLoadTask finishes.
     */
    public Dialog loadingDialog;
    
    /**
     * 添加返回到添加设备界面
     */
    public ImageView backButton;
    /**
     * 标题内容
     */
    public TextView titleText;
    /**
     * The "globalvariable" store; the last sent value is kept under the key CmdCode + "CmdValue".
     */
    public SharedPreferences prefs;
    /**
     * 显示语言Spinner
     */
    public Spinner languageSpinner;
    public LanguageAdapter languageAdapter;
    public LanguageLoadTask languageTask;
    public LanguageListApi languageDal;
    public LanguageanRequestModel languageRequest;
    /**
     * The same instance is handed to languageAdapter and filled in place with addAll, so it must
     * not be reassigned after setupViews or the adapter would stop seeing new items.
     */
    public List<LanguageanModel> languageList;
    public Context context;
    public LinearLayout languageLayout;
    /**
     * Value of the selected language item; stays "" until the spinner reports a selection.
     */
    public String languageValue = "";
    /**
     * 显示时区Spinner
     */
    public Spinner timeZoneSpinner;
    public TimeZoneLoadTask timeZoneTask;
    public TimeZoneListClient timeZoneDal;
    public List<TimeZoneModel> timeZoneList;
    public TimeZoneAdapter timeZoneAdapter;
    /**
     * OffsetTime string of the selected time-zone item; "" until one is selected.
     */
    public String timeZoneValue = "";
    /**
     * 发送命令
     */
    public Button submitButton;
    /**
     * Built once in initViews; only Params changes on each submit.
     */
    public SendCommandModel sendCommand;
    public SendCommandTask sendTask;
    public SendCommandClient sendDal;
    
    /**
     * Indexes found by restoreSavedSelection; they stay 0, the first item, when nothing matches.
     */
    public int languageIndex = 0;
    public int timeZoneIndex = 0;
    
    /**
     * 初始化历史数据
     */
    public final void restoreSavedSelection()
    {
        // For CmdCode "1002" the key is "1002CmdValue"; an empty result means nothing was saved,
        // and then neither spinner is touched.
        String beforValue = prefs.getString(prefs.getString("CmdCode", "") + "CmdValue", "");
        if (!beforValue.equals(""))
        {
            // "en,8" splits to ["en", "8"], while an offset-only value "8" gives ["8"].
            String[] beforValues = prefs.getString(prefs.getString("CmdCode", "") + "CmdValue", "").split(",");
            try
            {
                for (int i = 0; i < languageList.size(); i++)
                {
                    try
                    {
                        // The loop does not stop at a match, so if two items share a Value the
                        // last one wins.
                        if (beforValues[0].equals(languageList.get(i).Value))
                        {
                            languageIndex = i;
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    
                }
                try
                {
                    // Changing the selection fires the spinner's listener, which then updates
                    // languageValue.
                    languageSpinner.setSelection(languageIndex);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                try
                {
                    // The offset is the last field: field 1 for "language,offset", field 0 when
                    // only the offset was saved.
                    String beforOffset = beforValues[beforValues.length - 1];
                    for (int k = 0; k < timeZoneList.size(); k++)
                    {
                        try
                        {
                            Logger.logDebug("currentTimeZone",
                                Double.valueOf(beforOffset) + "," + Double.valueOf(timeZoneList.get(k).OffsetTime));
                            // Offsets are compared as numbers, so "8" and "8.0" both parse to 8.0
                            // and match; an entry whose offset fails to parse is skipped through
                            // the inner catch.
                            if (Double.valueOf(beforOffset).equals(Double.valueOf(timeZoneList.get(k).OffsetTime)))
                            {
                                // As with languages, the last matching entry wins.
                                timeZoneIndex = k;
                                Logger.logDebug("currentTimeZone", timeZoneIndex + "");
                            }
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
                catch (Exception e1)
                {
                    e1.printStackTrace();
                }
                try
                {
                    // With no match timeZoneIndex keeps its earlier value, 0 on first load.
                    timeZoneSpinner.setSelection(timeZoneIndex);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * 组装UI
     */
    public final void setupViews()
    {
        // The dialog is created here, so setupViews must run before any task calls
        // loadingDialog.show(); initViews keeps that order.
        loadingDialog = new AppUtils().createLoadingDialog(context, context.getResources().getString(R.string.app_Loding));
        loadingDialog.setCancelable(false);
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
        {
            
            @Override
            public void onCancel(DialogInterface dialog)
            {
            
            }
        });
        backButton = (ImageView)findViewById(R.id.main_title_button_left);
        backButton.setImageResource(R.drawable.app_back);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View arg0)
            {
                LanguageAndTimeZoneActivity.this.finish();
            }
        });
        titleText = (TextView)findViewById(R.id.main_title_textview_left);
        titleText.setVisibility(View.VISIBLE);
        titleText.setText(getText(R.string.settingTimeZoneStr));
        languageLayout = (LinearLayout)findViewById(R.id.Languagean_LinearLayout);
        // prefs must already be set, which initViews does before calling setupViews.
        if (prefs.getString("CmdCode", "").equals("1002"))
        {
            languageLayout.setVisibility(View.GONE);
        }
        languageSpinner = (Spinner)findViewById(R.id.Languagean_Spinner);
        // Both adapters start on the empty lists that the load tasks fill later.
        languageAdapter = new LanguageAdapter(context, languageList);
        languageSpinner.setAdapter(languageAdapter);
        languageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3)
            {
                try
                {
                    // arg2 is the selected position in languageList.
                    languageValue = languageList.get(arg2).Value;
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            
            @Override
            public void onNothingSelected(AdapterView<?> arg0)
            {
            }
            
        });
        timeZoneSpinner = (Spinner)findViewById(R.id.TimeZone_Spinner);
        timeZoneAdapter = new TimeZoneAdapter(context, timeZoneList);
        timeZoneSpinner.setAdapter(timeZoneAdapter);
        timeZoneSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3)
            {
                try
                {
                    timeZoneValue = timeZoneList.get(arg2).OffsetTime;
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            
            @Override
            public void onNothingSelected(AdapterView<?> arg0)
            {
            }
            
        });
        submitButton = (Button)findViewById(R.id.Submit_Button);
        submitButton.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                // With languageValue "en" and timeZoneValue "8" Params becomes "en,8"; for "1002"
                // it is just "8". If nothing was selected the empty values give ",".
                if (prefs.getString("CmdCode", "").equals("1002"))
                {
                    sendCommand.Params = timeZoneValue;
                }
                else
                {
                    sendCommand.Params = languageValue + "," + timeZoneValue;
                }
                // An AsyncTask can execute only once, so each click builds a new task.
                sendTask = new SendCommandTask();
                sendTask.executeOnExecutor(Executors.newCachedThreadPool());
                // Dismissed in SendCommandTask.onPostExecute.
                loadingDialog.show();
            }
        });
        
    }
    
    @Override
    public void initViews()
    {
        prefs = getSharedPreferences("globalvariable", MODE_PRIVATE);
        context = this;
        languageTask = new LanguageLoadTask();
        languageDal = new LanguageListApi();
        languageRequest = new LanguageanRequestModel();
        languageList = new ArrayList<LanguageanModel>();
        timeZoneTask = new TimeZoneLoadTask();
        timeZoneDal = new TimeZoneListClient();
        timeZoneList = new ArrayList<TimeZoneModel>();
        // If reading these fails the request keeps its default fields and the load still runs.
        try
        {
            languageRequest.Token = prefs.getString("Access_Token", "");
            languageRequest.Language = new AppUtils().getLanguage();
        }
        catch (Exception e1)
        {}
        
        /** 发送命令 */
        sendTask = new SendCommandTask();
        sendDal = new SendCommandClient();
        sendCommand = new SendCommandModel();
        // -1 when no DeviceID is stored.
        sendCommand.DeviceId = prefs.getInt("DeviceID", -1);
        sendCommand.DeviceModel = prefs.getString("TypeValue", "");
        sendCommand.Token = prefs.getString("Access_Token", "");
        sendCommand.CmdCode = prefs.getString("CmdCode", "");
        setupViews();
        // Replaces the task made above with a fresh one before executing it.
        languageTask = new LanguageLoadTask();
        languageTask.executeOnExecutor(Executors.newCachedThreadPool());
        loadingDialog.show();
    }
    
    @Override
    public int getLayoutResId()
    {
        return R.layout.languageandtimezone_view;
    }
    
    @Override
    public int getStatusBarViewId()
    {
        return R.id.ll_bar;
    }
    
    public class LanguageLoadTask extends AsyncTask<String, Integer, String>
    {
        
        @Override
        public String doInBackground(String... params)
        {
            // A new client is stored in the field so onPostExecute parses the same object that
            // made the request.
            languageDal = new LanguageListApi();
            Logger.logDebug("testuser", "--AsyncLanguageanDAL---languageanRequestModel--" + languageRequest.toString());
            return languageDal.send(languageRequest);
        }
        
        @Override
        public void onPostExecute(String result)
        {
            Logger.logDebug("testuser", "---result---" + result);
            // The string "NetworkError" marks a failed request; any other string is treated as a
            // server reply.
            if (!result.equals("NetworkError"))
            {
                // On a non-default status the dialog is closed here and the time-zone list is
                // never requested.
                if (languageDal.parseResultCode() == AppConstants.statusCodeDefault)
                {
                    languageList.addAll(languageDal.parseLanguageList().Items);
                    languageAdapter.notifyDataSetChanged();
                    /** 加载完语言列表后加载时区 */
                    try
                    {
                        // Cancels any earlier time-zone task before starting a new one; the
                        // instance created in initViews was never executed, and errors from cancel
                        // are ignored.
                        timeZoneTask.cancel(true);
                    }
                    catch (Exception e)
                    {
                    }
                    timeZoneTask = new TimeZoneLoadTask();
                    timeZoneTask.executeOnExecutor(Executors.newCachedThreadPool());
                }
                else
                {
                    loadingDialog.dismiss();
                }
            }
            else
            {
                Toast.makeText(context, context.getResources().getString(R.string.app_NetworkError),
                    Toast.LENGTH_SHORT).show();
                loadingDialog.dismiss();
            }
            
        }
    }
    
    public class TimeZoneLoadTask extends AsyncTask<String, Integer, String>
    {
        
        @Override
        public String doInBackground(String... params)
        {
            timeZoneDal = new TimeZoneListClient();
            // Reuses languageRequest, so the same token and language go with both list requests.
            return timeZoneDal.fetchTimeZoneList(languageRequest);
        }
        
        @Override
        public void onPostExecute(String result)
        {
            if (!result.equals("NetworkError"))
            {
                if (timeZoneDal.parseStatusCode() == AppConstants.statusCodeDefault)
                {
                    // Items are appended, not replacing earlier entries in timeZoneList.
                    timeZoneList.addAll(timeZoneDal.parseTimeZoneList().Items);
                    timeZoneAdapter.notifyDataSetChanged();
                }
                // Runs even when the status code is not the default, and then works on whatever
                // the lists already hold.
                restoreSavedSelection();
            }
            else
            {
                Toast.makeText(context, context.getResources().getString(R.string.app_NetworkError),
                    Toast.LENGTH_SHORT).show();
            }
            // 无论是否获取到数据，都关闭对话框
            loadingDialog.dismiss();
        }
    }
    
    public class SendCommandTask extends AsyncTask<String, Integer, String>
    {
        
        @Override
        public String doInBackground(String... params)
        {
            // Same pattern as the load tasks: the client that sends is the one parsed in
            // onPostExecute.
            sendDal = new SendCommandClient();
            Logger.logDebug("testuser", "---sendCommandModel---" + sendCommand.toString());
            return sendDal.fetchSendCommand(sendCommand);
        }
        
        @Override
        public void onPostExecute(String result)
        {
            Logger.logDebug("testuser", "--result--" + result);
            if (!result.equals("NetworkError"))
            {
                // Each of the three known error codes has its own message; any other code shows
                // the generic failure text.
                int status = sendDal.parseStatusCode();
                if (status == AppConstants.statusCodeDefault)
                {
                    Toast.makeText(context,
                        context.getResources().getString(R.string.OrderSet_SendSuccess), Toast.LENGTH_LONG).show();
                    // Only a successful send updates the saved value that restoreSavedSelection
                    // reads next time; commit writes synchronously.
                    prefs.edit().putString(prefs.getString("CmdCode", "") + "CmdValue", sendCommand.Params).commit();
                }
                else if (status == AppConstants.statusCode1800)
                {
                    Toast.makeText(context, context.getResources().getString(R.string.app_State_1800),
                        Toast.LENGTH_SHORT).show();
                }
                else if (status == AppConstants.statusCode1801)
                {
                    Toast.makeText(context, context.getResources().getString(R.string.app_State_1801),
                        Toast.LENGTH_SHORT).show();
                }
                else if (status == AppConstants.statusCode1802)
                {
                    Toast.makeText(context, context.getResources().getString(R.string.app_State_1802),
                        Toast.LENGTH_SHORT).show();
                }
                else
                {
                    Toast.makeText(context,
                        context.getResources().getString(R.string.OrderSet_SendFailure), Toast.LENGTH_SHORT)
                        .show();
                }
            }
            else
            {
                Toast.makeText(context, context.getResources().getString(R.string.app_NetworkError),
                    Toast.LENGTH_SHORT).show();
            }
            // Runs on every path, including network failure, so the dialog never stays open after
            // a send.
            loadingDialog.dismiss();
        }
    }
}
