package tech.fm.com.qingsong;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import tech.fm.com.qingsong.fragment.spfragment;

/**
 * 商品详情 for goods bought with money (String extra "ID"): jfscActivity's screen — title, tabs, getId(), the
 * province list it saves — whose 商品 tab shows spfragment in place of the points tab sp2fragment. The 详情 tab
 * is jfscActivity's spxq3fragment, which is spxqfragment.
 */
public class scActivity extends jfscActivity {
    /**
     * Created with the activity but added to the manager only on its first show.
     */
    private final Fragment goods = new spfragment(this);
    private Fragment shown;

    @Override
    public void ghfragment(Fragment nowfragment) {
        // mysp, jfscActivity's 商品 tab, is swapped for spfragment. All other tabs pass through
        // unchanged.
        Fragment f = nowfragment == mysp ? goods : nowfragment;
        // Selecting the tab already shown commits nothing.
        if (f == shown) {
            return;
        }
        FragmentTransaction tran = getSupportFragmentManager().beginTransaction();
        if (shown != null) {
            // Hidden rather than removed, so each fragment keeps its view and state between tab
            // switches.
            tran.hide(shown);
        }
        // Added once, then only shown, so no fragment is added twice.
        if (f.isAdded()) {
            tran.show(f);
        } else {
            tran.add(R.id.custom_frag, f);
        }
        tran.commit();
        shown = f;
    }
}
