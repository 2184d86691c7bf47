/*
 * Shared constants: a log tag, left and right chat item types, and three send-state codes
 * (sending, error, success).
 */
package tech.fm.com.qingsong.chatui.util;

public class Constants {
    public static final String TAG = "rance";
    public static final int CHAT_ITEM_TYPE_LEFT = 0x01;
    public static final int CHAT_ITEM_TYPE_RIGHT = 0x02;
    public static final int CHAT_ITEM_SENDING = 0x03;
    public static final int CHAT_ITEM_SEND_ERROR = 0x04;
    public static final int CHAT_ITEM_SEND_SUCCESS = 0x05;
}
