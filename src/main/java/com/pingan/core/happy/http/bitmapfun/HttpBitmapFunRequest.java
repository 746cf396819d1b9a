/*
 * Downloads a resource into a given file and resumes from the file's current length.
 * onPreExecute() makes sure a regular file exists at the path, returning code 4 if it cannot be
 * created, or null to go on. onPreExecute(connection) then reads the file length into mHasDownload
 * and requests only the remaining bytes. onDoingExecute checks free space, appends the body at
 * that offset while posting progress, and returns the bytes on disk with the total. mHasDownload
 * and mRandomAccessFile are shared across these calls, and onPostExecute closes the file once
 * more.
 */
package com.pingan.core.happy.http.bitmapfun;

import android.os.Handler;

import com.pingan.core.happy.http.HttpRequest;
import com.pingan.core.happy.http.HttpResponse;
import com.pingan.core.happy.http.HttpThread;
import com.pingan.core.happy.http.util.FileUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;

/**
 * 将图片下载到本地文件, 支持断点续传
 */
public class HttpBitmapFunRequest extends HttpRequest {

	private File mFile = null;
	/**
	 * Bytes already in the file. Set before connecting, reset to 0 when the server ignores the
	 * range, and increased by each chunk written.
	 */
	private long mHasDownload = 0;
	private RandomAccessFile mRandomAccessFile = null;

	public HttpBitmapFunRequest(String url, File savePath, Handler callback,
			String requestMethod) {
		super(url, callback, requestMethod);
		this.mFile = savePath;
	}

	@Override
	public int getFirstLevel() {
		return 2;
	}

	@Override
	public HttpResponse onPreExecute() throws Exception {
		// 下载前准备请求
		if (!mFile.isFile()) {
			mFile.delete();
		}

		if (!mFile.exists()) {
			try {
				if (!mFile.createNewFile()) {
					return new HttpBitmapFunResponse(mFile.length(), -1,
							4, this);
				}
			} catch (Exception e) {
				return new HttpBitmapFunResponse(mFile.length(), -1,
						4, this);
			}
		}

		// Null means no early response, so the request goes on to connect.
		return null;
	}

	@Override
	public void onPreExecute(HttpURLConnection urlConnection) throws Exception {
		// 断点续传
		mHasDownload = mFile.length();
		if (mHasDownload > 0) {
			// For example, 5000 bytes already on disk sends "bytes=5000-".
			urlConnection.setRequestProperty("Range", "bytes=" + mHasDownload
					+ "-");// 设置获取实体数据的范围
		}
	}

	@Override
	public HttpResponse onDoingExecute(HttpURLConnection urlConnection)
			throws Exception {
		// 开始执行
		int status = urlConnection.getResponseCode();
		int contentLength = urlConnection.getContentLength();

		// An unknown length (-1) passes this check whenever any free space is reported. Too little
		// space ends with code 4 and nothing written.
		if (FileUtil.getSDFreeSize(mFile.getParent()) > contentLength) {
			if (status == 206) {
				// 断点续传成功
				if (contentLength != -1) {
					// A 206 response reports only the remaining bytes, so the offset is added
					// back. For example, 5000 + 3000 gives a total of 8000 for progress.
					contentLength += mHasDownload;
				}
			} else {
				// 不支持断点续传或者 异常 只能重新下载
				mHasDownload = 0;
			}

			BufferedInputStream bis = null;

			try {
				InputStream is = urlConnection.getInputStream();
				bis = new BufferedInputStream(is);

				// 从网络上获取数据并保存到本地文件中
				mRandomAccessFile = new RandomAccessFile(mFile, "rw");
				// Truncating to mHasDownload clears a stale partial file when the server sent the
				// whole body, since the offset was reset to 0.
				mRandomAccessFile.setLength(mHasDownload);
				mRandomAccessFile.seek(mHasDownload);
				byte[] data = new byte[1024];
				int len = 0;
				while ((len = bis.read(data, 0, 1024)) > 0) {
					mHasDownload += len;
					mRandomAccessFile.write(data, 0, len); // 写入文件
					HttpThread.postUploadProgress(this, mHasDownload,
							contentLength);
				}

			} catch (SocketTimeoutException e) {
				// A timeout returns code 6 with the bytes kept on disk, so a later run can resume
				// from there.
				return new HttpBitmapFunResponse(mFile.length(), contentLength,
						6, this);
			} finally {

				if (bis != null) {
					try {
						bis.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

				if (mRandomAccessFile != null) {
					try {
						mRandomAccessFile.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

			// When the length is unknown or zero, the file size serves as both the downloaded
			// count and the total.
			return (contentLength == -1 || contentLength == 0) ? new HttpBitmapFunResponse(
					mFile.length(), mFile.length(),
					0, this)
					: new HttpBitmapFunResponse(mFile.length(), contentLength,
							0, this);

		}

		return new HttpBitmapFunResponse(mFile.length(), contentLength,
				4, this);
	}

	@Override
	public void onPostExecute(boolean isSucessed) {
		if (mRandomAccessFile != null) {
			try {
				mRandomAccessFile.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public HttpResponse createErrorResponse(int code,
			HttpRequest httpRequestTask) {
		// Reports code 7 with -1 sizes, whatever code is passed in.
		return new HttpBitmapFunResponse(-1, -1, 7,
				this);
	}

	@Override
	public int getRequestType() {
		return 1;
	}

}
