/*
 * Binds one received chat message into a row. It shows the time, then either a text bubble
 * (non-empty content) or a voice bubble (file path present). Text wins when both are set. The
 * bubble's layout params are fetched once in the constructor and mutated on every bind, so each
 * branch sets width, height and click behaviour again for reused holders. Voice taps forward the
 * icon view and current position to the listener passed in.
 */
package tech.fm.com.qingsong.chatui.adapter.holder;

import android.os.Handler;
import android.text.TextPaint;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;

import tech.fm.com.qingsong.R;
import tech.fm.com.qingsong.chatui.adapter.ChatAdapter;
import tech.fm.com.qingsong.chatui.enity.MessageInfo;
import tech.fm.com.qingsong.chatui.util.Utils;
import tech.fm.com.qingsong.chatui.widget.BubbleLinearLayout;
import tech.fm.com.qingsong.chatui.widget.GifTextView;

/**
 * 接收用户聊天
 */
public class ChatAcceptViewHolder extends BaseViewHolder<MessageInfo> {
    TextView chatItemDate = $(R.id.chat_item_date);
    ImageView chatItemVoice = $(R.id.chat_item_voice);
    ImageView chatItemHeader = $(R.id.chat_item_header);

    BubbleLinearLayout chatItemLayoutContent = $(R.id.chat_item_layout_content);
    TextView chatItemVoiceTime = $(R.id.chat_item_voice_time);
    GifTextView chatItemContentText = $(R.id.chat_item_content_text);

    /**
     * Same params object as the bubble's, reused and modified on each bind.
     */
    private RelativeLayout.LayoutParams layoutParams;
    private ChatAdapter.onItemClickListener onItemClickListener;
    /**
     * Passed to setSpanText when rendering text content.
     */
    private Handler handler;

    public ChatAcceptViewHolder(ViewGroup parent, ChatAdapter.onItemClickListener onItemClickListener,Handler handler) {
        super(parent,R.layout.item_chat_accept);
        this.onItemClickListener = onItemClickListener;
        this.handler=handler;
        layoutParams = (RelativeLayout.LayoutParams) chatItemLayoutContent.getLayoutParams();
    }

    @Override
    public void setData(final MessageInfo data){
        // A null time is shown as empty text.
        chatItemDate.setText(data.getTime()!=null?data.getTime():"");
        chatItemDate.setVisibility(View.VISIBLE);


        Log.e("data.getContent()","'"+data.getContent()+",");

        if (!data.getContent().equals("")){

            chatItemContentText.setSpanText(handler,data.getContent(),true);

            chatItemVoice.setVisibility(View.GONE);
            chatItemLayoutContent.setVisibility(View.VISIBLE);
            chatItemContentText.setVisibility(View.VISIBLE);
            chatItemVoiceTime.setVisibility(View.GONE);
            // Removes any voice click listener left on the bubble by a previous binding of this
            // holder.
            chatItemLayoutContent.setOnClickListener(null);
            final TextPaint paint = chatItemContentText.getPaint();
            // Pixel width of the trimmed rendered text, used to size the bubble.
            int width = (int) paint.measureText(chatItemContentText.getText().toString().trim());

            // Short text gets a snug bubble. At density 2, 200dp is 400 px, so 300 px of text
            // gives 300 + 60 = 360 px wide and 96 px high. Longer text fills the width and wraps.
            if (width < Utils.dp2px(getContext(), 200)) {
                layoutParams.width= (width + Utils.dp2px(getContext(), 30));
                layoutParams.height = Utils.dp2px(getContext(), 48);
            } else {
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }


            chatItemLayoutContent.setLayoutParams(layoutParams);
        }

   else  if (data.getFilepath()!=null){

            chatItemVoice.setVisibility(View.VISIBLE);
            chatItemLayoutContent.setVisibility(View.VISIBLE);
            chatItemContentText.setVisibility(View.GONE);
            chatItemVoiceTime.setVisibility(View.VISIBLE);
            chatItemVoiceTime.setText(String.valueOf(data.getVoiceTime()));


            chatItemLayoutContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Position is read at click time, so it reflects the row's current place in
                    // the adapter.
                    onItemClickListener.onVoiceClick(chatItemVoice,getAdapterPosition());
                }
            });
            // Voice bubbles have a fixed 120dp by 48dp size, whatever the recording length.
            layoutParams.width=Utils.dp2px(getContext(),120);
            layoutParams.height=Utils.dp2px(getContext(),48);
            chatItemLayoutContent.setLayoutParams(layoutParams);
        }


    }
}
