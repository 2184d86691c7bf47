/*
 * Shows the health menu and opens one of three screens for the tapped row, passing on the sf_zjhr
 * and xlh extras it received. Taps while offline show a snackbar and open nothing.
 */
package tech.fm.com.qingsong.about;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import tech.fm.com.qingsong.ActivityDirector;
import tech.fm.com.qingsong.R;
import tech.fm.com.qingsong.UI.ivleftrightivitem;
import tech.fm.com.qingsong.utils.SnackbarUtils;

@ContentView(R.layout.activity_jkms)
public class jkmsActivity extends ActivityDirector{

	@ViewInject(R.id.xljc)
    ivleftrightivitem xljc;

    @ViewInject(R.id.sbjb)
    ivleftrightivitem sbjb;

    @ViewInject(R.id.sbsm)
    ivleftrightivitem sbsm;

    /**
     * Only passed on to the next screen, never read here.
     */
    String sf_zjhr,xlh;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        initTitle("健康",R.drawable.back,-1);

        Intent intent = getIntent();
        sf_zjhr = intent.getStringExtra("sf_zjhr");
        xlh = intent.getStringExtra("xlh");
	}

    public String getStringData(int id){
        return getResources().getString(id);
    }
    @Event({R.id.xljc,R.id.sbjb,R.id.sbsm})
    private void onClick(View view){
        if(!isNetWorkConnected){
            SnackbarUtils.getInstance().setonesnackbar(xljc,getResources().getColor(R.color.cusmucolor),getStringData(R.string.network_no_ag),getResources().getColor(R.color.white));
            return;
        }
        switch (view.getId()){
            case R.id.xljc:
                pageTo(xlActivity.class);
                break;
            case R.id.sbjb:
                pageTo(jbActivity.class);
                break;
            case R.id.sbsm:
                pageTo(smActivity.class);
                break;
        }
    }
    /**
     * Every target gets the same two extras, copied unchanged from this activity's Intent.
     * getStringExtra gives null for one the launcher left out, and that null is passed on.
     */
    public void pageTo(Class toclass){
        Intent intent=new Intent(this, toclass);
        intent.putExtra("sf_zjhr",sf_zjhr);
        intent.putExtra("xlh",xlh);
        startActivity(intent);
    }
}
