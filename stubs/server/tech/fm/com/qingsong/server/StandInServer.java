package tech.fm.com.qingsong.server;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Stand-in for the app's HTTP server, on 127.0.0.1: 9002 (/api/..., /HTML/*.html, /News/News.html),
 * 9001 (/Themes/Basic/images/NAME from stubs/server/img) and 11011 (/app/FILE from stubs/server/app); routing by path only.
 * The content it owns is stubs/server/data.json, read from the working directory (the project root).
 * All state is plain JDK maps and lists in one root map kept in System.getProperties() under STORE, so every copy of
 * this class (Robolectric loads it again per sandbox) shares it; start() starts the server once per JVM.
 * Java calls for tests and the start class:
 *   start()                                 starts the server (does nothing when it already runs)
 *   smsCode(phone)                          the last SMS code sent to phone (also printed to the log)
 *   position(xlh, lat, lng, address, type)  the watch reports a fix (type e.g. "GPS"); it also goes to the track
 *   battery(xlh, percent), online(xlh, sfzx) the watch reports its battery / state (0 off, 1 on, 2 charging, 3 off the wrist)
 *   heartRate(xlh, bpm)                     the watch reports a heart rate (-1 not worn, -2 badly worn)
 *   steps(xlh, start, end, count)           the watch reports steps between two "yyyy-MM-dd HH:mm:ss" times
 *   sleep(xlh, day, turns...)               the watch reports a night's turn-overs ("yyyy-MM-dd", one count per period)
 *   watchChat(xlh, hm, text)                the watch says text to guardian hm; returns the JPush extras (JSON) to broadcast
 *   commands(xlh)                           the commands sent to the watch, oldest first (the request plus CMD and TIME)
 *   version(bbh)                            the version BBH that GetNEWSJVERSION / GetNEWVERSION answer (default 1)
 *   shipOrder(orderNumber)                  the shop ships an order (ZT 3)
 *   fail(name)                              the server fails the next call of that API name (state 3, no data)
 *   account(phone), settings(xlh), rows(table)  copies of stored state; tables: accounts devices links sbsz dhb czdz bs
 *                                           cytx jjtx txfw yyfw msgs orders addresses jf advise favs xl steps sleep track chat commands
 */
public final class StandInServer {
    static final String STORE = "qingsong.server.store", STARTED = "qingsong.server.started", DIR = "stubs/server/";
    static final String CFG = ";UpdateQJMS:QJMS;SetSosLowbatSMS:SB_DDL SB_SOS;SetSOSNumber:SOS_HM1 SOS_HM2 SOS_HM3;"
            + "UpdateNZSZ:NZ_MS1 NZ_SJ1 NZ_KG1 NZ_MS2 NZ_SJ2 NZ_KG2 NZ_MS3 NZ_SJ3 NZ_KG3;SetControlNumber:SB_JTHM=HM;"
            + "UpdateWatchnumber:SBHM;UpdateSBYHCYSJ:SB_YH_CYSJ=HM;SetUDDataInterval:SJSC;UpdateHeartrateinterval:XLSX XLXX;"
            + "SetXLInterval:JCJGSJ;GetXLRequest:JCJGSJ;PEDO:JBGN;WALKTIME:SDKS1 SDJS1 SDKS2 SDJS2 SDKS3 SDJS3;SetJB:TZ MBBS;"
            + "SLEEPTIME:SM_SDKS1=SDKS1 SM_SDJS1=SDJS1 SMGN;";

    public static void start() {
        synchronized (System.getProperties()) {
            if (System.getProperty(STARTED) != null) return;
            store();
            final Throwable[] err = {null};
            Thread t = new Thread(() -> { // servers started from a daemon thread get daemon dispatchers
                try {
                    for (int port : new int[]{9002, 9001, 11011}) {
                        HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
                        s.createContext("/", StandInServer::handle);
                        s.start();
                    }
                } catch (Throwable e) {
                    err[0] = e;
                }
            });
            t.setDaemon(true);
            t.start();
            try {
                t.join();
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            if (err[0] != null) throw new RuntimeException(err[0]);
            System.setProperty(STARTED, "true");
            log("listening on 127.0.0.1:9002, 9001 and 11011");
        }
    }

    // ---- calls for tests ----

    public static String smsCode(String phone) {
        synchronized (store()) { return (String) codes().get(phone); }
    }

    public static void position(String xlh, double lat, double lng, String address, String type) {
        synchronized (store()) {
            dev(xlh).putAll(m("DW_WD", lat, "DW_JD", lng, "DWDZ", address, "DWFS", type, "DW_RQ", now()));
            add("track", m("SB_XLH", xlh, "DW_WD", lat, "DW_JD", lng, "DWDZ", address, "DWFS", type, "UDTIME", now()));
        }
    }

    public static void battery(String xlh, int percent) {
        synchronized (store()) { dev(xlh).put("SB_DL", String.valueOf(percent)); }
    }

    public static void online(String xlh, int sfzx) {
        synchronized (store()) { dev(xlh).put("SFZX", sfzx); }
    }

    public static void heartRate(String xlh, int bpm) {
        synchronized (store()) {
            Map<String, Object> d = dev(xlh), set = sbsz(xlh);
            long lo = n(set.get("XLXX")), hi = n(set.get("XLSX"));
            boolean bad = bpm > 0 && (bpm < lo || bpm > hi);
            add("xl", m("SB_XLH", xlh, "SBYH_XM", d.get("XM"), "SB_HM", set.get("SBHM"), "XLXX", lo, "XLSX", hi,
                    "XLLX", bad ? 1 : 0, "YC_RQ", now(), "YCXL", bpm));
            if (bad) for (Map<String, Object> l : all("links", "SB_XLH", xlh, "SFSQ", 1))
                msg(s(l.get("JHR_HM")), "心率异常警告", s(l.get("SBNC")) + "的心率为" + bpm + "次/分，超出设定范围" + lo + "-" + hi);
        }
    }

    public static void steps(String xlh, String start, String end, int count) {
        synchronized (store()) {
            long before = 0;
            for (Map<String, Object> r : day("steps", xlh, "StartTime", start.substring(0, 10))) before += n(r.get("BS"));
            add("steps", m("SB_XLH", xlh, "ADDTIME", now(), "StartTime", start, "EndTime", end, "KSBS", before,
                    "JSBS", before + count, "BS", count));
        }
    }

    public static void sleep(String xlh, String day, int... turns) {
        synchronized (store()) {
            List<Object> detail = new ArrayList<>();
            long sum = 0;
            for (int c : turns) { detail.add(m("CS", c)); sum += c; }
            t("sleep").removeAll(all("sleep", "SB_XLH", xlh, "RQ", day));
            add("sleep", m("SB_XLH", xlh, "RQ", day, "FGCS", sum, "FGDETAIL", detail));
        }
    }

    public static String watchChat(String xlh, String hm, String text) {
        synchronized (store()) {
            return json(add("chat", m("type", "1", "XLH", xlh, "HM", hm, "CONTENT", text, "TIME", now(), "FILE", "", "VoiceTime", "")));
        }
    }

    @SuppressWarnings("unchecked")
    public static List<Map<String, Object>> commands(String xlh) {
        synchronized (store()) { return (List<Map<String, Object>>) copy(all("commands", "XLH", xlh)); }
    }

    @SuppressWarnings("unchecked")
    public static void version(int bbh) {
        synchronized (store()) { ((Map<String, Object>) store().get("version")).put("BBH", bbh); }
    }

    public static void shipOrder(String orderNumber) {
        synchronized (store()) { one("orders", "ORDER_NUMBER", orderNumber).putAll(m("ZT", 3, "DeliverDATE", now())); }
    }

    public static void fail(String name) {
        synchronized (store()) { store().put("fail", name); }
    }

    @SuppressWarnings("unchecked")
    public static Map<String, Object> account(String phone) {
        synchronized (store()) { return (Map<String, Object>) copy(one("accounts", "SJHM", phone)); }
    }

    @SuppressWarnings("unchecked")
    public static Map<String, Object> settings(String xlh) {
        synchronized (store()) { return (Map<String, Object>) copy(sbsz(xlh)); }
    }

    @SuppressWarnings("unchecked")
    public static List<Map<String, Object>> rows(String table) {
        synchronized (store()) { return (List<Map<String, Object>>) copy(t(table)); }
    }

    // ---- HTTP ----

    static void handle(HttpExchange x) throws IOException {
        String path = x.getRequestURI().getPath(), type = "application/json;charset=UTF-8";
        byte[] out = null;
        Map<String, Object> q = query(x.getRequestURI().getRawQuery());
        String body = new String(readAll(x.getRequestBody()), StandardCharsets.UTF_8);
        if (path.startsWith("/api/")) {
            log(x.getRequestMethod() + " " + path + (q.isEmpty() ? "" : " " + q) + " " + (body.length() > 300 ? body.substring(0, 300) + "…" : body));
            Map<String, Object> b = read(body);
            b.putAll(q);
            Object reply;
            try {
                synchronized (store()) { reply = api(path.substring(path.lastIndexOf('/') + 1), b); }
            } catch (RuntimeException e) {
                e.printStackTrace();
                reply = r("3", "服务器异常", null);
            }
            if (reply != null) out = json(reply).getBytes(StandardCharsets.UTF_8);
        } else if (path.startsWith("/HTML/") || path.startsWith("/News/")) {
            type = "text/html;charset=UTF-8";
            synchronized (store()) { out = page(path, q); }
        } else {
            boolean img = path.startsWith("/Themes/Basic/images/");
            File f = new File(DIR + (img ? "img/" : "app/") + path.substring(path.lastIndexOf('/') + 1));
            if ((img || path.startsWith("/app/")) && f.isFile()) out = Files.readAllBytes(f.toPath());
            type = img ? "image/png" : "application/vnd.android.package-archive";
        }
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(out == null ? 404 : 200, out == null || out.length == 0 ? -1 : out.length);
        try (OutputStream o = x.getResponseBody()) {
            if (out != null) o.write(out);
        }
    }

    @SuppressWarnings("unchecked")
    static byte[] page(String path, Map<String, Object> q) {
        String title, text;
        if (path.equals("/News/News.html")) {
            Map<String, Object> a = one("articles", "ID", v(q, "id"));
            if (a == null) return null;
            String acc = v(q, "ACCOUNT");
            Map<String, Object> fav = one("favs", "ACCOUNT", acc, "ARTICLE", a.get("ID"));
            if (!acc.isEmpty() && q.containsKey("collect") && (fav == null) == v(q, "collect").equals("1")) {
                if (fav == null) fav = add("favs", m("ACCOUNT", acc, "ARTICLE", a.get("ID"), "TIME", now()));
                else { t("favs").remove(fav); fav = null; }
            }
            title = s(a.get("TITLE"));
            text = s(a.get("CONTENTS")) + (acc.isEmpty() ? "" : "</p><p><a href=\"News.html?id=" + a.get("ID") + "&CTcode="
                    + a.get("CAT_CODE") + "&ACCOUNT=" + acc + "&collect=" + (fav == null ? "1\">收藏" : "0\">取消收藏") + "</a>");
        } else {
            List<Object> p = (List<Object>) map(data().get("pages")).get(path.substring(6).replace(".html", ""));
            if (!path.startsWith("/HTML/") || p == null) return null;
            title = s(p.get(0));
            text = s(p.get(1));
        }
        return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>"
                + title + "</title></head><body><h3>" + title + "</h3><p>" + text + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
    }

    // ---- the API: answers each path the app calls ----

    @SuppressWarnings("unchecked")
    static Object api(String name, Map<String, Object> b) {
        String xlh = v(b, "XLH"), acc = v(b, "ACCOUNT");
        if (store().remove("fail", name)) return r("3", "服务器异常", null);
        if (name.equals("SetJB")) // weight and step goal are kept as numbers, as SBSZBean reads them
            for (String k : new String[]{"TZ", "MBBS"}) if (b.containsKey(k) && !v(b, k).matches("\\d{1,9}")) return r("1", "请输入数字", null);
        int c = CFG.indexOf(";" + name + ":");
        if (c >= 0) { // device settings (CFG: path, then each field, or field=request key): store the keys present
            Map<String, Object> set = sbsz(xlh);
            for (String f : CFG.substring(CFG.indexOf(':', c) + 1, CFG.indexOf(';', c + 1)).split(" ")) {
                String[] k = (f + "=" + f).split("=");
                if (b.containsKey(k[1])) set.put(k[0], b.get(k[1]));
            }
            if (!name.equals("GetXLRequest")) return ok("设置成功", true);
        }
        Map<String, Object> a, d, l;
        List<Map<String, Object>> list;
        switch (name) {
            // account
            case "ALYMessageCode":
            case "ALYMessageCodeWJMM": {
                String hm = v(b, "hm");
                boolean known = one("accounts", "SJHM", hm) != null;
                if (known != name.endsWith("WJMM")) return r("1", known ? "该手机号已注册" : "该手机号未注册", null);
                String code = String.format("%06d", new Random().nextInt(1000000));
                codes().put(hm, code);
                log("SMS code for " + hm + ": " + code);
                return ok("验证码发送成功", true);
            }
            case "Register": {
                d = map(b.get("Jhr"));
                String hm = v(d, "SJHM"), res = one("accounts", "NC", v(d, "NC")) != null ? "1"
                        : one("accounts", "SJHM", hm) != null ? "2" : !v(b, "YZM").equals(codes().get(hm)) ? "3" : "true";
                if (res.equals("true")) {
                    codes().remove(hm);
                    add("accounts", m("SJHM", hm, "MM", v(d, "MM"), "NC", v(d, "NC"), "XM", "", "XB", "", "TX", "", "ZJDLRQ", "",
                            "GUID", java.util.UUID.randomUUID().toString(), "CYACCOUNT", "cy" + hm, "YE", "0.00", "JF", 0));
                }
                return ok(res.equals("true") ? "注册成功" : "注册失败", res);
            }
            case "Login":
                a = one("accounts", "SJHM", acc);
                if (a == null || !v(b, "PWD").equals(a.get("MM"))) return r("1", "账号或密码错误", null);
                d = pub(a);
                a.put("ZJDLRQ", now());
                store().put("last", acc);
                return ok("登录成功", d);
            case "VerifyYZM":
                if (!v(b, "YZM").equals(codes().get(v(b, "HM")))) return r("1", "验证码错误", null);
                codes().remove(v(b, "HM"));
                return ok("验证成功", true);
            case "ResetPassword":
                a = one("accounts", "SJHM", v(b, "HM"));
                if (a == null) return r("1", "该手机号未注册", null);
                a.put("MM", v(b, "PWD"));
                return ok("密码重置成功", true);
            case "UpdatePWD":
                a = one("accounts", "SJHM", acc);
                if (a == null) return r("4", "登录已失效，请重新登录", null);
                if (!v(b, "OLDPWD").equals(a.get("MM"))) return ok("原密码错误", null);
                a.put("MM", v(b, "NEWPWD"));
                return ok("密码修改成功", true);
            case "UpdateJHR":
                a = one("accounts", "SJHM", acc);
                d = one("accounts", "NC", v(b, "NC"));
                if (a == null || d != null && d != a) return r("1", a == null ? "账号不存在" : "昵称已存在", null);
                for (String k : new String[]{"NC", "XM", "XB", "TX"}) if (b.containsKey(k)) a.put(k, b.get(k));
                return ok("修改成功", pub(a));
            case "GetJhYeJf":
                a = one("accounts", "SJHM", store().get("last"));
                return a == null ? ok("未登录", null) : ok("查询成功", m("YE", a.get("YE"), "JF", a.get("JF")));
            case "CHUNYuYISHEN":
                return ok("查询成功", "http://www.app.example:9002/HTML/CYYS.html?CYACCOUNT=" + v(b, "CYACCOUNT"));
            case "Insertadvise":
                add("advise", m("HM", v(b, "HM"), "ADVISE", v(b, "ADVISE"), "TIME", now()));
                return ok("感谢您的意见，我们会尽快处理", true);
            case "GetNEWSJVERSION":
            case "GetNEWVERSION":
                return ok("查询成功", store().get("version"));
            // watches and guardians
            case "AddDevice": {
                String hm = v(b, "HM");
                if (xlh.length() != 15) return r("1", "设备号应为15位", null);
                if (one("links", "JHR_HM", hm, "SB_XLH", xlh) != null) return r("1", "您已添加或申请过该设备", null);
                dev(xlh);
                l = one("links", "SB_XLH", xlh, "SF_ZJHR", 1);
                add("links", m("JHR_HM", hm, "JHR_XM", v(b, "XM"), "SB_XLH", xlh, "SBNC", v(b, "SBNC"), "JSGX", v(b, "JSGX"),
                        "SF_ZJHR", l == null ? 1 : 0, "SFSQ", l == null ? 1 : 0, "JHR_ZF", ""));
                if (l != null) msg(s(l.get("JHR_HM")), "通知", hm + "申请关注设备" + l.get("SBNC"));
                return ok(l == null ? "添加成功" : "已提交申请，等待主监护人同意", true);
            }
            case "GetDeviceList":
            case "GetJHRSBList":
                return ok("查询成功", views(all("links", "JHR_HM", acc, "SFSQ", 1)));
            case "GetMyClientApplication":
                return ok("查询成功", views(all("links", "JHR_HM", acc, "SFSQ", 0)));
            case "GetJHRSBInfo":
                l = one("links", "JHR_HM", acc, "SB_XLH", xlh, "SFSQ", 1);
                return l == null ? r("1", "您未关注该设备", null) : ok("查询成功", view(l));
            case "GetOtherJHRlist":
                list = new ArrayList<>();
                for (Map<String, Object> o : all("links", "SB_XLH", xlh))
                    if (!acc.equals(o.get("JHR_HM"))) {
                        a = one("accounts", "SJHM", o.get("JHR_HM"));
                        d = view(o);
                        d.put("JHR_TX", a == null ? "" : a.get("TX"));
                        list.add(d);
                    }
                return ok("查询成功", list);
            case "UpdateSFSQ": {
                l = one("links", "JHR_HM", v(b, "HM"), "SB_XLH", xlh, "SFSQ", 0);
                if (l == null) return r("1", "该申请不存在", null);
                boolean yes = v(b, "SFTY").equals("同意");
                if (yes) l.put("SFSQ", 1);
                else t("links").remove(l);
                msg(v(b, "HM"), "通知", "您关注设备" + xlh + "的申请已被" + (yes ? "同意" : "拒绝"));
                return ok("操作成功", yes ? "已同意" : "已拒绝");
            }
            case "DelDeviceJhr":
                l = one("links", "JHR_HM", acc, "SB_XLH", xlh);
                if (l == null) return ok("未关注该设备", "未关注该设备");
                if (s(l.get("SF_ZJHR")).equals("1")) t("links").removeAll(all("links", "SB_XLH", xlh));
                else t("links").remove(l);
                return ok("删除成功", "删除成功");
            case "Updategzsb":
                l = one("links", "JHR_HM", v(b, "HM"), "SB_XLH", xlh);
                if (l == null) return r("1", "您未关注该设备", null);
                l.put("SBNC", v(b, "SBNC"));
                if (s(l.get("SF_ZJHR")).equals("1")) {
                    d = dev(xlh);
                    for (String k : new String[]{"XM", "SFZ", "TX"}) if (b.containsKey(k)) d.put(k.equals("TX") ? "SB_YH_TX" : k, b.get(k));
                }
                return ok("保存成功", true);
            case "GetJHRzf":
                l = one("links", "JHR_HM", acc, "SB_XLH", xlh);
                return ok("查询成功", l == null ? "" : l.get("JHR_ZF"));
            case "UpdateJHRzf":
                l = one("links", "JHR_HM", acc, "SB_XLH", xlh);
                if (l == null) return r("1", "您未关注该设备", null);
                l.put("JHR_ZF", v(b, "JHRZF"));
                return ok("保存成功", true);
            // settings and commands
            case "GetMenuList":
                return ok("查询成功", sbsz(xlh));
            case "VerifyJTMM":
                dev(xlh).put("JTMM", v(b, "JTMM"));
                return ok("监听密码修改成功", true);
            case "MONITOR":
                if (!v(b, "JTMM").equals(dev(xlh).get("JTMM"))) return r("1", "监听密码错误", null);
                cmd(name, b);
                return ok("监听指令已发送，手表将回拨" + v(b, "HM"), true);
            case "Restorefactorysettings":
                cmd(name, b);
                sbsz(xlh).putAll((Map<String, Object>) copy(data().get("settings")));
                return ok("已恢复出厂设置", true);
            case "Closedevice":
            case "FindDevice":
            case "RESET":
            case "SendTK":
                cmd(name, b);
                return ok("指令发送成功", true);
            // heart rate, steps, sleep
            case "GetXLRequest":
                cmd(name, b);
                return ok("测量指令已发送，请稍候", now());
            case "GetZXXL":
                list = all("xl", "SB_XLH", xlh);
                return ok("查询成功", Collections.singletonList(m("YCXL", list.isEmpty() ? -1 : list.get(list.size() - 1).get("YCXL"))));
            case "GetZXXLByTime":
                list = new ArrayList<>();
                for (Map<String, Object> o : all("xl", "SB_XLH", xlh))
                    if (s(o.get("YC_RQ")).compareTo(v(b, "TIME")) >= 0) list = Collections.singletonList(m("YCXL", o.get("YCXL")));
                return ok("查询成功", list);
            case "Getxlxx":
                return ok("查询成功", day("xl", xlh, "YC_RQ", v(b, "RQ")));
            case "GetBS": {
                list = new ArrayList<>();
                long sum = 0;
                for (Map<String, Object> o : day("steps", xlh, "StartTime", v(b, "TIME"))) {
                    sum += n(o.get("BS"));
                    list.add(m("BS", o.get("BS")));
                }
                return ok("查询成功", m("BS", sum, "GLS", String.format("%.2f", sum * 0.0007), "MBS", sbsz(xlh).get("MBBS"), "BSDETAIL", list.isEmpty() ? null : list)); // no detail for a day without steps
            }
            case "GetBSDetail":
                return ok("查询成功", day("steps", xlh, "StartTime", v(b, "TIME")));
            case "GetSleep":
                d = one("sleep", "SB_XLH", xlh, "RQ", v(b, "TIME"));
                return ok("查询成功", d); // no data for a day without sleep
            // phonebook, addresses, history, reminders
            case "GetDHBList":
                list = all("dhb", "SB_XLH", xlh);
                list.sort((p, o) -> Long.compare(n(p.get("DHXH")), n(o.get("DHXH"))));
                return ok("查询成功", list);
            case "EditDHB": {
                d = v(b, "ID").isEmpty() ? null : one("dhb", "ID", v(b, "ID"));
                if (d == null) {
                    int slot = 1;
                    while (one("dhb", "SB_XLH", xlh, "DHXH", slot) != null) slot++;
                    d = add("dhb", m("SB_XLH", xlh, "DHXH", slot, "DHB_TX", ""));
                }
                for (String k : new String[]{"XM", "HM", "TX"}) if (b.containsKey(k)) d.put("DHB_" + k, b.get(k));
                return ok("保存成功", true);
            }
            case "GetCCDZList":
                return ok("查询成功", all("czdz", "SB_XLH", xlh));
            case "AddBDotz":
                add("czdz", map(b.get("Yhczdz")));
                return ok("添加成功", true);
            case "GetBSList":
                return ok("查询成功", all("bs", "SB_XLH", xlh));
            case "GetBSXQ":
                d = one("bs", "ID", v(b, "ID"));
                return d == null ? r("1", "该病史不存在", null) : ok("查询成功", d);
            case "AddBS":
                d = map(b.get("SbDa"));
                a = v(d, "ID").isEmpty() ? null : one("bs", "ID", v(d, "ID"));
                d.remove("ID");
                (a != null ? a : add("bs", new LinkedHashMap<>())).putAll(d);
                return ok("保存成功", true);
            case "GetsbRemindList":
                return ok("查询成功", all("cytx", "XLH", xlh));
            case "SetTAKEPILLS":
                d = v(b, "ID").isEmpty() ? one("cytx", "XLH", xlh, "TX_NO", b.get("TX_NO")) : one("cytx", "ID", v(b, "ID"));
                a = new LinkedHashMap<>(b);
                a.remove("ID");
                (d != null ? d : add("cytx", new LinkedHashMap<>())).putAll(a);
                return ok("设置成功", true);
            case "DelDHB":
            case "Delczdz":
            case "DelBS":
            case "DelJJTX":
            case "DelGodsAddress": {
                String table = name.equals("DelDHB") ? "dhb" : name.equals("Delczdz") ? "czdz" : name.equals("DelBS") ? "bs"
                        : name.equals("DelJJTX") ? "jjtx" : "addresses";
                t(table).removeAll(all(table, "ID", v(b, "ID")));
                return ok("删除成功", true);
            }
            // emergency search, services, messages
            case "GetJJTXList":
                return ok("查询成功", all("jjtx", "XLH", xlh, "ACCOUNT", acc));
            case "AddJJTX": {
                String res = all("jjtx", "XLH", xlh, "ACCOUNT", acc).size() >= 3 ? "1"
                        : one("jjtx", "XLH", xlh, "ACCOUNT", acc, "TXR_HM", v(b, "HM")) != null ? "2" : "0";
                if (res.equals("0")) add("jjtx", m("XLH", xlh, "ACCOUNT", acc, "TXR_HM", v(b, "HM"), "TXR_XM", v(b, "XM")));
                return ok(res.equals("0") ? "添加成功" : "添加失败", res);
            }
            case "Addtxfw":
                d = map(b.get("Txfw"));
                l = one("links", "JHR_HM", d.get("JHR_HM"), "SB_XLH", d.get("XLH"));
                d.putAll(m("DH", "TX" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + next(),
                        "SBNC", l == null ? "" : l.get("SBNC"), "TJ_RQ", now(), "ZT", 0));
                add("txfw", d);
                msg(v(d, "JHR_HM"), "紧急探寻", "您的探寻服务申请已提交，位置：" + v(d, "WZ_SM"));
                return ok("申请已提交，服务人员将尽快与您联系", true);
            case "GetTXFWList":
                return ok("查询成功", all("txfw", "JHR_HM", acc));
            case "UpdateTXFWZT":
                d = one("txfw", "ID", v(b, "ID"));
                if (d == null) return r("1", "订单不存在", null);
                d.put("ZT", 3);
                return ok("订单已取消", true);
            case "Getyyfw":
                d = one("czdz", "SB_XLH", xlh, "SF_DQDZ", 0);
                d = d == null ? new LinkedHashMap<>() : new LinkedHashMap<>(d);
                d.put("XM", dev(xlh).get("XM"));
                d.put("fww", data().get("services"));
                return ok("查询成功", d);
            case "Addyyfw":
                d = map(b.get("Yyfw"));
                d.putAll(m("TJ_RQ", now(), "ZT", 0));
                add("yyfw", d);
                return ok("预约已提交", true);
            case "GetMessageList":
                list = all("msgs", "HM", v(b, "HM"));
                Collections.reverse(list);
                return ok("查询成功", list);
            case "UpdateSOS":
                d = one("msgs", "ID", v(b, "ID"));
                if (d != null) d.put("ZT", 1);
                return ok("已确认", true);
            // shop, orders, points
            case "GetHomePage":
                d = map(data().get("home"));
                return ok("查询成功", m("list_Mall_Picture", d.get("carousel"), "list_Xsms", goods((List<Object>) d.get("xsms")),
                        "list_Jptj", goods((List<Object>) d.get("jptj"))));
            case "GetGodsList": {
                String[] p = v(b, "PRICE").equals("all") ? new String[]{"", ""} : (v(b, "PRICE") + ",").split(",", -1);
                List<String> at = java.util.Arrays.asList(v(b, "ATTRIBUTE").split(","));
                list = new ArrayList<>();
                for (Map<String, Object> g : all("goods", "GODS_TYPE", 1)) {
                    long price = n(g.get("PRICE"));
                    if ((s(g.get("NAME")) + s(g.get("DESCRIBE"))).contains(v(b, "key")) && (p[0].isEmpty() || price >= n(p[0]))
                            && (p[1].isEmpty() || price <= n(p[1])) && (at.contains("all") || !Collections.disjoint(at, (List<Object>) g.get("AT"))))
                        list.add(g);
                }
                boolean bySales = v(b, "type").equals("2");
                list.sort((g, o) -> bySales ? Long.compare(n(o.get("SALES")), n(g.get("SALES"))) : Long.compare(n(g.get("PRICE")), n(o.get("PRICE"))));
                return m("state", "0", "msg", "查询成功", "mix", p[0], "max", p[1], "data",
                        m("SellGodsDetail_list", list, "Attribute_list", data().get("attributes")));
            }
            case "GetAttribute":
                return m("state", "0", "msg", "查询成功", "data", data().get("attributes"), "mix", "0", "max", "1000");
            case "GetGodsdetails": // without an ID (the 收藏 entry of 我的) the shop's own watch, its first goods
                d = b.containsKey("ID") ? one("goods", "ID", v(b, "ID")) : t("goods").get(0);
                return d == null ? r("1", "商品不存在", null) : ok("查询成功", d);
            case "GetJFGodsList":
                return ok("查询成功", all("goods", "GODS_TYPE", 2));
            case "CreatOrder": {
                d = one("goods", "ID", v(b, "GODSID"));
                a = new LinkedHashMap<>(b);
                String no = "QS" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + next();
                Object freight = d == null ? 0 : d.get("FREIGHT"); // the order's total is the goods' total plus their freight
                String total = new BigDecimal(v(b, "TOTAL_PRICE")).add(new BigDecimal(s(freight))).stripTrailingZeros().toPlainString();
                a.putAll(m("ORDER_NUMBER", no, "CREATEDATE", now(), "ZT", 0, "FREIGHT", freight, "TOTAL_PRICE", total,
                        "GODSPIC", d == null ? "" : d.get("SELL_PIC")));
                add("orders", a);
                return ok("下单成功", m("price", total, "str", "out_trade_no=" + no + "&total_amount=" + total
                        + "&subject=" + v(b, "GODSNAME"), "time", now()));
            }
            case "GetOrderList":
                list = all("orders", "APP_ACCOUNT", acc);
                Collections.reverse(list);
                return ok("查询成功", list);
            case "ConfirmGods":
                d = one("orders", "ORDER_NUMBER", v(b, "ORDER_NUMBER"));
                if (d == null || n(d.get("ZT")) != 3) return r("1", "订单尚未发货", null);
                d.put("ZT", 4);
                return ok("确认收货成功", true);
            case "AddGodsAddress":
                acc = v(b, "APP_ACCOUNT");
                if (v(b, "ISDEFAULT").equals("1")) for (Map<String, Object> o : all("addresses", "APP_ACCOUNT", acc)) o.put("ISDEFAULT", "0");
                d = v(b, "ID").isEmpty() ? null : one("addresses", "ID", v(b, "ID"));
                (d != null ? d : add("addresses", new LinkedHashMap<>())).putAll(b);
                return ok("保存成功", true);
            case "GetGodsAddressList":
                return ok("查询成功", all("addresses", "APP_ACCOUNT", v(b, "APP_ACCOUNT")));
            case "GetProvinceList":
                return ok("查询成功", data().get("provinces"));
            case "GetMyJfDetail":
                return jf(acc, "0", "查询成功");
            case "SignIN":
                a = one("accounts", "SJHM", acc);
                if (a == null || signed(acc)) return jf(acc, "1", a == null ? "请先登录" : "你今天已经签到过了，明天再来吧");
                a.put("JF", n(a.get("JF")) + n(data().get("signin")));
                add("jf", m("ACCOUNT", acc, "JFTYPE", "签到", "JFTIME", now(), "JFNUMS", data().get("signin")));
                return jf(acc, "0", "签到成功，积分+" + data().get("signin"));
            case "JFGodsBuy": {
                a = one("accounts", "SJHM", acc);
                d = one("goods", "ID", v(b, "ID"));
                if (a == null || d == null) return r("1", "兑换失败", null);
                long qty = Math.max(1, n(b.get("QUANTITY"))), cost = n(d.get("SXJF")) * qty; // QUANTITY: the count chosen, 1 if absent
                if (n(a.get("JF")) < cost) return r("2", "积分不足", null);
                a.put("JF", n(a.get("JF")) - cost);
                add("jf", m("ACCOUNT", acc, "JFTYPE", "兑换" + d.get("NAME"), "JFTIME", now(), "JFNUMS", -cost));
                Map<String, Object> o = new LinkedHashMap<>(b);
                o.remove("ID");
                o.remove("ACCOUNT");
                o.putAll(m("APP_ACCOUNT", acc, "ORDER_NUMBER", "JF" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + next(),
                        "GODSNAME", d.get("NAME"), "GODSID", d.get("ID"), "GODSPIC", d.get("SELL_PIC"), "QUANTITY", qty, "PRICE", 0,
                        "TOTAL_PRICE", 0, "FREIGHT", 0, "ZT", 1, "CREATEDATE", now(), "PAYDATE", now()));
                add("orders", o);
                return ok("兑换成功", true);
            }
            // articles, home page, track
            case "GetOtherArticleList": {
                list = all("articles", "CAT_CODE", v(b, "CTCode"));
                int from = (int) Math.max(0, (Math.max(1, n(b.get("PageIndex"))) - 1) * 10);
                return ok("查询成功", new ArrayList<>(list.subList(Math.min(from, list.size()), Math.min(from + 10, list.size()))));
            }
            case "GetMyArticleList":
                list = new ArrayList<>();
                for (Map<String, Object> f : all("favs", "ACCOUNT", acc)) list.add(one("articles", "ID", f.get("ARTICLE")));
                return ok("查询成功", list);
            case "GetMainPage":
                d = new LinkedHashMap<>(map(data().get("main")));
                d.put("TJArticle", all("articles", "IS_REC", 1));
                return ok("查询成功", d);
            case "GetLSGJ":
                return ok("查询成功", day("track", xlh, "UDTIME", v(b, "TIME")));
            default:
                return null;
        }
    }

    // ---- store and helpers ----

    @SuppressWarnings("unchecked")
    static Map<String, Object> store() {
        synchronized (System.getProperties()) {
            Map<String, Object> s = (Map<String, Object>) System.getProperties().get(STORE);
            if (s == null) {
                s = new HashMap<>();
                try {
                    s.put("data", read(new String(Files.readAllBytes(Paths.get(DIR + "data.json")), StandardCharsets.UTF_8)));
                } catch (IOException e) {
                    throw new RuntimeException("the server stand-in reads " + DIR + "data.json from the project root", e);
                }
                Map<String, Object> d = (Map<String, Object>) s.get("data");
                s.putAll(m("version", copy(d.get("version")), "goods", d.get("goods"), "articles", d.get("articles"),
                        "codes", new HashMap<String, Object>(), "seq", 0L));
                System.getProperties().put(STORE, s);
            }
            return s;
        }
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> data() { return (Map<String, Object>) store().get("data"); }

    @SuppressWarnings("unchecked")
    static Map<String, Object> codes() { return (Map<String, Object>) store().get("codes"); }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> t(String table) {
        return (List<Map<String, Object>>) store().computeIfAbsent(table, k -> new ArrayList<Map<String, Object>>());
    }

    /** Rows of a table whose fields equal the given key/value pairs (compared as text). */
    static List<Map<String, Object>> all(String table, Object... kv) {
        List<Map<String, Object>> r = new ArrayList<>();
        for (Map<String, Object> row : t(table)) {
            boolean match = true;
            for (int i = 0; i < kv.length; i += 2) match &= s(row.get(kv[i])).equals(s(kv[i + 1]));
            if (match) r.add(row);
        }
        return r;
    }

    static Map<String, Object> one(String table, Object... kv) {
        List<Map<String, Object>> r = all(table, kv);
        return r.isEmpty() ? null : r.get(0);
    }

    static Map<String, Object> add(String table, Map<String, Object> row) {
        row.put("ID", next());
        t(table).add(row);
        return row;
    }

    static long next() {
        long n = (Long) store().get("seq") + 1;
        store().put("seq", n);
        return n;
    }

    /** Rows of a watch whose time field starts with the day "yyyy-MM-dd". */
    static List<Map<String, Object>> day(String table, String xlh, String field, String day) {
        List<Map<String, Object>> r = new ArrayList<>();
        for (Map<String, Object> o : all(table, "SB_XLH", xlh)) if (s(o.get(field)).startsWith(day)) r.add(o);
        return r;
    }

    /** The watch's record, created with its default settings the first time it is named. */
    static Map<String, Object> dev(String xlh) {
        Map<String, Object> d = one("devices", "XLH", xlh);
        if (d != null) return d;
        Map<String, Object> set = new LinkedHashMap<>(map(data().get("settings")));
        set.put("XLH", xlh);
        t("sbsz").add(set);
        return add("devices", m("XLH", xlh, "JM_XLH", xlh, "XM", "", "SFZ", "", "SB_YH_TX", "", "JTMM", "123456", "SFZX", 0));
    }

    static Map<String, Object> sbsz(String xlh) {
        dev(xlh);
        return one("sbsz", "XLH", xlh);
    }

    /** A guardian link joined with its watch, as the device lists and GetJHRSBInfo answer it. */
    static Map<String, Object> view(Map<String, Object> link) {
        Map<String, Object> v = new LinkedHashMap<>(dev(s(link.get("SB_XLH"))));
        v.remove("JTMM");
        v.putAll(link);
        v.putAll(m("XLH", link.get("SB_XLH"), "WD", v.get("DW_WD"), "JD", v.get("DW_JD")));
        return v;
    }

    static List<Object> views(List<Map<String, Object>> links) {
        List<Object> r = new ArrayList<>();
        for (Map<String, Object> l : links) r.add(view(l));
        return r;
    }

    static List<Object> goods(List<Object> ids) {
        List<Object> r = new ArrayList<>();
        for (Object id : ids) r.add(one("goods", "ID", id));
        return r;
    }

    static void cmd(String name, Map<String, Object> b) {
        Map<String, Object> c = new LinkedHashMap<>(b);
        c.putAll(m("CMD", name, "TIME", now()));
        add("commands", c);
        log("command " + name + " to watch " + v(b, "XLH"));
    }

    static void msg(String hm, String type, String text) {
        Map<String, Object> o = add("msgs", m("HM", hm, "SENDUSER", "系统", "RECEIVETYPE", "1", "MSGTYPE", type, "CREATEBY", "系统",
                "CREATETIME", now(), "CREATEDATE", now(), "MESSAGE", text, "ZT", 0));
        o.put("PID", o.get("ID"));
    }

    static boolean signed(String acc) {
        for (Map<String, Object> o : all("jf", "ACCOUNT", acc, "JFTYPE", "签到")) if (s(o.get("JFTIME")).startsWith(now().substring(0, 10))) return true;
        return false;
    }

    static Map<String, Object> jf(String acc, String state, String msg) {
        Map<String, Object> a = one("accounts", "SJHM", acc);
        List<Map<String, Object>> list = all("jf", "ACCOUNT", acc);
        Collections.reverse(list);
        return r(state, msg, m("JFYE", a == null ? 0 : a.get("JF"), "ISSIGN", signed(acc) ? "1" : "0", "list_IntegralDetail", list));
    }

    static Map<String, Object> pub(Map<String, Object> account) {
        Map<String, Object> p = new LinkedHashMap<>(account);
        p.remove("MM");
        return p;
    }

    static Map<String, Object> r(String state, String msg, Object data) {
        Map<String, Object> r = m("state", state, "msg", msg);
        if (data != null) r.put("data", data);
        return r;
    }

    static Map<String, Object> ok(String msg, Object data) { return r("0", msg, data); }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> map(Object o) { return o instanceof Map ? (Map<String, Object>) o : new LinkedHashMap<>(); }

    static String v(Map<String, Object> b, String k) { return s(b.get(k)); }

    static String s(Object o) { return o == null ? "" : o.toString(); }

    static long n(Object o) {
        try {
            return (long) Double.parseDouble(s(o));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()); }

    static void log(String s) { System.out.println("[server] " + s); }

    /** A deep copy in plain JDK types. */
    @SuppressWarnings("unchecked")
    static Object copy(Object o) {
        if (o instanceof Map) {
            Map<String, Object> r = new LinkedHashMap<>();
            for (Map.Entry<String, Object> e : ((Map<String, Object>) o).entrySet()) r.put(e.getKey(), copy(e.getValue()));
            return r;
        }
        if (o instanceof List) {
            List<Object> r = new ArrayList<>();
            for (Object e : (List<Object>) o) r.add(copy(e));
            return r;
        }
        return o;
    }

    static String json(Object o) { return new GsonBuilder().disableHtmlEscaping().create().toJson(o); }

    /** A JSON object as plain JDK maps, lists, strings, longs, doubles and booleans; anything else gives an empty map. */
    static Map<String, Object> read(String text) {
        try {
            return map(plain(JsonParser.parseString(text)));
        } catch (RuntimeException e) {
            return new LinkedHashMap<>();
        }
    }

    static Object plain(JsonElement e) {
        if (e.isJsonObject()) {
            Map<String, Object> m = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) m.put(x.getKey(), plain(x.getValue()));
            return m;
        }
        if (e.isJsonArray()) {
            List<Object> l = new ArrayList<>();
            for (JsonElement x : e.getAsJsonArray()) l.add(plain(x));
            return l;
        }
        if (e.isJsonNull()) return null;
        JsonPrimitive p = e.getAsJsonPrimitive();
        String s = p.getAsString();
        return p.isBoolean() ? p.getAsBoolean() : !p.isNumber() ? s : s.matches("-?\\d{1,18}") ? (Object) Long.valueOf(s) : Double.valueOf(s);
    }

    static Map<String, Object> query(String raw) throws IOException {
        Map<String, Object> q = new LinkedHashMap<>();
        if (raw != null) for (String p : raw.split("&")) {
            int i = p.indexOf('=');
            if (i > 0) q.put(URLDecoder.decode(p.substring(0, i), "UTF-8"), URLDecoder.decode(p.substring(i + 1), "UTF-8"));
        }
        return q;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int k; (k = in.read(buf)) > 0; ) o.write(buf, 0, k);
        return o.toByteArray();
    }
}
