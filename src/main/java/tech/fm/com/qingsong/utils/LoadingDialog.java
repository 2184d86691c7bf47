/*
 * An AlertDialog whose view is set to dialog_loading in the given theme at construction;
 * showDialog and closeDialog just show and dismiss it.
 */
package tech.fm.com.qingsong.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;

import tech.fm.com.qingsong.R;

/** The "loading" spinner shown while a request runs (utils.Dialog.showjddialog). */
public class LoadingDialog extends AlertDialog {

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
        setView(LayoutInflater.from(context).inflate(R.layout.dialog_loading, null));
    }

    public void showDialog() {
        show();
    }

    public void closeDialog() {
        dismiss();
    }
}
