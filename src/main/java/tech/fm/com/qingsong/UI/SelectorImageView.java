package tech.fm.com.qingsong.UI;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import tech.fm.com.qingsong.R;

/**
 * A checkable image (checked / unchecked art). It does not flip itself on click: callers call
 * toggle(!isChecked()).
 */
public class SelectorImageView extends ImageView {
    private boolean checked;

    public SelectorImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The unchecked art replaces any image set in the layout.
        toggle(false);
    }

    /**
     * Sets the state and the art together; no listener is told.
     */
    public void toggle(boolean checked) {
        this.checked = checked;
        setImageResource(checked ? R.drawable.ic_check_on : R.drawable.ic_check_off);
    }

    public boolean isChecked() {
        return checked;
    }
}
