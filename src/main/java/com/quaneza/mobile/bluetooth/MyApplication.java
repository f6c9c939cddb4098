/*
 * Holds the app-wide state. onCreate raises the main thread's priority, loads every setting from
 * the "SELLER_SETTING_INFO" preferences into the shared SysSetting object sysInfo, registers with
 * a cloud push service and starts crash reporting. Other code changes sysInfo and then calls
 * saveSetting to write it back under the same keys getSetting reads. saveHttpSystemParamsValue
 * takes a server JSON response, writes keys, feature flags and strengths to the SQLTool store and
 * to sysInfo, and finishes with saveSetting. Static listener fields let any caller post messages
 * to whichever MessageListener was set last.
 */
package com.quaneza.mobile.bluetooth;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.quaneza.mobile.SQL.SQLTool;
import com.quaneza.mobile.common.HttpRequest;
import com.quaneza.mobile.common.MessageListener;
import com.quaneza.mobile.common.SysSetting;
import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

public final class MyApplication extends Application implements Thread.UncaughtExceptionHandler {
	private static final String TAG = "DeviceMainActivity ------------------- ";
	/**
	 * Android thread priorities run the other way from their names: a lower number means a more
	 * urgent thread. So -19 ranks above -2, which ranks above 0.
	 */
	static final int PRIORITY_LOW = 0;
	static final int PRIORITY_NORMAL = -2;
	static final int PRIORITY_HIGH = -19;
	/**
	 * Assigned in onCreate. name(), version() and getStringResource dereference it, so they must
	 * not be called before the application has been created.
	 */
	private static MyApplication instance;
	SharedPreferences sharedPreferences;
	public SysSetting sysInfo;
	private Context context;
	/**
	 * Only one listener is held at a time, and setMessageListener replaces it. The send helpers
	 * below do nothing while it is null, so messages sent before any screen registers are dropped.
	 */
	public static MessageListener messageListener;
	public static MessageListener messageListener_stopQRCodeCycle;

	public static void setMessageListener(MessageListener l) {
		messageListener = l;
	}

	public static void sendMessage(int message,String value) {
		if (messageListener != null) {
			messageListener.sendMessage(message,value);
		}
	}

	/**
	 * Forwards the delay and message code as given. Like sendMessage, it is a no-op when no
	 * listener is set.
	 */
	public static void sendMessage_checkBLETimeout(float delayed, int message) {
		if (messageListener != null) {
			messageListener.sendMessageDelayed(delayed, message);
		}
	}

	/**
	 * Ends the process with status 0 whatever the thread or throwable, so no stack trace is
	 * written by this handler.
	 */
	public void uncaughtException(Thread thread, Throwable ex) {
		System.exit(0);
	}
	@Override
	public void onCreate() {
		super.onCreate();
		context = this;
		// With the usual default of 0, the check 0 > -2 holds and the thread is raised to -2. A
		// thread already at -2 or above stays as it is.
		if (getCurrentThreadPriority() > PRIORITY_NORMAL)
			setCurrentThreadPriority(PRIORITY_NORMAL);
		instance = this;
		sysInfo = new SysSetting();
		// getSetting, saveSetting and saveNewActiveCode all use this one preferences object, so it
		// must be assigned before getSetting runs.
		sharedPreferences = this.context.getSharedPreferences("SELLER_SETTING_INFO", Context.MODE_MULTI_PROCESS);
		initAppParams();
		// Depends on sysInfo and sharedPreferences being assigned above.
		getSetting();

		//推送服務
		this.initCloudChannel(this);

		// 初始化Bugly
		String crashId = "YOUR_BUGLY_APP_ID";
		// The crash reporter is started last, after settings and push registration, so failures in
		// those earlier steps are not captured by it.
		CrashReport.initCrashReport(getApplicationContext(),crashId, false);
	}

	static int getCurrentThreadPriority() {
		try {
			return android.os.Process.getThreadPriority(android.os.Process
					.myTid());
		} catch (Exception e) {
			// A failed lookup reports 0, which is above -2, so onCreate then still tries to raise
			// the priority.
			return 0;
		}
	}

	/**
	 * Any failure to change the priority is ignored, and the thread keeps its current priority.
	 */
	static void setCurrentThreadPriority(int priority) {
		try {
			android.os.Process.setThreadPriority(android.os.Process.myTid(),
					priority);
		} catch (Exception e) {
		}
	}

	static String name() {
		return getStringResource(R.string.app_name);
	}

	static String version() {
		try {
			return instance.getPackageManager().getPackageInfo(
					instance.getPackageName(), 0).versionName;
		} catch (Exception e) {
		}
		// Returned when the package lookup throws, for example if the package info cannot be
		// found.
		return "1.0";
	}

	static String getStringResource(int id) {
		return instance.getString(id);
	}

	/**
	 * Writes every persisted sysInfo field in one editor. Some in-memory names differ from their
	 * keys: handsfree_rssi_value goes to "rssi_value" and button_rssi_value to
	 * "manual_rssi_value". apply() only queues the disk write, so true means the edit was
	 * accepted, not that it has reached storage. sim_id is not stored.
	 */
	public boolean saveSetting() {
		try {
			sharedPreferences.edit()
					.putString("card_id", this.sysInfo.card_id)
					.putString("license_key1", this.sysInfo.license_key1)
					.putString("license_key2", this.sysInfo.license_key2)
					.putBoolean("playSoundEnable",
							this.sysInfo.playSoundEnable)
					.putBoolean("vibrateEnable", sysInfo.vibrateEnable)
					.putBoolean("bluetoothEnable", sysInfo.bluetoothEnable)
					.putBoolean("qr_codeEnable", sysInfo.qr_codeEnable)
					.putBoolean("buttonEnable", sysInfo.buttonEnable)
					.putBoolean("swingEnable", sysInfo.swingEnable)
					.putBoolean("handsfreeEnable", sysInfo.handsfreeEnable)
					.putInt("license_key_index", sysInfo.license_key_index)
					.putString("company_name", sysInfo.company_name)
					.putInt("rssi_value", sysInfo.handsfree_rssi_value)
					.putInt("swing_rssi_value", sysInfo.swing_rssi_value)
					.putInt("manual_rssi_value", sysInfo.button_rssi_value)
					.putString("active_code", sysInfo.active_code)
					.putInt("sys_key_num", sysInfo.sys_key_num)
					.putLong("qr_sp_time", sysInfo.qr_sp_time)
					.putString("qr_code_key1", sysInfo.qr_code_key1)
					.putString("qr_code_key2", sysInfo.qr_code_key2)
					.putString("qr_code_content1", sysInfo.qr_code_content1)
					.putString("qr_code_content2", sysInfo.qr_code_content2)
					.putString("language", this.sysInfo.language)

					.putString("qrCode_isHave", this.sysInfo.qrCode_isHave)
					.putString("bluetooth_isHave", this.sysInfo.bluetooth_isHave)
					.putString("button_isHave", this.sysInfo.button_isHave)
					.putString("swing_isHave", sysInfo.swing_isHave)
					.putString("handsFree_isHave", sysInfo.handsFree_isHave)
					.putString("strengthButton_isNum", sysInfo.strengthButton_isNum)
					.putString("strengthSwing_isNum", sysInfo.strengthSwing_isNum)
					.putString("strengthHandsFree_isNum", sysInfo.strengthHandsFree_isNum)

					.putString("updateDeviceID", sysInfo.updateDeviceID)
					.putString("activeCode_new", sysInfo.activeCode_new)

					.putString("ExpiryDateTime", sysInfo.ExpiryDateTime)
					.putLong("alicloudTime",sysInfo.alicloudTime)

					.putString("httpsCerTime", sysInfo.httpsCerTime)

					.apply();
			return true;
		} catch (Exception e) {

		}
		return false;
	}

	/**
	 * Writes only activeCode_new, leaving every other stored setting as it was on disk even if
	 * sysInfo has since changed.
	 */
	public boolean saveNewActiveCode() {
		try {
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putString("activeCode_new",this.sysInfo.activeCode_new);
			editor.apply();
			return true;
		}catch (Exception e){

		}
		return false;
	}

	/**
	 * The device-ID lookup runs first. If it throws (for example a SecurityException without
	 * phone-state permission), sim_id stays as it was and the preferences are still read.
	 */
	public boolean getSetting() {

		Log.v(" --- applacition --- "," --- getSetting ---- " );

		try {
			//獲取設備號碼
			try {
				// Read before the stored values so that a denied permission skips only this
				// assignment. Any other exception from this call reaches the outer catch and skips
				// every read below.
				TelephonyManager manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
				sysInfo.sim_id = manager.getDeviceId();
			} catch (SecurityException e) {
			}

			// Each missing key falls back to a fixed default. Sound, swing and hands-free start
			// off, vibrate, bluetooth, QR and button start on, each RSSI value is 80, and key
			// index and key count are 1.
			sysInfo.active_code = sharedPreferences.getString("active_code", "");
			sysInfo.card_id = sharedPreferences.getString("card_id", "");
			sysInfo.license_key1 = sharedPreferences.getString("license_key1", "");
			sysInfo.license_key2 = sharedPreferences.getString("license_key2", "");
			sysInfo.license_key_index = sharedPreferences.getInt("license_key_index", 1);
			sysInfo.playSoundEnable = sharedPreferences.getBoolean("playSoundEnable", false);
			sysInfo.vibrateEnable = sharedPreferences.getBoolean("vibrateEnable",true);
			sysInfo.bluetoothEnable = sharedPreferences.getBoolean("bluetoothEnable", true);
			sysInfo.qr_codeEnable = sharedPreferences.getBoolean("qr_codeEnable",true);
			sysInfo.buttonEnable = sharedPreferences.getBoolean("buttonEnable",true);
			sysInfo.swingEnable = sharedPreferences.getBoolean("swingEnable",false);
			sysInfo.handsfreeEnable = sharedPreferences.getBoolean("handsfreeEnable",false);
			sysInfo.company_name = sharedPreferences.getString("company_name", "Sample Trading Co.");
			sysInfo.handsfree_rssi_value = sharedPreferences.getInt("rssi_value", 80);
			sysInfo.swing_rssi_value = sharedPreferences.getInt("swing_rssi_value", 80);
			sysInfo.button_rssi_value = sharedPreferences.getInt("manual_rssi_value", 80);
			sysInfo.sys_key_num = sharedPreferences.getInt("sys_key_num", 1);
			sysInfo.qr_sp_time = sharedPreferences.getLong("qr_sp_time", 0);
			sysInfo.qr_code_key1 = sharedPreferences.getString("qr_code_key1", "");
			sysInfo.qr_code_key2 = sharedPreferences.getString("qr_code_key2", "");
			sysInfo.qr_code_content1 = sharedPreferences.getString("qr_code_content1", "");
			sysInfo.qr_code_content2 = sharedPreferences.getString("qr_code_content2", "");

			sysInfo.qrCode_isHave = sharedPreferences.getString("qrCode_isHave", "");
			sysInfo.bluetooth_isHave = sharedPreferences.getString("bluetooth_isHave", "");
			sysInfo.button_isHave = sharedPreferences.getString("button_isHave", "");

			sysInfo.swing_isHave = sharedPreferences.getString("swing_isHave", "");
			sysInfo.handsFree_isHave = sharedPreferences.getString("handsFree_isHave", "");
			sysInfo.strengthButton_isNum = sharedPreferences.getString("strengthButton_isNum", "");
			sysInfo.strengthSwing_isNum = sharedPreferences.getString("strengthSwing_isNum", "");
			sysInfo.strengthHandsFree_isNum = sharedPreferences.getString("strengthHandsFree_isNum", "");

			// An empty language sends the guide screen to its English PDF.
			sysInfo.language = sharedPreferences.getString("language","");

			sysInfo.updateDeviceID = sharedPreferences.getString("updateDeviceID", "");

			sysInfo.activeCode_new = sharedPreferences.getString("activeCode_new","");

			sysInfo.ExpiryDateTime = sharedPreferences.getString("ExpiryDateTime","");

			sysInfo.alicloudTime = sharedPreferences.getLong("alicloudTime",0);
			sysInfo.httpsCerTime = sharedPreferences.getString("httpsCerTime","");

			return true;
		} catch (Exception e) {
		}
		return false;
	}

	public String getSIM_ID(){
		TelephonyManager manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		//獲取設備號碼
		return manager.getDeviceId();
	}

	/**
	 * Mirrors a server response into two stores: the SQLTool table and sysInfo, which saveSetting
	 * then copies to preferences. Steps run in order, and any exception, such as a missing JSON
	 * key or a non-numeric strength, jumps to the catch. Writes already made stay in place, and
	 * saveSetting is skipped.
	 */
	public void saveHttpSystemParamsValue(String data, boolean initBool, Context context) {

		Log.v(" -- ", " ---------- request -- update --- ");
		try {
			SQLTool tool = new SQLTool(context);

			// KeyIndex "1" is stored as key_one and any other index as key_two. license_key_index
			// ends as the last entry's index, except that two entries force it back to "1".
			// Example: a single entry with KeyIndex "2" gives key_two, index "2" and sys_key_num
			// "1". Entries "2" then "1" give both keys, with index "1".
			List<String> cipherCardNoList = HttpRequest.parseData(data,"CipherCardNo");
			for (int currentIndex = 1; currentIndex <= cipherCardNoList.size(); currentIndex++){
				String keyData = cipherCardNoList.get(currentIndex-1);
				String key_index = HttpRequest.parseDataToString(keyData,"KeyIndex");
				String key_value = HttpRequest.parseDataToString(keyData,"KeyValue");
				if (key_index.equals("1")){
					tool.updateSQLData("key_one",key_value);
					tool.updateSQLData("license_key_index","1");
				}else {
					tool.updateSQLData("key_two",key_value);
					tool.updateSQLData("license_key_index","2");
				}
				if (cipherCardNoList.size() == 2){
					tool.updateSQLData("license_key_index","1");
				}
			}
			// A list of zero entries, or more than two, leaves sys_key_num unchanged.
			if (cipherCardNoList.size() == 2){
				tool.updateSQLData("sys_key_num","2");
			}else if (cipherCardNoList.size() == 1){
				tool.updateSQLData("sys_key_num","1");
			}

			// getString throws when a key is absent, so a response without any one of these ten
			// fields stores none of them.
			JSONObject responseObj = new JSONObject(data);

			String str_qr = responseObj.getString("QRCodeEnable");
			String str_bluetooth = responseObj.getString("BlueToothEnable");
			String str_button = responseObj.getString("ButtonEnable");
			String str_swing = responseObj.getString("SwingEnable");
			String str_handsFree = responseObj.getString("HandsFreeEnable");
			String str_strengthBtn = responseObj.getString("ClickStrength");
			String str_strengthSwing = responseObj.getString("SwingStrength");
			String str_strengthHandsFree = responseObj.getString("HandsFreeStrength");
			String str_staffID = responseObj.getString("StaffID");
			String str_staffName = responseObj.getString("StaffName");

			Log.v("----------------------------------tool -------------","qr_ishave -----"+str_qr+" ------str_qr ---- "+responseObj.getString("QRCodeEnable"));

			// sysInfo takes the raw strings first. The range checks below then correct both
			// sysInfo and the SQL copy.
			this.sysInfo.qrCode_isHave = str_qr;
			this.sysInfo.bluetooth_isHave = str_bluetooth;
			this.sysInfo.button_isHave = str_button;

			this.sysInfo.swing_isHave = str_swing;
			this.sysInfo.handsFree_isHave = str_handsFree;
			this.sysInfo.strengthButton_isNum = str_strengthBtn;
			this.sysInfo.strengthSwing_isNum = str_strengthSwing;
			this.sysInfo.strengthHandsFree_isNum = str_strengthHandsFree;

			tool.updateSQLData("qrCode_isHave",str_qr);
			tool.updateSQLData("bluetooth_isHave",str_bluetooth);
			tool.updateSQLData("button_isHave",str_button);
			tool.updateSQLData("swing_isHave",str_swing);
			tool.updateSQLData("handsFree_isHave",str_handsFree);
			tool.updateSQLData("strengthButton_isNum",str_strengthBtn);
			tool.updateSQLData("strengthSwing_isNum",str_strengthSwing);
			tool.updateSQLData("strengthHandsFree_isNum",str_strengthHandsFree);
			tool.updateSQLData("staffID",str_staffID);
			tool.updateSQLData("staffName",str_staffName);

			// Each check relies on || short-circuiting, so Integer.valueOf runs only on a
			// non-empty string. Example: "150" becomes "100" and "40" is kept. "abc" throws, which
			// skips everything after it, including saveSetting.
			Log.v("btn num --- ", " - "+tool.readData("strengthButton_isNum"));

			// An empty strength, like one below 0 or above 100, takes the default.
			//一鍵開強度小於0大於100時，則取默認值
			if (this.sysInfo.strengthButton_isNum.length() < 1 || Integer.valueOf(this.sysInfo.strengthButton_isNum) < 0 || Integer.valueOf(this.sysInfo.strengthButton_isNum) > 100){
				this.sysInfo.strengthButton_isNum = "100";
				tool.updateSQLData("strengthButton_isNum","100");
			}
			//遙控開強度小於0大於100時，則取默認值
			if (this.sysInfo.strengthSwing_isNum.length() < 1 || Integer.valueOf(this.sysInfo.strengthSwing_isNum) < 0 || Integer.valueOf(this.sysInfo.strengthSwing_isNum) > 100){
				this.sysInfo.strengthSwing_isNum = "100";
				tool.updateSQLData("strengthSwing_isNum","100");
			}
			//免提開強度小於0大於100時，則取默認值
			if (this.sysInfo.strengthHandsFree_isNum.length() < 1 || Integer.valueOf(this.sysInfo.strengthHandsFree_isNum) < 0 || Integer.valueOf(this.sysInfo.strengthHandsFree_isNum) > 100){
				this.sysInfo.strengthHandsFree_isNum = "100";
				tool.updateSQLData("strengthHandsFree_isNum","100");
			}

			// initBool first clears all three enable flags, then turns each back on only when
			// bluetooth is enabled and the server reports "1". Hands-free is set true in sysInfo,
			// but its SQL value is "true" only when neither button nor swing was reported as "1".
			if (initBool){
				sysInfo.buttonEnable = false;
				sysInfo.swingEnable = false;
				sysInfo.handsfreeEnable = false;

				tool.updateSQLData("buttonEnable","false");
				tool.updateSQLData("swingEnable","false");
				tool.updateSQLData("handsfreeEnable","false");

				if (sysInfo.bluetoothEnable){
					if (this.sysInfo.button_isHave.equals("1")){
						this.sysInfo.buttonEnable = true;
						tool.updateSQLData("buttonEnable","true");
					}
					if (this.sysInfo.swing_isHave.equals("1")){
						this.sysInfo.swingEnable = true;
						tool.updateSQLData("swingEnable","true");
					}
					if (this.sysInfo.handsFree_isHave.equals("1")){
						this.sysInfo.handsfreeEnable = true;
						tool.updateSQLData("handsfreeEnable","false");
						if (!str_button.equals("1") && !str_swing.equals("1")){
							tool.updateSQLData("handsfreeEnable","true");
						}
					}
				}
			}else {
				// Here the flags are only ever switched on in SQL, never off, and sysInfo's enable
				// flags are left unchanged. The hands-free rule is the same as in the initBool
				// branch.
				Log.v(" app uodate -- "," updatess ");
				if (str_button.equals("1")){
					tool.updateSQLData("buttonEnable","true");
				}
				if (str_swing.equals("1")){
					tool.updateSQLData("swingEnable","true");
				}
				if (str_handsFree.equals("1")){
					tool.updateSQLData("handsfreeEnable","false");
					if (!str_button.equals("1") && !str_swing.equals("1")){
						tool.updateSQLData("handsfreeEnable","true");
					}
				}
				// Read only in this branch, so an initial response may lack "QRCodeScramble", but
				// an update response must have it.
				tool.updateSQLData("qr_code_active_time",responseObj.getString("QRCodeScramble"));
			}

			// Copies sysInfo, including the corrected strengths and, in the initBool case, the
			// enable flags, into preferences.
			saveSetting();
		}catch (Exception e){
			e.printStackTrace();
			Log.v("saveHttpSystemParamsValue -- ", "error -- ",e );

		}
	}

	/**
	 * Rescales each stored RSSI value by new strength over old strength. Empty arguments count as
	 * "100". Example: stored strength "100", RSSI "80", new "50" gives 80 / 100 * 50 = 40, stored
	 * as "40". The int cast drops fractions, so 23.1 becomes "23". All three results are computed
	 * before any write, so a parse failure in any one leaves all three stored values unchanged.
	 */
	private void setStrengthWithStr(String buttonStr,String swingStr,String handsFreeStr){

		SQLTool tool = new SQLTool(context);

		//一鍵開-->強度更具設備所連接的狀況設置
		if (buttonStr.length() < 1){
			buttonStr = "100";
		}
		//遙控開強度
		if (swingStr.length() < 1){
			swingStr = "100";
		}
		//免提開強度
		if (handsFreeStr.length() < 1){
			handsFreeStr = "100";
		}

		//定義計算後的rssi值
		double bnf,sf,hf;
		try {
			//一鍵開
			String strBtnNum = tool.readData("strengthButton_isNum");
			String btnRssiValue = tool.readData("button_rssi_value");
			double btnStrengthDe = Double.parseDouble(strBtnNum);
			double btnD = Double.parseDouble(btnRssiValue);
			double btnStrengthD = Double.parseDouble(buttonStr);
			//結果--->計算后的值
			bnf = (btnD / btnStrengthDe) * btnStrengthD;
			//遙控開
			String strSwingNum = tool.readData("strengthSwing_isNum");
			String swingRssiValue = tool.readData("swing_rssi_value");
			double swingStrengthDe = Double.parseDouble(strSwingNum);
			double swingD = Double.parseDouble(swingRssiValue);
			double swingStrengthD = Double.parseDouble(swingStr);
			//結果--->計算后的值
			sf = (swingD / swingStrengthDe) * swingStrengthD;
			//免提開
			String strHandsFreeNum = tool.readData("strengthHandsFree_isNum");
			String handsFreeRssiValue = tool.readData("handsfree_rssi_value");
			double handsFreeStrengthDe = Double.parseDouble(strHandsFreeNum);
			double handsFreeD = Double.parseDouble(handsFreeRssiValue);
			double handsFreeStrengthD = Double.parseDouble(handsFreeStr);
			//結果--->計算后的值
			hf = (handsFreeD / handsFreeStrengthDe) * handsFreeStrengthD;

			String bnf_s = String.valueOf((int)bnf);
			String sf_s = String.valueOf((int)sf);
			String hf_s = String.valueOf((int) hf);
			tool.updateSQLData("button_rssi_value",bnf_s);//一鍵
			tool.updateSQLData("swing_rssi_value",sf_s);//遙控
			tool.updateSQLData("handsfree_rssi_value",hf_s);//免提
		} catch (Exception e) {
			Log.e(" application -- ","setStrengthWithStr ----- error - "+e);
		}

	}

	/**
	 * mkdirs also creates missing parent folders. Its result is not checked, so a failed creation
	 * passes silently.
	 */
	private void initAppParams() {
		String str = "sdcard/ACXMobileAccess/data/";
		File file = new File(str);
		if (!file.exists())
			file.mkdirs();
	}


	/**
	 * init must come before getCloudPushService and register. Success only logs and calls
	 * getAlicloudNotificationTime, and failure only logs the error code and message, so
	 * registration never stops start-up.
	 */
	private void initCloudChannel(Context applicationContext) {
		PushServiceFactory.init(applicationContext);
		final CloudPushService pushService = PushServiceFactory.getCloudPushService();
		Log.e(TAG," ----- device id -------initCloudChannel--------- " +
				""+pushService.getDeviceId());
		pushService.register(applicationContext, new CommonCallback() {
			@Override
			public void onSuccess(String response) {
				Log.d(TAG,"init cloudchannel " + "初始化云推送通道 success");
				getAlicloudNotificationTime();

				Log.e(TAG," ----- device id ---------------- " +
						""+pushService.getDeviceId());
			}
			@Override
			public void onFailed(String errorCode, String errorMessage) {
				Log.d(TAG,"init cloudchannel failed -- errorcode:" + errorCode + " -- errorMessage:" + errorMessage);
			}
		});
	}

	/**
	 * Logs the current time in milliseconds and returns 1 in every case. The caller ignores the
	 * value.
	 */
	private int getAlicloudNotificationTime() {

		long date1 = System.currentTimeMillis();

		Log.v("date1 --- " ,""+date1);

		return 1;
	}

}
