/*
 * Shows a splash screen that fades in the logo and then opens the home activity. On a first run it
 * also copies a bundled video and saves a cover frame from it in the background. onCreate starts
 * the animation, requests storage write permission and, only when the cover JPEG is missing,
 * queues the copy task and then the cover task on one single-thread executor. The tasks are
 * cancelled in onDestroy only when the user left with Back; after the animation ends normally they
 * keep running.
 */
package com.ixteto.modelb.view.launch;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.ixteto.modelb.R;
import com.ixteto.modelb.UsbBroadCastReceiver;
import com.ixteto.modelb.view.autelhome.IxtetoHomeActivity;
import com.ixteto.modelb.view.launch.task.CoverBitmapTask;
import com.ixteto.modelb.view.launch.task.File2DataDicTask;
import com.ixteto.modelblib.lib.domain.model.home.data.TaskParameters;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LaunchActivity extends Activity {

    private File2DataDicTask copyFile2DataDicTask;
    private CoverBitmapTask coverBitmapTask;
    private boolean backPressed;
    private ExecutorService threadPool;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch);
        doAnimation();

        UsbBroadCastReceiver.initProduct();

        /*获取用于存储写的权限，防止权限不够导致app崩溃*/
        if(ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
            // The request is asynchronous, so the file check below runs without waiting for the
            // user's answer; 123 is the request code a result callback would receive.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 123);
        }
        // The cover JPEG is the last output of the two tasks, so its presence skips both of them.
        File jpgFile = new File(TaskParameters.outJpgPath(this));
        if(!jpgFile.exists()){
            doHomeVideoTask();
        }

    }

    private void doAnimation() {
        AlphaAnimation mAnimation = new AlphaAnimation(0.0f, 1.0f);
        mAnimation.setDuration(1500);
        //set interpolator
        mAnimation.setInterpolator(new AccelerateInterpolator());
        mAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Runs when the 1.5 second fade-in ends; finish removes the splash, so Back from
                // the home screen does not return to it.
                startActivity(new Intent(LaunchActivity.this, IxtetoHomeActivity.class));
                finish();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        findViewById(R.id.ixtetoLogo).startAnimation(mAnimation);
    }

    private void doHomeVideoTask(){
        //拷贝的东西和加载封面都放在子线程中，不影响app主线程的启动
        //set copy Task and cover task
        copyFile2DataDicTask = new File2DataDicTask(this, TaskParameters.outVideoPath(this));
        coverBitmapTask = new CoverBitmapTask(this, TaskParameters.outVideoPath(this), TaskParameters.outJpgPath(this));

        // A single thread runs the tasks in submission order, so the video is fully copied before
        // the cover task reads it from the same path.
        threadPool = Executors.newSingleThreadExecutor();
        copyFile2DataDicTask.executeOnExecutor(threadPool);
        coverBitmapTask.executeOnExecutor(threadPool);
        // shutdown refuses new submissions but lets both queued tasks run to completion.
        threadPool.shutdown();
    }

    private void cancelHomeVideoTask(){
        if (copyFile2DataDicTask != null && !copyFile2DataDicTask.isCancelled()){
            // cancel(true) may interrupt a task that is already running, and a task still waiting
            // in the queue does not start its work.
            copyFile2DataDicTask.cancel(true);
        }

        if (coverBitmapTask != null && !coverBitmapTask.isCancelled()){
            coverBitmapTask.cancel(true);
        }

        if (threadPool != null && !threadPool.isShutdown()){
            threadPool.shutdown();
        }
    }

    @Override
    public void onBackPressed() {
        backPressed = true;
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only a Back press cancels the work; leaving through the end of the animation lets the
        // tasks go on after this activity is destroyed.
        if (backPressed){
            cancelHomeVideoTask();
        }
    }
}
