/*
 * Shows a text as a QR code in an AlertDialog. The constructor installs an ImageView as the
 * dialog's content, setEwm encodes the text into a fixed 600x600 bitmap for that view, and
 * showDialog shows the dialog.
 */
package tech.fm.com.qingsong.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

/** Shows the QR code (二维码) of the text given to setEwm. */
public class ewmDialog extends AlertDialog {
    private static final int SIZE = 600;
    private final ImageView imageView;

    public ewmDialog(Context context, int theme) {
        super(context, theme);
        imageView = new ImageView(context);
        setView(imageView);
    }

    public void setEwm(String content) {
        try {
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, SIZE, SIZE);
            int[] pixels = new int[SIZE * SIZE];
            for (int y = 0; y < SIZE; y++) {
                for (int x = 0; x < SIZE; x++) {
                    // Row-major fill: module (x, y) goes to index y*600+x, black where the matrix
                    // bit is set and white elsewhere.
                    pixels[y * SIZE + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            // On a WriterException the view keeps whatever image it had before.
            imageView.setImageBitmap(Bitmap.createBitmap(pixels, SIZE, SIZE, Bitmap.Config.RGB_565));
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    public void showDialog() {
        show();
    }
}
