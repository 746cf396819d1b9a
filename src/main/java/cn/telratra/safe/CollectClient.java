package cn.telratra.safe;

import android.content.Context;

/**
 * The security data collector: one JNIThread a process, fed through these calls. The data the
 * thread collects reaches the listener set by setCollectDataList.
 */
public class CollectClient {

	public interface ICollectDataListener {
		void collectComplete(byte[] data);
	}

	private static CollectClient instance;
	private final Context ctx;
	private JNIThread thread;
	private ICollectDataListener listener;

	private CollectClient(Context context) {
		this.ctx = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public static synchronized CollectClient getInstance(Context context) {
		if (instance == null) {
			instance = new CollectClient(context);
		}
		return instance;
	}

	/** Starts the collector thread once; a second call while it runs does nothing. */
	public synchronized void init() {
		if (thread != null) {
			return;
		}
		thread = new JNIThread(ctx);
		thread.init();
		if (listener != null) {
			thread.setCollectDataList(listener);
		}
		thread.start();
	}

	public synchronized void setCollectDataList(ICollectDataListener l) {
		this.listener = l;
		if (thread != null) {
			thread.setCollectDataList(l);
		}
	}

	/** Names the data set (the callers give the package name). */
	public synchronized void start(String name) {
		if (thread != null) {
			thread.setFileName(name);
		}
	}

	/** Sets the user; the collected data is wrapped and handed to the listener ten seconds later. */
	public synchronized void setUsrName(String usr) {
		if (thread != null) {
			thread.setUsr(usr);
		}
	}

	/** Cancels the pending wrap. */
	public synchronized void stop() {
		if (thread != null) {
			thread.stopTimer();
		}
	}

	public synchronized void uninit() {
		if (thread != null) {
			thread.uninit();
			thread = null;
		}
	}
}
