/*
 * Builds a CustomDialog whose builder inflates a form with two text fields, uses it as the content
 * view and sets a fixed title. The builder keeps both fields, so getTitle and getmeaasge return
 * what the user has typed, for example inside the positive button's listener.
 */
package tech.fm.com.qingsong.UI;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import tech.fm.com.qingsong.R;

/**
 * The WeChat share dialog: the user types the share's title and description, which the positive
 * listener reads back through the builder.
 */
public class fxDialog extends CustomDialog {
    public fxDialog(Context context) {
        super(context);
    }

    public static class Builder extends CustomDialog.Builder {
        /**
         * Both refer to the single form this builder inflated, so each builder serves one dialog.
         */
        private final EditText title, message;

        public Builder(Context context) {
            super(context);
            View body = LayoutInflater.from(context).inflate(R.layout.dialog_fx, null);
            title = body.findViewById(R.id.fx_title);
            message = body.findViewById(R.id.fx_message);
            setTitle(context.getString(R.string.ui_fx_title));
            setContentView(body);
        }

        public String getTitle() {
            return title.getText().toString();
        }

        public String getmeaasge() {
            return message.getText().toString();
        }

        @Override
        public fxDialog create() {
            // Returns an fxDialog so the form is shown in this dialog type.
            return build(new fxDialog(context));
        }
    }
}
