/*
 * Loads one bundled drawable and eleven remote images with Glide and puts each bitmap into its own
 * ImageView from the inflated layout. The remote images are stretched to the full screen width,
 * with a height computed to keep each image's aspect ratio, while the bundled image only gets a
 * fixed height. The screen metrics are read once in initData and shared by all twelve callbacks.
 * Glide delivers each bitmap asynchronously in onResourceReady, so the views fill as their loads
 * finish rather than in the order the loads were started.
 */
package tech.fm.com.qingsong.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import tech.fm.com.qingsong.BaseActivity.BasetabFragment;
import tech.fm.com.qingsong.R;
import tech.fm.com.qingsong.utils.DensityUtil;

/**
 * Supplies the tab content through the initView and initData hooks of BasetabFragment, and
 * overrides onCreateView so the annotated image fields get bound to the created view.
 */
public class spxqfragment extends BasetabFragment {
    /**
     * Twelve display slots: iv_0 receives the bundled drawable and iv_1 to iv_11 each receive one
     * remote image, in the same order as the loads in initData.
     */
    @ViewInject(R.id.iv_0)
    ImageView iv_0;
    @ViewInject(R.id.iv_1)
    ImageView iv_1;
    @ViewInject(R.id.iv_2)
    ImageView iv_2;
    @ViewInject(R.id.iv_3)
    ImageView iv_3;
    @ViewInject(R.id.iv_4)
    ImageView iv_4;
    @ViewInject(R.id.iv_5)
    ImageView iv_5;
    @ViewInject(R.id.iv_6)
    ImageView iv_6;
    @ViewInject(R.id.iv_7)
    ImageView iv_7;
    @ViewInject(R.id.iv_8)
    ImageView iv_8;
    @ViewInject(R.id.iv_9)
    ImageView iv_9;
    @ViewInject(R.id.iv_10)
    ImageView iv_10;
    @ViewInject(R.id.iv_11)
    ImageView iv_11;
    @Override
    public View initView(LayoutInflater inflater) {
        // Inflating with a null parent means the layout_* attributes on the layout's root element
        // have no parent to be resolved against.
        return inflater.inflate(R.layout.activity_myspxq, null);
    }
    @Override
    public void initData(Bundle savedInstanceState) {
         // Declared final so the anonymous callbacks below can capture it; this single filled
         // instance serves every callback.
         final DisplayMetrics metric = new DisplayMetrics();
        // widthPixels is the display width in pixels and becomes the target width of each remote
        // image.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
        // Target.SIZE_ORIGINAL asks Glide for the bitmap at its source dimensions instead of a
        // size fitted to a view, and asBitmap makes onResourceReady receive a Bitmap.
        Glide.with(getActivity()).load(R.drawable.watch_js).asBitmap().into(new SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                // Only the height is changed here; the width keeps whatever the layout declared
                // for iv_0.
                ViewGroup.LayoutParams para = iv_0.getLayoutParams();
                // The fixed height comes from DensityUtil.dip2px with 200 and does not depend on
                // the bitmap's own size.
                para.height = DensityUtil.dip2px(getActivity(),200);
                iv_0.setImageBitmap(resource);
            }
        });
        // From here on every block has the same shape, changing only the requested image and the
        // ImageView it fills, iv_1 through iv_11.
        Glide.with(getActivity()).load("http://www.server.example:9001/Themes/Basic/images/1.jpg").asBitmap().into(new SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                // Because of SIZE_ORIGINAL these are the decoded source dimensions, used only for
                // their ratio.
                int imageWidth = resource.getWidth();
                int imageHeight = resource.getHeight();
                // Scales the height by the same factor as the width: with a 1080 px wide screen
                // and an 800×600 image, 1080 * 600 / 800 = 810. Multiplying before dividing keeps
                // precision in integer math, and any remainder is truncated.
                int height = metric.widthPixels * imageHeight / imageWidth;
                // The view's existing params object is edited in place, with the width set to the
                // full screen width and the height to the scaled value, before the bitmap is
                // assigned.
                ViewGroup.LayoutParams para = iv_1.getLayoutParams();
                para.width = metric.widthPixels;
                para.height = height;
                iv_1.setImageBitmap(resource);
            }
        });
        Glide.with(getActivity()).load("http://www.server.example:9001/Themes/Basic/images/p1.jpg").asBitmap().into(new SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                int imageWidth = resource.getWidth();
                int imageHeight = resource.getHeight();
                int height = metric.widthPixels * imageHeight / imageWidth;
                ViewGroup.LayoutParams para = iv_2.getLayoutParams();
                para.width = metric.widthPixels;
                para.height = height;
                iv_2.setImageBitmap(resource);
            }
        });
        Glide.with(getActivity()).load("http://www.server.example:9001/Themes/Basic/images/s1.jpg").asBitmap().into(new SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                int imageWidth = resource.getWidth();
                int imageHeight = resource.getHeight();
                int height = metric.widthPixels * imageHeight / imageWidth;
                ViewGroup.LayoutParams para = iv_3.getLayoutParams();
                para.width = metric.widthPixels;
                para.height = height;
                iv_3.setImageBitmap(resource);
            }
        });
        Glide.with(getActivity()).load("http://www.server.example:9001/Themes/Basic/images/s3.jpg").asBitmap().into(new SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                int imageWidth = resource.getWidth();
                int imageHeight = resource.getHeight();
                int height = metric.widthPixels * imageHeight / imageWidth;
                ViewGroup.LayoutParams para = iv_4.getLayoutParams();
                para.width = metric.widthPixels;
                para.height = height;
                iv_4.setImageBitmap(resource);
            }
        });
        Glide.with(getActivity()).load("http://www.server.example:9001/Themes/Basic/images/s4.jpg").asBitmap().into(new SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                int imageWidth = resource.getWidth();
                int imageHeight = resource.getHeight();
                int height = metric.widthPixels * imageHeight / imageWidth;
                ViewGroup.LayoutParams para = iv_5.getLayoutParams();
                para.width = metric.widthPixels;
                para.height = height;
                iv_5.setImageBitmap(resource);
            }
        });
        Glide.with(getActivity()).load("http://www.server.example:9001/Themes/Basic/images/s5.jpg").asBitmap().into(new SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                int imageWidth = resource.getWidth();
                int imageHeight = resource.getHeight();
                int height = metric.widthPixels * imageHeight / imageWidth;
                ViewGroup.LayoutParams para = iv_6.getLayoutParams();
                para.width = metric.widthPixels;
                para.height = height;
                iv_6.setImageBitmap(resource);
            }
        });
        Glide.with(getActivity()).load("http://www.server.example:9001/Themes/Basic/images/s6.jpg").asBitmap().into(new SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                int imageWidth = resource.getWidth();
                int imageHeight = resource.getHeight();
                int height = metric.widthPixels * imageHeight / imageWidth;
                ViewGroup.LayoutParams para = iv_7.getLayoutParams();
                para.width = metric.widthPixels;
                para.height = height;
                iv_7.setImageBitmap(resource);
            }
        });
        Glide.with(getActivity()).load("http://www.server.example:9001/Themes/Basic/images/s7.jpg").asBitmap().into(new SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                int imageWidth = resource.getWidth();
                int imageHeight = resource.getHeight();
                int height = metric.widthPixels * imageHeight / imageWidth;
                ViewGroup.LayoutParams para = iv_8.getLayoutParams();
                para.width = metric.widthPixels;
                para.height = height;
                iv_8.setImageBitmap(resource);
            }
        });
        Glide.with(getActivity()).load("http://www.server.example:9001/Themes/Basic/images/s8.jpg").asBitmap().into(new SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                int imageWidth = resource.getWidth();
                int imageHeight = resource.getHeight();
                int height = metric.widthPixels * imageHeight / imageWidth;
                ViewGroup.LayoutParams para = iv_9.getLayoutParams();
                para.width = metric.widthPixels;
                para.height = height;
                iv_9.setImageBitmap(resource);
            }
        });
        Glide.with(getActivity()).load("http://www.server.example:9001/Themes/Basic/images/s10.jpg").asBitmap().into(new SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                int imageWidth = resource.getWidth();
                int imageHeight = resource.getHeight();
                int height = metric.widthPixels * imageHeight / imageWidth;
                ViewGroup.LayoutParams para = iv_10.getLayoutParams();
                para.width = metric.widthPixels;
                para.height = height;
                iv_10.setImageBitmap(resource);
            }
        });
        Glide.with(getActivity()).load("http://www.server.example:9001/Themes/Basic/images/s11.jpg").asBitmap().into(new SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                int imageWidth = resource.getWidth();
                int imageHeight = resource.getHeight();
                // The last slot uses the same sizing. Like the others, it may be filled before or
                // after earlier slots, depending on when its download finishes.
                int height = metric.widthPixels * imageHeight / imageWidth;
                ViewGroup.LayoutParams para = iv_11.getLayoutParams();
                para.width = metric.widthPixels;
                para.height = height;
                iv_11.setImageBitmap(resource);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        x.view().inject(spxqfragment.this, rootView);
        return rootView;
    }
}
