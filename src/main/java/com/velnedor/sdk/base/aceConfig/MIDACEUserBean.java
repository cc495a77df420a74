/*
 * Holds one signed-in user's profile and session fields and carries them across an Android Parcel,
 * which is how MIDKVUtils stores the user under a single key. writeToParcel writes nine fields in
 * a fixed order, and both readFromParcel and the Parcel constructor (reached through CREATOR) read
 * them back in exactly that order. Adding, removing or reordering a field therefore means changing
 * all three together. The int flags is_yk and is_account are exposed both raw and as booleans.
 */
package com.velnedor.sdk.base.aceConfig;

import android.os.Parcel;
import android.os.Parcelable;

public class MIDACEUserBean implements Parcelable {

    private String head_img;
    /**
     * Kept as an int rather than a boolean; isYk reads it as true only for the exact value 1, so 2
     * or -1 both count as false.
     */
    private int is_yk;
    private int is_account;
    private String nick_name;
    private String user_id;
    private String user_token;
    private int authentication_status;
    private boolean age_status;
    private boolean isRegister;

    public MIDACEUserBean() {
    }

    public int getIs_account() {
        return is_account;
    }

    public void setIs_account(int is_account) {
        this.is_account = is_account;
    }

    public String getHead_img() {
        return head_img;
    }

    public void setHead_img(String head_img) {
        this.head_img = head_img;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_token() {
        return user_token;
    }

    public void setUser_token(String user_token) {
        this.user_token = user_token;
    }

    /**
     * Equality with 1, not non-zero: is_yk = 1 gives true, is_yk = 5 gives false.
     */
    public boolean isYk() {
        return is_yk == 1;
    }


    public int getIs_yk() {
        return is_yk;
    }

    public void setIs_yk(int is_yk) {
        this.is_yk = is_yk;
    }

    /**
     * Same rule as isYk, applied to is_account.
     */
    public boolean isAccount() {
        return is_account == 1;
    }

    public int getAuthentication_status() {
        return authentication_status;
    }

    public void setAuthentication_status(int authentication_status) {
        this.authentication_status = authentication_status;
    }

    public boolean isAge_status() {
        return age_status;
    }

    public void setAge_status(boolean age_status) {
        this.age_status = age_status;
    }

    public boolean isRegister() {
        return isRegister;
    }

    public void setRegister(boolean register) {
        isRegister = register;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.head_img);
        dest.writeInt(this.is_yk);
        dest.writeInt(this.is_account);
        dest.writeString(this.nick_name);
        dest.writeString(this.user_id);
        dest.writeString(this.user_token);
        dest.writeInt(this.authentication_status);
        // Each boolean takes one byte, 1 or 0; readers turn any non-zero byte back into true.
        dest.writeByte(this.age_status ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isRegister ? (byte) 1 : (byte) 0);
    }

    /**
     * A mismatched order here shifts every later field, for example an int read where a string was
     * written, so this must track writeToParcel field by field.
     */
    public void readFromParcel(Parcel source) {
        this.head_img = source.readString();
        this.is_yk = source.readInt();
        this.is_account = source.readInt();
        this.nick_name = source.readString();
        this.user_id = source.readString();
        this.user_token = source.readString();
        this.authentication_status = source.readInt();
        this.age_status = source.readByte() != 0;
        this.isRegister = source.readByte() != 0;
    }

    protected MIDACEUserBean(Parcel in) {
        this.head_img = in.readString();
        this.is_yk = in.readInt();
        this.is_account = in.readInt();
        this.nick_name = in.readString();
        this.user_id = in.readString();
        this.user_token = in.readString();
        this.authentication_status = in.readInt();
        this.age_status = in.readByte() != 0;
        this.isRegister = in.readByte() != 0;
    }

    /**
     * The Parcelable contract requires this public static field; it rebuilds beans through the
     * protected Parcel constructor.
     */
    public static final Creator<MIDACEUserBean> CREATOR = new Creator<MIDACEUserBean>() {
        @Override
        public MIDACEUserBean createFromParcel(Parcel source) {
            return new MIDACEUserBean(source);
        }

        @Override
        public MIDACEUserBean[] newArray(int size) {
            return new MIDACEUserBean[size];
        }
    };

    /**
     * A null token prints as null and any other value, even an empty string, as ***, so the log
     * still shows whether a token exists.
     */
    @Override
    public String toString() {
        // the token is masked because this text is written to the log
        return "OMUserBean{" +
                "head_img='" + head_img + '\'' +
                ", is_yk=" + is_yk +
                ", is_account=" + is_account +
                ", nick_name='" + nick_name + '\'' +
                ", user_id='" + user_id + '\'' +
                ", user_token='" + (user_token == null ? null : "***") + '\'' +
                ", authentication_status=" + authentication_status +
                ", age_status=" + age_status +
                ", isRegister=" + isRegister +
                '}';
    }
}
