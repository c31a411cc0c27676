/*
 * Shows and edits the user's profile: avatar, user name, email, phone number and the third-party
 * account binding. initViews seeds a shared UserInfoModel from the "globalvariable" preferences,
 * wires each row to a popup, and ends by starting UserInfoTask to fetch fresh data from the
 * server. Text fields are edited through showEditDialog, which records the edited field in
 * editField and starts an EditUserInfoTask whose onPostExecute reads editField to persist or roll
 * back just that value. The avatar goes through gallery pick (request 0) or camera (request 1),
 * then a square crop (request 2), is saved to a file, Base64-encoded and uploaded through the same
 * edit task. Unbinding runs LogoutTask, which on success clears app data and opens the login
 * screen.
 */
package com.privovik.aiday.myaccount;

import android.Manifest;
import android.annotation.SuppressLint;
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
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import app.network.request.EditUserInfoApi;
import app.network.request.UnBindThirdPartyClient;
import app.network.request.UserInfoApi;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.FileUtils;
import app.util.Logger;
import app.util.SessionHelper;

import com.privovik.Model.UserInfoModel;
import com.privovik.Model.ValidateThirdModel;
import com.privovik.aiday.R;
import com.privovik.aiday.aboutUser.ChangePasswordActivity;
import com.privovik.aiday.aboutUser.LoginActivity;
import com.privovik.application.SysApplication;
import com.privovik.custom.BaseActivity;
import com.privovik.custom.CircularImage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.tsz.afinal.FinalBitmap;

public class PersonalCenterActivity extends BaseActivity {
	private ImageView backButton;
	private TextView titleView; // 标题
	//Head_Image
	private RelativeLayout headImageLayout;
	private CircularImage headImageView;
	//User_Name
	private RelativeLayout userNameLayout;
	private TextView userNameView;
	//Email
	private RelativeLayout emailLayout;
	private TextView emailView;
	//Phone_Number
	private RelativeLayout phoneLayout;
	private TextView phoneView;
	//ChangePassword
	private RelativeLayout changePasswordLayout;
	//Binding
	private RelativeLayout bindingLayout;
	private TextView bindingView;
	private TextView bindingNameView;

	private PopupWindow pickPopup; //选择照片的 popup
	private PopupWindow dialogPopup;

	/**
	 * Preferences file "globalvariable"; it holds the token, user id, cached profile values and
	 * binding info that this screen reads at start and writes back after successful server calls.
	 */
	private SharedPreferences prefs;
	/**
	 * Base64 text of the latest cropped avatar, produced in showSavedHeadImage and copied into
	 * userInfo.Avatar by uploadHeadImage.
	 */
	private String headImageData="";

	/**
	 * Loads the avatar from the URL cached under "UserHeadImage", showing the default head image
	 * while loading and when loading fails.
	 */
	private FinalBitmap bitmapLoader;
	private static String logTag = "testuser";

	//获取用户数据
	private UserInfoTask userInfoTask;
	private UserInfoApi userInfoApi;
	/**
	 * Single model shared by every task: UserInfoTask replaces it with the server's copy, and
	 * edits mutate one field of it before EditUserInfoTask posts the whole object.
	 */
	private UserInfoModel userInfo;
	private Context context;

	//第三方登录绑定关系
	private ValidateThirdModel thirdPartyInfo;

	//退出登录
	private LogoutTask logoutTask;
	/**
	 * Replaced with a new instance inside LogoutTask.doInBackground, so onPostExecute reads the
	 * status from the same client that made the request.
	 */
	private UnBindThirdPartyClient unbindApi;

	//修改用户信息
	private EditUserInfoTask editUserInfoTask;
	private EditUserInfoApi userEditApi;
	/**
	 * Which field the running EditUserInfoTask changed: "UserName", "Email", "PhoneNumber" or
	 * "HeadImage". It must be set before the task starts, because onPostExecute reads it to decide
	 * what to persist or restore.
	 */
	private String editField = "";
	/**
	 * Phone number before the pending edit; the only rollback source for a failed phone change,
	 * since the phone number is not kept in preferences.
	 */
	private String previousCellPhone;
	/**
	 * When true, refreshUserInfoViews shows headBitmap instead of reloading the avatar URL, then
	 * resets the flag to false so later refreshes use the URL again.
	 */
	private boolean fromPhoneOrCamera = false;
	private Bitmap headBitmap;
	/**
	 * Static handle to the most recently initialised instance, assigned in initViews.
	 */
	public static PersonalCenterActivity instance;

	private Dialog loadingDialog;
	/**
	 * Starts a profile fetch on a new cached thread pool and shows the loading dialog;
	 * UserInfoTask.onPostExecute dismisses it whatever the outcome.
	 */
	public void getUserInfo(){
		userInfoTask = new UserInfoTask();
		userInfoTask.executeOnExecutor(Executors.newCachedThreadPool());
		loadingDialog.show();
	}

	@Override
	public void initViews() {

		instance = this;
		context = this;
		prefs = getSharedPreferences("globalvariable", Context.MODE_PRIVATE);
		//获取用户数据
		userInfoTask = new UserInfoTask();
		userInfoApi = new UserInfoApi();

		//解除绑定
		unbindApi = new UnBindThirdPartyClient();
		thirdPartyInfo = new ValidateThirdModel();
		// Binding details for LogoutTask, read from preferences; -1 and "" are the defaults when
		// nothing has been stored.
		thirdPartyInfo.UserID = prefs.getInt("UserID",-1);
		thirdPartyInfo.ThirdID = prefs.getString("ThirdID", "");
		thirdPartyInfo.ThirdType = prefs.getInt("ThirdType", -1);

		//修改用户信息
		editUserInfoTask = new EditUserInfoTask();
		userEditApi = new EditUserInfoApi();

		//修改用户信息
		userInfo = new UserInfoModel();
		// Token and user id identify the user for UserInfoApi; the other fields are filled from
		// preferences below and later overwritten by the server response.
		userInfo.Token = prefs.getString("Access_Token", "");
		userInfo.UserId = prefs.getInt("UserID", -1);
		SessionHelper.setCurrentUser("user_info");

		AppUtils appUtil = new AppUtils();
		loadingDialog = appUtil.createLoadingDialog(context,context.getResources().getString(R.string.app_Loding));
		loadingDialog.setCancelable(true);
		// Cancelling the loading dialog with the back key cancels the edit task that is current at
		// that moment.
		loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				editUserInfoTask.cancel(true);
			}
		});

		backButton = (ImageView) findViewById(R.id.main_title_button_left);
		backButton.setImageResource(R.drawable.app_back);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		titleView = (TextView) findViewById(R.id.main_title_textview_left);
		titleView.setVisibility(View.VISIBLE);
		titleView.setText(context.getResources().getString(R.string.PersonalCenter_Title));

		headImageLayout = (RelativeLayout)findViewById(R.id.HeadImage_RelativeLayout);
		headImageLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showHeadImagePopup();
			}
		});
		//图片异步加载
		bitmapLoader = FinalBitmap.create(context);
		bitmapLoader.configLoadingImage(R.drawable.app_defult_headimage);
		bitmapLoader.configLoadfailImage(R.drawable.app_defult_headimage);
		headImageView = (CircularImage)findViewById(R.id.HeadImage_ImageView);
		// Shows the cached avatar URL straight away; the fresh value arrives later through
		// getUserInfo and refreshUserInfoViews.
		bitmapLoader.display(headImageView, prefs.getString("UserHeadImage", ""));
		Logger.logDebug(logTag,"UserHeadImage>>>>"+prefs.getString("UserHeadImage", ""));
		userNameLayout = (RelativeLayout)findViewById(R.id.UserName_RelativeLayout);
		userNameLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showEditDialog("UserName", context.getResources().getString(R.string.PersonalCenter_UserName));
			}
		});
		userNameView = (TextView)findViewById(R.id.UserName_TextView);
		userNameView.setText(prefs.getString("UserName",""));
		// Dialog pre-fill and the edit request both use userInfo, so the cached name is copied
		// into it as well as into the view.
		userInfo.Username = prefs.getString("UserName","");
		emailLayout = (RelativeLayout)findViewById(R.id.Email_RelativeLayout);
		emailLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showEditDialog("Email", context.getResources().getString(R.string.PersonalCenter_Email));
			}
		});
		emailView = (TextView)findViewById(R.id.Email_TextView);
		emailView.setText(prefs.getString("UserEmail",""));
		userInfo.Email = prefs.getString("UserEmail","");
		phoneLayout = (RelativeLayout)findViewById(R.id.PhoneNumber_RelativeLayout);
		phoneLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showEditDialog("PhoneNumber", context.getResources().getString(R.string.PersonalCenter_PhoneNumber));
			}
		});
		// No preference value is shown here; the phone number only appears after UserInfoTask or
		// onResume calls refreshUserInfoViews.
		phoneView = (TextView)findViewById(R.id.PhoneNumber_TextView);
		changePasswordLayout = (RelativeLayout)findViewById(R.id.ChangePassword_RelativeLayout);
		changePasswordLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//修改密码
				AppUtils.openActivity(context, ChangePasswordActivity.class);
			}
		});
		bindingLayout = (RelativeLayout)findViewById(R.id.Binding_RelativeLayout);
		bindingLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The "Binding" dialog shows only the unbind prompt as its title; confirming it
				// starts LogoutTask.
				showEditDialog("Binding", context.getResources().getString(R.string.PersonalCenter_Unbind_Tips));
			}
		});
		bindingView = (TextView)findViewById(R.id.Binding_TextView);
		bindingNameView = (TextView)findViewById(R.id.BindingName_TextView);
		bindingNameView.setText(prefs.getString("ThirdName",""));
		// A stored type of -1 means no third-party binding, so the row is hidden; 1, 2 and 3
		// choose the label, and any other value keeps the layout's default label text.
		int thirdType = prefs.getInt("ThirdType", -1);
		if(thirdType != -1) {
			switch (thirdType) {
				case 1://qq
					bindingView.setText(getResources().getString(R.string.PersonalCenter_Unbind_QQ));
					break;
				case 2://wechat
					bindingView.setText(getResources().getString(R.string.PersonalCenter_Unbind_WeiXin));
					break;
				case 3://sina
					bindingView.setText(getResources().getString(R.string.PersonalCenter_Unbind_Sina));
					break;
				default:
					break;
			}
		}else{
			bindingLayout.setVisibility(View.GONE);
		}
		// Kicks off the server fetch last, after every view the result callback touches has been
		// looked up.
		getUserInfo();
	}

	//显示popupWindow
	public void showHeadImagePopup() {
		// Builds the photo-source popup each time it is opened; the new window replaces pickPopup,
		// which the permission and crop paths later dismiss.
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View popupView = layoutInflater.inflate(R.layout.select_picture_popview, null, true);
		Button btnCamera = (Button) popupView.findViewById(R.id.Photograph_Button);
		Button btnAlbum = (Button) popupView.findViewById(R.id.SelectImage_Button);
		Button btnClose = (Button) popupView.findViewById(R.id.Cancel_Button);

		btnCamera.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The popup stays open here until permission is granted or the camera is launched;
				// both paths dismiss it.
				takePhotoWithPermissions();
			}
		});

		btnAlbum.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				pickImageFromGallery();
				pickPopup.dismiss();
			}
		});

		btnClose.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				pickPopup.dismiss();
			}
		});

		pickPopup = new PopupWindow(popupView, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, true);
		// A background drawable is set so that touches outside the popup, enabled below, can
		// dismiss it.
		pickPopup.setBackgroundDrawable(new BitmapDrawable());
		pickPopup.setFocusable(true);
		pickPopup.setTouchable(true);
		pickPopup.setOutsideTouchable(true);
		pickPopup.showAtLocation(titleView, Gravity.BOTTOM, 0, 0);
		// update() is called on every API level except 24.
		if(Build.VERSION.SDK_INT != 24) {
			pickPopup.update();
		}
	}

	@SuppressLint("WrongConstant")
	public void showEditDialog(final String type,String title){
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View dialogView = layoutInflater.inflate(R.layout.dialog_popuwindow_view, null, true);
		TextView cancelButton = (TextView)dialogView.findViewById(R.id.Cancel_TextView);
		TextView confirmButton = (TextView)dialogView.findViewById(R.id.Confirm_TextView);
		TextView dialogTitle = (TextView)dialogView.findViewById(R.id.DialogTitle_TextView);
		dialogTitle.setVisibility(View.VISIBLE);
		dialogTitle.setText(title);

		final EditText userNameEdit = (EditText)dialogView.findViewById(R.id.Dialog_UserName_EditText);
		final EditText emailEdit = (EditText)dialogView.findViewById(R.id.Dialog_Email_EditText);
		final EditText phoneEdit = (EditText)dialogView.findViewById(R.id.Dialog_PhoneNumber_EditText);

		// Only the matching input is made visible and pre-filled from userInfo; the other two stay
		// hidden, and "Binding" shows no input at all.
		if(type.equals("UserName")){
			userNameEdit.setVisibility(View.VISIBLE);
			userNameEdit.setText(userInfo.Username);
		}else if(type.equals("Email")){
			emailEdit.setVisibility(View.VISIBLE);
			emailEdit.setText(userInfo.Email);
		}else if(type.equals("PhoneNumber")){
			phoneEdit.setVisibility(View.VISIBLE);
			phoneEdit.setText(userInfo.CellPhone);
		}else if(type.equals("Binding")){
		}
		cancelButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialogPopup.dismiss();
			}
		});
		confirmButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each branch sets editField before starting the task, because the task's result
				// handler reads it to know which value to save or restore.
				if(type.equals("UserName")){
					//修改用户名
					editField = "UserName";
					userInfo.Username = userNameEdit.getText().toString();
					editUserInfoTask = new EditUserInfoTask();
					editUserInfoTask.executeOnExecutor(Executors.newCachedThreadPool());
					loadingDialog.show();
				}else if(type.equals("Email")){
					//修改Email
					editField = "Email";
					// Invalid emails are rejected locally with a toast and userInfo.Email is left
					// unchanged, so no request is sent.
					if(isValidEmail(emailEdit.getText().toString())) {
						userInfo.Email = emailEdit.getText().toString();
						editUserInfoTask = new EditUserInfoTask();
						editUserInfoTask.executeOnExecutor(Executors.newCachedThreadPool());
						loadingDialog.show();
					}else{
						Toast.makeText(context, getString(R.string.app_EmailError_Tips), Toast.LENGTH_SHORT).show();
					}
				}else if(type.equals("PhoneNumber")){
					//修改电话号码
					editField = "PhoneNumber";
					// Only an empty phone number is rejected; any other text is sent. The old
					// value is saved first so a failed request can restore it.
					if(!phoneEdit.getText().toString().equals("")) {
						previousCellPhone = userInfo.CellPhone;
						userInfo.CellPhone = phoneEdit.getText().toString();
						editUserInfoTask = new EditUserInfoTask();
						editUserInfoTask.executeOnExecutor(Executors.newCachedThreadPool());
						loadingDialog.show();
					}else{
						Toast.makeText(context, getString(R.string.PersonalCenter_PhoneNumber_EnterTips), Toast.LENGTH_SHORT).show();
					}
				}else if(type.equals("Binding")){
					//解除绑定
					logoutTask = new LogoutTask();
					logoutTask.executeOnExecutor(Executors.newCachedThreadPool());
					loadingDialog.show();
				}
			}
		});

		dialogPopup = new PopupWindow(dialogView, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, true);
		dialogPopup.setBackgroundDrawable(new BitmapDrawable());
		dialogPopup.setFocusable(true);
		dialogPopup.setTouchable(true);
		dialogPopup.setOutsideTouchable(true);
		// PopupWindow keeps one soft input mode, so the second call decides the mode that is used.
		dialogPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
		dialogPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		dialogPopup.showAtLocation(titleView, Gravity.CENTER, 0, 0);
		if(Build.VERSION.SDK_INT != 24) {
			dialogPopup.update();
		}
	}

	/*
	 * 从相册获取
	 */
	public void pickImageFromGallery() {
		// 检查权限（NEED_PERMISSION）是否被授权 PackageManager.PERMISSION_GRANTED表示同意授权
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
				!= PackageManager.PERMISSION_GRANTED) {
			// Request code 200 continues in onRequestPermissionsResult, which opens the picker
			// once the user grants access.
			ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},200);
		}else{
			Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
			photoPickerIntent.setType("image/*");

			// resolveActivity returns null when no installed app handles ACTION_PICK for images,
			// and a toast is shown instead of starting the picker.
			if (photoPickerIntent.resolveActivity(getPackageManager()) != null){
				startActivityForResult(photoPickerIntent, 0);
			}else{
				Toast.makeText(this, "未找到图片查看器", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/*
	 * 拍照获取
	 */
	public void takePhotoWithPermissions(){// 出现弹窗提示 用户给予权限
		// Both camera and storage permission are needed before capture; otherwise both are
		// requested under code 300, handled in onRequestPermissionsResult.
		if(ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
				&& ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED){
			pickPopup.dismiss();
			takePhoto();
		} else {
			ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE},300);
		}
	}

	/*
	 * 跳转拍照界面
	 */
	private void takePhoto(){
		// 指定调用相机拍照后照片的储存路径
		File pictureFile = new File(FileUtils.getAppDir(), "user_head_icon.jpg");
		Intent intent;
		Uri picURI;
		if(Build.VERSION.SDK_INT >= 24){
			intent=new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			picURI = FileProvider.getUriForFile(PersonalCenterActivity.this, "com.privovik.aiday.provider", pictureFile);
		}else{
			//调用系统相机
			intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			picURI = Uri.fromFile(pictureFile);
		}

		intent.putExtra(MediaStore.EXTRA_OUTPUT,picURI);
		Logger.logError(logTag, "before take photo" + picURI.toString());
		startActivityForResult(intent, 1);
	}

	/**
	 * Whole-string match of a local part of letters, digits, "_", "-" and ".", then "@", then
	 * either a bracketed three-number dotted prefix or one or more dotted labels, then two or more
	 * letters or one to three digits, and an optional "]". For example "a@b" fails because the
	 * domain needs at least one label ending in a dot before the final letters.
	 */
	public boolean isValidEmail(String str){
		String regex="^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,}|[0-9]{1,3})(\\]?)$";
		Pattern p=Pattern.compile(regex);
		Matcher m=p.matcher(str);
		return m.matches();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled or failed result only logs the codes; no request code is handled unless the
		// result is RESULT_OK.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case 0:
					// Gallery result: the picked image's URI is resolved by FileUtils and handed
					// to the cropper.
					Uri uri = FileUtils.getFileUriFromIntent(this, data);
					startPhotoZoom(uri);
					break;
				case 1:
					// Camera result: the photo was written to the path given in takePhoto, so the
					// same URI is rebuilt here rather than read from the returned intent.
					File pictureFile = new File(FileUtils.getAppDir(), "user_head_icon.jpg");
					Uri picURI;
					if(Build.VERSION.SDK_INT >= 24){
						picURI = FileProvider.getUriForFile(PersonalCenterActivity.this, "com.privovik.aiday.provider", pictureFile);
						Logger.logError(logTag, "picURI=" + picURI.toString());
					}else{
						picURI = Uri.fromFile(pictureFile);
					}
					startPhotoZoom(picURI);
					break;
				case 2:
					Logger.logError(logTag, "before show");
					// Crop result: the image is read from crop.jpg, the output file that
					// startPhotoZoom passed to the cropper.
					Uri cropUri = Uri.fromFile(new File(FileUtils.getAppDir(), "crop.jpg"));
					saveCroppedHeadImage(cropUri);
					break;
				case 10:
					data.getStringExtra("data_return");
					break;
				default:
					break;
			}
		} else {
			Logger.logError(logTag, "result = " + resultCode
					+ ",request = " + requestCode);
		}
	}

	/**
	 * 修改头像
	 */
	private void startPhotoZoom(Uri uri) {
		Logger.logInfo(logTag, "startPhotoZoomUri = " + uri.toString());
		// An earlier crop.jpg is removed first, so the file read back under request code 2 is the
		// one written by this crop.
		File cropFile = new File(FileUtils.getAppDir(), "crop.jpg");
		try {
			if (cropFile.exists()){
				cropFile.delete();
				Logger.logError(logTag, "delete");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		Uri cropUri = Uri.fromFile(cropFile);

		Intent intent = new Intent("com.android.camera.action.CROP");
		if(Build.VERSION.SDK_INT >= 24){
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		}
		// On API 24 and later the source is usually a FileProvider content URI, which is why read
		// permission is granted to the cropping app just above.
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		intent.putExtra("scale", true);
		intent.putExtra("return-data", false);
		Logger.logError(logTag, "cropUri = " + cropUri.toString());
		intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true); // no face detection
		// Request code 2 brings the cropped file back to onActivityResult and then to
		// saveCroppedHeadImage.
		startActivityForResult(intent, 2);
	}

	/**
	 * 保存裁剪之后的图片数据
	 * @param picUri
	 */
	public void saveCroppedHeadImage(Uri picUri) {
		// Decodes the crop, copies it as quality-100 JPEG to Icon/user_head_icon.jpg under the app
		// directory, and records that path under "user_head_uri" for showSavedHeadImage to read.
		if (picUri != null) {
			Bitmap photo = null;
			InputStream in = null;
			try {
				in = getContentResolver().openInputStream(picUri);
				photo = BitmapFactory.decodeStream(in);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			// A missing or undecodable crop ends the flow here with nothing saved or uploaded.
			if (photo == null) {
				Logger.logError(logTag, "no cropped image");
				return;
			}
			// The copy is written only when external storage is mounted; showSavedHeadImage still
			// runs afterwards and checks for the file itself.
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				File fileTum = new File(FileUtils.getAppDir(), "Icon");
				if (!fileTum.exists()) {
					if (!fileTum.mkdirs()) {
						Logger.logInfo(logTag,  "in setPicToView->" + "文件夹创建失败");
					}else{
						Logger.logInfo(logTag,  "in setPicToView->" + "文件夹创建成功");
					}
				}
				File mFile = new File(fileTum, "user_head_icon.jpg");
				// The path is recorded before the bytes are written, so the setting can point to a
				// file whose write failed.
				SessionHelper.writeSetting("user_head_uri", mFile.getPath());
				FileOutputStream fOut = null;
				try {
					fOut = new FileOutputStream(mFile);
					photo.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
					fOut.flush();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (fOut != null) {
						try {
							fOut.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
			showSavedHeadImage();
		}
	}
	private void showSavedHeadImage(){
		// Set before the checks, so refreshUserInfoViews shows headBitmap on its next run even if
		// no file is found here.
		fromPhoneOrCamera = true;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			String path = SessionHelper.readSetting("user_head_uri");
			Logger.logDebug(logTag, "showHeadImage>>>" + path);
			File pictureFile = new File(path);
			// Only an existing file is decoded, encoded, shown and uploaded; otherwise the error
			// is logged and the pick popup stays as it is.
			if (pictureFile.exists()) {

				headBitmap = BitmapFactory.decodeFile(path);
				// Encoded at quality 80, then stored in preferences and sent to the server by
				// uploadHeadImage.
				headImageData = encodeBitmapToBase64(headBitmap,80);
				setHeadImageData(headImageData);
				headImageView.setImageBitmap(headBitmap);
				//上传头像
				uploadHeadImage();

				pickPopup.dismiss();
			}else {
				Logger.logError(logTag,  "no file");
			}
		}else{
			Logger.logError(logTag,  "no SD card");
		}
	}
	/*
	 * 上传头像
	 */
	public void uploadHeadImage(){
		// Sends the avatar as Base64 through the shared edit task; unlike the text edits, the
		// loading dialog is not shown for this upload.
		userInfo.Avatar = headImageData;
		editField = "HeadImage";
		editUserInfoTask = new EditUserInfoTask();
		editUserInfoTask.executeOnExecutor(Executors.newCachedThreadPool());
	}

	/*
	 * bitmap转成Base64
	 */
	public String encodeBitmapToBase64(Bitmap bitmap,int quality) {
		// Returns null if compressing or encoding throws. PNG is lossless, so the quality argument
		// does not change the output bytes.
		String result;
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.PNG, quality, baos);
			result = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		}
		return result;
	}

	/*
	 * 刷新显示数据
	 */
	public void refreshUserInfoViews(){
		// Called from onResume and after every successful fetch or edit, so it must work with
		// whatever userInfo currently holds.
		Logger.logDebug(logTag, "isPhoneOrCamera>>" + fromPhoneOrCamera);
		// After a local avatar change the freshly cropped bitmap is shown once instead of the
		// cached URL; later refreshes reload the URL.
		if(fromPhoneOrCamera){
			headImageView.setImageBitmap(headBitmap);
			fromPhoneOrCamera = false;
		}else{
			bitmapLoader.display(headImageView, prefs.getString("UserHeadImage", ""));
		}
		userNameView.setText(userInfo.Username);
		emailView.setText(userInfo.Email);
		phoneView.setText(userInfo.CellPhone);
	}
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Permission callbacks: 200 comes from pickImageFromGallery and 300 from
		// takePhotoWithPermissions. Each dismisses the photo popup whether or not access was
		// granted, and continues the original action only when the first result is granted.
		switch (requestCode) {
			case 200://相册权限
				if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					pickPopup.dismiss();
					Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
					photoPickerIntent.setType("image/*");

					if (photoPickerIntent.resolveActivity(getPackageManager()) != null){
						startActivityForResult(photoPickerIntent, 0);
					}else{
						Toast.makeText(context, "未找到图片查看器", Toast.LENGTH_SHORT).show();
					}
				} else {
					pickPopup.dismiss();
				}
				break;
			case 300:// 拍照 sd写入权限
				if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					pickPopup.dismiss();
					takePhoto();
				}else{
					pickPopup.dismiss();
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onPause(){
		super.onPause();
	}
	@Override
	public void onResume() {
		super.onResume();
		// Runs on every return to the screen, for example after ChangePasswordActivity, redrawing
		// from userInfo and the cached avatar URL.
		refreshUserInfoViews();
	}
	@Override
	public int getLayoutResId() {
		return R.layout.personal_center_view;
	}

	@Override
	public int getStatusBarViewId() {
		return R.id.ll_bar;
	}

	/*
	 * 获取用户信息
	 */
	public class UserInfoTask extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			userInfoApi = new UserInfoApi();
			Logger.logDebug(logTag, "--AsyncTaskUserInfo userInfoModel--" + userInfo.toString());
			// Posts the shared model, which carries Token and UserId from preferences, and returns
			// the raw response or "NetworkError".
			return userInfoApi.postUserInfo(userInfo);
		}

		@Override
		protected void onPostExecute(String resultString) {
			Logger.logDebug(logTag, "--resultString--" + resultString);
			// The API classes signal a connection failure with the string "NetworkError".
			// Otherwise getStatus() of 0 means success.
			if(!resultString.equals("NetworkError")){
				if (userInfoApi.getStatus() == AppConstants.statusCodeDefault) {
					// The server's model replaces userInfo, so later dialogs and edits start from
					// the fetched values.
					userInfo = userInfoApi.getUserInfo().UserInfo;
					Logger.logDebug(logTag, "userInfoModel.Avatar>>>"+userInfo.Avatar);
					// Commits the fetched avatar URL, user name and login name, so the next start
					// of this screen shows them before a new fetch finishes.
					prefs.edit().putString("UserHeadImage", userInfo.Avatar).putString("UserName",userInfo.Username).putString("LoginName",userInfo.LoginName).commit();
					prefs.edit().putBoolean("isPhoneOrCamera", false).apply();
					refreshUserInfoViews();
				} else {
					Toast.makeText(context, getResources().getString(R.string.PersonalCenter_GetFailure),Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(context, getResources().getString(R.string.app_NetworkError), Toast.LENGTH_SHORT).show();
			}
			loadingDialog.dismiss();
		}
	}

	public class LogoutTask extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			unbindApi = new UnBindThirdPartyClient();
			// Sends the UserID, ThirdID and ThirdType read from preferences in initViews.
			return unbindApi.fetchUnBindThirdParty(thirdPartyInfo);
		}

		@Override
		protected void onPostExecute(String resultString) {
			if(!resultString.equals("NetworkError")){
				if (unbindApi.parseStatusCode() == AppConstants.statusCodeDefault) {
					// On a successful unbind, ThirdType is reset to -1, which hides the binding
					// row; app data is then cleared and the screen is replaced by the login
					// screen.
					prefs.edit().putInt("ThirdType", -1).commit();
					dialogPopup.dismiss();
					SysApplication.getInstance().clearData();
					finish();
					Intent intent = new Intent(context, LoginActivity.class);
					startActivity(intent);
				} else {
					Toast.makeText(context, getResources().getString(R.string.PersonalCenter_Unbind_Failure), Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(context, getResources().getString(R.string.app_NetworkError), Toast.LENGTH_SHORT).show();
			}
			loadingDialog.dismiss();
		}
	}

	public void setHeadImageData(String headImgData){
		// Keeps the Base64 avatar under its own key, separate from the avatar URL in
		// "UserHeadImage".
		prefs.edit().putString("UserHeadImage_other", headImgData).apply();
	}

	public class EditUserInfoTask extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			userEditApi = new EditUserInfoApi();
			// The token is reloaded from preferences before each edit, so it is set even after
			// UserInfoTask has replaced userInfo with the server's model.
			userInfo.Token = prefs.getString("Access_Token", "");
			Logger.logDebug(logTag, "--AsyncTaskEditUserInfo--" + userInfo.toString());
			return userEditApi.postEditUserInfo(userInfo);
		}

		@Override
		protected void onPostExecute(String resultString) {
			Logger.logDebug(logTag, "--onPostExecute--" + resultString);
			if(!resultString.equals("NetworkError")){
				if (userEditApi.parseResultCode() == AppConstants.statusCodeDefault) {
					Toast.makeText(context, getResources().getString(R.string.PersonalCenter_SaveSucces), Toast.LENGTH_SHORT).show();
					// On success the new value is kept in userInfo and, for the name and email,
					// committed to preferences; phone number changes are not stored locally, so
					// they live only in userInfo.
					if(editField.equals("HeadImage")){
						fromPhoneOrCamera = true;
						prefs.edit().putBoolean("isPhoneOrCamera", true).apply();
					}else if(editField.equals("UserName")){
						prefs.edit().putString("UserName", userInfo.Username).commit();
						dialogPopup.dismiss();
					}else if(editField.equals("Email")){
						prefs.edit().putString("UserEmail", userInfo.Email).commit();
						dialogPopup.dismiss();
					}else if(editField.equals("PhoneNumber")){
						dialogPopup.dismiss();
					}
					refreshUserInfoViews();
				} else if (userEditApi.parseResultCode() == AppConstants.statusCode3800){
					Toast.makeText(context, getResources().getString(R.string.app_State_3800),Toast.LENGTH_SHORT).show();
					// 恢复原始数据
					if (editField.equals("HeadImage")) {
						// Rollback clears the avatar text; the name and email are restored from
						// preferences, which still hold the last saved values, and the phone
						// number from previousCellPhone.
						userInfo.Avatar = "";
					}else if (editField.equals("UserName")){
						userInfo.Username = prefs.getString("UserName","");
					}else if (editField.equals("Email")){
						userInfo.Email = prefs.getString("UserEmail","");
					}else if (editField.equals("PhoneNumber")){
						userInfo.CellPhone = previousCellPhone;
					}
				} else {
					//请求失败进行的操作
					Toast.makeText(context, getResources().getString(R.string.PersonalCenter_SaveFailure), Toast.LENGTH_SHORT).show();
					// 恢复原始数据
					if (editField.equals("HeadImage")) {
						userInfo.Avatar = "";
					}else if (editField.equals("UserName")){
						userInfo.Username = prefs.getString("UserName","");
					}else if (editField.equals("Email")){
						userInfo.Email = prefs.getString("UserEmail","");
					}else if (editField.equals("PhoneNumber")){
						userInfo.CellPhone = previousCellPhone;
					}
				}
			}else{
				// On a network error userInfo keeps the edited value, and dialogs opened later
				// start from that value.
				Toast.makeText(context, getResources().getString(R.string.app_NetworkError), Toast.LENGTH_SHORT).show();
			}
			loadingDialog.dismiss();
		}
	}
}
