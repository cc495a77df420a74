/*
 * Holds version details for the game plus a game type that is stored statically. Because GameType
 * is static, setGameType on any instance changes the value every instance reports. deepclone
 * copies an instance by writing it out with Java serialization and reading it back. Static fields
 * are not serialized, so the copy carries only the three version strings and reads the same shared
 * GameType.
 */
package com.velnedor.sdk.base.bean;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class MIDGameInfo implements Serializable {
    public static final String GameType_Online = "1";
    public static final String GameType_Console = "2";
    /**
     * Shared by all instances and starts as the online value "1"; setGameType replaces it
     * process-wide.
     */
    public static String GameType = GameType_Online;
    private String gameVersion;
    private String gameResVersion;
    private String gameVersionCode;

    public String getGameType() {
        return GameType;
    }

    /**
     * Assigns the static field through the instance, so the change is not limited to this object.
     */
    public void setGameType(String gameType) {
        this.GameType = gameType;
    }
    public String getGameVersion() {
        return gameVersion;
    }

    public void setGameVersion(String gameVersion) {
        this.gameVersion = gameVersion;
    }

    public String getGameResVersion() {
        return gameResVersion;
    }

    public void setGameResVersion(String gameResVersion) {
        this.gameResVersion = gameResVersion;
    }

    public String getGameVersionCode() {
        return gameVersionCode;
    }

    public void setGameVersionCode(String gameVersionCode) {
        this.gameVersionCode = gameVersionCode;
    }

    /**
     * 深拷贝
     * */
    public MIDGameInfo deepclone(){
        // Round-trips this object through an in-memory byte stream to get an independent copy. It
        // returns null if serialization or reading back fails.
        try {
            // 序列化
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            // Writes only the instance fields; the static GameType is skipped and is not restored
            // from the bytes.
            oos.writeObject(this);
            // 反序列化
            ByteArrayInputStream bis = new ByteArrayInputStream(bos.toByteArray());
            ObjectInputStream ois = new ObjectInputStream(bis);
            return  (MIDGameInfo) ois.readObject();
        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }
}
