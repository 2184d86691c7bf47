package tech.fm.com.qingsong.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.style.AbsoluteSizeSpan;
import android.widget.EditText;
import android.widget.Toast;

public class UIutils {
    private static UIutils UIutilsInstance = null;

    public static UIutils getInstance() {
        if (UIutilsInstance == null) {
            UIutilsInstance = new UIutils();
        }
        return UIutilsInstance;
    }

    public void sethint(EditText editText, String hintname) {
        SpannableString ss = new SpannableString(hintname);                                   // 定义hint的值
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(12, true);     // 设置字体大小 true表示单位是dp
        ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        editText.setHint(new SpannedString(ss));
    }

    //用于存储Toast
    private Toast mToast;

    /**
     * 弹出短时间的Toast
     */
    public void showToast(Context context, String content) {
        // One toast is reused so rapid calls replace its text instead of queuing; it is bound to
        // the application, not to the screen that first shows it.
        if (mToast == null) {
            mToast = Toast.makeText(context.getApplicationContext(), content, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(content);
        }
        mToast.show();

    }
}
