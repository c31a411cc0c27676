/*
 * Shows and edits one device's profile (nickname, height, weight, grade, SIM, birthday, gender,
 * address, remark and avatar) and sends it to the server. onCreate reads the user id, token and
 * device id from the "globalvariable" preferences. When the form mark is ProductFunction, it loads
 * the current profile with GetProfileTask and fills the form; otherwise the form starts empty for
 * a newly added device. The tick button and the complete button both copy the fields into the
 * shared returnModel and run SaveProfileTask, which then either stores nickname, SIM and avatar
 * URL in preferences or moves on to the main screen. The avatar comes from the camera (request 1)
 * or the gallery (request 2), is cropped under request 3, and is kept as Base64 text in avatarPath
 * until the next save.
 */
package com.privovik.aiday;

import android.Manifest;
import android.app.Activity;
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
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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

import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import app.common.net.GetDeviceInformationApi;
import app.common.net.SaveDeviceInformationApi;
import app.common.util.AppUtils;
import app.common.util.DateSelectDialog;
import app.common.util.Logger;

import com.privovik.Model.DeviceInformationRequestModel;
import com.privovik.Model.DeviceInformationReturnModel;
import com.privovik.Util.CircularImage;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Executors;

import net.tsz.afinal.FinalBitmap;

/**
 * 个人信息
 *
 */
public class DeviceInformationActivity extends Activity
{
	/**
	 * Log tag passed to every Logger call in this class; getTag returns it.
	 */
	public static String	TAG						= "demouser";

	public Context						context;
	public TextView					titleText;
	public ImageView					backButton;
	public ImageView					rightButton;
	public ImageView					backgroundImage;
	public ImageView					scanButton;
	public CircularImage				headImage;
	public Dialog						loadingDialog;
	public EditText					nicknameEdit;
	public EditText					heightEdit;
	public EditText					weightEdit;
	public EditText					gradeEdit;
	public EditText					simEdit;
	public EditText					addressEdit;
	public EditText					remarkEdit;
	public TextView					birthdayText;
	public Spinner						sexSpinner;
	public Button						completeButton;
	/**
	 * Holds the Base64 text of the last cropped avatar, not a file path. It stays empty until a
	 * crop succeeds, and SaveProfileTask stores an avatar URL only when it is non-empty.
	 */
	public String						avatarPath			= "";
	/**
	 * On API 24 and above this is the absolute camera file path; below that it is a path relative
	 * to the external storage root, such as /yyyyMMddHHmmss.jpg. onActivityResult rebuilds the
	 * file from it in the matching form, so both places must change together.
	 */
	public String						photoPath			= "";
	public PopupWindow					popupWindow;
	public Uri							photoUri;
	/**
	 * Set from the isFromAddDevice intent extra. While it is true, neither the back button nor the
	 * system back closes the screen; it is cleared once a save is started.
	 */
	public boolean						fromAddDevice		= false;

	public GetProfileTask				getProfileTask;
	public GetDeviceInformationApi					profileApi;
	public DeviceInformationRequestModel	requestModel;
	/**
	 * Shared by the form and both tasks: the form writes into Item before a save, the load task
	 * replaces the whole object, and SaveProfileTask sends it.
	 */
	public DeviceInformationReturnModel	returnModel;

	public FinalBitmap					bitmapLoader;

	public SaveProfileTask				saveProfileTask;

	public SaveDeviceInformationApi					saveProfileApi;

	public SharedPreferences			preferences;

	public DateSelectDialog.OnSelectedListener				dateSelectedListener	= new DateSelectDialog.OnSelectedListener()
													{
														@Override
														public void onSelected(String content, String mark)
														{
															// Only picks tagged Date, the mark the birthday
															// picker is opened with, are handled; an empty pick
															// returns and changes nothing.
															if (mark.equals("Date"))
															{
																if (!content.equals(""))
																{
																	try
																	{
																		//只能选择今天或者以前的日期
																		boolean isExceedCurrentDay = new AppUtils().isAfterDate(content, AppUtils.getToday());
																		// A chosen day after today is rejected with a toast,
																		// and both the birthday text and the model stay
																		// unchanged; today or any earlier day is accepted.
																		if (isExceedCurrentDay)
																		{
																			Toast.makeText(context, context.getResources().getString(R.string.app_ExceedDay), Toast.LENGTH_SHORT).show();
																		}
																		else
																		{
																			birthdayText.setText(content);
																			// Keeping the model in step with the label makes the
																			// next picker open on the chosen day instead of
																			// today.
																			returnModel.Item.Birthday = content;
																		}
																	}
																	catch (Exception e)
																	{
																		e.printStackTrace();
																	}
																}
																else
																{
																	return;
																}
															}
														}
													};

	/***
	 * 初始化控件
	 */
	public void initViews()
	{
		// Finds every view and wires its listener. The task fields used by the cancel listener are
		// already non-null here because onCreate creates them before calling initViews.
		headImage = (CircularImage) findViewById(R.id.HeadImage_ImageView);
		// Hides the keyboard first so the avatar popup, shown at the bottom of the screen, is not
		// covered by it.
		headImage.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				//关闭输入法
				InputMethodManager manager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
				manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
				showAvatarPopup();
			}
		});

		// Tapping the background only dismisses the soft keyboard.
		backgroundImage = (ImageView) findViewById(R.id.background_img);
		backgroundImage.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				//关闭输入法
				InputMethodManager manager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
				manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
		});

		AppUtils app = new AppUtils();
		loadingDialog = app.createLoadingDialog(context, context.getResources().getString(R.string.app_Loding));

		//取消会话监听器
		loadingDialog.setCancelable(true); //点击手机返回按钮可以回收loading弹窗
		// The dialog can be cancelled with the back key, and cancelling it stops both the load and
		// the save task, whichever one is running.
		loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
		{
			@Override
			public void onCancel(DialogInterface dialog)
			{
				saveProfileTask.cancel(true);
				getProfileTask.cancel(true);
			}
		});

		backButton = (ImageView) findViewById(R.id.main_title_button_left);
		backButton.setImageResource(R.drawable.app_back);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// Follows the same rule as onBackPressed: while fromAddDevice is set, this button
				// never finishes the screen, and the toast appears only when the nickname is
				// empty.
				if (fromAddDevice)
				{
					//判断昵称是否为空，如果为空的话，不能返回
					if (nicknameEdit.getText().toString().isEmpty())
					{
						Toast.makeText(context, getText(R.string.nickname_not_null), Toast.LENGTH_SHORT).show();
						nicknameEdit.requestFocus();
					}
				}
				else
				{
					finish();
				}
			}
		});

		titleText = (TextView) findViewById(R.id.main_title_textview_left);
		titleText.setVisibility(View.VISIBLE);
		titleText.setText(context.getResources().getString(R.string.BabyInformation_Title));
		rightButton = (ImageView) findViewById(R.id.main_title_button_right);
		rightButton.setImageResource(R.drawable.app_tick);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Logger.log(TAG, "RightImageView>>>");

				// The tick button and the complete button run the same save steps.
				saveProfile();
			}
		});

		nicknameEdit = (EditText) findViewById(R.id.Nickname_EditText);
		heightEdit = (EditText) findViewById(R.id.Height_EditText);
		weightEdit = (EditText) findViewById(R.id.Weight_EditText);
		gradeEdit = (EditText) findViewById(R.id.Grade_EditText);
		simEdit = (EditText) findViewById(R.id.SIM_EditText);
		addressEdit = (EditText) findViewById(R.id.address_EditText);
		remarkEdit = (EditText) findViewById(R.id.remark_EditText);

		scanButton = (ImageView) findViewById(R.id.iv_scan_username);
		// The scan screen hands its result back through preferences, which onRestart reads when
		// the user returns.
		scanButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				//页面跳转
				AppUtils.openActivity(getContextOf(DeviceInformationActivity.this), ScanActivity.class);
			}
		});

		birthdayText = (TextView) findViewById(R.id.Birthday_TextView);
		birthdayText.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// An empty stored birthday opens the picker on today's date in yyyy-MM-dd form;
				// otherwise it opens on the stored birthday, and the pick arrives in
				// dateSelectedListener.
				if (returnModel.Item.Birthday.equals(""))
				{
					SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
					Date date = new Date(System.currentTimeMillis());

					try
					{
						new DateSelectDialog(DeviceInformationActivity.this, format.format(date), "Date");
					}
					catch (ParseException e)
					{
						e.printStackTrace();
					}
				}
				else
				{
					try
					{
						new DateSelectDialog(DeviceInformationActivity.this, returnModel.Item.Birthday, "Date");
					}
					catch (ParseException e)
					{
						e.printStackTrace();
					}
				}
			}
		});

		//	sexSpinner
		sexSpinner = (Spinner) findViewById(R.id.Sex_Spinner);
		// List order matters: position 0 maps to Gender 1 and position 1 to Gender 2, both in the
		// selection listener below and in fillForm.
		List<String> list = new ArrayList<String>();
		list.add(context.getString(R.string.BabyInformation_SexMale));
		list.add(context.getString(R.string.BabyInformation_SexFemale));
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, R.layout.spinner_text, list)
		{
			@Override
			public View getDropDownView(int position, View convertView, ViewGroup parent)
			{
				View view;
				// Reuses the recycled row when one is offered and inflates spinner_item only when
				// none is available.
				if (convertView == null)
				{
					LayoutInflater layoutInflater = getLayoutInflater();
					view = layoutInflater.inflate(R.layout.spinner_item, parent, false);

				}
				else
				{
					view = convertView;
				}

				TextView text = (TextView) view.findViewById(R.id.label);
				text.setText(getItem(position));

				return view;
			}
		};
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sexSpinner.setAdapter(dataAdapter);
		sexSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
			{
				// Any other position leaves Gender unchanged.
				switch (position)
				{
					case 0:
						returnModel.Item.Gender = 1;
						break;
					case 1:
						returnModel.Item.Gender = 2;
						break;
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent)
			{
			}
		});

		completeButton = (Button) findViewById(R.id.Complete_Button);
		completeButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// Repeats saveProfile step for step but reaches the fields through the static
				// accessors; a change to either path has to be made in both.
				returnModel.Token = getSharedPrefs(DeviceInformationActivity.this).getString("Access_Token", "");

				// ProductFunction means an existing device is being edited, so its DeviceID is
				// used; any other mark uses AddDeviceID. A missing key gives -1.
				if (getSharedPrefs(DeviceInformationActivity.this).getString("DeviceInformationFormMark", "").equals("ProductFunction"))
				{
					returnModel.Item.DeviceID = getSharedPrefs(DeviceInformationActivity.this).getInt("DeviceID", -1);
				}
				else
				{
					returnModel.Item.DeviceID = getSharedPrefs(DeviceInformationActivity.this).getInt("AddDeviceID", -1);
				}

				// A blank or whitespace-only nickname stops the save before any field is copied
				// into the model.
				if (TextUtils.isEmpty(getNicknameEdit(DeviceInformationActivity.this).getText().toString().trim()))
				{
					Toast.makeText(getContextOf(DeviceInformationActivity.this), getText(R.string.PersonalCenter_UserName_EnterTips), Toast.LENGTH_SHORT).show();
					getNicknameEdit(DeviceInformationActivity.this).setFocusable(true);
				}
				else
				{
					returnModel.Item.Nickname = getNicknameEdit(DeviceInformationActivity.this).getText().toString().trim();
					returnModel.Item.Height = getHeightEdit(DeviceInformationActivity.this).getText().toString();
					returnModel.Item.Weight = getWeightEdit(DeviceInformationActivity.this).getText().toString();
					returnModel.Item.Grade = getGradeEdit(DeviceInformationActivity.this).getText().toString();
					returnModel.Item.Sim = getSimEdit(DeviceInformationActivity.this).getText().toString();

					returnModel.Item.Birthday = getBirthdayText(DeviceInformationActivity.this).getText().toString();
					returnModel.Item.Avatar = getAvatarPath(DeviceInformationActivity.this);
					returnModel.Item.UserId = getSharedPrefs(DeviceInformationActivity.this).getInt("UserID", -1);
					returnModel.Item.Address = getAddressEdit(DeviceInformationActivity.this).getText().toString().trim();
					returnModel.Item.Remark = getRemarkEdit(DeviceInformationActivity.this).getText().toString().trim();

					saveProfileTask = new SaveProfileTask();
					// Each save starts its task on a newly created cached thread pool.
					saveProfileTask.executeOnExecutor(Executors.newCachedThreadPool());

					getLoadingDialog(DeviceInformationActivity.this).show();

					// Clearing the flag once the save has started lets back close the screen
					// again.
					if (isFromAddDevice(DeviceInformationActivity.this))
					{
						setFromAddDevice(DeviceInformationActivity.this, false);
					}
				}
			}
		});
	}

	/***
	 * 保存个人信息
	 */

	public void saveProfile()
	{
		// Fills returnModel from preferences and the form, then starts SaveProfileTask and shows
		// the loading dialog. Nothing is sent when the trimmed nickname is empty.
		returnModel.Token = preferences.getString("Access_Token", "");

		// Uses the same device-id choice as onCreate so that the save targets the device that was
		// loaded.
		if (preferences.getString("DeviceInformationFormMark", "").equals("ProductFunction"))
		{
			returnModel.Item.DeviceID = preferences.getInt("DeviceID", -1);
		}
		else
		{
			returnModel.Item.DeviceID = preferences.getInt("AddDeviceID", -1);
		}

		//昵称不能为空
		if (TextUtils.isEmpty(nicknameEdit.getText().toString().trim()))
		{
			Toast.makeText(context, getText(R.string.PersonalCenter_UserName_EnterTips), Toast.LENGTH_SHORT).show();
			nicknameEdit.setFocusable(true);
		}
		else
		{
			//  nickname
			returnModel.Item.Nickname = nicknameEdit.getText().toString().trim();
			//  hight
			returnModel.Item.Height = heightEdit.getText().toString();
			//  weight
			returnModel.Item.Weight = weightEdit.getText().toString();
			//  grade
			returnModel.Item.Grade = gradeEdit.getText().toString();
			//  sim
			returnModel.Item.Sim = simEdit.getText().toString();
			//  birthday
			returnModel.Item.Birthday = birthdayText.getText().toString();
			//  头像
			returnModel.Item.Avatar = avatarPath;
			//  userID
			returnModel.Item.UserId = preferences.getInt("UserID", -1);
			//  address
			returnModel.Item.Address = addressEdit.getText().toString().trim();
			//  remark
			returnModel.Item.Remark = remarkEdit.getText().toString().trim();

			// A new task object is needed for every save because an AsyncTask can run only once.
			saveProfileTask = new SaveProfileTask();
			saveProfileTask.executeOnExecutor(Executors.newCachedThreadPool());

			loadingDialog.show();

			if (fromAddDevice)
			{
				fromAddDevice = false;
			}
		}
	}

	/***
	 * 判断是否有照相和写外部存储权限
	 */
	public final boolean hasCameraAndStoragePermission()
	{
		// Returns true only when both the camera and the write-storage permission are granted.
		int permissionCamera = ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA);
		int permissionStorage = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		return permissionCamera == PackageManager.PERMISSION_GRANTED && permissionStorage == PackageManager.PERMISSION_GRANTED;

	}

	/***
	 * 申请照相和读写外部存储权限
	 */
	@RequiresApi(api = Build.VERSION_CODES.M)
	public final void requestCameraPermissions()
	{
		// Asks for both permissions together under request code 5.
		requestPermissions(new String[] { Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE }, 5);
	}

	/***
	 * 返回sdCard路径
	 */
	public final String getSdcardDirectory()
	{
		// Returns the root of external storage, which takePhoto uses as the folder for the camera
		// image.
		boolean sdcardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);//判断sd卡是否存在
		File sdDir = null;
		if (sdcardExist)
		{
			sdDir = Environment.getExternalStorageDirectory();//获取跟目录
		}

		Logger.log(TAG, "sdcardExist:" + sdcardExist);

		return sdDir.toString();
	}

	/***
	 * 根据当前时间生成图片文件名
	 */
	public static String getTimestamp()
	{
		// Gives 14 digits with one-second resolution, so two photos taken within the same second
		// get the same name.
		Date time = new Date();
		SimpleDateFormat temp = new SimpleDateFormat("yyyyMMddHHmmss");

		return temp.format(time);
	}

	/***
	 * 授权访问URI
	 */
	public static void grantUriPermissions(Context mContext, Intent intent, Uri uri, boolean writeAble)
	{
		// Read access is always granted; write access is added only when writeAble is true.
		int flags = Intent.FLAG_GRANT_READ_URI_PERMISSION;
		if (writeAble)
		{
			flags |= Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
		}

		intent.addFlags(flags);

		// Grants the URI to each package that can handle the intent, because the crop app in
		// another package cannot open a content URI from this app's FileProvider without an
		// explicit grant.
		List<ResolveInfo> infoList = mContext.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

		for (ResolveInfo info : infoList)
		{
			String packageName = info.activityInfo.packageName;
			mContext.grantUriPermission(packageName, uri, flags);
		}
	}

	/***
	 * 将图片压缩为PNG，并转换为Base64字符串
	 */
	public String encodeBitmap(Bitmap bitmap, int quality)
	{
		// Output is PNG, which is lossless, so Bitmap.compress ignores the quality argument.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		bitmap.compress(Bitmap.CompressFormat.PNG, quality, baos);

		// Base64.DEFAULT wraps the output with a line break every 76 characters.
		return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
	}

	/***
	 * 将个人信息填入页面
	 */
	public void fillForm()
	{
		//  nickname
		nicknameEdit.setText(returnModel.Item.Nickname);
		//  hight
		heightEdit.setText(returnModel.Item.Height);
		//  weight
		weightEdit.setText(returnModel.Item.Weight);
		//  grade
		gradeEdit.setText(returnModel.Item.Grade);
		//  sim
		simEdit.setText(returnModel.Item.Sim);
		//  address
		addressEdit.setText(returnModel.Item.Address);
		//  remark
		remarkEdit.setText(returnModel.Item.Remark);

		try
		{
			// Keeps the first 10 characters, so a value like yyyy-MM-ddTHH:mm:ss shows as
			// yyyy-MM-dd. A null or shorter value throws and is ignored, and the label keeps its
			// previous text.
			birthdayText.setText(returnModel.Item.Birthday.substring(0, 10)); //截取年月日
		}
		catch (Exception e)
		{

		}

		//  sex
		switch (returnModel.Item.Gender)
		{
			// Gender 1 selects the first spinner entry and 2 the second; any other value leaves
			// the current selection.
			case 1:
				sexSpinner.setSelection(0);
				break;
			case 2:
				sexSpinner.setSelection(1);
				break;
		}

		//  head image
		bitmapLoader.clearDiskCache();
		// The disk cache is cleared first so the avatar is fetched again rather than served from
		// an earlier cached copy.
		bitmapLoader.display(headImage, returnModel.Item.Avatar);
	}

	/***
	 * 检查是否禁用按钮
	 */
	public void disableIfShared()
	{
		// Shared devices keep nickname, address, remark and avatar editable, but the tick button,
		// body fields, SIM, birthday and gender are locked. This must run after initViews, because
		// setting a click listener makes a view clickable again.
		if (preferences.getBoolean("IsShared", false))
		{
			rightButton.setClickable(false);
			heightEdit.setEnabled(false);
			weightEdit.setEnabled(false);
			gradeEdit.setEnabled(false);
			simEdit.setEnabled(false);
			birthdayText.setClickable(false);
			sexSpinner.setClickable(false);
		}
	}

	/***
	 * 切图
	 */
	public void cropImage(Uri uri)
	{
		// Sends the image to the system crop action with request code 3.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");

		if (Build.VERSION.SDK_INT >= 23)
		{
			// Needed only from API 23 onward, where the image arrives as a FileProvider content
			// URI.
			grantUriPermissions(context, intent, uri, true);
		}

		// A 1:1 aspect ratio with a 100 by 100 pixel output gives a small square avatar.
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 100);
		intent.putExtra("outputY", 100);
		// return-data asks for the cropped Bitmap in the result extras under data, which is where
		// onActivityResult reads it.
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 3);
	}

	/***
	 * 拍照
	 */
	public void takePhoto()
	{
		if (Build.VERSION.SDK_INT >= 24)
		{
			photoPath = getSdcardDirectory() + "/" + getTimestamp() + ".jpg";
			File file = new File(photoPath);
			// The authority is the package name plus .provider and must match the provider
			// declared for this app.
			photoUri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", file);

		}
		else
		{
			// Below API 24 only the relative name is stored; the full file is external storage
			// root plus this path.
			photoPath = "/" + getTimestamp() + ".jpg";
			photoUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), photoPath));
		}

		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
		startActivityForResult(intent, 1);

		// The popup is closed after the camera is launched, whichever API branch was taken.
		popupWindow.dismiss();
	}

	/***
	 * 创建头像选择弹出框
	 */
	public void showAvatarPopup()
	{
		LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new popup is built every time the avatar is tapped and replaces the previous
		// popupWindow.
		View popupView = mLayoutInflater.inflate(R.layout.select_picture_popview, null, true);

		//	设置按钮点击事件
		Button but1 = (Button) popupView.findViewById(R.id.Photograph_Button);
		Button but2 = (Button) popupView.findViewById(R.id.SelectImage_Button);
		Button but3 = (Button) popupView.findViewById(R.id.Cancel_Button);
		but1.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				try
				{
					// From API 23 on, permissions are checked at runtime. Without them this tap
					// only triggers a request, and the camera does not open.
					if (Build.VERSION.SDK_INT >= 23)
					{
						if (!hasPermissions(DeviceInformationActivity.this))
						{
							requestPermissionsFor(DeviceInformationActivity.this);
						}
						else
						{
							takePhoto();
						}
					}
					else
					{
						takePhoto();
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		});

		but2.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The gallery pick returns under request code 2.
				Intent intent = new Intent(Intent.ACTION_PICK, null);
				intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				startActivityForResult(intent, 2);

				popupWindow.dismiss();
			}
		});

		but3.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				popupWindow.dismiss();
			}
		});

		// 创建PopupWindow实例
		popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

		// A background drawable is set so that outside touches can dismiss the popup on platforms
		// that need one for this.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		//点击外部消失
		popupWindow.setOutsideTouchable(true);

		//  设置popupWindow显示的位置
		popupWindow.showAtLocation(titleText, Gravity.BOTTOM, 0, 0);

		// 除API 24外刷新弹窗
		if (Build.VERSION.SDK_INT != 24)
		{
			popupWindow.update();
		}
	}

	/***
	 * 判断照相和存储权限
	 */
	public static boolean hasPermissions(DeviceInformationActivity activity)
	{
		return activity.hasCameraAndStoragePermission();
	}

	/***
	 * 申请照相和存储权限
	 */
	public static void requestPermissionsFor(DeviceInformationActivity activity)
	{
		activity.requestCameraPermissions();
	}

	/***
	 * 页面回调
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		int deviceVersion = Build.VERSION.SDK_INT;

		// A result code of 0 is RESULT_CANCELED, so a cancelled camera, gallery or crop step
		// leaves the avatar unchanged.
		if (resultCode == 0)
		{
			return;
		}

		// The camera result is handled before the null-data check because a capture written to
		// EXTRA_OUTPUT can return no Intent.
		if (requestCode == 1)
		{
			// The URI is rebuilt from photoPath in the same form takePhoto used for this API
			// level.
			if (deviceVersion >= 24)
			{
				File tempFile = new File(photoPath);  //photoPath为返回照片的详细地址
				cropImage(FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", tempFile));
			}
			else
			{
				cropImage(Uri.fromFile(new File(Environment.getExternalStorageDirectory() + photoPath)));
			}
		}

		// Gallery and crop results carry their data in the Intent, so without one there is nothing
		// to read.
		if (data == null)
		{
			return;
		}

		if (requestCode == 2)
		{
			// Resolves the picked content URI to a file path through the DATA column of the first
			// row.
			String[] proj = { MediaStore.Images.Media.DATA };
			Cursor cursor = managedQuery(data.getData(), proj, null, null, null);
			int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			String path = cursor.getString(column_index);
			// From API 23 on, the picked file is wrapped in a FileProvider URI before cropping;
			// below that, the original content URI is cropped.
			if (deviceVersion >= 23)
			{
				File tempFile = new File(path);
				photoUri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", tempFile);

				cropImage(photoUri);
			}
			else
			{
				photoUri = Uri.parse(path);
				cropImage(data.getData());
			}
		}

		if (requestCode == 3)
		{
			// Only the crop result carries the Bitmap, in the data extra that return-data
			// requested.
			Bundle extras = data.getExtras();

			if (extras != null)
			{
				Bitmap photo = extras.getParcelable("data");

				ByteArrayOutputStream os = new ByteArrayOutputStream();
				photo.compress(Bitmap.CompressFormat.JPEG, 75, os);
				ByteArrayInputStream is = new ByteArrayInputStream(os.toByteArray());
				// The avatar is kept as Base64 text for the next save and is also shown at once in
				// the head image.
				avatarPath = encodeBitmap(photo, 80);
				headImage.setImageBitmap(photo);
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/***
	 * 点击返回按钮调用，控制昵称不能为空
	 */
	@Override
	public void onBackPressed()
	{
		// While fromAddDevice is set, back never closes the screen; the toast appears only when
		// the nickname is empty.
		Logger.log(TAG, "onBackPressed>>>>>>>>" + fromAddDevice);

		if (fromAddDevice)
		{
			//判断昵称是否为空，如果为空的话，不能返回
			if (nicknameEdit.getText().toString().isEmpty())
			{
				Toast.makeText(context, getText(R.string.nickname_not_null), Toast.LENGTH_SHORT).show();
				nicknameEdit.requestFocus();
			}
		}
		else
		{
			super.onBackPressed();
			finish();
		}
	}

	/***
	 * 页面创建调用方法
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_information_view);

		//获取是否从添加设备跳转过来，对应弹窗昵称提示语
		Intent intent = getIntent();
		// True when the screen was opened from the add-device flow, which makes a nickname
		// mandatory before leaving.
		fromAddDevice = intent.getBooleanExtra("isFromAddDevice", false);

		// The same preference file holds the login data, device ids, form marks and the scan
		// result.
		preferences = getSharedPreferences("globalvariable", Context.MODE_PRIVATE);

		context = this;

		getProfileTask = new GetProfileTask();
		profileApi = new GetDeviceInformationApi();
		requestModel = new DeviceInformationRequestModel();
		// A missing user id gives -1 and a missing token gives an empty string.
		requestModel.UserId = preferences.getInt("UserID", -1);
		requestModel.Token = preferences.getString("Access_Token", "");
		returnModel = new DeviceInformationReturnModel();
		saveProfileTask = new SaveProfileTask();
		saveProfileApi = new SaveDeviceInformationApi();

		// Failures while setting the placeholder images are ignored so the screen still opens.
		bitmapLoader = FinalBitmap.create(context);

		try
		{
			bitmapLoader.configLoadingImage(R.drawable.app_defult_headimage);
			bitmapLoader.configLoadfailImage(R.drawable.app_defult_headimage);
		}
		catch (Exception e)
		{

		}

		// initViews must run before disableIfShared so the locks are applied after the listeners
		// are set.
		initViews();

		disableIfShared();

		// Only an existing device (ProductFunction) is loaded from the server; for a newly added
		// device the form starts empty and only the request device id is set.
		if (preferences.getString("DeviceInformationFormMark", "").equals("ProductFunction"))
		{
			requestModel.DeviceId = preferences.getInt("DeviceID", -1);

			getProfileTask = new GetProfileTask();
			getProfileTask.executeOnExecutor(Executors.newCachedThreadPool());

			loadingDialog.show();
		}
		else
		{
			requestModel.DeviceId = preferences.getInt("AddDeviceID", -1);
		}
	}

	/***
	 * 页面销毁
	 */
	@Override
	public void onDestroy()
	{
		// Both tasks are cancelled when the screen closes, not when the camera or gallery pauses
		// it. A cancelled AsyncTask skips onPostExecute.
		saveProfileTask.cancel(true);
		getProfileTask.cancel(true);
		super.onDestroy();
	}

	/***
	 * 页面重新启动
	 */
	@Override
	public void onRestart()
	{
		super.onRestart();
		// The scan flag is reset as soon as it is read, so each scan result fills the nickname
		// only once.
		if (preferences.getBoolean("isScanUserInfo", false))
		{
			String userInfo = preferences.getString("scan_userinfo", "");
			preferences.edit().putBoolean("isScanUserInfo", false).apply();
			nicknameEdit.setText(userInfo);
		}
	}

	/***
	 * 页面恢复
	 */
	@Override
	public void onResume()
	{
		// Registered on every resume, because DateSelectDialog reports picks through this
		// statically set listener.
		DateSelectDialog.setOnSelectedListener(dateSelectedListener);
		super.onResume();
	}

	/***
	 * 异步获取个人信息
	 */
	public class GetProfileTask extends AsyncTask<String, Integer, String>
	{
		@Override
		public String doInBackground(String... params)
		{
			// A fresh API object per run keeps the error code and result tied to this request.
			setProfileApi(DeviceInformationActivity.this, new GetDeviceInformationApi());

			Logger.log(TAG, "---AsyncTaskGetPersonProfile-doInBackground-" + getRequestModel(DeviceInformationActivity.this).toString());

			return getProfileApi(DeviceInformationActivity.this).request(getRequestModel(DeviceInformationActivity.this));
		}

		@Override
		public void onPostExecute(String xml)
		{
			Logger.log(TAG, "--onPostExecute---" + xml);

			// The API returns the string NetworkError when the request fails; any other string
			// means the server answered.
			if (!xml.equals("NetworkError"))
			{
				int errorCode = getProfileApi(DeviceInformationActivity.this).getErrorCode();
				// An error code of 0 means success. Any other code shows no message and only
				// closes the loading dialog.
				if (errorCode == 0)
				{
					//	将数据解析成 DeviceInformationReturnModel实体类
					setReturnModel(DeviceInformationActivity.this, getProfileApi(DeviceInformationActivity.this).getResult());
					// fillForm runs on the UI thread after returnModel has been replaced by the
					// server result.
					fillForm();
				}

			}
			else
			{
				Toast.makeText(getContextOf(DeviceInformationActivity.this), getContextOf(DeviceInformationActivity.this).getResources().getString(R.string.app_NetworkError), Toast.LENGTH_SHORT).show();
			}
			// The loading dialog is closed on every path through this method.
			getLoadingDialog(DeviceInformationActivity.this).dismiss();
		}
	}

	/***
	 * 异步保存个人信息
	 */
	public class SaveProfileTask extends AsyncTask<String, Integer, String>
	{
		@Override
		public String doInBackground(String... params)
		{
			// A fresh API object per save keeps getErrorCode and getAvatarUrl tied to this
			// request.
			setSaveProfileApi(DeviceInformationActivity.this, new SaveDeviceInformationApi());
			Logger.log(TAG, "--AsyncTaskSavePersonProfile---" +

					getReturnModel(DeviceInformationActivity.this).toString());

			return getSaveProfileApi(DeviceInformationActivity.this).request(getReturnModel(DeviceInformationActivity.this));
		}

		@Override
		public void onPostExecute(String xml)
		{
			Logger.log(TAG, "---onPostExecute--" + xml);

			if (!xml.equals("NetworkError"))
			{
				int errorCode = getSaveProfileApi(DeviceInformationActivity.this).getErrorCode();
				if (errorCode == 0)
				{
					// When editing an existing device, a successful save stays on this screen and
					// updates the cached nickname, SIM and avatar.
					if (getSharedPrefs(DeviceInformationActivity.this).getString("DeviceInformationFormMark", "").equals("ProductFunction"))
					{
						Toast.makeText(getContextOf(DeviceInformationActivity.this), getContextOf(DeviceInformationActivity.this).getString(R.string.BabyInformation_SaveSuccess), Toast.LENGTH_SHORT).show();

						// commit writes synchronously, so the new values are stored before the
						// next line runs.
						getSharedPrefs(DeviceInformationActivity.this).edit().putString("NickName", getReturnModel(DeviceInformationActivity.this).Item.Nickname).putString("SIM", getReturnModel(DeviceInformationActivity.this).Item.Sim).commit();

						// The avatar URL is read from the server reply only when a new avatar was
						// sent with this save.
						if (!getAvatarPath(DeviceInformationActivity.this).equals(""))
						{
							//获取图片url
							String avatarUrl = getSaveProfileApi(DeviceInformationActivity.this).getAvatarUrl(xml);
							Logger.log(TAG, "avatarUrl.toString()>>>>" + avatarUrl.toString());
							getSharedPrefs(DeviceInformationActivity.this).edit().putString("HeadImage", avatarUrl).apply();

						}
					}
					else
					{
						// For the add-device and register flows, the login screen and this screen
						// are finished before the main screen opens.
						if (getSharedPrefs(DeviceInformationActivity.this).getString("RoleFormMark", "").equals("AddDevice"))
						{
							try
							{
								// Any exception from finishing the login screen is ignored in the
								// add-device flow.
								LoginActivity.instance.finish();
							}
							catch (Exception e)
							{

							}
							finish();
						}
						else if (getSharedPrefs(DeviceInformationActivity.this).getString("RoleFormMark", "").equals("Register"))
						{
							LoginActivity.instance.finish();
							finish();
						}

						// Reached on every successful save outside ProductFunction, including the
						// two branches that have already finished this screen.
						AppUtils.openActivity(getContextOf(DeviceInformationActivity.this), MainActivity.class);
					}
				}
				else
				{
					Toast.makeText(getContextOf(DeviceInformationActivity.this), getContextOf(DeviceInformationActivity.this).getString(R.string.BabyInformation_SaveFailure), Toast.LENGTH_SHORT).show();
				}
			}
			else
			{
				Toast.makeText(getContextOf(DeviceInformationActivity.this), getContextOf(DeviceInformationActivity.this).getResources().getString(R.string.app_NetworkError), Toast.LENGTH_SHORT).show();
			}
			getLoadingDialog(DeviceInformationActivity.this).dismiss();

		}
	}

	public static String getTag()
	{
		return TAG;
	}

	/**
	 * Each of these static accessors reads or writes one field of the given instance with no
	 * checks; the inner tasks and the listeners reach the activity's state through them.
	 */
	public static Context getContextOf(DeviceInformationActivity from)
	{
		return from.context;
	}

	public static TextView getBirthdayText(DeviceInformationActivity from)
	{
		return from.birthdayText;
	}

	public static EditText getHeightEdit(DeviceInformationActivity from)
	{
		return from.heightEdit;
	}

	public static EditText getWeightEdit(DeviceInformationActivity from)
	{
		return from.weightEdit;
	}

	public static EditText getGradeEdit(DeviceInformationActivity from)
	{
		return from.gradeEdit;
	}

	public static EditText getSimEdit(DeviceInformationActivity from)
	{
		return from.simEdit;
	}

	public static EditText getAddressEdit(DeviceInformationActivity from)
	{
		return from.addressEdit;
	}

	public static EditText getRemarkEdit(DeviceInformationActivity from)
	{
		return from.remarkEdit;
	}

	public static GetDeviceInformationApi getProfileApi(DeviceInformationActivity from)
	{
		return from.profileApi;
	}

	public static DeviceInformationRequestModel getRequestModel(DeviceInformationActivity from)
	{
		return from.requestModel;
	}

	public static DeviceInformationReturnModel getReturnModel(DeviceInformationActivity from)
	{
		return from.returnModel;
	}

	/**
	 * Stores the new model and returns it, so the result is the object the form and later saves
	 * will use.
	 */
	public static DeviceInformationReturnModel setReturnModel(DeviceInformationActivity from, DeviceInformationReturnModel returnModel)
	{
		 from.returnModel = returnModel;
		 return from.returnModel;
	}

	public static SaveDeviceInformationApi getSaveProfileApi(DeviceInformationActivity from)
	{
		return from.saveProfileApi;
	}

	public static SaveDeviceInformationApi setSaveProfileApi(DeviceInformationActivity from, SaveDeviceInformationApi saveProfileApi)
	{
		from.saveProfileApi = saveProfileApi;
		return from.saveProfileApi;
	}

	public static String getAvatarPath(DeviceInformationActivity from)
	{
		return from.avatarPath;
	}

	public static EditText getNicknameEdit(DeviceInformationActivity from)
	{
		return from.nicknameEdit;
	}

	public static SharedPreferences getSharedPrefs(DeviceInformationActivity from)
	{
		return from.preferences;
	}

	public static GetProfileTask getGetProfileTask(DeviceInformationActivity from)
	{
		return from.getProfileTask;
	}

	public static Dialog getLoadingDialog(DeviceInformationActivity from)
	{
		return from.loadingDialog;
	}

	public static boolean isFromAddDevice(DeviceInformationActivity from)
	{
		return from.fromAddDevice;
	}

	/**
	 * Returns the argument, which is the value that was just stored.
	 */
	public static boolean setFromAddDevice(DeviceInformationActivity from, boolean fromAddDevice)
	{
		from.fromAddDevice = fromAddDevice;
		return fromAddDevice;
	}

	public static SaveProfileTask getSaveProfileTask(DeviceInformationActivity from)
	{
		return from.saveProfileTask;
	}

	public static SaveProfileTask setSaveProfileTask(DeviceInformationActivity from, SaveProfileTask saveProfileTask)
	{
		from.saveProfileTask = saveProfileTask;
		return from.saveProfileTask;
	}

	public static PopupWindow getPopupWindow(DeviceInformationActivity from)
	{
		return from.popupWindow;
	}

	/**
	 * Replaces the API object that onPostExecute of GetProfileTask reads its error code and result
	 * from.
	 */
	public static GetDeviceInformationApi setProfileApi(DeviceInformationActivity from, GetDeviceInformationApi profileApi)
	{
		from.profileApi = profileApi;
		return from.profileApi;
	}
}
