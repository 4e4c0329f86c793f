/*
 * Shows one album item at full size in a pinch-zoom image view, driven only by values in the
 * fragment's arguments bundle. onCreateView inflates the layout, binds the three views and then
 * calls initView, which loads the image with Glide, shows or hides the local and play icons, and
 * sets click handlers. A tap on the image asks the host AlbumPreviewActivity to toggle its top and
 * bottom bars. A tap on the play icon opens AlbumMediaPlay2Activity with the video path and image
 * details.
 */
package com.ixteto.modelb.view.album.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixteto.modelb.GlideApp;
import com.ixteto.modelb.R;
import com.ixteto.modelb.view.album.activity.AlbumMediaPlay2Activity;
import com.ixteto.modelb.view.album.activity.AlbumPreviewActivity;
import com.bumptech.glide.signature.ObjectKey;
import com.handmark.pulltorefresh.library.widgets.PinchImageView;

/**
 * 放大预览界面
 */

@SuppressLint("ValidFragment")
public class AlbumPreviewFragment extends Fragment {

    /**
     * Kept from onCreateView until onDestroyView so that the bound view fields can be cleared
     * again.
     */
    private Unbinder unbinder;
    @BindView(R.id.iv_preview_large_thumbnail) public PinchImageView iv_preview;
    @BindView(R.id.iv_album_local) ImageView iv_local;
    @BindView(R.id.iv_video_play) ImageView iv_play;


    public AlbumPreviewFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, layout params on the layout's root element are ignored and the view
        // is not attached here.
        View view = inflater.inflate(R.layout.fragment_album_preview, null);
        // Must run before initView, which dereferences all three bound fields.
        unbinder = ButterKnife.bind(this, view);
        initView();
        return view;
    }

    private void initView() {
        // Assumes arguments were set; missing keys give false, 0 or null.
        Bundle bundle = getArguments();
        boolean isLocal = bundle.getBoolean("album_preview_large_is_local");
        boolean isVideo = bundle.getBoolean("album_preview_large_is_video");
        String largeUrl = bundle.getString("album_preview_large_thumbnail_url");
        String largeFileTime = bundle.getString("album_preview_large_file_time");
        String playPath = bundle.getString("album_preview_large_video_play_url");
        long localFileSize = bundle.getLong("album_preview_large_file_size");

        // The image loads only when a file time is present. The cache signature joins size and
        // time, e.g. 1024 and "t1" give "1024t1", so a changed size or time forces Glide to
        // refetch the same URL instead of reusing the cached image.
        if (largeFileTime != null) {
            GlideApp.with(getActivity()).load(largeUrl).signature(new ObjectKey(localFileSize + largeFileTime)).into(iv_preview);
        }


        // INVISIBLE rather than GONE keeps each icon's layout space.
        iv_local.setVisibility(isLocal ? View.VISIBLE : View.INVISIBLE);
        iv_play.setVisibility(isVideo ? View.VISIBLE : View.INVISIBLE);
        iv_preview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity is null once the fragment is detached; the cast requires the host
                // to be AlbumPreviewActivity.
                if (getActivity() != null) {
                    ((AlbumPreviewActivity) getActivity()).toggleTopBottomShow();
                }
            }
        });

        iv_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the values captured in initView, so it passes the bundle's path, image URL,
                // time and size unchanged.
                Intent intent = new Intent(getActivity(), AlbumMediaPlay2Activity.class);
                intent.putExtra("album_media_play_url", playPath);
                intent.putExtra("album_media_video_default_picture_url", largeUrl);
                intent.putExtra("album_media_video_file_time_string", largeFileTime);
                intent.putExtra("album_media_video_file_size", localFileSize);

                getActivity().startActivity(intent);
            }
        });


    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound view fields after the view hierarchy is torn down.
        unbinder.unbind();
    }
}
