/*
 * Exercises the wearer's records screens reached from Activity_About: usual phone, medical
 * history, guardian's instructions and frequent addresses, including their validation messages and
 * the read-only view a follower gets. The Places shadow replaces Geocoder, so lookups resolve
 * against the fixed list that setUp fills. The LocationManager shadow supplies a position when a
 * test needs one. records creates an account and watch and opens the records screen through about.
 * rows and rowText read list rows past the ListView's header wrapper, and addIllness fills and
 * saves one illness. Each change is checked both on screen and in the StandInServer tables through
 * stored.
 */
package tech.fm.com.qingsong;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import cn.jpush.android.api.JPushInterface;
import tech.fm.com.qingsong.UI.ivleftrightivitem;
import tech.fm.com.qingsong.about.Activity_About;
import tech.fm.com.qingsong.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tech.fm.com.qingsong.AppRun.row;
import static tech.fm.com.qingsong.AppRun.stored;
import static tech.fm.com.qingsong.AppRun.text;

/** The wearer's records (usual phone, medical history, guardian's instructions, frequent addresses). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordsJobsTest.Places.class)
public class RecordsJobsTest {
    /** The places the device's geocoder knows: found by their name, or at their point. */
    @Implements(Geocoder.class)
    public static class Places {
        /**
         * The list is static and shared by every Geocoder instance. setUp clears it before adding
         * its two places, so each test starts with exactly those.
         */
        static final List<Address> KNOWN = new ArrayList<>();

        /**
         * Returning true makes Geocoder.isPresent() report a geocoder on the Robolectric device.
         */
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        /**
         * A point matches when both latitude and longitude are within 1e-6 degrees. For example,
         * (31.2290, 121.4600) finds only 南京西路. max is not applied, and the listener is called at
         * once, with an empty list when nothing matches.
         */
        @Implementation
        protected void getFromLocation(double latitude, double longitude, int max, Geocoder.GeocodeListener listener) {
            List<Address> found = new ArrayList<>();
            for (Address a : KNOWN) {
                if (Math.abs(a.getLatitude() - latitude) < 1e-6 && Math.abs(a.getLongitude() - longitude) < 1e-6) found.add(a);
            }
            listener.onGeocode(found);
        }

        /**
         * A place matches when the query contains its feature name, so "人民广场" or any longer text
         * containing it finds that place. An unknown name hands the listener an empty list.
         */
        @Implementation
        protected void getFromLocationName(String name, int max, Geocoder.GeocodeListener listener) {
            List<Address> found = new ArrayList<>();
            for (Address a : KNOWN) {
                if (name.contains(a.getFeatureName())) found.add(a);
            }
            listener.onGeocode(found);
        }
    }

    private static Address place(String name, String address, double latitude, double longitude) {
        Address a = new Address(Locale.CHINA);
        a.setFeatureName(name);
        a.setAddressLine(0, address);
        // Every known place has the locality 上海市, which the frequent-address test later expects in
        // WZ_CS.
        a.setLocality("上海市");
        a.setLatitude(latitude);
        a.setLongitude(longitude);
        return a;
    }

    @Before
    public void setUp() throws Exception {
        AppRun.boot();
        Places.KNOWN.clear();
        Places.KNOWN.add(place("南京西路", "上海市静安区南京西路1号", 31.2290, 121.4600));
        Places.KNOWN.add(place("人民广场", "上海市黄浦区人民大道200号", 31.2304, 121.4737));
    }

    /** The watch's settings menu as SbFragment opens it (sf_zjhr "1" for its main guardian, "0" for a follower). */
    private static Activity_About about(String xlh, String zjhr) throws Exception {
        // cbnc is always 爷爷, the same name addWatch gives the watch in records.
        return AppRun.open(Activity_About.class, new Intent().putExtra("sf_zjhr", zjhr).putExtra("xlh", xlh).putExtra("cbnc", "爷爷"));
    }

    /** A new account that adds the watch and opens its records (档案资料) as its main guardian. */
    private static Activity records(String phone, String xlh) throws Exception {
        AppRun.account(phone);
        AppRun.addWatch(xlh, "爷爷");
        // Once the account has added the watch, the dazl item of the settings menu leads to the
        // records screen. Later steps open further items from the Activity it returns.
        return row(about(xlh, "1"), R.id.dazl);
    }

    private static ListAdapter rows(Activity a, int id) {
        // The list has a header, so its adapter is a HeaderViewListAdapter. Unwrapping it makes
        // position 0 the first data row. performItemClick and onItemLongClick count the header, so
        // they use position 1 for that same first item.
        return ((HeaderViewListAdapter) ((ListView) a.findViewById(id)).getAdapter()).getWrappedAdapter();
    }

    private static String rowText(Activity a, int list, int position, int id) {
        ListView lv = a.findViewById(list);
        // getView builds a fresh row from the adapter's data at that position, so the text does
        // not depend on which rows are laid out on screen.
        return ((TextView) rows(a, list).getView(position, null, lv).findViewById(id)).getText().toString();
    }

    /** Adds an illness on the medical history list: name, date 2020-03-15, in treatment, the doctor's advice. */
    private static void addIllness(Activity list, String name, String advice) throws Exception {
        Activity detail = row(list, R.id.add_bs);
        AppRun.type(detail, R.id.blmc, name);
        AppRun.click(detail, R.id.qzsj);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so month 2 is March, and the stored QZRQ becomes
        // 2020-03-15.
        date.updateDate(2020, 2, 15);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // sfzlz is the in-treatment choice, which the history test later finds stored as SF_ZY
        // "0".
        AppRun.click(detail, R.id.sfzlz);
        AppRun.type(detail, R.id.edt_yz, advice);
        AppRun.click(detail, R.id.righttext);
        // Saving must finish the detail screen. back then returns to the list, so the caller sees
        // the list after the new row was added.
        assertTrue(detail.isFinishing());
        AppRun.back(detail, list);
    }

    @Test
    public void usualPhoneIsSavedAndShownInTheRecords() throws Exception {
        String xlh = "866000000000059";
        Activity dazl = records("13730000059", xlh);
        Activity phone = row(dazl, R.id.dazl_cysj);
        AppRun.click(phone, R.id.righttext);
        AppRun.type(phone, R.id.update_cysj, "13730001059");
        AppRun.click(phone, R.id.righttext);
        assertTrue(phone.isFinishing());
        assertEquals("13730001059", StandInServer.settings(xlh).get("SB_YH_CYSJ"));
        AppRun.back(phone, dazl);
        assertEquals("13730001059", ((ivleftrightivitem) dazl.findViewById(R.id.dazl_cysj)).getRightText());
    }

    @Test
    public void medicalHistoryIsAddedEditedAndDeleted() throws Exception {
        String xlh = "866000000000060";
        Activity list = row(records("13730000060", xlh), R.id.dazl_bs);
        // tv_ts is visible while the history list is empty.
        assertEquals(View.VISIBLE, list.findViewById(R.id.tv_ts).getVisibility());
        addIllness(list, "高血压", "低盐饮食");
        assertEquals(1, rows(list, R.id.bs_list).getCount());
        assertEquals("高血压", rowText(list, R.id.bs_list, 0, R.id.tv_blmc));
        Map<String, Object> illness = stored("bs", "SB_XLH", xlh);
        assertEquals("2020-03-15", illness.get("QZRQ"));
        assertEquals("0", String.valueOf(illness.get("SF_ZY")));
        // open it, edit the advice
        ListView lv = list.findViewById(R.id.bs_list);
        // Position 1 is the first illness because the header takes position 0.
        lv.performItemClick(null, 1, 0);
        Activity detail = AppRun.follow();
        assertEquals("低盐饮食", text(detail, R.id.edt_yz));
        // An existing illness opens read-only. The first righttext click turns on editing, and the
        // second saves.
        assertFalse(detail.findViewById(R.id.edt_yz).isEnabled());
        AppRun.click(detail, R.id.righttext);
        AppRun.type(detail, R.id.edt_yz, "低盐饮食，每天量血压");
        AppRun.click(detail, R.id.righttext);
        AppRun.back(detail, list);
        assertEquals("低盐饮食，每天量血压", stored("bs", "SB_XLH", xlh).get("YZ"));
        assertEquals(1, rows(list, R.id.bs_list).getCount());
        // a long press deletes it
        lv.getOnItemLongClickListener().onItemLongClick(lv, null, 1, 0);
        AppRun.click(ShadowDialog.getLatestDialog().findViewById(R.id.cd_positive));
        assertEquals(0, rows(list, R.id.bs_list).getCount());
        assertNull(stored("bs", "SB_XLH", xlh));
    }

    @Test
    public void guardiansInstructionsAreSavedAndShownAgain() throws Exception {
        String xlh = "866000000000061";
        Activity dazl = records("13730000061", xlh);
        Activity words = row(dazl, R.id.dazl_jhrzf);
        AppRun.click(words, R.id.righttext);
        AppRun.type(words, R.id.jhrzf, "每天按时吃降压药");
        AppRun.click(words, R.id.righttext);
        assertEquals("每天按时吃降压药", stored("links", "SB_XLH", xlh).get("JHR_ZF"));
        assertEquals("每天按时吃降压药", text(row(dazl, R.id.dazl_jhrzf), R.id.jhrzf));
    }

    @Test
    public void frequentAddressIsPickedOnTheMapAddedAndDeleted() throws Exception {
        String xlh = "866000000000062";
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(31.2290);
        here.setLongitude(121.4600);
        here.setTime(System.currentTimeMillis());
        // The simulated GPS fix sits exactly on 南京西路, so the picker's reverse lookup in Places
        // returns that address as the start.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        Activity list = row(records("13730000062", xlh), R.id.dazl_czdz);
        assertEquals(View.VISIBLE, list.findViewById(R.id.tv_ts).getVisibility());
        Activity add = row(list, R.id.add_xdz);
        Activity map = row(add, R.id.rl_dz);
        // the picker starts where the phone is
        assertEquals("上海市静安区南京西路1号", text(map, R.id.tv_weizhi));
        // The typed name goes through Places.getFromLocationName. Settling fills the result list
        // before its first entry is clicked.
        AppRun.type(map, R.id.location_name, "人民广场");
        AppRun.settle();
        ListView found = map.findViewById(R.id.edit_search_poi_list);
        found.performItemClick(null, 0, 0);
        AppRun.settle();
        assertEquals("上海市黄浦区人民大道200号", text(map, R.id.tv_weizhi));
        AppRun.click(map, R.id.btn_qd);
        AppRun.back(map, add);
        assertEquals("上海市黄浦区人民大道200号", text(add, R.id.tv_right));
        AppRun.type(add, R.id.edt_dz, "3号楼2单元");
        // swdqjzd marks the address as the current one, which the list shows through tv_dqdz.
        AppRun.click(add, R.id.swdqjzd);
        AppRun.click(add, R.id.righttext);
        AppRun.back(add, list);
        assertEquals(1, rows(list, R.id.czdz_list).getCount());
        // The list row joins the picked address and the typed detail with one space.
        assertEquals("上海市黄浦区人民大道200号 3号楼2单元", rowText(list, R.id.czdz_list, 0, R.id.tv_wzsm));
        ListView lv = list.findViewById(R.id.czdz_list);
        // marked as the current address
        assertEquals(View.VISIBLE, rows(list, R.id.czdz_list).getView(0, null, lv).findViewById(R.id.tv_dqdz).getVisibility());
        Map<String, Object> stored = stored("czdz", "SB_XLH", xlh);
        // WX_WD holds 人民广场's latitude, 31.2304, compared within 1e-9.
        assertEquals(31.2304, ((Number) stored.get("WX_WD")).doubleValue(), 1e-9);
        assertEquals("上海市", stored.get("WZ_CS"));
        // a long press deletes it
        lv.getOnItemLongClickListener().onItemLongClick(lv, null, 1, 0);
        AppRun.click(ShadowDialog.getLatestDialog().findViewById(R.id.cd_positive));
        assertEquals(0, rows(list, R.id.czdz_list).getCount());
        assertNull(stored("czdz", "SB_XLH", xlh));
    }

    /** The search on the address picker: types the place's name and picks the first place found. */
    private static void search(Activity map, String name) throws Exception {
        // Settles after typing so the result list is filled, and again after the pick so tv_weizhi
        // shows the chosen address.
        AppRun.type(map, R.id.location_name, name);
        AppRun.settle();
        ((ListView) map.findViewById(R.id.edit_search_poi_list)).performItemClick(null, 0, 0);
        AppRun.settle();
    }

    @Test
    public void medicalHistoryNeedsNameDateAdviceAndWhetherCured() throws Exception {
        String xlh = "866000000000106";
        Activity detail = row(row(records("13730000106", xlh), R.id.dazl_bs), R.id.add_bs);
        // Each save attempt reports only the first missing field, in this order: name, then date
        // or the sj_bz note, then advice, then the cured choice. Typing sj_bz is enough to pass
        // the date check without opening the date picker.
        AppRun.click(detail, R.id.righttext);
        assertEquals("请填写病例名称", AppRun.snackbar());
        AppRun.type(detail, R.id.blmc, "关节炎");
        AppRun.click(detail, R.id.righttext);
        assertEquals("请选择确诊时间或者说明大概的确诊时间", AppRun.snackbar());
        AppRun.type(detail, R.id.sj_bz, "大概一年前");
        AppRun.click(detail, R.id.righttext);
        assertEquals("请填写医嘱", AppRun.snackbar());
        AppRun.type(detail, R.id.edt_yz, "少走楼梯");
        AppRun.click(detail, R.id.sfyzy);
        AppRun.click(detail, R.id.righttext);
        assertEquals("请先选择是否已治愈", AppRun.snackbar());
        assertFalse(detail.isFinishing());
        // None of the failed saves finishes the screen or stores an illness.
        assertNull(stored("bs", "SB_XLH", xlh));
    }

    @Test
    public void frequentAddressNeedsAPlaceAndItsDetail() throws Exception {
        String xlh = "866000000000107";
        Activity list = row(records("13730000107", xlh), R.id.dazl_czdz);
        Activity add = row(list, R.id.add_xdz);
        // the phone has no fix: nothing is picked
        Activity map = row(add, R.id.rl_dz);
        // This test simulates no location, so opening the picker shows a locate-failed message and
        // nothing is picked before btn_qd.
        assertEquals("定位失败，请重试", AppRun.snackbar());
        AppRun.click(map, R.id.btn_qd);
        AppRun.back(map, add);
        AppRun.type(add, R.id.edt_dz, "3号楼");
        AppRun.click(add, R.id.righttext);
        // A detail without a picked place is refused with a message asking to choose a location.
        assertEquals("请选择位置", AppRun.snackbar());
        // a place found by its name, but no detail
        map = row(add, R.id.rl_dz);
        search(map, "人民广场");
        AppRun.click(map, R.id.btn_qd);
        AppRun.back(map, add);
        // With a place picked, an empty detail is refused next, and still nothing reaches the czdz
        // table.
        AppRun.type(add, R.id.edt_dz, "");
        AppRun.click(add, R.id.righttext);
        assertEquals("请填写详细地址", AppRun.snackbar());
        assertFalse(add.isFinishing());
        assertNull(stored("czdz", "SB_XLH", xlh));
    }

    @Test
    public void aFollowerReadsTheRecordsButChangesNothing() throws Exception {
        String xlh = "866000000000108", main = "13730000108", follower = "13730000109";
        // The main guardian first records an illness, so the follower later has a row to open.
        addIllness(row(records(main, xlh), R.id.dazl_bs), "糖尿病", "控制饮食");
        AppRun.account(follower);
        AppRun.addWatch(xlh, "爷爷");
        // the main guardian agrees in the notice that the push brings
        AppRun.logIn(main, "123456");
        about(xlh, "1");
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED)
                .putExtra(JPushInterface.EXTRA_ALERT, follower + "申请关注设备爷爷").putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, "通知")
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":\"1\",\"hm\":\"" + follower + "\",\"xlh\":\"" + xlh + "\"}"));
        AppRun.settle();
        // In this notice, cd_negative is the button that sets SFSQ "1" on the follower's link row.
        AppRun.click(ShadowDialog.getLatestDialog().findViewById(R.id.cd_negative));
        assertEquals("1", String.valueOf(stored("links", "JHR_HM", follower).get("SFSQ")));
        AppRun.logIn(follower, "123456");
        Activity_About about = about(xlh, "0");
        Activity dazl = row(about, R.id.dazl);
        // The follower's records screen has no usual-phone item, so row returns null for it.
        assertNull(row(dazl, R.id.dazl_cysj));
        Activity list = row(dazl, R.id.dazl_bs);
        // As a follower the history list hides add_bs and has no long-press delete. The detail
        // screen opens with an empty righttext, leaving no way to edit.
        assertEquals(View.GONE, list.findViewById(R.id.add_bs).getVisibility());
        ListView lv = list.findViewById(R.id.bs_list);
        assertNull(lv.getOnItemLongClickListener());
        lv.performItemClick(null, 1, 0);
        Activity detail = AppRun.follow();
        assertEquals("控制饮食", text(detail, R.id.edt_yz));
        assertEquals("", text(detail, R.id.righttext));
        // The work-mode screen opened with sf_zjhr "0" also shows no righttext, and its zcms
        // selector is disabled.
        Activity mode = AppRun.open(tech.fm.com.qingsong.about.gzmsActivity.class, new Intent().putExtra("sf_zjhr", "0").putExtra("xlh", xlh));
        assertEquals("", text(mode, R.id.righttext));
        assertFalse(mode.findViewById(R.id.zcms_selector).isEnabled());
    }
}
