/*
 * Runs one microphone recording at a time: startRecording opens an AudioRecord and starts a reader
 * thread that drains it into a scratch buffer and counts the bytes, and stopRecording ends that
 * thread before it releases the recorder. Only the byte count is kept; the buffer is overwritten
 * on every read.
 */
package com.ixteto.internal.video.core.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

/**
 * Records the phone microphone (16-bit mono PCM, 44.1 kHz) for the live stream while started;
 * getRecordedBytes tells how much was taken.
 */
public class IxtetoAudioRecorderUtils {
    private static final int SAMPLE_RATE = 44100;
    private static IxtetoAudioRecorderUtils instance;

    private AudioRecord recorder;
    private Thread thread;
    private volatile boolean recording;
    private volatile long recordedBytes;

    public static synchronized IxtetoAudioRecorderUtils instance_() {
        if (instance == null) {
            instance = new IxtetoAudioRecorderUtils();
        }
        return instance;
    }

    public synchronized void startRecording() {
        if (recording) {
            return;
        }
        // The buffer is at least 4096 bytes, which also covers getMinBufferSize returning a
        // negative error code; 4096 bytes of 16-bit mono at 44100 Hz is 2048 samples, about 46 ms.
        final int size = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT), 4096);
        final AudioRecord r = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size);
        // A recorder that fails to initialise is released, and the method returns with recording
        // still false.
        if (r.getState() != AudioRecord.STATE_INITIALIZED) {
            r.release();
            return;
        }
        recorder = r;
        // recording is set before the thread starts, because the reader loop exits as soon as it
        // sees false.
        recording = true;
        recordedBytes = 0;
        r.startRecording();
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] buffer = new byte[size];
                while (recording) {
                    int n = r.read(buffer, 0, buffer.length);
                    if (n > 0) {
                        recordedBytes += n;
                    }
                }
            }
        }, "ixteto-audio");
        thread.start();
    }

    public synchronized void stopRecording() {
        if (!recording) {
            return;
        }
        recording = false;
        try {
            // Waits at most one second for the reader to leave its loop before the recorder is
            // stopped and released.
            thread.join(1000);
        } catch (InterruptedException ignored) {
            Thread.currentThread().interrupt();
        }
        recorder.stop();
        recorder.release();
        recorder = null;
        thread = null;
    }

    public long getRecordedBytes() {
        return recordedBytes;
    }
}
