/*
 * Robolectric tests of the app's push handling. Pushes are built as PushDelivery intents, either a
 * shown notification with n_content and n_extras or an opened notification with n_extras as JSON,
 * and handed to the receiver. The tests then check the screen or dialog that starts, the
 * preferences written, and for share requests the AuthShare/Process request sent when the dialog
 * is answered.
 */
package com.privovik.aiday.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.sdk.android.push.PushDelivery;
import com.privovik.Util.Activity_Dialog;
import com.privovik.aiday.R;
import com.privovik.aiday.aboutDevice.ExcdeptionListWhitoutCodeActivity;
import com.privovik.aiday.aboutDevice.PhotoListActivity;
import com.privovik.aiday.aboutDevice.RecordingIntercomActivity;
import com.privovik.aiday.aboutUser.RequestListActivity;
import com.privovik.testsupport.AppTest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSettings;

/** Pushes handed to the app's receiver through the push stand-in, one per DataType. */
public class PushTest extends AppTest {

    /**
     * The IMEI of watch 101, the first watch of the demo account.
     */
    private static final String IMEI = "865000000000101";

    /** What the server puts in n_extras. */
    private static String extras(int dataType) {
        // The DataType is the only field that changes between pushes; the other fields always name
        // watch 101, FileId 7 and an empty Voice.
        return "{\"DataType\":" + dataType + ",\"IMEI\":\"" + IMEI + "\",\"DeviceID\":101,\"FileId\":7,\"Voice\":\"\"}";
    }

    private static void notification(String content, String extras) {
        Map<String, String> map = new HashMap<>();
        map.put("n_content", content);
        map.put("n_extras", extras);
        // Delivers the push as a shown notification, and idle() lets the receiver finish.
        PushDelivery.deliver(app(), PushDelivery.notificationIntent("Aiday", content, map));
        idle();
    }

    /** Opens a delivered notification and returns the screen it starts. */
    private static String opened(int dataType) throws Exception {
        // The opened push carries n_extras as a JSON string inside a JSON object.
        PushDelivery.deliver(app(), PushDelivery.openedIntent("Aiday", "", new JSONObject().put("n_extras", extras(dataType)).toString()));
        idle();
        // Gives the class name of the next activity started through the application.
        return shadowOf(app()).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void eachDataTypeOpensWhatTheCodeOpens() throws Exception {
        signIn("demo", "123456");
        notification("SOS alarm", extras(1));
        // A DataType 1 notification starts the alarm dialog at once, with the notification text in
        // the MESSAGE extra.
        Intent alarm = shadowOf(app()).getNextStartedActivity();
        assertEquals(Activity_Dialog.class.getName(), alarm.getComponent().getClassName());
        assertEquals("SOS alarm", alarm.getStringExtra("MESSAGE"));
        Activity_Dialog dialog = follow(alarm);
        assertEquals("SOS alarm", text(dialog, R.id.tv_msg));
        // The dialog's watch button opens the list screen.
        click(dialog, R.id.btn_watch);
        assertEquals(ExcdeptionListWhitoutCodeActivity.class.getName(), shadowOf(dialog).getNextStartedActivity().getComponent().getClassName());
        // Clearing the started activities leaves only what each opened() call starts.
        shadowOf(app()).clearNextStartedActivities();

        assertEquals(ExcdeptionListWhitoutCodeActivity.class.getName(), opened(1));
        // An opened DataType 1 push marks the list screen as reached from UserMessage.
        assertEquals("UserMessage", prefs().getString("ExcdeptionListWhitoutCodeFromMark", ""));
        assertEquals(RecordingIntercomActivity.class.getName(), opened(2));
        // DataType 2 stores the push's IMEI for the screen it opens.
        assertEquals(IMEI, prefs().getString("PushIMEI", ""));
        assertEquals(RequestListActivity.class.getName(), opened(3));
        // Emptying the stored IMEI first lets the next check show that DataType 4 writes it again.
        prefs().edit().putString("PushIMEI", "").commit();
        assertEquals(PhotoListActivity.class.getName(), opened(4));
        assertEquals(IMEI, prefs().getString("PushIMEI", ""));
        assertEquals(ExcdeptionListWhitoutCodeActivity.class.getName(), opened(5));
    }

    @Test
    public void aShareRequestPushAsksAndAnswersTheRequest() {
        signIn("demo", "123456");
        // Settings.canDrawOverlays now returns true, which the app's request dialog needs before
        // it shows.
        ShadowSettings.setCanDrawOverlays(true);
        notification("Anna asks to follow Grandma", "{\"DataType\":3,\"Status\":1,\"RequestID\":1,\"Message\":\"Anna asks to follow Grandma\",\"Voice\":\"\"}");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Anna asks to follow Grandma", ((TextView) dialog.findViewById(R.id.PushInfo_TextView)).getText().toString());
        // The agree button is the view with id Cancel_TextView, as its Messages_Agree text shows.
        TextView agree = dialog.findViewById(R.id.Cancel_TextView);
        assertEquals(string(R.string.Messages_Agree), agree.getText().toString());
        agree.performClick();
        waitForToast(string(R.string.Messages_Agreed));
        // Answering the dialog sends the push's RequestID, 1, with TypeId 1.
        assertEquals(1, server.lastRequest("AuthShare/Process").get("RequestId").getAsInt());
        assertEquals(1, server.lastRequest("AuthShare/Process").get("TypeId").getAsInt());
    }

    @Test
    public void anEarlierRequestDialogAnswersItsOwnRequest() {
        signIn("demo", "123456");
        ShadowSettings.setCanDrawOverlays(true);
        notification("Anna asks to follow Grandma", "{\"DataType\":3,\"Status\":1,\"RequestID\":1,\"Message\":\"Anna asks to follow Grandma\",\"Voice\":\"\"}");
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        notification("Father asks to follow Dad", "{\"DataType\":3,\"Status\":1,\"RequestID\":2,\"Message\":\"Father asks to follow Dad\",\"Voice\":\"\"}");
        // Both dialogs stay open, the second shown over the first.
        AlertDialog second = ShadowAlertDialog.getLatestAlertDialog();
        // Answering the earlier dialog must send its own RequestID 1, not the latest push's 2, and
        // close only that dialog.
        first.findViewById(R.id.Cancel_TextView).performClick();
        waitForToast(string(R.string.Messages_Agreed));
        assertEquals(1, server.lastRequest("AuthShare/Process").get("RequestId").getAsInt());
        assertFalse(first.isShowing());
        assertTrue(second.isShowing());
    }
}
