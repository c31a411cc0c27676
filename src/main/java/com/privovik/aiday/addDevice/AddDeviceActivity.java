/*
 * Adds a device to the user's account by serial number, taken from a scanned code or from the IMEI
 * input tab. setupViews wires the title bar, two tab headers, a two-page ViewPager, a loading
 * dialog and beep and vibrate feedback; selectTab keeps the pager and header highlight in step. A
 * camera permission grant under request code 111 starts an HMS scan under request code 1, and
 * onActivityResult hands the decoded HmsScan to handleScanResult. That method pulls out a serial
 * and runs CheckDeviceTask, which sends it with the stored user id and token. It then saves the
 * reply into the shared "globalvariable" preferences and opens the next screen, or shows a toast.
 */
package com.privovik.aiday.addDevice;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Vibrator;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.network.request.CheckDeviceApi;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.Logger;

import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;
import com.privovik.Fragment.InputImeiFragment;
import com.privovik.Fragment.ScanImieFragment;
import com.privovik.Model.CheckDeviceModel;
import com.privovik.aiday.R;
import com.privovik.aiday.unuse.SecurityCodeActivity;
import com.privovik.custom.BaseActivity;

import java.io.IOException;
import java.util.concurrent.Executors;

public class AddDeviceActivity extends BaseActivity {

    public Context context;

    public String tag = "addDevice";
    public CheckDeviceTask checkTask;
    public CheckDeviceApi checkDeviceDal;
    public CheckDeviceModel checkDeviceModel;
    public SharedPreferences sharedPrefs;

    //Title
    public ImageView titleLeftButton;
    public TextView titleLeftText;
    //QRCode
    public RelativeLayout scanLayout;
    public TextView scanTextView;
    public View scanView;
    //InputIMEI
    public RelativeLayout inputLayout;
    public TextView inputTextView;
    public View inputView;
    //ViewPager
    public ViewPager viewPager;

    /**
     * Set in setupViews from the ringer mode and read by prepareBeep and playFeedback; false means
     * no player is created and no beep is played.
     */
    public boolean beepEnabled;
    public MediaPlayer mediaPlayer;
    /**
     * Always true after setupViews, so every scan result vibrates.
     */
    public boolean vibrateEnabled;
    public Dialog loadingDialog;

    /**
     * Points to the most recent instance, assigned in initViews.
     */
    public static AddDeviceActivity instance;

    @Override
    public int getLayoutResId() {
        return R.layout.add_device_view;
    }

    @Override
    public int getStatusBarViewId() {
        return R.id.ll_bar;
    }

    /**
     * setupViews must run before selectTab, because selectTab reads context, viewPager and the tab
     * views that setupViews assigns.
     */
    @Override
    public void initViews() {
        instance = this;
        setupViews();
        selectTab(0);
    }

    public final void requestCameraPermission(int requestCode) {
        ActivityCompat.requestPermissions(
                this,
                new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE},
                requestCode);
    }

    public final void requestStoragePermission(int requestCode) {
        ActivityCompat.requestPermissions(
                this,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                requestCode);
    }

    /**
     * Mode 1 asks for camera plus read-storage access, mode 2 for write-storage access; any other
     * mode requests nothing and only logs.
     */
    public void requestPermission(int requestCode, int permission) {
        Logger.logDebug(tag, "requestPermission>> requestCode:" + requestCode + ",mode:" + permission);
        if (permission == 1) {
            requestCameraPermission(requestCode);
        } else if (permission == 2) {
            requestStoragePermission(requestCode);
        }
    }

    /**
     * The beep player holds a native resource, so it is released here if prepareBeep created one.
     */
    @Override
    public void onDestroy() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        super.onDestroy();
    }

    /**
     * Both of the first two results must be granted. The single-permission storage request can
     * never pass this check, so only the camera request under code 111 starts a scan. The scan is
     * launched with request code 1, which onActivityResult matches.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (permissions != null && grantResults != null && grantResults.length >= 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            if (requestCode == 111) {
                ScanUtil.startScan(AddDeviceActivity.this, 1,
                        new HmsScanAnalyzerOptions.Creator().create());
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 扫码回调
        if (resultCode != RESULT_OK || null == data) {
            return;
        }
        // Request code 1 is the code passed to ScanUtil.startScan; results for other codes are
        // ignored after super has seen them.
        if (requestCode == 1) {
            HmsScan obj = data.getParcelableExtra("SCAN_RESULT");
            if (obj != null) {
                Logger.logDebug(tag, "obj = " + obj.getOriginalValue());
                handleScanResult(obj);
            }
            return;
        }
    }

    /**
     * Supplies the two pages whose indices match selectTab: 0 is the scan page, 1 is the IMEI
     * input page.
     */
    public class ScanFragmentPagerAdapter extends FragmentStatePagerAdapter {

        public ScanFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public Fragment getItem(int position) {
            // Positions other than 0 and 1 would return null, but getCount limits the pager to
            // those two.
            Fragment fragment = null;
            switch (position) {
                case 0:
                    fragment = new ScanImieFragment();
                    break;
                case 1:
                    fragment = new InputImeiFragment();
                    break;
            }

            return fragment;
        }
    }

    /**
     * Moves the pager and highlights the chosen header in white with its underline visible,
     * greying the other. Indices other than 0 and 1 move the pager but leave the headers
     * unchanged.
     */
    public void selectTab(int index) {
        //SelectTab
        viewPager.setCurrentItem(index);
        switch (index) {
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

    public void setupViews() {
        context = AddDeviceActivity.this;
        // The file is private: readable only by this app. Other screens read the same
        // "globalvariable" file.
        sharedPrefs = this.getSharedPreferences("globalvariable", MODE_PRIVATE);
        checkTask = new CheckDeviceTask();
        checkDeviceDal = new CheckDeviceApi();
        checkDeviceModel = new CheckDeviceModel();
        AppUtils appUtils = new AppUtils();
        //Dialog
        loadingDialog = appUtils.createLoadingDialog(context, context.getResources().getString(R.string.app_Loding));
        // Cancelling the dialog cancels whatever task checkTask refers to at that moment. Because
        // handleScanResult replaces the field, this always targets the latest check.
        loadingDialog.setCancelable(true);
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                checkTask.cancel(true);
            }
        });
        //Title
        titleLeftButton = (ImageView) findViewById(R.id.main_title_button_left);
        titleLeftButton.setImageResource(R.drawable.app_back);
        titleLeftButton.setVisibility(View.VISIBLE);
        titleLeftButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });
        titleLeftText = (TextView) findViewById(R.id.main_title_textview_left);
        titleLeftText.setVisibility(View.VISIBLE);
        titleLeftText.setText(context.getResources().getString(R.string.AddDevice_Title));
        //QRCode
        scanLayout = (RelativeLayout) findViewById(R.id.Scan_RelativeLayout);
        scanLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                selectTab(0);
            }
        });
        scanTextView = (TextView) findViewById(R.id.Scan_TextView);
        scanView = findViewById(R.id.Scan_View);
        //InputIMEI
        inputLayout = (RelativeLayout) findViewById(R.id.Input_RelativeLayout);
        inputLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                selectTab(1);
            }
        });
        inputTextView = (TextView) findViewById(R.id.Input_TextView);
        inputView = findViewById(R.id.Input_View);
        //ViewPager
        viewPager = (ViewPager) findViewById(R.id.AddDevice_ViewPager);
        ScanFragmentPagerAdapter adapter = new ScanFragmentPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // Calling selectTab here keeps the header highlight in step when the user swipes between
        // pages rather than tapping a header.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        //Beep
        beepEnabled = true;
        AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
        // Silent and vibrate ringer modes both disable the beep; prepareBeep then creates no
        // player.
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            beepEnabled = false;
        }
        prepareBeep();
        //Vibrate
        vibrateEnabled = true;

    }

    /**
     * Plays feedback first, then chooses one of three paths for non-empty text. A value containing
     * "IMEI" is checked before the length rule, so a 15-character value containing "IMEI" takes
     * the first path.
     */
    public void handleScanResult(HmsScan obj) {
        playFeedback();
        String resultString = obj.getOriginalValue();
        if (resultString.equals("")) {
            Toast.makeText(context, getResources().getString(R.string.Scan_Failure), Toast.LENGTH_LONG)
                    .show();
        } else {
            Logger.logDebug(tag, resultString + ",resultString:" + resultString.length());
            // Sends whatever follows "IMEI" plus five characters, assuming a one-character
            // separator. For "IMEI:123456789012345", indexOf gives 0, the start is 5, and
            // "123456789012345" is sent. Math.min keeps the start within bounds: "abIMEI" (length
            // 6) gives min(7, 6) = 6 and an empty serial.
            if (resultString.contains("IMEI")) {
                try {
                    // Any earlier check is cancelled and discarded so a new scan starts a fresh
                    // task; an AsyncTask instance can be executed only once.
                    checkTask.cancel(true);
                } catch (Exception e) {
                }
                checkTask = new CheckDeviceTask();
                checkTask.executeOnExecutor(Executors.newCachedThreadPool(), resultString.substring(Math.min(resultString.indexOf("IMEI") + 5, resultString.length()),
                        resultString.length()));
            } else if (resultString.length() == 15) {
                try {
                    checkTask.cancel(true);
                } catch (Exception e) {
                }
                checkTask = new CheckDeviceTask();
                checkTask.executeOnExecutor(Executors.newCachedThreadPool(), resultString);
            } else {
                // Other text is stored raw under "scan_userinfo", with the "isScanUserInfo" flag
                // set, before this screen closes.
                Toast.makeText(context, getResources().getString(R.string.Scan_Failure_NotFormat), Toast.LENGTH_LONG).show();
                sharedPrefs.edit().putBoolean("isScanUserInfo", true).putString("scan_userinfo", resultString).apply();
                finish();
            }
        }
    }

    /**
     * Builds the player only once and only when beeping is enabled; the beep plays at one tenth of
     * full volume.
     */
    public final void prepareBeep() {
        if (beepEnabled) {
            if (mediaPlayer == null) {
                // Routes the hardware volume keys to the music stream, the stream the beep plays
                // on.
                setVolumeControlStream(AudioManager.STREAM_MUSIC);
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.setOnCompletionListener(completionListener);

                AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);
                try {
                    mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
                    file.close();
                    mediaPlayer.setVolume(0.1f, 0.1f);
                    mediaPlayer.prepare();
                } catch (IOException ioe) {
                    // On a load failure the player is dropped, so playFeedback silently skips the
                    // beep.
                    mediaPlayer = null;
                }
            }
        }
    }

    /**
     * Rewinds after each play so the next start() replays the beep from the beginning. As a field
     * initializer, it is set at construction, before prepareBeep installs it.
     */
    public final MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {

        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            mediaPlayer.seekTo(0);
        }
    };

    public final void playFeedback() {
        if (beepEnabled) {
            if (mediaPlayer != null) {
                mediaPlayer.start();
            }
        }
        if (vibrateEnabled) {
            Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            // Vibrates for 200 milliseconds.
            vibrator.vibrate(200);
        }
    }

    /**
     * Runs the device check off the main thread. It replaces the outer checkDeviceDal and
     * checkDeviceModel fields, and onPostExecute reads its parsed reply from those same fields.
     */
    public class CheckDeviceTask extends AsyncTask<String, Integer, String> {

        @Override
        public String doInBackground(String... params) {
            checkDeviceDal = new CheckDeviceApi();
            checkDeviceModel = new CheckDeviceModel();
            checkDeviceModel.SerialNumber = params[0];
            // With no stored login, the request carries user id -1 and an empty token.
            checkDeviceModel.UserId = sharedPrefs.getInt("UserID", -1);
            checkDeviceModel.Token = sharedPrefs.getString("Access_Token", "");
            return checkDeviceDal.send(checkDeviceModel);
        }

        @Override
        public void onPostExecute(String result) {
            // "NetworkError" is the send result that marks a failed request; every other result is
            // parsed for a status code.
            if (!result.equals("NetworkError")) {
                Logger.logDebug(tag, "checkDeviceDAL.returnState():" + checkDeviceDal.parseResultCode());
                // For the default status, 1107 and 3900, the same five keys are stored with
                // commit, a synchronous write, before the next screen opens. 3900 goes to
                // SecurityCodeActivity, the other two to RoleActivity.
                if (checkDeviceDal.parseResultCode() == AppConstants.statusCodeDefault) {
                    sharedPrefs.edit().putInt("AddDeviceID", checkDeviceDal.parseDeviceId())
                            .putInt("CheckIMEIState", checkDeviceDal.parseResultCode()).
                            putString("CheckIMEI", checkDeviceModel.SerialNumber)
                            .putString("CheckDeviceModel", checkDeviceDal.parseModel()).putBoolean("NeedPhone", checkDeviceDal.parseNeedPhone()).commit();
                    AppUtils.openActivity(context, RoleActivity.class);
                } else if (checkDeviceDal.parseResultCode() == AppConstants.statusCode1107) {
                    sharedPrefs.edit().putInt("AddDeviceID", checkDeviceDal.parseDeviceId())
                            .putInt("CheckIMEIState", checkDeviceDal.parseResultCode()).
                            putString("CheckIMEI", checkDeviceModel.SerialNumber)
                            .putString("CheckDeviceModel", checkDeviceDal.parseModel()).putBoolean("NeedPhone", checkDeviceDal.parseNeedPhone()).commit();
                    AppUtils.openActivity(context, RoleActivity.class);
                } else if (checkDeviceDal.parseResultCode() == AppConstants.statusCode3900) {
                    sharedPrefs.edit().putInt("AddDeviceID", checkDeviceDal.parseDeviceId()).
                            putInt("CheckIMEIState", checkDeviceDal.parseResultCode()).putString("CheckIMEI", checkDeviceModel.SerialNumber)
                            .putString("CheckDeviceModel", checkDeviceDal.parseModel()).putBoolean("NeedPhone", checkDeviceDal.parseNeedPhone()).commit();
                    AppUtils.openActivity(context, SecurityCodeActivity.class);
                } else if (checkDeviceDal.parseResultCode() == AppConstants.statusCode1101 || checkDeviceDal.parseResultCode() == AppConstants.statusCode1100) {
                    Toast.makeText(context, context.getResources()
                            .getString(R.string.AddDevice_DeviceDoesNotExist), Toast.LENGTH_SHORT).show();

                } else if (checkDeviceDal.parseResultCode() == AppConstants.statusCode1102) {
                    Toast.makeText(context, context.getResources()
                            .getString(R.string.AddDevice_DeviceRegistered), Toast.LENGTH_SHORT).show();
                } else if (checkDeviceDal.parseResultCode() == AppConstants.statusCode1105) {
                    Toast.makeText(context, context.getResources()
                            .getString(R.string.app_State_1105), Toast.LENGTH_SHORT).show();
                } else if (checkDeviceDal.parseResultCode() == AppConstants.statusCode1106) {
                    Toast.makeText(context, context.getResources()
                            .getString(R.string.app_State_1106), Toast.LENGTH_SHORT).show();
                } else if (checkDeviceDal.parseResultCode() == AppConstants.statusCode1501) {
                    Toast.makeText(context, context.getResources()
                            .getString(R.string.app_State_1501), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, context.getResources()
                            .getString(R.string.AddDevice_Error), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(context, context.getResources()
                        .getString(R.string.app_NetworkError), Toast.LENGTH_SHORT).show();
            }
            // Reached on every path, including network errors, so the loading dialog is closed
            // whatever the outcome.
            loadingDialog.dismiss();
        }
    }
}
