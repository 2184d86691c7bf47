/*
 * Shows a focusable popup with three linked wheels built from a cached JSON province tree. The
 * constructor reads the file, fills the province wheel, and then cascades: fillCities rebuilds the
 * city wheel for the current province and calls fillAreas for the current city. Wheel-change
 * listeners repeat that cascade. setAddress pre-selects names, and confirm reads the three current
 * names and reports them only when every wheel has a value.
 */
package tech.fm.com.qingsong.UI;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import tech.fm.com.qingsong.R;
import tech.fm.com.qingsong.UI.wheelview.OnWheelChangedListener;
import tech.fm.com.qingsong.UI.wheelview.OnWheelClickedListener;
import tech.fm.com.qingsong.UI.wheelview.WheelAdapter;
import tech.fm.com.qingsong.UI.wheelview.WheelView;
import tech.fm.com.qingsong.UI.wheelview.adapter.WheelViewAdapter;

/**
 * Province / city / area picker on three wheels. The lists come from the province list the app
 * saved as ssx.txt in its files folder (the GetProvinceList reply:
 * {"data":[{"name":province,"city":[{"name":city,"area":[area,…]}]}]}); confirming hands the three
 * names to the OnAddressCListener.
 */
public class ChangeAddressPopwindow extends PopupWindow {
    public interface OnAddressCListener {
        void onClick(String province, String city, String area);
    }

    private final Context context;
    private final WheelView province, city, area;
    /**
     * Starts as an empty array, so if the file is missing or unreadable every wheel gets an empty
     * list and confirm reports nothing.
     */
    private JSONArray provinces = new JSONArray();
    private OnAddressCListener listener;

    public ChangeAddressPopwindow(Context context) {
        // The last argument makes the popup focusable; it spans the full width and wraps its
        // height.
        super(LayoutInflater.from(context).inflate(R.layout.pop_change_address, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.context = context;
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        View v = getContentView();
        province = v.findViewById(R.id.ca_province);
        city = v.findViewById(R.id.ca_city);
        area = v.findViewById(R.id.ca_area);
        try {
            File f = new File(context.getFilesDir(), "ssx.txt");
            // The buffer is sized to the whole file so the complete JSON text is decoded as UTF-8
            // in one piece.
            byte[] b = new byte[(int) f.length()];
            FileInputStream in = new FileInputStream(f);
            in.read(b);
            in.close();
            provinces = new JSONObject(new String(b, "UTF-8")).getJSONArray("data");
        } catch (Exception e) {
            e.printStackTrace(); // no list saved yet: the wheels stay empty
        }
        // Order matters: the province adapter must be set first, because fillCities reads the
        // province wheel's current item.
        province.setViewAdapter(new TextAdapter(context, names(provinces)));
        fillCities();
        // A province change rebuilds both the city and area wheels, a city change rebuilds only
        // the areas, and an area change needs nothing.
        OnWheelChangedListener changed = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                if (wheel == province) {
                    fillCities();
                } else if (wheel == city) {
                    fillAreas();
                }
            }
        };
        // Tapping a row selects it, which in turn fires the change listener above.
        OnWheelClickedListener clicked = new OnWheelClickedListener() {
            @Override
            public void onItemClicked(WheelView wheel, int itemIndex) {
                wheel.setCurrentItem(itemIndex);
            }
        };
        for (WheelView w : new WheelView[]{province, city, area}) {
            w.addChangingListener(changed);
            w.addClickingListener(clicked);
        }
        v.findViewById(R.id.ca_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        v.findViewById(R.id.ca_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each name is null when its wheel is empty. Confirm then skips the listener but
                // still dismisses, as cancel does.
                String p = name(province), c = name(city), a = name(area);
                if (listener != null && p != null && c != null && a != null) {
                    listener.onClick(p, c, a);
                }
                dismiss();
            }
        });
    }

    /** Selects the given names (null or unknown names keep the first item). */
    public void setAddress(String provinceName, String cityName, String areaName) {
        // Each name is looked up in whatever list its wheel holds when that call runs. The
        // province must therefore be selected before the city, and the city before the area.
        select(province, provinceName);
        select(city, cityName);
        select(area, areaName);
    }

    public void setAddresskListener(OnAddressCListener listener) {
        this.listener = listener;
    }

    /**
     * Returns the city array of the selected province, or an empty array when no province exists
     * at that index.
     */
    private JSONArray cities() {
        JSONObject p = provinces.optJSONObject(province.getCurrentItem());
        return p == null ? new JSONArray() : p.optJSONArray("city");
    }

    private void fillCities() {
        city.setViewAdapter(new TextAdapter(context, names(cities())));
        fillAreas();
    }

    /**
     * Rebuilds the area wheel from the selected city's "area" strings, or leaves it empty when
     * there is no city.
     */
    private void fillAreas() {
        JSONObject c = cities().optJSONObject(city.getCurrentItem());
        JSONArray areas = c == null ? new JSONArray() : c.optJSONArray("area");
        List<String> list = new ArrayList<String>();
        for (int i = 0; i < areas.length(); i++) {
            list.add(areas.optString(i));
        }
        area.setViewAdapter(new TextAdapter(context, list));
    }

    /**
     * optString returns "" for an entry with no name, so that entry still takes a row on the
     * wheel.
     */
    private static List<String> names(JSONArray arr) {
        List<String> list = new ArrayList<String>();
        for (int i = 0; i < arr.length(); i++) {
            list.add(arr.optJSONObject(i).optString("name"));
        }
        return list;
    }

    /**
     * indexOf returns -1 for a null or unknown name, leaving the current item unchanged.
     */
    private static void select(WheelView wheel, String name) {
        int index = ((TextAdapter) wheel.getViewAdapter()).items.indexOf(name);
        if (index >= 0) {
            wheel.setCurrentItem(index);
        }
    }

    /**
     * Guards the empty case, where getItem would throw for the current index.
     */
    private static String name(WheelView wheel) {
        WheelAdapter a = (TextAdapter) wheel.getViewAdapter();
        return a.getItemsCount() == 0 ? null : a.getItem(wheel.getCurrentItem());
    }

    /** Names shown as centred text rows. */
    private static class TextAdapter implements WheelAdapter, WheelViewAdapter {
        final Context context;
        /**
         * The list is fixed for the adapter's life; a change of province or city installs a new
         * adapter instead of editing this one.
         */
        final List<String> items;

        TextAdapter(Context context, List<String> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getItemsCount() {
            return items.size();
        }

        @Override
        public String getItem(int index) {
            return items.get(index);
        }

        @Override
        public int getMaximumLength() {
            // Returns the length of the longest name, or 0 for an empty list.
            int max = 0;
            for (String s : items) {
                max = Math.max(max, s.length());
            }
            return max;
        }

        /**
         * A new centred single-line TextView at 16sp is built on every call, and convertView is
         * not reused.
         */
        @Override
        public View getItem(int index, View convertView, ViewGroup parent) {
            TextView tv = new TextView(context);
            tv.setGravity(Gravity.CENTER);
            tv.setSingleLine();
            tv.setTextSize(16);
            tv.setText(items.get(index));
            return tv;
        }

        /**
         * A blank view fills the slots where the wheel has no item.
         */
        @Override
        public View getEmptyItem(View convertView, ViewGroup parent) {
            return new View(context);
        }

        /**
         * These are no-ops because the items never change, so there are no observers to notify.
         */
        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
        }
    }
}
