/*
 * Holds one user's login result as plain mutable fields: ids, token, channel, names, login type,
 * raw channel callback data, a user tag, a first-login flag and time, and the channel ids the user
 * has logged in with. Accessors only read and write fields, and toString renders most of them for
 * logs.
 */
package com.velnedor.sdk.base.Interface;

public class MIDGameUserData {

	/**
	 * uid
	 */
	private String uid = "";
	/**
	 * Defaults to an empty string, like uid, so an unset id reads as "" rather than null.
	 */
	private String uidV1 = "";
	/**
	 * token
	 */
	private String token = "";
	/**
	 * 渠道编号
	 */
	private String channelid = "";
	/**
	 * 预留ext字段
	 */
	private String ext = "";
	/**
	 * 用户名
	 */
	private String username = "";
	/**
	 * 昵称
	 */
	private String nickname = "";
	/**
	 * 登录类型
	 */
	private String logintype;
	/**
	 * 渠道回调的数据
	 */
	private String returnJson;
	/**
	 * 用户打标
	 */
	private String userServiceCode;
	/**
	 * False until setFirstLoginStatus is called; toString prints it under the key
	 * firstLoginStatus.
	 */
	private boolean isFirstLoginStatus = false;
	/**
	 * 登录时间
	 */
	private long firstLoginTime = 0;
	/**
	 * 所有登录过的渠道ID
	 */
	private String[] bindChannelIds;

	/**
	 * logintype, returnJson, userServiceCode and bindChannelIds have no initializer, so they read
	 * as null until set, unlike the "" defaults of the fields above.
	 */
	public String getLogintype() {
		return logintype;
	}

	public void setLogintype(String logintype) {
		this.logintype = logintype;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getExt() {
		return ext;
	}

	public void setExt(String ext) {
		this.ext = ext;
	}

	public String getChannelid() {
		return channelid;
	}

	public void setChannelid(String channelid) {
		this.channelid = channelid;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getReturnJson() {
		return returnJson;
	}

	public void setReturnJson(String returnJson) {
		this.returnJson = returnJson;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	@Override
	public String toString() {
		// Leaves out firstLoginTime and bindChannelIds; a null field prints as the text null.
		return "GameUserData{" + "uid='" + uid + "'" +
				"uidV1='" + uidV1 + "'" + ", token='" + token + '\'' +
				", channelid='" + channelid + '\'' + ", ext='" + ext +
				'\'' + ", username='" + username + '\'' + ", nickname='" +
				nickname + '\'' + ", logintype='" + logintype + '\'' +
				", returnJson='" + returnJson + '\'' + ", userServiceCode='" +
				userServiceCode + '\'' + ", firstLoginStatus='" + isFirstLoginStatus + '\'' + '}';
	}

	public String getUserServiceCode() {
		return userServiceCode;
	}

	public void setUserServiceCode(String userServiceCode) {
		this.userServiceCode = userServiceCode;
	}

	public String getUidV1() {
		return uidV1;
	}

	public void setUidV1(String uidV1) {
		this.uidV1 = uidV1;
	}

	/**
	 * Returns the stored array itself, so changing its elements changes this object too.
	 */
	public String[] getBindChannelIds() {
		return bindChannelIds;
	}

	public void setBindChannelIds(String[] bindChannelIds) {
		this.bindChannelIds = bindChannelIds;
	}

	public boolean isFirstLoginStatus() {
		return isFirstLoginStatus;
	}

	public void setFirstLoginStatus(boolean firstLoginStatus) {
		isFirstLoginStatus = firstLoginStatus;
	}

	public long getFirstLoginTime() {
		return firstLoginTime;
	}

	/**
	 * Stored exactly as given; reads 0 until set.
	 */
	public void setFirstLoginTime(long firstLoginTime) {
		this.firstLoginTime = firstLoginTime;
	}
}
