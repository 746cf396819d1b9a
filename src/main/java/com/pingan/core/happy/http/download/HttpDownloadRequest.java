/*
 * Downloads one file over HTTP GET into a save folder and records where it landed, under the key
 * mCacheXmlUrl, so a later request with the same key can reuse it. onPreExecute() first looks for
 * a cached path (except for HttpBitmapRequest) and otherwise sets the request URL, and
 * onPreExecute(connection) may add a Range header to resume a partial file. onDoingExecute checks
 * the file type, then streams the body to disk when free space exceeds the content length, or into
 * memory only for bitmap requests. executeContent stores the final path and builds the success
 * response. setSaveFileName and setNeedContinueDownload change the cache key and resume behaviour,
 * so they take effect only when called before execution.
 */
package com.pingan.core.happy.http.download;

import android.content.Context;
import android.text.TextUtils;

import com.quanora.plugin.comm.PALog;
import com.pingan.core.happy.http.HttpHelper;
import com.pingan.core.happy.http.HttpRequest;
import com.pingan.core.happy.http.HttpResponse;
import com.pingan.core.happy.http.HttpThread;
import com.pingan.core.happy.http.bitmap.HttpBitmapRequest;
import com.pingan.core.happy.http.listener.TokenCallback;
import com.pingan.core.happy.http.upload.AuthPolicy;
import com.pingan.core.happy.http.util.DownloadFileSaveUtil;
import com.pingan.core.happy.http.util.FileUtil;
import com.pingan.core.happy.http.util.Tools;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URLDecoder;
import java.util.HashMap;

import javax.net.ssl.SSLException;

/**
 * 文件下载请求
 * onDoingExecute 内存卡空间足够时先写入内存卡，非BitmapRequest空间不足时直接返回失败
 */
public class HttpDownloadRequest extends HttpRequest {

    /*支持下载的文件类型*/
	public static final String[] FILETYPE = new String[] { "zip", "jpg", "png"};
	
	public static final String STYLE_NAME_VIDEO_HIGH 	= "android_high"; //视频 高品质
	public static final String STYLE_NAME_VIDEO_NORMAL 	= "android"; //视频 普通品质
	public static final String STYLE_NAME_VIDEO_LOW 	= "android_low";  //视频 低品质
	
	private final String TAG = "HttpDownloadRequest";
	protected Context mContext;
	private final String mSavePath;//文件保存目录
    private final String mFileName;//需要下载的文件名
    private final String mStyleName;//图片转换样式名
    /**
     * When null, getToken falls back to AuthPolicy's default token instead of asking a callback.
     */
    private final TokenCallback mTokenCallback;
	/**
	 * Null or blank means downloadContentToSdCard names the file after the current time in
	 * milliseconds plus the checked extension.
	 */
	private String mSaveFileName;
	/**
	 * Set by downloadContentToSdCard and then read by onDoingExecute to build the response, so it
	 * is only valid after the disk branch has run.
	 */
	private String mSaveFilePath;
	private boolean isNeedContinueDownload = false;
	/**
	 * Loaded in onPreExecute(connection); its mFileLength and mNetworkFileLength give the resume
	 * offset and the total used for progress after a 206 reply.
	 */
	private DownloadFileSaveUtil.DownloadFileSave mDownloadFileSave; //下载实体

	/**
	 * Stays -1 until onDoingExecute reads the header; HttpURLConnection also reports -1 when
	 * Content-Length is absent.
	 */
	protected long mContentLength = -1;
    /**
     * Key for DownloadFileSaveUtil lookups and records, built from the URL, the style name and any
     * save name.
     */
    protected String mCacheXmlUrl;

	/**
	 * Null URL or folder become empty strings, so isComplete rejects them instead of a later null
	 * dereference.
	 */
	public HttpDownloadRequest(Context context,String url, String destFolder) {
        super(null, "GET");
        this.mContext = context;
        this.mSavePath = destFolder == null ? "" : destFolder;
        this.mFileName = url == null ? "" : url;
        this.mStyleName = "";
        this.mTokenCallback = null;
        this.mCacheXmlUrl = mFileName;
    }

    public HttpDownloadRequest(Context context,String url, String destFolder,
                               TokenCallback tokenCallback) {
        super(null, "GET");
        this.mContext = context;
        this.mSavePath = destFolder == null ? "" : destFolder;
        this.mFileName = url == null ? "" : url;
        this.mStyleName = "";
        this.mTokenCallback = tokenCallback;
        this.mCacheXmlUrl = mFileName;
    }

    public HttpDownloadRequest(Context context,String url, String destFolder,
                               String styleName, TokenCallback tokenCallback) {
        super(null, "GET");
        this.mContext = context;
        this.mSavePath = destFolder == null ? "" : destFolder;
        this.mFileName = url == null ? "" : url;
        this.mStyleName = styleName == null ? "" : styleName;
        this.mTokenCallback = tokenCallback;
        if(!Tools.isEmpty(styleName)){
        	this.mCacheXmlUrl = mFileName + styleName;
        }else{
        	this.mCacheXmlUrl = "" + mFileName;
        }
    }

    public String getStyleName() {
        return mStyleName;
    }

    public String getSavePath() {
        return mSavePath;
    }

    public String getFileName() {
        return mFileName;
    }

    /**
     * Both the URL and the save folder must be non-empty; each missing value is logged and makes
     * the request not executable.
     */
    @Override
    public boolean isComplete() {
    	boolean isCanExcute = false;
    	if(Tools.isEmpty(mFileName)){
            PALog.e(TAG, "httpFrame 下载地址不能为空");
    	}else if(Tools.isEmpty(mSavePath)){
            PALog.e(TAG, "httpFrame 下载完成后的保存地址不能为空");
    	}else{
    		isCanExcute = true;
    	}
        return isCanExcute;
    }

    @Override
    public Object getParamData() {
        return null;
    }

    @Override
    public int getFirstLevel() {
        return mFirstLevel;
    }

    @Override
    public int getRequestType() {
        return 2;
    }

    @Override
    public HttpResponse createErrorResponse(int errorCode, HttpRequest request) {
        HttpResponse response = new HttpDownloadResponse(errorCode, request);
        return response;
    }

    /**
     * Returns a code 0 response carrying the cached path when a usable local copy exists,
     * otherwise null after setting the URL.
     */
    @Override
    public HttpResponse onPreExecute() throws Exception {
        if (!(this instanceof HttpBitmapRequest)) {
           String path = DownloadFileSaveUtil.getUsableCachePath(mContext, mCacheXmlUrl); //本地如果有
            if (path != null) {
                PALog.i(TAG, "httpFrame " +
                        " threadName:" + Thread.currentThread().getName() + " 已经找到本地路径的文件无需下载");
                return new HttpDownloadResponse(0, this,path); //文件路径
            }
        }
        if (HttpHelper.hasProtocol(mFileName)) {
            if (mStyleName != null && mStyleName.length() > 0) {
                setUrl(mFileName + "/" + mStyleName);
            } else {
                setUrl(mFileName);
            }

        } else {
            setUrl(URLDecoder.decode(getTokenStr()));
        }
        return null;
    }

    /**
     * A supplied callback must return a token or this throws; only when no callback exists is
     * AuthPolicy's default token used.
     */
    private HashMap<String, String> getToken() throws Exception {
        HashMap<String, String> token = null;
        boolean isNeedToken = false;
        if (mTokenCallback == null) {
            isNeedToken = true;
        } else {
            token = mTokenCallback.getToken(this);
            if (token == null) {
                PALog.e(TAG, "httpFrame " + " threadName:" + Thread.currentThread().getName() + "  threadName:" + Thread.currentThread().getName() + " getToken "
                        + " token 获取失败");
                throw new Exception("httpFrame " + "getToken " + " token 获取失败");
            }
        }
        if (isNeedToken) {
            token = AuthPolicy.getDefaultToken();
        }
        return token;
    }

    /**
     * Yields the map's "Token" entry, or null when the map itself is null.
     */
    private String getTokenStr() throws Exception {
        String tokenStr = null;
        HashMap<String, String> token = getToken();
        if (token != null) {
            tokenStr = token.get("Token");
        } else {
            PALog.e(TAG, "httpFrame " + "threadName:" + Thread.currentThread().getName() + " getTokenStr " + " token 获取失败");
        }
        return tokenStr;
    }


    public String getCacheUrl() {
        return mCacheXmlUrl;
    }

    /**
     * The name comes from the Content-Disposition filename when present, otherwise from the
     * request URL, and its extension must match FILETYPE or an exception is thrown.
     */
    public String getExtension(HttpURLConnection urlConn) throws Exception {

        String fileName = null;
        String contentHeader = urlConn.getHeaderField("Content-Disposition");//获取文件的名字
        if (contentHeader != null && contentHeader.indexOf("filename=") >= 0) {
            int r = contentHeader.indexOf("filename=");
            // Takes the text after `filename=` and removes quotes, so
            // `attachment; filename="a.zip"` and `attachment; filename=a.zip` yield `a.zip`.
            fileName = contentHeader.substring(r + 9).replace("\"", "").trim();
        } else {
            fileName = getFileName();  //filename  获取不到直接取getFileName 文件路径
        }
        String mExtension = FileUtil.getExtensionName(fileName);//返回文件的扩展名
        String rEt = isLegalFile(mExtension);
        if(TextUtils.isEmpty(rEt)){
            throw new  Exception("不支持的文件类型");
        }
        return rEt;
    }

    /**
     * 查找支持的文件类型
     *
     * @param file 扩展名
     * @return 匹配的文件类型，不支持时返回空串
     */
    public String isLegalFile(String file) {
        // Matching is exact and case-sensitive, so "JPG" or "jpeg" return an empty string and are
        // rejected by getExtension.
        String rEt = "";
        for (String s : FILETYPE) {
            if (s.equals(file)) {
                rEt = s;
                break;
            }
        }
        return rEt;
    }

    @Override
    public HttpResponse onDoingExecute(HttpURLConnection urlConn) throws Exception {

        InputStream httpInStream = null;
        httpInStream = urlConn.getInputStream(); //获取http请求返回 二进制流
        mContentLength = urlConn.getContentLength(); //获取Content-Length

        int len = 0;
        long downloadLenght = 0L;
        RandomAccessFile randomFile = null; //进行支持断点下载 保证文件更新位置
        byte[] buffer = null;
        // Aims for about 100 progress steps, clamped to 10 KB–100 KB: 5,000,000 bytes gives
        // 50,000; 200,000 gives 2,000 and is raised to 10,240; a length of -1 gives 0 and is
        // raised to 10,240.
        int BUFFER_SIZE = (int) (mContentLength / 100L);//设置下载更新次数为100次，每次100分之一
        if (BUFFER_SIZE > 1024 * 100) {
            BUFFER_SIZE = 100 * 1024;
        } else if (BUFFER_SIZE < 10 * 1024) {
            BUFFER_SIZE = 10 * 1024;
        }
        buffer = new byte[BUFFER_SIZE];

        // The type check runs before any body bytes are read, so an unsupported type throws before
        // a file is created.
        String mSaveFileExtension = getExtension(urlConn); //获取后缀名

        HttpResponse reSponse = null;
        // When the length is unknown (-1), any free size of zero or more passes, so such downloads
        // take the disk branch.
        if (FileUtil.getSDFreeSize(mSavePath) > mContentLength) {
            PALog.i(TAG, "httpFrame threadName:" + Thread.currentThread().getName() + " onDoingExecute 手机拥有足够内存，先保存进内存卡中");
            //采用先下载到sd卡中，下载完毕后保存信息
            downloadLenght = downloadContentToSdCard(urlConn, downloadLenght, mSaveFileExtension, randomFile, httpInStream, buffer);
            reSponse = executeContent(mSaveFilePath, mSaveFileExtension, downloadLenght);
        } else {
            //direct write to memory
            if (this instanceof HttpBitmapRequest) {
                PALog.i(TAG, "httpFrame threadName:" + Thread.currentThread().getName() + " onDoingExecute " + "手机内存卡空间不足，只能采用内存");
            } else {
                //非bitmapRequest 内存卡空间不足时直接返回失败
                reSponse = new HttpDownloadResponse(4, this); //存储失败
                return reSponse;
            }

            // The whole body is held in memory and written out once at the end by the byte-array
            // executeContent.
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // 直接读入内存流
            while (true) { //处理文件字节流
                len = httpInStream.read(buffer); //读取数据至buffer
                if (len == -1) {
                    break;
                }
                downloadLenght += len;
                // 更新进度条
                HttpThread.postUploadProgress(this, downloadLenght,
                        mContentLength);
                bos.write(buffer, 0, len);
            }
            byte[] output = bos.toByteArray();
            bos.flush();
            bos.close();
            reSponse = executeContent(output, mSaveFileExtension, downloadLenght);
        }
        return reSponse;
    }


    /**
     * Writes the bytes into the save folder under the checked extension, then records the
     * resulting path like a disk download.
     */
    protected HttpResponse executeContent(byte[] output,
                                          String mSaveFileExtension, long downloadLenght) {
        String path = FileUtil.saveFile(mSavePath, mSaveFileExtension, output);

        return executeContent(path,mSaveFileExtension,downloadLenght);
    }

    /**
     * Storing the path under mCacheXmlUrl is what lets onPreExecute() later return this file
     * without downloading.
     */
    protected HttpResponse executeContent(String path,
                                          String mSaveFileExtension, long downloadLenght) {

        //直接保存文件路径至本地
        DownloadFileSaveUtil.saveFile(mContext, mCacheXmlUrl, new DownloadFileSaveUtil.DownloadFileSave(path));

       return  new HttpDownloadResponse(0,
                this, path);

    }



    //下载文件放入sd卡中，使用随机访问
    private long downloadContentToSdCard(
            HttpURLConnection urlconn, long downloadLenght, String mSaveFileExtension,
            RandomAccessFile randomFile, InputStream httpInStream, byte[] buffer)
            throws Exception {
        // Returns the byte count written, counting any resumed offset, and leaves the chosen path
        // in mSaveFilePath.
        int len = 0;
        int responseCode = urlconn.getResponseCode();
        // A set save name is used as is, with no extension added, while the default is
        // "<millis>.<extension>" inside the save folder.
        if (mSaveFileName == null || mSaveFileName.trim().equals("")) {
            mSaveFilePath = mSavePath + File.separator + FileUtil.getTimeMillisFileName(); //默认获取当前时间的 毫秒

            if (mSaveFileExtension != null && mSaveFileExtension.length() > 0) {
                mSaveFilePath = mSaveFilePath + "." + mSaveFileExtension; //加上后缀名
            }
        } else {
            mSaveFilePath = mSavePath + File.separator + mSaveFileName;
        }
        File file = new File(mSaveFilePath);
        // An existing file is kept, so a partial file from an earlier run is still there to resume
        // into.
        file.createNewFile();

        // A 206 reply resumes at the stored offset and takes the stored total as the length for
        // progress. Any other reply starts writing at offset 0. The file is first cut to that
        // offset, so no bytes of an older, longer file remain after the new content.
        if (isNeedContinueDownload) { //如果开启了支持断点下载
            if (responseCode == 206) {  // 支持断点续传
                // E.g. a stored length of 40,000 and total of 100,000 means writing from byte
                // 40,000 with progress reported against 100,000.
                downloadLenght = mDownloadFileSave.mFileLength; //断点位置
                mContentLength = mDownloadFileSave.mNetworkFileLength;
            } else {//不支持断点续传
                // A full reply restarts at zero; without resume enabled the offset stays at the
                // zero passed in.
                downloadLenght = 0l;
            }
        }
        try {
            randomFile = new RandomAccessFile(file, "rw");
            randomFile.setLength(downloadLenght);
            randomFile.seek(downloadLenght);

            while (true) { //处理文件字节流
                len = httpInStream.read(buffer); //读取数据至buffer
                if (len == -1) {
                    break;
                }
                downloadLenght += len;
                randomFile.write(buffer, 0, len);
                // 更新进度条
                HttpThread.postUploadProgress(this, downloadLenght,
                        mContentLength);
            }

        } catch (SocketTimeoutException e) {
            // On timeout or SSL failure the partial path and the expected total are recorded under
            // the cache key before rethrowing, so a later run can find them.
            DownloadFileSaveUtil.saveFile(mContext, mCacheXmlUrl, new DownloadFileSaveUtil.DownloadFileSave(mSaveFilePath, mContentLength));
            throw new Exception("连接TimeOut");

        } catch (SSLException e) {
            DownloadFileSaveUtil.saveFile(mContext, mCacheXmlUrl, new DownloadFileSaveUtil.DownloadFileSave(mSaveFilePath, mContentLength));
            throw new Exception("网络断开了？");
        } catch (Exception e) {
            // Any other read or write failure is wrapped with its message and leaves no resume
            // record.
            throw new Exception("下载失败   IO流处理出错:" + e);
        } finally {
            //关闭流
            try {
                // Close errors are only printed, so they never replace the result or the exception
                // already on its way out.
                if(randomFile!=null){
                    randomFile.close();
                }
            } catch (IOException e) {

                e.printStackTrace();
            }
            try {
                if (httpInStream != null) {
                    httpInStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return downloadLenght;
    }


	@Override
	public void onPostExecute(boolean isSuccess) {
	}
	
	/**
	 * Requests match on URL, style and save folder alone; save name, resume flag and context are
	 * ignored.
	 */
	@Override
	public boolean equals(Object o) {
        if (o instanceof HttpDownloadRequest) {
            HttpDownloadRequest tempRequest = (HttpDownloadRequest) o;
            if (mFileName.equals(tempRequest.getFileName())
                    && mStyleName.equals(tempRequest.getStyleName())
                    && mSavePath.equals(tempRequest.getSavePath())) {
                return true;
            }
        }

        return false;
    }

	 /**
     * 设置下载后文件的名称
     * @param mSaveFileName
     */
    public void setSaveFileName(String mSaveFileName) {
        // Each call appends to the current key, so calling with "a.zip" then "b.zip" leaves the
        // key ending in "a.zipb.zip".
        this.mSaveFileName = mSaveFileName;
        this.mCacheXmlUrl = mCacheXmlUrl + mSaveFileName;
    }


    /**
     * 设置是否需要执行断点下载
     * @param isNeedContinueDownload
     */
    public void setNeedContinueDownload(boolean isNeedContinueDownload) {
        // Resume only happens when a save name is also set (for the Range header) and the server
        // answers 206.
        this.isNeedContinueDownload = isNeedContinueDownload;
    }
    
    
    @Override
	public void onPreExecute(HttpURLConnection connection) throws Exception {
		// The same record is read again by downloadContentToSdCard, which takes its offset and
		// total after a 206 reply.
		mDownloadFileSave = DownloadFileSaveUtil.getFile(mContext, mCacheXmlUrl);
		if(mDownloadFileSave!=null){
			// A Range header is sent only when resume is enabled with a set save name and the
			// stored record's status is 300, asking for the bytes after the stored length.
			if(isNeedContinueDownload && mSaveFileName != null && mSaveFileName.trim().length() > 0
					&& mDownloadFileSave.getDownloaStatus() == 300){
				// E.g. a stored length of 40,000 sends "bytes=40000-", asking for everything from
				// that byte to the end.
				connection.setRequestProperty("Range", "bytes=" + mDownloadFileSave.mFileLength + "-");
			}
		}
	}
}
