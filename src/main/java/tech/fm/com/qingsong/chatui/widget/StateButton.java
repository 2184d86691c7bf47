package tech.fm.com.qingsong.chatui.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

/**
 * The chat's send button (include_reply_layout emotion_send); its look comes from the layout.
 */
public class StateButton extends AppCompatButton {
    public StateButton(Context context) {
        super(context);
    }

    /**
     * Inflation from include_reply_layout uses this constructor.
     */
    public StateButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
