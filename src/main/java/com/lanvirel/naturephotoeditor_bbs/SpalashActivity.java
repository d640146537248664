/*
 * Shows a full-screen splash layout with ads switched off, then schedules a delayed check 3000 ms
 * later. It reschedules that check on every restart. proceed opens the main screen and finishes
 * the splash, but only when the top running task does not belong to another package. Pausing
 * clears the flag and removes pending messages with code 0 from the handler.
 */
package com.lanvirel.naturephotoeditor_bbs;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import base.BaseActivity;

import java.util.List;

import app.editor.PhotoEditorApp;
import app.editor.SplashDelayedCheck;

public class SpalashActivity extends BaseActivity {



    /**
     * Set in onResume and cleared in onPause and proceed. The restart log prints it.
     */
    public boolean isResumed = true;
    public Handler handler = new Handler();

    // opens the main screen unless another app's task is on top
    public void proceed() {
        boolean isInBackground;
        try {
            ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
            // Only the single top task is inspected. An empty result counts as foreground.
            isInBackground = !taskInfo.isEmpty() && !taskInfo.get(0).topActivity.getPackageName().equals(getPackageName());
        } catch (Exception e) {
            // Any failure querying tasks is treated as being in the foreground, so navigation
            // still happens.
            isInBackground = false;
        }

        if (!isInBackground) {
            isResumed = false;
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        if (!isTaskRoot()) {
            // A launcher relaunch of a task that already has a root closes this extra splash
            // instead of stacking a second one.
            if (getIntent().hasCategory(Intent.CATEGORY_LAUNCHER) && getIntent().getAction() != null && getIntent().getAction().equals(Intent.ACTION_MAIN)) {
                finish();
                return;
            }
        }



        setContentView(R.layout.activity_spalash);
        PhotoEditorApp.adsEnabled = false;
        // Replaces the handler created at field initialisation before the first delayed check is
        // posted.
        handler = new Handler();
        handler.postDelayed(new SplashDelayedCheck(this), 3000);


    }

    @Override
    public void onRestart() {
        super.onRestart();
        System.out.println("^^^^^^@@@@@   onRestart is handler " + isResumed);
        // Each restart posts a new 3000 ms check.
        handler.postDelayed(new SplashDelayedCheck(this), 3000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        isResumed = false;

        if (handler != null) {
            handler.removeMessages(0);
        }
        System.out.println("^^^^^^@@@@@   onPause " + isResumed);

    }

    @Override
    public void onResume() {

        isResumed = true;
        System.out.println("^^^^^^@@@@@   onResume  " + isResumed);
        super.onResume();

    }


}
