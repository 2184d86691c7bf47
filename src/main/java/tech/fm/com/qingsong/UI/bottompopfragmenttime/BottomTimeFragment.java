/*
 * Offers an hour and minute choice in a dialog fragment at the bottom of the screen. setTime
 * supplies an HH:mm string that seeds both pickers when the view is created; the OK button runs
 * the listener, which can read the choice through getTime. The pickers exist only after
 * onCreateView, so getTime needs the view to have been created first.
 */
package tech.fm.com.qingsong.UI.bottompopfragmenttime;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.NumberPicker;

import tech.fm.com.qingsong.R;

/**
 * A bottom HH:mm picker. setTime gives the starting time; 确定 runs the
 * MenutimeOnClickListener, which reads the chosen time with getTime.
 */
public class BottomTimeFragment extends DialogFragment {
    /**
     * Read only in onCreateView, so it must be set before the fragment is shown.
     */
    private String time;
    private MenutimeOnClickListener listener;
    private NumberPicker hour, minute;

    public void setTime(String time) {
        this.time = time;
    }

    public String getTime() {
        // Both parts are zero-padded: hour 7 and minute 5 give "07:05".
        return String.format("%02d:%02d", hour.getValue(), minute.getValue());
    }

    public void setMenutimeOnClickListener(MenutimeOnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View v = inflater.inflate(R.layout.fragment_bottom_time, container, false);
        // A null time, or one that does not split into exactly two parts, starts both pickers at
        // 0. Example: " 8:30 " trims and splits to "8" and "30", giving hour 8 and minute 30.
        String[] hm = time == null ? new String[0] : time.trim().split(":");
        hour = picker(v, R.id.bt_hour, 23, hm.length == 2 ? Integer.parseInt(hm[0]) : 0);
        minute = picker(v, R.id.bt_minute, 59, hm.length == 2 ? Integer.parseInt(hm[1]) : 0);
        // The listener is attached once here, so one set after the view exists is not used.
        v.findViewById(R.id.bt_ok).setOnClickListener(listener);
        v.findViewById(R.id.bt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        return v;
    }

    private static NumberPicker picker(View v, int id, int max, int value) {
        NumberPicker p = v.findViewById(id);
        // Label i stands for value i, and the array covers every value from 0 to max, so 5
        // displays as "05".
        String[] labels = new String[max + 1];
        for (int i = 0; i <= max; i++) {
            labels[i] = String.format("%02d", i);
        }
        p.setMinValue(0);
        p.setMaxValue(max);
        p.setDisplayedValues(labels);
        p.setValue(value);
        // Keeps the picker's inner text field from taking focus, so values change only by
        // scrolling.
        p.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        return p;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window w = getDialog().getWindow();
        w.setGravity(Gravity.BOTTOM);
        w.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
