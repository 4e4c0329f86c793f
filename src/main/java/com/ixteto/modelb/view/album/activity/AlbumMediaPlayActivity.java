/*
 * Plays one video whose URL, poster image URL and cache-key parts arrive as intent extras.
 * onCreate builds the views and the MediaController first, then wires the player listeners, then
 * starts playback; the poster and the controller's loading status stay up until the player reports
 * that rendering started or buffering ended. A player error shows a one-button dialog that closes
 * the screen, and camera disconnect closes it too. Remote-controller wheel and button presses
 * become taps on controller views. Playback is paused on stop, resumed on start and released on
 * destroy.
 */
package com.ixteto.modelb.view.album.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.ixteto.common.camera.CameraProduct;
import com.ixteto.common.remotecontroller.RemoteControllerNavigateButtonEvent;
import com.ixteto.modelb.GlideApp;
import com.ixteto.modelb.R;
import com.ixteto.modelb.view.mediaplayer.widget.IxtetoVideoView;
import com.ixteto.modelb.view.mediaplayer.widget.MediaController;
import com.ixteto.modelb.widget.NotificationDialog;
import com.ixteto.modelblib.lib.presenter.base.NotificationType;
import com.ixteto.modelblib.lib.presenter.camera.CameraPresenter;
import com.bumptech.glide.signature.ObjectKey;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class AlbumMediaPlayActivity extends AlbumBaseActivity<CameraPresenter.AlbumMediaPlayerRequest> implements CameraPresenter.AlbumMediaPlayerUi {

    private IxtetoVideoView albumVideoView;
    private ImageView ivDefault;

    private MediaController mediaController;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_media_player);
        // init must come first because setListeners and startPlayVideo both use the views and the
        // controller it creates.
        init();
        setListeners();
        startPlayVideo();
    }

    /**
     * The poster is loaded with a Glide signature built by string concatenation of file size and
     * time string, e.g. 2048 and "t" give "2048t", so a different file behind the same URL is not
     * served from Glide's cache; a missing size extra counts as 0.
     */
    private void init() {
        albumVideoView = findViewById(R.id.album_video_view);
        ivDefault = findViewById(R.id.iv_video_default_picture);
        ivDefault.setVisibility(View.VISIBLE);
        mediaController = new MediaController(this, false, false);

        //show default picture
        GlideApp.with(this).load(getIntent().getStringExtra("album_media_video_default_picture_url"))
                .signature(new ObjectKey(getIntent().getLongExtra("album_media_video_file_size", 0)
                        + getIntent().getStringExtra("album_media_video_file_time_string")))
                .into(ivDefault);

    }

    private void setListeners() {
        albumVideoView.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
                // Every info code returns true; only rendering start, buffering start and
                // buffering end change the UI, and rendering start is the only one that removes
                // the poster.
                switch (what) {
                    case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                        ivDefault.setVisibility(View.GONE);
                        mediaController.updatePlayerStaus(View.GONE);
                        break;
                    case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                        mediaController.updatePlayerStaus(View.VISIBLE);
                        break;
                    case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                        mediaController.updatePlayerStaus(View.GONE);
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
        albumVideoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer iMediaPlayer) {
                mediaController.updatePlayerStaus(View.GONE);
            }
        });
        albumVideoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer iMediaPlayer, int i, int i1) {
                // Each error builds a fresh dialog whose OK button dismisses it and finishes the
                // activity, so any playback error ends this screen once acknowledged.
                NotificationDialog notificationDialog = new NotificationDialog(AlbumMediaPlayActivity.this, R.layout.common_dialog_notification_one_button);
                notificationDialog.setTitle(R.string.note);
                notificationDialog.setTitleType(NotificationDialog.NotificationDialogType.Note);
                notificationDialog.setContent(R.string.videoView_error_text_unknown);
                notificationDialog.setOkClickListener(R.string.sure, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        notificationDialog.dismissDialog();
                        finish();
                    }
                });
                if (!notificationDialog.isShowing()) {
                    notificationDialog.showDialog();
                }
                return true;
            }
        });
        mediaController.setMediaControllerListener(new MediaController.MediaControllerListener() {
            @Override
            public void headerLeftBackListener() {
                finish();
            }
        });
    }

    private void startPlayVideo() {
        //add controller start
        mediaController.setAnchorView(findViewById(R.id.video_container));
        albumVideoView.setMediaController(mediaController);
        // The loading status is shown before the path is set and is hidden by the RENDERING_START
        // or BUFFERING_END info events, or by completion.
        mediaController.updatePlayerStaus(View.VISIBLE);
        //add controller end
        String path = getIntent().getStringExtra("album_media_play_url");

        albumVideoView.setVideoPath(path);
        albumVideoView.start();
    }

    @Override
    public void receiveNotification(NotificationType type, Object obj) {

    }

    @Override
    public void cameraConnect(CameraProduct type) {

    }

    @Override
    public void cameraDisconnect() {
        finish();
    }

    @Override
    public void showMediaPlayRcButtonEvent(RemoteControllerNavigateButtonEvent remoteControllerNavigateButtonEvent) {
        // Wheel clicks tap the controller's control view and custom button clicks tap its back
        // view; either press is ignored when the controller returns null for that view.
        switch (remoteControllerNavigateButtonEvent) {
            case CUSTOM_WHEEL_CLICK:
                View v = mediaController.getControlView();
                if (v != null) {
                    v.callOnClick();
                }
                break;
            case CUSTOM_BUTTON_CLICK:
                v = mediaController.getLeftBackView();
                if (v != null) {
                    v.callOnClick();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // target state 4: paused
        if (!albumVideoView.isPlaying() && albumVideoView.getTargetState() == 4) {
            albumVideoView.start();
            mediaController.updateControllerView();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        albumVideoView.pause();
        mediaController.updateControllerView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        albumVideoView.stopPlayback();
        albumVideoView.release(true);
    }
}
