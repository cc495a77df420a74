/*
 * A Parcelable description of a local push notification. It carries the text, the alert flags
 * (auto cancel, alert once, vibrate, lights, sound), visibility and priority, a channel id and
 * name, a command with its payload, a delay, and pass-through data. writeToParcel and the Parcel
 * constructor must keep the same field order, with booleans stored as bytes. Android rebuilds the
 * object from a parcel through CREATOR. setBroadcastTime replaces a non-positive delay with 1000.
 */
package com.velnedor.sdk.base.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class MIDPushLocalData implements Parcelable {

    private String pushId;//推送ID
    private long NotificationId;//通知ID
    private String title;//标题
    private String content;//内容
    private String subtext;//二级文本
    private String ticker;//第一次出现在状态栏的文本
    private boolean autocancel;//是否消除（自动取消）

    private boolean onlyalertonce;//指定在第一次跳出时通知用户，在notify()被调用时
    /**
     * Stored as a plain int with no range check; the setter accepts any value.
     */
    private int visibility;//（5.0后）设置锁频屏上显示的样式，隐私,屏蔽,整个显示
    private int priority;//优先级
    private boolean vibrate;//振动
    private boolean lights;//指示灯
    private boolean sound;//声音

    private String commandContent;//后台下发数据
    private String command;//执行操作

    private String pushChannelID;
    private String pushChannelName;
    /**
     * The 1000 default applies only through setBroadcastTime. A new object holds 0, and the Parcel
     * constructor copies whatever was written.
     */
    private long broadcastTime;//延时时间 小于等于0为默认
    /**
     * Written last and read last, so fields added after it must follow it on both sides.
     */
    private String TransparentData;//透传

    public MIDPushLocalData() {

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Visibility comes before the
     * three alert flags and priority after them on both sides, and any new field must go at the
     * same position in both methods.
     */
    protected MIDPushLocalData(Parcel in) {
        pushId = in.readString();
        NotificationId = in.readLong();
        title = in.readString();
        content = in.readString();
        subtext = in.readString();
        ticker = in.readString();
        // Booleans come back from single bytes, and any non-zero byte means true.
        autocancel = in.readByte() != 0;
        onlyalertonce = in.readByte() != 0;
        visibility = in.readInt();
        vibrate = in.readByte() != 0;
        lights = in.readByte() != 0;
        sound = in.readByte() != 0;
        priority = in.readInt();
        commandContent = in.readString();
        command = in.readString();

        pushChannelID = in.readString();
        pushChannelName = in.readString();
        broadcastTime = in.readLong();
        TransparentData = in.readString();
    }

    /**
     * Android needs this static to recreate objects; newArray returns an array of the given size
     * with every slot null.
     */
    public static final Creator<MIDPushLocalData> CREATOR = new Creator<MIDPushLocalData>() {
        @Override
        public MIDPushLocalData createFromParcel(Parcel in) {
            return new MIDPushLocalData(in);
        }

        @Override
        public MIDPushLocalData[] newArray(int size) {
            return new MIDPushLocalData[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(pushId);
        dest.writeLong(NotificationId);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(subtext);
        dest.writeString(ticker);
        // Parcel writes booleans here as a 1 or 0 byte, which the constructor turns back with !=
        // 0.
        dest.writeByte((byte) (autocancel ? 1 : 0));
        dest.writeByte((byte) (onlyalertonce ? 1 : 0));
        dest.writeInt(visibility);
        dest.writeByte((byte) (vibrate ? 1 : 0));
        dest.writeByte((byte) (lights ? 1 : 0));
        dest.writeByte((byte) (sound ? 1 : 0));
        dest.writeInt(priority);
        dest.writeString(commandContent);
        dest.writeString(command);

        dest.writeString(pushChannelID);
        dest.writeString(pushChannelName);
        dest.writeLong(broadcastTime);
        dest.writeString(TransparentData);
    }

    public String getPushId() {
        return pushId;
    }

    public void setPushId(String pushId) {
        this.pushId = pushId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSubtext() {
        return subtext;
    }

    public void setSubtext(String subtext) {
        this.subtext = subtext;
    }

    public String getTicker() {
        return ticker;
    }

    public void setTicker(String ticker) {
        this.ticker = ticker;
    }

    public boolean isAutocancel() {
        return autocancel;
    }

    public void setAutocancel(boolean autocancel) {
        this.autocancel = autocancel;
    }

    public boolean isOnlyalertonce() {
        return onlyalertonce;
    }

    public void setOnlyalertonce(boolean onlyalertonce) {
        this.onlyalertonce = onlyalertonce;
    }

    public int getVisibility() {
        return visibility;
    }

    public void setVisibility(int visibility) {
        this.visibility = visibility;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public String getCommandContent() {
        return commandContent;
    }

    public void setCommandContent(String commandContent) {
        this.commandContent = commandContent;
    }

    public String getCommand() {
        return command;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public String getPushChannelID() {
        return pushChannelID;
    }

    public void setPushChannelID(String pushChannelID) {
        this.pushChannelID = pushChannelID;
    }

    public boolean isVibrate() {
        return vibrate;
    }

    public void setVibrate(boolean vibrate) {
        this.vibrate = vibrate;
    }

    public boolean isLights() {
        return lights;
    }

    public void setLights(boolean lights) {
        this.lights = lights;
    }

    public boolean isSound() {
        return sound;
    }

    public void setSound(boolean sound) {
        this.sound = sound;
    }

    public String getPushChannelName() {
        return pushChannelName;
    }

    public void setPushChannelName(String pushChannelName) {
        this.pushChannelName = pushChannelName;
    }

    public long getNotificationId() {
        return NotificationId;
    }

    public void setNotificationId(long notificationId) {
        NotificationId = notificationId;
    }

    public long getBroadcastTime() {
        return broadcastTime;
    }

    public void setBroadcastTime(long broadcastTime) {
        // For example, 0 or -5 is stored as 1000, and 3000 is stored as 3000.
        this.broadcastTime = broadcastTime<=0?1000:broadcastTime;//不大于0时默认1000
    }

    @Override
    public String toString() {
        // Lists every field, including TransparentData, for logging.
        return "MIDPushLocalData{" +
                "pushId='" + pushId + '\'' +
                ", NotificationId=" + NotificationId +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", subtext='" + subtext + '\'' +
                ", ticker='" + ticker + '\'' +
                ", autocancel=" + autocancel +
                ", onlyalertonce=" + onlyalertonce +
                ", visibility=" + visibility +
                ", vibrate=" + vibrate +
                ", lights=" + lights +
                ", sound=" + sound +
                ", priority=" + priority +
                ", commandContent='" + commandContent + '\'' +
                ", command='" + command + '\'' +
                ", pushChannelID='" + pushChannelID + '\'' +
                ", pushChannelName='" + pushChannelName + '\'' +
                ", broadcastTime=" + broadcastTime +
                ", TransparentData=" + TransparentData +
                '}';
    }

    public String getTransparentData() {
        return TransparentData;
    }

    public void setTransparentData(String transparentData) {
        TransparentData = transparentData;
    }
}
