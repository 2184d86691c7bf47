// Stand-in for the Alipay SDK (com.alipay.sdk.app.PayTask): billing can't happen here, so every payment ends unpaid,
// as when the user cancels (resultStatus "6001"). Only a test may set another status, with setResultStatus.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static volatile String resultStatus = "6001";

    public PayTask(Activity activity) {
    }

    /** Answers at once with the current status (the app calls it on a worker thread). */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", resultStatus);
        result.put("result", "");
        result.put("memo", "");
        return result;
    }

    /** For tests alone: the status that the next payments answer. */
    public static void setResultStatus(String status) {
        resultStatus = status;
    }
}
