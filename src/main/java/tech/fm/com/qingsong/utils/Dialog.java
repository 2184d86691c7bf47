/*
 * Shows prompt dialogs whose button clicks are forwarded to an idialogcallback, plus static
 * helpers that open a loading dialog and an ewmDialog. The callback is held per instance;
 * getinstance keeps one shared instance, while the public constructor lets callers make others
 * with their own callback.
 */
package tech.fm.com.qingsong.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Window;
import android.view.WindowManager;

import tech.fm.com.qingsong.UI.CustomDialog;
import tech.fm.com.qingsong.utils.view.idialogcallback;

public class Dialog {
    private static Dialog dialoginstance=null;
    private idialogcallback mcallback;

    public Dialog(idialogcallback callback) {
        mcallback = callback;
    }

    /**
     * Only the first call's callback is stored; later calls return the same instance and their
     * callback argument is not used.
     */
    public static Dialog getinstance(idialogcallback callback) {
        if (dialoginstance == null) {
            dialoginstance = new Dialog(callback);
        }
        return dialoginstance;
    }

    /**
     * Uses the platform AlertDialog; the negative button exists only when btn2 is non-null, and
     * setCancelable(false) stops the back key from closing it, so the user leaves it through a
     * button.
     */
    public  void btnhintAlertDialog(Context context, String ts, String message, String btn1, String btn2) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(ts);
        builder.setMessage(message);
        builder.setPositiveButton(btn1, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                mcallback.Positivecallback();
            }
        });
        if (btn2 != null) {
            builder.setNegativeButton(btn2, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    mcallback.Negativecallback();
                }
            });
        }
        builder.setCancelable(false);
        builder.create().show();
    }
    /**
     * Built with CustomDialog instead; each listener runs the callback first and then dismisses
     * the dialog itself.
     */
    public void btnnotitleAlertDialog(Context context, String ts, String message, String btn1, String btn2) {
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setMessage(message);
        builder.setTitle(ts);
        builder.setPositiveButton(btn1,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        mcallback.Positivecallback();
                        dialog.dismiss();
                    }
                });
        builder.setNegativeButton(btn2,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        mcallback.Negativecallback();
                        dialog.dismiss();
                    }
                });

        builder.create().show();
    }
    /**
     * Shows a non-cancelable loading dialog at 70% window opacity and returns it so the caller can
     * close it when the work ends.
     */
    public static LoadingDialog showjddialog(Context context) {
        LoadingDialog loadingDialog = new LoadingDialog(context, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
        loadingDialog.setCancelable(false);
        Window window = loadingDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 0.7f;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        window.setAttributes(lp);
        loadingDialog.showDialog();
        // Sized after showing to a square a third of the display width: a 1080-px-wide display
        // gives 360 × 360.
        window.setLayout(width / 3, width / 3);
        return loadingDialog;
    }
    public static ewmDialog showewmdialog(Context context) {
        ewmDialog ewm = new ewmDialog(context, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
        // Unlike the loading dialog, this one can be closed with the back key.
        ewm.setCancelable(true);
        ewm.showDialog();
        return  ewm;
    }
}
