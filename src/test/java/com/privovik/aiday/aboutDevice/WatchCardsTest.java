/*
 * Tests the wearer profile of watch 101 and the watch's QR card. Profile tests load the stored
 * profile into the form, change every field, set a birthday through the date dialog and an avatar
 * through a simulated gallery pick and crop, then save. They check the SavePersonProfile request,
 * the saved preferences and a reloaded form. Other tests cover a pause during loading and refusals
 * of a blank nickname and a future birthday. The QR test decodes the shown bitmap with ZXing and
 * compares it with the download link carrying the IMEI. FileProvider's static cache is cleared
 * before and after each test.
 */
package com.privovik.aiday.aboutDevice;

import static com.privovik.aiday.aboutDevice.TrackHistoryTest.fromHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.core.content.FileProvider;

import app.util.FileUtils;

import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.privovik.aiday.R;
import com.privovik.aiday.nav.ActivitySetting;
import com.privovik.aiday.unuse.ScanActivity;
import com.privovik.testsupport.MainScreenPages;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** The wearer profile of a chosen watch and the watch's QR card. */
public class WatchCardsTest extends MainScreenPages {

    /** FileProvider keeps the roots of the folders of the test that used it first; each test has folders of its own. */
    @Before
    @After
    public void forgetFileRoots() throws Exception {
        // The cache is a private static map, so it is reached by reflection and read with a null
        // receiver.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** Home's "device info" entry on watch 101. */
    static DeviceInformationActivity profile() {
        DeviceInformationActivity screen = follow(fromHome("demo", 101, R.id.id_deviceInfo));
        // The progress dialog hides once the profile has loaded.
        waitUntil("the profile", () -> !screen.progressDialog.isShowing());
        return screen;
    }

    static void type(Activity screen, int id, String value) {
        ((EditText) screen.findViewById(id)).setText(value);
    }

    /** Picks a photo in the gallery and crops it, as the avatar picker asks for. */
    static void pickAvatar(DeviceInformationActivity screen) throws Exception {
        // Write permission and a mounted external storage are set before the tap, so the avatar
        // flow finds storage it can use.
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ResolveInfo gallery = new ResolveInfo();
        gallery.activityInfo = new ActivityInfo();
        gallery.activityInfo.packageName = "gallery";
        gallery.activityInfo.name = "gallery.Pick";
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_PICK).setType("image/*"), gallery);
        File dir = new File(FileUtils.getAppDir());
        dir.mkdirs();
        // An 8 by 8 bitmap of one colour, saved as the photo the gallery returns.
        Bitmap photo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        photo.eraseColor(0xFF336699);
        File picked = new File(Environment.getExternalStorageDirectory(), "photo.jpg");
        save(photo, picked);

        click(screen, R.id.HeadImage_ImageView);
        // Tapping the head image opens a popup, and its select-image button starts the pick.
        shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.SelectImage_Button).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The pick returns the photo's file Uri, and the screen then asks for a crop.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent crop = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // crop.jpg is written into the app folder before the crop result arrives. The result
        // intent itself carries no data.
        save(photo, new File(dir, "crop.jpg"));
        shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, new Intent());
        idle();
    }

    static void save(Bitmap photo, File file) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG at quality 90. The try block closes the stream even when compress fails.
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    @Test
    public void theWearerProfileIsSavedAndReadBack() throws Exception {
        DeviceInformationActivity screen = profile();
        assertEquals("Grandpa", text(screen, R.id.Nickname_EditText));
        assertEquals("13900000101", text(screen, R.id.SIM_EditText));
        assertEquals("1950-04-12", text(screen, R.id.Birthday_TextView));
        assertEquals("172", text(screen, R.id.Height_EditText));
        assertEquals("70", text(screen, R.id.Weight_EditText));
        assertEquals("12 Park Road, London", text(screen, R.id.address_EditText));
        assertEquals(0, ((Spinner) screen.findViewById(R.id.Sex_Spinner)).getSelectedItemPosition());

        type(screen, R.id.Nickname_EditText, "Grandad");
        type(screen, R.id.SIM_EditText, "13900000111");
        type(screen, R.id.Height_EditText, "171");
        type(screen, R.id.Weight_EditText, "68");
        type(screen, R.id.address_EditText, "3 Mill Lane, London");
        ((Spinner) screen.findViewById(R.id.Sex_Spinner)).setSelection(1);
        idle();
        click(screen, R.id.Birthday_TextView);
        AlertDialog picker = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((DatePicker) picker.findViewById(R.id.datepicker)).updateDate(1951, 4, 3);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("1951-05-03", text(screen, R.id.Birthday_TextView));
        pickAvatar(screen);
        assertNotNull(((ImageView) screen.findViewById(R.id.HeadImage_ImageView)).getDrawable());

        click(screen, R.id.Complete_Button);
        waitForToast(string(R.string.BabyInformation_SaveSuccess));
        JsonObject item = server.lastRequest("Person/SavePersonProfile").getAsJsonObject("Item");
        assertEquals(101, item.get("DeviceID").getAsInt());
        // Spinner position 1 is sent as Gender 2.
        assertEquals(2, item.get("Gender").getAsInt());
        // The avatar goes in the request as a string longer than 20 characters.
        assertTrue(item.get("Avatar").getAsString().length() > 20);
        assertEquals("Grandad", prefs().getString("NickName", ""));
        // After saving, the nickname and the server's avatar link are kept in preferences.
        assertTrue(prefs().getString("HeadImage", "").startsWith(server.baseUrl() + "/files/avatar/"));

        // Opening the profile again reads back every changed field.
        screen = profile();
        assertEquals("Grandad", text(screen, R.id.Nickname_EditText));
        assertEquals("13900000111", text(screen, R.id.SIM_EditText));
        assertEquals("1951-05-03", text(screen, R.id.Birthday_TextView));
        assertEquals("171", text(screen, R.id.Height_EditText));
        assertEquals("68", text(screen, R.id.Weight_EditText));
        assertEquals("3 Mill Lane, London", text(screen, R.id.address_EditText));
        assertEquals(1, ((Spinner) screen.findViewById(R.id.Sex_Spinner)).getSelectedItemPosition());
    }

    @Test
    public void theProfileStillFillsWhenTheScreenIsPausedWhileLoading() {
        // Not visible() yet: nothing runs the main looper, so the load's answer cannot be handled before the pause.
        ActivityController<DeviceInformationActivity> controller = Robolectric.buildActivity(
                DeviceInformationActivity.class, fromHome("demo", 101, R.id.id_deviceInfo)).create().start().postCreate(null).resume();
        // Pause and resume happen before the main looper has run, so the load's answer arrives
        // after the pause.
        controller.pause().resume();
        DeviceInformationActivity screen = controller.get();
        waitUntil("the profile", () -> !screen.progressDialog.isShowing());
        assertEquals("Grandpa", text(screen, R.id.Nickname_EditText));
        assertEquals("13900000101", text(screen, R.id.SIM_EditText));
    }

    @Test
    public void aProfileNeedsANicknameAndAPastBirthday() {
        DeviceInformationActivity screen = profile();
        // A nickname of only a space counts as empty.
        type(screen, R.id.Nickname_EditText, " ");
        click(screen, R.id.Complete_Button);
        assertEquals(string(R.string.PersonalCenter_UserName_EnterTips), latestToast());
        click(screen, R.id.main_title_button_right);
        // Neither the complete button nor the right title button sent a save request with the
        // blank nickname.
        assertEquals(null, server.lastRequest("Person/SavePersonProfile"));
        // Calls the date listener directly with a future date. It is refused and the birthday
        // keeps its loaded value.
        screen.dateSelectedListener.onDateTimeSelected("2999-01-01", "Date");
        assertEquals(string(R.string.app_ExceedDay), latestToast());
        assertEquals("1950-04-12", text(screen, R.id.Birthday_TextView));
        // The scan icon starts the scan screen.
        click(screen, R.id.iv_scan_username);
        ScanActivity scan = follow(waitForStarted(screen));
        assertEquals(string(R.string.Scan_Title), text(scan, R.id.main_title_textview_left));
    }

    @Test
    public void theQrCardShowsACodeOfTheDownloadLinkAndTheImei() throws Exception {
        // The card's link is read from the AppDownloadURL preference, here pointed at the test
        // server.
        prefs().edit().putString("AppDownloadURL", server.baseUrl() + "/files/app.apk").commit();
        ActivitySetting settings = follow(fromHome("demo", 101, R.id.layout_setting));
        click(settings, R.id.QRcode_RelativeLayout);
        QRcodeActivity card = follow(waitForStarted(settings));
        assertEquals("Grandpa", text(card, R.id.Name_TextView));
        // The IMEI line uses a full-width colon before the number.
        assertEquals("IMEI：865000000000101", text(card, R.id.ID_TextView));
        Bitmap code = ((BitmapDrawable) ((ImageView) card.findViewById(R.id.QRcode_ImageView)).getDrawable()).getBitmap();
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        // Copies the bitmap's pixels into an array for ZXing's luminance source.
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        // The card draws a computer-made code, so it is read as a pure barcode (whatever the port in it).
        String read = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels))),
                Map.of(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
        // The code holds the download link with the watch's IMEI appended as an IMEI query
        // parameter.
        assertEquals(server.baseUrl() + "/files/app.apk?IMEI=865000000000101", read);
    }
}
