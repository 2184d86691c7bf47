/*
 * Callback contract offering a list refresh action and access to a view.
 */
package tech.fm.com.qingsong.main.view;

import android.view.View;

public interface Isxlist {
    void sxlist();

    View getview();
}
