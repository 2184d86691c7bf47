package tech.fm.com.qingsong.UI;

import android.content.Context;

/**
 * The dialog the code uses around custom bodies (time pickers, edit fields, push notices); built
 * like CustomDialog.
 */
public class timeDialog extends CustomDialog {
    public timeDialog(Context context) {
        super(context);
    }

    public static class Builder extends CustomDialog.Builder {
        public Builder(Context context) {
            super(context);
        }

        @Override
        public timeDialog create() {
            // Same as CustomDialog's create, but returns a timeDialog.
            return build(new timeDialog(context));
        }
    }
}
