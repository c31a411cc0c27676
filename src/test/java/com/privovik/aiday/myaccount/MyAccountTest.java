/*
 * Robolectric tests that drive the account screens opened from the My page against the test server
 * held in `server`. Each test opens a screen with `row`, works its views and popups, then checks
 * several results: the shown text, the newest toast, the shared preferences and the body of the
 * last request the server got on an endpoint. `logsIn` tries a password straight against the login
 * endpoint, without the UI. That lets the password-change and delete tests prove what the server
 * now accepts. The tests assume a `demo` account whose password starts as `123456`.
 */
package com.privovik.aiday.myaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import androidx.fragment.app.FragmentActivity;

import app.network.request.AccountLoginApi;
import app.util.FileUtils;

import com.alibaba.sdk.android.feedback.impl.FeedbackActivity;
import com.privovik.Model.LoginModel;
import com.privovik.aiday.R;
import com.privovik.aiday.aboutUser.ChangePasswordActivity;
import com.privovik.aiday.aboutUser.LoginActivity;
import com.privovik.aiday.aboutUser.PrivacyPolicy_Activity;
import com.privovik.application.SysApplication;
import com.privovik.testsupport.MainScreenPages;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The account screens as My's rows open them: profile, password, push settings, about, feedback, delete. */
public class MyAccountTest extends MainScreenPages {

    /**
     * Reads the newest `PopupWindow` Robolectric recorded for the application and looks up a view
     * in its content. It must run after the click that showed the popup, and it reads whichever
     * popup was shown last.
     */
    private static View popup(int id) {
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        return popup.getContentView().findViewById(id);
    }

    /**
     * Sends a `LoginModel` straight through `AccountLoginApi` and counts only result code 0 as a
     * login; any other code means the server refused the name and password.
     */
    private static boolean logsIn(String name, String pass) {
        LoginModel model = new LoginModel();
        model.Name = name;
        model.Pass = pass;
        AccountLoginApi api = new AccountLoginApi();
        api.send(model);
        return api.parseResultCode() == 0;
    }

    @Test
    public void profileShowsEditsAndTakesAPickedAvatar() throws Exception {
        // The profile screen is reached through the My page's head row, the way a user opens it.
        PersonalCenterActivity profile = row(my(), R.id.Head_RelativeLayout);
        // The user info arrives from the server after the screen opens, so the phone number is
        // polled before the name is read.
        waitUntil("user info", () -> "13800000001".equals(text(profile, R.id.PhoneNumber_TextView)));
        assertEquals("Demo Parent", text(profile, R.id.UserName_TextView));

        // The name row opens a popup whose edit text and confirm button `popup` looks up.
        click(profile, R.id.UserName_RelativeLayout);
        ((EditText) popup(R.id.Dialog_UserName_EditText)).setText("Demo Mum");
        popup(R.id.Confirm_TextView).performClick();
        waitForToast(string(R.string.PersonalCenter_SaveSucces));
        assertEquals("Demo Mum", text(profile, R.id.UserName_TextView));
        // Checking the `Username` field of the request proves the save reached the server, not
        // just the label.
        assertEquals("Demo Mum", server.lastRequest("User/EditUserInfo").get("Username").getAsString());

        // the gallery hands back a picture; the cropper writes crop.jpg
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The storage state and write permission are set before the head-image click, so the
        // avatar flow can use the app directory.
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent pick = new Intent(Intent.ACTION_PICK).setType("image/*");
        ResolveInfo gallery = new ResolveInfo();
        gallery.activityInfo = new android.content.pm.ActivityInfo();
        gallery.activityInfo.packageName = "gallery";
        gallery.activityInfo.name = "Gallery";
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(pick, gallery);
        // A real 4×4 PNG is written in the app directory so the screen has a file behind the Uri
        // it gets back.
        File dir = new File(FileUtils.getAppDir());
        dir.mkdirs();
        File picked = new File(dir, "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        click(profile, R.id.HeadImage_RelativeLayout);
        popup(R.id.SelectImage_Button).performClick();
        // The first activity started for a result is the gallery pick.
        Intent pickIntent = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pickIntent.getAction());
        // Answering the pick with a file Uri makes the screen start the crop step next.
        shadowOf(profile).receiveResult(pickIntent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent crop = shadowOf(profile).getNextStartedActivityForResult().intent;
        // The crop intent carries a `content` Uri from the app's provider authority, not the file
        // Uri the gallery returned.
        assertEquals("content", crop.getData().getScheme());
        assertEquals("com.privovik.aiday.provider", crop.getData().getAuthority());
        // No cropper runs under Robolectric, so the test writes `crop.jpg` in the app directory
        // itself.
        try (FileOutputStream out = new FileOutputStream(new File(dir, "crop.jpg"))) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        // The toast count is taken first because the earlier name save already showed the same
        // success text. Only a new toast marks the avatar upload as answered.
        int toasts = ShadowToast.shownToastCount();
        shadowOf(profile).receiveResult(crop, Activity.RESULT_OK, new Intent());
        // the test ends on the screen's answer to the upload, not on the server's receipt
        waitUntil("avatar saved", () -> ShadowToast.shownToastCount() > toasts);
        assertEquals(string(R.string.PersonalCenter_SaveSucces), latestToast());
        // After the avatar save the screen sets `isPhoneOrCamera` to true in preferences.
        assertTrue(prefs().getBoolean("isPhoneOrCamera", false));
        // The avatar goes out in the `Avatar` field of the same `EditUserInfo` endpoint; it only
        // has to be non-empty here.
        assertFalse(server.lastRequest("User/EditUserInfo").get("Avatar").getAsString().isEmpty());
    }

    @Test
    public void aPickedPictureWithNoFilePathIsCroppedFromItsOwnAddress() {
        PersonalCenterActivity profile = row(my(), R.id.Head_RelativeLayout);
        // A `content` Uri with no file behind it, passed straight to `onActivityResult` with
        // request code 0, must be handed to the crop intent unchanged.
        Uri picked = Uri.parse("content://gallery.provider/picture/7");
        profile.onActivityResult(0, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(picked, shadowOf(profile).getNextStartedActivityForResult().intent.getData());
    }

    @Test
    public void unbindingTheThirdPartyIdLogsOut() {
        FragmentActivity my = my();
        // The third-party prefs are written before the profile opens, so the binding row reads
        // `ThirdType` 2 and shows the WeChat unbind label.
        prefs().edit().putInt("ThirdType", 2).putString("ThirdID", "wx-1").putString("ThirdName", "Demo WeChat").commit();
        PersonalCenterActivity profile = row(my, R.id.Head_RelativeLayout);
        assertEquals(string(R.string.PersonalCenter_Unbind_WeiXin), text(profile, R.id.Binding_TextView));
        click(profile, R.id.Binding_RelativeLayout);
        popup(R.id.Confirm_TextView).performClick();
        // Confirming the unbind logs the user out, which shows as `LoginActivity` being started.
        assertEquals(LoginActivity.class.getName(), waitForStarted(profile).getComponent().getClassName());
        // The stored `ThirdID` is what the server receives.
        assertEquals("wx-1", server.lastRequest("ThirdParty/UnBindThirdParty").get("ThirdID").getAsString());
        // `-1` is the default, so this shows `ThirdType` was removed from preferences.
        assertEquals(-1, prefs().getInt("ThirdType", -1));
    }

    @Test
    public void changePasswordChecksTheOldOneAndTheNewOneLogsIn() {
        PersonalCenterActivity profile = row(my(), R.id.Head_RelativeLayout);
        ChangePasswordActivity change = row(profile, R.id.ChangePassword_RelativeLayout);
        ((EditText) change.findViewById(R.id.OldPassword_EditText)).setText("wrong1");
        ((EditText) change.findViewById(R.id.NewPassword_EditText)).setText("654321");
        ((EditText) change.findViewById(R.id.ConfirmPassword_EditText)).setText("654321");
        // First attempt with a wrong old password: the screen shows the old-password error toast
        // and stays.
        click(change, R.id.ChangePassword_Button);
        waitForToast(string(R.string.ChangePassword_OldPasswordError));
        ((EditText) change.findViewById(R.id.OldPassword_EditText)).setText("123456");
        click(change, R.id.ChangePassword_Button);
        // With the right old password the change succeeds, the success toast shows and the screen
        // sends the user to login.
        assertEquals(LoginActivity.class.getName(), waitForStarted(change).getComponent().getClassName());
        assertEquals(string(R.string.ChangePassword_Tips_ChangePasswordSuccess), latestToast());
        // The server now accepts the new password and refuses the old one.
        assertTrue(logsIn("demo", "654321"));
        assertFalse(logsIn("demo", "123456"));
    }

    @Test
    public void aChangedPasswordLeavesNoStoredToken() {
        PersonalCenterActivity profile = row(my(), R.id.Head_RelativeLayout);
        ChangePasswordActivity change = row(profile, R.id.ChangePassword_RelativeLayout);
        SysApplication.getInstance().initPush(); // as the login screen does
        // A token must exist before the change, so the empty value afterwards shows the change
        // cleared it.
        assertFalse(prefs().getString("Access_Token", "").isEmpty());
        ((EditText) change.findViewById(R.id.OldPassword_EditText)).setText("123456");
        ((EditText) change.findViewById(R.id.NewPassword_EditText)).setText("654321");
        ((EditText) change.findViewById(R.id.ConfirmPassword_EditText)).setText("654321");
        click(change, R.id.ChangePassword_Button);
        assertEquals(LoginActivity.class.getName(), waitForStarted(change).getComponent().getClassName());
        assertEquals("", prefs().getString("Access_Token", ""));
    }

    @Test
    public void aNewPasswordTypedWithASpaceLogsInAsConfirmed() {
        PersonalCenterActivity profile = row(my(), R.id.Head_RelativeLayout);
        ChangePasswordActivity change = row(profile, R.id.ChangePassword_RelativeLayout);
        ((EditText) change.findViewById(R.id.OldPassword_EditText)).setText("123456");
        ((EditText) change.findViewById(R.id.NewPassword_EditText)).setText("654321 ");
        ((EditText) change.findViewById(R.id.ConfirmPassword_EditText)).setText("654321");
        // The new password has a trailing space that the confirm field lacks. The change still
        // succeeds, and the server accepts `654321` with no space.
        click(change, R.id.ChangePassword_Button);
        assertEquals(LoginActivity.class.getName(), waitForStarted(change).getComponent().getClassName());
        assertTrue(logsIn("demo", "654321"));
    }

    @Test
    public void pushSettingsAreSavedAndReadBack() {
        FragmentActivity my = my();
        NotificationCenterActivity push = row(my, R.id.Notification_Center_relativelayout);
        // The push settings load from the server; a start time of 08:00 marks that they have
        // arrived.
        waitUntil("settings", () -> "08:00".equals(text(push, R.id.StarTime_TextView)));
        CheckBox sound = push.findViewById(R.id.SoundCheckSwitchButton);
        assertTrue(sound.isChecked());
        // Turning sound off saves at once. The request still carries `Shock` as true, so each save
        // sends the other switches too.
        sound.performClick();
        waitForToast(string(R.string.Notificationcenter_Success));
        assertFalse(server.lastRequest("Push/SavePushSetting").get("Sound").getAsBoolean());
        assertTrue(server.lastRequest("Push/SavePushSetting").get("Shock").getAsBoolean());

        click(push, R.id.StarTime_RelativeLayout);
        // The start-time row opens a `TimePickerDialog`. `updateTime(7, 5)` must reach the server
        // as the zero-padded `07:05`.
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(7, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("start saved", () -> "07:05".equals(server.lastRequest("Push/SavePushSetting").get("StartTime").getAsString()));

        // Turning the no-disturb switch off sends `AllDayPush` false and hides the start-time row.
        push.findViewById(R.id.NoDisturbCheckSwitchButton).performClick();
        waitUntil("window off", () -> !server.lastRequest("Push/SavePushSetting").get("AllDayPush").getAsBoolean());
        assertEquals(View.GONE, push.findViewById(R.id.StarTime_RelativeLayout).getVisibility());

        push.findViewById(R.id.NewsCheckSwitchButton).performClick();
        waitUntil("push off", () -> !server.lastRequest("Push/SavePushSetting").get("IsPush").getAsBoolean());

        // Reopening the screen reads the settings back. The wait needs the second `GetPushSetting`
        // request and the loading dialog closed, or the checkboxes could still show their
        // defaults.
        NotificationCenterActivity again = row(my, R.id.Notification_Center_relativelayout);
        waitUntil("read back", () -> server.requests("Push/GetPushSetting").size() == 2 && !again.loadingDialog.isShowing());
        assertFalse(((CheckBox) again.findViewById(R.id.NewsCheckSwitchButton)).isChecked());
        assertFalse(((CheckBox) again.findViewById(R.id.SoundCheckSwitchButton)).isChecked());
        assertFalse(((CheckBox) again.findViewById(R.id.NoDisturbCheckSwitchButton)).isChecked());
    }

    @Test
    public void aboutPagesAndFeedbackOpen() {
        FragmentActivity my = my();
        AboutLeftMenuActivity about = row(my, R.id.About_RelativeLayout);
        assertEquals(string(R.string.AboutTitleText), text(about, R.id.main_title_textview_left));
        PrivacyPolicy_Activity privacy = row(about, R.id.yinsi_RelativeLayout);
        // Each about page loads a bundled HTML page into its own `WebView`; only the file name at
        // the end of the URL is checked.
        assertTrue(shadowOf((android.webkit.WebView) privacy.findViewById(R.id.id_webView)).getLastLoadedUrl().endsWith("privacyPolicy.html"));
        UserAgressment_Activity agreement = row(about, R.id.user_RelativeLayout);
        assertTrue(shadowOf((android.webkit.WebView) agreement.findViewById(R.id.id_webView_userAgressment)).getLastLoadedUrl().endsWith("userAgreement.html"));

        click(my, R.id.id_feedback);
        // The feedback screen is started only after the main looper advances; one second of idle
        // time is enough here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(FeedbackActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deleteAccountNeedsThePassword() {
        // Deleting the account takes the password in a confirm dialog.
        LogoutActivity delete = row(my(), R.id.id_logout_setting);
        click(delete, R.id.btn_logout);
        // A wrong password gives the failure toast and leaves the account in place.
        confirmDelete(delete, "nope12");
        waitForToast(string(R.string.logout_fail));
        click(delete, R.id.btn_logout);
        confirmDelete(delete, "123456");
        // The right password ends on the login screen with the success toast.
        assertEquals(LoginActivity.class.getName(), waitForStarted(delete).getComponent().getClassName());
        assertEquals(string(R.string.logout_success), latestToast());
        // The password goes out as `OldPass`.
        assertEquals("123456", server.lastRequest("User/logoutAccount").get("OldPass").getAsString());
        // After deletion the old credentials no longer log in.
        assertFalse(logsIn("demo", "123456"));
    }

    /**
     * Reaches the password field through the dialog's `android.R.id.custom` frame, then its first
     * child `FrameLayout`, then that layout's first child. A change to that nesting breaks these
     * casts. It then presses the positive button and idles so the request runs.
     */
    private static void confirmDelete(LogoutActivity delete, String password) {
        AlertDialog dialog = (AlertDialog) delete.confirmDialog;
        FrameLayout box = (FrameLayout) ((FrameLayout) dialog.findViewById(android.R.id.custom)).getChildAt(0);
        ((EditText) box.getChildAt(0)).setText(password);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }
}
