package tech.fm.com.qingsong.chatui.util;

import android.media.MediaRecorder;
import android.os.SystemClock;
import android.util.Log;

import java.io.File;
import java.io.IOException;

/**
 * Records a voice clip (AMR) into a folder; stopRecord reports its file and length to the listener.
 */
public class AudioRecoderUtils {

    public interface OnAudioStatusUpdateListener {
        /** The clip is recorded: its file and its length in milliseconds. */
        void onStop(String filePath, long time);
    }

    private final File dir;
    private MediaRecorder mMediaRecorder;
    private File file;
    private long startTime;
    private OnAudioStatusUpdateListener listener;

    public AudioRecoderUtils(File dir) {
        this.dir = dir;
    }

    public void setOnAudioStatusUpdateListener(OnAudioStatusUpdateListener listener) {
        this.listener = listener;
    }

    /**
     * Each call records into a new file named after the current milliseconds. On failure the
     * recorder is nulled, so the next stopRecord does nothing and no clip is reported.
     */
    public void startRecord() {
        dir.mkdirs();
        file = new File(dir, System.currentTimeMillis() + ".amr");
        mMediaRecorder = new MediaRecorder();
        try {
            // MediaRecorder needs this order: source, format, encoder, file, prepare, start. A
            // different order throws IllegalStateException.
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mMediaRecorder.setOutputFile(file.getPath());
            mMediaRecorder.prepare();
            mMediaRecorder.start();
            // Timed only once start has succeeded. elapsedRealtime is not moved by changes to the
            // wall clock.
            startTime = SystemClock.elapsedRealtime();
        } catch (IOException | RuntimeException e) {
            Log.e(Constants.TAG, "startRecord", e);
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
    }

    public void stopRecord() {
        if (mMediaRecorder == null) {
            return;
        }
        // The length is taken before stop(), so the time stop() takes is not counted.
        long time = SystemClock.elapsedRealtime() - startTime;
        try {
            mMediaRecorder.stop();
        } catch (RuntimeException e) {
            // stop() fails when nothing was recorded (a very short press): the clip is dropped
            mMediaRecorder.release();
            mMediaRecorder = null;
            file.delete();
            return;
        }
        mMediaRecorder.release();
        mMediaRecorder = null;
        // With no listener the file stays on disk but is never reported.
        if (listener != null) {
            listener.onStop(file.getPath(), time);
        }
    }
}
