/*
 * Receives the outcome of each barcode decode attempt on a luminance source, either success or
 * failure.
 */
package com.veldalia.qrcode.demo.decode;

import android.graphics.Bitmap;

import com.google.zxing.LuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.ResultPointCallback;

/**
 * This provides ResultPointCallback
 */

public interface DecodeListener extends ResultPointCallback {

    void onDecodeSuccess(Result rawResult, LuminanceSource source, Bitmap barcodeBitmap);

    /**
     * Failure carries only the source that was tried, with no result or bitmap.
     */
    void onDecodeFailed(LuminanceSource source);
}
