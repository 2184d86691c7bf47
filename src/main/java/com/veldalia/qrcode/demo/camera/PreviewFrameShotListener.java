/*
 * Callback receiving a camera preview frame's raw bytes plus its preview size.
 */
package com.veldalia.qrcode.demo.camera;

import android.hardware.Camera.Size;

public interface PreviewFrameShotListener {

    void onPreviewFrame(byte[] data, Size size);

}
