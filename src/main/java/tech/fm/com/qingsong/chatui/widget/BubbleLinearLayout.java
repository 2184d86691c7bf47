package tech.fm.com.qingsong.chatui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A chat bubble: a LinearLayout whose bubble background is set in the item layouts.
 */
public class BubbleLinearLayout extends LinearLayout {
    public BubbleLinearLayout(Context context) {
        super(context);
    }

    /**
     * Layout inflation uses this constructor for a bubble declared in XML.
     */
    public BubbleLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
