package com.ixteto.internal.video.core.decoder2;

import android.graphics.SurfaceTexture;

import com.ixteto.IxtetoNet2.constant.MsgNode;
import com.ixteto.IxtetoNet2.constant.MsgType;
import com.ixteto.IxtetoNet2.core.ConnectionManager2;
import com.ixteto.IxtetoNet2.core.PacketDisPatcher;
import com.ixteto.IxtetoNet2.core.message.JsonMsgPacket;
import com.ixteto.IxtetoNet2.core.message.MsgHead;
import com.ixteto.common.video.OnRenderFrameInfoListener;
import com.ixteto.internal.video.core.decoder2.utils.VideoDecoderLogUtils;

import org.json.JSONObject;

import java.nio.ByteBuffer;

/**
 * Stand-in renderer for the live video (decoding and drawing are a renderer's work, not done
 * here): it takes the stream and reports each frame to the OnRenderFrameInfoListener.
 * startDecode asks the camera for the stream with AU_VIDEO_PLAY {"channel":0}; destroy stops it
 * with AU_VIDEO_STOP {"channel":0}. The camera sends each frame as a VIDEO_FRAME (0x0A20) packet,
 * raw body: 8-byte timestamp (microseconds), 2-byte width, 2-byte height, then the H.264 data
 * (all big-endian). Frames are reported while not paused; a new size is reported first.
 */
public class VideoDecoder {
    public static final short VIDEO_FRAME = 0x0A20;
    private static int instances;

    private final String key = "VideoDecoder" + (++instances);
    private volatile OnRenderFrameInfoListener listener;
    private volatile boolean paused;
    private volatile boolean cameraConnected;
    private boolean overExpo;
    private int overExpoBackground;
    private int surfaceWidth;
    private int surfaceHeight;
    private int frameWidth;
    private int frameHeight;

    public VideoDecoder(SurfaceTexture surface, int width, int height, boolean hardware) {
        surfaceWidth = width;
        surfaceHeight = height;
    }

    public void startDecode() {
        PacketDisPatcher.getInstance().addPacketListener(VIDEO_FRAME, key, new PacketDisPatcher.PacketListener() {
            @Override
            public void onPacket(MsgHead head, byte[] body) {
                onFrame(body);
            }
        });
        sendVideo(MsgType.AU_VIDEO_PLAY);
    }

    private void onFrame(byte[] body) {
        if (body.length < 12 || paused) {
            return;
        }
        ByteBuffer buffer = ByteBuffer.wrap(body).order(MsgHead.BYTE_ORDER);
        long timestamp = buffer.getLong();
        int width = buffer.getShort() & 0xFFFF;
        int height = buffer.getShort() & 0xFFFF;
        OnRenderFrameInfoListener l = listener;
        if (width != frameWidth || height != frameHeight) {
            frameWidth = width;
            frameHeight = height;
            if (l != null) {
                l.onRenderFrameSizeChanged(width, height);
            }
        }
        VideoDecoderLogUtils.log("frame " + timestamp + " " + width + "x" + height + " " + (body.length - 12) + " bytes");
        if (l != null) {
            l.onRenderFrameTimestamp(timestamp);
        }
    }

    private void sendVideo(short type) {
        ConnectionManager2 link = ConnectionManager2.getInstance_();
        if (link.isConnected()) {
            try {
                link.sendPacket(new JsonMsgPacket(type, MsgNode.CARMERA_NODE, new JSONObject().put("channel", 0)));
            } catch (Exception ignored) {
                // "channel" is a valid key
            }
        }
    }

    public void setSurfaceSize(int width, int height) {
        surfaceWidth = width;
        surfaceHeight = height;
    }

    public void setOnRenderFrameInfoListener(OnRenderFrameInfoListener listener) {
        this.listener = listener;
    }

    public void setCameraConnected(boolean cameraConnected) {
        this.cameraConnected = cameraConnected;
    }

    public void setOverExpo(boolean enable) {
        overExpo = enable;
    }

    /**
     * Drawable id of the over-exposure mask.
     */
    public void setOverExpoBackground(int id) {
        overExpoBackground = id;
    }

    public boolean isOverExposureEnabled() {
        return overExpo;
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public void destroy() {
        PacketDisPatcher.getInstance().removePacketListener(VIDEO_FRAME, key);
        sendVideo(MsgType.AU_VIDEO_STOP);
        listener = null;
    }
}
