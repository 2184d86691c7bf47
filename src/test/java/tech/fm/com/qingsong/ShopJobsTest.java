/*
 * Walks the shop side of the app under Robolectric: the shop tab, search history, the goods list
 * with its sort, layout switch and filter, goods details, addresses, orders, points and the points
 * shop. Each test boots the app, signs in an account when the screen needs one, and drives views
 * through AppRun. It checks what the screens show and what StandInServer stored. Started
 * activities are read back with next() when only the intent matters, or with AppRun.follow() when
 * the test carries on in the new screen.
 */
package tech.fm.com.qingsong;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import tech.fm.com.qingsong.My.MyJFActivity;
import tech.fm.com.qingsong.UI.wheelview.WheelView;
import tech.fm.com.qingsong.fragment.sp2fragment;
import tech.fm.com.qingsong.fragment.spfragment;
import tech.fm.com.qingsong.fragment.spxqfragment;
import tech.fm.com.qingsong.main.MapMainActivity;
import tech.fm.com.qingsong.main.SearchActivity;
import tech.fm.com.qingsong.main.fragment.MyFragment;
import tech.fm.com.qingsong.main.fragment.SCActivity;
import tech.fm.com.qingsong.main.fragment.SCParentFragment;
import tech.fm.com.qingsong.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tech.fm.com.qingsong.AppRun.next;
import static tech.fm.com.qingsong.AppRun.root;
import static tech.fm.com.qingsong.AppRun.stored;
import static tech.fm.com.qingsong.AppRun.texts;

/** The shop, goods, orders and points. */
@RunWith(RobolectricTestRunner.class)
public class ShopJobsTest {
    /**
     * Runs before every test; each test that signs in uses its own phone number, so its stored
     * orders and addresses are found by that number.
     */
    @Before
    public void setUp() throws Exception {
        AppRun.boot();
    }

    @Test
    public void shopTabShowsCarouselAndBothSectionsThatOpenGoods() throws Exception {
        MapMainActivity home = AppRun.open(MapMainActivity.class, null);
        // ll_sc switches the home screen to the shop tab, which hosts SCParentFragment.
        AppRun.click(home, R.id.ll_sc);
        View shop = AppRun.fragment(home, SCParentFragment.class).getView();
        ViewPager vp = shop.findViewById(R.id.vp);
        // One carousel page and one dot, so the dot row follows the page count.
        assertEquals(1, vp.getAdapter().getCount());
        assertEquals(1, ((LinearLayout) shop.findViewById(R.id.ll_dot)).getChildCount());
        GridView gv1 = shop.findViewById(R.id.gv1), gv2 = shop.findViewById(R.id.gv2);
        View first = gv1.getAdapter().getView(0, null, gv1);
        assertEquals("青松定位手表", AppRun.text(first, R.id.tv_name));
        assertEquals("¥399", AppRun.text(first, R.id.tv_price));
        assertEquals("¥128", AppRun.text(first, R.id.tv_yprice));
        assertEquals("防滑拐杖", AppRun.text(gv1.getAdapter().getView(1, null, gv1), R.id.tv_name));
        assertEquals("电子血压计", AppRun.text(gv2.getAdapter().getView(0, null, gv2), R.id.tv_name));

        // Tapping the single page starts scActivity with the goods ID as a String extra.
        AppRun.click(vp.getChildAt(0));
        Intent goods = next();
        assertEquals(scActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("1", goods.getStringExtra("ID"));
        // The same first cell is passed each time, yet the IDs differ: the ID follows the
        // position, so gv1 position 1 opens goods 3 and gv2 position 0 opens goods 2.
        gv1.performItemClick(first, 1, 0);
        assertEquals("3", next().getStringExtra("ID"));
        gv2.performItemClick(first, 0, 0);
        assertEquals("2", next().getStringExtra("ID"));
    }

    @Test
    public void searchKeepsHistoryNewestFirstAndClearsIt() throws Exception {
        // 手表 is searched twice, so the history must hold it once, newest first: after 手表, 拐杖, 手表
        // it reads [手表, 拐杖].
        for (String key : new String[]{"手表", "拐杖", "手表"}) {
            SearchActivity search = AppRun.open(SearchActivity.class, null);
            AppRun.type(search, R.id.et_search, key);
            AppRun.click(search, R.id.tv_search);
            // A search closes the search screen and opens the goods list with the key.
            assertTrue(search.isFinishing());
            Intent list = next();
            assertEquals(SCActivity.class.getName(), list.getComponent().getClassName());
            assertEquals(key, list.getStringExtra("key"));
        }
        SearchActivity search = AppRun.open(SearchActivity.class, null);
        List<View> rows = AppRun.views(root(search), R.id.tv_name);
        assertEquals("[手表, 拐杖]", texts(root(search), R.id.tv_name).toString());
        // Tapping a history row searches its word again, which puts 拐杖 first on the next visit.
        AppRun.click(rows.get(1));
        assertEquals("拐杖", next().getStringExtra("key"));

        search = AppRun.open(SearchActivity.class, null);
        assertEquals("拐杖", texts(root(search), R.id.tv_name).get(0));
        AppRun.click(search, R.id.dele);
        assertEquals("清除历史记录成功", ShadowToast.getTextOfLatestToast());
        // Clearing leaves the history preference as an empty string rather than removing it.
        assertEquals("", search.getSharedPreferences("history", Context.MODE_PRIVATE).getString("data", null));
    }

    @Test
    public void goodsListSortsSwitchesToGridAndFilters() throws Exception {
        // An empty key lists every item, with 防滑拐杖 first in the default order.
        SCActivity list = AppRun.open(SCActivity.class, new Intent().putExtra("key", ""));
        assertEquals("[防滑拐杖, 电子血压计, 青松定位手表]", texts(root(list), R.id.tv_name).toString());
        assertEquals("¥89", texts(root(list), R.id.tv_price).get(0));
        assertEquals("230人付款", texts(root(list), R.id.tv_xl).get(0));
        // tv_axl changes the order, swapping the second and third items.
        AppRun.click(list, R.id.tv_axl);
        assertEquals("[防滑拐杖, 青松定位手表, 电子血压计]", texts(root(list), R.id.tv_name).toString());

        // iv_lvorgv switches from the list rv to the grid gv.
        AppRun.click(list, R.id.iv_lvorgv);
        assertEquals(View.VISIBLE, list.findViewById(R.id.gv).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.rv).getVisibility());

        AppRun.click(list, R.id.tv_sx);
        // The filter is a PopupWindow, found as the latest one through the application's shadow.
        PopupWindow filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // A minimum of 100 with an empty maximum gives only a lower price bound.
        View panel = filter.getContentView();
        ((TextView) panel.findViewById(R.id.et_min)).setText("100");
        ((TextView) panel.findViewById(R.id.et_max)).setText("");
        GridView chips = panel.findViewById(R.id.gv);
        assertEquals(3, chips.getAdapter().getCount());
        // Chip 1 of three is 健康监测; tapping its text selects it before ok applies the filter and
        // closes the popup.
        View jk = chips.getAdapter().getView(1, null, chips);
        assertEquals("健康监测", AppRun.text(jk, R.id.tv));
        AppRun.click(jk.findViewById(R.id.tv));
        AppRun.click(panel.findViewById(R.id.ok));
        assertTrue(!filter.isShowing());
        GridView grid = list.findViewById(R.id.gv);
        // Two goods pass, with 青松定位手表 first; grid position 1 then opens goods 2.
        assertEquals(2, grid.getAdapter().getCount());
        View cell = grid.getAdapter().getView(0, null, grid);
        assertEquals("青松定位手表", AppRun.text(cell, R.id.tv_name));
        grid.performItemClick(cell, 1, 0);
        assertEquals("2", next().getStringExtra("ID"));
    }

    @Test
    public void goodsDetailShowsTheGoodsAndItsPictures() throws Exception {
        // Goods 2 opens on the spfragment tab, whose fields show name, sales, freight, price and
        // description.
        scActivity detail = AppRun.open(scActivity.class, new Intent().putExtra("ID", "2"));
        View goods = AppRun.fragment(detail, spfragment.class).getView();
        assertEquals("电子血压计", AppRun.text(goods, R.id.name));
        assertEquals("销量56件", AppRun.text(goods, R.id.tv_xl));
        assertEquals("运费：10", AppRun.text(goods, R.id.freight));
        assertEquals("￥199", AppRun.text(goods, R.id.price));
        assertEquals("上臂式，语音播报", AppRun.text(goods, R.id.tv_describe));
        assertEquals(1, ((ViewPager) goods.findViewById(R.id.vp)).getAdapter().getCount());

        TabLayout tabs = detail.findViewById(R.id.custom_tabs);
        // Tab 1 shows spxqfragment and hides spfragment; settle lets the fragment change run.
        tabs.getTabAt(1).select();
        AppRun.settle();
        final View pictures = AppRun.fragment(detail, spxqfragment.class).getView();
        assertTrue(AppRun.fragment(detail, spfragment.class).isHidden());
        // The detail picture is waited for rather than checked at once, until iv_1 has a drawable.
        AppRun.waitFor(() -> ((ImageView) pictures.findViewById(R.id.iv_1)).getDrawable() != null);
    }

    @Test
    public void collectionEntryOpensTheWatchPage() throws Exception {
        AppRun.account("13740000276");
        MapMainActivity home = AppRun.open(MapMainActivity.class, null);
        AppRun.click(home, R.id.ll_wd);
        // relative15 on the My tab opens the goods page for 青松定位手表.
        AppRun.click(AppRun.fragment(home, MyFragment.class).getView().findViewById(R.id.relative15));
        scActivity page = (scActivity) AppRun.follow();
        assertNotNull(page);
        assertEquals("青松定位手表", AppRun.text(AppRun.fragment(page, spfragment.class).getView(), R.id.name));
    }

    @Test
    public void buyingCreatesTheOrderAndThePaymentEndsUnpaid() throws Exception {
        AppRun.account("13740000271");
        // AppRun.address stores an address for the account, which chooseAddress then picks on the
        // goods page.
        AppRun.address("张三", "13740000271", "北京市 北京市 东城区", "东长安街1号");
        scActivity detail = AppRun.open(scActivity.class, new Intent().putExtra("ID", "2"));
        View goods = AppRun.fragment(detail, spfragment.class).getView();
        // One tap on plus raises the quantity from 1 to 2 and the goods total to ￥398, twice ￥199,
        // before freight.
        AppRun.click(goods.findViewById(R.id.tv_sl_add));
        assertEquals("2", AppRun.text(goods, R.id.tv_sl));
        assertEquals("￥398", AppRun.text(goods, R.id.tv_spje));
        AppRun.type(detail, R.id.edt_sm, "要黑色");
        AppRun.chooseAddress(detail, goods);
        assertEquals(View.VISIBLE, goods.findViewById(R.id.ll_dz).getVisibility());
        assertEquals("张三   13740000271", AppRun.text(goods, R.id.tv_xmandtel));
        assertEquals("北京市北京市东城区东长安街1号", AppRun.text(goods, R.id.tv_xxdz));

        // The order is stored when this tap is handled, before the payment screen is followed.
        AppRun.click(goods.findViewById(R.id.btn_ljgm), 700);
        Map<String, Object> o = stored("orders", "APP_ACCOUNT", "13740000271");
        // QUANTITY and TOTAL_PRICE are stored as strings: 2 × 199 + 10 = 408.
        assertEquals("2", o.get("QUANTITY"));
        assertEquals("408", o.get("TOTAL_PRICE")); // with the goods' freight of 10
        assertEquals("要黑色", o.get("REMARKS"));
        assertEquals("2", String.valueOf(o.get("GODSID")));
        // ZT 0 is the state of a new, unpaid order.
        assertEquals("0", String.valueOf(o.get("ZT")));
        Activity pay = AppRun.follow();
        assertEquals(fkActivity.class, pay.getClass());
        assertEquals("立即支付 ￥408", AppRun.text(root(pay), R.id.btn_ljgm));
        // The payment ends with the toast "用户中途取消", which is waited for, and the order stays at ZT
        // 0.
        AppRun.click(pay, R.id.btn_ljgm);
        AppRun.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("用户中途取消", ShadowToast.getTextOfLatestToast());
        assertEquals("0", String.valueOf(stored("orders", "APP_ACCOUNT", "13740000271").get("ZT")));
    }

    @Test
    public void addressesAreAddedEditedAndDeleted() throws Exception {
        AppRun.account("13740000272");
        AppRun.open(scActivity.class, new Intent().putExtra("ID", "1")); // goods details keep the region list
        mylocationActivity list = AppRun.open(mylocationActivity.class, null);
        // tv_ts is the empty-list hint, shown while the account has no addresses.
        assertEquals(View.VISIBLE, list.findViewById(R.id.tv_ts).getVisibility());
        AppRun.click(list, R.id.add_xdz);
        addlocationActivity add = (addlocationActivity) AppRun.follow();
        AppRun.type(add, R.id.edt_shr, "李四");
        AppRun.type(add, R.id.edt_lxfs, "13740000272");
        AppRun.click(add, R.id.tv_szdq);
        // Wheel positions 2, 1 and 0 choose the province, city and area; the label joins the three
        // with spaces.
        View wheels = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((WheelView) wheels.findViewById(R.id.ca_province)).setCurrentItem(2);
        ((WheelView) wheels.findViewById(R.id.ca_city)).setCurrentItem(1);
        ((WheelView) wheels.findViewById(R.id.ca_area)).setCurrentItem(0);
        AppRun.click(wheels.findViewById(R.id.ca_ok));
        assertEquals("广东省 深圳市 南山区", AppRun.text(root(add), R.id.tv_szdq));
        AppRun.type(add, R.id.edt_xxdz, "科技园1号");
        AppRun.click(add, R.id.add_xdz);
        assertEquals("保存成功", AppRun.snackbar());
        // The add screen finishes after saving, so the test waits for isFinishing before
        // AppRun.back returns to the list.
        AppRun.waitFor(add::isFinishing);
        AppRun.back(add, list);
        assertEquals(View.GONE, list.findViewById(R.id.tv_ts).getVisibility());
        // An address row is the parent of its tv_ssq view.
        View row = (View) AppRun.views(root(list), R.id.tv_ssq).get(0).getParent();
        assertEquals("李四   13740000272", AppRun.text(row, R.id.tv_nmandtel));
        assertEquals("广东省 深圳市 南山区", AppRun.text(row, R.id.tv_ssq));
        assertEquals("科技园1号", AppRun.text(row, R.id.tv_xxdz));
        // The first address shows tv_bs; tapping swdqjzd during the edit turns it INVISIBLE, not
        // GONE.
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_bs).getVisibility());

        AppRun.click(row.findViewById(R.id.tv_bj));
        add = (addlocationActivity) AppRun.follow();
        assertEquals("李四", AppRun.text(root(add), R.id.edt_shr));
        assertEquals("广东省 深圳市 南山区", AppRun.text(root(add), R.id.tv_szdq));
        AppRun.type(add, R.id.edt_shr, "王五");
        AppRun.click(add, R.id.swdqjzd);
        AppRun.click(add, R.id.add_xdz);
        AppRun.waitFor(add::isFinishing);
        AppRun.back(add, list);
        // Still one row, so the edit replaced the address instead of adding one.
        assertEquals(1, AppRun.views(root(list), R.id.tv_ssq).size());
        row = (View) AppRun.views(root(list), R.id.tv_ssq).get(0).getParent();
        assertEquals("王五   13740000272", AppRun.text(row, R.id.tv_nmandtel));
        assertEquals(View.INVISIBLE, row.findViewById(R.id.tv_bs).getVisibility());

        // Delete asks first; after the positive button the list is empty and the hint shows again.
        AppRun.click(row.findViewById(R.id.tv_del));
        View d = AppRun.dialog();
        assertEquals("确认删除？", AppRun.text(d, R.id.cd_message));
        AppRun.click(d.findViewById(R.id.cd_positive));
        assertEquals(0, AppRun.views(root(list), R.id.tv_ssq).size());
        assertEquals(View.VISIBLE, list.findViewById(R.id.tv_ts).getVisibility());
    }

    @Test
    public void ordersShowTheirStateAndAShippedOneIsConfirmed() throws Exception {
        AppRun.account("13740000273");
        AppRun.address("赵六", "13740000273", "上海市 上海市 黄浦区", "南京东路1号");
        // Goods 3 is bought once with the chosen address, and the order number is read back to
        // find its row.
        scActivity detail = AppRun.open(scActivity.class, new Intent().putExtra("ID", "3"));
        View goods = AppRun.fragment(detail, spfragment.class).getView();
        AppRun.chooseAddress(detail, goods);
        AppRun.click(goods.findViewById(R.id.btn_ljgm), 700);
        String no = (String) stored("orders", "APP_ACCOUNT", "13740000273").get("ORDER_NUMBER");

        MapMainActivity home = AppRun.open(MapMainActivity.class, null);
        AppRun.click(home, R.id.ll_wd);
        AppRun.click(AppRun.fragment(home, MyFragment.class).getView().findViewById(R.id.relative16));
        MyddActivity orders = (MyddActivity) AppRun.follow();
        // The order row is two parents above tv_ddbh.
        View row = (View) AppRun.views(root(orders), R.id.tv_ddbh).get(0).getParent().getParent();
        assertEquals("订单编号:" + no, AppRun.text(row, R.id.tv_ddbh));
        assertEquals("下单", AppRun.text(row, R.id.tv_zt));
        assertEquals("防滑拐杖", AppRun.text(row, R.id.tv_name));
        // ￥97.0 includes ￥8 freight, so the goods cost 89, the price the goods list shows for
        // 防滑拐杖.
        assertEquals("共1件商品 合计：￥97.0(含运费￥8)", AppRun.text(row, R.id.tv_spzj));
        // An order that has just been placed has no confirm-receipt button.
        assertEquals(View.GONE, row.findViewById(R.id.tv_qrsh).getVisibility());

        // shipOrder changes the order on the server, and the pull refreshes the list so the row
        // reads 已发货.
        StandInServer.shipOrder(no);
        AppRun.pull((ListView) orders.findViewById(R.id.czdz_list));
        row = (View) AppRun.views(root(orders), R.id.tv_ddbh).get(0).getParent().getParent();
        assertEquals("已发货", AppRun.text(row, R.id.tv_zt));
        AppRun.click(row.findViewById(R.id.tv_qrsh));
        View d = AppRun.dialog();
        assertEquals("请确保收到商品并且检查无损坏再确认", AppRun.text(d, R.id.cd_message));
        // Confirming shows 交易完成, hides the button and stores ZT 4.
        AppRun.click(d.findViewById(R.id.cd_positive));
        row = (View) AppRun.views(root(orders), R.id.tv_ddbh).get(0).getParent().getParent();
        assertEquals("交易完成", AppRun.text(row, R.id.tv_zt));
        assertEquals(View.GONE, row.findViewById(R.id.tv_qrsh).getVisibility());
        assertEquals("4", String.valueOf(stored("orders", "APP_ACCOUNT", "13740000273").get("ZT")));
    }

    @Test
    public void pointsAndBalanceShowAndSigningInAddsPoints() throws Exception {
        AppRun.account("13740000274");
        MapMainActivity home = AppRun.open(MapMainActivity.class, null);
        AppRun.click(home, R.id.ll_wd);
        View me = AppRun.fragment(home, MyFragment.class).getView();
        // A new account starts with a 0.00 balance and 0 points.
        assertEquals("0.00", AppRun.text(me, R.id.tv_ye));
        assertEquals("0", AppRun.text(me, R.id.tv_jf));
        AppRun.click(me.findViewById(R.id.ll_jf));
        MyJFActivity points = (MyJFActivity) AppRun.follow();
        assertEquals("0", AppRun.text(root(points), R.id.tv_jf));
        assertEquals("未签到", AppRun.text(root(points), R.id.tv_qd));

        // Signing in adds 10 points and one 签到 record, and the label turns to 已签到.
        AppRun.click(points, R.id.btn_qd);
        assertEquals("签到成功，积分+10", ShadowToast.getTextOfLatestToast());
        assertEquals("10", AppRun.text(root(points), R.id.tv_jf));
        assertEquals("已签到", AppRun.text(root(points), R.id.tv_qd));
        assertEquals("[签到]", texts(root(points), R.id.tv_type).toString());
        assertEquals("[+10]", texts(root(points), R.id.tv_num).toString());
        // Tab 1 lists no records and tab 2 lists the sign-in record again; settle runs each tab
        // change.
        TabLayout tabs = points.findViewById(R.id.tablayout);
        tabs.getTabAt(1).select();
        AppRun.settle();
        assertEquals(0, texts(root(points), R.id.tv_num).size());
        tabs.getTabAt(2).select();
        AppRun.settle();
        assertEquals("[+10]", texts(root(points), R.id.tv_num).toString());

        // A newly opened home screen reads the new total of 10.
        home = AppRun.open(MapMainActivity.class, null);
        AppRun.click(home, R.id.ll_wd);
        assertEquals("10", AppRun.text(AppRun.fragment(home, MyFragment.class).getView(), R.id.tv_jf));
    }

    @Test
    public void pointsBuyGoodsWithAnAddress() throws Exception {
        AppRun.account("13740000275");
        AppRun.address("孙七", "13740000275", "江苏省 南京市 玄武区", "中山路1号");
        MyJFActivity points = AppRun.open(MyJFActivity.class, null);
        // Signing in first gives the account the 10 points the first item costs.
        AppRun.click(points, R.id.btn_qd);
        AppRun.click(points, R.id.ll_usejf);
        Activity shop = AppRun.follow();
        ListView lv = shop.findViewById(R.id.lv);
        assertEquals("[手表充电线, 按摩靠垫]", texts(root(shop), R.id.tv_name).toString());
        assertEquals("[10积分, 500积分]", texts(root(shop), R.id.tv_price).toString());
        // Position 0 is 手表充电线 at 10 points.
        lv.performItemClick(lv.getChildAt(0), 0, 0);
        jfscActivity detail = (jfscActivity) AppRun.follow();
        View goods = AppRun.fragment(detail, sp2fragment.class).getView();
        assertEquals("手表充电线", AppRun.text(goods, R.id.name));
        assertEquals("10积分", AppRun.text(goods, R.id.price));
        AppRun.chooseAddress(detail, goods);
        AppRun.type(detail, R.id.edt_sm, "尽快发货");
        AppRun.click(goods.findViewById(R.id.btn_ljgm), 700);
        assertEquals("兑换成功!", ShadowToast.getTextOfLatestToast());
        // The exchange closes the detail screen and spends all 10 points, leaving JF at 0.
        assertTrue(detail.isFinishing());
        assertEquals("0", String.valueOf(StandInServer.account("13740000275").get("JF")));
        Map<String, Object> o = stored("orders", "APP_ACCOUNT", "13740000275");
        assertEquals("手表充电线", o.get("GODSNAME"));
        assertEquals("尽快发货", o.get("REMARKS"));
        assertEquals("中山路1号", o.get("FULL_ADDRESS"));
    }
}
