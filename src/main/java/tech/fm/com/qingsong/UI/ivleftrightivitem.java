/*
 * Builds a row by inflating its layout into this RelativeLayout and filling the icon and both
 * texts from XML attributes at construction. Afterwards only the right-hand text and the arrow
 * image change, through setRightText, getRightText and setiv_right.
 */
package tech.fm.com.qingsong.UI;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import tech.fm.com.qingsong.R;

/**
 * A settings row: left icon and title (app:left_icon, app:left_text), right text (app:right_text)
 * and a right arrow.
 */
public class ivleftrightivitem extends RelativeLayout {
    private final TextView rightText;
    private final ImageView arrow;

    public ivleftrightivitem(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflated with this view as root and attached, so the layout's children become this
        // layout's children and findViewById locates them.
        LayoutInflater.from(context).inflate(R.layout.view_ivleftrightiv, this);
        rightText = findViewById(R.id.ivlr_right);
        arrow = findViewById(R.id.ivlr_arrow);
        ImageView icon = findViewById(R.id.ivlr_icon);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ivleftrightivitem);
        Drawable d = a.getDrawable(R.styleable.ivleftrightivitem_left_icon);
        icon.setImageDrawable(d);
        // Without a left_icon attribute the icon is removed from layout, not merely left blank.
        icon.setVisibility(d == null ? View.GONE : View.VISIBLE);
        ((TextView) findViewById(R.id.ivlr_left)).setText(a.getString(R.styleable.ivleftrightivitem_left_text));
        rightText.setText(a.getString(R.styleable.ivleftrightivitem_right_text));
        // Every attribute is read before recycling, since the TypedArray must not be used after
        // recycle.
        a.recycle();
    }

    public void setRightText(String text) {
        rightText.setText(text);
    }

    public String getRightText() {
        return rightText.getText().toString();
    }

    /**
     * Replaces the arrow image; null removes it.
     */
    public void setiv_right(Drawable d) {
        arrow.setImageDrawable(d);
    }
}
