/*
 * Runs a chat screen for one xlh value and the logged-in phone number. Stored MessageInfo rows are
 * loaded from the xUtils database into ChatAdapter, and outgoing messages arrive as MessageInfo
 * events on the EventBus. Each event is checked for text length and voice duration, stamped,
 * shown, then posted as JSON to a server; the success or error callback sets its send state and
 * saves it to the database. zdyxxts clears the adapter and reloads from the database. Tapping a
 * voice item swaps its icon for an animation while MediaManager plays the file, and onDestroy
 * unregisters from EventBus and releases the player.
 */
package tech.fm.com.qingsong.main;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jude.easyrecyclerview.EasyRecyclerView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;
import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.x;

import tech.fm.com.qingsong.ActivityDirector;
import tech.fm.com.qingsong.MyApplication;
import tech.fm.com.qingsong.R;
import tech.fm.com.qingsong.chatui.adapter.ChatAdapter;
import tech.fm.com.qingsong.chatui.enity.FullImageInfo;
import tech.fm.com.qingsong.chatui.enity.MessageInfo;
import tech.fm.com.qingsong.chatui.util.MediaManager;
import tech.fm.com.qingsong.chatui.util.Utils;
import tech.fm.com.qingsong.chatui.widget.EmotionInputDetector;
import tech.fm.com.qingsong.chatui.widget.StateButton;
import tech.fm.com.qingsong.utils.SharedpreUtils;
import tech.fm.com.qingsong.utils.SnackbarUtils;

/**
 * 微聊
 */

@ContentView(R.layout.activity_wl)
public class wlActivity extends ActivityDirector {

    EditText editText;
    TextView voiceText;
    StateButton emotionSend;
    ImageView emotionVoice;
    LinearLayout llid;
    String sf_zjhr;
    /**
     * Filters which stored rows are loaded and is stamped onto each outgoing message not marked
     * with cxfs 1.
     */
    String xlh;
    EasyRecyclerView chatList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle("微聊", R.drawable.back, -1);
        Intent intent = getIntent();
        sf_zjhr = intent.getStringExtra("sf_zjhr");
        xlh = intent.getStringExtra("xlh");
        // Needed for MessageEventBus to receive posts; it is paired with unregister in onDestroy.
        EventBus.getDefault().register(this);

        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent and then added to llid, so its root's own layout attributes are
        // not applied and llid's addView defaults are used.
        View view = layoutInflater.inflate(R.layout.include_reply_layout, null);
        llid = findViewById(R.id.llid);
        llid.addView(view);

        // These input views live in the inflated reply layout.
        editText = view.findViewById(R.id.edit_text);
        voiceText = view.findViewById(R.id.voice_text);
        emotionSend = view.findViewById(R.id.emotion_send);
        emotionVoice = view.findViewById(R.id.emotion_voice);
        chatList = findViewById(R.id.chat_list);
        llid = findViewById(R.id.llid);
        // Opened before initWidget because LoadData, called from there, queries it.
        mUserDB = x.getDb(((MyApplication) getApplication()).getDaoConfig());
        initWidget();
    }


    private ChatAdapter chatAdapter;
    private EmotionInputDetector mDetector;
    private DbManager mUserDB;

    private LinearLayoutManager layoutManager;

    private List<MessageInfo> messageInfos;

    private void initWidget() {

        // Binds the input widgets to the detector; its hideSoftInput is used below when the list
        // is dragged.
        mDetector = EmotionInputDetector.with(this)
                .bindToContent(chatList)
                .bindToEditText(editText)
                .bindToSendButton(emotionSend)
                .bindToVoiceButton(emotionVoice)
                .bindToVoiceText(voiceText)
                .build();
        chatAdapter = new ChatAdapter(this);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        chatList.setLayoutManager(layoutManager);
        chatList.setAdapter(chatAdapter);
        chatList.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Idle drops the adapter's pending handler messages and rebinds every item;
                // dragging drops them and hides the keyboard.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        chatAdapter.handler.removeCallbacksAndMessages(null);
                        chatAdapter.notifyDataSetChanged();
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        chatAdapter.handler.removeCallbacksAndMessages(null);
                        mDetector.hideSoftInput();
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        chatAdapter.addItemClickListener(itemClickListener);
        // Runs last so the adapter and listeners are in place before rows are added.
        LoadData();
    }

    @Override
    public void zdyxxts(String extras) {
        super.zdyxxts(extras);
        Log.e("===========", extras+"ssssss1");
        // LoadData appends every stored row with addAll, so without this clear each call would
        // duplicate the whole history.
        chatAdapter.clear();
        LoadData();
    }

    private void LoadData() {
        // Starts from an empty list, which stays empty if the query throws or returns null.
        messageInfos = new ArrayList<>();
        SharedPreferences spf = SharedpreUtils.getSpf(getApplicationContext(), "LOGIN");
        String sjhm = spf.getString("SJHM", "");
        List<MessageInfo> all = null;
        try {
            // Rows must match both xlh and the current account number, so another account's
            // messages for the same xlh are not shown.
            all = mUserDB.selector(MessageInfo.class).where("xlh", "=", xlh).and("zhsjhm", "=", sjhm).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        if (all != null) {
            messageInfos = all;
        }
        Log.e("===========", messageInfos.size()+"ssssss");
        chatAdapter.addAll(messageInfos);
        // Scrolls to the newest item only when there are more than 3; e.g. 4 items scroll to
        // position 3.
        if (chatAdapter.getCount() > 3) {
            chatList.scrollToPosition(chatAdapter.getCount() - 1);
            chatAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Delivered on the main thread because it updates views and the adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MessageEventBus(final MessageInfo messageInfo) {
        // Null content passes this check; 21 or more characters are rejected and nothing is sent.
        if (messageInfo.getContent()!=null && messageInfo.getContent().length() > 20) {
            SnackbarUtils.getInstance().setonesnackbar(
                    emotionVoice,
                    getResources().getColor(
                            R.color.cusmucolor),
                    "最多只能发20个字",
                    getResources().getColor(R.color.white));
        } else {
            Log.e("============", messageInfo.getVoiceTime() + "");
            // A voice time of 15000 passes, 15001 is rejected with a snackbar and nothing is sent.
            if (messageInfo.getVoiceTime() != 0 && messageInfo.getVoiceTime() > 15000) {
                SnackbarUtils.getInstance().setonesnackbar(
                        emotionVoice,
                        getResources().getColor(
                                R.color.cusmucolor),
                        "不能超过15秒",
                        getResources().getColor(R.color.white));
            } else {
                messageInfo.setType(2);//说言都是自己发的
                // State 3 is set before the request; the callbacks later set 5 on success or 4 on
                // error.
                messageInfo.setSendState(3);
                Date curDate = new Date(System.currentTimeMillis());
                // Uses the shared formatter, which is only touched here on the main thread.
                messageInfo.setTime(formatter.format(curDate));
                // Messages with cxfs 1 are neither shown nor stamped with xlh and account here, so
                // XLH and HM come from whatever the event already carried.
                if (messageInfo.getCxfs() != 1) {
                    SharedPreferences spf = SharedpreUtils.getSpf(getApplicationContext(), "LOGIN");
                    String sjhm = spf.getString("SJHM", "");
                    messageInfo.setXlh(xlh);
                    messageInfo.setZhsjhm(sjhm);
                    // Added to both messageInfos and the adapter so their positions stay aligned
                    // for onVoiceClick.
                    messageInfos.add(messageInfo);
                    chatAdapter.add(messageInfo);
                    chatList.scrollToPosition(chatAdapter.getCount() - 1);
                }

                RequestParams params = new RequestParams("http://api.service.example:9002/api/Business/SendTK");
                JSONObject myobj = new JSONObject();
                try {
                    // Null content is sent as an empty string.
                    myobj.put("MESSAGE", messageInfo.getContent() == null ? "" : messageInfo.getContent());
                    myobj.put("TIME", messageInfo.getTime());
                    myobj.put("VoiceTime", Utils.formatTime(messageInfo.getVoiceTime()));
                    myobj.put("XLH", messageInfo.getXlh());
                    myobj.put("HM", messageInfo.getZhsjhm());
                    // The whole file is read into memory, then each byte is written as two
                    // lowercase hex digits preceded by "-"; e.g. bytes 0x0A, 0xFF give "-0a-ff".
                    if (messageInfo.getFilepath() != null) {
                        File file = new File(messageInfo.getFilepath());
                        FileInputStream fis = new FileInputStream(file);
                        byte[] b = new byte[1024];
                        ByteArrayOutputStream bos = new ByteArrayOutputStream();
                        int len;
                        while ((len = fis.read(b)) != -1) {
                            bos.write(b, 0, len);
                        }
                        bos.close();
                        fis.close();
                        byte[] buffer = bos.toByteArray();
                        Log.i("======sd", messageInfo.getFilepath() + buffer + ";;;" + messageInfo.getFilepath());
                        StringBuffer stringBuffer = new StringBuffer();
                        for (int i = 0; i < buffer.length; i++) {
                            String hex = Integer.toHexString(buffer[i] & 0xFF);
                            if (hex.length() < 2) {
                                hex = 0 + hex;
                            }
                            stringBuffer.append("-" + hex);
                        }
                        myobj.put("FILE", stringBuffer);
                        Log.i("======sd", stringBuffer + ";;;");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The entire JSON text is sent as one parameter whose name is empty.
                params.addParameter("", myobj.toString());
                // Builds the URI plus each query parameter only for the log line below.
                String ceshi = params.getUri();
                for (int i = 0; i < params.getQueryStringParams().size(); i++) {
                    ceshi += "&" + params.getQueryStringParams().get(i).key + "=" + params.getQueryStringParams().get(i).getValueStr();
                }
                Log.i("======sd", ceshi);

                // Only a completed request leads to a save, so a cancelled one is never stored;
                // cxfs 1 messages are saved too even though they were not displayed.
                x.http().post(params, new Callback.CommonCallback<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        // Marked as sent whenever the request succeeds, whatever the result body
                        // holds.
                        messageInfo.setSendState(5);
                        chatAdapter.notifyDataSetChanged();
                        try {
                            mUserDB.save(messageInfo);
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                        Log.e("===========", "1" + result);
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        messageInfo.setSendState(4);
                        chatAdapter.notifyDataSetChanged();
                        try {
                            mUserDB.save(messageInfo);
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                        Log.e("===========", "2");
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {
                    }

                    @Override
                    public void onFinished() {
                        Log.e("===========", "3");
                    }
                });
            }
        }
    }

    /**
     * Reads the whole stream, decodes it once with the platform default charset to look for a GBK
     * or GB2312 label, then decodes the bytes again as gbk if one is found, else as utf-8.
     */
    private String getStringFromInputStream(InputStream inputStream)
            throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] data = new byte[1024];
        int count = -1;
        while ((count = inputStream.read(data)) != -1)
            bos.write(data, 0, count);
        inputStream.close();
        String value = bos.toString();
        String charset = "utf-8";
        if (value.contains("gbk") || value.contains("gb2312")
                || value.contains("GBK") || value.contains("GB2312")) {
            charset = "gbk";
        }
        value = new String(bos.toByteArray(), charset);
        bos.close();
        return value;
    }

    /**
     * SimpleDateFormat is not thread-safe; it is used only from MessageEventBus on the main
     * thread.
     */
    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    private ChatAdapter.onItemClickListener itemClickListener = new ChatAdapter.onItemClickListener() {
        @Override
        public void onHeaderClick(int position) {
            Toast.makeText(wlActivity.this, "onHeaderClick", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onImageClick(View view, int position) {
            // Records the tapped view's screen position and size into a FullImageInfo, then
            // suppresses the transition animation.
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            FullImageInfo fullImageInfo = new FullImageInfo();
            fullImageInfo.setLocationX(location[0]);
            fullImageInfo.setLocationY(location[1]);
            fullImageInfo.setWidth(view.getWidth());
            fullImageInfo.setHeight(view.getHeight());
            overridePendingTransition(0, 0);
        }

        @Override
        public void onVoiceClick(ImageView imageView, int position) {
            // Restores the previously animated icon to its static image before a new one starts.
            if (animView != null) {
                animView.setImageResource(res);
                animView = null;
            }
            // The position indexes messageInfos, so it relies on that list matching the adapter's
            // order; type 1 uses the left icons, type 2 the right ones.
            switch (messageInfos.get(position).getType()) {
                case 1:
                    animationRes = R.drawable.voice_left;
                    res = R.drawable.icon_voice_left3;
                    break;
                case 2:
                    animationRes = R.drawable.voice_right;
                    res = R.drawable.icon_voice_right3;
                    break;
            }
            animView = imageView;
            animView.setImageResource(animationRes);
            // The cast holds only because animationRes has just been set as the view's image.
            animationDrawable = (AnimationDrawable) imageView.getDrawable();
            animationDrawable.start();
            // On completion the static icon is restored on animView, which is the most recently
            // tapped view.
            MediaManager.playSound(messageInfos.get(position).getFilepath(), new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    animView.setImageResource(res);
                }
            });
        }
    };
    /**
     * Shared across clicks so a new tap can reset the previous view's icon.
     */
    private ImageView animView;
    int animationRes = 0;
    int res = 0;
    AnimationDrawable animationDrawable = null;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops events from reaching a destroyed activity.
        EventBus.getDefault().removeStickyEvent(this);
        EventBus.getDefault().unregister(this);
        //如果处于播放状态则停止播放
        MediaManager.pause();
        //释放资源
        MediaManager.release();
    }

    /**
     * Reads the file in 10-byte chunks and returns it Base64-encoded with the DEFAULT flag, which
     * inserts line breaks; a null path or any exception gives an empty string.
     */
    public static String encodeBase64File(String path) {
        if (path != null) {
            File file = new File(path);
            try {
                FileInputStream fis = new FileInputStream(file);
                ByteArrayOutputStream bos = new ByteArrayOutputStream(1000);
                byte[] b = new byte[10];
                int n;
                while ((n = fis.read(b)) != -1) {
                    bos.write(b, 0, n);
                }
                fis.close();
                bos.close();
                byte[] buffer = bos.toByteArray();
                Log.i("======sd", String.valueOf(buffer));
                return Base64.encodeToString(buffer, Base64.DEFAULT);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }
}
