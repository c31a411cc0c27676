/*
 * An Android screen that shows the signed-in user's profile and lets them change it: avatar, user
 * name, email and phone number. It can also remove a third-party login binding. On creation it
 * reads the token and IDs from the "globalvariable" preferences, builds the views from cached
 * values, then runs LoadUserInfoTask to fetch the profile into the shared userInfo model. Text
 * edits go through a popup that writes the new value into userInfo, records editingField and
 * starts EditUserInfoTask; the task's result handler uses editingField to decide what to save or
 * roll back. Avatar changes run a chain of activity results: camera (request 1) or gallery
 * (request 2), then crop (request 3), then a Base64 upload. Every task shows loadingDialog when
 * started and dismisses it in its onPostExecute.
 */
package com.privovik.aiday;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import app.core.api.ThirdUnbindApi;
import app.core.api.UserInfoApi;
import app.core.api.UserInfoUpdateApi;
import app.core.util.ResultCode;
import app.core.util.AppUtils;
import app.core.util.Logger;

import com.privovik.Model.UserInfoModel;
import com.privovik.Model.ValidateThirdModel;
import com.privovik.Util.CircularImage;
import com.privovik.Util.SwipeBackActivity;
import com.privovik.Util.SysApplication;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.tsz.afinal.FinalBitmap;

/**
 * Besides the views, the instance shares mutable state between UI callbacks and the tasks' result
 * handlers: userInfo, editingField, headBitmap and the API objects whose state is read after each
 * request.
 */
public class PersonalCenterActivity extends SwipeBackActivity {

    /**
     * An AsyncTask can run only once, so each load uses a newly created instance.
     */
    public LoadUserInfoTask userInfoTask;

    /**
     * Replaced by a new task for every edit or avatar upload. The loading dialog's cancel listener
     * acts on whichever instance is held here at that moment.
     */
    public EditUserInfoTask editUserInfoTask;

    public UnbindThirdTask unbindTask;

    public Context context;

    /**
     * The private "globalvariable" store. It is read for Access_Token, UserID, ThirdID, ThirdType,
     * ThirdName, UserName, UserEmail and UserHeadImage, and the tasks write results back into it.
     */
    public SharedPreferences preferences;

    // 页面加载对话框
    public Dialog loadingDialog = null;

    // 返回按钮
    public ImageView backButton;

    // 标题文本
    public TextView titleText;

    //头像布局
    public RelativeLayout headImageLayout;

    // 头像
    public CircularImage headImage;

    /**
     * The model that every request sends. Edits change its fields before uploading.
     * LoadUserInfoTask replaces the whole object with the server's copy.
     */
    public UserInfoModel userInfo;//用户资料

    public UserInfoApi userInfoApi;

    public UserInfoUpdateApi updateUserInfoApi;

    public ThirdUnbindApi unbindApi;//第三方解除绑定

    /**
     * Configured in initViews to show the default head image while loading and when a load fails.
     */
    public FinalBitmap bitmapLoader;

    /**
     * Filled once in onCreate from preferences. UserID and ThirdType default to -1 and ThirdID to
     * an empty string when nothing is stored.
     */
    public ValidateThirdModel thirdInfo; //第三方信息(用于解绑第三方)

    public PopupWindow photoPopup = null; //照片拍摄或者从相册中选取PopupWindow

    public PopupWindow editPopup = null; //用户名，手机号，邮箱输入框

    /**
     * Set to "UserName", "Email", "PhoneNumber" or "HeadImage" before EditUserInfoTask starts. Its
     * onPostExecute reads it to choose the field to persist or restore. The unbind path does not
     * change it.
     */
    public String editingField = ""; //正在编辑的项

    public static String logTag = "devuser";

    public RelativeLayout userNameLayout;//用户名布局

    public TextView userNameText;//用户名文本

    public RelativeLayout changePasswordLayout;//修改密码布局

    public RelativeLayout emailLayout;//邮箱布局

    public TextView emailText;//Email文本

    public RelativeLayout phoneNumberLayout;//手机号布局

    public TextView phoneNumberText;//手机号文本

    public RelativeLayout bindingLayout;//第三方账号绑定布局

    public TextView bindingText;

    public TextView bindingNameText;

    /**
     * Holds the camera output target, or the content URI built for a gallery image.
     */
    public Uri imageUri;

    public String headImageBase64 = ""; //头像base64编码

    /**
     * On API 24 and above this is a full path. Below 24 it is only "/<timestamp>.jpg" relative to
     * the external storage root. onActivityResult rebuilds the file the same way for each case, so
     * the two forms must stay in step.
     */
    public String imageName = ""; //SDcard目录下文件名称

    /**
     * Set from the crop result. It is kept so it can be shown, and remembered once the upload
     * succeeds.
     */
    public Bitmap headBitmap; //点击修改头像，留在内存中的头像

    public boolean headImageChanged = false; //头像改变

    /**
     * Kept after a successful avatar upload so that later refreshes show it instead of reloading
     * the stored URL.
     */
    private Bitmap uploadedHeadBitmap = null; //最近一次上传成功的头像

    /**
     * The phone number is not kept in preferences, so this copy is the only way to restore it when
     * the server rejects a change.
     */
    private String previousCellPhone = null; //提交前的手机号

    /**
     * A static handle to the live screen. It is set in onCreate and cleared in onDestroy.
     */
    public static PersonalCenterActivity instance = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_center_view);
        instance = this;
        context = PersonalCenterActivity.this;
        // The same preference file name must be used wherever these keys are read or written.
        preferences = getSharedPreferences("globalvariable", Context.MODE_PRIVATE);

        userInfoTask = new LoadUserInfoTask(); //获取用户资料任务
        userInfoApi = new UserInfoApi();

        unbindApi = new ThirdUnbindApi(); //解除第三方绑定API
        thirdInfo = new ValidateThirdModel(); //根据本地保存的第三方信息解绑第三方
        // UserID is -1 when no user has been stored.
        thirdInfo.UserID = preferences.getInt("UserID", -1);
        thirdInfo.ThirdID = preferences.getString("ThirdID", "");
        thirdInfo.ThirdType = preferences.getInt("ThirdType", -1);

        editUserInfoTask = new EditUserInfoTask(); //编辑用户资料任务
        updateUserInfoApi = new UserInfoUpdateApi();  //更新用户资料API

        userInfo = new UserInfoModel();
        // The token defaults to an empty string here. EditUserInfoTask rereads it before each
        // update.
        userInfo.Token = preferences.getString("Access_Token", "");
        userInfo.UserId = preferences.getInt("UserID", -1);

        // Must run before loadingDialog.show below, because initViews creates the dialog. It also
        // copies the cached name and email into userInfo.
        initViews();  //初始化视图

        // Starts on a new cached thread pool, so it runs at once instead of queuing behind other
        // AsyncTasks on the default serial executor.
        userInfoTask = new LoadUserInfoTask();  //获取用户资料
        userInfoTask.executeOnExecutor(Executors.newCachedThreadPool());
        loadingDialog.show(); //开始加载
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // On the first start this runs after onCreate, so the views show the cached values until
        // the fetch finishes and refreshes them again.
        refreshViews(); //更新界面数据
    }

    @Override
    public void onDestroy() {
        // Clears the static handle only if it still points at this object. A newer instance
        // created before this one is destroyed keeps its reference.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    /*
     * 获取当前系统时间
     * param none
     * return 时间字符串
    */
    public static String getTimestamp() {
        Date now = new Date();
        // Fourteen digits from year down to second, in the default time zone. Two photos taken
        // within the same second get the same name.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        String time = format.format(now);
        return time;
    }


    /**
     * Lets whichever app handles the intent read, and optionally write, the given URI. The grant
     * flags are added to the intent, and the URI is also granted to every package found for it.
     * The grant therefore holds for any of those handlers the user might pick.
     */
    public static void grantUriToIntentApps(Context context, Intent intent, Uri uri, boolean writeAble) {
        int flag = Intent.FLAG_GRANT_READ_URI_PERMISSION;
        if (writeAble) {
            // When writeAble is true, both read and write grants are given. Otherwise only read is
            // given.
            flag = Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
        }
        intent.addFlags(flag);
        // MATCH_DEFAULT_ONLY limits the list to activities that accept the default category, which
        // are the ones startActivity can launch for this intent.
        List<ResolveInfo> resInfoList =
                context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

        for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            context.grantUriPermission(packageName, uri, flag);
        }
    }
    /*
     * 手机是否可以拍照,且照片读写权限是否已经打开
     * param none
     * return boolean
     */
    public final boolean checkPermissions() {
        // Returns true only when both CAMERA and WRITE_EXTERNAL_STORAGE are granted. If either one
        // is missing, the photo button asks for both.
        boolean hasCameraPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED;
        boolean hasPhotoPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
        return hasCameraPermission && hasPhotoPermission;
    }

    /*获取SDCARD目录
     * param none
     * return SDCARD目录
     */
    public final String getSdcardDir() {
        // The root directory is read only when the storage state equals MEDIA_MOUNTED.
        boolean sdcardExist = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);// 判断sd卡是否存在
        File sdcardDir = null;
        if (sdcardExist) {
            sdcardDir = Environment.getExternalStorageDirectory(); // 获取sdcard根目录
        }
        Logger.log(logTag, "sdcardExist:" + sdcardExist);
        return sdcardDir.toString();
    }

    /*
     * 初始化视图控件
     * param none
     * return none
     */
    public final void initViews() {

        AppUtils utils = new AppUtils();
        // Cancelable, so the user can dismiss it with back. A cancelled AsyncTask runs onCancelled
        // instead of onPostExecute, so a cancelled edit shows no toast and writes no preferences.
        loadingDialog = utils.createLoadingDialog(
                PersonalCenterActivity.this,
                PersonalCenterActivity.this.getResources().getString(
                        R.string.app_Loding));
        loadingDialog.setCancelable(true);
        loadingDialog
                .setOnCancelListener(new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // cancel(true) may interrupt the worker thread of the current edit task.
                        // It has no effect on the load or unbind tasks.
                        editUserInfoTask.cancel(true);
                    }
                });

        backButton = (ImageView) findViewById(R.id.main_title_button_left);
        backButton.setImageResource(R.drawable.app_back);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        titleText = (TextView) findViewById(R.id.main_title_textview_left);
        titleText.setVisibility(View.VISIBLE);
        titleText.setText(context.getResources().getString(R.string.PersonalCenter_Title));

        headImageLayout = (RelativeLayout) findViewById(R.id.HeadImage_RelativeLayout); //头像点击
        // The avatar row opens the camera-or-gallery chooser at the bottom of the screen.
        headImageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelectPicturePopup();
            }
        });

        bitmapLoader = FinalBitmap.create(context);// 初始化FinalBitmap模块
        bitmapLoader.configLoadingImage(R.drawable.app_defult_headimage);
        bitmapLoader.configLoadfailImage(R.drawable.app_defult_headimage);
        headImage = (CircularImage) findViewById(R.id.HeadImage_ImageView);
        // Shows the avatar URL cached by the last successful profile load.
        bitmapLoader.display(headImage, preferences.getString("UserHeadImage", ""));

        Logger.log(logTag, "UserHeadImage>>>>" + preferences.getString("UserHeadImage", ""));

        userNameLayout = (RelativeLayout) findViewById(R.id.UserName_RelativeLayout);//用户名布局点击
        userNameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The key passed here must match one of the strings that showEditDialog compares
                // against.
                showEditDialog("UserName", context.getResources().getString(R.string.PersonalCenter_UserName));
            }
        });
        userNameText = (TextView) findViewById(R.id.UserName_TextView);
        // The cached name is shown and also copied into userInfo, so an edit made before the fetch
        // completes still sends it.
        userNameText.setText(preferences.getString("UserName", ""));
        userInfo.Username = preferences.getString("UserName", "");

        emailLayout = (RelativeLayout) findViewById(R.id.Email_RelativeLayout);//Email布局点击
        emailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showEditDialog("Email", context.getResources().getString(R.string.PersonalCenter_Email));
            }
        });
        emailText = (TextView) findViewById(R.id.Email_TextView);
        emailText.setText(preferences.getString("UserEmail", ""));
        userInfo.Email = preferences.getString("UserEmail", "");

        phoneNumberLayout = (RelativeLayout) findViewById(R.id.PhoneNumber_RelativeLayout);//手机号布局点击
        phoneNumberLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showEditDialog("PhoneNumber", context.getResources().getString(R.string.PersonalCenter_PhoneNumber));
            }
        });
        // The phone text is not set from preferences. refreshViews fills it from
        // userInfo.CellPhone.
        phoneNumberText = (TextView) findViewById(R.id.PhoneNumber_TextView);

        changePasswordLayout = (RelativeLayout) findViewById(R.id.ChangePassword_RelativeLayout);//修改密码布局点击
        changePasswordLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.startActivity(context, ChangePasswordActivity.class);
            }
        });


        bindingLayout = (RelativeLayout) findViewById(R.id.Binding_RelativeLayout);//解除绑定布局点击
        bindingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reuses the edit popup as a confirmation prompt. No edit box is made visible for
                // it, and confirming starts UnbindThirdTask.
                showEditDialog("Binding", context.getResources().getString(R.string.PersonalCenter_Unbind_Tips));
            }
        });
        bindingText = (TextView) findViewById(R.id.Binding_TextView);

        bindingNameText = (TextView) findViewById(R.id.BindingName_TextView);
        bindingNameText.setText(preferences.getString("ThirdName", ""));

        // A stored type of -1 means no binding, so the row is hidden. Types 1, 2 and 3 each get
        // their own label. Any other value leaves the label as the layout sets it.
        if (preferences.getInt("ThirdType", -1) != -1) { //无第三方绑定，隐藏解除绑定布局
            switch (preferences.getInt("ThirdType", -1)) {
                case 1:
                    bindingText.setText(getResources().getString(R.string.PersonalCenter_Unbind_QQ));
                    break;
                case 2:
                    bindingText.setText(getResources().getString(R.string.PersonalCenter_Unbind_WeiXin));
                    break;
                case 3:
                    bindingText.setText(getResources().getString(R.string.PersonalCenter_Unbind_Sina));
                    break;
            }
        } else {
            bindingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 验证邮箱
     * <p>
     * param email
     * return boolean
     */
    public boolean isValidEmail(String email) {
        boolean ret = true;
        String formatter = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
        Pattern pattern = Pattern.compile(formatter);
        // matches() tests the whole string, so any extra text before or after fails.
        Matcher matcher = pattern.matcher(email);
        if (!matcher.matches()) {
            ret = false;
        }
        return ret;
    }

    /*6.0以上权限处理:打开照相机*/
    @RequiresApi(api = Build.VERSION_CODES.M)
    public final void requestCameraPermissions() {
        // Asks for both permissions together with request code 5. This call does not start the
        // camera; takePhoto runs only when the button is tapped with both permissions already
        // granted.
        requestPermissions(new String[]{Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, 5);
    }

    /*
     * 刷新视图数据
     * param none
     * return none
     */
    public void refreshViews() {
        // headImageChanged is set only after a successful avatar upload. The new bitmap is shown
        // once from memory and the flag is cleared. Later refreshes show the last uploaded bitmap,
        // or else load the URL saved under UserHeadImage.
        if (headImageChanged) {
            headImage.setImageBitmap(headBitmap);
            headImageChanged = false;
        } else if (uploadedHeadBitmap != null) {
            headImage.setImageBitmap(uploadedHeadBitmap);
        } else {
            bitmapLoader.display(headImage, preferences.getString("UserHeadImage", ""));
        }
        // The texts come from the in-memory model, not from preferences. They show the last
        // fetched or edited values, including any restored after a rejected edit.
        userNameText.setText(userInfo.Username);
        emailText.setText(userInfo.Email);
        phoneNumberText.setText(userInfo.CellPhone);
    }

    /*
     * 编辑项目数据的弹出对话框
     * param field 编辑的项目, title 对话框标题
     * return none
     */
    @SuppressLint("WrongConstant")
    public void showEditDialog(final String field, String title) {
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A fresh view and popup are built on every call. Only the edit box for the chosen field
        // is made visible and filled from userInfo.
        View view = layoutInflater.inflate(R.layout.dialog_popuwindow_view, null, true);
        TextView titleText = (TextView) view.findViewById(R.id.DialogTitle_TextView);
        titleText.setVisibility(View.VISIBLE);
        titleText.setText(title);

        final EditText nameEdit = (EditText) view.findViewById(R.id.Dialog_UserName_EditText);
        final EditText emailEdit = (EditText) view.findViewById(R.id.Dialog_Email_EditText);
        final EditText phoneEdit = (EditText) view.findViewById(R.id.Dialog_PhoneNumber_EditText);

        if (field.equals("UserName")) {
            nameEdit.setVisibility(View.VISIBLE);
            nameEdit.setText(userInfo.Username);
        } else if (field.equals("Email")) {
            emailEdit.setVisibility(View.VISIBLE);
            emailEdit.setText(userInfo.Email);
        } else if (field.equals("PhoneNumber")) {
            phoneEdit.setVisibility(View.VISIBLE);
            phoneEdit.setText(userInfo.CellPhone);
        } else if (field.equals("Binding")) {

        }
        TextView cancelTextView = (TextView) view.findViewById(R.id.Cancel_TextView);
        cancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Values are copied into userInfo only on confirm, so cancelling leaves the model
                // untouched.
                editPopup.dismiss();
            }
        });

        TextView confirmTextView = (TextView) view.findViewById(R.id.Confirm_TextView);
        confirmTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (field.equals("UserName")) {
                    // Must be set before the task starts, because onPostExecute reads it to pick
                    // the field to persist or restore.
                    editingField = "UserName"; //获取正在编辑的项目
                    // The name is sent as typed, with no format check. The model changes before
                    // the request, and failure handling restores it from the UserName preference.
                    userInfo.Username = nameEdit.getText().toString();
                    editUserInfoTask = new EditUserInfoTask();  //创建编辑用户资料任务
                    editUserInfoTask.executeOnExecutor(Executors.newCachedThreadPool());  //开启任务编辑用户资料
                    loadingDialog.show();  //显示等待对话框
                } else if (field.equals("Email")) {
                    editingField = "Email";
                    // An invalid email shows a toast and returns. The popup stays open and nothing
                    // is sent.
                    boolean isEmail = isValidEmail(emailEdit.getText().toString());
                    if (isEmail) {
                        userInfo.Email = emailEdit.getText().toString();
                        editUserInfoTask = new EditUserInfoTask();
                        editUserInfoTask.executeOnExecutor(Executors.newCachedThreadPool());
                        loadingDialog.show();
                    } else {
                        Toast.makeText(context,
                                context.getString(R.string.app_EmailError_Tips), Toast.LENGTH_SHORT).show();
                        return;
                    }
                } else if (field.equals("PhoneNumber")) {
                    editingField = "PhoneNumber";
                    // An empty number is refused. Otherwise the old number is saved first, because
                    // the rollback has no preference copy to read it from.
                    if (!phoneEdit.getText().toString().equals("")) {
                        previousCellPhone = userInfo.CellPhone;
                        userInfo.CellPhone = phoneEdit.getText().toString();
                        editUserInfoTask = new EditUserInfoTask();  //创建编辑用户资料任务
                        editUserInfoTask.executeOnExecutor(Executors.newCachedThreadPool());  //开启任务编辑用户资料
                        loadingDialog.show();  //显示等待对话框
                    } else {
                        Toast.makeText(context,
                                context.getString(R.string.PersonalCenter_PhoneNumber_EnterTips), Toast.LENGTH_SHORT).show();
                        return;
                    }
                } else if (field.equals("Binding")) {
                    // The popup stays open during the request. It is dismissed only when the
                    // unbind succeeds.
                    unbindTask = new UnbindThirdTask();
                    unbindTask.executeOnExecutor(Executors.newCachedThreadPool());
                    loadingDialog.show();
                }
            }
        });

        // The popup is focusable so its EditText can take keyboard input. The background drawable
        // lets touches outside the popup dismiss it.
        editPopup = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        editPopup.setBackgroundDrawable(new BitmapDrawable());
        editPopup.setFocusable(true);
        editPopup.setTouchable(true);// 设置PopupWindow可触摸
        editPopup.setOutsideTouchable(true);
        editPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        // Each setSoftInputMode call replaces the previous mode, so ADJUST_RESIZE is the one in
        // effect.
        editPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // titleText only supplies the window token. The popup is centred on the screen.
        editPopup.showAtLocation(this.titleText, Gravity.CENTER, 0, 0);
        if (Build.VERSION.SDK_INT != 24) {
            editPopup.update();
        }
    }

    /*
     * 裁剪图片方法实现
     * param Uri
     * return none
     */
    public void cropPhoto(Uri uri) {

        Logger.log(logTag, "startPhotoZoom2>>");

        // Asks a crop activity for a 1:1 crop scaled to 100 by 100 pixels. return-data makes the
        // result come back as a Bitmap under the "data" extra, which request code 3 reads.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // From API 23, the URI may be a FileProvider content URI, so the crop app is given
            // explicit read and write access.
            grantUriToIntentApps(context, intent, uri, true);
        }
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 100);
        intent.putExtra("outputY", 100);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 3);
    }

    /* 调用系统相机拍照
     * param none
     * return none
     */
    public void takePhoto() {

        if (Build.VERSION.SDK_INT >= 24) {
            Logger.log(logTag, "ImageName:" + imageName);
            imageName = getSdcardDir() + "/" + getTimestamp() + ".jpg";
            File outputImage = new File(imageName);
            imageUri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", outputImage);
        } else {
            // Below 24 the name is kept relative. Both this line and onActivityResult join it to
            // the external storage root.
            imageName = "/" + getTimestamp() + ".jpg";
            imageUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), imageName));
        }
        Logger.log(logTag, "imageUri>>>" + imageUri);
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT set, the camera writes the image to imageUri, and its result intent
        // may carry no data. That is why request code 1 is handled before the data null check.
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(openCameraIntent, 1);

        // Only reached from the chooser's button, so photoPopup already exists.
        photoPopup.dismiss();
    }

    /*
     * 选择拍照或者从本地相册中选取图片对话框
     * param none
     * return none
     */
    public void showSelectPicturePopup() {
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.select_picture_popview, null, true);

        Button photographBtn = (Button) view.findViewById(R.id.Photograph_Button);
        Button selectImageBtn = (Button) view.findViewById(R.id.SelectImage_Button);
        Button cancelBtn = (Button) view.findViewById(R.id.Cancel_Button);

        photographBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // When a permission is missing, the popup stays open and no photo is taken
                        // until the user taps again after granting.
                        if (!checkPermissions()) {
                            requestCameraPermissions();
                        } else {
                            takePhoto();
                        }
                    } else {
                        takePhoto();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        selectImageBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent albumIntent = new Intent(Intent.ACTION_PICK, null);
                albumIntent.setDataAndType(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                // Request code 2 returns the picked image's URI in the result data.
                startActivityForResult(albumIntent, 2);

                photoPopup.dismiss();
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                photoPopup.dismiss();
            }
        });

        // Full width, shown at the bottom of the screen.
        photoPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        photoPopup.setBackgroundDrawable(new BitmapDrawable());
        photoPopup.setFocusable(true);
        photoPopup.setTouchable(true);// 设置PopupWindow可触摸
        photoPopup.setOutsideTouchable(true);
        photoPopup.showAtLocation(titleText, Gravity.BOTTOM, 0, 0);
        if (Build.VERSION.SDK_INT != 24) {
            photoPopup.update();
        }
    }


    /* 照片拍摄或从相册中选取照片处理结果
     * param requestCode   获取返回的requestCode，resultCode，以判断是否有裁剪结果要返回
     * param resultCode    获取返回的requestCode，resultCode，以判断是否有裁剪结果要返回
     * param data          在拍照或选取照片执行完毕，获取的照片。在照片进行裁剪后，保存的bitmap
     * return none
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        int phoneVersion = Build.VERSION.SDK_INT;
        Logger.log(logTag, "onActivityResult=" + requestCode);

        //判断是否返回了结果
        if (resultCode == RESULT_CANCELED) {//防止在未取到图片时，也认为对data进行了解析，导致错误发生的处理
            return;
        }
        //拍摄图片
        if (requestCode == 1) {
            Logger.log(logTag, "PHOTOHRAPH=1");
            if (phoneVersion >= 24) {
                File outputImage = new File(imageName);
                cropPhoto(FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", outputImage));
            } else {
                cropPhoto(Uri.fromFile(new File(Environment.getExternalStorageDirectory()
                        + imageName)));
            }
        }
        // The gallery and crop results both need the result intent, so a missing one ends handling
        // here.
        if (data == null) {
            return;
        }

        //读取相册缩放图片
        if (requestCode == 2) {
            Logger.log(logTag, "PHOTOZOOM=2");
            Uri originalUri = data.getData();
            // Looks up the file path of the picked image in the DATA column, reading the first
            // row.
            Cursor cursor = managedQuery(originalUri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            String file_thumbpath = cursor.getString(column_index);
            Logger.log(logTag, "PHOTOZOOM path:" + file_thumbpath);
            // From API 23 the path is wrapped in a FileProvider URI. On older versions the picked
            // URI is cropped directly.
            if (phoneVersion >= 23) { // 通过FileProvider获取图片Uri
                File currentFile = new File(file_thumbpath);
                imageUri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", currentFile);
                cropPhoto(imageUri);
            } else {
                imageUri = Uri.parse(file_thumbpath);
                cropPhoto(data.getData()); // 读取相册缩放图片
            }
        }
        //处理结果
        if (requestCode == 3) {
            Logger.log(logTag, "PHOTORESOULT=3");
            Bundle extras = data.getExtras();
            if (extras != null) {
                // The cropped 100 by 100 bitmap returned because return-data was set in cropPhoto.
                headBitmap = extras.getParcelable("data");

                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                int options = 75;
                headBitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
                ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());

                //将用户头像转化为base64编码格式存储在本地
                headImageBase64 = encodeBitmapToBase64(headBitmap, 80);
                // Stored locally before the upload, whether or not the upload then succeeds.
                preferences.edit().putString("UserHeadImage_other", headImageBase64).apply();
                userInfo.Avatar = headImageBase64;
                // Marks this run as an avatar change, so the result handler sets the display flags
                // instead of a preference for a text field.
                editingField = "HeadImage";
                Logger.log(logTag, "");
                editUserInfoTask = new EditUserInfoTask();
                editUserInfoTask.executeOnExecutor(Executors
                        .newCachedThreadPool());  //调用编辑用户资料接口
                loadingDialog.show();
            }
        }
        // Reached for every result that was not cancelled and had data.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /*编辑用户资料任务*/
    public class EditUserInfoTask extends AsyncTask<String, Integer, String> {

        @Override
        public String doInBackground(String... args) {

            // A new API object per run. onPostExecute reads getState from whatever object this
            // field holds when it runs.
            updateUserInfoApi = new UserInfoUpdateApi();
            // Reread on each run, so the latest stored token is sent.
            userInfo.Token = preferences.getString("Access_Token", "");
            Logger.log(logTag, "--AsyncTaskEditUserInfo--" + userInfo.toString());
            // Returns the raw response string. The exact value "NetworkError" marks a failed
            // request, and anything else is judged by getState.
            return updateUserInfoApi.request(userInfo);
        }

        @Override
        public void onPostExecute(String resultString) {

            Logger.log(logTag, "--onPostExecute--" + resultString);
            // Four outcomes follow: network error, state 0 success, STATE_3800 with its own
            // message, and any other state as a general failure.
            if (!resultString.equals("NetworkError")) {
                if (updateUserInfoApi.getState() == 0) {   //修改成功
                    Toast.makeText(
                            context,
                            context
                                    .getResources().getString(
                                    R.string.PersonalCenter_SaveSucces),
                            Toast.LENGTH_SHORT).show();

                    // After an avatar success, headImageChanged makes the next refreshViews show
                    // the new bitmap once. uploadedHeadBitmap keeps it for later refreshes.
                    if (editingField.equals("HeadImage")) {
                        headImageChanged = true;   //头像已改变，给出标志位
                        uploadedHeadBitmap = headBitmap;
                        preferences.edit().putBoolean("isPhoneOrCamera", true).apply();
                    } else if (editingField.equals("UserName")) {
                        // Name and email are committed so that a later rollback or restart reads
                        // the new value. The phone number is not saved locally.
                        preferences.edit().putString("UserName", userInfo.Username).commit();
                        editPopup.dismiss();
                    } else if (editingField.equals("Email")) {
                        preferences.edit().putString("UserEmail", userInfo.Email).commit();
                        editPopup.dismiss();
                    } else if (editingField.equals("PhoneNumber")) {
                        editPopup.dismiss();
                    }

                    // Runs only on success. The failure branches restore the model but leave the
                    // screen until the next refresh.
                    refreshViews();  //刷新视图数据

                } else if (updateUserInfoApi.getState() == ResultCode.STATE_3800.intValue()) {
                    Toast.makeText(context,
                            context.getResources()
                                    .getString(R.string.app_State_3800), Toast.LENGTH_SHORT).show();
                    // On rejection, the in-memory value is rolled back to the last saved
                    // value, so refreshViews does not show a value the server refused.
                    if (editingField.equals("HeadImage")) {
                        userInfo.Avatar = ""; // 重置修改头像
                    } else if (editingField.equals("UserName")) {
                        userInfo.Username = preferences.getString("UserName", ""); // 重置用户名信息
                    } else if (editingField.equals("Email")) {
                        userInfo.Email = preferences.getString("UserEmail", ""); // 重置Email信息
                    } else if (editingField.equals("PhoneNumber")) {
                        userInfo.CellPhone = previousCellPhone;
                    }
                } else {   //修改失败
                    Toast.makeText(context,
                            context.getResources()
                                    .getString(R.string.PersonalCenter_SaveFailure), Toast.LENGTH_SHORT).show();
                    if (editingField.equals("HeadImage")) {
                        userInfo.Avatar = ""; // 重置修改头像
                    } else if (editingField.equals("UserName")) {
                        userInfo.Username = preferences.getString("UserName", ""); // 重置用户名信息
                    } else if (editingField.equals("Email")) {
                        userInfo.Email = preferences.getString("UserEmail", ""); // 重置Email信息
                    } else if (editingField.equals("PhoneNumber")) {
                        userInfo.CellPhone = previousCellPhone;
                    }
                }
            } else {  //网络错误
                // No field is restored on this branch, so userInfo still holds the value that
                // failed to send.
                Toast.makeText(context,
                        context.getResources()
                                .getString(R.string.app_NetworkError), Toast.LENGTH_SHORT).show();
            }
            // Reached on every branch, so the dialog closes whatever the outcome.
            loadingDialog.dismiss();  //掩藏等待标志
        }

    }

    /*加载用户数据*/
    public class LoadUserInfoTask extends AsyncTask<String, Integer, String> {

        @Override
        public String doInBackground(String... args) {

            userInfoApi = new UserInfoApi();
            Logger.log(logTag, "--AsyncTaskUserInfo userInfoModel--" + userInfo.toString());
            // Sends the token and user ID set in onCreate, and returns the raw response string.
            return userInfoApi.request(userInfo);
        }

        @Override
        public void onPostExecute(String resultString) {

            Logger.log(logTag, "--resultString--" + resultString);
            if (!resultString.equals("NetworkError")) {
                if (userInfoApi.getState() == 0) {   //资料获取成功
                    // Replaces the shared model with the server's copy. Later edits change this
                    // new object.
                    userInfo = userInfoApi.getResult().UserInfo;
                    Logger.log(logTag, "userInfoModel.Avatar>>>" + userInfo.Avatar);
                    // Commits the avatar URL, name and login name at once. initViews reads these
                    // on the next start. Email is not written here.
                    preferences.edit()
                            .putString("UserHeadImage", userInfo.Avatar)
                            .putString("UserName", userInfo.Username)
                            .putString("LoginName", userInfo.LoginName)
                            .commit();

                    // Written false after a fetch and true after an avatar upload.
                    preferences.edit().putBoolean("isPhoneOrCamera", false).apply();

                    refreshViews();  //刷新视图数据
                } else {   //资料获取失败
                    Toast.makeText(context,
                            context.getResources()
                                    .getString(R.string.PersonalCenter_GetFailure), Toast.LENGTH_SHORT).show();
                }
            } else {  //网络错误
                Toast.makeText(context,
                        context
                                .getResources().getString(R.string.app_NetworkError), Toast.LENGTH_SHORT).show();
            }
            loadingDialog.dismiss();  //掩藏等待标志
        }

    }

    /*解除第三方账号绑定*/
    public class UnbindThirdTask extends AsyncTask<String, Integer, String> {

        @Override
        public String doInBackground(String... args) {

            unbindApi = new ThirdUnbindApi();
            // Sends the binding details read from preferences in onCreate.
            return unbindApi.request(thirdInfo);
        }

        @Override
        public void onPostExecute(String resultString) {

            if (!resultString.equals("NetworkError")) {
                if (unbindApi.getState() == 0) {   //解绑成功

                    // With the type reset to -1, the next initViews hides the binding row.
                    preferences.edit().putInt("ThirdType", -1).commit();

                    editPopup.dismiss();
                    SysApplication.getInstance().stopPushService();
                    // finish does not end the activity at once, so context can still start the
                    // login screen on the next line.
                    PersonalCenterActivity.this.finish();

                    Intent intent = new Intent(context, LoginActivity.class);
                    startActivity(intent);

                } else {   //解绑失败
                    Toast.makeText(context,
                            context.getResources()
                                    .getString(R.string.PersonalCenter_Unbind_Failure), Toast.LENGTH_SHORT).show();
                }
            } else {  //网络错误
                Toast.makeText(context,
                        context.getResources()
                                .getString(R.string.app_NetworkError), Toast.LENGTH_SHORT).show();
            }
            // Dismissed on every branch, including after finish on success.
            loadingDialog.dismiss();  //掩藏等待标志
        }

    }


    /**
     * 将Bitmap转成base64字符串
     *
     * @param bitmap
     */
    public String encodeBitmapToBase64(Bitmap bitmap, int options) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The bitmap is compressed into memory as PNG. PNG is lossless, and Bitmap.compress
        // ignores the quality argument for it.
        bitmap.compress(Bitmap.CompressFormat.PNG, options, baos);
        // Base64.DEFAULT wraps its output with a line break every 76 characters.
        return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
    }

}
