/*
 * Binds one own message into item_chat_send. A text message shows its text. A voice message shows
 * the voice icon with its length, and the bubble reports taps through onVoiceClick. The send state
 * chooses between a spinner, a failure mark or neither.
 */
package tech.fm.com.qingsong.chatui.adapter.holder;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;

import tech.fm.com.qingsong.R;
import tech.fm.com.qingsong.chatui.adapter.ChatAdapter;
import tech.fm.com.qingsong.chatui.enity.MessageInfo;
import tech.fm.com.qingsong.chatui.util.Constants;
import tech.fm.com.qingsong.chatui.util.Utils;
import tech.fm.com.qingsong.chatui.widget.BubbleLinearLayout;
import tech.fm.com.qingsong.chatui.widget.GifTextView;

/**
 * 发送的聊天 (own message: text or voice, with its send state)
 */
public class ChatSendViewHolder extends BaseViewHolder<MessageInfo> {
    TextView chatItemDate = $(R.id.chat_item_date);
    BubbleLinearLayout chatItemLayoutContent = $(R.id.chat_item_layout_content);
    GifTextView chatItemContentText = $(R.id.chat_item_content_text);
    ImageView chatItemVoice = $(R.id.chat_item_voice);
    TextView chatItemVoiceTime = $(R.id.chat_item_voice_time);
    ProgressBar chatItemProgress = $(R.id.chat_item_progress);
    ImageView chatItemFail = $(R.id.chat_item_fail);

    private ChatAdapter.onItemClickListener onItemClickListener;
    private Handler handler;

    public ChatSendViewHolder(ViewGroup parent, ChatAdapter.onItemClickListener onItemClickListener, Handler handler) {
        super(parent, R.layout.item_chat_send);
        this.onItemClickListener = onItemClickListener;
        this.handler = handler;
    }

    @Override
    public void setData(MessageInfo data) {
        // A null time shows as an empty date line.
        chatItemDate.setText(data.getTime() != null ? data.getTime() : "");
        if (!TextUtils.isEmpty(data.getContent())) {
            chatItemContentText.setSpanText(handler, data.getContent(), true);
            chatItemContentText.setVisibility(View.VISIBLE);
            chatItemVoice.setVisibility(View.GONE);
            chatItemVoiceTime.setVisibility(View.GONE);
            // Holders are reused for other messages, so a click listener left from an earlier
            // voice row is removed when the row now shows text.
            chatItemLayoutContent.setOnClickListener(null);
        } else {
            chatItemContentText.setVisibility(View.GONE);
            chatItemVoice.setVisibility(View.VISIBLE);
            chatItemVoiceTime.setVisibility(View.VISIBLE);
            // Utils.formatTime rounds milliseconds up to whole seconds: a voiceTime of 2300 shows
            // 3.
            chatItemVoiceTime.setText(Utils.formatTime(data.getVoiceTime()));
            chatItemLayoutContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition is read at tap time, so the position is current even if
                    // rows have moved since binding.
                    onItemClickListener.onVoiceClick(chatItemVoice, getAdapterPosition());
                }
            });
        }
        // Only CHAT_ITEM_SENDING shows the spinner and only CHAT_ITEM_SEND_ERROR shows the failure
        // mark; any other state shows neither.
        chatItemProgress.setVisibility(data.getSendState() == Constants.CHAT_ITEM_SENDING ? View.VISIBLE : View.GONE);
        chatItemFail.setVisibility(data.getSendState() == Constants.CHAT_ITEM_SEND_ERROR ? View.VISIBLE : View.GONE);
    }
}
