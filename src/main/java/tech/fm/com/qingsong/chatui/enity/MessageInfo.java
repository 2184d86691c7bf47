package tech.fm.com.qingsong.chatui.enity;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * One chat message with a watch: kept in the local database (xutils) and posted through EventBus
 * by EmotionInputDetector when the user sends a text or a voice clip.
 * type: 1 received, 2 own (Constants.CHAT_ITEM_TYPE_LEFT / RIGHT); sendState: Constants 3 sending, 4 failed, 5 sent;
 * voiceTime: the clip's length, in milliseconds for own clips (as recorded; wlActivity refuses more than 15000) and
 * in seconds for received ones (the VoiceTime that arrives, which Utils.formatTime also sends); 0 for text.
 * cxfs: 1 = sent again (wlActivity then doesn't add it to the list a second time).
 */
@Table(name = "MessageInfo")
public class MessageInfo {
    /**
     * The database assigns this on save; a new message keeps 0 until then.
     */
    @Column(name = "id", isId = true, autoGen = true)
    private int id;
    @Column(name = "xlh")
    private String xlh;
    @Column(name = "zhsjhm")
    private String zhsjhm;
    /**
     * A message posted by EmotionInputDetector arrives with type 0 and sendState 0; whoever
     * receives it has to set both.
     */
    @Column(name = "type")
    private int type;
    @Column(name = "content")
    private String content;
    @Column(name = "filepath")
    private String filepath;
    @Column(name = "time")
    private String time;
    /**
     * long, because own clips hold milliseconds.
     */
    @Column(name = "voiceTime")
    private long voiceTime;
    @Column(name = "sendState")
    private int sendState;
    @Column(name = "cxfs")
    private int cxfs;

    /**
     * xutils builds objects from database rows through this no-argument constructor.
     */
    public MessageInfo() {
    }

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getXlh() { return xlh; }
    public void setXlh(String xlh) { this.xlh = xlh; }
    public String getZhsjhm() { return zhsjhm; }
    public void setZhsjhm(String zhsjhm) { this.zhsjhm = zhsjhm; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getFilepath() { return filepath; }
    public void setFilepath(String filepath) { this.filepath = filepath; }
    public String getTime() { return time; }
    public void setTime(String time) { this.time = time; }
    public long getVoiceTime() { return voiceTime; }
    public void setVoiceTime(long voiceTime) { this.voiceTime = voiceTime; }
    public int getSendState() { return sendState; }
    public void setSendState(int sendState) { this.sendState = sendState; }
    public int getCxfs() { return cxfs; }
}
