package com.ixteto.modelb.view.mediaplayer.widget;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.ixteto.modelb.view.mediaplayer.interfaces.IMediaController;
import com.ixteto.modelb.view.mediaplayer.interfaces.MediaPlayerControl;

import java.io.File;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Video view of the album player and the home screen's welcome video.
 * <p>
 * Stand-in: decoding and drawing video is a renderer's work, none is done here. The view keeps
 * the player state (idle, preparing, prepared, playing, paused, completed, error), the source,
 * the playback position on a clock, looping, and reports to the listeners as a player would:
 * rendering start on the first start, completion at the end of a known length, an error for a
 * local file that is missing. A network source plays with an unknown length (0), like a stream.
 */
public class IxtetoVideoView extends FrameLayout implements MediaPlayerControl {

    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_PLAYBACK_COMPLETED = 5;

    private static final int MEDIA_ERROR_UNKNOWN = 1;

    /** The player handed to the listeners. */
    private final IMediaPlayer player = new IMediaPlayer() {
    };
    private final Handler handler = new Handler(Looper.getMainLooper());

    private String path;
    private int currentState = STATE_IDLE;
    private int targetState = STATE_IDLE;
    private boolean looping;
    private boolean renderingStarted;
    private int duration;
    /** Position when playback last started or paused, and the clock at that start. */
    private int basePosition;
    private long playStartedAt;

    private IMediaController mediaController;
    private IMediaPlayer.OnInfoListener onInfoListener;
    private IMediaPlayer.OnCompletionListener onCompletionListener;
    private IMediaPlayer.OnErrorListener onErrorListener;

    private final Runnable prepareTask = new Runnable() {
        @Override
        public void run() {
            onPrepared();
        }
    };

    private final Runnable completionTask = new Runnable() {
        @Override
        public void run() {
            onPlaybackEnd();
        }
    };

    public IxtetoVideoView(Context context) {
        super(context);
    }

    public IxtetoVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoPath(String path) {
        this.path = path;
        openVideo();
    }

    private void openVideo() {
        release(false);
        if (TextUtils.isEmpty(path)) {
            return;
        }
        currentState = STATE_PREPARING;
        renderingStarted = false;
        basePosition = 0;
        attachMediaController();
        handler.post(prepareTask);
    }

    private void onPrepared() {
        File localFile = localFile(path);
        if (localFile != null && !localFile.isFile()) {
            onError();
            return;
        }
        duration = localFile != null ? readDuration(localFile) : 0;
        currentState = STATE_PREPARED;
        if (mediaController != null) {
            mediaController.setEnabled(true);
        }
        if (targetState == STATE_PLAYING) {
            start();
        }
    }

    private void onError() {
        currentState = STATE_ERROR;
        targetState = STATE_ERROR;
        handler.removeCallbacks(completionTask);
        if (mediaController != null) {
            mediaController.hide();
        }
        if (onErrorListener != null) {
            onErrorListener.onError(player, MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    private static File localFile(String path) {
        Uri uri = Uri.parse(path);
        String scheme = uri.getScheme();
        if (scheme == null) {
            return new File(path);
        }
        return "file".equals(scheme) ? new File(uri.getPath()) : null;
    }

    /** The length the file's container states, or 0 when it can't be read (as for a stream). */
    private static int readDuration(File localFile) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(localFile.getAbsolutePath());
            String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return value == null ? 0 : Integer.parseInt(value);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // nothing held
            }
        }
    }

    private boolean isInPlaybackState() {
        return currentState != STATE_ERROR && currentState != STATE_IDLE && currentState != STATE_PREPARING;
    }

    @Override
    public void start() {
        if (isInPlaybackState() && currentState != STATE_PLAYING) {
            if (currentState == STATE_PLAYBACK_COMPLETED) {
                basePosition = 0;
            }
            currentState = STATE_PLAYING;
            playStartedAt = SystemClock.elapsedRealtime();
            scheduleCompletion();
            if (!renderingStarted) {
                renderingStarted = true;
                if (onInfoListener != null) {
                    onInfoListener.onInfo(player, IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
                }
            }
        }
        targetState = STATE_PLAYING;
    }

    @Override
    public void pause() {
        if (isInPlaybackState() && currentState == STATE_PLAYING) {
            basePosition = getCurrentPosition();
            currentState = STATE_PAUSED;
            handler.removeCallbacks(completionTask);
        }
        targetState = STATE_PAUSED;
    }

    @Override
    public int getDuration() {
        return isInPlaybackState() ? duration : 0;
    }

    @Override
    public int getCurrentPosition() {
        if (!isInPlaybackState()) {
            return 0;
        }
        long position = basePosition;
        if (currentState == STATE_PLAYING) {
            position += SystemClock.elapsedRealtime() - playStartedAt;
        }
        return (int) (duration > 0 ? Math.min(position, duration) : position);
    }

    @Override
    public void seekTo(int pos) {
        if (!isInPlaybackState()) {
            return;
        }
        basePosition = Math.max(0, duration > 0 ? Math.min(pos, duration) : pos);
        playStartedAt = SystemClock.elapsedRealtime();
        if (currentState == STATE_PLAYBACK_COMPLETED) {
            currentState = STATE_PAUSED;
        }
        if (currentState == STATE_PLAYING) {
            scheduleCompletion();
        }
    }

    @Override
    public boolean isPlaying() {
        return currentState == STATE_PLAYING;
    }

    private void scheduleCompletion() {
        handler.removeCallbacks(completionTask);
        if (duration > 0) {
            handler.postDelayed(completionTask, Math.max(0, duration - getCurrentPosition()));
        }
    }

    private void onPlaybackEnd() {
        if (looping) {
            basePosition = 0;
            playStartedAt = SystemClock.elapsedRealtime();
            scheduleCompletion();
            return;
        }
        basePosition = duration;
        currentState = STATE_PLAYBACK_COMPLETED;
        targetState = STATE_PLAYBACK_COMPLETED;
        if (mediaController != null) {
            mediaController.show(0);
        }
        if (onCompletionListener != null) {
            onCompletionListener.onCompletion(player);
        }
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public int getTargetState() {
        return targetState;
    }

    public void stopPlayback() {
        release(true);
    }

    /**
     * Drops the source's playback; the target state is kept unless clearTargetState.
     */
    public void release(boolean clearTargetState) {
        handler.removeCallbacks(prepareTask);
        handler.removeCallbacks(completionTask);
        if (isInPlaybackState()) {
            basePosition = getCurrentPosition();
        }
        currentState = STATE_IDLE;
        if (clearTargetState) {
            targetState = STATE_IDLE;
        }
    }

    public void setMediaController(IMediaController controller) {
        if (mediaController != null) {
            mediaController.hide();
        }
        mediaController = controller;
        attachMediaController();
    }

    private void attachMediaController() {
        if (mediaController != null) {
            mediaController.setMediaPlayer(this);
            mediaController.setEnabled(isInPlaybackState());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP && isInPlaybackState() && mediaController != null) {
            if (mediaController.isShowing()) {
                mediaController.hide();
            } else {
                mediaController.show();
            }
        }
        return true;
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener l) {
        onInfoListener = l;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener l) {
        onCompletionListener = l;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener l) {
        onErrorListener = l;
    }
}
