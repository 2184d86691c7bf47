package tech.fm.com.qingsong.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.util.Map;

import tech.fm.com.qingsong.R;
import tech.fm.com.qingsong.UI.CustomDialog;
import tech.fm.com.qingsong.login.Activity_login;

/**
 * The app's HTTP helper. The reply goes to XCallBack.onResponse(result, key) on the main thread; a failed
 * request is answered with {"state":"3"} (server error). postJson, get and post show the loading dialog
 * while the request runs; postsyJson (background loads of lists and the map) does not.
 */
public class Xutils {
    private static Xutils instance;

    public interface XCallBack {
        void onResponse(JSONObject result, int key);
    }

    /**
     * The helper holds no per-request state, so one instance serves every request.
     */
    public static Xutils getInstance() {
        if (instance == null) {
            instance = new Xutils();
        }
        return instance;
    }

    /** The map is sent as query parameters. */
    public void get(String url, Map<String, String> map, XCallBack callback, int key, Context context) {
        RequestParams params = new RequestParams(url);
        if (map != null) {
            for (Map.Entry<String, String> e : map.entrySet()) {
                params.addQueryStringParameter(e.getKey(), e.getValue());
            }
        }
        request(HttpMethod.GET, params, callback, key, context, true);
    }

    /** The map (null at every caller) is sent as form fields. */
    public void post(String url, Map<String, String> map, XCallBack callback, int key, Context context) {
        RequestParams params = new RequestParams(url);
        if (map != null) {
            for (Map.Entry<String, String> e : map.entrySet()) {
                params.addBodyParameter(e.getKey(), e.getValue());
            }
        }
        request(HttpMethod.POST, params, callback, key, context, true);
    }

    /** The JSON object is the raw body, as ActivityDirector.postJson sends it. */
    public void postJson(String url, JSONObject obj, XCallBack callback, int key, Context context) {
        RequestParams params = new RequestParams(url);
        // With an empty name, xUtils sends the text as the raw body instead of as a named field.
        params.addBodyParameter("", obj.toString());
        request(HttpMethod.POST, params, callback, key, context, true);
    }

    /** As postJson, without the loading dialog. */
    public void postsyJson(String url, JSONObject obj, XCallBack callback, int key, Context context) {
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("", obj.toString());
        request(HttpMethod.POST, params, callback, key, context, false);
    }

    private void request(HttpMethod method, final RequestParams params, final XCallBack callback, final int key,
                         final Context context, boolean loading) {
        // The dialog is shown before the request starts. It stays null when loading is off, which
        // is why onFinished checks it.
        final LoadingDialog loadingDialog = loading ? Dialog.showjddialog(context) : null;
        x.http().request(method, params, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                // State "4" opens a dialog that can only be left through its button to the login
                // screen. The caller is still answered with the same reply afterwards.
                if (result.optString("state").equals("4")) {
                    CustomDialog.Builder builder = new CustomDialog.Builder(context);
                    builder.setMessage(result.optString("msg"));
                    builder.setTitle("提示");
                    builder.setCancelable(false);
                    builder.setPositiveButton("重新登录", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            context.startActivity(new Intent(context, Activity_login.class));
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }
                callback.onResponse(result, key);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("Xutils", params.getUri(), ex);
                if (isOnCallback) {
                    return; // the error came from the callback itself, which already had the reply
                }
                // A network or HTTP failure reaches the caller in the same shape as a reply, with
                // state "3".
                JSONObject result = new JSONObject();
                // put with a non-null key and String values does not throw here. The catch only
                // satisfies the checked exception.
                try {
                    result.put("state", "3");
                    result.put("msg", context.getString(R.string.fwqyc));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callback.onResponse(result, key);
            }

            // A cancelled request answers nobody, but onFinished still closes the dialog.
            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                if (loadingDialog != null) {
                    loadingDialog.closeDialog();
                }
            }
        });
    }
}
