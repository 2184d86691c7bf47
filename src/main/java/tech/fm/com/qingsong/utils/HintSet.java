/*
 * Replaces an EditText's hint with the given text drawn at 12 dp, independent of the field's own
 * text size.
 */
package tech.fm.com.qingsong.utils;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.style.AbsoluteSizeSpan;
import android.widget.EditText;

public class HintSet {
    public static void sethint(EditText editText, String hintname) {
        SpannableString ss = new SpannableString(hintname);                                   // 定义hint的值
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(12, true);     // 设置字体大小 true表示单位是dp
        // The span covers the whole hint, from index 0 to its length.
        ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        editText.setHint(new SpannedString(ss));
    }
}
