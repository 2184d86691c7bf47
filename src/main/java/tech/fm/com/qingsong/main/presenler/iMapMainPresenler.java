/*
 * Contract the map presenter fulfils: navigation hooks, toggling the person list, and showing a
 * marker's action popup.
 */
package tech.fm.com.qingsong.main.presenler;

import android.widget.PopupWindow;

import com.amap.api.maps.model.Marker;

public interface iMapMainPresenler {
    void startdh(double start_x,double start_y,double end_x,double end_y);
    void initializedh();

    void showPersonItem();

    void showMarkerInfo(PopupWindow popWin,Marker marker);
}
