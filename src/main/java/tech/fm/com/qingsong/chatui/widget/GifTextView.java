package tech.fm.com.qingsong.chatui.widget;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * The text of a chat bubble. The app has no emoticon set, so the text is shown as it is
 * (handler and isAnim would drive animated emoticons).
 */
public class GifTextView extends AppCompatTextView {
    public GifTextView(Context context) {
        super(context);
    }

    public GifTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * handler and isAnim are ignored. TextView shows a null text as empty.
     */
    public void setSpanText(Handler handler, String text, boolean isAnim) {
        setText(text);
    }
}
