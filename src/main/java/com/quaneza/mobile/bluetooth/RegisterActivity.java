/*
 * Lets the user enter an activation code and registers it through VirtualCardWebRequest, then
 * leaves for the next screen based on the server's reply. onCreate points VirtualCardWebRequest's
 * static application and listener at this activity, so replies come back as messages to
 * mMsgHandler on the UI thread. The OK button is disabled while a request is pending and
 * re-enabled when a reply arrives. The "firstLogin" extra decides whether the back button shows
 * and which registration mode is sent. onCreate also asks for location and phone-state permission,
 * and checks the HTTPS certificate on a background thread.
 */
package com.quaneza.mobile.bluetooth;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quaneza.mobile.SQL.SQLTool;
import com.quaneza.mobile.common.MessageListener;
import com.quaneza.mobile.common.VirtualCardTool;
import com.quaneza.mobile.common.VirtualCardWebRequest;

public class RegisterActivity extends Activity {
	private static final String TAG = RegisterActivity.class.getSimpleName()+" ----------- ";
	/**
	 * Holds the code from the most recent submission; it is copied from the text box only when the
	 * code is not empty.
	 */
	private String reg_code = "";
	private EditText mLicense = null;

	private ImageView backBtn;
	private SharedPreferences sharedPreferences;

	private String first_login;

	private MyApplication application = null;
	/**
	 * Static, so VirtualCardWebRequest reaches whichever instance created it last; onCreate
	 * replaces it each time.
	 */
	public static MessageListener m_MessageListener;
	private TextView titleTextView;
	private static final int REQUEST_CODE_ACCESS_COARSE_LOCATION = 1;
	private Button bt_ok;

	/**
	 * Built while the activity is constructed on the main thread, so replies posted from worker
	 * threads are handled on the UI thread: 2002 means failure, and 2001 carries a "MsgString"
	 * that picks where to go next.
	 */
	Handler mMsgHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int nMsgType = msg.what;
			switch(nMsgType){
			case 2002: //  register fail

				String message_register_fail = RegisterActivity.this
						.getResources().getString(R.string.message_sn_regiset_fail);
				Toast toast = Toast.makeText(RegisterActivity.this, message_register_fail,
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();

				// Undoes the disable done by the OK click so the user can try again.
				bt_ok.setEnabled(true);
				break;

			case 2001:

				Bundle data = msg.getData();
				final String msg_1 = data.getString("MsgString");

				Log.v(TAG, " ---- msg  ---- "+msg_1);

				// Taken from the text box when the reply is handled, not from reg_code, so an edit
				// made while waiting changes what is sent for the QR request.
				final String activeCode = mLicense.getText().toString();
				Log.v(TAG, " -------- active code ---- "+activeCode);

				if(msg_1.equals("addCard")){

					finish();

				}else if(msg_1.equals("addCard_error")){
					
					ShowAlertDialogWithMsg(RegisterActivity.this.getResources().getString(R.string.alert_cardUsed));

				}else if(msg_1.equals("permit_login")){ // request permit login


					// Requests QR content for the entered code before PermitActivity opens.
					VirtualCardWebRequest.getQR_Code_Content(RegisterActivity.this, activeCode, "current", "1");

					Intent intent_permit = new Intent(RegisterActivity.this, PermitActivity.class);
					startActivity(intent_permit);
					finish();

				}else{

					// Any "MsgString" other than the three checked above leads to the device
					// screen.
					Intent intent_device = new Intent(RegisterActivity.this, DeviceMainActivity.class);
					startActivity(intent_device);
					finish();

				}

				// Runs after every 2001 branch, including those that have already called finish.
				bt_ok.setEnabled(true);
				break;
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.register);

		application = (MyApplication)getApplicationContext();
		m_MessageListener = new MessageListener(mMsgHandler);

		// Must be set before any RegisterUser call, because replies are delivered through these
		// static fields.
		VirtualCardWebRequest.application = application;
		VirtualCardWebRequest.m_MessageListener = m_MessageListener;

		// StartActivity passes "1" when no card is stored; on a first login the back button is
		// hidden and registration uses the "current" mode.
		first_login = getIntent().getStringExtra("firstLogin");

		titleTextView = findViewById(R.id.titleTextView);
		mLicense = findViewById(R.id.txtLicense);

		titleTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RegisterActivity.this.tripleClick(RegisterActivity.this);
			}
		});

		backBtn = findViewById(R.id.backBtn);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		if(first_login.equals("1")){

			backBtn.setVisibility(View.GONE);

		}else{

			backBtn.setVisibility(View.VISIBLE);

		}

		new SQLTool(RegisterActivity.this);

		bt_ok = findViewById(R.id.btn_Register_OK);
		bt_ok.setFocusable(true);
		bt_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				String active_code = mLicense.getText().toString();

				Log.v("register --- ", " ready register - "+active_code);

				// An empty code only shows a toast; nothing is sent and the button stays enabled.
				if (active_code.equals("")) {
					Log.v("register --- ", " ready register -2 ");

					String s = RegisterActivity.this.getResources().getString(R.string.message_sn_is_null);
					Toast.makeText(RegisterActivity.this.getApplicationContext(), s, Toast.LENGTH_SHORT).show();

				} else {

					// Disabled until a 2001 or 2002 reply re-enables it, which blocks duplicate
					// submissions.
					bt_ok.setEnabled(false);

					reg_code = active_code;

					if (first_login.equals("1")) {

						VirtualCardWebRequest.RegisterUser(reg_code, RegisterActivity.this, "current");

					} else {

						VirtualCardWebRequest.RegisterUser(reg_code, RegisterActivity.this, "no current");

					}

				}
			}
		});

		checkBluetoothLocationIsOpen();

		// The certificate check runs off the UI thread so onCreate is not held up. sharedPreferences
		// is assigned on that thread.
		new Thread(new Runnable() {
			@Override
			public void run() {

				sharedPreferences = getSharedPreferences("SELLER_SETTING_INFO", Context.MODE_MULTI_PROCESS);
				VirtualCardWebRequest.checkHttpsCer(RegisterActivity.this, sharedPreferences);
			}
		}).start();

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	/**
	 * 权限相关
	 */

	private void checkBluetoothLocationIsOpen(){

		Log.v(TAG, " check have permission for location");

		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){ // 判断系统是否是6.0以上

			if (ContextCompat.checkSelfPermission(RegisterActivity.this,
					Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)

			{ // 检查权限 （跟清单文件中的申请权限对比，判断用户是否给予权限）

				Log.v(TAG, " ----- have not permission --- ");

				ActivityCompat.shouldShowRequestPermissionRationale(this,Manifest.permission.ACCESS_COARSE_LOCATION);

				//申请权限这里可以仔需要传入对个需要申请的权限名（清单文件中的权限名）

				Toast.makeText(RegisterActivity.this, "Since Android 6.0 permissions need to open position can search to the Ble devices. Please allow location permissions!", Toast.LENGTH_LONG).show();

				// One request for both permissions: a second request while the first is pending
				// would be cancelled. The callback ignores code 1.
				ActivityCompat.requestPermissions(this,
						new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
								Manifest.permission.READ_PHONE_STATE},
						REQUEST_CODE_ACCESS_COARSE_LOCATION);

			}else{

				Log.v(TAG, " ----- have permission --- ");

			}

		}
	}
	//用户权限申请的回调方法
	@Override
	public void onRequestPermissionsResult(int requestCode,
										   String[] permissions, int[] grantResults) {

		if (requestCode == REQUEST_CODE_ACCESS_COARSE_LOCATION){

			// result is not acted on

		}else if(requestCode == 2){

			// result is not acted on

		} else {// 其他权限的处理
			// Request codes other than 1 and 2 are passed to the superclass.
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);

			Log.v(TAG, " -------- onRequestPermissionsResult ------------ ");
		}
	}

	/**
	 * alert dialog show
	 */

	public void tripleClick(Context context) {
		// three clicks within 500 ms show the version dialog
		System.arraycopy(mHits, 1, mHits, 0, mHits.length-1);
		// mHits is a sliding window of the last three click times: the oldest is shifted out and
		// the newest is stored at the end. For clicks at 1000, 1200 and 1400 ms, mHits[0]=1000 and
		// 1000 >= 1400-500=900, so the dialog opens.
		mHits[mHits.length-1] = SystemClock.uptimeMillis();
		if (mHits[0] >= (SystemClock.uptimeMillis()-500)) {

			ShowAlertDialogForLogoOnClick();
		}
	}
	/**
	 * Starts as zeros, so the first two clicks compare against 0, which is far below uptime minus
	 * 500, and no dialog can show before three real clicks.
	 */
	private long[] mHits = new long[3]; // 重击点击次数


	private void ShowAlertDialogForLogoOnClick(){
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		AlertDialog alertDialog = dialog.create();
		VirtualCardTool tool = new VirtualCardTool();
		// The message is the "appVersion" string followed directly by the version name.
		alertDialog.setMessage(RegisterActivity.this.getResources().getString(R.string.appVersion)+tool.getVersionName(this));

		// The empty listener is enough, because AlertDialog dismisses itself when one of its
		// buttons is pressed.
		alertDialog.setButton(AlertDialog.BUTTON_POSITIVE,
				RegisterActivity.this.getResources().getString(R.string.message_ok),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});
		alertDialog.show();
		Button btnNegative = alertDialog
				.getButton(AlertDialog.BUTTON_NEGATIVE);
		btnNegative.setAllCaps(false);
	}

	/**
	 * Shows a message with a single OK button; it is used when the server reports that the card is
	 * already used.
	 */
	private void ShowAlertDialogWithMsg(String msg_1) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		AlertDialog alertDialog = dialog.create();
		alertDialog.setMessage(msg_1);
		alertDialog.setButton(AlertDialog.BUTTON_POSITIVE,
				RegisterActivity.this.getResources().getString(R.string.message_ok),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});
		alertDialog.show();
		Button btnNegative = alertDialog
				.getButton(AlertDialog.BUTTON_NEGATIVE);
		btnNegative.setAllCaps(false);
	}
	
}
