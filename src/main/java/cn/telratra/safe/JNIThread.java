/*
 * Serializes every call into the native "safe" library onto this one worker thread: the public
 * setters wrap their arguments in CollectMsg subclasses and add them to a blocking queue, and run
 * takes them in order and dispatches each to its native method. A separate HandlerThread serves
 * only as a timer, turning a delayed message into a WrapperMsg on the same queue ten seconds after
 * setUsr. dataCallback frames a byte array with its length and checksum and hands the frame to the
 * registered listener.
 */
package cn.telratra.safe;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Parcel;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.concurrent.LinkedBlockingQueue;

public class JNIThread extends Thread {
	private String TAG = "JNIThread";
	/**
	 * Set only when an UninitMsg is processed, so run stops after that message; an interrupt alone
	 * never ends the loop.
	 */
	private boolean bQuit = false;
	/**
	 * Message.what code for the encrypt timer; setUsr posts it, and stopTimer and uninit remove
	 * pending ones by the same code.
	 */
	private int wrapcmd = 10;
	
	static {
    	System.loadLibrary("safe");
	}
	
	/**
	 * Unbounded FIFO, so native calls happen in the order the setters were called, whichever
	 * thread called them.
	 */
	private LinkedBlockingQueue<CollectMsg> queue = new LinkedBlockingQueue<CollectMsg>();
	private Handler handler;
	private Context ctx;
	private CollectClient.ICollectDataListener encResultCb;
	private HandlerThread hThread;
	
	public JNIThread(Context context) {
		this.ctx = context;
	}
	
	public void init() {
		bQuit = false;
		// Anything queued before init, such as a file name, still reaches native code ahead of
		// _init.
		CollectMsg msg = new InitMsg();
		queue.add(msg);
		// getLooper waits until the new thread has a looper, so handler is ready when init
		// returns.
		hThread = new HandlerThread("TimeProcess");
		hThread.start();
		Looper looper = hThread.getLooper();
		handler = new Handler(looper) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == wrapcmd ) {
					CollectMsg m2 = new WrapperMsg();
					queue.add(m2);
				}
			}
		};
	}
	
	public void setFileName(String str) {
		CollectMsg msg = new FileNameMsg(str);
		queue.add(msg);
	}

	public void setCollectDataList(CollectClient.ICollectDataListener l) {
		this.encResultCb = l;
	}

	public void uninit() {
		CollectMsg msg = new UninitMsg();
		queue.add(msg);
		// The UninitMsg is queued first, so messages already waiting are still handled before
		// _uninit.
		handler.removeMessages(wrapcmd);
		hThread.quit();
	}
	
	public void stopTimer() {
		handler.removeMessages(wrapcmd);
	}
	
	public void setUsr(String usr) {
		CollectMsg msg = new UsrMsg(usr);
		queue.add(msg);
		// Each call arms one more timer 10 000 ms out, so two calls within ten seconds give two
		// _encrypt runs unless stopTimer clears them. handler is null until init runs, so calling
		// this first throws NullPointerException.
		Message msg2 = handler.obtainMessage();
		msg2.what = wrapcmd;
		handler.sendMessageDelayed(msg2, 10*1000);
	}
	
	public void setLocation(String longitude, String latitude, String from) {
		CollectMsg msg = new LocateMsg(longitude, latitude, from);
		queue.add(msg);
	}

	public void setBatteryMsg(String status, String level, String use) {
		CollectMsg msg = new BatteryMsg(status, level, use);
		queue.add(msg);		
	}

	public void setPlatform(String Msg) {
		CollectMsg msg = new PlatformMsg(Msg);
		queue.add(msg);
	}
	
	@Override
	public void run() {
		while (!bQuit) {
			try {
				CollectMsg msg = queue.take();
				if (msg != null) {
					processMsg(msg);
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		Log.w(TAG, "JNIThread Exit!");
	}
	private void processMsg(CollectMsg msg) {
		Log.i(TAG, msg.toString());
		if (msg instanceof UninitMsg) {
			_uninit();
			bQuit = true;
		} else if (msg instanceof InitMsg) {
			_init(ctx);
		} else if (msg instanceof BatteryMsg) {
			BatteryMsg _msg = (BatteryMsg) msg;
			_setBattery(_msg.status, _msg.level, _msg.use);
		} else if (msg instanceof LocateMsg) {
			LocateMsg _msg = (LocateMsg) msg;
			_setLocate(_msg.longitude, _msg.latitude, "network");
		} else if (msg instanceof UsrMsg) {
			_setUsr(msg.content);
		} else if (msg instanceof PlatformMsg) {
			PlatformMsg msg2 = (PlatformMsg) msg;
			_setPlatform(msg2.content);
		}
		if (msg instanceof WrapperMsg) {
			_encrypt();
		}
		if (msg instanceof FileNameMsg) {
			_setFilename(msg.content);
		}
	}
	
	private void dataCallback(byte[] src) {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bos);
		String checksum;
		try {
			checksum =  BinaryUtils.CRC16CCITT(src);
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
			return;
		}
		Log.d(TAG, "check sum " + checksum +"length" + src.length);
		System.out.println(checksum + "length:"+src.length);
		byte[] crc16 = HexUtils.hexStringToBytes(checksum);
		try {
			// The frame is a 4-byte big-endian length, then the checksum bytes, then src; for a
			// 300-byte src it starts 00 00 01 2C.
			dos.writeInt(src.length);
			dos.write(crc16);
			dos.write(src);
			dos.flush();
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		// With no listener set, the frame is built and then dropped.
		if (encResultCb != null) {
			encResultCb.collectComplete(bos.toByteArray());
		}
	}

	private void setContext(Context ctx) {
		Log.i("===>" + ctx.toString());
	}

	private void setTest(String str) {
		Log.i("===>" + str);
	}
	
	private native void _init(Context ctx);
	private native void _uninit();
	public native void hello(byte[] test);
	private native void _setBattery(String status, String level, String use);
	private native void _setLocate(String longitude, String latitude, String from);
	private native void _setUsr(String usr);
	private native void _setPlatform(String Msg);
	private native void _encrypt();
	private native void _setFilename(String name);
	private native void _invoke(final Parcel data, final Parcel reply);
	public native byte[] encryptAES(Context ctx, String name, String s);
}
