package com.velnedor.sdk.base.callback;

import android.net.Uri;

import java.io.InputStream;

/****
 * Channel pre-download results: the resource list, and the stream opened for a file.
 **/
public interface MIDPreDownloadCallBack {
	void MIDPreDownloadQueryList(boolean isSuccess, String queryList);

	void MIDPreDownloadInputStreamBegin(Uri path, InputStream inputStream, String msg);
}
