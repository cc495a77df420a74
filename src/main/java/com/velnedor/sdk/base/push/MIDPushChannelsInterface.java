/*
 * Abstract contract that a concrete push channel implements; MIDPushChannelsManage loads one
 * subclass by reflection and forwards its calls here. The two removal methods at the end have
 * empty bodies, so a channel that does not override them ignores those calls.
 */
package com.velnedor.sdk.base.push;

import com.velnedor.sdk.base.Listener.MIDBaseSDKPushListener;
import com.velnedor.sdk.base.bean.MIDPushLocalData;
import com.velnedor.sdk.base.channels.MIDBaseInterfaceClass;

import java.util.Set;

/*
 *    discription    客户端推送SDK统一入口
 */
public abstract class MIDPushChannelsInterface extends MIDBaseInterfaceClass {

	/**
	 * Log tag shared with MIDPushChannelsManage for its messages.
	 */
	public static final String Log_Tag = "MIDPush";

	/**
	 *    Push通道信息SDK的监听回调
	 *
	 */
	public abstract void setPushListener(MIDBaseSDKPushListener mBaseSDKPushListener);

	/**
	 *    Push通道信息SDK获取Token
	 *
	 */
	public abstract void getPushToken();
	
	/**
	 *    Push通道信息SDK 设置推送时间段
	 *
	 */
	public abstract void setPushTime(Set<Integer> days,int startHour, int endHour);
	
	/**
	 * Takes a start and an end as hour and minute pairs; unlike setPushTime it has no day set.
	 */
	public abstract void setSilenceTime(int startTimeHour, int startTimeMinute, int endTimeHour, int endTimeMinute);

	/**
	 * 主动创建新的本地推送，ID如果已存在则覆盖原有数据
	 * @param MIDPushLocalData 本地推送数据结构
	 */
	public abstract void addLocalNotification(MIDPushLocalData MIDPushLocalData);

	/**
	 * 删除指定pushId的应用通知
	 * @param pushId
	 */
	public abstract void RemoveLocalNotification(String pushId);

	/**
	 * 删除所有的应用通知
	 */
	public abstract void ClearAllNotification();

	/**
	 * 删除指定pushId的本地推送消息
	 * @param pushId
	 */
	public void removeLocalPush(String pushId) {

	}

	/**
	 * 删除所有的本地推送消息
	 */
	public void removeAllLocalPush() {

	}
}
