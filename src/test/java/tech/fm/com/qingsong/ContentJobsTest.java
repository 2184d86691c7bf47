/*
 * Robolectric tests that open the app's home screen and its content screens, drive them with taps,
 * touch events and typed text, and check what the views show. They also check which address each
 * web view is given, what that address returns, and which rows StandInServer holds afterwards.
 * Each test starts from AppRun.boot and a cleared LOGIN preferences store, so an account signed in
 * by one test is not seen by the next. Shared helpers open the home screen or its tab, tap a list
 * row the way a finger would, and fetch a page the way a web view would. The one test that raises
 * the server's version puts it back in a finally block.
 */
package tech.fm.com.qingsong;

import android.app.Activity;
import android.app.Dialog;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;

import tech.fm.com.qingsong.BEAN.mainBean;
import tech.fm.com.qingsong.My.bzActivity;
import tech.fm.com.qingsong.My.cjwtActivity;
import tech.fm.com.qingsong.My.yjfkActivity;
import tech.fm.com.qingsong.login.Activity_regest;
import tech.fm.com.qingsong.login.webviewActivity;
import tech.fm.com.qingsong.main.AboutQSActivity;
import tech.fm.com.qingsong.main.HomeListActivity;
import tech.fm.com.qingsong.main.MapMainActivity;
import tech.fm.com.qingsong.main.MyCollectActivity;
import tech.fm.com.qingsong.server.StandInServer;
import tech.fm.com.qingsong.utils.SharedpreUtils;
import tech.fm.com.qingsong.webviews.WebviewActivity;
import tech.fm.com.qingsong.webviews.cyysWebviewActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tech.fm.com.qingsong.AppRun.text;

/** The home tab, the articles and the help pages, each run from its screen as a user runs it. */
@RunWith(RobolectricTestRunner.class)
public class ContentJobsTest {
    @Before
    public void setUp() throws Exception {
        AppRun.boot();
        // the app keeps its preferences object across tests
        SharedpreUtils.getSpf(RuntimeEnvironment.getApplication(), "LOGIN").edit().clear().commit();
    }

    /**
     * Opens the main screen with no intent, so every test that calls this gets a fresh instance
     * with its feed loaded from the server.
     */
    private static MapMainActivity home() throws Exception {
        return AppRun.open(MapMainActivity.class, null);
    }

    /** The 我的 tab of a new home screen. */
    private static MapMainActivity myTab() throws Exception {
        MapMainActivity main = home();
        // The tab is switched inside the same activity, which is why the instance returned is
        // still the one opened just above.
        AppRun.click(main, R.id.ll_wd);
        return main;
    }

    /** Taps the row at that position, as shown on screen. */
    private static void tap(AdapterView<?> list, int position) throws Exception {
        // getChildAt counts only the attached rows from the first visible one, so the list
        // position is shifted first; for example, position 3 with row 2 at the top gives child 1.
        // A row scrolled off screen gives null here.
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        // performItemClick runs the list's item-click listener with the row, its position and its
        // adapter id, which is the same path a real tap takes.
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        // Settling here lets the work the click started finish before the caller looks at the
        // result or follows a new screen.
        AppRun.settle();
    }

    private static String loaded(Activity a) {
        // Robolectric's web view shadow records the last address handed to loadUrl without
        // fetching it, so page() fetches it separately.
        return shadowOf((WebView) a.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    /** What a web view gets from that address. */
    private static String page(String url) throws Exception {
        // The address is opened with java.net.URL and read to the end, and try-with-resources
        // closes the stream even when reading throws.
        try (InputStream in = new URL(url).openStream()) {
            // The body is decoded as UTF-8 so that the Chinese text in the page compares equal to
            // the test's literals.
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void homeFeedShowsCarouselCategoriesAndRecommendedArticles() throws Exception {
        MapMainActivity main = home();
        // The carousel's page count and the number of dots under it are checked together: one page
        // gives one dot.
        assertEquals(1, ((android.support.v4.view.ViewPager) main.findViewById(R.id.vp)).getAdapter().getCount());
        assertEquals(1, ((android.view.ViewGroup) main.findViewById(R.id.ll_dot)).getChildCount());
        AdapterView<?> categories = main.findViewById(R.id.gv_tt);
        assertEquals(2, categories.getCount());
        // Reading the first drawn child checks what is on screen, not just what the adapter holds.
        assertEquals("健康知识", ((TextView) categories.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        ListView articles = main.findViewById(R.id.lv);
        assertEquals(2, articles.getCount());
        assertEquals("老人秋季如何预防感冒", ((TextView) articles.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
    }

    /** Scrolls the list to its end, pulls it up past the foot and lets go, then waits out the screen's delay before it loads. */
    private static void pullUp(HomeListActivity a) throws Exception {
        ListView list = a.findViewById(R.id.pullListView);
        // Moves the list to its last row; the 100 ms idle that follows lets the scroll and layout
        // finish before any touch arrives.
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View layout = a.findViewById(R.id.pullToRefreshLayout);
        // All three events share the down time t. The move goes from y=400 to y=100, a 300-pixel
        // pull upwards, and the up event at the same point lets go.
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 100, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 100, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // the delay, then the foot hides again
        AppRun.settle();
    }

    @Test
    public void categoryArticlesPageByPage() throws Exception {
        MapMainActivity main = home();
        // Position 1 is the second category in the grid, the one whose list title is checked next.
        tap((AdapterView<?>) main.findViewById(R.id.gv_tt), 1);
        HomeListActivity a = (HomeListActivity) AppRun.follow();
        assertEquals("养老资讯", text(a, R.id.titlebarid));
        ListView list = a.findViewById(R.id.pullListView);
        // The first page holds ten articles. One pull-up adds an eleventh, and a second pull-up
        // finds nothing more, shows the toast and leaves the count at 11.
        assertEquals(10, list.getCount());
        pullUp(a);
        assertEquals(11, list.getCount());
        assertEquals("家庭医生签约服务", ((mainBean.DataBean.TJArticleBean) list.getItemAtPosition(10)).getTITLE());
        pullUp(a);
        assertEquals("暂无更多数据了...", ShadowToast.getTextOfLatestToast());
        assertEquals(11, list.getCount());
    }

    @Test
    public void aCategoryListTheServerFailsSaysSo() throws Exception {
        MapMainActivity main = home();
        // The failure is set before the tap, so the category screen's very first list request is
        // the one that fails, and its list stays empty.
        StandInServer.fail("GetOtherArticleList");
        tap((AdapterView<?>) main.findViewById(R.id.gv_tt), 1);
        HomeListActivity a = (HomeListActivity) AppRun.follow();
        assertEquals("服务器异常", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((ListView) a.findViewById(R.id.pullListView)).getCount());
    }

    @Test
    public void readAnArticleAndCollectIt() throws Exception {
        AppRun.account("13700000012");
        MapMainActivity main = home();
        tap((AdapterView<?>) main.findViewById(R.id.lv), 0);
        WebviewActivity a = (WebviewActivity) AppRun.follow();
        assertEquals("健康知识", text(a, R.id.titlebarid));
        String url = loaded(a);
        // The address carries the article id, its category code and the signed-in account as query
        // parameters.
        assertEquals("http://news.example:9002/News/News.html?id=1&CTcode=JKZS&ACCOUNT=13700000012", url);
        String html = page(url);
        assertTrue(html.contains("老人秋季如何预防感冒"));
        // the page's 收藏 link
        String link = html.replaceAll("(?s).*<a href=\"([^\"]*)\">收藏</a>.*", "$1");
        // The link is relative, so it is resolved against the page's directory: everything up to
        // and including the last slash of the address, here the path ending in /News/.
        page(url.substring(0, url.lastIndexOf('/') + 1) + link);
        assertTrue(AppRun.stored("favs", "ACCOUNT", "13700000012", "ARTICLE", "1") != null);
    }

    @Test
    public void collectedArticles() throws Exception {
        AppRun.account("13700000013");
        // collected on the article pages (News.html's 收藏 link): one with three pictures, one with two
        page("http://news.example:9002/News/News.html?id=3&CTcode=YLZX&ACCOUNT=13700000013&collect=1");
        page("http://news.example:9002/News/News.html?id=14&CTcode=JKZS&ACCOUNT=13700000013&collect=1");
        MapMainActivity main = myTab();
        AppRun.click(main, R.id.relative4);
        MyCollectActivity a = (MyCollectActivity) AppRun.follow();
        assertEquals("我的收藏", text(a, R.id.titlebarid));
        ListView list = a.findViewById(R.id.lv);
        // Row 0 is article 3 and row 1 is article 14, as the tap on row 0 further down confirms by
        // the address it loads.
        assertEquals(2, list.getCount());
        assertEquals("社区养老服务中心开放", ((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        assertEquals("冬季老人如何防跌倒", ((TextView) list.getChildAt(1).findViewById(R.id.tv_title)).getText().toString());
        tap(list, 0);
        Activity article = AppRun.follow();
        assertEquals("收藏", text(article, R.id.titlebarid));
        // The opened address is the article's own, without the collect=1 parameter that was used
        // to collect it.
        assertEquals("http://news.example:9002/News/News.html?id=3&CTcode=YLZX&ACCOUNT=13700000013", loaded(article));
    }

    @Test
    public void discoverPage() throws Exception {
        MapMainActivity main = home();
        // The discover tab loads into the main screen's own web view, so no new activity is
        // followed.
        AppRun.click(main, R.id.ll_fx);
        String url = shadowOf((WebView) main.findViewById(R.id.webview)).getLastLoadedUrl();
        assertEquals("http://www.site.example:9002/HTML/ACTIVITY.html", url);
        assertTrue(page(url).contains("社区健康讲座"));
    }

    @Test
    public void licenceFromMyTabAndFromRegistration() throws Exception {
        MapMainActivity main = myTab();
        // The licence is reached two ways: from a row on the tab, and from the agreement link on
        // the registration screen, whose text becomes the new screen's title.
        AppRun.click(main, R.id.relative6);
        webviewActivity a = (webviewActivity) AppRun.follow();
        assertEquals("安装许可协议", text(a, R.id.titlebarid));
        assertTrue(page(loaded(a)).contains("本软件仅用于关爱老人"));
        Activity_regest r = AppRun.open(Activity_regest.class, null);
        AppRun.click(r, R.id.xieyi1);
        Activity b = AppRun.follow();
        assertEquals(text(r, R.id.xieyi1), text(b, R.id.titlebarid));
        assertEquals("http://www.regserver.example:9002/HTML/Installlicense.html", loaded(b));
    }

    @Test
    public void doctorConsultation() throws Exception {
        AppRun.account("13700000016");
        MapMainActivity main = myTab();
        AppRun.click(main, R.id.relative17);
        cyysWebviewActivity a = (cyysWebviewActivity) AppRun.follow();
        assertEquals("春雨约诊", text(a, R.id.titlebarid));
        String url = loaded(a);
        // The address is passed as the failure message, so a wrong suffix shows the whole address
        // in the test report.
        assertTrue(url, url.endsWith("CYACCOUNT=cy13700000016"));
        assertTrue(page(url).contains("在线问诊"));
    }

    @Test
    public void helpAndFaq() throws Exception {
        MapMainActivity main = myTab();
        AppRun.click(main, R.id.relative7);
        bzActivity help = (bzActivity) AppRun.follow();
        assertEquals("帮助", text(help, R.id.titlebarid));
        // The about screen is opened from main while help is still held, so both help and the
        // question screen can be checked at the end.
        AppRun.click(main, R.id.relative8);
        AboutQSActivity about = (AboutQSActivity) AppRun.follow();
        AppRun.click(about, R.id.relative4);
        cjwtActivity faq = (cjwtActivity) AppRun.follow();
        assertEquals("常见问题", text(faq, R.id.titlebarid));
        // Each screen is checked against its own string resource rather than a copied literal.
        String bz = help.getString(R.string.bz_content), cjwt = faq.getString(R.string.cjwt_content);
        assertTrue(shown(help, bz) && shown(faq, cjwt));
    }

    /** Whether the screen shows that text in one of its text views. */
    private static boolean shown(Activity a, String s) {
        ArrayList<View> out = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches views whose text contains s, ignoring case, so a longer
        // text that includes s still counts as shown.
        a.getWindow().getDecorView().findViewsWithText(out, s, View.FIND_VIEWS_WITH_TEXT);
        return !out.isEmpty();
    }

    @Test
    public void sendFeedback() throws Exception {
        AppRun.account("13700000018");
        MapMainActivity main = myTab();
        AppRun.click(main, R.id.relative5);
        yjfkActivity a = (yjfkActivity) AppRun.follow();
        AppRun.type(a, R.id.edt_yj, "希望增加用药提醒的铃声选择");
        // Sending with text in the field shows the thanks snackbar and stores a row keyed by HM
        // and ADVISE.
        AppRun.click(a, R.id.righttext);
        assertEquals("感谢您的意见，我们会尽快处理", AppRun.snackbar());
        assertTrue(AppRun.stored("advise", "HM", "13700000018", "ADVISE", "希望增加用药提醒的铃声选择") != null);
    }

    @Test
    public void newVersionFromAbout() throws Exception {
        // Version 2 on the server is newer than the installed 1.0, which switches the arrows to
        // next1; the finally block sets it back to 1 so later tests in the same run see the usual
        // state.
        StandInServer.version(2);
        try {
            MapMainActivity main = myTab();
            assertEquals(R.drawable.next1, arrow(main.findViewById(R.id.relative8)));
            AppRun.click(main, R.id.relative8);
            AboutQSActivity a = (AboutQSActivity) AppRun.follow();
            View row = a.findViewById(R.id.relative8);
            assertEquals("1.0", ((TextView) row.findViewById(R.id.ivlr_right)).getText().toString());
            assertEquals(R.drawable.next1, arrow(row));
            // Tapping the row opens the new-version dialog, and confirming it ends in the toast
            // checked next. No qingsong.apk is left in external storage, and the about screen
            // stays open.
            AppRun.click(row);
            Dialog d = ShadowDialog.getLatestDialog();
            assertEquals("检测到新版本", ((TextView) d.findViewById(R.id.cd_message)).getText().toString());
            AppRun.click(d.findViewById(R.id.cd_positive));
            assertEquals("安装包校验失败,请重试", ShadowToast.getTextOfLatestToast());
            assertFalse(new File(Environment.getExternalStorageDirectory(), "qingsong.apk").exists());
            assertFalse(a.isFinishing());
        } finally {
            StandInServer.version(1);
        }
    }

    /** The drawable the row's right arrow shows. */
    private static int arrow(View row) {
        // getCreatedFromResId gives the drawable resource the image was built from, so arrows are
        // compared by resource id.
        return shadowOf(((ImageView) row.findViewById(R.id.ivlr_arrow)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void aboutWithoutANewerVersionOffersNoUpgrade() throws Exception {
        MapMainActivity main = myTab();
        AppRun.click(main, R.id.relative8);
        AboutQSActivity a = (AboutQSActivity) AppRun.follow();
        assertEquals(R.drawable.next, arrow(a.findViewById(R.id.relative8)));
        // Shown dialogs are counted before and after the tap, so the check proves the tap opened
        // none, whatever earlier steps left behind.
        int dialogs = ShadowDialog.getShownDialogs().size();
        AppRun.click(a, R.id.relative8);
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void feedbackWithoutTextIsNotSentAndCancelCloses() throws Exception {
        MapMainActivity main = myTab();
        AppRun.click(main, R.id.relative5);
        yjfkActivity a = (yjfkActivity) AppRun.follow();
        // The advise rows are counted before the empty send, so the check does not depend on rows
        // that other tests stored.
        int rows = StandInServer.rows("advise").size();
        AppRun.click(a, R.id.righttext);
        assertEquals("请输入意见", AppRun.snackbar());
        assertEquals(rows, StandInServer.rows("advise").size());
        // lefttext is the cancel button; it finishes the screen without sending anything.
        AppRun.click(a, R.id.lefttext);
        assertTrue(a.isFinishing());
    }
}
