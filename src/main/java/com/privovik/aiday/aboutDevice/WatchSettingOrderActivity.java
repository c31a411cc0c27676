/*
 * Lets the user edit eight start and end time pairs for each of three day types, then sends them
 * as one comma-separated command through SendCommandClient and stores the sent text in
 * SharedPreferences. initViews builds the command from stored device values, initPeriods fills the
 * three BBAPeriodModel entries from the text saved after the last successful send, and setupViews
 * wires the views and shows day 0. A picked time updates both the on-screen text and the periods
 * entry for the selected day, so periods, not the views, is what the send button serialises. The
 * command code stored under "CmdCode" chooses the key for the saved text, and for "1703" or "1512"
 * it adds a leading on/off switch field.
 */
package com.privovik.aiday.aboutDevice;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.Time;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import app.network.request.SendCommandClient;
import app.util.AppConstants;
import app.util.Logger;

import com.privovik.Model.BBAPeriodModel;
import com.privovik.Model.SendCommandModel;
import com.privovik.aiday.R;
import com.privovik.custom.BaseActivity;

import java.util.ArrayList;
import java.util.concurrent.Executors;

//手表 BBA 时段命令下发
public class WatchSettingOrderActivity extends BaseActivity {

	/**
	 * Activity reference used by the inner task and the dialog code for toasts and resources; it
	 * is set in initViews and is null before that.
	 */
	public Context context;
	/** Network client **/
	public SendCommandTask sendTask;
	/**
	 * The activity's current client; onPostExecute reads the status code from this field, so it
	 * must still hold the client that made the request.
	 */
	public SendCommandClient networkClient;
	// 命令
	public SendCommandModel command;
	// Shared preferences
	public SharedPreferences preferences;
	/**
	 * Created in setupViews; onPause and onPostExecute both dismiss it, so setupViews must have
	 * run before either of them.
	 */
	public ProgressDialog loadingDialog;
	public TextView titleView;
	public ImageView backButton;
	public TextView weekdaysView;
	public TextView saturdayView;
	public TextView sundayView;
	public TextView period1StartView;
	public TextView period1EndView;
    public TextView period2StartView;
	public TextView period2EndView;
    public TextView period3StartView;
    public TextView period3EndView;
    public TextView period4StartView;
    public TextView period4EndView;
    public TextView period5StartView;
    public TextView period5EndView;
    public TextView period6StartView;
    public TextView period6EndView;
    public TextView period7StartView;
    public TextView period7EndView;
    public TextView period8StartView;
    public TextView period8EndView;
    /**
     * Its click serialises periods and starts the send.
     */
    public Button stealthButton;
    /**
     * Holds three entries after initPeriods, indexed 0, 1 and 2 by day tab; showDay, onTimeSet and
     * the send button all index it with those numbers.
     */
    public ArrayList<BBAPeriodModel> periods;
    /**
     * Raw first field of the saved text for the switch command codes; "1" checks the switch
     * checkbox in setupViews, and any other value leaves it unchecked.
     */
    public String switchState = "0";
    /**
     * Day tab whose entry onTimeSet writes into; it stays -1 until setupViews sets it to 0, and
     * while it is -1 a picked time changes only the view text.
     */
    public int selectedDay = -1;
    public LinearLayout switchLayout;
    public CheckBox switchCheckBox;
    public LinearLayout stealthLayout;
    /**
     * Params of the request most recently started; onPostExecute saves this text on success.
     * AsyncTask runs onPostExecute after doInBackground returns, so the value written on the
     * background thread is in place by then.
     */
    public String pendingParams = "";

	/**
	 * Builds the command's fixed fields from the "globalvariable" preferences, with missing values
	 * falling back to -1 or empty strings. initPeriods must run before setupViews, because
	 * setupViews reads switchState to set the checkbox and calls showDay(0), which reads
	 * periods.get(0).
	 */
	@Override
	public void initViews() {
		// Shared preferences
		preferences = getSharedPreferences("globalvariable", MODE_PRIVATE);

		context = this;

		// Async task
		sendTask = new SendCommandTask();
		// doInBackground replaces this client before any request is made.
		networkClient = new SendCommandClient();

		// 命令参数
		command = new SendCommandModel();
		command.DeviceId = preferences.getInt("DeviceID", -1);
		command.DeviceModel = preferences.getString("TypeValue", "");
		command.Token = preferences.getString("Access_Token", "");

		//参数初始化
		periods = new ArrayList<BBAPeriodModel>();
		initPeriods();
		// Views
		setupViews();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Cancels a running send, so AsyncTask skips its onPostExecute and no toast or saved value
	 * follows. It also dismisses the dialog that onPostExecute would otherwise have dismissed,
	 * which relies on setupViews having created loadingDialog.
	 */
	@Override
	public void onPause() {
		sendTask.cancel(true);
		loadingDialog.dismiss();

		super.onPause();
	}

	@Override
	public int getLayoutResId() {
		return R.layout.watch_settingorder_view;
	}

	@Override
	public int getStatusBarViewId() {
		return R.id.ll_bar;
	}

	// Send command to server
	public class SendCommandTask extends AsyncTask<String, Integer, String> {
		/**
		 * Expects params[0] to be the command code and params[1] the comma-separated period text,
		 * as passed by the send button; with fewer than two items it throws
		 * ArrayIndexOutOfBoundsException.
		 */
		@Override
		public String doInBackground(String... params) {
			// Only CmdCode and Params change on each run; DeviceId, DeviceModel and Token set in
			// initViews stay as they are on the shared command object.
			command.CmdCode = params[0];
			pendingParams = params[1];
			command.Params = params[1];
			// Request
			networkClient = new SendCommandClient();
			String result = networkClient.fetchSendCommand(command);
			return result;
		}

		// Show the result when the request finished
		@Override
		public void onPostExecute(String result) {
			// The result is compared with the literal "NetworkError" to separate a failed
			// connection from a server reply; any other string is treated as a reply whose status
			// code parseStatusCode extracts.
			if (!result.equals("NetworkError")) {
				int statusCode = networkClient.parseStatusCode();
				// Only the default status counts as success; statusCode1800 and statusCode1801 get
				// their own messages, and every other code gets the generic failure toast.
				if (statusCode == AppConstants.statusCodeDefault) {
					Toast.makeText(context, context.getResources().getString(R.string.OrderSet_SendSuccess), Toast.LENGTH_LONG).show();
					// Saves the sent text under the current command code plus "CmdValue", for
					// example "1703CmdValue" when CmdCode is "1703"; initPeriods reads the same
					// key on the next launch. The key uses the CmdCode preference as it is now,
					// and commit writes synchronously.
					preferences.edit().putString(preferences.getString("CmdCode","")+"CmdValue",pendingParams).commit();
				} else if (statusCode == AppConstants.statusCode1800){
					Toast.makeText(context, context.getResources().getString(R.string.app_State_1800), Toast.LENGTH_SHORT).show();
				} else if (statusCode == AppConstants.statusCode1801){
					Toast.makeText(context, context.getResources().getString(R.string.app_State_1801), Toast.LENGTH_SHORT).show();
				}else {
					Toast.makeText(context, context.getResources().getString(R.string.OrderSet_SendFailure), Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(context, context.getResources().getString(R.string.app_NetworkError), Toast.LENGTH_SHORT).show();
			}
			// Dismissed on every outcome that reaches onPostExecute; a cancelled task never gets
			// here.
			loadingDialog.dismiss();
		}
	}

    /**
     * Creates the loading dialog, finds every view and attaches the click handlers. It must run
     * after initPeriods, because it applies switchState and ends by showing day 0's times from
     * periods.
     */
    public void setupViews()
    {
        //进度条
        loadingDialog = new ProgressDialog(context);
    	loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    	loadingDialog.setMessage(context.getResources().getString(R.string.app_Loding));
    	loadingDialog.setCancelable(true);
        // Backing out of the dialog cancels the running send, so onPostExecute does not run for it
        // and nothing is saved.
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
		{
			@Override
			public void onCancel(DialogInterface dialog)
			{
				sendTask.cancel(true);
			}
		});

    	// Title view
  		titleView = (TextView) findViewById(R.id.main_title_textview_left);
  		titleView.setVisibility(View.VISIBLE);
  		// Title text comes from the "CommandName" preference and is empty when that preference is
  		// absent.
  		titleView.setText(preferences.getString("CommandName",""));
  		Logger.logDebug("zhangsan","---WatchSettingOrderActivity---"+preferences.getString("CommandName",""));

  		// Back button
  		backButton = (ImageView) findViewById(R.id.main_title_button_left);
  		backButton.setVisibility(View.VISIBLE);
  		backButton.setImageResource(R.drawable.app_back);
  		backButton.setOnClickListener(new View.OnClickListener()
  		{
  			@Override
  			public void onClick(View v)
  			{
  				finish();
  			}
  		});

  		//星期几
        weekdaysView = (TextView)findViewById(R.id.Weekdays_TextView);
        // Each tab click sets selectedDay first, so later time picks land in that day's entry, and
        // then redraws the tab colours and times.
        weekdaysView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                selectedDay = 0;
                showDay(0);
            }
        });
        saturdayView = (TextView)findViewById(R.id.Saturday_TextView);
        saturdayView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                selectedDay = 1;
                showDay(1);
            }
        });
        sundayView = (TextView)findViewById(R.id.Sunday_TextView);
        // For command "1512" only two tabs remain: the Sunday tab is hidden and the other two get
        // two-day labels. Entry 2 then cannot be shown or edited here, yet the send button still
        // serialises it.
        if(preferences.getString("CmdCode","").equals("1512"))
        {
            sundayView.setVisibility(View.GONE);
            weekdaysView.setText(getResources().getString(R.string.OrderSet_1512_Weekdays));
            saturdayView.setText(getResources().getString(R.string.OrderSet_1512_Weekend));
        }
        sundayView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                selectedDay = 2;
                showDay(2);
            }
        });

        //period 1
        period1StartView = (TextView)findViewById(R.id.Period1StarTime_TextView);
        // Each of the sixteen time views opens a picker seeded with its own current text and
        // passes itself as the target, so onTimeSet can tell from the view id which field to
        // update.
        period1StartView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                showTimePicker(period1StartView.getText().toString(),period1StartView);
            }
        });
        period1EndView = (TextView)findViewById(R.id.Period1EndTime_TextView);
        period1EndView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                showTimePicker(period1EndView.getText().toString(),period1EndView);
            }
        });

        //period 2
        period2StartView = (TextView)findViewById(R.id.Period2StarTime_TextView);
        period2StartView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                showTimePicker(period2StartView.getText().toString(),period2StartView);
            }
        });
        period2EndView = (TextView)findViewById(R.id.Period2EndTime_TextView);
        period2EndView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                showTimePicker(period2EndView.getText().toString(),period2EndView);
            }
        });

        //period 3
        period3StartView = (TextView)findViewById(R.id.Period3StarTime_TextView);
        period3StartView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                showTimePicker(period3StartView.getText().toString(),period3StartView);
            }
        });
        period3EndView = (TextView)findViewById(R.id.Period3EndTime_TextView);
        period3EndView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                showTimePicker(period3EndView.getText().toString(),period3EndView);
            }
        });

        //period 4
        period4StartView = (TextView)findViewById(R.id.Period4StarTime_TextView);
        period4StartView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                showTimePicker(period4StartView.getText().toString(),period4StartView);
            }
        });
        period4EndView = (TextView)findViewById(R.id.Period4EndTime_TextView);
        period4EndView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                showTimePicker(period4EndView.getText().toString(),period4EndView);
            }
        });

        //period 5
        period5StartView = (TextView)findViewById(R.id.Period5StarTime_TextView);
        period5StartView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                showTimePicker(period5StartView.getText().toString(),period5StartView);
            }
        });
        period5EndView = (TextView)findViewById(R.id.Period5EndTime_TextView);
        period5EndView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                showTimePicker(period5EndView.getText().toString(),period5EndView);
            }
        });

        //period 6
        period6StartView = (TextView)findViewById(R.id.Period6StarTime_TextView);
        period6StartView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                showTimePicker(period6StartView.getText().toString(),period6StartView);
            }
        });
        period6EndView = (TextView)findViewById(R.id.Period6EndTime_TextView);
        period6EndView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                showTimePicker(period6EndView.getText().toString(),period6EndView);
            }
        });

        //period 7
        period7StartView = (TextView)findViewById(R.id.Period7StarTime_TextView);
        period7StartView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                showTimePicker(period7StartView.getText().toString(),period7StartView);
            }
        });
        period7EndView = (TextView)findViewById(R.id.Period7EndTime_TextView);
        period7EndView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                showTimePicker(period7EndView.getText().toString(),period7EndView);
            }
        });

        //period 8
        period8StartView = (TextView)findViewById(R.id.Period8StarTime_TextView);
        period8StartView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                showTimePicker(period8StartView.getText().toString(),period8StartView);
            }
        });
        period8EndView = (TextView)findViewById(R.id.Period8EndTime_TextView);
        period8EndView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                showTimePicker(period8EndView.getText().toString(),period8EndView);
            }
        });

        //Stealth Period
        stealthButton = (Button)findViewById(R.id.StealthPeriod_Btn);
        stealthButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Any earlier send is cancelled before a new one starts; cancel on a finished task
                // just returns false, and the empty catch lets the click go on even if cancel
                // throws.
                try
                {
                    sendTask.cancel(true);
                }
                catch (Exception e)
                {

                }
                // Builds three groups, each holding DateType followed by sixteen times in order
                // from period 1 start and period 1 end through period 8 end. Groups are joined
                // with commas and there is no trailing comma, so the text has 51 fields and 50
                // separating commas. For example, day 0 with period 1 set to 08:00 to 12:00 begins
                // "0,08:00,12:00". initPeriods walks the same layout.
                String p="";
                for(int i=0;i<periods.size();i++)
                {
                    // Only the first group has no leading comma; each later group starts with one,
                    // so the three groups form one flat list.
                    p+=(i==0?periods.get(i).DateType:","+periods.get(i).DateType)
                            +","+periods.get(i).Period1StarTime
                            +","+periods.get(i).Period1EndTime
                            +","+periods.get(i).Period2StarTime
                            +","+periods.get(i).Period2EndTime
                            +","+periods.get(i).Period3StarTime
                            +","+periods.get(i).Period3EndTime
                            +","+periods.get(i).Period4StarTime
                            +","+periods.get(i).Period4EndTime
                            +","+periods.get(i).Period5StarTime
                            +","+periods.get(i).Period5EndTime
                            +","+periods.get(i).Period6StarTime
                            +","+periods.get(i).Period6EndTime
                            +","+periods.get(i).Period7StarTime
                            +","+periods.get(i).Period7EndTime
                            +","+periods.get(i).Period8StarTime
                            +","+periods.get(i).Period8EndTime;
                }
                // For "1703" and "1512" a switch field is prepended, "1," when the checkbox is
                // checked and "0," otherwise, giving 52 fields. initPeriods reads that field back
                // as switchState. switchCheckBox is assigned further down in setupViews, which
                // works because it is read only when the button is clicked.
                if(preferences.getString("CmdCode","").equals("1703")||preferences.getString("CmdCode","").equals("1512"))
                {
                    if(switchCheckBox.isChecked())
                    {
                        p="1,"+p;
                    }
                    else
                    {
                        p="0,"+p;
                    }
                }
                // A new task is made every time because an AsyncTask instance can be executed only
                // once; each send also builds a new cached thread pool rather than using the
                // default serial executor.
                sendTask = new SendCommandTask();
                // Params are in the order command code, then text, matching params[0] and
                // params[1] in doInBackground; the code is the CmdCode preference at click time.
                sendTask.executeOnExecutor(Executors.newCachedThreadPool(),new String[]{preferences.getString("CmdCode",""),p});
                loadingDialog.setMessage(context.getResources().getString(R.string.app_Loding));
                // Shown after the task starts; it is closed by onPostExecute, by a dialog cancel
                // or by onPause.
                loadingDialog.show();
            }
        });

        switchLayout = (LinearLayout)findViewById(R.id.Switch_LinearLayout);
        switchCheckBox = (CheckBox)findViewById(R.id.Switch_CheckBox);
        // The switch row is made visible only for these two codes; for other codes it keeps
        // whatever visibility the layout gives it, and its checkbox is never read.
        if (preferences.getString("CmdCode","").equals("1703")||preferences.getString("CmdCode","").equals("1512"))
        {
            switchLayout.setVisibility(View.VISIBLE);
            if(switchState.equals("1"))
            {
                switchCheckBox.setChecked(true);
            }
            else
            {
                switchCheckBox.setChecked(false);
            }
        }

        // The send row is shown for every command code.
        stealthLayout = (LinearLayout)findViewById(R.id.StealthPeriod_LinearLayout);
        stealthLayout.setVisibility(View.VISIBLE);

        weekdaysView.setBackgroundColor(getResources().getColor(R.color.Color_Blue_Deep));
        saturdayView.setBackgroundColor(getResources().getColor(R.color.Color_White));
        sundayView.setBackgroundColor(getResources().getColor(R.color.Color_White));
        // the weekday tab is shown first, so picked times belong to it
        selectedDay = 0;
        showDay(0);

    }
    
    /**
     * Highlights tab day in the deep blue colour and the other two in white, then copies that
     * day's sixteen stored times into the period views. day must be 0, 1 or 2; any other value
     * skips the highlight, and periods.get then throws IndexOutOfBoundsException. It only reads
     * periods, and edits reach periods through onTimeSet.
     */
    public void showDay(int day)
    {
        switch (day)
        {
            case 0:
                weekdaysView.setBackgroundColor(getResources().getColor(R.color.Color_Blue_Deep));
                saturdayView.setBackgroundColor(getResources().getColor(R.color.Color_White));
                sundayView.setBackgroundColor(getResources().getColor(R.color.Color_White));
                break;
            case 1:
                weekdaysView.setBackgroundColor(getResources().getColor(R.color.Color_White));
                saturdayView.setBackgroundColor(getResources().getColor(R.color.Color_Blue_Deep));
                sundayView.setBackgroundColor(getResources().getColor(R.color.Color_White));
                break;
            case 2:
                weekdaysView.setBackgroundColor(getResources().getColor(R.color.Color_White));
                saturdayView.setBackgroundColor(getResources().getColor(R.color.Color_White));
                sundayView.setBackgroundColor(getResources().getColor(R.color.Color_Blue_Deep));
                break;
            default:
                break;
        }
        period1StartView.setText(periods.get(day).Period1StarTime);
        period1EndView.setText(periods.get(day).Period1EndTime);

        period2StartView.setText(periods.get(day).Period2StarTime);
        period2EndView.setText(periods.get(day).Period2EndTime);

        period3StartView.setText(periods.get(day).Period3StarTime);
        period3EndView.setText(periods.get(day).Period3EndTime);

        period4StartView.setText(periods.get(day).Period4StarTime);
        period4EndView.setText(periods.get(day).Period4EndTime);

        period5StartView.setText(periods.get(day).Period5StarTime);
        period5EndView.setText(periods.get(day).Period5EndTime);

        period6StartView.setText(periods.get(day).Period6StarTime);
        period6EndView.setText(periods.get(day).Period6EndTime);

        period7StartView.setText(periods.get(day).Period7StarTime);
        period7EndView.setText(periods.get(day).Period7EndTime);

        period8StartView.setText(periods.get(day).Period8StarTime);
        period8EndView.setText(periods.get(day).Period8EndTime);
    }

    /**
     * Appends three entries with DateType "0", "1" and "2". If text was saved for the current
     * command code, it splits that text on commas and copies the times back. It must run once
     * before setupViews, because a second call would append three more entries after the first
     * three. The DateType fields in the saved text are skipped, not read back.
     */
    public void initPeriods()
    {
        //星期 0：工作日  1：周六 2：周日
        for(int i=0;i<3;i++)
        {
            BBAPeriodModel p = new BBAPeriodModel();
            switch (i)
            {
                case 0:
                    p.DateType = "0";
                    break;
                case 1:
                    p.DateType = "1";
                    break;
                case 2:
                    p.DateType = "2";
                    break;
                default:
                    break;
            }
            periods.add(p);
        }
        // The key is CmdCode plus "CmdValue", the same key onPostExecute writes after a successful
        // send; when nothing is saved, all three entries keep their model defaults.
        if(!preferences.getString((preferences.getString("CmdCode",""))+"CmdValue","").equals(""))
        {
            // String.split drops trailing empty strings, so when the last periods were saved empty
            // the array is shorter than the full layout. The try blocks below then swallow the
            // out-of-range index and leave those fields at their defaults.
            String[] value = preferences.getString(preferences.getString("CmdCode","")+"CmdValue","").split(",");
            if(preferences.getString("CmdCode","").equals("1703")||preferences.getString("CmdCode","").equals("1512"))
            {
                // For the switch codes the switch flag is stored first, matching the field the
                // send button prepends.
                switchState = value[0];
            }
            // Index of day 0's Period1StarTime, past the switch field (if any) and day 0's
            // DateType. Layout for "1703": 0 switch, 1 DateType, 2 to 17 day 0, 18 DateType, 19 to
            // 34 day 1, 35 DateType, 36 to 51 day 2. For other codes every position shifts down by
            // one.
            int index = 0;
            if(preferences.getString("CmdCode","").equals("1703")||preferences.getString("CmdCode","").equals("1512"))
            {
                index = 2;
            }
            else
            {
                index = 1;
            }
            // Each field is read in its own try block so a missing index does not stop the rest.
            // Because the index only grows, once one read falls off the end, every later read does
            // too.
            try
            {
                periods.get(0).Period1StarTime = value[index];
            }
            catch(Exception e)
            {

            }
            index++;
            try
            {
                periods.get(0).Period1EndTime = value[index];
            }
            catch(Exception e)
            {

            }
            index++;
            try
            {
                periods.get(0).Period2StarTime = value[index];
            }
            catch(Exception e)
            {

            }
            index++;
            try
            {
                periods.get(0).Period2EndTime = value[index];
            }
            catch(Exception e)
            {

            }
            index++;
            try
            {
                periods.get(0).Period3StarTime = value[index];
            }
            catch(Exception e)
            {

            }
            index++;
            try
            {
                periods.get(0).Period3EndTime = value[index];
            }
            catch(Exception e)
            {

            }
            index++;
            try
            {
                periods.get(0).Period4StarTime = value[index];
            }
            catch(Exception e)
            {

            }
            index++;
            try
            {
                periods.get(0).Period4EndTime = value[index];
            }
            catch(Exception e)
            {

            }
            index++;
            try
            {
                periods.get(0).Period5StarTime = value[index];
            }
            catch(Exception e)
            {

            }
            index++;
            try
            {
                periods.get(0).Period5EndTime = value[index];
            }
            catch(Exception e)
            {

            }
            index++;
            try
            {
                periods.get(0).Period6StarTime = value[index];
            }
            catch(Exception e)
            {

            }
            index++;
            try
            {
                periods.get(0).Period6EndTime = value[index];
            }
            catch(Exception e)
            {

            }
            index++;
            try
            {
                periods.get(0).Period7StarTime = value[index];
            }
            catch(Exception e)
            {

            }
            index++;
            try
            {
                periods.get(0).Period7EndTime = value[index];
            }
            catch(Exception e)
            {

            }
            index++;
            try
            {
                periods.get(0).Period8StarTime = value[index];
            }
            catch(Exception e)
            {

            }
            index++;
            try
            {
                periods.get(0).Period8EndTime = value[index];
            }
            catch(Exception e)
            {

            }

            // Jumps from day 0's Period8EndTime past day 1's DateType: 17 + 2 = 19 for the switch
            // codes, and 16 + 2 = 18 otherwise.
            index=index+2;
            try
            {
                periods.get(1).Period1StarTime = value[index];
            }
            catch(Exception e)
            {

            }
            index++;
            try
            {
                periods.get(1).Period1EndTime = value[index];
            }
            catch(Exception e)
            {

            }
            index++;
            try
            {
                periods.get(1).Period2StarTime = value[index];
            }
            catch(Exception e)
            {

            }
            index++;
            try
            {
                periods.get(1).Period2EndTime = value[index];
            }
            catch(Exception e)
            {

            }
            index++;
            try
            {
                periods.get(1).Period3StarTime = value[index];
            }
            catch(Exception e)
            {

            }
            index++;
            try
            {
                periods.get(1).Period3EndTime = value[index];
            }
            catch(Exception e)
            {

            }
            index++;
            try
            {
                periods.get(1).Period4StarTime = value[index];
            }
            catch(Exception e)
            {

            }
            index++;
            try
            {
                periods.get(1).Period4EndTime = value[index];
            }
            catch(Exception e)
            {

            }
            index++;
            try
            {
                periods.get(1).Period5StarTime = value[index];
            }
            catch(Exception e)
            {

            }
            index++;
            try
            {
                periods.get(1).Period5EndTime = value[index];
            }
            catch(Exception e)
            {

            }
            index++;
            try
            {
                periods.get(1).Period6StarTime = value[index];
            }
            catch(Exception e)
            {

            }
            index++;
            try
            {
                periods.get(1).Period6EndTime = value[index];
            }
            catch(Exception e)
            {

            }
            index++;
            try
            {
                periods.get(1).Period7StarTime = value[index];
            }
            catch(Exception e)
            {

            }
            index++;
            try
            {
                periods.get(1).Period7EndTime = value[index];
            }
            catch(Exception e)
            {

            }
            index++;
            try
            {
                periods.get(1).Period8StarTime = value[index];
            }
            catch(Exception e)
            {

            }
            index++;
            try
            {
                periods.get(1).Period8EndTime = value[index];
            }
            catch(Exception e)
            {

            }
            // Same jump into day 2: 34 + 2 = 36 for the switch codes and 33 + 2 = 35 otherwise,
            // ending at index 51 or 50, the last field the send button writes.
            index=index+2;
            try
            {
                periods.get(2).Period1StarTime = value[index];
            }
            catch(Exception e)
            {

            }
            index++;
            try
            {
                periods.get(2).Period1EndTime = value[index];
            }
            catch(Exception e)
            {

            }
            index++;
            try
            {
                periods.get(2).Period2StarTime = value[index];
            }
            catch(Exception e)
            {

            }
            index++;
            try
            {
                periods.get(2).Period2EndTime = value[index];
            }
            catch(Exception e)
            {

            }
            index++;
            try
            {
                periods.get(2).Period3StarTime = value[index];
            }
            catch(Exception e)
            {

            }
            index++;
            try
            {
                periods.get(2).Period3EndTime = value[index];
            }
            catch(Exception e)
            {

            }
            index++;
            try
            {
                periods.get(2).Period4StarTime = value[index];
            }
            catch(Exception e)
            {

            }
            index++;
            try
            {
                periods.get(2).Period4EndTime = value[index];
            }
            catch(Exception e)
            {

            }
            index++;
            try
            {
                periods.get(2).Period5StarTime = value[index];
            }
            catch(Exception e)
            {

            }
            index++;
            try
            {
                periods.get(2).Period5EndTime = value[index];
            }
            catch(Exception e)
            {

            }
            index++;
            try
            {
                periods.get(2).Period6StarTime = value[index];
            }
            catch(Exception e)
            {

            }
            index++;
            try
            {
                periods.get(2).Period6EndTime = value[index];
            }
            catch(Exception e)
            {

            }
            index++;
            try
            {
                periods.get(2).Period7StarTime = value[index];
            }
            catch(Exception e)
            {

            }
            index++;
            try
            {
                periods.get(2).Period7EndTime = value[index];
            }
            catch(Exception e)
            {

            }
            index++;
            try
            {
                periods.get(2).Period8StarTime = value[index];
            }
            catch(Exception e)
            {

            }
            index++;
            try
            {
                periods.get(2).Period8EndTime = value[index];
            }
            catch(Exception e)
            {

            }
        }
    }
    
    //点击选择时间控件 结束时间弹出相应的时间
    public void showTimePicker(String time,TextView view)
    {
    	// Empty text means the field has no time yet, so the picker opens at the device's current
    	// hour and minute. Otherwise the text is parsed as "HH:mm", so "07:05" opens at 7 and 5.
    	// Text without a colon, or with non-digits, makes the indexing or Integer.valueOf throw.
    	if(time.equals(""))
    	{
    		//时间
    		Time now = new Time();
            now.setToNow();
            int hour = now.hour;
            int minute = now.minute;
            // The fragment is never added through a FragmentManager here; it serves as the
            // dialog's OnTimeSetListener and carries the target view into onTimeSet. The dialog
            // uses 24-hour format.
            TimePickerFragment startTimePicker = new TimePickerFragment(hour, minute,view);
            new TimePickerDialog(this, startTimePicker, hour, minute, true).show();
    	}
    	else
    	{
    		int hour = Integer.valueOf(time.split(":")[0]);
    		int minute = Integer.valueOf(time.split(":")[1]);
            TimePickerFragment startTimePicker = new TimePickerFragment(hour, minute,view);
            new TimePickerDialog(this, startTimePicker, hour, minute, true).show();
    	}
    }
    
    /**
     * A non-static inner class, so onTimeSet can reach the activity's selectedDay and periods. The
     * lint suppression covers the rule that fragments need a public no-argument constructor, which
     * this class lacks.
     */
    @SuppressLint("ValidFragment")
	public class TimePickerFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener {
        public int hour;
        public int minute;
        public TextView targetView;
        public TimePickerFragment(int hour, int minute,TextView  view) {
            this.hour = hour;
            this.minute = minute;
            targetView = view;
        }

        /**
         * Builds a 24-hour picker with itself as listener, starting at the stored hour and minute;
         * getActivity() returns the activity only once the fragment is attached.
         */
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            return new TimePickerDialog(getActivity(), this, hour, minute, true);
        }

        /**
         * Zero-pads both parts to two digits, so 9 and 5 become "09:05" and 14 and 30 give
         * "14:30", the same "HH:mm" form that showTimePicker parses. The parameters shadow the
         * fields of the same name, so those fields keep the picker's starting values.
         */
        @Override
        public void onTimeSet(TimePicker view, int hour, int minute) {
            String sb_hour, sb_minute;
            if (hour < 10) {
                sb_hour = "0" + hour;
            } else {
                sb_hour = hour + "";
            }
            if (minute < 10) {
                sb_minute = "0" + minute;
            } else {
                sb_minute = minute + "";
            }
            // Uses selectedDay as it is when the time is set, not when the picker opened. The
            // three branches differ only in which periods entry they write, and with selectedDay
            // outside 0 to 2 no entry changes.
            if(selectedDay == 0)
            {
                if(targetView.getId() == R.id.Period1StarTime_TextView)
                {
                    periods.get(0).Period1StarTime = sb_hour+":"+sb_minute;
                }
                else if(targetView.getId() == R.id.Period1EndTime_TextView)
                {
                    periods.get(0).Period1EndTime = sb_hour+":"+sb_minute;
                }
                else if(targetView.getId() == R.id.Period2StarTime_TextView)
                {
                    periods.get(0).Period2StarTime = sb_hour+":"+sb_minute;
                }
                else if(targetView.getId() == R.id.Period2EndTime_TextView)
                {
                    periods.get(0).Period2EndTime = sb_hour+":"+sb_minute;
                }
                else if(targetView.getId() == R.id.Period3StarTime_TextView)
                {
                    periods.get(0).Period3StarTime = sb_hour+":"+sb_minute;
                }
                else if(targetView.getId() == R.id.Period3EndTime_TextView)
                {
                    periods.get(0).Period3EndTime = sb_hour+":"+sb_minute;
                }
                else if(targetView.getId() == R.id.Period4StarTime_TextView)
                {
                    periods.get(0).Period4StarTime = sb_hour+":"+sb_minute;
                }
                else if(targetView.getId() == R.id.Period4EndTime_TextView)
                {
                    periods.get(0).Period4EndTime = sb_hour+":"+sb_minute;
                }
                else if(targetView.getId() == R.id.Period5StarTime_TextView)
                {
                    periods.get(0).Period5StarTime = sb_hour+":"+sb_minute;
                }
                else if(targetView.getId() == R.id.Period5EndTime_TextView)
                {
                    periods.get(0).Period5EndTime = sb_hour+":"+sb_minute;
                }
                else if(targetView.getId() == R.id.Period6StarTime_TextView)
                {
                    periods.get(0).Period6StarTime = sb_hour+":"+sb_minute;
                }
                else if(targetView.getId() == R.id.Period6EndTime_TextView)
                {
                    periods.get(0).Period6EndTime = sb_hour+":"+sb_minute;
                }
                else if(targetView.getId() == R.id.Period7StarTime_TextView)
                {
                    periods.get(0).Period7StarTime = sb_hour+":"+sb_minute;
                }
                else if(targetView.getId() == R.id.Period7EndTime_TextView)
                {
                    periods.get(0).Period7EndTime = sb_hour+":"+sb_minute;
                }
                else if(targetView.getId() == R.id.Period8StarTime_TextView)
                {
                    periods.get(0).Period8StarTime = sb_hour+":"+sb_minute;
                }
                else if(targetView.getId() == R.id.Period8EndTime_TextView)
                {
                    periods.get(0).Period8EndTime = sb_hour+":"+sb_minute;
                }

            }
            else if(selectedDay == 1)
            {
                if(targetView.getId() == R.id.Period1StarTime_TextView)
                {
                    periods.get(1).Period1StarTime = sb_hour+":"+sb_minute;
                }
                else if(targetView.getId() == R.id.Period1EndTime_TextView)
                {
                    periods.get(1).Period1EndTime = sb_hour+":"+sb_minute;
                }
                else if(targetView.getId() == R.id.Period2StarTime_TextView)
                {
                    periods.get(1).Period2StarTime = sb_hour+":"+sb_minute;
                }
                else if(targetView.getId() == R.id.Period2EndTime_TextView)
                {
                    periods.get(1).Period2EndTime = sb_hour+":"+sb_minute;
                }
                else if(targetView.getId() == R.id.Period3StarTime_TextView)
                {
                    periods.get(1).Period3StarTime = sb_hour+":"+sb_minute;
                }
                else if(targetView.getId() == R.id.Period3EndTime_TextView)
                {
                    periods.get(1).Period3EndTime = sb_hour+":"+sb_minute;
                }
                else if(targetView.getId() == R.id.Period4StarTime_TextView)
                {
                    periods.get(1).Period4StarTime = sb_hour+":"+sb_minute;
                }
                else if(targetView.getId() == R.id.Period4EndTime_TextView)
                {
                    periods.get(1).Period4EndTime = sb_hour+":"+sb_minute;
                }
                else if(targetView.getId() == R.id.Period5StarTime_TextView)
                {
                    periods.get(1).Period5StarTime = sb_hour+":"+sb_minute;
                }
                else if(targetView.getId() == R.id.Period5EndTime_TextView)
                {
                    periods.get(1).Period5EndTime = sb_hour+":"+sb_minute;
                }
                else if(targetView.getId() == R.id.Period6StarTime_TextView)
                {
                    periods.get(1).Period6StarTime = sb_hour+":"+sb_minute;
                }
                else if(targetView.getId() == R.id.Period6EndTime_TextView)
                {
                    periods.get(1).Period6EndTime = sb_hour+":"+sb_minute;
                }
                else if(targetView.getId() == R.id.Period7StarTime_TextView)
                {
                    periods.get(1).Period7StarTime = sb_hour+":"+sb_minute;
                }
                else if(targetView.getId() == R.id.Period7EndTime_TextView)
                {
                    periods.get(1).Period7EndTime = sb_hour+":"+sb_minute;
                }
                else if(targetView.getId() == R.id.Period8StarTime_TextView)
                {
                    periods.get(1).Period8StarTime = sb_hour+":"+sb_minute;
                }
                else if(targetView.getId() == R.id.Period8EndTime_TextView)
                {
                    periods.get(1).Period8EndTime = sb_hour+":"+sb_minute;
                }

            }
            else if(selectedDay == 2)
            {
                if(targetView.getId() == R.id.Period1StarTime_TextView)
                {
                    periods.get(2).Period1StarTime = sb_hour+":"+sb_minute;
                }
                else if(targetView.getId() == R.id.Period1EndTime_TextView)
                {
                    periods.get(2).Period1EndTime = sb_hour+":"+sb_minute;
                }
                else if(targetView.getId() == R.id.Period2StarTime_TextView)
                {
                    periods.get(2).Period2StarTime = sb_hour+":"+sb_minute;
                }
                else if(targetView.getId() == R.id.Period2EndTime_TextView)
                {
                    periods.get(2).Period2EndTime = sb_hour+":"+sb_minute;
                }
                else if(targetView.getId() == R.id.Period3StarTime_TextView)
                {
                    periods.get(2).Period3StarTime = sb_hour+":"+sb_minute;
                }
                else if(targetView.getId() == R.id.Period3EndTime_TextView)
                {
                    periods.get(2).Period3EndTime = sb_hour+":"+sb_minute;
                }
                else if(targetView.getId() == R.id.Period4StarTime_TextView)
                {
                    periods.get(2).Period4StarTime = sb_hour+":"+sb_minute;
                }
                else if(targetView.getId() == R.id.Period4EndTime_TextView)
                {
                    periods.get(2).Period4EndTime = sb_hour+":"+sb_minute;
                }
                else if(targetView.getId() == R.id.Period5StarTime_TextView)
                {
                    periods.get(2).Period5StarTime = sb_hour+":"+sb_minute;
                }
                else if(targetView.getId() == R.id.Period5EndTime_TextView)
                {
                    periods.get(2).Period5EndTime = sb_hour+":"+sb_minute;
                }
                else if(targetView.getId() == R.id.Period6StarTime_TextView)
                {
                    periods.get(2).Period6StarTime = sb_hour+":"+sb_minute;
                }
                else if(targetView.getId() == R.id.Period6EndTime_TextView)
                {
                    periods.get(2).Period6EndTime = sb_hour+":"+sb_minute;
                }
                else if(targetView.getId() == R.id.Period7StarTime_TextView)
                {
                    periods.get(2).Period7StarTime = sb_hour+":"+sb_minute;
                }
                else if(targetView.getId() == R.id.Period7EndTime_TextView)
                {
                    periods.get(2).Period7EndTime = sb_hour+":"+sb_minute;
                }
                else if(targetView.getId() == R.id.Period8StarTime_TextView)
                {
                    periods.get(2).Period8StarTime = sb_hour+":"+sb_minute;
                }
                else if(targetView.getId() == R.id.Period8EndTime_TextView)
                {
                    periods.get(2).Period8EndTime = sb_hour+":"+sb_minute;
                }

            }
            // Runs on every pick, so the view shows the new time even when no model field matched
            // its id.
            targetView.setText(sb_hour+":"+sb_minute);
        }
    }

}
