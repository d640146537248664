/*
 * Handles the rate button on the share screen. It writes the activity's firstTimeMarker to the
 * FirstTime preferences under isFirstTime, then opens the store listing. It tries the market
 * scheme first and falls back to the web listing when no app handles that scheme.
 */
package app.editor;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;

import com.lanvirel.naturephotoeditor_bbs.ShareActivity;

/**
 * Saves the first-time marker, then opens the store page unless another app is on top.
 */
public final class RateAppClickListener implements View.OnClickListener {
    public final ShareActivity activity;
    public final Dialog dialog;

    public RateAppClickListener(ShareActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // The marker is read from the activity at click time, so its current value is what gets
        // stored.
        String firstTimeMarker = activity.firstTimeMarker;
        // The marker is saved before the top-app check, so it is stored even when the store page
        // is not opened.
        SharedPreferences.Editor prefsEditor = activity.getSharedPreferences("FirstTime", Context.MODE_PRIVATE).edit();
        prefsEditor.putString("isFirstTime", firstTimeMarker);
        prefsEditor.apply();
        prefsEditor.commit();
        if (!activity.isOtherAppOnTop(activity)) {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.lanvirel.naturephotoeditor_bbs")));
                dialog.cancel();
                dialog.dismiss();
            } catch (ActivityNotFoundException e) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.lanvirel.naturephotoeditor_bbs")));
                dialog.cancel();
                dialog.dismiss();

            }
        }
        // The dialog closes on every path, including when another app is on top.
        dialog.cancel();
        dialog.dismiss();
    }
}
