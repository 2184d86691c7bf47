/*
 * Loads images into ImageViews through Glide, optionally clipped to a circle. Each public method
 * builds a bitmap request, either from a drawable id or from an in-memory bitmap, and hands it to
 * the private into, which picks a plain or a circular target. One shared instance is created on
 * the first getInstance call and reused afterwards.
 */
package tech.fm.com.qingsong.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.widget.ImageView;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import java.io.ByteArrayOutputStream;

import tech.fm.com.qingsong.R;

/** Glide 3 helpers; circle = true crops the image to a circle (avatars). */
public class imageUtil {
    private static imageUtil instance;

    public static imageUtil getInstance() {
        if (instance == null) {
            instance = new imageUtil();
        }
        return instance;
    }

    public void glidetoimage(Context context, ImageView iv, Resources res, boolean circle, int resId) {
        into(Glide.with(context).load(resId).asBitmap(), iv, res, circle);
    }

    /** A null bitmap shows the default avatar. */
    public void glidetoimagewithBitmap(Context context, ImageView iv, Resources res, boolean circle, Bitmap bitmap) {
        if (bitmap == null) {
            glidetoimage(context, iv, res, circle, R.drawable.defaulttx);
            return;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Re-encodes the bitmap as PNG bytes, which is lossless, so Glide can load it as a byte
        // array like any other source.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        into(Glide.with(context).load(out.toByteArray()).asBitmap(), iv, res, circle);
    }

    public void GlideToImage(Context context, ImageView iv, Resources res, boolean circle, int resId,
                             int placeholderId, int errorId) {
        into(Glide.with(context).load(resId).asBitmap().placeholder(placeholderId).error(errorId), iv, res, circle);
    }

    private void into(BitmapRequestBuilder<?, Bitmap> request, ImageView iv, final Resources res, boolean circle) {
        // Without circle, Glide sets the decoded bitmap on the view directly.
        if (!circle) {
            request.into(iv);
            return;
        }
        // The custom target overrides setResource so that each decoded bitmap is wrapped in a
        // circular RoundedBitmapDrawable, built with the caller's Resources, before it reaches the
        // view.
        request.into(new BitmapImageViewTarget(iv) {
            @Override
            protected void setResource(Bitmap resource) {
                RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(res, resource);
                drawable.setCircular(true);
                view.setImageDrawable(drawable);
            }
        });
    }
}
