/*
 * On creation shows a notice dialog whose only button dismisses it and closes the activity.
 */
package tech.fm.com.qingsong;

import android.content.DialogInterface;
import android.os.Bundle;

import org.xutils.view.annotation.ContentView;

import tech.fm.com.qingsong.UI.CustomDialog;

@ContentView(R.layout.activity_second)
public class SecondActivity extends ActivityDirector {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        showUpdateDialog();

    }
    private void showUpdateDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage("hehda");
        builder.setTitle("通知");
        builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();

                // Finishing right after the dismiss means the screen exists only to show this
                // notice.
                finish();

            }
        });

        builder.create().show();
    }
}
