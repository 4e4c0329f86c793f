/*
 * Plays short camera sounds (photo bursts and recording start/stop) through a SoundPool, but only
 * while the app process is in the foreground. initSoundPool must run first: it creates the pool
 * and maps each raw resource id to the sound id that load returns. soundPoolPlay looks up a
 * resource id in that map, stops the stream it started last time so its sounds never overlap, and
 * plays the new sound. releaseSoundPool frees the pool and resets that tracking.
 */
package com.ixteto.modelb.view.aircraft.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseIntArray;

import com.ixteto.modelb.R;

import java.util.List;

public class IxtetoPlaySoundUtil {

    private SoundPool mSoundPool;
    /**
     * Stream id from the last play call, or -1 when nothing has played since creation or release.
     */
    private int last_play_id = -1;

    //声音集合
    private final SparseIntArray sparseIntArray = new SparseIntArray();
    private final Context mContext;

    public IxtetoPlaySoundUtil(Context context) {
        mContext = context;
    }


    public void initSoundPool(Context context) {
        int streamType = AudioManager.STREAM_MUSIC;
        int maxStreams = 40;
        int srcQuality = 100;
        mSoundPool = new SoundPool(maxStreams, streamType, srcQuality);

        sparseIntArray.clear();
        sparseIntArray.put(R.raw.camera_takephoto_single, mSoundPool.load(context, R.raw.camera_takephoto_single, 1));
        sparseIntArray.put(R.raw.camera_takephoto_three, mSoundPool.load(context, R.raw.camera_takephoto_three, 1));
        sparseIntArray.put(R.raw.camera_takephoto_five, mSoundPool.load(context, R.raw.camera_takephoto_five, 1));
        sparseIntArray.put(R.raw.camera_takephoto_seven, mSoundPool.load(context, R.raw.camera_takephoto_seven, 1));
        sparseIntArray.put(R.raw.camera_takephoto_ten, mSoundPool.load(context, R.raw.camera_takephoto_ten, 1));
        sparseIntArray.put(R.raw.camera_takephoto_fourteen, mSoundPool.load(context, R.raw.camera_takephoto_fourteen, 1));
        sparseIntArray.put(R.raw.camera_record_start, mSoundPool.load(context, R.raw.camera_record_start, 1));
        sparseIntArray.put(R.raw.camera_record_stop, mSoundPool.load(context, R.raw.camera_record_stop, 1));
    }


    /**
     * 播放SoundPool
     */
    public void soundPoolPlay(int id) {
        // Unknown ids and the background state both skip playback silently. The pool null check
        // covers calls made before init or after release.
        if (sparseIntArray.get(id, -1) != -1 && isForeground(mContext)) {
            if (mSoundPool != null) {
                if (last_play_id != -1) {
                    mSoundPool.stop(last_play_id);
                }
                // Plays at full volume on both channels, with priority 0, no loop (0) and normal
                // rate (1.0).
                last_play_id = mSoundPool.play(sparseIntArray.get(id), 1, 1, 0, 0, 1F);
            }
        }
    }

    private boolean isForeground(Context context) {
        boolean isForeground = false;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procInfos;
        procInfos = activityManager.getRunningAppProcesses();
        if (procInfos != null && procInfos.size() != 0) {
            // only the first process with this package's name is checked
            for (ActivityManager.RunningAppProcessInfo appProcess : procInfos) {
                if (appProcess.processName.equals(context.getPackageName())) {
                    // Foreground means the importance equals IMPORTANCE_FOREGROUND exactly; a null
                    // or empty process list leaves the result false.
                    isForeground = appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                    break;
                }
            }
        }
        return isForeground;
    }


    /**
     * 销毁SoundPool
     */
    public void releaseSoundPool() {
        if (mSoundPool != null) {
            mSoundPool.release();
            last_play_id = -1;
            mSoundPool = null;
        }
    }
}
