/*
 * Builds the app's styled dialog from a chained builder. The setters only record values; create
 * hands a new dialog to build, which inflates the dialog layout, fills or hides each part from
 * those values and installs the layout as the dialog's content. Subclass builders reuse build with
 * their own dialog type by overriding create. A button click only forwards the dialog and a
 * BUTTON_POSITIVE or BUTTON_NEGATIVE code to its listener.
 */
package tech.fm.com.qingsong.UI;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import tech.fm.com.qingsong.R;

/**
 * The app's alert: title, message or a content view, and up to two buttons. The buttons do not
 * dismiss the dialog; their listeners do (so a listener can keep it open on invalid input).
 */
public class CustomDialog extends Dialog {
    public CustomDialog(Context context) {
        // Every instance, including those of subclasses made through build, uses the
        // R.style.Dialog theme.
        super(context, R.style.Dialog);
    }

    public static class Builder {
        /**
         * Protected so subclass builders can pass it to their own dialog constructors in create.
         */
        protected final Context context;
        /**
         * All stay null until their setter runs; a null button text later hides that button and a
         * null title hides the title row.
         */
        private String title, message, positiveText, negativeText;
        private View contentView;
        private DialogInterface.OnClickListener positiveListener, negativeListener;
        /**
         * Defaults to true, so a dialog is cancelable unless setCancelable(false) is called.
         */
        private boolean cancelable = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /** A custom body shown in place of the message. */
        public Builder setContentView(View v) {
            this.contentView = v;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public CustomDialog create() {
            // Subclasses override this so that build receives and returns their own dialog type.
            return build(new CustomDialog(context));
        }

        /** Fills the given dialog from the builder's values; a button without text stays hidden. */
        protected <T extends CustomDialog> T build(T dialog) {
            // Inflated with no parent; the layout becomes the dialog's content only at the end of
            // this method.
            View layout = LayoutInflater.from(context).inflate(R.layout.dialog_custom, null);
            TextView titleView = layout.findViewById(R.id.cd_title);
            titleView.setText(title);
            // Only null hides the title: an empty string keeps an empty title row visible.
            titleView.setVisibility(title == null ? View.GONE : View.VISIBLE);
            TextView messageView = layout.findViewById(R.id.cd_message);
            messageView.setText(message);
            // With a content view the message row is hidden even if a message was set, and the
            // view is appended to the cd_content container.
            if (contentView != null) {
                messageView.setVisibility(View.GONE);
                ((ViewGroup) layout.findViewById(R.id.cd_content)).addView(contentView);
            }
            button(dialog, (Button) layout.findViewById(R.id.cd_positive), positiveText, positiveListener,
                    DialogInterface.BUTTON_POSITIVE);
            button(dialog, (Button) layout.findViewById(R.id.cd_negative), negativeText, negativeListener,
                    DialogInterface.BUTTON_NEGATIVE);
            // Dialog.setCancelable decides whether the back key can close the dialog.
            dialog.setCancelable(cancelable);
            dialog.setContentView(layout);
            return dialog;
        }

        private static void button(final Dialog dialog, Button b, String text,
                                   final DialogInterface.OnClickListener listener, final int which) {
            // An empty string still shows the button, just with no label.
            if (text == null) {
                b.setVisibility(View.GONE);
                return;
            }
            b.setText(text);
            b.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A button with text but no listener is shown and clickable, yet the tap does
                    // nothing and the dialog stays open.
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    }
                }
            });
        }
    }
}
