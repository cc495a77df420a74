/*
 * Handles the customer-service network calls. The reply-status query goes through the inherited
 * startTask. The image upload is written by hand over HttpURLConnection on a background thread.
 * The upload runs three steps in order: getImageInputStream downsamples and recompresses to JPEG
 * of at most 200 KB, compressFile gzips the result into app-private storage, and postImageFile
 * sends a multipart POST with an encrypted key plus the gzip file. Both paths share
 * mServiceCallback and mHttpUrl, so one instance carries one request at a time.
 */
package com.velnedor.sdk.base.opservice;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.base.net.MIDHttpBase;
import com.velnedor.sdk.base.utils.MIDSDKUtils;
import com.velnedor.sdk.utils.Log.Logs;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.zip.GZIPOutputStream;

import org.json.JSONObject;

public class MIDOpServiceNet extends MIDHttpBase {
	/**
	 * Chunk size in bytes for both the gzip copy loop and the upload copy loop.
	 */
	private final static int BUFFER = 1024;
	private final static String EXT = ".gz";

	private String mHttpUrl;
	private MIDOpServiceCallBack mServiceCallback;

	public MIDOpServiceNet(Context _context) {
		super(_context);
	}

	/**
	 * 在后台线程中压缩图片并上传
	 */
	public void toUpdateImage(final String url, final String imagePath, MIDOpServiceCallBack callBack) {
		// A null callback ends the call without doing anything, since every outcome is reported
		// only through it.
		if (callBack != null) {
			mServiceCallback = callBack;
		} else {
			return;
		}

		try {
			new Thread(new Runnable() {

				@Override
				public void run() {
					// The name is the current time in seconds plus the source extension, for
					// example "<seconds>.png", and the temporary file becomes "<seconds>.png.gz".
					// Two uploads in the same second share a name.
					String imageName = Long.toString(System.currentTimeMillis() / 1000);
					String imageType = getImageType(imagePath);
					imageName = imageName + "." + imageType;
					File srcFile = new File(imagePath);

					String imageZipPath = imageName + EXT;
					Logs.i("MIDBaseSDKLog", "toUpdateImage imageZipPath =" + imageZipPath);
					long size;
					try {
						compressFile(srcFile, imageZipPath);
						// The gzip size is measured from the private file written just before.
						// openFileInput resolves the name inside the app's files directory.
						FileInputStream mFileInputStream = mContext.openFileInput(imageZipPath);
						size = mFileInputStream.available();
						mFileInputStream.close();
					} catch (Exception e) {
						e.printStackTrace();
						if (mServiceCallback != null) {
							mServiceCallback.MIDOpServiceFail(null);
						}
						return;
					}

					String size_str = Long.toString(size);

					// The key is the name followed by the size text, for example "<seconds>.png" +
					// "5120". It is passed through MIDSDKUtils.EncryptToDESFromKey and then sent
					// as encryptKey.
					String reqkey = imageName + size_str;
					Logs.i("MIDBaseSDKLog", "toUpdateImage reqkey =" + reqkey);
					reqkey = MIDSDKUtils.EncryptToDESFromKey(reqkey);
					setServiceHttpUrl(url);
					// The upload runs synchronously on this background thread, so its callbacks
					// fire off the main thread.
					postImageFile(reqkey, imageName, imageZipPath, size_str);
				}
			}).start();
		} catch (Exception e) {
			if (mServiceCallback != null) {
				mServiceCallback.MIDOpServiceFail(null);
			}
		}
	}

	/**
	 * Sends an empty JSON object as the form text "jsonStr={}" to the URL held by
	 * MIDOpServiceEntry. That URL is null or "" unless setInitUrl ran first.
	 */
	public void getNewReplyInfo(MIDOpServiceCallBack callBack) {
		if (callBack != null) {
			mServiceCallback = callBack;
		} else {
			return;
		}
		setServiceHttpUrl(MIDOpServiceEntry.getInstance().getInitUrl());
		JSONObject jsonCon;
		Logs.i("MIDBaseSDKLog", "getNewReplyInfo http");
		try {
			jsonCon = new JSONObject();
			encryptType = "unencrypted";
			startTask(mHttpUrl, "jsonStr=" + jsonCon.toString(), false, true);
		} catch (Exception e) {
			e.printStackTrace();
			if (mServiceCallback != null) {
				mServiceCallback.MIDOpServiceFail(null);
			}
		}
	}

	public String getServiceHttpUrl() {
		return mHttpUrl;
	}

	public void setServiceHttpUrl(String http) {
		mHttpUrl = http;
	}

	@Override
	protected boolean Response(String result) {
		try {
			if (null != result) {
				Logs.i("MIDBaseSDKLog", "onPostExecute res=" + result);
				JSONObject resObj = new JSONObject(result);

				// get returns the raw JSON value, so a numeric 0 does not equal the string "0" and
				// counts as a failure. A missing "status" key makes get throw, which ends in the
				// catch with Fail(null). Any non-"0" status fails with the parsed object.
				if (resObj.get("status") == null || !resObj.get("status").equals("0")) {
					if (resObj.get("status") != null && resObj.get("status").equals("1")) {
						if (mServiceCallback != null) {
							mServiceCallback.MIDOpServiceFail(resObj);
						}
						return false;
					} else {
						if (mServiceCallback != null) {
							mServiceCallback.MIDOpServiceFail(resObj);
							return false;
						}
					}
				

				} else {
					if (mServiceCallback != null) {
						mServiceCallback.MIDOpServiceSuccess(resObj);
					}
				}
			} else {
				// A null reply fails with no object.
				if (mServiceCallback != null) {
					mServiceCallback.MIDOpServiceFail(null);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			if (mServiceCallback != null) {
				mServiceCallback.MIDOpServiceFail(null);
			}
		}

		return false;
	}

	/**
	 * Returns the text after the last dot, so "a/b.png" gives "png". With no dot, lastIndexOf
	 * returns -1 and the whole path comes back.
	 */
	private String getImageType(String url) {
		int i = url.lastIndexOf(".");
		String str = url.substring(i + 1);
		Logs.i("MIDBaseSDKLog", "getImageType =" + str);
		return str;
	}

	private void postImageFile(final String reqkey, final String fileName, final String imageZipPath,
			final String zipImageSize) {
		final String reqNameChar = reqkey;
		// Each part opens with "--" + BOUNDARY, and the body ends with "--itcast--" followed by
		// CRLF.
		final String BOUNDARY = "itcast";
		final String MULTIPART_FROM_DATA = "multipart/form-data";
		String host = mHttpUrl;

		DataOutputStream outStream = null;
		HttpURLConnection conn = null;
		InputStream inStream = null;
		try {
			JSONObject jsonCon = new JSONObject();
			jsonCon.put("encryptKey", reqNameChar);

			Logs.i("MIDBaseSDKLog", "postImageFile url  == " + host);
			URL uri = new URL(host);
			conn = (HttpURLConnection) uri.openConnection();

			conn.setReadTimeout(30 * 1000); // 读取超时时间
			conn.setDoInput(true);// 允许输入
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("connection", "keep-alive");
			conn.setRequestProperty("Charset", "UTF-8");
			conn.setRequestProperty("Content-Type", MULTIPART_FROM_DATA + ";boundary=" + BOUNDARY);

			// 设置请求头
			HashMap<String, String> httpHeader = MIDBaseDataCollector.getInstance().getNetHeader(null);
			if (null != httpHeader && httpHeader.size() > 0) {
				// 获得一个Set集合
				Set<String> headerSet = httpHeader.keySet();
				// 获得一个钥匙的向量集
				Iterator<String> itHeader = headerSet.iterator();
				while (itHeader.hasNext()) {
					String key = itHeader.next();
					String value = httpHeader.get(key);
					conn.setRequestProperty(key, value);
				}
			}

			// The body has two parts: a jsonStr field holding {"encryptKey": key}, then an
			// uploadFile part carrying the gzip bytes as octet-stream.
			outStream = new DataOutputStream(conn.getOutputStream());
			StringBuffer sb2 = new StringBuffer();
			sb2.append("--" + BOUNDARY).append("\r\n");
			sb2.append("Content-Disposition: form-data; name=\"" + "jsonStr\"").append("\r\n").append("\r\n");
			sb2.append(jsonCon.toString()).append("\r\n");
			sb2.append("--" + BOUNDARY);

			outStream.write(sb2.toString().getBytes());
			StringBuilder sb = new StringBuilder();
			sb.append("\r\n").append("--").append(BOUNDARY).append("\r\n");
			sb.append("Content-Disposition: form-data; name=\"").append("uploadFile\"").append("; filename=")
					.append("\"").append(fileName).append("\"").append("\r\n");
			sb.append("Content-Type: application/octet-stream; charset=").append("UTF-8").append("\r\n\r\n");

			outStream.write(sb.toString().getBytes());

			inStream = mContext.openFileInput(imageZipPath);
			Logs.i("MIDBaseSDKLog", "postImageFile getResponseCode InputStream len =" + inStream.available());
			byte[] buffer = new byte[BUFFER];
			int len;
			while ((len = inStream.read(buffer)) != -1) {
				outStream.write(buffer, 0, len);
			}
			inStream.close();
			// The temporary gzip is deleted as soon as its bytes are copied, before the response
			// is read. The catch deletes it too.
			mContext.deleteFile(imageZipPath);

			outStream.write("\r\n".getBytes());
			byte[] end_data = ("--" + BOUNDARY + "--" + "\r\n").getBytes();
			outStream.write(end_data);
			outStream.flush();
			int res = conn.getResponseCode();
			Logs.i("MIDBaseSDKLog", "postImageFile code  == " + res);
			InputStream in;
			JSONObject resObj = null;
			in = conn.getInputStream();
			if (res == 200) {
				String respon = "";
				InputStreamReader isr = new InputStreamReader(in);
				BufferedReader bsr = new BufferedReader(isr);
				String line;
				while ((line = bsr.readLine()) != null) {
					respon += line;
				}
				bsr.close();
				isr.close();
				Logs.i("MIDBaseSDKLog", "postImageFile respon =" + respon);

				// Only status "0" marks success. Status "1" or any other value fails with the
				// parsed object.
				boolean vidoFlag = false;
				if (null != respon) {
					resObj = new JSONObject(respon);
					if ("0".equals(resObj.get("status"))) {
						vidoFlag = true;
					} else if ("1".equals(resObj.get("status"))) {
						vidoFlag = false;
					}
				}
				if (vidoFlag == false) {
					if (mServiceCallback != null) {
						mServiceCallback.MIDOpServiceFail(resObj);
						// The callback is cleared after it fires, so a later exception in this
						// method cannot report the same upload twice.
						mServiceCallback = null;
					}
				} else {
					if (mServiceCallback != null) {
						mServiceCallback.MIDOpServiceSuccess(resObj);
						mServiceCallback = null;
					}
				}
			} else {

				if (mServiceCallback != null) {
					mServiceCallback.MIDOpServiceFail(null);
					mServiceCallback = null;
				}

			}

			outStream.close();
			conn.disconnect();

		} catch (Exception e) {
			Logs.i("MIDBaseSDKLog", "postImageFile e  == " + e);
			closeQuietly(inStream);
			closeQuietly(outStream);
			if (conn != null) {
				conn.disconnect();
			}
			mContext.deleteFile(imageZipPath);
			if (mServiceCallback != null) {
				mServiceCallback.MIDOpServiceFail(null);
				mServiceCallback = null;
			}
		}
	}

	/**
	 * Gzips the downscaled JPEG bytes into a private file named imageZipPath, and MODE_PRIVATE
	 * overwrites any file with that name. The closes in the finally block follow the explicit
	 * closes harmlessly, because closeQuietly ignores errors.
	 */
	private void compressFile(File file, String imageZipPath) throws Exception {
		// 压缩
		InputStream in;
		in = getImageInputStream(file.getPath());
		FileOutputStream mFileOutputStream = mContext.openFileOutput(imageZipPath, Context.MODE_PRIVATE);
		GZIPOutputStream gout = null;
		try {
			gout = new GZIPOutputStream(mFileOutputStream);

			byte[] data = new byte[BUFFER];
			int count;
			// 写入到压缩包
			while ((count = in.read(data, 0, BUFFER)) != -1) {
				gout.write(data, 0, count);
			}
			// 关闭流
			gout.flush();
			gout.close();
			mFileOutputStream.flush();
			mFileOutputStream.close();
		} finally {
			closeQuietly(gout);
			closeQuietly(mFileOutputStream);
		}

	}

	/**
	 * Null-safe close that swallows errors, so cleanup in catch and finally blocks never hides the
	 * original failure.
	 */
	private static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (Exception ignored) {
			}
		}
	}

	private InputStream getImageInputStream(String imageName) throws Exception {
		// 实例化对象并设置只解析图片的边缘信息。
		BitmapFactory.Options bmoptions = new BitmapFactory.Options();
		// With this flag set, the first decode fills only outWidth and outHeight and returns no
		// bitmap.
		bmoptions.inJustDecodeBounds = true;
		// 实例化对象
		Bitmap bm = BitmapFactory.decodeFile(imageName, bmoptions);
		// 设置要缩放的目标分辨率
		int screenWidth = 480;// 游戏缩略图
		int screenHeight = 800;
		// A 1080x1920 image gives round(1920/800)=2 and round(1080/480)=2, so the image is sampled
		// at 2.
		bmoptions.inSampleSize = calculateInSampleSize(bmoptions, screenWidth, screenHeight);
		// 将现图片调整到合适的大小
		bmoptions.inJustDecodeBounds = false;
		bm = BitmapFactory.decodeFile(imageName, bmoptions);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int quality = 100;// 设置质量
		// The output is always JPEG, even when the file name keeps a source extension such as png.
		bm.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		// The check uses whole kilobytes, so anything up to 200 KB plus 1023 bytes passes. Quality
		// drops by 5 per round. If it goes below 0, compress throws and toUpdateImage reports a
		// failure.
		while (baos.toByteArray().length / 1024 > 200) {
			baos.reset();// 重置baos即让下一次的写入覆盖之前的内容
			quality -= 5;// 图片质量每次减少5
			bm.compress(Bitmap.CompressFormat.JPEG, quality, baos);// 将压缩后的图片保存到baos中
		}

		byte[] bys = baos.toByteArray();
		Logs.i("MIDBaseSDKLog", "op getImageInputStream size =" + bys.length / 1024 + ", bmoptions ="
				+ quality);

		return new ByteArrayInputStream(bys);
	}

	/**
	 * Returns 1 when the image already fits within 480 wide by 800 high. Otherwise it picks the
	 * smaller of the two rounded ratios. For a 2000x1000 image, round(1000/800)=1 and
	 * round(2000/480)=4 give 1.
	 */
	private int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		int inSampleSize = 1;
		final int height = options.outHeight;
		final int width = options.outWidth;
		if (height > reqHeight || width > reqWidth) {
			final int heightRatio = Math.round((float) height / (float) reqHeight);
			final int widthRatio = Math.round((float) width / (float) reqWidth);
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}
		return inSampleSize;
	}
}
