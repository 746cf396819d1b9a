/*
 * Demo screen that drives a CollectClient through button taps and stores each finished result in a
 * private file. onCreate initialises the client and registers this activity as its listener. Each
 * button maps by view id to one client call, and onDestroy stops and uninitialises the client.
 * collectComplete writes every delivered byte array to the same file name.
 */
package cn.telratra.safe;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.calvator.car.R;

import java.io.FileOutputStream;
import java.io.IOException;

public class SamplesActivity extends Activity implements View.OnClickListener, CollectClient.ICollectDataListener{
	CollectClient client;
	private static String TAG = "Sam";
	String name = "demo";
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.__leak_canary_display_leak);
		client = CollectClient.getInstance(this);
		client.init();
		client.setCollectDataList(this);
		
		Button btnInit = (Button) findViewById(R.string.abc_action_bar_home_description);
		Button btnSetUsr = (Button) findViewById(R.string.abc_action_menu_overflow_description);
		Button btnStart = (Button) findViewById(R.string.abc_action_bar_up_description);
		Button btnStop = (Button) findViewById(R.string.abc_action_mode_done);
		Button btnUninit = (Button) findViewById(R.string.abc_activity_chooser_view_see_all);
		btnInit.setOnClickListener(this);
		btnStop.setOnClickListener(this);
		btnUninit.setOnClickListener(this);
		btnSetUsr.setOnClickListener(this);
		btnStart.setOnClickListener(this);
	}
	 @Override
	protected void onDestroy() {
		super.onDestroy();
		client.stop();
		client.uninit();
	}
	@Override
	public void onClick(View v) {
		// Each case uses the same constant that was passed to findViewById for that button in
		// onCreate.
		switch (v.getId()) {
		case R.string.abc_action_bar_up_description:
			client.start(name);
			break;
			
		case R.string.abc_action_bar_home_description:
			client.init();
			break;
			
		case R.string.abc_action_menu_overflow_description:
			client.setUsrName("demo_user");
			break;
			
		case R.string.abc_action_mode_done:
			client.stop();
			break;
			
		case R.string.abc_activity_chooser_view_see_all:
			client.uninit();
			break;
		}
	}
	@Override
	public void collectComplete(byte[] data) {
		Log.i(TAG, "data complete");
		WriteSettings("v3.dat", data);
		Log.i(TAG, "data complete");
	}

	public void WriteSettings(String fileName,byte[] data){
		FileOutputStream fOut = null;
		try {
			// MODE_PRIVATE without append truncates the file, so only the latest result stays in
			// v3.dat.
			fOut = openFileOutput(fileName, MODE_PRIVATE);
			byte[] buffer = data;
			fOut.write(buffer);
		} catch (Exception e) {
			// Any failure, including a null data array, is printed and swallowed; the finally
			// block still closes the stream if it was opened.
			e.printStackTrace();
		} finally {
			if (fOut != null) {
				try {
					fOut.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
}
