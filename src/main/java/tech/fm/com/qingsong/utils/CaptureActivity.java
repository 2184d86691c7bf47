/*
 * Scans a QR code from the camera preview. When the preview surface is created, the camera is
 * opened and asked for a single preview frame. Each frame is decoded on the "decode"
 * HandlerThread, and the outcome is passed back to the UI thread. A successful decode returns its
 * text and finishes; a failed one asks for the next frame, so only one frame is ever being
 * decoded. surfaceDestroyed releases the camera, and onDestroy stops the decode thread.
 */
package tech.fm.com.qingsong.utils;

import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.hardware.Camera.Size;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.veldalia.qrcode.demo.camera.PreviewFrameShotListener;
import com.veldalia.qrcode.demo.decode.DecodeListener;

import java.util.EnumMap;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import tech.fm.com.qingsong.ActivityDirector;
import tech.fm.com.qingsong.R;

/**
 * 扫一扫: the camera preview; each preview frame is decoded as a QR code (zxing) off the main thread until one is
 * read, which returns RESULT_OK with the extra "result" (Activity_tjsb).
 */
@ContentView(R.layout.activity_capture)
public class CaptureActivity extends ActivityDirector implements SurfaceHolder.Callback, Camera.PreviewCallback,
        PreviewFrameShotListener, DecodeListener {
    @ViewInject(R.id.sv_preview)
    SurfaceView sv_preview;

    /**
     * Set to null on release, so a decode that finishes after the surface is gone does not re-arm
     * a released camera.
     */
    private Camera camera;
    /**
     * Preview size read once when the camera opens; it gives the width and height of each frame's
     * byte layout.
     */
    private Size size;
    private HandlerThread decodeThread;
    private Handler decodeHandler;
    /**
     * Used only on the decode thread, one frame at a time, and reset after every attempt.
     */
    private final QRCodeReader reader = new QRCodeReader();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle("扫一扫", R.drawable.back, -1);
        decodeThread = new HandlerThread("decode");
        decodeThread.start();
        // The decode handler is created before the surface callback is registered, so it exists
        // before any frame can arrive.
        decodeHandler = new Handler(decodeThread.getLooper());
        sv_preview.getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            camera = Camera.open();
            // Only the on-screen preview is rotated; the frame bytes given to the decoder keep the
            // sensor's orientation.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(holder);
            size = camera.getParameters().getPreviewSize();
            camera.startPreview();
            // A one-shot callback delivers a single frame; onDecodeFailed re-arms it for the next
            // one.
            camera.setOneShotPreviewCallback(this);
        } catch (Exception e) {
            Toast.makeText(this, "无法打开相机", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (camera != null) {
            // The pending callback is cleared before the preview stops and the camera is released.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Passes the frame to the size-taking overload with the preview size stored at open.
        onPreviewFrame(data, size);
    }

    @Override
    public void onPreviewFrame(final byte[] data, final Size size) {
        decodeHandler.post(new Runnable() {
            @Override
            public void run() {
                // The full frame is used as the luminance area (offset 0,0, no mirroring); for
                // 1280x720 that is the first 921600 bytes, the Y plane.
                final LuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0,
                        size.width, size.height, false);
                Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
                // The result-point hint points back to this activity, whose
                // foundPossibleResultPoint does nothing.
                hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, CaptureActivity.this);
                Result result = null;
                try {
                    result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)), hints);
                } catch (ReaderException e) {
                    // no QR code in this frame
                } finally {
                    // Resetting in finally clears the reader's state whether or not this frame
                    // held a code.
                    reader.reset();
                }
                final Result rawResult = result;
                // Success finishes the activity and failure touches the camera, so both happen on
                // the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (rawResult != null) {
                            onDecodeSuccess(rawResult, source, null);
                        } else {
                            onDecodeFailed(source);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onDecodeSuccess(Result rawResult, LuminanceSource source, Bitmap barcodeBitmap) {
        Intent data = new Intent();
        // The decoded text is returned under the extra "result" with RESULT_OK.
        data.putExtra("result", rawResult.getText());
        setResult(RESULT_OK, data);
        finish();
    }

    //下一帧
    @Override
    public void onDecodeFailed(LuminanceSource source) {
        // Asks for one more frame only while the camera is still open.
        if (camera != null) {
            camera.setOneShotPreviewCallback(this);
        }
    }

    @Override
    public void foundPossibleResultPoint(ResultPoint point) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Quitting the looper drops any decode jobs still queued.
        decodeThread.quit();
    }
}
