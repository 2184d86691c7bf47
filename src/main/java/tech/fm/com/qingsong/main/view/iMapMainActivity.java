/*
 * Contract the map screen implements so the presenter can reach its list, image buttons, inflater,
 * layout, map view and activity without the concrete class, and hand back the popup content view.
 */
package tech.fm.com.qingsong.main.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.amap.api.maps.MapView;

public interface iMapMainActivity {
    ListView getlvPerson();
    ImageView getpersoncaozuo();

    ImageView getsxsb();

    LayoutInflater getinflater();

    RelativeLayout getdhkj();

    MapView getMapView();

    Activity getMainActivity();

    View getview();

    void setcaozuoview(View caozuoview);

}
