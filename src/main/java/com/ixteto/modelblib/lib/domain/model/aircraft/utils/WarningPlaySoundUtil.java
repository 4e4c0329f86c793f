/*
 * Plays one of two looping warning sounds through a SoundPool, keeping at most one of them looping
 * at a time. The constructor loads both raw clips and maps each resource id to the pool's sound id
 * in sparseIntArray. Each play method first stops the other sound, then starts its own only if it
 * is not already looping; a stream id of -1 means "not playing". After releaseSoundPool the pool
 * is null, so play and stop calls do nothing.
 */
package com.ixteto.modelblib.lib.domain.model.aircraft.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseIntArray;

import com.ixteto.modelblib.R;
import com.ixteto.modelblib.lib.IxtetoConfigManager;

public class WarningPlaySoundUtil {
    private final SparseIntArray sparseIntArray=new SparseIntArray();
    private SoundPool mSoundPool;
    /**
     * Stream id of the looping slow warning, or -1 when none is playing; warning_fast_id works the
     * same way for the high warning.
     */
    private int warning_slow_id=-1;
    private int warning_fast_id=-1;
    /**
     * Field initializers run before the constructor body, so the context is set when initSoundPool
     * uses it.
     */
    private final Context mContext= IxtetoConfigManager.instance().getAppContext();

    public WarningPlaySoundUtil() {
        initSoundPool(mContext);
    }

    private void initSoundPool(Context context){
        int maxStreams = 40,RingerType = AudioManager.STREAM_MUSIC,srcQuality=100;
        mSoundPool= new SoundPool(maxStreams, RingerType, srcQuality);

        // Resource id is the key and the pool's sound id the value, which the play methods look up
        // by resource id.
        sparseIntArray.clear();
        sparseIntArray.put(R.raw.warning_slow, mSoundPool.load(context, R.raw.warning_slow, 1));
        sparseIntArray.put(R.raw.warning_high, mSoundPool.load(context, R.raw.warning_high, 1));
    }

    public void playWarningSlowSound(){
        stopWarningFastSound();
        if (mSoundPool !=null && warning_slow_id==-1)
            warning_slow_id= mSoundPool.play(sparseIntArray.get(R.raw.warning_slow), 1, 1, 0, -1, 1);
        // SoundPool.play returns 0 when it fails; resetting to -1 lets the next call try again
        // instead of treating 0 as a live stream.
        if (warning_slow_id==0) warning_slow_id=-1;

    }

    private void stopWarningSlowSound() {
        if(mSoundPool !=null && warning_slow_id!=-1) {
            mSoundPool.stop(warning_slow_id);
            warning_slow_id=-1;
        }

    }

    public void playWarningFastSound(){
        stopWarningSlowSound();
        if(mSoundPool !=null && warning_fast_id==-1)
            warning_fast_id=mSoundPool.play(sparseIntArray.get(R.raw.warning_high), 1, 1, 0, -1, 1);
        if (warning_fast_id==0) warning_fast_id=-1;
    }

    private void stopWarningFastSound(){
        if(mSoundPool !=null && warning_fast_id!=-1) {
            mSoundPool.stop(warning_fast_id);
            warning_fast_id=-1;
        }
    }

    public void stopAllSound() {
        stopWarningSlowSound();
        stopWarningFastSound();
    }

    public void releaseSoundPool() {
        if (mSoundPool!=null){
            mSoundPool.release();
            warning_slow_id=-1;
            warning_fast_id=-1;
            mSoundPool=null;
        }
    }
}
