package com.veldalia.qrcode.demo.camera;

/**
 * Receives each camera preview frame as raw bytes, with the frame size needed to interpret them.
 */
public interface PreviewFrameShotListener {

    void onPreviewFrame(byte[] data, Size size);

}
