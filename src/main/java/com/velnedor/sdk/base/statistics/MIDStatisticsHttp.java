/*
 * Sends one statistics payload on an AsyncTask and reports the outcome to an OnCompleteListener.
 * sendLogs stores the caller's flags and checks the URL. startTask hands the payload to
 * ExecuteTask, call performs the HTTP request off the main thread, and onPostExecute passes the
 * reply to Response. A non-empty reply counts as success and a null or empty one as failure -3. An
 * empty URL fails with -2 before any task starts. Setting Net_stop drops the result of a finished
 * task.
 */
package com.velnedor.sdk.base.statistics;

import android.content.Context;
import android.os.AsyncTask;

import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.base.utils.MIDSDKUtils;
import com.velnedor.sdk.utils.Log.Logs;
import com.velnedor.sdk.utils.http.MIDHttpGoHttp;
import com.velnedor.sdk.utils.res.MIDRhelperUtil;

import java.util.concurrent.RejectedExecutionException;

/**
 * 统计数据http请求
 * 
 */
public class MIDStatisticsHttp {

	/**
	 * From onPostExecute these callbacks run on the main thread. For the -2 case and for a task
	 * that fails to start, they run at once on the caller's thread.
	 */
	public interface OnCompleteListener {
		/**
		 * 请求数据成功
		 */
		public void onComplete_Success(String data, String[] flag);

		/**
		 * 请求数据失败
		 */
		public void onComplete_Fail(int errCode, String errDesc);

	}

	/**
	 * 任务
	 */
	private ExecuteTask mTask;

	/**
	 * 统计数据标识
	 */
	private String[] mStatisticsDataFlag = null;

	/**
	 * http请求停止
	 */
	protected boolean Net_stop = false;

	private Context mContext;
	private OnCompleteListener mOnCompleteListener;
	protected String Url;

	protected MIDStatisticsHttp(Context context,
			OnCompleteListener onCompleteListener) {
		this.mContext = context;
		this.mOnCompleteListener = onCompleteListener;
	}

	private class ExecuteTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {

			// params[0] is the request data, not the URL; call looks the URL up itself.
			return call(params[0]);

		}

		@Override
		protected void onCancelled() {
		}

		@Override
		protected void onPostExecute(String result) {
			// A cancelled task is treated as an empty reply, so it becomes a -3 failure unless
			// Net_stop is set.
			if (isCancelled()) {
				result = null;
			}

			if (Net_stop) {
				return;
			}
			Response(result);

		}
	}

	/**
	 * 发送统计数据
	 * 
	 * @param reqData
	 *            ：发送数据
	 * @return：服务器返回数据，失败时为null
	 */
	protected String call(String reqData) {
		String url = MIDStatisticsData.getStatisticsUrl();

		String Result = null;

		try {

			// Uses the collector's activity and its "unencrypted" net header. Any exception is
			// printed and turned into a null result, which Response reports as a failure.
			Result = new MIDHttpGoHttp(MIDBaseDataCollector.getInstance()
					.getmActivity()).Get_HttpString(url, reqData, false, true,
					MIDBaseDataCollector.getInstance().getNetHeader(
							"unencrypted"), 0);

		} catch (Exception e) {
			e.printStackTrace();
			Result = null;

		}

		return Result;
	}

	/**
	 * 处理请求结果并回调
	 * 
	 * @param data
	 * @return 是否请求成功
	 */
	protected boolean Response(String data) {

		boolean isSuccess = false;

		// Example: null or "" gives onComplete_Fail(-3, ...), while "ok" gives
		// onComplete_Success("ok", flags).
		if (data != null && data.length() > 0) {
			// 请求成功

			mOnCompleteListener.onComplete_Success(data, mStatisticsDataFlag);
			isSuccess = true;

		} else {
			// 请求失败
			if (mOnCompleteListener != null) {
				mOnCompleteListener
						.onComplete_Fail(
								-3,
								MIDRhelperUtil
										.getString(mContext,
												"midbase_http_error_nodata"));
			}

		}

		return isSuccess;
	}

	/**
	 * The flags sit in a field and are read when the reply arrives. A later sendLogs on the same
	 * object therefore replaces the flags delivered for an earlier pending request.
	 */
	public void sendLogs(String reqData, String[] statisticsType) {
		// 存储统计数据标识
		mStatisticsDataFlag = statisticsType;

		// 获取SDK统计数据发送地址
		String url = MIDStatisticsData.getStatisticsUrl();
		if (MIDSDKUtils.isEmpty(url)) {
			String errDesc = MIDRhelperUtil.getString(mContext,
					"midbase_http_error_nodata");

			// -2 marks a missing URL and is raised before any network work.
			mOnCompleteListener.onComplete_Fail(-2, errDesc);
			return;
		}

		startTask(url, reqData);
	}

	private void startTask(String url, String data) {
		Logs.i("MIDStatisticsLog", " startTask data = " + data);
		String[] Url = { data };

		try {
			// This field only records the address; call fetches the URL again from
			// MIDStatisticsData.
			this.Url = url;
			mTask = new ExecuteTask();
			mTask.execute(Url);
		} catch (RejectedExecutionException e) {

			e.printStackTrace();
			// If execute throws, for example when the executor rejects the task, the failure is
			// reported at once as -3 through Response.
			Response(null);
		} catch (Exception e) {

			e.printStackTrace();
			Response(null);
		}

	}
}
