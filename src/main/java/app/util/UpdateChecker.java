/*
 * Shows a dialog with the update title and the given message. The positive button starts
 * DownAPKService with the address under the apk_url extra, and the negative button only closes the
 * dialog. Nothing is shown until check is called.
 */
package app.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.privovik.aiday.R;
import com.privovik.service.DownAPKService;

/**
 * Offers a newer version of the app; on yes, DownAPKService downloads it from the given address.
 */
public class UpdateChecker {
    private final Context context;
    private final String apkUrl;
    private final String message;

    public UpdateChecker(Context context, String apkUrl, String message) {
        this.context = context;
        this.apkUrl = apkUrl;
        this.message = message;
    }

    public void check() {
        new AlertDialog.Builder(context)
                .setTitle(R.string.AboutMe_VersionUpdate)
                .setMessage(message)
                .setPositiveButton(R.string.AboutMe_VersionUpdate_Ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(context, DownAPKService.class);
                        // The extra carries the address given to the constructor, unchanged.
                        intent.putExtra("apk_url", apkUrl);
                        // Started with the constructor's context, once for each tap on the
                        // positive button.
                        context.startService(intent);
                    }
                })
                .setNegativeButton(R.string.AboutMe_VersionUpdate_Cancle, null)
                .show();
    }
}
