/*
 * Presenter for the map screen that works only through the iMapMainActivity view given to its
 * constructor. It shows or hides the person list with a scale animation and opens an action popup
 * above a tapped marker. The navigation methods have empty bodies. The two working methods call
 * back into the view for every widget they touch, so they need the two-argument constructor; the
 * no-argument one leaves the view null.
 */
package tech.fm.com.qingsong.main.presenler;

import android.content.Context;
import android.graphics.Point;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

import java.util.List;

import tech.fm.com.qingsong.BEAN.GzPerson;
import tech.fm.com.qingsong.R;
import tech.fm.com.qingsong.main.view.iMapMainActivity;
import tech.fm.com.qingsong.utils.AnimUtils;
import tech.fm.com.qingsong.utils.DensityUtil;

public class MapMainPresenler implements iMapMainPresenler {
    private static final String APP_FOLDER_NAME = "BNSDKSimpleDemo";
    public static final String ROUTE_PLAN_NODE = "routePlanNode";
    iMapMainActivity mapMainActivity;
    private Context context;
    List<GzPerson> persons;
    List<Marker> markers;
    public MapMainPresenler() {
    }

    public MapMainPresenler(iMapMainActivity mapMainActivity, Context context) {
        this.mapMainActivity = mapMainActivity;
        this.context = context;
    }

    private String mSDCardPath = null;

    @Override
    public void initializedh() {

    }

    private double start_x;
    private double start_y ;
    private double end_x;
    private double end_y ;
    @Override
    public void startdh(double start_x,double start_y,double end_x,double end_y) {
    }

    @Override
    public void showPersonItem() {
        // Only GONE counts as hidden, so a list that is INVISIBLE is treated as shown and goes to
        // GONE.
        Boolean result=mapMainActivity.getlvPerson().getVisibility()==View.GONE;
        if(result){
            mapMainActivity.getlvPerson().setVisibility(View.VISIBLE);
            AnimUtils.scaleIn(mapMainActivity.getlvPerson());
        }else{
            mapMainActivity.getlvPerson().setVisibility(View.GONE);
            //动画见效果
            AnimUtils.scaleOut(mapMainActivity.getlvPerson());
        }

    }

    @Override
    public void showMarkerInfo(PopupWindow popWin, final Marker marker) {
        Log.e("=============","4");
            popWin.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            popWin.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            // 设置好参数之后再show
            View view=mapMainActivity.getinflater().inflate(R.layout.gzperson_caozuo_layout,null,true);
            popWin.setContentView(view);
            //空白处点击，可以消失窗口
            popWin.setOutsideTouchable(true);
            // The marker's map position is turned into pixel coordinates through the map view's
            // current projection.
            LatLng ll = marker.getPosition();
            //获得marker在地图上的位置
             Point p = mapMainActivity.getMapView().getMap().getProjection().toScreenLocation(ll);
             int sjheight= DensityUtil.dip2px(context,63f);
               //弹出window的中心刚好在比中心点高一点，经验值
            Log.e("ceshi","--!"+p.x+" , "+p.y+" , "+sjheight);
            // showAsDropDown measures its offsets from the bottom-left of the getsxsb anchor: a
            // fixed 70 px left and 63 dp up; if dip2px gives 126, a marker at (400, 600) yields
            // offsets (330, 474).
            popWin.showAsDropDown(mapMainActivity.getsxsb(), p.x - 70, p.y -sjheight);

         // Passes the inflated popup content to the view so the activity can reach its child
         // views.
         mapMainActivity.setcaozuoview(view);
    }

}
