/*
 * Pays for an order. The amount and a prepared order string arrive as Intent extras, and the
 * button shows the amount. Tapping the button runs PayTask.payV2 with that string on a new thread.
 * The result map is posted as a Message to mHandler, which wraps it in PayResult and branches on
 * its resultStatus. On success the button is hidden and a dialog offers to open MyddActivity;
 * statuses handled as pending or unknown offer the same dialog, and the other statuses show a
 * toast.
 */
package tech.fm.com.qingsong;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import tech.fm.com.qingsong.UI.CustomDialog;
import tech.fm.com.qingsong.utils.PayResult;

@ContentView(R.layout.activity_fk)
public class fkActivity extends ActivityDirector {

    /**
     * Set as msg.what on pay-result messages.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;

    @ViewInject(R.id.btn_ljgm)
    Button btn_ljgm;

    /**
     * price feeds the button label and str is the order info passed to payV2.
     */
    String price,str,time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle("付款", R.drawable.back, -1);
        Intent intent= getIntent();
        price=intent.getStringExtra("price");
        str=intent.getStringExtra("str");
        time=intent.getStringExtra("time");

        // The label is the fixed text followed by the raw price string: for example, price "12.50"
        // shows ￥12.50 after the text.
        btn_ljgm.setText("立即支付 ￥"+price);
    }

    @Event(R.id.btn_ljgm)
    private void onClick(View view){
        // payV2 is a blocking call, so it runs on its own thread rather than the main thread.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(fkActivity.this);
                Map<String, String> result = alipay.payV2(str, true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // Passing the result through mHandler moves the work to the Handler's thread,
                // where views can be changed.
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();

    }

    /**
     * Created with the no-argument constructor while the activity is being constructed, so it is
     * bound to the main thread's looper.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Every message reaching this handler is treated as carrying the result map.
            @SuppressWarnings("unchecked")
            PayResult payResult = new PayResult((Map<String, String>) msg.obj);
            /**
             * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
             */
            String resultInfo = payResult.getResult();// 同步返回需要验证的信息
            // resultStatus chooses the branch below, and resultInfo is only logged.
            String resultStatus = payResult.getResultStatus();
            Log.e("resultInfo==========",resultStatus+";;;;"+resultInfo);
            // 判断resultStatus 为9000则代表支付成功
            if (TextUtils.equals(resultStatus, "9000")) {
                // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                btn_ljgm.setVisibility(View.GONE);
                // Hiding and disabling the button stops a second payment with the same order
                // string.
                btn_ljgm.setEnabled(false);

                CustomDialog.Builder   builder = new CustomDialog.Builder(fkActivity.this);
                // The dialog cannot be cancelled, so the user leaves through one of its two
                // buttons; in this branch both of them finish the activity.
                builder.setCancelable(false);
                builder.setMessage("支付成功,请前往订单页面查看订单信息");
                builder.setTitle("温馨提示");
                builder.setPositiveButton("立即前往", new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(fkActivity.this,MyddActivity.class);
                        startActivity(intent);
                        dialog.dismiss();
                        finish();
                    }});
                builder.setNegativeButton("留下来看看", new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }});
                CustomDialog dialog = builder.create();
                dialog.show();
            } else if (TextUtils.equals(resultStatus, "8000")) {

                // Same dialog as on success, but the negative button only closes the dialog and
                // keeps this screen open.
                CustomDialog.Builder   builder = new CustomDialog.Builder(fkActivity.this);
                builder.setCancelable(false);
                builder.setMessage("正在处理中，支付结果未知（有可能已经支付成功），请查询商户订单列表中订单的支付状态");
                builder.setTitle("温馨提示");
                builder.setPositiveButton("立即前往", new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(fkActivity.this,MyddActivity.class);
                        startActivity(intent);
                        dialog.dismiss();
                        finish();
                    }});
                builder.setNegativeButton("留下来看看", new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                    }});
                CustomDialog dialog = builder.create();
                dialog.show();
            } else if (TextUtils.equals(resultStatus, "4000")) {
                // These statuses only show a toast and leave the button enabled, so the payment
                // can be tried again.
                Toast.makeText(fkActivity.this, "订单支付失败", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.equals(resultStatus, "5000")) {
                Toast.makeText(fkActivity.this, "重复请求", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.equals(resultStatus, "6001")) {
                Toast.makeText(fkActivity.this, "用户中途取消", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.equals(resultStatus, "6002")) {
                Toast.makeText(fkActivity.this, "网络连接出错", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.equals(resultStatus, "6004")) {

                // Handled the same way as the processing case, with a different message.
                CustomDialog.Builder   builder = new CustomDialog.Builder(fkActivity.this);
                builder.setCancelable(false);
                builder.setMessage("支付结果未知（有可能已经支付成功），请查询商户订单列表中订单的支付状态");
                builder.setTitle("温馨提示");
                builder.setPositiveButton("立即前往", new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(fkActivity.this,MyddActivity.class);
                        startActivity(intent);
                        dialog.dismiss();
                        finish();
                    }});
                builder.setNegativeButton("留下来看看", new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                    }});
                CustomDialog dialog = builder.create();
                dialog.show();
            } else {
                // 其他值判断为支付失败
                Toast.makeText(fkActivity.this, "支付失败", Toast.LENGTH_SHORT).show();

            }
        }
    };

}
