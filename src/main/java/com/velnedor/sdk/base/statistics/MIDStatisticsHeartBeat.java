package com.velnedor.sdk.base.statistics;

import android.os.Handler;
import android.os.Looper;

import com.velnedor.sdk.utils.Log.Logs;

/**
 * Sends the statistics heartbeat (log id 1) every MIDStatisticsData.getLogPeriod() seconds.
 * Create is called again on every login: a running heartbeat is restarted, not doubled.
 */
public class MIDStatisticsHeartBeat {

	private final Handler mHandler = new Handler(Looper.getMainLooper());

	private final Runnable mBeat = new Runnable() {
		@Override
		public void run() {
			new MIDStatisticsMode().sendHeartBeatLog();
			mHandler.postDelayed(this, MIDStatisticsData.getLogPeriod() * 1000L);
		}
	};

	public void CreateStatisticsHeartBeat() {
		Logs.i("MIDStatisticsLog", "CreateStatisticsHeartBeat period = " + MIDStatisticsData.getLogPeriod());
		mHandler.removeCallbacks(mBeat);
		mHandler.postDelayed(mBeat, MIDStatisticsData.getLogPeriod() * 1000L);
	}

	public void DestroyStatisticsHeartBeat() {
		Logs.i("MIDStatisticsLog", "DestroyStatisticsHeartBeat");
		mHandler.removeCallbacks(mBeat);
	}
}
