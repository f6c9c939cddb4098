/*
 * Acts as the splash screen: it prepares the local key/value database, picks a UI language once,
 * animates a progress circle, and then decides where to go next. A worker thread started by
 * seekCircleProgress reads the stored activation code and card rows, stops the progress timer, and
 * posts 1001 (register) or 1002 (main or permit) to mMsgHandler. The handler runs on the UI thread
 * and starts the next activity. The static MessageListener is also handed to
 * VirtualCardWebRequest, whose card-check replies (2 or 5008) advance checkTimes.
 */
package com.quaneza.mobile.bluetooth;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.quaneza.mobile.SQL.SQLTool;
import com.quaneza.mobile.Tool.FileInfo;
import com.quaneza.mobile.circleprogress.SeekCircle;
import com.quaneza.mobile.common.MessageListener;
import com.quaneza.mobile.common.VirtualCardTool;
import com.quaneza.mobile.common.VirtualCardWebRequest;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class StartActivity extends Activity{

	private static final int REQUEST_CODE_ACCESS_COARSE_LOCATION = 1;
	
	private static MyApplication application = null;
	static boolean bRuned;
	public static MessageListener m_MessageListener;

	SeekCircle seekCircle;
	private Timer timer;
	TimerTask timerTask;
	
	private VirtualCardTool tool;
	private SQLTool sql_tool;

	private BluetoothAdapter mBluetoothAdapter;

	private static final String TAG = StartActivity.class.getSimpleName()+"----- ";
	private String permissions_write = "0";
	/**
	 * Shared between the animation threads and the UI handler; case 1 reads the field itself, so
	 * the circle shows the latest value rather than the number sent in the message.
	 */
	int nProgress = 0;

	/**
	 * "1" means the card being checked is treated as the current card, which enables the server
	 * validity request in checkCardIsValid.
	 */
	private String _checkCardState = "1";

	/**
	 * Index into _info of the card to check next, and a count of server replies that marked a card
	 * as cancelled, expired or valid.
	 */
	private int checkTimes = 0;
	private String[] _info;

	Handler mMsgHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);

			Bundle data = msg.getData();
			String msg_1 = data.getString("MsgString");

			switch (msg.what) {
			case 1:
				
				// Draws the progress from the field, not from the message text.
				seekCircle.setProgress(nProgress);

				break;

			case 1001:

				Intent intent_register = new Intent(getApplicationContext(), RegisterActivity.class);
				// "1" makes RegisterActivity hide its back button and register in "current" mode.
				intent_register.putExtra("firstLogin", "1");
				startActivity(intent_register);
				finish();

				break;

			case 1002:

				String ePass = sql_tool.readData("ePass");

				// A stored ePass of "1" sends the user to PermitActivity instead of the device
				// screen.
				if(ePass.length() > 0 && ePass.equals("1")) {

					Intent intent_permit = new Intent(getApplicationContext(), PermitActivity.class);
					startActivity(intent_permit);
					finish();

				}else{

					sql_tool.readData("qr_sp_time");

					Intent intent_main = new Intent(getApplicationContext(), DeviceMainActivity.class);
					startActivity(intent_main);
					finish();

				}

				break;

			// Case 2 falls through into 5008, so both count the same three reply strings.
			case 2:

			case 5008:
				
				if(msg_1.equals("current_cancel") || 
						msg_1.equals("CardExpired_delete") || 
						msg_1.equals("YES")) {

					checkTimes ++;

				}

				
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The view is inflated before requestWindowFeature; only setContentView must come after
		// that call, so this order works.
		View view = View.inflate(this, R.layout.start_layout, null);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(view);

		tool = new VirtualCardTool();

		application = (MyApplication)getApplicationContext();

		// Rebinds the shared static listener to this instance's handler, so server replies reach
		// this screen.
		m_MessageListener = new MessageListener(mMsgHandler);
		VirtualCardWebRequest.application = application;
		VirtualCardWebRequest.m_MessageListener = m_MessageListener;

		sql_tool = new SQLTool(this);

		// A new install has an empty key/value table, where updateSQLData writes nothing.
		Cursor acx = sql_tool.sqlCurrentCardAllData();
		if (acx.getCount() < 1) {
			sql_tool.initACXParams();
		}
		acx.close();

		/**
		 * one time to handle language
		 */

		Log.v(" -- ", " ---- language -1--- "+Locale.getDefault().toString());

		// An empty value means no language has been saved yet. setLanguage stores one, so
		// detection runs only until a supported locale is found.
		String language = sql_tool.readData("language");

		if(language.equals("")){

			String localeStr = Locale.getDefault().toString();

			if(localeStr.equals("zh_CN")){ // 简体

				setLanguage(StartActivity.this, 1);


			}else if(localeStr.equals("zh_TW")){ // 繁体

				setLanguage(StartActivity.this, 5);

			}else if(localeStr.equals("en")){
				setLanguage(StartActivity.this, 2);
			}else{

				// Longer locale strings are cut to their first five characters. For example,
				// "zh_HK_#Hant" gives "zh_HK", which maps to 5, and "en_US" gives "en", which maps
				// to 2. A locale such as "fr_FR" matches nothing, so language stays empty and
				// detection repeats on the next launch.
				if(localeStr.length() >= 4){

					String str = localeStr.substring(0, 5);

					Log.v(" -- ", " ---- language -2--- "+str);

					if(str.equals("zh_CN")){ // 简体

						setLanguage(StartActivity.this, 1);

					}else if(str.equals("zh_TW") || str.equals("zh_HK")){ // 繁体

						setLanguage(StartActivity.this, 5);

					}else{

						String str_1 = str.substring(0,2);

						if(str_1.equals("en")){

							setLanguage(StartActivity.this, 2);

						}
					}
				}
			}
		}

		Log.v(" --- ", " ---- device id -- "+tool.getdeviceID());

		// Write access is marked as granted directly here, without a runtime request.
		permissions_write = "1";

		seekCircleProgress();

	}

	//用户权限申请的回调方法
	@Override
	public void onRequestPermissionsResult(int requestCode,
										   String[] permissions, int[] grantResults) {

		if(requestCode == 2){

			// Whether or not permission is granted, the routing thread still starts; only
			// permissions_write differs.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

				Log.v(TAG, " ------ \u540c\u610f \u8bfb\u5199\u6743\u9650 ----- ");

				permissions_write = "1";

				seekCircleProgress();

			} else {

				Log.v(TAG, " -------- \u62d2\u7edd\u4e86\u5b9a\u4f4d ------------ ");

				seekCircleProgress();
			}

		}else {// 其他权限的处理
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);

			Log.v(TAG, " -------- onRequestPermissionsResult ------------ ");


		}
	}

	/**
	 * Steps the circle from 1 to 15 with a 120 ms busy-wait between steps, about 1800 ms in all,
	 * on the calling thread. It also schedules the same sweep to start after 1800 ms and repeat
	 * with a 3 ms delay until TimerStop cancels it.
	 */
	private void setSeekCircle(String isProgress) {
		
		int timeDelay = 120;
		
		try{
			if(isProgress.equals("1"))
			{
				seekCircle = findViewById(R.id.seekCircle);
				timerTask = new TimerTask() {
					@Override
					public void run() {

						for(int i = 1; i<=15; i++){

							nProgress = i;
							Log.v(" ------ ", " ---- "+i);
							m_MessageListener.sendMessage(1, Integer.toString(i));

							long now = System.currentTimeMillis();

							while(System.currentTimeMillis() - now < timeDelay);
						}
					}
				};
				timer = new Timer();
				// With fixed-delay scheduling, each run lasts about 1800 ms, so the next sweep
				// starts about 3 ms after the previous one ends.
				timer.schedule(timerTask,1800,3);
				// Because this loop runs on the caller's thread, it delays the routing in
				// seekCircleProgress by about 1.8 s.
				for(int i = 1; i<=15; i++){

					nProgress = i;
					m_MessageListener.sendMessage(1, Integer.toString(i));

					long now = System.currentTimeMillis();

					while(System.currentTimeMillis() - now < timeDelay);

				}
			}
		}catch(Exception e2){

		}
	}
	private void seekCircleProgress(){

		Thread thread = new Thread() {
			public void run() {

				try{

					// Runs the first progress sweep before any stored data is read, so routing
					// always waits for it.
					setSeekCircle("1");

					String active_code = application.sysInfo.active_code;

					SQLTool sql_tool = new SQLTool(StartActivity.this);

					String active_code_sql = sql_tool.readData("active_code");

					sql_tool.readData("key_one");
					sql_tool.readData("key_two");

					application.sysInfo.active_code = active_code_sql;

					String license_key_index = sql_tool.readData("license_key_index");

					// An empty index leaves the in-memory license_key_index unchanged.
					if(license_key_index.length() > 0) {

						// A non-numeric value throws into the catch below, which stops the timer; no
						// routing message is sent then.
						Integer license_key = Integer.parseInt(license_key_index);

						application.sysInfo.license_key_index = license_key;

					}

					application.saveSetting();

					Cursor mCursor = sql_tool.sqlReadAllData();

					Log.v(" ---- ", " --- start activity --- "+mCursor.getCount());

					// A code longer than one character, either in memory or in the database,
					// counts as registered.
					if(active_code.length() > 1 || active_code_sql.length() > 1){

						Log.v(TAG, "  go to main --- ");

						TimerStop();
						m_MessageListener.sendMessage(1002, "deviceMain");

					}else {

						// With no code but stored card rows, the first row is rewritten as the
						// all-info record at sqlVersion1 before going to the main screen.
						if(mCursor.getCount() > 0){

							mCursor.moveToFirst();

							sql_tool.sqlUpdateAllInfoSQLData("", tool.getsqlData(mCursor, sql_tool), SQLTool.sqlVersion1);

							TimerStop();
							m_MessageListener.sendMessage(1002, "deviceMain");

						}else{

							Log.v(TAG, "  go to register --- ");

							TimerStop();
							m_MessageListener.sendMessage(1001, "register");
						}

					}
					// Closed only on paths that do not throw; the catch stops the timer, and no
					// routing message is sent.
					mCursor.close();

				}catch(Exception e){
					Log.e(TAG, " ------ e ---- "+e);
					TimerStop();
				}
			}
		};
		thread.start();
	}
	
	/**
	 * request get user info
	 */

	private void getUserInfo(SQLTool sql_tool, VirtualCardTool tool){

		// Loads the user-info strings from FileInfo and resets the parameters, then inserts each
		// string as a row, making the first one current. It then starts the validity check from
		// index 0. A null result routes to registration, and any exception stops the timer and is
		// rethrown.
		try {

			String[] info = FileInfo.getUserInfo(StartActivity.this);

			sql_tool.initACXParams();

			if(info != null) {

				_info = info;

				for(int i = 0; i < info.length; i ++){

					String str = info[i];

					// the first entry becomes the current card
					if(i == 0){

						tool.setCurrentCardInfo2(str, this);

					}

					sql_tool.sqlInsertSQLData("", str);
				}

				checkTimes = 0;
				checkCardIsValid("1");

			}else{

				TimerStop();
				m_MessageListener.sendMessage(1001, "register");

			}

		}catch (Exception e){

			TimerStop();
			throw e;

		}
	}
	
	public void TimerStop()
	{
		// A null timer means no sweep was scheduled, so the call does nothing; Timer.cancel and
		// TimerTask.cancel can both be called more than once.
		if(timer != null)
		{
			timer.cancel();
			if(timerTask != null)
				timerTask.cancel();

		}
	}

	/**
	 * Runs on a worker thread. Once checkTimes reaches _info.length, it routes to main if card
	 * rows remain, otherwise it clears the keys and routes to registration. Before that, it makes
	 * _info[checkTimes] current and, if that card has an activation code, asks the server to check
	 * it. For example, with two entries, checkTimes 0 checks the first card, and a "YES" reply
	 * raises checkTimes to 1.
	 */
	private void checkCardIsValid(final String isCurrent) {

		_checkCardState = isCurrent;

		Thread thread = new Thread(){
			public void run() {

				try{

					sql_tool.sqlReadAllData();

					if(checkTimes >= _info.length) {

						Cursor m_Cur = sql_tool.sqlReadAllData();

						TimerStop();

						if(m_Cur.getCount() > 0){

							m_MessageListener.sendMessage(1002, "deviceMain");

						}else{

							removeSQLData();
							m_MessageListener.sendMessage(1001, "register");

						}

						return;
					}

					String str = _info[checkTimes];

					tool.setCurrentCardInfo2(str, StartActivity.this);

					String currentCardActive = sql_tool.readData("active_code");
					String ePass = sql_tool.readData("ePass");

					if(currentCardActive.length() > 0 && _checkCardState.equals("1")){

						Log.v(" --- ", " --- yes");

						if(ePass.equals("1") && ePass.length() > 0){

							// A card with ePass "1" is checked in "epass" mode; every other card
							// uses "default".
							VirtualCardWebRequest.checkCardIsValid(StartActivity.this, "epass");

						}else{

							VirtualCardWebRequest.checkCardIsValid(StartActivity.this, "default");

						}

					}

				}catch (Exception e){

				}
			}
		};
		thread.start();

	}
	
	private void removeSQLData(){

		Log.v(TAG, " - remove data ");

		// Resets the three signal-strength thresholds to 100, then blanks the activation code and
		// both keys.
		sql_tool.updateSQLData("button_rssi_value", "100");
		sql_tool.updateSQLData("swing_rssi_value", "100");
		sql_tool.updateSQLData("handsfree_rssi_value", "100");

		sql_tool.updateSQLData("active_code", "");

		sql_tool.updateSQLData("key_two", "");
		sql_tool.updateSQLData("key_one", "");


	}

	/**
	 * check the network
	 */

	public static boolean isNetWorkAvailable(Context context) {

		// Returns true only when an active network exists and reports itself available.
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo info = manager.getActiveNetworkInfo();

		return (info != null && info.isAvailable());
	}

	protected void ShowRegisterDialog(String alertString) {
		AlertDialog.Builder alertDiaBuilder = new AlertDialog.Builder(this);
		AlertDialog alertDlg = alertDiaBuilder.create();
		alertDlg.setTitle("Warning");
		alertDlg.setMessage(alertString);

		alertDlg.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Pressing OK ends the whole process, not just this screen.
						System.exit(0);
					}
				});
		alertDlg.show();
		Button nbutton = alertDlg.getButton(AlertDialog.BUTTON_NEGATIVE);
		nbutton.setAllCaps(false);
	}

	public void redirectTo() {

		// The register screen opens only when both license keys are empty; otherwise the main
		// screen opens. This activity finishes in either case.
		if(application.sysInfo.license_key1.equals("") && application.sysInfo.license_key2.equals("")){ // register
			startActivity(new Intent(getApplicationContext(),
					RegisterActivity.class));

		}else{

			startActivity(new Intent(getApplicationContext(),
					DeviceMainActivity.class));

		}

		finish();
	}

	/**
	 * Maps 1 to Simplified Chinese, 2 to English, 4 to French and 5 to Traditional Chinese; any
	 * unlisted number uses the device default. It then updates the resources' configuration and
	 * saves the locale string.
	 */
	private void setLanguage(Context mContext, int language) {

		Resources resource = getResources();
		Configuration config = resource.getConfiguration();
		DisplayMetrics dm = resource.getDisplayMetrics();

		switch (language) {

			case 1:
				config.locale = Locale.SIMPLIFIED_CHINESE;
				break;

			case 2:
				config.locale = Locale.ENGLISH;
				break;

			case 3:
				config.locale = new Locale("es_BG");
				break;

			case 4:

				config.locale = Locale.FRENCH;

				break;

			case 5:

				config.locale = Locale.TRADITIONAL_CHINESE;

				break;

			default:
				config.locale = Locale.getDefault();
				break;
		}

		Log.v(" -- ", " ---- language -3--- "+config.locale.toString());

		mContext.getResources().updateConfiguration(config, dm);

		// The saved string is the locale's toString, such as "zh_CN" for 1 or "en" for 2; because
		// it is non-empty, onCreate skips language detection on later launches.
		sql_tool.updateSQLData("language", config.locale.toString());
	}

}
