package com.privovik.aiday.aboutDevice;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import app.network.request.CommandListApi;
import app.util.Logger;
import com.privovik.Model.DeviceDetailInfoModel;
import com.privovik.Model.SendCommandModel;
import com.privovik.custom.BaseActivity;

/**
 * Screen listing device commands. Its settings popup loads the last values saved for the current
 * device and command, saves the new ones, and sends the formatted command to the device's SIM
 * number.
 */
public class CommandListActivity extends BaseActivity {

    public Dialog dialog;
    public TextView anchorView;
    public DeviceDetailInfoModel deviceInfo2;
    public CommandListApi connectionManager;
    public CommandListTask commandListTask;
    public Context context;
    public SendCommandModel sendCommandModel;

    /**
     * "-1" marks "not chosen". The 8015 confirm branch checks the selected id against it before
     * sending.
     */
    public String commandCode = "-1";
    public String selectedId = "-1";
    public String commandFormat = "-1";

    // 判断传入内容的地方
    private static final String SIM_CARD = "SIM";

    public String commandCode3 = "";

    public TextView commandText;
    public String durationValue = "-1";
    public TextView period1EndTime;
    public TextView period2StartTime;
    public TextView period2EndTime;
    /**
     * Builds and shows the settings popup for commandCode3. The saved value is read from
     * preferences under the device id followed by the command code. For example, DeviceID 42 and
     * code "8013" give the key "428013". With no DeviceID stored, the key starts with "-1". The
     * confirm handler writes back under the same id-plus-code pattern.
     */
    public final void showSettingDialog(String title)
    {
        // Reset on every open, so a value from an earlier popup is not carried over.
        durationValue = "-1";
        String commandValue = preferences.getString(preferences.getInt("DeviceID", -1) + commandCode3, "");
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(com.privovik.aiday.R.layout.dialog_popuwindow_view, null,true);
        TextView DialogTitle = (TextView)view.findViewById(com.privovik.aiday.R.id.DialogTitle_TextView);
        DialogTitle.setVisibility(View.VISIBLE);
        DialogTitle.setText(title);

        LinearLayout OrderSet_0002 = (LinearLayout)view.findViewById(com.privovik.aiday.R.id.OrderSet_0002_LinearLayout);
        EditText QinQing1 = (EditText)view.findViewById(com.privovik.aiday.R.id.QinQingOne);
        EditText QinQing2 = (EditText)view.findViewById(com.privovik.aiday.R.id.QinQingTwo);
        EditText QinQing3 = (EditText)view.findViewById(com.privovik.aiday.R.id.QinQingThree);

        LinearLayout OrderSet_8013 = (LinearLayout)view.findViewById(com.privovik.aiday.R.id.OrderSet_8013_LinearLayout);
        EditText _8013_Number1 = view.findViewById(com.privovik.aiday.R.id.OrderSet_8013_Number1);
        EditText _8013_Number2 = view.findViewById(com.privovik.aiday.R.id.OrderSet_8013_Number2);
        EditText _8013_Number3 = view.findViewById(com.privovik.aiday.R.id.OrderSet_8013_Number3);
        EditText _8013_Number4 = view.findViewById(com.privovik.aiday.R.id.OrderSet_8013_Number4);
        EditText _8013_Number5 = view.findViewById(com.privovik.aiday.R.id.OrderSet_8013_Number5);
        EditText _8013_Number6 = view.findViewById(com.privovik.aiday.R.id.OrderSet_8013_Number6);
        EditText _8013_Number7 = view.findViewById(com.privovik.aiday.R.id.OrderSet_8013_Number7);
        EditText _8013_Number8 = view.findViewById(com.privovik.aiday.R.id.OrderSet_8013_Number8);
        EditText _8013_Number9 = view.findViewById(com.privovik.aiday.R.id.OrderSet_8013_Number9);
        EditText _8013_Number10 = view.findViewById(com.privovik.aiday.R.id.OrderSet_8013_Number10);
        EditText _8013_Number11 = view.findViewById(com.privovik.aiday.R.id.OrderSet_8013_Number11);
        EditText _8013_Number12 = view.findViewById(com.privovik.aiday.R.id.OrderSet_8013_Number12);
        EditText _8013_Number13 = view.findViewById(com.privovik.aiday.R.id.OrderSet_8013_Number13);
        EditText _8013_Number14 = view.findViewById(com.privovik.aiday.R.id.OrderSet_8013_Number14);
        EditText _8013_Number15 = view.findViewById(com.privovik.aiday.R.id.OrderSet_8013_Number15);
        EditText _8013_Number16 = view.findViewById(com.privovik.aiday.R.id.OrderSet_8013_Number16);
        EditText _8013_Number17 = view.findViewById(com.privovik.aiday.R.id.OrderSet_8013_Number17);
        EditText _8013_Number18 = view.findViewById(com.privovik.aiday.R.id.OrderSet_8013_Number18);
        EditText _8013_Number19 = view.findViewById(com.privovik.aiday.R.id.OrderSet_8013_Number19);
        EditText _8013_Number20 = view.findViewById(com.privovik.aiday.R.id.OrderSet_8013_Number20);

        LinearLayout OrderSet_8014 = (LinearLayout)view.findViewById(com.privovik.aiday.R.id.OrderSet_8014_LinearLayout);
        commandText = (TextView) view.findViewById(com.privovik.aiday.R.id.Period1StarTime_TextView);
        // Each time field opens a picker seeded with its current text and writes the result back
        // into the same field.
        commandText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimePicker(commandText.getText().toString(),commandText);
            }

        });
        period1EndTime = (TextView) view.findViewById(com.privovik.aiday.R.id.Period1EndTime_TextView);
        period1EndTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimePicker(period1EndTime.getText().toString(),period1EndTime);
            }
        });
        period2StartTime = (TextView) view.findViewById(com.privovik.aiday.R.id.Period2StarTime_TextView);
        period2StartTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimePicker(period2StartTime.getText().toString(),period2StartTime);
            }
        });
        period2EndTime = (TextView) view.findViewById(com.privovik.aiday.R.id.Period2EndTime_TextView);
        period2EndTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimePicker(period2EndTime.getText().toString(),period2EndTime);
            }
        });

        LinearLayout OrderSet_1012 = (LinearLayout)view.findViewById(com.privovik.aiday.R.id.OrderSet_1012_LinearLayout);
        final RadioButton OrderSet_1012_RadioButton1 = (RadioButton)view.findViewById(com.privovik.aiday.R.id.OrderSet_1012_RadioButton1);
        final RadioButton OrderSet_1012_RadioButton2 = (RadioButton)view.findViewById(com.privovik.aiday.R.id.OrderSet_1012_RadioButton2);
        final RadioButton OrderSet_1012_RadioButton3 = (RadioButton)view.findViewById(com.privovik.aiday.R.id.OrderSet_1012_RadioButton3);

        // The three radio buttons act as one group, with ids stored in seconds: 600, 3600 and 60.
        // The ready flag is cleared while the other two are unchecked, so their listeners skip the
        // change. Without that, their else branch would re-check them at once. When ready,
        // unchecking the chosen button re-checks it, so a chosen option stays chosen until another
        // is picked.
        OrderSet_1012_RadioButton1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (CommandListActivity.getReady(CommandListActivity.this)) {
                    if (isChecked) {
                        CommandListActivity.setSelectedId(CommandListActivity.this, "600");
                        CommandListActivity.setReady(CommandListActivity.this, Boolean.FALSE); // 设置标志位假
                        OrderSet_1012_RadioButton2.setChecked(false);
                        OrderSet_1012_RadioButton3.setChecked(false);
                        CommandListActivity.setReady(CommandListActivity.this, Boolean.TRUE); // 设置标志位真
                        Logger.logDebug("HttpURLConnection", "OrderSet_1012_RadioGroupType=" + CommandListActivity.getSelectedId(CommandListActivity.this));
                    } else {
                        // Undoes a direct uncheck, so the selection can only move to another
                        // button.
                        OrderSet_1012_RadioButton1.setChecked(true);
                    }
                }
            }
        });

        OrderSet_1012_RadioButton2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (CommandListActivity.getReady(CommandListActivity.this)) {
                    if (isChecked) {
                        CommandListActivity.setSelectedId(CommandListActivity.this, "3600");
                        CommandListActivity.setReady(CommandListActivity.this, Boolean.FALSE); // 设置标志位假
                        OrderSet_1012_RadioButton1.setChecked(false);
                        OrderSet_1012_RadioButton3.setChecked(false);
                        CommandListActivity.setReady(CommandListActivity.this, Boolean.TRUE); // 设置标志位真
                        Logger.logDebug("HttpURLConnection", "OrderSet_1012_RadioGroupType=" + CommandListActivity.getSelectedId(CommandListActivity.this));
                    } else {
                        OrderSet_1012_RadioButton2.setChecked(true);
                    }
                }
            }
        });

        OrderSet_1012_RadioButton3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (CommandListActivity.getReady(CommandListActivity.this)) {
                    if (isChecked) {
                        CommandListActivity.setSelectedId(CommandListActivity.this, "60");
                        CommandListActivity.setReady(CommandListActivity.this, Boolean.FALSE); // 设置标志位假
                        OrderSet_1012_RadioButton1.setChecked(false);
                        OrderSet_1012_RadioButton2.setChecked(false);
                        CommandListActivity.setReady(CommandListActivity.this, Boolean.TRUE); // 设置标志位真
                        Logger.logDebug("HttpURLConnection", "OrderSet_1012_RadioGroupType=" + CommandListActivity.getSelectedId(CommandListActivity.this));
                    } else {
                        OrderSet_1012_RadioButton3.setChecked(true);
                    }
                }
            }
        });

        // One settings section is made visible, chosen by commandCode3. A non-empty saved value is
        // used to prefill its fields.
        if ("8012".equals(commandCode3)) {
            OrderSet_0002.setVisibility(View.VISIBLE);
            QinQing3.setVisibility(View.GONE);
            if (!commandValue.equals("")) {
                // split(",") drops trailing empty strings. Saving "123" with an empty second box
                // stores "123," and this gives one element, so data[1] throws and is caught below.
                String[] data = commandValue.split(",");
                QinQing1.setText(data[0]);
                try {
                    QinQing2.setText(data[1]);
                } catch (Exception e) {
                    // only one number was saved
                }
            }
        }
        else if ("8013".equals(commandCode3)) {
            OrderSet_8013.setVisibility(View.VISIBLE);
            if (!commandValue.equals("")) {
                // keep trailing empty numbers so all 20 slots are present
                String[] strs = commandValue.split(",", -1);
                // Reading strs[0] to strs[19] assumes 20 fields. The confirm handler always writes
                // exactly 20 values joined by 19 commas.
                _8013_Number1.setText(strs[0]);
                _8013_Number2.setText(strs[1]);
                _8013_Number3.setText(strs[2]);
                _8013_Number4.setText(strs[3]);
                _8013_Number5.setText(strs[4]);
                _8013_Number6.setText(strs[5]);
                _8013_Number7.setText(strs[6]);
                _8013_Number8.setText(strs[7]);
                _8013_Number9.setText(strs[8]);
                _8013_Number10.setText(strs[9]);
                _8013_Number11.setText(strs[10]);
                _8013_Number12.setText(strs[11]);
                _8013_Number13.setText(strs[12]);
                _8013_Number14.setText(strs[13]);
                _8013_Number15.setText(strs[14]);
                _8013_Number16.setText(strs[15]);
                _8013_Number17.setText(strs[16]);
                _8013_Number18.setText(strs[17]);
                _8013_Number19.setText(strs[18]);
                _8013_Number20.setText(strs[19]);
            }
        }
        else if ("8014".equals(commandCode3)) {
            OrderSet_8014.setVisibility(View.VISIBLE);
            if (!commandValue.equals("")) {
                // The confirm handler saves only when all four times are non-empty. So a value it
                // wrote always splits into four fields here.
                String[] strArray  = commandValue.split(",");
                commandText.setText(strArray [0]);
                period1EndTime.setText(strArray [1]);
                period2StartTime.setText(strArray [2]);
                period2EndTime.setText(strArray [3]);
            }
        }
        else if ("8015".equals(commandCode3)) {
            OrderSet_1012.setVisibility(View.VISIBLE);
            if (!commandValue.equals("")) {
                // The saved value is the selected id in seconds. Any other string leaves all three
                // buttons unchecked.
                if ("600".equals(commandValue)) {
                    OrderSet_1012_RadioButton1.setChecked(true);
                } else if ("3600".equals(commandValue)) {
                    OrderSet_1012_RadioButton2.setChecked(true);
                } else if ("60".equals(commandValue)) {
                    OrderSet_1012_RadioButton3.setChecked(true);
                }
            }
        }

        // Final aliases of the inputs for the anonymous confirm listener below.
        final EditText finalQinQing1 = QinQing1;
        final EditText finalQinQing2 = QinQing2;
        final EditText finalOrderSet_8013_Number1 = _8013_Number1;
        final EditText finalOrderSet_8013_Number2 = _8013_Number2;
        final EditText finalOrderSet_8013_Number3 = _8013_Number3;
        final EditText finalOrderSet_8013_Number4 = _8013_Number4;
        final EditText finalOrderSet_8013_Number5 = _8013_Number5;
        final EditText finalOrderSet_8013_Number6 = _8013_Number6;
        final EditText finalOrderSet_8013_Number7 = _8013_Number7;
        final EditText finalOrderSet_8013_Number8 = _8013_Number8;
        final EditText finalOrderSet_8013_Number9 = _8013_Number9;
        final EditText finalOrderSet_8013_Number10 = _8013_Number10;
        final EditText finalOrderSet_8013_Number11 = _8013_Number11;
        final EditText finalOrderSet_8013_Number12 = _8013_Number12;
        final EditText finalOrderSet_8013_Number13 = _8013_Number13;
        final EditText finalOrderSet_8013_Number14 = _8013_Number14;
        final EditText finalOrderSet_8013_Number15 = _8013_Number15;
        final EditText finalOrderSet_8013_Number16 = _8013_Number16;
        final EditText finalOrderSet_8013_Number17 = _8013_Number17;
        final EditText finalOrderSet_8013_Number18 = _8013_Number18;
        final EditText finalOrderSet_8013_Number19 = _8013_Number19;
        final EditText finalOrderSet_8013_Number20 = _8013_Number20;
        ((TextView)view.findViewById(com.privovik.aiday.R.id.Confirm_TextView)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A stored SIM number is required. Without one, a popup is shown and nothing is
                // saved or sent.
                String sim = CommandListActivity.getSharedPrefs(CommandListActivity.this).getString(SIM_CARD,"");
                if (sim.equals("")) {
                    showCommandPopup(getResources().getString(com.privovik.aiday.R.string.HomeMainFragment_SIM_Null), SIM_CARD);
                } else {
                    String keywordString;
                    if ("8012".equals(CommandListActivity.getQuery(CommandListActivity.this))) {
                        String data1 = finalQinQing1.getText().toString();
                        String data2 = finalQinQing2.getText().toString();

                        // The numbers are saved before the command is sent, so reopening the popup
                        // shows them again. Empty boxes are kept as empty fields, e.g. "123,".
                        CommandListActivity.getSharedPrefs(CommandListActivity.this)
                                .edit()
                                .putString(CommandListActivity.getSharedPrefs(CommandListActivity.this).getInt("DeviceID", -1)
                                        + CommandListActivity.getQuery(CommandListActivity.this), data1 + "," + data2)
                                .commit();

                        // The keyword is used as a format string and needs at least two
                        // placeholders here. String.format throws when a placeholder has no
                        // matching argument.
                        keywordString = String.format(CommandListActivity.getKeyword(CommandListActivity.this),
                                finalQinQing1.getText().toString(),
                                finalQinQing2.getText().toString());

                        CommandListActivity.invokeTwoArgs(CommandListActivity.this,
                                CommandListActivity.getSharedPrefs(CommandListActivity.this).getString(SIM_CARD, ""), keywordString);
                    } else if ("8013".equals(CommandListActivity.getQuery(CommandListActivity.this))) {
                        String data1 = finalOrderSet_8013_Number1.getText().toString();
                        String data2 = finalOrderSet_8013_Number2.getText().toString();
                        String data3 = finalOrderSet_8013_Number3.getText().toString();
                        String data4 = finalOrderSet_8013_Number4.getText().toString();
                        String data5 = finalOrderSet_8013_Number5.getText().toString();
                        String data6 = finalOrderSet_8013_Number6.getText().toString();
                        String data7 = finalOrderSet_8013_Number7.getText().toString();
                        String data8 = finalOrderSet_8013_Number8.getText().toString();
                        String data9 = finalOrderSet_8013_Number9.getText().toString();
                        String data10 = finalOrderSet_8013_Number10.getText().toString();
                        String data11 = finalOrderSet_8013_Number11.getText().toString();
                        String data12 = finalOrderSet_8013_Number12.getText().toString();
                        String data13 = finalOrderSet_8013_Number13.getText().toString();
                        String data14 = finalOrderSet_8013_Number14.getText().toString();
                        String data15 = finalOrderSet_8013_Number15.getText().toString();
                        String data16 = finalOrderSet_8013_Number16.getText().toString();
                        String data17 = finalOrderSet_8013_Number17.getText().toString();
                        String data18 = finalOrderSet_8013_Number18.getText().toString();
                        String data19 = finalOrderSet_8013_Number19.getText().toString();
                        String data20 = finalOrderSet_8013_Number20.getText().toString();

                        // All 20 boxes are saved, including empty ones, so positions stay fixed.
                        // For example, only the first box filled gives "123" followed by 19
                        // commas.
                        CommandListActivity.getSharedPrefs(CommandListActivity.this)
                                .edit()
                                .putString(CommandListActivity.getSharedPrefs(CommandListActivity.this).getInt("DeviceID", -1)
                                                + CommandListActivity.getQuery(CommandListActivity.this),
                                        data1 + "," + data2 + "," + data3 + "," + data4 + "," + data5
                                                + "," + data6 + "," + data7 + "," + data8 + "," + data9 + "," + data10 + ","
                                                + data11 + "," + data12 + "," + data13 + "," + data14 + "," + data15
                                                + "," + data16 + "," + data17 + "," + data18 + "," + data19 + "," + data20
                                )
                                .commit();

                        // The keyword must take up to 20 arguments. Each box fills the placeholder
                        // at its position.
                        keywordString = String.format(CommandListActivity.getKeyword(CommandListActivity.this),
                                finalOrderSet_8013_Number1.getText().toString(),
                                finalOrderSet_8013_Number2.getText().toString(),
                                finalOrderSet_8013_Number3.getText().toString(),
                                finalOrderSet_8013_Number4.getText().toString(),
                                finalOrderSet_8013_Number5.getText().toString(),
                                finalOrderSet_8013_Number6.getText().toString(),
                                finalOrderSet_8013_Number7.getText().toString(),
                                finalOrderSet_8013_Number8.getText().toString(),
                                finalOrderSet_8013_Number9.getText().toString(),
                                finalOrderSet_8013_Number10.getText().toString(),
                                finalOrderSet_8013_Number11.getText().toString(),
                                finalOrderSet_8013_Number12.getText().toString(),
                                finalOrderSet_8013_Number13.getText().toString(),
                                finalOrderSet_8013_Number14.getText().toString(),
                                finalOrderSet_8013_Number15.getText().toString(),
                                finalOrderSet_8013_Number16.getText().toString(),
                                finalOrderSet_8013_Number17.getText().toString(),
                                finalOrderSet_8013_Number18.getText().toString(),
                                finalOrderSet_8013_Number19.getText().toString(),
                                finalOrderSet_8013_Number20.getText().toString());

                        CommandListActivity.invokeTwoArgs(CommandListActivity.this,
                                CommandListActivity.getSharedPrefs(CommandListActivity.this).getString(SIM_CARD, ""), keywordString);
                    } else if ("8014".equals(CommandListActivity.getQuery(CommandListActivity.this))) {
                        // All four times are required. If any is empty, a tip is shown and nothing
                        // is saved or sent.
                        if(commandText.getText().toString().equals("") || period1EndTime.getText().toString().equals("") ||
                                period2StartTime.getText().toString().equals("") || period2EndTime.getText().toString().equals("")) {
                            Toast.makeText(CommandListActivity.getContext(CommandListActivity.this),com.privovik.aiday.R.string.OrderSet_8014_PeriodTips,Toast.LENGTH_SHORT).show();
                        } else {

                            CommandListActivity.getSharedPrefs(CommandListActivity.this)
                                    .edit()
                                    .putString(CommandListActivity.getSharedPrefs(CommandListActivity.this).getInt("DeviceID", -1)
                                                    + CommandListActivity.getQuery(CommandListActivity.this),
                                            commandText.getText().toString() + "," + period1EndTime.getText().toString() + ","
                                                    + period2StartTime.getText().toString() + "," + period2EndTime.getText().toString())
                                    .commit();

                            keywordString = String.format(CommandListActivity.getKeyword(CommandListActivity.this),
                                    commandText.getText().toString(),period1EndTime.getText().toString(),
                                    period2StartTime.getText().toString(),period2EndTime.getText().toString());

                            CommandListActivity.invokeTwoArgs(CommandListActivity.this,
                                    CommandListActivity.getSharedPrefs(CommandListActivity.this).getString(SIM_CARD, ""), keywordString);
                        }
                    } else if ("8015".equals(CommandListActivity.getQuery(CommandListActivity.this))) {
                        // "-1" means no interval button was picked since the selected id was last
                        // set to that value. Nothing is saved or sent in that case.
                        if ("-1".equals(CommandListActivity.getSelectedId(CommandListActivity.this)))
                        {
                            Toast.makeText(CommandListActivity.getContext(CommandListActivity.this),
                                    CommandListActivity.getContext(CommandListActivity.this).getResources().getString(com.privovik.aiday.R.string.OrderSet_null),
                                    Toast.LENGTH_SHORT).show();
                        }
                        else{
                            // Stores the seconds value, matching what the radio prefill above
                            // compares against.
                            CommandListActivity.getSharedPrefs(CommandListActivity.this)
                                    .edit()
                                    .putString(CommandListActivity.getSharedPrefs(CommandListActivity.this).getInt("DeviceID", -1)
                                                    + CommandListActivity.getQuery(CommandListActivity.this),
                                            CommandListActivity.getSelectedId(CommandListActivity.this))
                                    .commit();

                            // The command takes minutes. For example, 600 sends "10", 3600 sends
                            // "60" and 60 sends "1".
                            keywordString = String.format(CommandListActivity.getKeyword(CommandListActivity.this),
                                    (Integer.valueOf(CommandListActivity.getSelectedId(CommandListActivity.this))/60) + "");

                            CommandListActivity.invokeTwoArgs(CommandListActivity.this,
                                    CommandListActivity.getSharedPrefs(CommandListActivity.this).getString(SIM_CARD, ""), keywordString);
                        }
                    } else {

                        // Other codes have no inputs. The keyword is sent as it is and nothing is
                        // saved.
                        CommandListActivity.invokeTwoArgs(CommandListActivity.this,
                                CommandListActivity.getSharedPrefs(CommandListActivity.this).getString(SIM_CARD, ""),
                                CommandListActivity.getKeyword(CommandListActivity.this));
                    }
                }
            }
        });
        ((TextView)view.findViewById(com.privovik.aiday.R.id.Cancel_TextView)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the popup without saving or sending.
                CommandListActivity.getSendPopup(CommandListActivity.this).dismiss();
            }
        });

        // Focusable so the text fields inside can take keyboard input.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background drawable is set so the outside-touch setting below can dismiss the popup.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
        // This call replaces the mode set on the line above. The mode that takes effect is resize
        // when the keyboard opens.
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.showAtLocation(anchorView, Gravity.CENTER, 0, 0);
        // Skipped on API level 24 only. On every other level the popup is updated right after
        // being shown.
        if (Build.VERSION.SDK_INT != 24) {
            popupWindow.update();
        }
    }

    public SharedPreferences preferences; // sp 存储文件对象

    public PopupWindow popupWindow;
    public String commandCode2 = "-1";

    public String inputValue = "";
}
