/*
 * Wires the chat's input bar through a chained setup. with(activity) creates the detector and sets
 * the window's soft input mode, the bind methods attach the views, and build sets up the recorder,
 * so bindToVoiceText must come before build and bindToEditText before any tap. Tapping send posts
 * the typed text as a MessageInfo. Holding the voice label records into the app's files/voice
 * folder; when AudioRecoderUtils reports a finished clip, a MessageInfo with its path and its
 * length in milliseconds is posted. Both kinds of message carry only those fields, and the rest
 * keep their defaults.
 */
package tech.fm.com.qingsong.chatui.widget;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

import tech.fm.com.qingsong.R;
import tech.fm.com.qingsong.chatui.enity.MessageInfo;
import tech.fm.com.qingsong.chatui.util.AudioRecoderUtils;

/**
 * The chat's input bar: the text box with its send button, and the voice button that swaps the box for a
 * hold-to-talk label. A sent text or a recorded clip goes out as a new MessageInfo through EventBus
 * (wlActivity.MessageEventBus sends it on).
 */
public class EmotionInputDetector {
    /**
     * Request code for the microphone permission; the result goes back to the activity's own
     * permission callback.
     */
    private static final int RECORD_AUDIO_REQ = 1;

    private Activity mActivity;
    private EditText mEditText;
    private TextView mVoiceText;
    private AudioRecoderUtils mAudioRecoderUtils;

    public static EmotionInputDetector with(Activity activity) {
        EmotionInputDetector detector = new EmotionInputDetector();
        detector.mActivity = activity;
        // The keyboard stays hidden when the screen opens, and the window resizes when the
        // keyboard shows.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        return detector;
    }

    /** The message list; with no emoticon panel there is no height to keep, so nothing is bound to it. */
    public EmotionInputDetector bindToContent(View contentView) {
        return this;
    }

    public EmotionInputDetector bindToEditText(EditText editText) {
        mEditText = editText;
        return this;
    }

    public EmotionInputDetector bindToSendButton(View sendButton) {
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = mEditText.getText().toString();
                // Text made only of spaces is ignored, but non-blank text is posted as typed,
                // spaces included.
                if (text.trim().length() == 0) {
                    return;
                }
                MessageInfo messageInfo = new MessageInfo();
                messageInfo.setContent(text);
                EventBus.getDefault().post(messageInfo);
                mEditText.setText("");
            }
        });
        return this;
    }

    public EmotionInputDetector bindToVoiceButton(View voiceButton) {
        voiceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mVoiceText.getVisibility() == View.VISIBLE) {
                    mVoiceText.setVisibility(View.GONE);
                    mEditText.setVisibility(View.VISIBLE);
                } else {
                    if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.RECORD_AUDIO)
                            != PackageManager.PERMISSION_GRANTED) {
                        // The request is not awaited: the hold-to-talk label is shown whether or
                        // not the permission is granted.
                        ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.RECORD_AUDIO}, RECORD_AUDIO_REQ);
                    }
                    hideSoftInput();
                    mEditText.setVisibility(View.GONE);
                    mVoiceText.setVisibility(View.VISIBLE);
                }
            }
        });
        return this;
    }

    public EmotionInputDetector bindToVoiceText(TextView voiceText) {
        mVoiceText = voiceText;
        voiceText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mVoiceText.setText(R.string.chat_voice_release);
                        // If the recorder can't start, stopRecord on release finds no recorder and
                        // posts nothing; a press too short to record also drops the clip.
                        mAudioRecoderUtils.startRecord();
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        mVoiceText.setText(R.string.chat_voice_press);
                        mAudioRecoderUtils.stopRecord();
                        break;
                }
                return true;
            }
        });
        return this;
    }

    public EmotionInputDetector build() {
        // The bar starts in text mode, with the voice label hidden.
        mVoiceText.setText(R.string.chat_voice_press);
        mVoiceText.setVisibility(View.GONE);
        mAudioRecoderUtils = new AudioRecoderUtils(new File(mActivity.getFilesDir(), "voice"));
        mAudioRecoderUtils.setOnAudioStatusUpdateListener(new AudioRecoderUtils.OnAudioStatusUpdateListener() {
            @Override
            public void onStop(String filePath, long time) {
                MessageInfo messageInfo = new MessageInfo();
                messageInfo.setFilepath(filePath);
                messageInfo.setVoiceTime(time);
                EventBus.getDefault().post(messageInfo);
            }
        });
        return this;
    }

    public void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the edit text's window token, so bindToEditText must have been called first.
        imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
    }
}
