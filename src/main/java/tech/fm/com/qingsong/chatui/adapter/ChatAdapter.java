/*
 * Chooses the row layout for each MessageInfo from its type. getItemViewType returns the message's
 * type, and OnCreateViewHolder builds an accept holder for Constants.CHAT_ITEM_TYPE_LEFT and a
 * send holder for any other value. The click listener and the shared handler are handed to each
 * holder when it is created.
 */
package tech.fm.com.qingsong.chatui.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import tech.fm.com.qingsong.chatui.adapter.holder.ChatAcceptViewHolder;
import tech.fm.com.qingsong.chatui.adapter.holder.ChatSendViewHolder;
import tech.fm.com.qingsong.chatui.enity.MessageInfo;
import tech.fm.com.qingsong.chatui.util.Constants;

/**
 * The chat list: received messages (type 1) in ChatAcceptViewHolder, own ones (type 2) in ChatSendViewHolder.
 */
public class ChatAdapter extends RecyclerArrayAdapter<MessageInfo> {

    public interface onItemClickListener {
        void onHeaderClick(int position);

        void onImageClick(View view, int position);

        void onVoiceClick(ImageView imageView, int position);
    }

    /** Handed to the rows for animated text (wlActivity clears it while the list scrolls). */
    public Handler handler = new Handler();
    /**
     * Passed to holders only when they are created, so addItemClickListener must be called before
     * rows appear; holders built earlier keep the value they were given.
     */
    private onItemClickListener onItemClickListener;

    public ChatAdapter(Context context) {
        super(context);
    }

    public void addItemClickListener(onItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).getType();
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == Constants.CHAT_ITEM_TYPE_LEFT) {
            return new ChatAcceptViewHolder(parent, onItemClickListener, handler);
        }
        return new ChatSendViewHolder(parent, onItemClickListener, handler);
    }
}
