/*
 * Edits one event reminder and sends it to the server. The screen starts from an
 * EventReminderListModel passed in the intent and adds the session fields from shared preferences.
 * The user edits time, content, interval and cycle in views and popups, and each one writes
 * straight into the same reminderModel. Press-and-hold records an AMR clip of about ten seconds. A
 * background task picks a local file or a URL for playback, and NoticeVoiceService plays it. The
 * confirm tick checks the required fields, Base64-encodes any recording and submits reminderModel
 * with SetEventRemindClient on an AsyncTask; only a success status closes the screen.
 */
package com.privovik.aiday.aboutDevice;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.TimePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.network.request.SetEventRemindClient;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.Logger;

import com.privovik.Model.EventReminderListModel;
import com.privovik.aiday.R;
import com.privovik.custom.BaseActivity;
import com.privovik.service.NoticeVoiceService;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executors;

public class EventReminderListSettingActivity extends BaseActivity {
    private ImageView backButton;
    private ImageView confirmButton;
    private TextView titleTextView;
    private ImageView listenImageView;
    private ImageView recordingImageView;
    private RelativeLayout startTimeLayout;
    private TextView timeTextView;
    private Dialog timePickerDialog;
    private TextView timePickerTextView;
    private EditText contentEdit;
    private EditText intervalEdit;
    private RelativeLayout repeatLawLayout;
    private TextView warningTextView;
    private TextView repeatLawTextView;
    private TextView weekdaysTextView;
    private TextView weekendTextView;
    private RelativeLayout cycleLayout;
    private TextView cycleTextView;
    private PopupWindow cyclePopup;
    /**
     * The one object every editor on this screen writes into and the confirm button submits.
     * initViews replaces it with the model from the intent before anything reads it.
     */
    private EventReminderListModel reminderModel;

    private AnimationDrawable animationDrawable;
    private PrepareVoiceTask prepareVoiceTask;
    private SubmitReminderTask submitReminderTask;
    private SetEventRemindClient setEventRemindClient;

    private SharedPreferences preferences;
    private Context context;

    private VoiceEndReceiver voiceEndReceiver;
    private IntentFilter intentFilter;

    private Timer timer;
    private TimerTask timerTask;
    private Dialog loadingDialog;

    private MediaRecorder recorder;
    /**
     * Stays null until a recording has actually started. The confirm button Base64-encodes it only
     * when it points to an existing file.
     */
    private File voiceFile = null;    //录音文件
    private File voiceDirFile;
    private String voiceDir;
    /**
     * An empty value means no voice is attached. IsVoice is set to true at submit time only when
     * this is non-empty.
     */
    private String voiceBase64 = "";
    /**
     * The cycle chosen in the popup before it is confirmed, with -1 meaning none. The radio
     * buttons map to 0 for once, 1 for every day, 3 for weekly and 2 for custom, so the third and
     * fourth buttons are not in numeric order.
     */
    private int cycleType = -1;
    /**
     * The file name stem of the voice clip, without ".amr". It starts as the model's IdentityID
     * and is reassigned by startRecording and by PrepareVoiceTask; StartVoiceServiceTask reads it.
     */
    private String identityId;
    private String pendingIdentityId = "";
    /**
     * Written by PrepareVoiceTask and passed on to StartVoiceServiceTask: 4 plays a local file and
     * 3 plays the model's VoiceUrl.
     */
    private Integer voiceType = -1;
    /**
     * The seconds of recording left. The value 10 also tells the ACTION_UP handler that no tick
     * has run yet, or that the handler has already stopped and reset the recording.
     */
    private int countdown = 10;
    /**
     * Counts timer ticks since the last press and is sent as the reminder's Long, in seconds.
     */
    private int recordDuration = 0;

    /**
     * Runs on the main thread because it is created during activity construction. It receives one
     * what=10 message per timer tick. Trace: the first tick runs at once and leaves countdown at
     * 9, and the tenth, about nine seconds later, leaves it at 0 with recordDuration 10. At that
     * tick this code cancels the timer, stops the recorder and shows the too-long toast.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler= new Handler(){
        @Override
        public void handleMessage(Message msg) {
            int recordingTime = msg.what;
            // Only the tick message sent by startRecording's TimerTask is acted on; any other what
            // value passes straight to the superclass.
            if(recordingTime == 10){
                if(countdown == 0){
                    Toast.makeText(context,R.string.Message_SoundRecordings_Long,Toast.LENGTH_SHORT).show();
                    try{
                        timer.cancel();
                        timerTask.cancel();
                        stopRecording();
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Putting countdown back to 10 makes the later ACTION_UP skip its own stop,
                    // because the recorder is already released.
                    countdown = 10;
                }
            }
            super.handleMessage(msg);
        }
    };

    private PopupWindow weekPopup;
    private TextView week1TextView;
    private TextView week2TextView;
    private TextView week3TextView;
    private TextView week4TextView;
    private TextView week5TextView;
    private TextView week6TextView;
    private TextView week7TextView;

    private StartTimePickerFragment startTimePickerFragment;
    /**
     * This and minute seed the start-time picker. initViews overwrites them with the current clock
     * time, setupViews with the time parsed from ETime, and onTimeSet with the user's pick.
     */
    private int hour =22;
    private int minute =0;
    /**
     * Nine flags. Indices 0-6 are the seven day tiles, 7 is the weekdays shortcut and 8 is the
     * weekend shortcut. showWeekPopup rebuilds them all as false each time it opens.
     */
    private ArrayList<Boolean> weekChecks = new ArrayList<>();

    /**
     * Runs the setup in order. Preferences and context come first because everything after reads
     * them, then the model, then the views. The receiver and its filter are built here but
     * registered only in onResume.
     */
    @Override
    public void initViews() {
        preferences = getSharedPreferences("globalvariable", MODE_PRIVATE);
        context = this;
        intentFilter=new IntentFilter();
        intentFilter.addAction("NoticeVoiceService_End");
        intentFilter.addAction("VoicePush_Action");
        voiceEndReceiver=new VoiceEndReceiver();
        prepareVoiceTask = new PrepareVoiceTask();
        submitReminderTask = new SubmitReminderTask();
        setEventRemindClient = new SetEventRemindClient();
        reminderModel = new EventReminderListModel();
        try {
            // The model passed by the caller replaces the empty one created just above; the catch
            // covers only a failing cast or lookup.
            reminderModel = (EventReminderListModel) getIntent().getSerializableExtra("EventReminderListModel");
        }catch (Exception  e){}
        Logger.logDebug("jiapeihui","Long:"+reminderModel.Long);
        // Session fields come from preferences rather than the intent, so the submitted model
        // carries the current device, model type, token and user. A missing int key gives -1 and a
        // missing string gives "".
        reminderModel.DeviceId = preferences.getInt("DeviceID", -1);
        reminderModel.Model = preferences.getString("TypeValue", "");
        reminderModel.Token = preferences.getString("Access_Token", "");
        reminderModel.UserId = preferences.getInt("UserID", -1);
        // The incoming IdentityID is the default clip name until a new recording replaces it.
        identityId = reminderModel.IdentityID;
        // The picker defaults to now. setupViews overrides this when ETime holds a parseable
        // "HH:mm".
        Calendar calendar = Calendar.getInstance();
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);
        // setupViews relies on preferences, context, reminderModel and hour/minute, all of which
        // are set above.
        setupViews();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.event_reminder_setting_view;
    }

    /**
     * Builds a new cycle popup on every call. The radio group is preselected from the model's
     * EType. Confirm copies the choice into EType, updates the cycle label and shows the
     * repeat-days row only for custom (2).
     */
    private void showCyclePopup(){
        // The listener below is attached before the preselection further down, so that setChecked
        // fires it. cycleType therefore starts equal to the current EType and stays -1 only when
        // EType is outside 0-3.
        cycleType = -1;
        LayoutInflater cycleInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View cyclelayout=cycleInflater.inflate(R.layout.dialog_popuwindow_view, null,true);
        TextView titleText = (TextView)cyclelayout.findViewById(R.id.DialogTitle_TextView);
        titleText.setVisibility(View.VISIBLE);
        titleText.setText(getResources().getString(R.string.OrderSet_1313_Cycle));
        LinearLayout orderSet1314Layout = (LinearLayout) cyclelayout.findViewById(R.id.OrderSet_1314_LinearLayout);
        orderSet1314Layout.setVisibility(View.VISIBLE);
        final RadioGroup orderSet1314RadioGroup = (RadioGroup)cyclelayout.findViewById(R.id.OrderSet_1314_RadioGroup);
        orderSet1314RadioGroup.setClickable(true);
        Logger.logDebug("aiday","isClickable:"+orderSet1314RadioGroup.isClickable());

        RadioButton once = (RadioButton)cyclelayout.findViewById(R.id.OrderSet_1314_RadioButton1);
        RadioButton everyDay = (RadioButton)cyclelayout.findViewById(R.id.OrderSet_1314_RadioButton2);
        RadioButton week = (RadioButton)cyclelayout.findViewById(R.id.OrderSet_1314_RadioButton3);
        RadioButton custom = (RadioButton)cyclelayout.findViewById(R.id.OrderSet_1314_RadioButton4);

        orderSet1314RadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // The radio id alone picks the code. Example: tapping the fourth button sets
                // cycleType to 2, which confirm then treats as custom.
                switch (i){
                    case R.id.OrderSet_1314_RadioButton1:
                        Logger.logDebug("aiday","OrderSet_1314_RadioButton1");
                        cycleType = 0;
                        break;
                    case R.id.OrderSet_1314_RadioButton2:
                        cycleType = 1;
                        break;
                    case R.id.OrderSet_1314_RadioButton3:
                        cycleType = 3;
                        break;
                    case R.id.OrderSet_1314_RadioButton4:
                        cycleType = 2;
                        break;
                }
            }
        });

        if(reminderModel.EType == 0){
            once.setChecked(true);
        }else  if(reminderModel.EType == 1){
            everyDay.setChecked(true);
        }else if(reminderModel.EType == 2){
            custom.setChecked(true);
        }else if(reminderModel.EType == 3){
            week.setChecked(true);
        }

        TextView cancelText = (TextView)cyclelayout.findViewById(R.id.Cancel_TextView);
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cyclePopup.dismiss();
            }
        });
        TextView confirmText = (TextView)cyclelayout.findViewById(R.id.Confirm_TextView);
        confirmText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no choice the hint toast is shown, and the popup is still dismissed below
                // because the dismiss runs on both branches.
                if(cycleType == -1){
                    Toast.makeText(context,context.getResources().getString(R.string.OrderSet_1313_CycleTips),Toast.LENGTH_SHORT).show();
                }else{
                    reminderModel.EType = cycleType;
                    if(reminderModel.EType == 0){
                        cycleTextView.setText(getResources().getString(R.string.OrderSet_1313_Once));
                        // Only custom keeps the repeat-days row visible. Leaving custom hides it,
                        // but EWeek keeps its last value.
                        repeatLawLayout.setVisibility(View.GONE);

                    }else if(reminderModel.EType == 1){
                        cycleTextView.setText(getResources().getString(R.string.OrderSet_1313_EveryDay));
                        repeatLawLayout.setVisibility(View.GONE);
                    }else if(reminderModel.EType == 2){
                        cycleTextView.setText(getResources().getString(R.string.OrderSet_1313_Custom));
                        repeatLawLayout.setVisibility(View.VISIBLE);
                    }else if(reminderModel.EType == 3){
                        cycleTextView.setText(getResources().getString(R.string.OrderSet_1313_Weekly));
                        repeatLawLayout.setVisibility(View.GONE);
                    }

                }
                cyclePopup.dismiss();
            }
        });

        // The last argument makes the popup focusable so it can take input. Outside touches
        // dismiss it together with the background drawable and the flags below.
        cyclePopup = new PopupWindow(cyclelayout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        cyclePopup.setBackgroundDrawable(new BitmapDrawable());
        // 设置允许在外点击消失
        cyclePopup.setFocusable(true);
        cyclePopup.setTouchable(true);
        cyclePopup.setOutsideTouchable(true);
        cyclePopup.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
        // This second call replaces the soft input mode set on the line above; the last value set
        // is the one the window uses.
        cyclePopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        cyclePopup.showAtLocation(titleTextView, Gravity.CENTER, 0, 0);
        // update() is skipped only on API level 24 and runs on every other version.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.N) {
            cyclePopup.update();
        }
    }

    /**
     * Shows how many of 70 characters are left as the content changes. Example: 65 characters show
     * "5". Nothing here limits the input, so longer text shows a negative number.
     */
    private TextWatcher contentWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            int editStart = 70-charSequence.length();
            warningTextView.setText(""+editStart);

        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    /**
     * Ensures the per-device voice directory exists, then looks for a file named exactly
     * "<identityId>.amr". Any exception gives false, for example listFiles returning null when the
     * path is not a readable directory. It is called from PrepareVoiceTask's background thread.
     */
    private Boolean checkVoiceFileExists(String identityId){
        File file = new File(AppUtils.getDeviceVoiceDir("" + preferences.getInt("DeviceID", -1)));
        try {
            if  (!file.exists())  {
                file.mkdir();
            }
        } catch (Exception e) {
        }
        try {
            // The match is on the exact name with the ".amr" suffix, so a clip saved under another
            // extension is not found.
            for (File f : file.listFiles()) {
                if (f.getName().equals(identityId + ".amr")) {
                    Logger.logDebug("FileName", "" + f.getName());
                    return true;
                }
            }
        }catch (Exception e){

        }
        return false;
    }

    /**
     * Opens the bottom day picker with every flag false, whatever EWeek held before. Each tap
     * updates weekChecks and the tile backgrounds, then rewrites EWeek and the repeat label
     * immediately, so the Complete button only has to dismiss.
     */
    public void showWeekPopup(){
        weekChecks = new ArrayList<Boolean>();
        // Nine entries, so that the shortcut indices 7 and 8 exist next to the seven days.
        for(int i=0;i<9;i++){
            weekChecks.add(false);
        }
        LayoutInflater weekPopupInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams") View weekPopuLayout=weekPopupInflater.inflate(R.layout.select_week_popview, null,true);
        Button completeButton = (Button)weekPopuLayout.findViewById(R.id.Complete_Button);

        week1TextView = (TextView)weekPopuLayout.findViewById(R.id.Week1_TextView);
        week2TextView = (TextView)weekPopuLayout.findViewById(R.id.Week2_TextView);
        week3TextView = (TextView)weekPopuLayout.findViewById(R.id.Week3_TextView);
        week4TextView = (TextView)weekPopuLayout.findViewById(R.id.Week4_TextView);
        week5TextView = (TextView)weekPopuLayout.findViewById(R.id.Week5_TextView);
        week6TextView = (TextView)weekPopuLayout.findViewById(R.id.Week6_TextView);
        week7TextView = (TextView)weekPopuLayout.findViewById(R.id.Week7_TextView);
        weekdaysTextView = (TextView)weekPopuLayout.findViewById(R.id.Weekdays_TextView);
        weekendTextView = (TextView)weekPopuLayout.findViewById(R.id.Weekend_TextView);

        // The seven day tiles share one pattern. Each flips its own flag and background, then both
        // shortcuts are recomputed from indices 0-6 before the label is rebuilt, so a shortcut is
        // lit only when the days match it exactly.
        week1TextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(weekChecks.get(0)){
                    week1TextView.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_default));
                    weekChecks.set(0, false);
                }else {
                    week1TextView.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_press));
                    weekChecks.set(0, true);

                }
                updateWeekdaysState();
                updateWeekendState();

                updateRepeatLawText();

            }
        });
        week2TextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(weekChecks.get(1)){
                    week2TextView.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_default));
                    weekChecks.set(1, false);
                }else {
                    week2TextView.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_press));
                    weekChecks.set(1, true);

                }
                updateWeekdaysState();
                updateWeekendState();
                updateRepeatLawText();
            }
        });
        week3TextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(weekChecks.get(2)){
                    week3TextView.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_default));
                    weekChecks.set(2, false);
                }else {
                    week3TextView.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_press));
                    weekChecks.set(2, true);

                }
                updateWeekdaysState();
                updateWeekendState();
                updateRepeatLawText();
            }
        });
        week4TextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(weekChecks.get(3)){
                    week4TextView.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_default));
                    weekChecks.set(3, false);
                }else {
                    week4TextView.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_press));
                    weekChecks.set(3, true);

                }
                updateWeekdaysState();
                updateWeekendState();
                updateRepeatLawText();
            }
        });
        week5TextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(weekChecks.get(4)){
                    week5TextView.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_default));
                    weekChecks.set(4, false);
                }else {
                    week5TextView.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_press));
                    weekChecks.set(4, true);

                }
                updateWeekdaysState();
                updateWeekendState();
                updateRepeatLawText();

            }
        });

        week6TextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(weekChecks.get(5)){
                    week6TextView.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_default));
                    weekChecks.set(5, false);
                }else {
                    week6TextView.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_press));
                    weekChecks.set(5, true);

                }
                updateWeekdaysState();
                updateWeekendState();
                updateRepeatLawText();
            }
        });

        week7TextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(weekChecks.get(6)){
                    week7TextView.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_default));
                    weekChecks.set(6, false);
                }else {
                    week7TextView.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_press));
                    weekChecks.set(6, true);

                }
                updateWeekdaysState();
                updateWeekendState();
                updateRepeatLawText();
            }
        });

        // The weekdays shortcut works as a toggle. Switching it on selects indices 0-4 and clears
        // 5-6 along with the weekend shortcut. Switching it off clears 0-4 and leaves 5-6 as they
        // were. Example: with only index 5 set, a tap gives 1111100 and clears the weekend tile.
        weekdaysTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(weekChecks.get(7)){

                    weekdaysTextView.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_default));
                    weekChecks.set(7, false);
                    for(int i=0;i<5;i++){
                        weekChecks.set(i, false);
                    }
                    week1TextView.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_default));
                    week2TextView.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_default));
                    week3TextView.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_default));
                    week4TextView.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_default));
                    week5TextView.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_default));

                }else {
                        weekdaysTextView.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_press));
                        weekChecks.set(7, true);
                        for(int i=0;i<5;i++){
                            weekChecks.set(i, true);
                        }
                        week1TextView.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_press));
                        week2TextView.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_press));
                        week3TextView.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_press));
                        week4TextView.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_press));
                        week5TextView.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_press));

                        for(int i=5;i<7;i++){
                            weekChecks.set(i, false);
                        }
                        week6TextView.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_default));
                        week7TextView.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_default));
                        weekendTextView.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_default));
                        weekChecks.set(8, false);
                }
                updateRepeatLawText();
            }
        });

        // Mirrors the weekdays shortcut for indices 5-6. Switching it on also clears 0-4 and the
        // weekdays flag, so the result is exactly 0000011.
        weekendTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(weekChecks.get(8)){

                    weekendTextView.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_default));
                    weekChecks.set(8, false);
                    for(int i=5;i<7;i++){
                        weekChecks.set(i, false);
                    }
                    week6TextView.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_default));
                    week7TextView.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_default));

                }else {
                        weekendTextView.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_press));
                        weekChecks.set(8, true);
                        for(int i=5;i<7;i++){
                            weekChecks.set(i, true);
                        }
                        week6TextView.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_press));
                        week7TextView.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_press));

                        for(int i=0;i<5;i++){
                            weekChecks.set(i, false);
                        }
                        week1TextView.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_default));
                        week2TextView.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_default));
                        week3TextView.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_default));
                        week4TextView.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_default));
                        week5TextView.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_default));

                        weekdaysTextView.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_default));
                        weekChecks.set(7, false);
                }
               updateRepeatLawText();
            }
        });

        // EWeek is already up to date from the last tap, so closing here commits nothing more.
        completeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                weekPopup.dismiss();
            }
        });

        // The popup spans the full width and anchors at the bottom of the window that holds the
        // title view.
        weekPopup = new PopupWindow(weekPopuLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        weekPopup.setBackgroundDrawable(new BitmapDrawable());
        // 设置允许在外点击消失
        weekPopup.setFocusable(true);
        weekPopup.setTouchable(true);
        weekPopup.setOutsideTouchable(true);
        weekPopup.showAtLocation(titleTextView, Gravity.BOTTOM, 0, 0);
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.N) {
            weekPopup.update();
        }
    }

    /**
     * Turns flags 0-6 into a seven-character 0/1 string; the size()-2 bound leaves out the two
     * shortcut flags. Example: days 0 and 2 ticked give "1010000". The string is stored as EWeek,
     * and the confirm check requires it to contain a "1" for a custom cycle.
     */
    public  void updateRepeatLawText(){
        String week = "";
        for(int i =0;i<weekChecks.size()-2;i++){
            if(weekChecks.get(i)){
                week = week+"1";
            }else {
                week = week+"0";
            }
        }
        reminderModel.EWeek = week;
        repeatLawTextView.setText(formatWeekText(week));
    }

    /**
     * Builds a comma-separated list of day names, using resource Week1 for position 0 through
     * Week7 for position 6, for each position holding "1". Positions past 6 are ignored, and a
     * string with no "1" gives "". Example: "0100010" gives the Week2 and Week6 names joined by
     * one comma.
     */
    public String formatWeekText(String weekText){
        String textString = "";
        for(int i =0;i<weekText.length();i++){

            switch (i){
                case 0:
                    if(weekText.substring(i,i+1).equals("1")){
                        textString = textString+context.getResources().getString(R.string.OrderSet_1313_Week1);
                    }
                    break;
                case 1:
                    // A comma goes in only when a name is already present, so the list never
                    // starts with a comma.
                    if(textString.equals("")){
                        if(weekText.substring(i,i+1).equals("1")){
                            textString = context.getResources().getString(R.string.OrderSet_1313_Week2);
                        }
                    }else {
                        if(weekText.substring(i,i+1).equals("1")){
                            textString = textString+","+context.getResources().getString(R.string.OrderSet_1313_Week2);
                        }
                    }
                    break;
                case 2:
                    if(textString.equals("")){
                        if(weekText.substring(i,i+1).equals("1")){
                            textString = context.getResources().getString(R.string.OrderSet_1313_Week3);
                        }
                    }else {
                        if(weekText.substring(i,i+1).equals("1")){
                            textString = textString+","+context.getResources().getString(R.string.OrderSet_1313_Week3);
                        }
                    }

                    break;
                case 3:
                    if(textString.equals("")){
                        if(weekText.substring(i,i+1).equals("1")){
                            textString = context.getResources().getString(R.string.OrderSet_1313_Week4);
                        }
                    }else {
                        if(weekText.substring(i,i+1).equals("1")){
                            textString = textString+","+context.getResources().getString(R.string.OrderSet_1313_Week4);
                        }
                    }
                    break;
                case 4:
                    if(textString.equals("")){
                        if(weekText.substring(i,i+1).equals("1")){
                            textString = context.getResources().getString(R.string.OrderSet_1313_Week5);
                        }
                    }else {
                        if(weekText.substring(i,i+1).equals("1")){
                            textString = textString+","+context.getResources().getString(R.string.OrderSet_1313_Week5);
                        }
                    }
                    break;
                case 5:
                    if(textString.equals("")){
                        if(weekText.substring(i,i+1).equals("1")){
                            textString = context.getResources().getString(R.string.OrderSet_1313_Week6);
                        }
                    }else {
                        if(weekText.substring(i,i+1).equals("1")){
                            textString = textString+","+context.getResources().getString(R.string.OrderSet_1313_Week6);
                        }
                    }
                    break;
                case 6:
                    if(textString.equals("")){
                        if(weekText.substring(i,i+1).equals("1")){
                            textString = context.getResources().getString(R.string.OrderSet_1313_Week7);
                        }
                    }else {
                        if(weekText.substring(i,i+1).equals("1")){
                            textString = textString+","+context.getResources().getString(R.string.OrderSet_1313_Week7);
                        }
                    }
                    break;

            }
        }
        return textString;
    }
    /**
     * Lights the weekdays shortcut only when indices 0-4 are all set and 5-6 are both clear.
     * Example: ticking all seven days turns both shortcuts off.
     */
    public void updateWeekdaysState(){
        Boolean isOk = true;

        for(int i =0;i<5;i++){
            if(!weekChecks.get(i)){
                isOk = false;
            }
        }
        // This counts unticked weekend days; a value of 2 means neither weekend day is ticked.
        int weekendCount = 0;
        for(int i =5;i<7;i++){
            if(!weekChecks.get(i)){
                weekendCount++;
            }
        }
        if(isOk&&weekendCount==2){
            weekdaysTextView.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_press));
            weekChecks.set(7, true);
        }else {
            weekdaysTextView.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_default));
            weekChecks.set(7, false);
        }
    }
    /**
     * Lights the weekend shortcut only when indices 5-6 are set and all five of 0-4 are clear
     * (weekCount == 5).
     */
    public void updateWeekendState(){
        Boolean isOk2 = true;

        int weekCount = 0;
        for(int i =0;i<5;i++){
            if(!weekChecks.get(i)){
                weekCount++;
            }
        }

        for(int i =5;i<7;i++){
            if(!weekChecks.get(i)){
                isOk2 = false;
            }
        }
        if(isOk2&&weekCount==5){
            weekendTextView.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_press));
            weekChecks.set(8, true);
        }else {
            weekendTextView.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_default));
            weekChecks.set(8, false);
        }
    }

    /**
     * Undoes onResume's receiver registration and stops any playback service. It also cancels the
     * countdown timer, inside a try because timer is null until the first recording. The
     * MediaRecorder itself is released in onDestroy.
     */
    @Override
    public  void onPause(){
        LocalBroadcastManager.getInstance(context).unregisterReceiver(voiceEndReceiver);
        try{
            Intent intent = new Intent(context, NoticeVoiceService.class);
            context.stopService(intent);
        }catch (Exception  e){}
        try {
            timer.cancel();
            timerTask.cancel();
        }catch (Exception  e){}
        super.onPause();
    }

    /**
     * Registered on every resume and paired with the unregister in onPause, so the end-of-playback
     * broadcast reaches only a visible screen.
     */
    @Override
    public  void onResume(){
        LocalBroadcastManager.getInstance(context).registerReceiver(voiceEndReceiver,intentFilter);
        super.onResume();
    }

    /**
     * Releases any recorder still held.
     */
    @Override
    protected void onDestroy(){
        stopRecording();
        super.onDestroy();
    }


@Override
public int getStatusBarViewId() {
    return R.id.ll_bar;
}

    /**
     * Wires every view from reminderModel. The order matters in a few places. The content text is
     * set before its watcher is attached, so the counter is set by hand further down. The listen
     * button's click listener is attached before it may be disabled. ETime is parsed into
     * hour/minute before the picker can be opened.
     */
    private void setupViews(){
        // This general voice directory is separate from the per-device directory that
        // startRecording and checkVoiceFileExists use.
        voiceDir = AppUtils.getVoiceDir();
        voiceDirFile = new File(voiceDir);
        if  (!voiceDirFile .exists())  {
            voiceDirFile .mkdir();
        }
        // The loading dialog cannot be cancelled by the user; SubmitReminderTask.onPostExecute
        // dismisses it on every outcome.
        loadingDialog = new AppUtils().createLoadingDialog(context,context.getResources().getString(R.string.app_Loding));
        loadingDialog.setCancelable(false);
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {

            }
        });
        backButton = (ImageView)findViewById(R.id.main_title_button_left);
        backButton.setImageResource(R.drawable.app_back);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        confirmButton = (ImageView)findViewById(R.id.main_title_button_right);
        confirmButton.setImageResource(R.drawable.app_tick);
        confirmButton.setVisibility(View.VISIBLE);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Time, interval and content are required; a custom cycle also requires EWeek to
                // have at least one day checked.
                if(       (reminderModel.ETime.length()==0)
                        ||(intervalEdit.getText().toString().length()==0)
                        ||(contentEdit.getText().toString().length()==0)
                        ||(reminderModel.EType == 2&&!reminderModel.EWeek.contains("1")))
                       {

                       Toast.makeText(context,context.getResources().getString(R.string.app_EnterEmpte),Toast.LENGTH_SHORT).show();
                   }else {

                    try{
                        // With no recording on this screen voiceFile is null. The exception is
                        // swallowed and voiceBase64 keeps its earlier value, which is empty at
                        // first.
                        if(voiceFile.isFile()){
                            voiceBase64 = new AppUtils().fileToBase64(voiceFile);
                        }
                    }catch (Exception e){}
                    reminderModel.EContent = contentEdit.getText().toString();
                    reminderModel.Interval = intervalEdit.getText().toString();
                    // Overwrites any Long that came in the intent, so it is "0" unless a recording
                    // was made here.
                    reminderModel.Long = ""+recordDuration;

                    reminderModel.VoiceBase64 = voiceBase64;

                    // IsVoice is only ever raised here, never cleared, so a model that arrived
                    // with a voice keeps IsVoice true.
                    if(!reminderModel.VoiceBase64.equals("")){
                        reminderModel.IsVoice = true;
                    }
                    // identityId starts as the IdentityID passed in; recording replaces it.
                    reminderModel.IdentityID = identityId;
                    reminderModel.VoiceTime = new AppUtils().getVoiceTime();
                    try {
                        loadingDialog.show();
                    }catch (Exception e){}
                    try{
                        // Any earlier submission is cancelled before a fresh task is created; an
                        // AsyncTask instance cannot be executed twice.
                        submitReminderTask.cancel(true);
                    }catch (Exception e){}
                    submitReminderTask = new SubmitReminderTask();
                    // Each submit runs on a new cached thread pool. The empty String array is
                    // ignored by doInBackground, which reads reminderModel directly.
                    submitReminderTask.executeOnExecutor(Executors.newCachedThreadPool(),new String[0]);
                }

            }
        });
        titleTextView = (TextView)findViewById(R.id.main_title_textview_left);
        titleTextView.setVisibility(View.VISIBLE);
        titleTextView.setText(preferences.getString("CommandName", ""));
        Logger.logDebug("aiday","EventReminderListSettingActivity TitleText:"+preferences.getString("CommandName", ""));
        listenImageView = (ImageView)findViewById(R.id.Listen_ImageView);
        listenImageView.setBackgroundResource(R.drawable.event_reminder3);
        // Playback goes in three steps. PrepareVoiceTask picks a local file or a URL,
        // StartVoiceServiceTask starts NoticeVoiceService, and VoiceEndReceiver stops this
        // animation when the service broadcasts its end.
        listenImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    prepareVoiceTask.cancel(true);
                }catch (Exception e){}
                listenImageView.setBackgroundResource(R.drawable.listen_play_animation);
                animationDrawable = (AnimationDrawable)listenImageView.getBackground();
                try{
                    animationDrawable.stop();
                    animationDrawable.start();
                } catch (Exception e) {}
                prepareVoiceTask = new PrepareVoiceTask();
                // The argument 4 takes the local-file-first branch in PrepareVoiceTask.
                prepareVoiceTask.executeOnExecutor(Executors.newCachedThreadPool(),4);
            }
        });
        // setOnClickListener above makes the view clickable, so disabling must come after it. A
        // press on the record button turns listening back on.
        if(!reminderModel.IsVoice){
            listenImageView.setBackgroundResource(R.drawable.event_reminder_false);
            listenImageView.setClickable(false);
        }

        recordingImageView = (ImageView)findViewById(R.id.Recording_ImageView);
        recordingImageView.setBackgroundResource(R.drawable.event_reminder_recording4);
        recordingImageView.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("NewApi")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // 按下开始录音
                if(motionEvent.getAction() == MotionEvent.ACTION_DOWN){
                    // A new recording makes playback available again, and any running listen
                    // animation is stopped before the recording animation replaces it.
                    listenImageView.setBackgroundResource(R.drawable.event_reminder3);
                    listenImageView.setClickable(true);
                    try {
                        animationDrawable.stop();
                    }catch (Exception e){}
                    countdown =10;
                    //录音时长清零
                    recordDuration = 0;
                    startRecording();
                    recordingImageView.setBackgroundResource(R.drawable.recording_play_animation);
                    animationDrawable = (AnimationDrawable)recordingImageView.getBackground();
                    try{
                        animationDrawable.stop();
                        animationDrawable.start();
                    } catch (Exception e) {}
                }
                // 松开停止录音
                if(motionEvent.getAction() == MotionEvent.ACTION_UP){
                    // The recording is stopped only when at least one tick has run (not 10) and
                    // the handler has not already stopped it (not 0). Example: release after three
                    // ticks leaves countdown at 7 and stops here. A release before the first tick
                    // leaves the timer running until the handler's stop at zero.
                    if(countdown != 10 && countdown > 0){
                        try{
                            timer.cancel();
                            timerTask.cancel();
                        }catch (Exception e){}

                        stopRecording();
                        countdown = 10;
                    }
                    try {
                        animationDrawable.stop();
                    } catch (Exception  e){}
                    recordingImageView.setBackgroundResource(R.drawable.event_reminder_recording4);
                }

                // Returning true consumes the whole gesture, so this view keeps receiving events
                // through to ACTION_UP.
                return true;
            }
        });

        RelativeLayout watchRepeatRelativeLayout = (RelativeLayout)findViewById(R.id.WatchRepeat_RelativeLayout);
        LinearLayout customLinearLayout = (LinearLayout)findViewById(R.id.Custom_LinearLayout);

        final RelativeLayout once = (RelativeLayout)findViewById(R.id.AlarmWatchSetting_Once);
        final RelativeLayout everyDay = (RelativeLayout)findViewById(R.id.AlarmWatchSetting_EveryDay);

        startTimeLayout = (RelativeLayout)findViewById(R.id.StarTime_RelativeLayout);

        // Constructing the fragment rebuilds timePickerDialog, seeded with the current hour/minute
        // and using the fragment as listener. That dialog is then shown directly, and onTimeSet
        // writes the result back.
        startTimeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startTimePickerFragment = new StartTimePickerFragment(hour,minute);
                timePickerDialog.show();
            }
        });
        repeatLawLayout = (RelativeLayout)findViewById(R.id.RepeatLaw_RelativeLayout);
        repeatLawLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a custom cycle opens the day picker; for the other cycles the row is hidden
                // anyway.
                if(reminderModel.EType ==2){
                    showWeekPopup();
                }
            }
        });

        timeTextView = (TextView)findViewById(R.id.Time_TextView);
        timeTextView.setText(reminderModel.ETime);
        // ETime is read as "HH:mm", with the hour from characters 0-1 and the minute from 3-4.
        // Example: "07:30" gives 7 and 30. A shorter or non-numeric value keeps the current clock
        // time.
        if(!reminderModel.ETime.equals("")){
            try {
                hour =Integer.valueOf(reminderModel.ETime.substring(0, 2));
                minute = Integer.valueOf(reminderModel.ETime.substring(3,5));

            } catch (Exception e){

            }

        }

        contentEdit = (EditText)findViewById(R.id.TipsContent_EditText);
        contentEdit.setText(reminderModel.EContent);
        contentEdit.addTextChangedListener(contentWatcher);
        warningTextView = (TextView)findViewById(R.id.message_warming);
        // The same 70-minus-length count as the watcher, done by hand because the watcher was
        // attached after the text was set.
        warningTextView.setText(""+(70-reminderModel.EContent.length()));
        intervalEdit = (EditText)findViewById(R.id.Interval_EditText);
        intervalEdit.setText(reminderModel.Interval);
        repeatLawTextView = (TextView)findViewById(R.id.RepeatLaw_TextView);
        // An EType of 2 means custom, the only cycle that shows the selected days.
        if(reminderModel.EType ==2){
            repeatLawTextView.setText(formatWeekText(reminderModel.EWeek));
            repeatLawLayout.setVisibility(View.VISIBLE);
        }else {
            repeatLawLayout.setVisibility(View.GONE);
        }
        cycleTextView = (TextView)findViewById(R.id.Cycle_TextView);
        Logger.logDebug("aiday","EType:"+reminderModel.EType);
        if(reminderModel.EType == 0){
            cycleTextView.setText(getResources().getString(R.string.OrderSet_1313_Once));
        }else if(reminderModel.EType == 1){
            cycleTextView.setText(getResources().getString(R.string.OrderSet_1313_EveryDay));
        }else if(reminderModel.EType == 2){
            cycleTextView.setText(getResources().getString(R.string.OrderSet_1313_Custom));
        }else if(reminderModel.EType == 3){
            cycleTextView.setText(getResources().getString(R.string.OrderSet_1313_Weekly));
        }else if(reminderModel.EType == -1){
            cycleTextView.setText(getResources().getString(R.string.OrderSet_1313_Once));
            reminderModel.EType = 0;
        }

        cycleLayout = (RelativeLayout)findViewById(R.id.Cycle_RelativeLayout);
        cycleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCyclePopup();
            }
        });

        timePickerTextView = (TextView) findViewById(R.id.tv_timePicker);
        Logger.logDebug("aiday","eventReminderListModel.Long:"+reminderModel.Long);
        // Shows the stored clip length, for example "8s". During a recording the timer overwrites
        // this text with the countdown.
        if(!reminderModel.Long.equals("")){
            timePickerTextView.setText(reminderModel.Long+"s");
        }
    }

    /**
     * Releases any previous recorder and restarts the one-second countdown. It then gives the clip
     * a new identityId and records AMR-NB from the microphone into "<device
     * dir>/<identityId>.amr". A failure at prepare or start undoes the timer and counters.
     */
    private void startRecording() {
        stopRecording();
        voiceDir = AppUtils.getDeviceVoiceDir("" + preferences.getInt("DeviceID", -1));
        voiceDirFile = new File(voiceDir);
        if  (!voiceDirFile .exists())  {
            voiceDirFile .mkdir();
        }
        // The cancel sits in a try because timer and timerTask are null before the first
        // recording.
        try {
            timer.cancel();
            timerTask.cancel();
        }catch (Exception e){}

        timer = new Timer();
        // 每秒刷新倒计时并通知 handler
        timerTask = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        timePickerTextView.setText(String.valueOf(countdown) + "s");
                    }
                });
                countdown--;
                recordDuration++;
                Message message=new Message();
                message.what=10;
                handler.sendMessage(message);
            }
        };
        // Zero delay: the first tick runs at once and shows "10s", then one follows every 1000 ms.
        timer.schedule(timerTask, 0, 1000);


        // The model's IdentityID is switched to the new clip name before recording starts, so the
        // listen button and submit both use this clip.
        identityId = AppUtils.getIdentityPrefix()+"-"+Build.SERIAL;
        reminderModel.IdentityID = identityId;

        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        recorder.setOutputFile(voiceDir+"/"+identityId+".amr");
        try {
            recorder.prepare();
            recorder.start();
            // voiceFile is assigned only after start succeeds, so a failed start leaves it at its
            // earlier value.
            voiceFile = new File(voiceDir+"/"+identityId+".amr");
        } catch (Exception e) {
            e.printStackTrace();
            try {
                timer.cancel();
                timerTask.cancel();
            }catch (Exception ex){}
            // The recorder is released and nulled so that stopRecording, called by the next press
            // or by onDestroy, skips it.
            recorder.release();
            recorder = null;
            countdown = 10;
            recordDuration = 0;
            // The listen button is disabled only when no clip exists from this screen or from the
            // incoming model.
            if(voiceFile == null && !reminderModel.IsVoice){
                listenImageView.setBackgroundResource(R.drawable.event_reminder_false);
                listenImageView.setClickable(false);
            }
        }
    }

    /**
     * 停止录音
     */
    private void stopRecording() {
        // stop can throw when little or no audio was captured. The recorder is released and
        // dropped on both paths, so the next press creates a new one.
        if (recorder != null) {
            try {
                recorder.stop();
                recorder.release();
                recorder = null;
            }catch (Exception  e){
                e.printStackTrace();
                recorder.release();
                recorder = null;
            }
        }
    }

    /**
     * Sends reminderModel to the server off the main thread and maps the returned status code to a
     * toast on the main thread. Only the success code closes the screen; every path dismisses the
     * loading dialog.
     */
    class SubmitReminderTask extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... params) {
            // A new client is made for each submission and stored in the field, so onPostExecute
            // reads the status code from the same instance that sent this request.
            setEventRemindClient = new SetEventRemindClient();
            Logger.logDebug("jiapeihui", "---EventReminderListSettingActivity----" + reminderModel.toString());
            return setEventRemindClient.fetchSetEventRemind(reminderModel);
        }

        @Override
        protected void onPostExecute(String result) {
            Logger.logDebug("jiapeihui","EventReminderListSettingActivity result:" + result);
            // The client returns the literal "NetworkError" when the request itself failed; any
            // other result is parsed for a status code.
            if(!result.equals("NetworkError")){
                int statusCode = setEventRemindClient.parseStatusCode();

                if(statusCode == AppConstants.statusCodeDefault.intValue()){
                    Toast.makeText(context,context.getResources().getString(R.string.OrderSet_SendSuccess),Toast.LENGTH_LONG).show();
                    // finish() runs only after the server accepts; on any error code the user
                    // stays on the screen with the edits intact.
                    finish();
                }else if (statusCode == AppConstants.statusCode5.intValue() ) {
                    Toast.makeText(context,context.getResources().getString(R.string.app_State_5),Toast.LENGTH_SHORT).show();
                }else if (statusCode == AppConstants.statusCode1800.intValue() ) {
                    Toast.makeText(context,context.getResources().getString(R.string.app_State_1800),Toast.LENGTH_SHORT).show();
                }else if (statusCode == AppConstants.statusCode1801.intValue() ) {
                    Toast.makeText(context,context.getResources().getString(R.string.app_State_1801),Toast.LENGTH_SHORT).show();
                }else if (statusCode == AppConstants.statusCode1802.intValue() ) {
                    Toast.makeText(context,context.getResources().getString(R.string.app_State_1802),Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(context,context.getResources().getString(R.string.OrderSet_SendFailure),Toast.LENGTH_SHORT).show();
                }
            }else {
                Toast.makeText(context,context.getResources().getString(R.string.app_NetworkError),Toast.LENGTH_SHORT).show();
            }
            loadingDialog.dismiss();
        }
    }

    /**
     * Chooses how the clip will be played, using only a file-existence check on the device voice
     * directory, then hands over to StartVoiceServiceTask.
     */
    private class PrepareVoiceTask extends AsyncTask<Integer, Integer, Boolean> {
        @Override
        protected Boolean doInBackground(Integer... integers) {
            if(integers[0] == 4){
                // pendingIdentityId is set to the same IdentityID that the inner check uses, so
                // both checks test one file name. Either way identityId ends as the model's
                // IdentityID, and voiceType is 4 when "<IdentityID>.amr" exists, else 3.
                pendingIdentityId = reminderModel.IdentityID;
                if(checkVoiceFileExists(pendingIdentityId)){
                    identityId = pendingIdentityId;
                    voiceType = 4;
                }else {
                    if(checkVoiceFileExists(reminderModel.IdentityID)){
                        identityId = reminderModel.IdentityID;
                        voiceType = 4;
                    }else {
                        identityId = reminderModel.IdentityID;
                        voiceType = 3;
                    }
                }
            }else {
                identityId = reminderModel.IdentityID;
                if(checkVoiceFileExists(identityId)){
                    voiceType = 4;
                }else {
                    voiceType = 3;
                }
            }

            return true;
        }


        @Override
        protected void onPostExecute(Boolean aBoolean) {
            // Runs on the main thread after the file check, so the service start always sees the
            // voiceType and identityId just computed.
            new StartVoiceServiceTask().executeOnExecutor(Executors.newCachedThreadPool(),voiceType);

        }

    }

    /**
     * Restarts NoticeVoiceService for the chosen clip. Stopping it first ends any playback in
     * progress. The extras are IdentityID, a VoiceType of "LocalFile" or "URL", and a URL holding
     * either the local file path or the model's VoiceUrl.
     */
    class StartVoiceServiceTask extends AsyncTask<Integer, Integer, String> {

        @Override
        protected String doInBackground(Integer... integers) {
            Intent intent = new Intent(context, NoticeVoiceService.class);
            try{
                context.stopService(intent);
            }catch (Exception  e){}
            intent.putExtra("IdentityID", identityId);
            // A voiceType other than 3 or 4 would start the service with IdentityID only;
            // PrepareVoiceTask sets just these two values.
            if(integers[0] == 4){
                intent.putExtra("VoiceType","LocalFile");
                intent.putExtra("URL",new AppUtils().getVoiceFilePath("" + preferences.getInt("DeviceID", -1),identityId));
            }else if(integers[0] == 3){
                intent.putExtra("VoiceType","URL");
                intent.putExtra("URL",reminderModel.VoiceUrl);
            }
            context.startService(intent);

            return "";
        }


        @Override
        protected void onPostExecute(String s) {
        }
    }
    /**
     * Registered through LocalBroadcastManager in onResume. Of the two filtered actions, only
     * NoticeVoiceService_End is handled: it stops the listen animation and restores the idle icon.
     */
    private class VoiceEndReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals("NoticeVoiceService_End")){
                try {
                    animationDrawable.stop();
                }catch (Exception e){}
                listenImageView.setBackgroundResource(R.drawable.event_reminder3);
            }}}


    /*时间选择器*/

    @SuppressLint("ValidFragment")
    public class StartTimePickerFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener {
        public int selectedHour;
        public int selectedMinute;

        /**
         * Writes the activity's hour and minute and creates the 24-hour TimePickerDialog stored in
         * timePickerDialog, with this fragment as its listener. The activity shows that dialog
         * itself.
         */
        public StartTimePickerFragment(int hourOfDay, int minute){
            hour = hourOfDay;
            EventReminderListSettingActivity.this.minute = minute;
            timePickerDialog = new TimePickerDialog(context,StartTimePickerFragment.this, hour, EventReminderListSettingActivity.this.minute, true);
        }
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            hour = selectedHour;
            minute = selectedMinute;

            // Create a new instance of TimePickerDialog and return it
            return new TimePickerDialog(context,StartTimePickerFragment.this, hour, minute, true);
        }
        /**
         * Zero-pads the pick to "HH:mm", for example 7 and 5 become "07:05". The result goes to
         * the label and to ETime, which the confirm check requires to be non-empty. The activity's
         * hour and minute are updated too, so the next open starts at this time.
         */
        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            hour = hourOfDay;
            EventReminderListSettingActivity.this.minute = minute;

            String hourString, minString;
            if (hour < 10) {
                hourString = "0" + hour;
            } else
                hourString = hour + "";
            if (minute < 10) {
                minString = "0" + minute;
            } else
                minString = minute + "";
            timeTextView.setText(hourString+":"+minString);
            reminderModel.ETime = hourString+":"+minString;
        }
    }

}
