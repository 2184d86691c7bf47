/*
 * Drives the shop screens under Robolectric and checks what a shopper sees and what StandInServer
 * keeps. Each test starts from AppRun.boot, opens screens with AppRun.open, taps views with
 * AppRun.click, and reads results from toasts, snackbars, dialogs, the next started activity, or
 * StandInServer's rows and accounts. Each test that needs an account uses its own phone number
 * with AppRun.account, so orders, addresses and points left by one test cannot match another
 * test's checks. The private pay helper sets the Alipay result status before each payment and
 * waits for its answer, and the after-hook sets the status back to the cancel answer.
 */
package tech.fm.com.qingsong;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.alipay.sdk.app.PayTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import tech.fm.com.qingsong.My.MyJFActivity;
import tech.fm.com.qingsong.fragment.sp2fragment;
import tech.fm.com.qingsong.fragment.spfragment;
import tech.fm.com.qingsong.login.Activity_login;
import tech.fm.com.qingsong.main.MapMainActivity;
import tech.fm.com.qingsong.main.fragment.MyFragment;
import tech.fm.com.qingsong.main.fragment.SCActivity;
import tech.fm.com.qingsong.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tech.fm.com.qingsong.AppRun.next;
import static tech.fm.com.qingsong.AppRun.stored;

/** The rules the shop rests on: login, goods, address, points, sign-in and every answer of the payment. */
@RunWith(RobolectricTestRunner.class)
public class ShopRulesTest {
    /**
     * Every test boots the app afresh so screens and server data start from the same state.
     */
    @Before
    public void setUp() throws Exception {
        AppRun.boot();
    }

    /**
     * PayTask's result status is set through a static call, so it would otherwise carry over from
     * the last pay() into the next test; 6001 is the cancel answer, which never succeeds.
     */
    @After
    public void unpaid() {
        PayTask.setResultStatus("6001");
    }

    @Test
    public void listsTheServerFailsShowItsMessageAndTheFilterWaitsForALoadedList() throws Exception {
        // The points-shop list request is made to fail before the points screen opens its shop, so
        // the shop shows the server-error toast and an empty list.
        StandInServer.fail("GetJFGodsList");
        AppRun.click(AppRun.open(MyJFActivity.class, null), R.id.ll_usejf);
        android.app.Activity shop = AppRun.follow();
        assertEquals("服务器异常", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((android.widget.ListView) shop.findViewById(R.id.lv)).getCount());
        // the goods list: its filter opens once a list has loaded
        StandInServer.fail("GetGodsList");
        // The goods list opens with an empty key while its list request is set to fail, so no list
        // has loaded when the filter is first tapped.
        SCActivity list = AppRun.open(SCActivity.class, new Intent().putExtra("key", ""));
        AppRun.click(list, R.id.tv_sx);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        // Tapping tv_ajg loads the list again, and the test expects the popup to show afterwards,
        // so the failure set above only affects the first load.
        AppRun.click(list, R.id.tv_ajg);
        AppRun.click(list, R.id.tv_sx);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void loggedOutShoppersAreSentToLogIn() throws Exception {
        MapMainActivity home = AppRun.open(MapMainActivity.class, null);
        AppRun.click(home, R.id.ll_wd);
        View me = AppRun.fragment(home, MyFragment.class).getView();
        AppRun.click(me.findViewById(R.id.exitid)); // 退出登录 (an earlier test's account may still be logged in)
        // With nobody logged in, every entry below must stop at a login prompt instead of acting.
        scActivity detail = AppRun.open(scActivity.class, new Intent().putExtra("ID", "1"));
        View goods = AppRun.fragment(detail, spfragment.class).getView();
        AppRun.click(goods.findViewById(R.id.btn_ljgm), 700);
        // The goods pages use a full-width exclamation mark and the MyFragment entries below use
        // an ASCII one, so each assertion matches its screen's exact text.
        assertEquals("请先登录！", ShadowToast.getTextOfLatestToast());
        AppRun.click(goods.findViewById(R.id.ll_tjshdz));
        assertEquals(Activity_login.class.getName(), next().getComponent().getClassName());

        jfscActivity points = AppRun.open(jfscActivity.class, new Intent().putExtra("ID", "4"));
        goods = AppRun.fragment(points, sp2fragment.class).getView();
        ShadowToast.reset();
        AppRun.click(goods.findViewById(R.id.btn_ljgm), 700);
        assertEquals("请先登录！", ShadowToast.getTextOfLatestToast());
        AppRun.click(goods.findViewById(R.id.ll_dz));
        assertEquals(Activity_login.class.getName(), next().getComponent().getClassName());

        ShadowToast.reset();
        AppRun.click(me.findViewById(R.id.ll_jf));
        assertEquals("请先登录!", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        AppRun.click(me.findViewById(R.id.addid));
        assertEquals("请先登录!", ShadowToast.getTextOfLatestToast());
        // The points and address entries in MyFragment only show the toast and start no activity,
        // unlike the address rows on the goods pages.
        assertNull(next());
    }

    @Test
    public void anOrderNeedsLoadedGoodsAnAddressAndOnePieceAtLeast() throws Exception {
        AppRun.account("13740000281");
        // ID 99 gives goods that fail to load, so the page reports the failed request and refuses
        // to buy with a different message.
        scActivity missing = AppRun.open(scActivity.class, new Intent().putExtra("ID", "99"));
        View goods = AppRun.fragment(missing, spfragment.class).getView();
        assertEquals("请求失败，请重试", AppRun.snackbar());
        AppRun.click(goods.findViewById(R.id.btn_ljgm), 700);
        assertEquals("请求失败请退出重试", AppRun.snackbar());
        AppRun.click(goods.findViewById(R.id.tv_sl_add)); // the count waits for the goods' price too
        assertEquals("1", AppRun.text(goods, R.id.tv_sl));

        scActivity detail = AppRun.open(scActivity.class, new Intent().putExtra("ID", "1"));
        goods = AppRun.fragment(detail, spfragment.class).getView();
        // Decreasing at a count of 1 leaves it at 1, so an order can never have fewer than one
        // piece.
        AppRun.click(goods.findViewById(R.id.tv_sl_j));
        assertEquals("1", AppRun.text(goods, R.id.tv_sl));
        assertEquals("￥399", AppRun.text(goods, R.id.tv_spje));
        AppRun.click(goods.findViewById(R.id.btn_ljgm), 700);
        assertEquals("请先选择收货地址", AppRun.snackbar());

        jfscActivity points = AppRun.open(jfscActivity.class, new Intent().putExtra("ID", "4"));
        AppRun.click(AppRun.fragment(points, sp2fragment.class).getView().findViewById(R.id.btn_ljgm), 700);
        assertEquals("请先选择收货地址", AppRun.snackbar());
        // None of the refused attempts above may leave an order on the server for this account.
        assertNull(stored("orders", "APP_ACCOUNT", "13740000281"));
    }

    @Test
    public void anAddressNeedsEveryField() throws Exception {
        AppRun.account("13740000282");
        addlocationActivity add = AppRun.open(addlocationActivity.class, new Intent().putExtra("ID", "0"));
        // Each row holds the expected message, a view id as a string, and the text to type into
        // that view. The loop taps save, expects the message for the first empty field, and then
        // fills that field, so the fields must be checked in this order: receiver, contact,
        // region, detail.
        String[][] steps = {{"请填写收货人信息", "" + R.id.edt_shr, "周八"}, {"请填写联系方式", "" + R.id.edt_lxfs, "13740000282"},
                {"请选择所在地区", "" + R.id.tv_szdq, "北京市 北京市 海淀区"}, {"请填写详细地址", "" + R.id.edt_xxdz, "中关村1号"}};
        for (String[] step : steps) {
            AppRun.click(add, R.id.add_xdz);
            assertEquals(step[0], AppRun.snackbar());
            assertFalse(add.isFinishing());
            AppRun.type(add, Integer.parseInt(step[1]), step[2]);
        }
        // No address for this account may be saved while any field was still missing.
        for (Map<String, Object> a : StandInServer.rows("addresses")) {
            assertFalse("13740000282".equals(a.get("APP_ACCOUNT")));
        }
        AppRun.click(add, R.id.add_xdz);
        assertEquals("保存成功", AppRun.snackbar());
    }

    @Test
    public void pointsGoodsNeedEnoughPoints() throws Exception {
        AppRun.account("13740000283");
        AppRun.address("吴九", "13740000283", "上海市 上海市 徐汇区", "漕溪路1号");
        // Signing in gives the account 10 points, which is the balance checked below.
        AppRun.click(AppRun.open(MyJFActivity.class, null), R.id.btn_qd);
        jfscActivity detail = AppRun.open(jfscActivity.class, new Intent().putExtra("ID", "5"));
        View goods = AppRun.fragment(detail, sp2fragment.class).getView();
        // Goods 5 costs 500 points, well above the 10 the account holds.
        assertEquals("500积分", AppRun.text(goods, R.id.price));
        AppRun.chooseAddress(detail, goods);
        AppRun.click(goods.findViewById(R.id.btn_ljgm), 700);
        assertEquals("积分不足!", ShadowToast.getTextOfLatestToast());
        assertFalse(detail.isFinishing());
        // The refused purchase takes no points from the account on the server.
        assertEquals("10", String.valueOf(StandInServer.account("13740000283").get("JF")));
        assertNull(stored("orders", "APP_ACCOUNT", "13740000283"));
        // three of the 10-point goods cost 30
        detail = AppRun.open(jfscActivity.class, new Intent().putExtra("ID", "4"));
        goods = AppRun.fragment(detail, sp2fragment.class).getView();
        // The count starts at 1, so two taps make 3 pieces, and 3 × 10 = 30 points is more than
        // the 10 held.
        AppRun.click(goods.findViewById(R.id.tv_sl_add));
        AppRun.click(goods.findViewById(R.id.tv_sl_add));
        assertEquals("30积分", AppRun.text(goods, R.id.tv_spje));
        AppRun.chooseAddress(detail, goods);
        AppRun.click(goods.findViewById(R.id.btn_ljgm), 700);
        assertEquals("积分不足!", ShadowToast.getTextOfLatestToast());
        assertNull(stored("orders", "APP_ACCOUNT", "13740000283"));
    }

    @Test
    public void signingInCountsOncePerDay() throws Exception {
        AppRun.account("13740000284");
        // Both screens are opened before signing in, so both show the not-signed-in state.
        MyJFActivity first = AppRun.open(MyJFActivity.class, null);
        MyJFActivity second = AppRun.open(MyJFActivity.class, null);
        // The first sign-in counts and shows the new balance of 10.
        AppRun.click(first, R.id.btn_qd);
        assertEquals("10", AppRun.text(first.getWindow().getDecorView(), R.id.tv_jf));
        // a screen opened before signing in still offers it: the server refuses
        assertEquals("未签到", AppRun.text(second.getWindow().getDecorView(), R.id.tv_qd));
        AppRun.click(second, R.id.btn_qd);
        assertEquals("你今天已经签到过了，明天再来吧", ShadowToast.getTextOfLatestToast());
        assertEquals("已签到", AppRun.text(second.getWindow().getDecorView(), R.id.tv_qd));
        // After the refusal the stale screen changes to signed in but keeps the balance of 10.
        assertEquals("10", AppRun.text(second.getWindow().getDecorView(), R.id.tv_jf));
        // a signed-in screen does not ask again
        ShadowToast.reset();
        AppRun.click(AppRun.open(MyJFActivity.class, null), R.id.btn_qd);
        assertEquals("你今天已经签到过了，明天再来吧", ShadowToast.getTextOfLatestToast());
        // The balance on the server stays at 10 after three taps, so the day's sign-in counted
        // only once.
        assertEquals("10", String.valueOf(StandInServer.account("13740000284").get("JF")));
    }

    @Test
    public void goodsPagesAreRecreated() throws Exception {
        // Each goods page is set up and then recreated, as on a rotation, before its content is
        // checked.
        scActivity goods = Robolectric.buildActivity(scActivity.class, new Intent().putExtra("ID", "1")).setup().recreate().get();
        jfscActivity points = Robolectric.buildActivity(jfscActivity.class, new Intent().putExtra("ID", "4")).setup().recreate().get();
        // Settling lets the recreated pages finish loading their goods before the names are read.
        AppRun.settle();
        assertEquals("青松定位手表", AppRun.text(AppRun.fragment(goods, spfragment.class).getView(), R.id.name));
        assertEquals("手表充电线", AppRun.text(AppRun.fragment(points, sp2fragment.class).getView(), R.id.name));
        // one goods page each, not a restored one under the new
        assertEquals(1, goods.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof spfragment).count());
        assertEquals(1, points.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof sp2fragment).count());
    }

    /** Pays on the payment screen with the status that the payment answers; returns the screen. */
    private static fkActivity pay(String status) throws Exception {
        // The status must be set before the screen opens, since the payment answer is read from
        // PayTask when the button is tapped.
        PayTask.setResultStatus(status);
        fkActivity pay = AppRun.open(fkActivity.class, new Intent().putExtra("price", "399")
                .putExtra("str", "out_trade_no=QS1&total_amount=399&subject=青松定位手表").putExtra("time", "2026-12-12 10:00:00"));
        // The toast count and the latest dialog are taken before the tap, so the wait below can
        // tell a new answer from an earlier one.
        final int toasts = ShadowToast.shownToastCount();
        final Dialog before = ShadowDialog.getLatestDialog();
        AppRun.click(pay, R.id.btn_ljgm);
        // The payment answers either with a toast or with a dialog, so the wait ends on whichever
        // shows first.
        AppRun.waitFor(() -> ShadowToast.shownToastCount() > toasts || ShadowDialog.getLatestDialog() != before);
        return pay;
    }

    @Test
    public void paymentShowsEachAnswerOfAlipay() throws Exception {
        // Each row pairs an Alipay result status with the toast it must produce; these answers
        // leave the payment screen open so the shopper can try again.
        String[][] toasts = {{"4000", "订单支付失败"}, {"5000", "重复请求"}, {"6001", "用户中途取消"}, {"6002", "网络连接出错"},
                {"7000", "支付失败"}};
        for (String[] t : toasts) {
            fkActivity pay = pay(t[0]);
            // The status is passed as the assertion message, so a failure names the answer that
            // showed the wrong text.
            assertEquals(t[0], t[1], ShadowToast.getTextOfLatestToast());
            assertFalse(pay.isFinishing());
        }

        // Status 9000 is the success answer. It hides the pay button so the shopper cannot pay
        // twice, and its confirm button leads to the orders screen.
        fkActivity pay = pay("9000");
        View d = AppRun.dialog();
        assertEquals("支付成功,请前往订单页面查看订单信息", AppRun.text(d, R.id.cd_message));
        assertEquals(View.GONE, pay.findViewById(R.id.btn_ljgm).getVisibility());
        AppRun.click(d.findViewById(R.id.cd_positive));
        assertEquals(MyddActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(pay.isFinishing());

        // Status 8000 means the result is still pending. Its cancel button only closes the dialog
        // and leaves the payment screen open.
        pay = pay("8000");
        d = AppRun.dialog();
        assertEquals("正在处理中，支付结果未知（有可能已经支付成功），请查询商户订单列表中订单的支付状态", AppRun.text(d, R.id.cd_message));
        AppRun.click(d.findViewById(R.id.cd_negative));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(pay.isFinishing());

        // Status 6004 means the result is unknown. Like success, its confirm button sends the
        // shopper to the orders screen and closes the payment screen.
        pay = pay("6004");
        d = AppRun.dialog();
        assertEquals("支付结果未知（有可能已经支付成功），请查询商户订单列表中订单的支付状态", AppRun.text(d, R.id.cd_message));
        AppRun.click(d.findViewById(R.id.cd_positive));
        assertEquals(MyddActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(pay.isFinishing());
    }
}
