/*
 * Callback for a gift-code exchange: Success carries a key and description, Fail an int code.
 */
package com.velnedor.sdk.base.Listener;

/****
 * 游戏礼包兑换回调接口
 **/
public interface MIDBaseGiftExchangeListener {
	void Success(String key,String desc);

	void Fail(int code);
}
