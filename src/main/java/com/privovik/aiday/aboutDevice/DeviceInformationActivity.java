/*
 * Shows and edits the profile tied to a device: nickname, height, weight, grade, SIM number,
 * birthday, gender, address, remark and an avatar picture. initViews runs initState, bindViews,
 * loadDeviceInfo and disableEditingIfShared in that order, because the views and listeners need
 * the preferences, models and context made first, and loading shows the progress dialog that
 * bindViews builds. A load fills the shared returnModel from the server. The gender spinner and
 * the date picker callback write into that model directly, and a save copies the form fields into
 * it before posting it on a background task. The avatar travels from the camera or the gallery
 * through a crop step into a stored file, which is then Base64-encoded into the avatar field and
 * sent with the next save.
 */
package com.privovik.aiday.aboutDevice;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import app.network.request.SavePersonProfileApi;
import app.network.request.PersonProfileApi;
import app.util.SessionHelper;
import app.util.Logger;
import app.util.FileUtils;
import app.util.AppUtils;
import app.chart.DateTimePickerDialog;
import app.util.AppConstants;

import com.privovik.Model.DeviceInformationRequestModel;
import com.privovik.Model.DeviceInformationReturnModel;
import com.privovik.aiday.R;
import com.privovik.aiday.aboutUser.LoginActivity;
import com.privovik.aiday.nav.MainActivity;
import com.privovik.aiday.unuse.ScanActivity;
import com.privovik.custom.BaseActivity;
import com.privovik.custom.CircularImage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Executors;

import net.tsz.afinal.FinalBitmap;

/*************
 * 设备信息
 ***********/
public class DeviceInformationActivity extends BaseActivity {

    /**
     * Tag for every log call in this class; getLogTag returns it to the anonymous listeners.
     */
    public static String LOG_TAG = "zhangsan";
    /**
     * Created only by showPhotoPicker. The permission, camera and avatar-setting paths all dismiss
     * it, so they rely on the picker having been opened first.
     */
    public PopupWindow pickerPopup;

    // UI elements
    public CircularImage headImageView;
    public ImageView backgroundImage;
    public ImageView leftButton, scanImageView;
    public ImageView rightButton;
    public TextView titleTextView;
    public EditText nicknameEditText;
    public EditText heightEditText;
    public EditText weightEditText;
    public EditText gradeEditText;
    public EditText simEditText;
    public TextView birthdayTextView;
    public Spinner sexSpinner;
    public Button completeButton;
    public EditText addressEditText;
    public EditText remarkEditText;

    // Network services
    public PersonProfileApi profileQueryApi;
    public SavePersonProfileApi profileSaveApi;
    /**
     * Each task is replaced by a fresh instance before it runs, because an AsyncTask instance can
     * execute only once. The cancel listener and onDestroy cancel whichever instance is current.
     */
    public GetPersonProfileTask getProfileTask;
    public SavePersonProfileTask saveProfileTask;

    // Data containers
    public DeviceInformationRequestModel requestModel;
    /**
     * Shared record: a load fills it, the gender spinner and the date picker callback edit it in
     * place, and a save copies the form into it and posts it.
     */
    public DeviceInformationReturnModel returnModel;
    /**
     * Base64 text of the last picked picture. It stays empty until a picture is picked, and the
     * save result handler reads an empty value as "picture unchanged".
     */
    public String avatar = "";

    // Utilities
    public FinalBitmap bitmapLoader;
    public SharedPreferences preferences;
    public Context hostContext;
    public Dialog progressDialog;
    /**
     * Read from the launch intent. While it is true, back and the left button do not leave the
     * screen. It is cleared once a save has been started.
     */
    public boolean fromAddDevice = false;


    /**
     * 使用AsyncTask异步任务处理网络请求，获取个人资料
     */
    public class GetPersonProfileTask extends AsyncTask<String, Integer, String> {
        /**
         * Runs off the main thread. It builds a new API object and stores it in the field, so
         * onPostExecute reads the status from the same instance that made the request.
         */
        @Override
        public String doInBackground(String... params) {
            // 初始化API实例
            profileQueryApi = new PersonProfileApi();
            Logger.logDebug(LOG_TAG, "---AsyncTaskGetPersonProfile-doInBackground-" + requestModel.toString());
            return profileQueryApi.postPersonProfile(requestModel);
        }

        @Override
        public void onPostExecute(String result) {
            Logger.logDebug(LOG_TAG, "--onPostExecute---" + result);
            // The API reports a failed request with the literal text NetworkError. Any other text
            // counts as a reply, and its status decides success. A non-default status leaves the
            // form unchanged and shows no message.
            if (!result.equals("NetworkError")) {
                if (profileQueryApi.getStatus() == AppConstants.statusCodeDefault) {
                    // 数据获取成功
                    returnModel = profileQueryApi.getProfile();
                    // Runs on the main thread, so it can write into the views. returnModel has
                    // just been replaced by the parsed profile.
                    fillForm();
                }
            } else {
                // 显示网络错误提示
                Toast.makeText(hostContext,
                        hostContext.getResources().getString(R.string.app_NetworkError),
                        Toast.LENGTH_SHORT).show();
            }
            // Reached on success, on failure and on network error. If the dialog is cancelled, the
            // task is cancelled and AsyncTask calls onCancelled instead, so this line is not
            // reached.
            progressDialog.dismiss();
        }
    }

    /**
     * 使用AsyncTask异步任务处理网络请求，保存个人资料
     */
    public class SavePersonProfileTask extends AsyncTask<String, Integer, String> {
        @Override
        public String doInBackground(String... params) {
            // 初始化API实例
            profileSaveApi = new SavePersonProfileApi();
            Logger.logDebug(LOG_TAG, "--AsyncTaskSavePersonProfile---" + returnModel.toString());
            // Sends the whole returnModel, which saveProfile or the complete button filled just
            // before starting this task.
            return profileSaveApi.postSavePersonProfile(returnModel);
        }

        @Override
        public void onPostExecute(String result) {
            Logger.logDebug(LOG_TAG, "---onPostExecute--" + result);
            if (!result.equals("NetworkError")) {
                // Success requires the parsed result code to equal the default status. Any other
                // code shows the save failure message.
                if (profileSaveApi.parseResultCode() == AppConstants.statusCodeDefault) {
                    // The launch-origin flag decides what happens next. From ProductFunction the
                    // screen stays open and the local copies are refreshed. From any other value,
                    // the empty default included, the screen hands over to the main screen.
                    if (preferences.getString("DeviceInformationFormMark", "").equals("ProductFunction")) {
                        // 从产品功能修改资料返回
                        Toast.makeText(hostContext,
                                hostContext.getString(R.string.BabyInformation_SaveSuccess),
                                Toast.LENGTH_SHORT).show();

                        // 更新本地存储的用户信息
                        preferences.edit()
                                .putString("NickName", returnModel.Item.Nickname)
                                .putString("SIM", returnModel.Item.Sim)
                                .commit();

                        // A picked picture was sent, so the server reply carries its new address,
                        // which is cached as HeadImage. Without a new picture the stored address
                        // is kept.
                        if (!avatar.equals("")) {
                            // 如果修改了头像
                            String avatarUrl = profileSaveApi.parseAvatarUrl(result);
                            Logger.logDebug(LOG_TAG, "avatarUrl.toString()>>>>" + avatarUrl.toString());
                            preferences.edit()
                                    .putString("HeadImage", avatarUrl)
                                    .apply();
                        }
                    } else {
                        // 从添加设备或注册返回
                        if (preferences.getString("RoleFormMark", "").equals("AddDevice")) {
                            // For AddDevice only this screen closes. For Register the login screen
                            // is closed as well, through its static instance. For any other value
                            // nothing closes, yet the main screen is still opened below.
                            finish();
                        } else if (preferences.getString("RoleFormMark", "").equals("Register")) {
                            // 关闭登录界面
                            LoginActivity.currentInstance.finish();
                            finish();
                        }

                        // 打开主界面
                        AppUtils.openActivity(hostContext, MainActivity.class);
                    }
                } else {
                    // The server answered, but with a non-default code.
                    Toast.makeText(hostContext,
                            hostContext.getString(R.string.BabyInformation_SaveFailure),
                            Toast.LENGTH_SHORT).show();
                }
            } else {
                // 显示网络错误提示
                Toast.makeText(hostContext,
                        hostContext.getResources().getString(R.string.app_NetworkError),
                        Toast.LENGTH_SHORT).show();
            }
            // Same rule as the load task: reached on success, on failure and on network error, but
            // not after a cancel.
            progressDialog.dismiss();
        }
    }


    /**
     * 初始化状态
     */
    public void initState() {
        // 获取启动Intent
        Intent createIntent = this.getIntent();

        // 获取判断标志
        fromAddDevice = createIntent.getBooleanExtra("isFromAddDevice", false);

        // 取得公共SharedPreferences对象
        preferences = getSharedPreferences("globalvariable", Context.MODE_PRIVATE);

        // 保存当前Context
        hostContext = this;

        // 初始化网络服务相关对象
        getProfileTask = new GetPersonProfileTask();
        // These first instances exist so the fields are never null. loadDeviceInfo and each save
        // replace the tasks, and each doInBackground replaces its API object.
        profileQueryApi = new PersonProfileApi();
        requestModel = new DeviceInformationRequestModel();
        // Missing values fall back to -1 and an empty token, and these are sent as they are.
        requestModel.UserId = preferences.getInt("UserID", -1);
        requestModel.Token = preferences.getString("Access_Token", "");
        returnModel = new DeviceInformationReturnModel();
        saveProfileTask = new SavePersonProfileTask();
        profileSaveApi = new SavePersonProfileApi();

        // 初始化图像加载器
        bitmapLoader = FinalBitmap.create(hostContext);
        // The default head picture is used both while loading and when the avatar address fails to
        // load.
        bitmapLoader.configLoadingImage(R.drawable.app_defult_headimage);
        bitmapLoader.configLoadfailImage(R.drawable.app_defult_headimage);

        // 设置当前用户
        SessionHelper.setCurrentUser("user_info");
    }

    /**
     * 将Bitmap编码为Base64字符串
     */
    public String encodeBitmapToBase64(Bitmap image, int compressQuality) {
        // Encodes a bitmap as PNG and then as Base64 text. PNG is lossless, so Android ignores the
        // quality argument, and the 80 passed by setAvatarFromStoredFile does not change the
        // bytes.
        try {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            image.compress(Bitmap.CompressFormat.PNG, compressQuality, stream);
            byte[] byteArray = stream.toByteArray();
            // Base64.DEFAULT inserts line breaks into the output, and that text is sent unchanged
            // as Item.Avatar. Returns "", as for no picked picture, if compression throws.
            return Base64.encodeToString(byteArray, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 打开相册
     **/
    public void openGallery() {
        // Request code 200 links the permission answer to onRequestPermissionsResult. That method
        // repeats the pick launch below once storage access is granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            //未授权，申请授权(从相册选择图片需要读取存储卡的权限)
            ActivityCompat.requestPermissions(
                    this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 200);
        } else {
            // Request code 0 routes the picked image to onActivityResult, which sends it on to
            // cropping.
            Intent intent = new Intent(Intent.ACTION_PICK);
            // 设置查看类型
            intent.setType("image/*");
            if (intent.resolveActivity(getPackageManager()) != null) { // 防止没有找到一个活动
                startActivityForResult(intent, 0);
            } else
                Toast.makeText(this, "未找到图片查看器", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 绑定控件上的事件
     */
    public void bindViews() {
        // 头像
        headImageView = (CircularImage) this.findViewById(R.id.HeadImage_ImageView);
        // Hides any open keyboard before the picture source picker opens at the bottom of the
        // screen.
        headImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0); // 隐藏键盘
                showPhotoPicker();
            }
        });

        // 点击空白处隐藏输入法键盘
        backgroundImage = (ImageView) this.findViewById(R.id.background_img);
        backgroundImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0); // 隐藏键盘
            }
        });

        // 创建取消访问的加载进度条
        progressDialog = (new AppUtils()).createLoadingDialog(hostContext, hostContext.getResources().getString(R.string.app_Loding));
        progressDialog.setCancelable(true); // 可以取消
        // Cancelling the dialog with back cancels both tasks. Cancelling a task that has already
        // finished has no effect, so it does not matter which one is running.
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                saveProfileTask.cancel(true);
                getProfileTask.cancel(true);
            }
        });

        // 返回按钮
        leftButton = (ImageView) findViewById(R.id.main_title_button_left);
        leftButton.setImageResource(R.drawable.app_back);
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In the add-device flow this button never closes the screen. It only warns and
                // focuses the nickname when the nickname is empty. It closes normally once
                // starting a save has cleared fromAddDevice.
                if (fromAddDevice) {
                    if (nicknameEditText.getText().toString().isEmpty()) {
                        Toast.makeText(getHostContext(DeviceInformationActivity.this), DeviceInformationActivity.this
                                .getText(R.string.nickname_not_null), Toast.LENGTH_SHORT).show();
                        nicknameEditText.requestFocus();
                    }
                } else {
                    finish();
                }
            }
        });

        // Title文本
        titleTextView = (TextView) findViewById(R.id.main_title_textview_left);
        titleTextView.setVisibility(View.VISIBLE);
        titleTextView.setText(hostContext.getResources().getString(R.string.BabyInformation_Title));

        // 提交按钮
        rightButton = (ImageView) findViewById(R.id.main_title_button_right);
        rightButton.setImageResource(R.drawable.app_tick);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.logDebug(getLogTag(), "RightImageView>>>");
                // The tick button and the complete button run the same collection and save steps.
                // saveProfile is the tick button's copy.
                saveProfile();
            }
        });

        // 昵称输入框
        nicknameEditText = (EditText) findViewById(R.id.Nickname_EditText);
        // 身高输入框
        heightEditText = (EditText) findViewById(R.id.Height_EditText);
        // 体重输入框
        weightEditText = (EditText) findViewById(R.id.Weight_EditText);
        // 年级输入框
        gradeEditText = (EditText) findViewById(R.id.Grade_EditText);
        // SIM输入框
        simEditText = (EditText) findViewById(R.id.SIM_EditText);

        //地址编辑框
        addressEditText = (EditText) findViewById(R.id.address_EditText);

        //备注编辑框
        remarkEditText = (EditText) findViewById(R.id.remark_EditText);
        //扫描输入图标
        scanImageView = (ImageView) findViewById(R.id.iv_scan_username);
        // Opens the scanner. A scanned value comes back through preferences and is applied in
        // onRestart when this screen returns.
        scanImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.openActivity(getHostContext(DeviceInformationActivity.this), ScanActivity.class);
            }
        });

        // 生日控件
        birthdayTextView = (TextView) findViewById(R.id.Birthday_TextView);
        birthdayTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no stored birthday the picker starts at today's date in yyyy-MM-dd format;
                // otherwise it starts at the stored value. The chosen date comes back through
                // dateSelectedListener, which is registered in onResume.
                if (returnModel.Item.Birthday.equals("")) {
                    // 无记录，默认为今天
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    Date curDate = new Date(System.currentTimeMillis());//获取当前时间

                    try {
                        // 弹出时间选择器
                        new DateTimePickerDialog(DeviceInformationActivity.this, sdf.format(curDate), "Date");
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                } else {
                    // 已有记录则按修改显示控件状态
                    try {
                        // 弹出时间选择器
                        new DateTimePickerDialog(DeviceInformationActivity.this, returnModel.Item.Birthday, "Date");
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // 性别Spinner
        sexSpinner = (Spinner) findViewById(R.id.Sex_Spinner);
        // Position 0 is male and position 1 is female. Both the selection listener and fillForm
        // depend on this order.
        final List<String> list = new ArrayList<String>();
        list.add(hostContext.getString(R.string.BabyInformation_SexMale));
        list.add(hostContext.getString(R.string.BabyInformation_SexFemale));
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                this, R.layout.spinner_text, list) {

            @Override
            public View getDropDownView(int position, View convertView,
                                        ViewGroup parent) {
                // Reuses a recycled row when one is given and inflates the custom row layout only
                // otherwise. The text always goes into the row's label view.
                if (convertView == null) {
                    convertView = getLayoutInflater().inflate(
                            R.layout.spinner_item, parent, false);
                }
                TextView textView = (TextView) convertView.findViewById(R.id.label);
                textView.setText(getItem(position));
                return convertView;
            }
        };
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sexSpinner.setAdapter(adapter);
        sexSpinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
                                       long arg3) {
                // Maps the spinner position to the stored code: position 0 gives Gender 1 and
                // position 1 gives Gender 2. The code is written straight into returnModel, so the
                // next save sends it.
                switch (arg2) {
                    case 0:
                        returnModel.Item.Gender = 1;
                        break;
                    case 1:
                        returnModel.Item.Gender = 2;
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        // 完成按钮
        completeButton = (Button) findViewById(R.id.Complete_Button);
        // Runs the same steps as saveProfile, but reaches the fields through the static accessors
        // at the end of the class instead of directly.
        completeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 保存Token
                returnModel.Token = getPreferences(DeviceInformationActivity.this).getString("Access_Token", "");
                // 保存DeviceID
                if (getPreferences(DeviceInformationActivity.this).getString("DeviceInformationFormMark", "").equals("ProductFunction")) {
                    // A device opened from ProductFunction is saved under DeviceID. Otherwise the
                    // id of the device being added, AddDeviceID, is used. Either falls back to -1
                    // when missing.
                    returnModel.Item.DeviceID = getPreferences(DeviceInformationActivity.this).getInt("DeviceID", -1);
                } else {
                    returnModel.Item.DeviceID = getPreferences(DeviceInformationActivity.this).getInt("AddDeviceID", -1);
                }

                // 收集数据
                if (TextUtils.isEmpty(getNicknameEditText(DeviceInformationActivity.this).getText().toString().trim())) {
                    // An empty or blank nickname stops the save here: nothing is collected and
                    // nothing is sent.
                    Toast.makeText(getHostContext(DeviceInformationActivity.this), DeviceInformationActivity.this.getText(R.string.PersonalCenter_UserName_EnterTips),
                            Toast.LENGTH_SHORT).show();
                    // 用户名获取焦点
                    getNicknameEditText(DeviceInformationActivity.this).setFocusable(true);
                } else {
                    // 保存Nickname
                    returnModel.Item.Nickname = getNicknameEditText(DeviceInformationActivity.this).getText().toString().trim();
                    // 保存Height
                    returnModel.Item.Height = getHeightEditText(DeviceInformationActivity.this).getText().toString();
                    // 保存Weight
                    returnModel.Item.Weight = getWeightEditText(DeviceInformationActivity.this).getText().toString();
                    // 保存Grade
                    returnModel.Item.Grade = getGradeEditText(DeviceInformationActivity.this).getText().toString();
                    // 保存SIM
                    returnModel.Item.Sim = getSimEditText(DeviceInformationActivity.this).getText().toString();
                    // 保存Birthday
                    returnModel.Item.Birthday = getBirthdayTextView(DeviceInformationActivity.this).getText().toString();
                    // 保存Avatar
                    returnModel.Item.Avatar = getAvatar(DeviceInformationActivity.this);
                    // 保存UserId
                    returnModel.Item.UserId = getPreferences(DeviceInformationActivity.this).getInt("UserID", -1);
                    //address
                    returnModel.Item.Address = getAddressEditText(DeviceInformationActivity.this).getText().toString().trim();
                    //remark
                    returnModel.Item.Remark = getRemarkEditText(DeviceInformationActivity.this).getText().toString().trim();

                    //保存
                    saveProfileTask = new SavePersonProfileTask();
                    // Each save makes a fresh task and a new cached thread pool, because one
                    // AsyncTask instance cannot run twice.
                    saveProfileTask.executeOnExecutor(Executors.newCachedThreadPool());

                    // 显示进度条
                    progressDialog.show();

                    // Clearing the flag lets back and the left button close the screen from now
                    // on, even if the save later fails.
                    if(fromAddDevice) {
                        fromAddDevice = false;
                    }
                }
            }
        });
    }

    /**
     * 相机拍照
     */
    public final void openCamera() {
        // The camera writes its full image to this fixed file in the app directory. For request 1,
        // onActivityResult rebuilds the same Uri to crop it.
        File tempFile = new File(FileUtils.getAppDir(), "user_head_icon.jpg");
        Uri photoUri;
        Intent takePhotoIntent;
        // From API 24, handing a file Uri to another app throws, so a FileProvider content Uri
        // with a read grant is used. Older versions pass the file Uri directly.
        if (Build.VERSION.SDK_INT >= 24) {
            takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);//启用系统的相机程序
            // 对目标应用临时授权该Uri所代表的文件
            takePhotoIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            photoUri = FileProvider.getUriForFile(this, "com.privovik.aiday.provider", tempFile);
        } else {
            // 调用系统相机
            takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            photoUri = Uri.fromFile(tempFile);
        }
        //指定存储路径
        takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri); //指定存储路径，这样就可以保存原图了
        Logger.logError(LOG_TAG, "before take photo" + photoUri.toString());
        // Request code 1 routes the result to the camera branch of onActivityResult.
        startActivityForResult(takePhotoIntent, 1);
    }

    /**
     * 保存用户资料
     */
    public void saveProfile() {
        // 保存Token
        returnModel.Token = preferences.getString("Access_Token", "");
        // 保存DeviceID
        if (preferences.getString("DeviceInformationFormMark", "").equals("ProductFunction")) {
            returnModel.Item.DeviceID = preferences.getInt("DeviceID", -1);
        } else {
            returnModel.Item.DeviceID = preferences.getInt("AddDeviceID", -1);
        }

        // 收集数据
        if (TextUtils.isEmpty(nicknameEditText.getText().toString().trim())) {
            // 用户名为空，提示并获取焦点
            Toast.makeText(hostContext, getText(R.string.PersonalCenter_UserName_EnterTips), Toast.LENGTH_SHORT).show();
            // Marks the nickname field focusable. No request is sent while the nickname is blank.
            nicknameEditText.setFocusable(true);
        } else {
            // 保存Nickname
            returnModel.Item.Nickname = nicknameEditText.getText().toString().trim();
            // 保存Height
            returnModel.Item.Height = heightEditText.getText().toString();
            // 保存Weight
            returnModel.Item.Weight = weightEditText.getText().toString();
            // 保存Grade
            returnModel.Item.Grade = gradeEditText.getText().toString();
            // 保存SIM
            returnModel.Item.Sim = simEditText.getText().toString();
            // 保存Birthday
            returnModel.Item.Birthday = birthdayTextView.getText().toString();
            // 保存Avatar
            returnModel.Item.Avatar = avatar;
            // 保存UserId
            returnModel.Item.UserId = preferences.getInt("UserID", -1);
            //address
            returnModel.Item.Address = addressEditText.getText().toString().trim();
            //remark
            returnModel.Item.Remark = remarkEditText.getText().toString().trim();

            //保存
            saveProfileTask = new SavePersonProfileTask();
            saveProfileTask.executeOnExecutor(Executors.newCachedThreadPool());

            // 显示进度条
            progressDialog.show();
            if (fromAddDevice) {
                fromAddDevice = false;
            }
        }
    }

    /**
     * 云账号授权用户，给予只读，以下信息不可修改
     */
    public void disableEditingIfShared() {
        // A shared account gets a read-only form: the tick button, height, weight, grade, SIM,
        // birthday and gender are locked. The nickname, address, remark, avatar and complete
        // button keep working.
        if (preferences.getBoolean("IsShared", false)) {
            // 云账号授权用户，给予只读，以下信息不可修改
            rightButton.setClickable(false);
            heightEditText.setEnabled(false);
            weightEditText.setEnabled(false);
            gradeEditText.setEnabled(false);
            simEditText.setEnabled(false);
            birthdayTextView.setClickable(false);
            sexSpinner.setClickable(false);
        }
    }

    /**
     * 保存图片到本地并设置头像
     */
    public void saveAvatarFromUri(Uri mUri) {
        // Null input does nothing. Otherwise it decodes the cropped image, writes it as a JPEG
        // into an Icon folder in the app directory, records that path under user_head_uri, and
        // then reloads it through setAvatarFromStoredFile.
        if (mUri != null) {
            Bitmap bitmap = null;
            try {
                // If the file cannot be opened, the bitmap stays null. The compress call below
                // then throws inside its try block, and no new file is written.
                bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(mUri));
            } catch (FileNotFoundException e1) {
                e1.printStackTrace();
            }
            // Without mounted external storage nothing is written. setAvatarFromStoredFile then
            // finds no storage either and only logs.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {//判断SD卡存在与否
                File iconFile = new File(FileUtils.getAppDir(), "Icon"); //在SD卡上创建文件夹
                if (!iconFile.exists()) {
                    // A failed mkdirs is only logged. The write below then fails, and its
                    // exception is caught and printed.
                    if (!iconFile.mkdirs()) {//创建文件夹
                        Logger.logInfo(LOG_TAG, "in setPicToView->" + "文件夹创建失败");
                    } else {
                        Logger.logInfo(LOG_TAG, "in setPicToView->" + "文件夹创建成功");
                    }
                }
                iconFile = new File(iconFile, "user_head_icon.jpg");
                // The path is recorded before the write, so setAvatarFromStoredFile reads whatever
                // file is at that path, whether new or older.
                SessionHelper.writeSetting("user_head_uri", iconFile.getPath());
                try {
                    FileOutputStream fileoutputstream = new FileOutputStream(iconFile);
                    // Quality 100 keeps the most detail in the locally stored JPEG. The copy sent
                    // to the server is encoded again as PNG later.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileoutputstream);//压缩图片并保存
                    fileoutputstream.flush();
                    fileoutputstream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            setAvatarFromStoredFile();
        }
    }

    /**
     * 从本地路径读取文件并设置图片
     */
    public final void setAvatarFromStoredFile() {
        // Reads the path saved by saveAvatarFromUri and decodes the file. It keeps the Base64 text
        // in avatar for the next save, shows the picture in the head view and closes the picker.
        String imagePath;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {//判断SD卡存在与否
            imagePath = SessionHelper.readSetting("user_head_uri");
            // When the file is absent only an error is logged, and avatar and the head picture
            // keep their old values.
            if (new File(imagePath).exists()) {
                Bitmap mBitmap = BitmapFactory.decodeFile(imagePath);
                avatar = encodeBitmapToBase64(mBitmap, 80);

                headImageView.setImageBitmap(mBitmap);
                pickerPopup.dismiss();
            } else {
                Logger.logError(LOG_TAG, "no file");
            }
        } else {
            Logger.logError(LOG_TAG, "no SD card");
        }
    }

    /**
     * 裁剪图片
     **/
    public final void cropImage(Uri uri) {
        // Asks the system crop activity for a square 300 by 300 JPEG, written to crop.jpg in the
        // app directory rather than returned in the result intent.
        Logger.logInfo(LOG_TAG, "Uri = " + uri.toString());
        Intent intent = new Intent("com.android.camera.action.CROP");
        File tempFile = new File(FileUtils.getAppDir(), "crop.jpg");
        Uri descUri;
        try {
            // An older crop.jpg is deleted first, so the file read back for request 2 comes from
            // this crop.
            if (tempFile.exists()) {
                tempFile.delete();
                Logger.logError(LOG_TAG, "delete");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        descUri = Uri.fromFile(tempFile);
        // The read grant covers the source image. On the camera path from API 24, that image is a
        // FileProvider content Uri.
        if (Build.VERSION.SDK_INT >= 24) {
            // 对目标应用临时授权该Uri所代表的文件
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        Logger.logError(LOG_TAG, "cropUri = " + descUri.toString());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, descUri); //输出Uri
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        // Request code 2 routes the finished crop to saveAvatarFromUri through onActivityResult.
        startActivityForResult(intent, 2);
    }

    /**
     * 开启权限申请
     */
    public void requestCameraPermission() {
        // Needs both camera and storage access. If either is missing, both are requested with code
        // 300. Otherwise the picker closes and the camera opens right away.
        if ((ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)||
                (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
            //未授权，申请授权
            ActivityCompat.requestPermissions(
                    this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 300);
        } else {
            pickerPopup.dismiss();
            openCamera();
        }
    }
    /**
     * 初始化控件
     */
    @Override
    public void initViews() {
        // Order matters here. initState makes the preferences, models and context that bindViews
        // uses, and loadDeviceInfo shows the dialog that bindViews creates. The read-only lock
        // runs last, after all the views exist.
        initState();
        bindViews();

        // 设置标记，读取个人资料
        loadDeviceInfo();

        // 禁用编辑
        disableEditingIfShared();
    }

    /**
     * 设置标记，读取个人资料
     */
    public void loadDeviceInfo() {
        // Only a device opened from ProductFunction has a profile to load. In every other case the
        // id is only stored, and the form starts empty.
        if (preferences.getString("DeviceInformationFormMark", "").equals("ProductFunction")) {
            requestModel.DeviceId = preferences.getInt("DeviceID", -1);
            getProfileTask = new GetPersonProfileTask();
            // The dialog is shown after the task starts, and onPostExecute closes it.
            getProfileTask.executeOnExecutor(Executors.newCachedThreadPool());

            // 显示进度条
            progressDialog.show();
        } else {
            // 其他情况DeviceID从Global中获取
            requestModel.DeviceId = preferences.getInt("AddDeviceID", -1);
        }
    }

    /**
     * 填充控件
     */
    public void fillForm() {
        // Copies server values into the views and reads nothing back from them, so any edits made
        // before the load finishes are overwritten.
        nicknameEditText.setText(returnModel.Item.Nickname);
        heightEditText.setText(returnModel.Item.Height);
        weightEditText.setText(returnModel.Item.Weight);
        gradeEditText.setText(returnModel.Item.Grade);
        simEditText.setText(returnModel.Item.Sim);
        addressEditText.setText(returnModel.Item.Address);
        remarkEditText.setText(returnModel.Item.Remark);

        try {
            // Keeps the first ten characters, the yyyy-MM-dd part, when the server sends a longer
            // date-time. A shorter or null value throws, the exception is ignored, and the view
            // keeps its current text.
            birthdayTextView.setText(returnModel.Item.Birthday.substring(0, 10));
        } catch (Exception e) {

        }

        // Reverse of the spinner mapping: code 1 selects position 0 and code 2 selects position 1.
        // Any other code leaves the current selection.
        switch (returnModel.Item.Gender) {
            case 1:
                sexSpinner.setSelection(0);
                break;
            case 2:
                sexSpinner.setSelection(1);
                break;
        }

        // 加载头像
        bitmapLoader.clearDiskCache();
        // The disk cache is cleared first, so a changed picture at the same address is fetched
        // again rather than served from cache. Here Item.Avatar is read as an image address, while
        // a save sends Base64 picture text in the same field.
        bitmapLoader.display(headImageView, returnModel.Item.Avatar);
    }

    /**
     * 选择图片加载弹窗
     */
    public void showPhotoPicker() {
        // Inflates the three-button chooser: take a photo, pick from the gallery, or cancel.
        View view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.select_picture_popview,
                null, true);

        Button btnPhotograph = (Button) view.findViewById(R.id.Photograph_Button);
        Button btnSelectImage = (Button) view.findViewById(R.id.SelectImage_Button);
        Button btnCancel = (Button) view.findViewById(R.id.Cancel_Button);
        btnPhotograph.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Any exception while requesting permission or launching the camera is printed
                    // and ignored.
                    requestCameraPermission();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        btnSelectImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // openGallery may show a permission dialog instead of the gallery. The popup
                // closes in either case.
                openGallery();
                pickerPopup.dismiss();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickerPopup.dismiss();
            }
        });

        pickerPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // With a background set and outside touches enabled, a tap outside the popup closes it.
        pickerPopup.setBackgroundDrawable(new BitmapDrawable());
        pickerPopup.setFocusable(true);
        pickerPopup.setTouchable(true);
        pickerPopup.setOutsideTouchable(true);
        // titleTextView only supplies the window token; the popup itself is placed at the bottom
        // of the screen.
        pickerPopup.showAtLocation(titleTextView, Gravity.BOTTOM, 0, 0);
        // update() is skipped only on API 24 exactly. On every other version, the popup's layout
        // is refreshed after it is shown.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.N) {
            pickerPopup.update();
        }
    }



    /**
     * 处理相册、拍照与裁剪的返回结果
     **/
    @Override
    public void onActivityResult(int request, int result, Intent data) {
        // A cancelled or failed result is only logged, so the avatar stays unchanged.
        if (result == RESULT_OK) {
            switch (request) {
                case 0:
                    // 相册
                    Uri mUri = FileUtils.getFileUriFromIntent(this,data);
                    cropImage(mUri);
                    break;

                case 1:
                    //相机拍照
                    File tempFile = new File(FileUtils.getAppDir(), "user_head_icon.jpg");
                    Uri picURI;
                    if (Build.VERSION.SDK_INT >= 24) {
                        picURI = FileProvider.getUriForFile(this, "com.privovik.aiday.provider", tempFile);//通过FileProvider创建一个content类型的Uri
                        Logger.logError(LOG_TAG, "picURI=" + picURI.toString());
                    } else {
                        picURI = Uri.fromFile(tempFile);
                    }
                    cropImage(picURI);
                    break;

                case 2:
                    //裁剪完成
                    Logger.logError(LOG_TAG, "before show");
                    // The crop is read back from the file that cropImage requested, again not from
                    // the intent.
                    Uri tempUri = Uri.fromFile(new File(FileUtils.getAppDir(), "crop.jpg"));
                    saveAvatarFromUri(tempUri);
                    break;

                case 10:
                    data.getStringExtra("data_return");
                    break;

                default:
                    break;
            }
        } else {
            Logger.logError(LOG_TAG, "result = " + result + ",request = " + request);
        }
    }


    @Override
    public void onBackPressed() {
        // Same rule as the left title button: in the add-device flow back never leaves the screen,
        // and it only warns when the nickname is empty.
        if (fromAddDevice) {
            if (nicknameEditText.getText().toString().isEmpty()) {
                Toast.makeText(hostContext, DeviceInformationActivity.this.getText
                        (R.string.nickname_not_null), Toast.LENGTH_SHORT).show();
                nicknameEditText.requestFocus();
            }
        } else {
            super.onBackPressed();
            finish();
        }
    }

    @Override
    public void onDestroy() {
        // Closing the screen cancels any load or save in flight. Opening the camera or gallery
        // only pauses this activity, so their results still arrive. Both task fields are created
        // in initState, so they are never null here.
        saveProfileTask.cancel(true);
        getProfileTask.cancel(true);
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Handles the two codes used above: 200 from openGallery and 300 from
        // requestCameraPermission. Only the first grant result is checked, which for code 300 is
        // the camera permission.
        switch (requestCode){
            case 200:
                //从相册选择图片
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Granted: repeats openGallery's launch with request code 0. Denied: only the
                    // popup closes.
                    pickerPopup.dismiss();
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    // 设置查看类型
                    intent.setType("image/*");
                    if (intent.resolveActivity(getPackageManager()) != null) { // 防止没有找到一个活动
                        startActivityForResult(intent, 0);
                    } else
                        Toast.makeText(this, "未找到图片查看器", Toast.LENGTH_SHORT).show();
                } else {
                    pickerPopup.dismiss();
                }
                break;

            case 300:
                //相机拍照
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Granted: the popup closes and the camera opens, as requestCameraPermission
                    // does when access is already allowed.
                    pickerPopup.dismiss();
                    openCamera();
                } else {
                    pickerPopup.dismiss();
                }
                break;
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Picks up a value left by the scan screen. The flag is cleared before use, so a given
        // scan fills the nickname only once.
        boolean isScanUseInfo = preferences.getBoolean("isScanUserInfo", false);
        if (isScanUseInfo) {
            String userinfo = preferences.getString("scan_userinfo", "");
            preferences.edit().putBoolean("isScanUserInfo", false).apply();
            nicknameEditText.setText(userinfo);
        }
    }

    @Override
    public void onResume() {
        // Set on each resume, so the date picker's callback points at this screen whenever the
        // screen is in front.
        DateTimePickerDialog.setCallback(dateSelectedListener);
        super.onResume();
    }

    public DateTimePickerDialog.OnDateTimeSelectedListener dateSelectedListener = new DateTimePickerDialog.OnDateTimeSelectedListener()
    {
        @Override
        public void onDateTimeSelected(String dateTime, String type) {
            // Only Date results are handled, and this screen opens the picker only with that type.
            if( type.equals("Date"))
            {
                // An empty result means no date was chosen, so nothing changes.
                if(dateTime.equals("")){
                    return;
                }
                try {
                    AppUtils appUtils = new AppUtils();
                    // A date beyond the limit relative to today is refused with a message, and the
                    // view and model keep their old birthday.
                    if(appUtils.isDateBeyondLimit(dateTime, AppUtils.currentDate()) == true){
                        Toast.makeText(getHostContext(DeviceInformationActivity.this), getHostContext(DeviceInformationActivity.this).getResources().getString(R.string.app_ExceedDay), Toast.LENGTH_SHORT).show();
                    }
                    else {
                        getBirthdayTextView(DeviceInformationActivity.this).setText(dateTime);
                        // Written into returnModel right away. The next save reads it again from
                        // the view text.
                        returnModel.Item.Birthday = dateTime ;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    @Override
    public int getLayoutResId() {
        return R.layout.device_information_view;
    }

    @Override
    public int getStatusBarViewId() {
        return R.id.ll_bar;
    }

    /**
     * Static accessors that let the anonymous listeners reach this activity's fields. Each one
     * reads or writes a single field of the given instance.
     */
    public static Context getHostContext(DeviceInformationActivity deviceInformationActivity) {
        return deviceInformationActivity.hostContext;
    }

    public static String getLogTag() {
        return LOG_TAG;
    }

    public static DeviceInformationReturnModel getReturnModel(DeviceInformationActivity deviceInformationActivity) {
        return deviceInformationActivity.returnModel;
    }

    /**
     * Replaces the shared record and returns the same value it stored.
     */
    public static DeviceInformationReturnModel setReturnModel(DeviceInformationActivity deviceInformationActivity, DeviceInformationReturnModel returnModel) {
        deviceInformationActivity.returnModel = returnModel;
        return returnModel;
    }

    public static SharedPreferences getPreferences(DeviceInformationActivity deviceInformationActivity) {
        return deviceInformationActivity.preferences;
    }

    public static EditText getHeightEditText(DeviceInformationActivity deviceInformationActivity) {
        return deviceInformationActivity.heightEditText;
    }

    public static EditText getWeightEditText(DeviceInformationActivity deviceInformationActivity) {
        return deviceInformationActivity.weightEditText;
    }

    public static SavePersonProfileTask getSaveProfileTask(DeviceInformationActivity deviceInformationActivity) {
        return deviceInformationActivity.saveProfileTask;
    }

    public static SavePersonProfileTask setSaveProfileTask(DeviceInformationActivity deviceInformationActivity, SavePersonProfileTask saveProfileTask) {
        deviceInformationActivity.saveProfileTask = saveProfileTask;
        return saveProfileTask;
    }

    public static GetPersonProfileTask getGetProfileTask(DeviceInformationActivity deviceInformationActivity) {
        return deviceInformationActivity.getProfileTask;
    }

    public static EditText getGradeEditText(DeviceInformationActivity deviceInformationActivity) {
        return deviceInformationActivity.gradeEditText;
    }

    public static EditText getSimEditText(DeviceInformationActivity deviceInformationActivity) {
        return deviceInformationActivity.simEditText;
    }

    public static TextView getBirthdayTextView(DeviceInformationActivity deviceInformationActivity) {
        return deviceInformationActivity.birthdayTextView;
    }

    /**
     * Returns the Base64 text of the picked picture, or an empty string when none was picked.
     */
    public static String getAvatar(DeviceInformationActivity deviceInformationActivity) {
        return deviceInformationActivity.avatar;
    }

    public static EditText getAddressEditText(DeviceInformationActivity deviceInformationActivity) {
        return deviceInformationActivity.addressEditText;
    }

    public static EditText getRemarkEditText(DeviceInformationActivity deviceInformationActivity) {
        return deviceInformationActivity.remarkEditText;
    }

    public static Dialog getProgressDialog(DeviceInformationActivity deviceInformationActivity) {
        return deviceInformationActivity.progressDialog;
    }

    public static PersonProfileApi getProfileQueryApi(DeviceInformationActivity deviceInformationActivity) {
        return deviceInformationActivity.profileQueryApi;
    }

    public static PersonProfileApi setProfileQueryApi(DeviceInformationActivity deviceInformationActivity, PersonProfileApi profileQueryApi) {
        deviceInformationActivity.profileQueryApi = profileQueryApi;
        return profileQueryApi;
    }

    public static DeviceInformationRequestModel getRequestModel(DeviceInformationActivity deviceInformationActivity) {
        return deviceInformationActivity.requestModel;
    }

    public static SavePersonProfileApi getProfileSaveApi(DeviceInformationActivity deviceInformationActivity) {
        return deviceInformationActivity.profileSaveApi;
    }

    public static SavePersonProfileApi setProfileSaveApi(DeviceInformationActivity deviceInformationActivity, SavePersonProfileApi profileSaveApi) {
        deviceInformationActivity.profileSaveApi = profileSaveApi;
        return profileSaveApi;
    }

    public static boolean isFromAddDevice(DeviceInformationActivity deviceInformationActivity) {
        return deviceInformationActivity.fromAddDevice;
    }

    public static PopupWindow getPickerPopup(DeviceInformationActivity deviceInformationActivity) {
        return deviceInformationActivity.pickerPopup;
    }

    public static boolean setFromAddDevice(DeviceInformationActivity deviceInformationActivity, boolean fromAddDevice) {
        deviceInformationActivity.fromAddDevice = fromAddDevice;
        return fromAddDevice;
    }

    public static EditText getNicknameEditText(DeviceInformationActivity deviceInformationActivity) {
        return deviceInformationActivity.nicknameEditText;
    }
}
