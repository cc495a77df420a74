package com.velnedor.sdk.base.Listener;

/****
 * Result of a gift code exchange.
 **/
public interface MIDBaseGiftCodeListener {
	void GiftCodeSuccess(String giftId, String extendParams);

	void GiftCodeFail(int code, String msg);
}
