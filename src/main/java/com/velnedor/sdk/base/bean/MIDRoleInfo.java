/*
 * A serializable role report. It holds a send-type code taken from the static constants and the
 * role's id, name, server id and name, level, VIP level, guild, create time, level-change time and
 * an extension, all as strings. Several values have two getter names that read the same field,
 * such as getPlayerid and getRoleId, or getServerid and getGameServerId. The role and server names
 * go through MIDSDKUtils.toUtf8 before they are stored.
 */
package com.velnedor.sdk.base.bean;

import com.velnedor.sdk.base.utils.MIDSDKUtils;

import java.io.Serializable;

public class MIDRoleInfo implements Serializable {

    /**
     * Expected to hold one of the MIDROLE_SENDTYPE_ constants below, "0" to "3".
     */
    private String sendtype;//上传类型 0角色变化  1登陆  2角色注册  3退出

    private String roleId;//角色 ID
    private String roleName;//角色名称
    private String gameServerId;//角色区服 ID
    private String gameServerName;//角色区服名
    private String roleLv;//角色等级
    private String roleVipLv;//角色 VIP 等级
    private String roleLaborunion;//角色帮派
    private String roleCreateTime;//角色创建时间
    private String roleLevelMTime;//角色等级变更时间
    private String extension;//备用字段

    public String getSendtype() {
        return sendtype;
    }
    public void setSendtype(String sendtype) {
        this.sendtype = sendtype;
    }

    /**
     * getPlayerid and getRoleId read the same field, and setPlayerid is its only setter.
     */
    public String getPlayerid() {
        return roleId;
    }
    public String getRoleId() {
        return roleId;
    }
    public void setPlayerid(String playerid) {
        this.roleId = playerid;
    }
    public String getRoleName() {
        return roleName;
    }
    public void setRoleName(String playername) {
        // The name is stored after toUtf8, so getRoleName returns the converted value, not the raw
        // input.
        this.roleName = MIDSDKUtils.toUtf8(playername);
    }
    public String getServerid() {
        return gameServerId;
    }
    public String getGameServerId() {
        // Delegates to getServerid, so both names always return the same field.
        return getServerid();
    }
    public void setServerid(String serverid) {
        this.gameServerId = serverid;
    }
    public String getServername() {
        return gameServerName;
    }
    public void setServername(String servername) {
        // Converted with toUtf8 like the role name before storage.
        this.gameServerName = MIDSDKUtils.toUtf8(servername);
    }
    public String getRolelevel() {
        return roleLv;
    }
    public String getRoleLv() {
        // Alias of getRolelevel; getRoleVipLv below works the same way with getViplevel.
        return getRolelevel();
    }
    public void setRolelevel(String rolelevel) {
        this.roleLv = rolelevel;
    }
    public String getViplevel() {
        return roleVipLv;
    }
    public String getRoleVipLv() {
        return getViplevel();
    }
    public void setViplevel(String viplevel) {
        this.roleVipLv = viplevel;
    }
    public String getLaborunion() {
        return roleLaborunion;
    }
    public void setLaborunion(String laborunion) {
        this.roleLaborunion = laborunion;
    }

    public String getRoleCreateTime() {
        return roleCreateTime;
    }

    public void setRoleCreateTime(String roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public String getRoleLevelMTime() {
        return roleLevelMTime;
    }

    public void setRoleLevelMTime(String roleLevelMTime) {
        this.roleLevelMTime = roleLevelMTime;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    /**
     * These are the sendtype codes: change, login, register and logout, matching the mapping noted
     * on sendtype.
     */
    public static String MIDROLE_SENDTYPE_CHANGE = "0";
    public static String MIDROLE_SENDTYPE_LOGIN = "1";
    public static String MIDROLE_SENDTYPE_REGISTER = "2";
    public static String MIDROLE_SENDTYPE_LOGOUT = "3" ;

    @Override
    public String toString() {
        // Labels values with the field names, not with the alternative accessor names such as
        // playerid or serverid.
        return " MIDRoleInfo = { " +
                " sendtype : " + sendtype + " roleId : " + roleId + " roleName : " + roleName +
                " gameServerId : " + gameServerId + " gameServerName : " + gameServerName +
                " roleLv : " + roleLv + " roleVipLv : " + roleVipLv + " roleLaborunion : " + roleLaborunion +
                " roleCreateTime : " + roleCreateTime +" roleLevelMTime : " + roleLevelMTime +
                " extension : " + extension +
                " }";
    }
}
