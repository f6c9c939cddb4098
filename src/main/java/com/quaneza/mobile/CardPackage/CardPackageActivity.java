/*
 * Shows the stored virtual cards from the local SQL store in a swipe list and lets the user switch
 * the current card, delete other cards or edit a card's note. Tapping a row or confirming a delete
 * works on the `cursor` field, which `refreshView` rebuilds, so row positions always index the
 * latest query. Swipe deletes and server-driven removals drop the local row first and then call
 * `VirtualCardWebRequest.CancelVirtualCard` on a new thread. Server and push events reach
 * `mMsgHandler` through one `MessageListener` that `onCreate` hands to several other classes'
 * static fields. The message code picks the action: deactivation, reuse, data update, expiry or
 * the note dialog.
 */
package com.quaneza.mobile.CardPackage;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaneza.mobile.R;
import com.quaneza.mobile.SQL.SQLTool;
import com.quaneza.mobile.Tool.MyMessageReceiver;
import com.quaneza.mobile.bluetooth.MyApplication;
import com.quaneza.mobile.bluetooth.RegisterActivity;
import com.quaneza.mobile.common.HttpRequest;
import com.quaneza.mobile.common.MessageListener;
import com.quaneza.mobile.common.VirtualCardTool;
import com.quaneza.mobile.common.VirtualCardWebRequest;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Row taps come to `onItemClick` with a position that indexes the cursor the adapter was built
 * from.
 */
public class CardPackageActivity extends Activity implements
		AdapterView.OnItemClickListener {

	/**
	 * Log tag for every line this activity logs, suffixed with dashes so the lines stand out in
	 * the log.
	 */
	private static final String TAG = CardPackageActivity.class.getSimpleName()
			+ " ----------- ";
	/**
	 * Set in `onCreate` and read later by `removeUserInfo` and the data-update message branch.
	 */
	private static MyApplication application;

	/**
	 * Public and static so other classes can post to this activity; each `onCreate` replaces it
	 * with a new listener around `mMsgHandler`.
	 */
	public static MessageListener m_MessageListener;

	private SwipeMenuListView listView;
	private ImageView back;
	private Button add;

	/**
	 * Owned by this activity and always replaced through `refreshView`, which closes the old
	 * cursor first.
	 */
	private Cursor cursor;

	private VirtualCardTool tool;

	private SQLTool sqlTool;

	private CardPackageAdapter cardAdapter;

	/**
	 * The note dialog's code, input box and dialog sit in fields so the confirm listener reads the
	 * values from the latest `alert_Note` call.
	 */
	private String activeCode_temp_alert;

	private EditText input_temp;

	private AlertDialog dialog_temp;

	/** 打开备注输入框的消息 */
	public static final int NOTE_MESSAGE = 301;

	/**
	 * Views are bound before the listener is shared and before `initData` attaches swipe handlers
	 * to `listView`, which must already exist.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.card_packages);

		/** 初始化view */
		initView();
		application = (MyApplication) getApplicationContext();

		// The same listener goes to the application, the web request helper, the push receiver and
		// the adapter, so replies from any of them land in `mMsgHandler`.
		m_MessageListener = new MessageListener(mMsgHandler);
		MyApplication.setMessageListener(m_MessageListener);
		VirtualCardWebRequest.application = application;
		VirtualCardWebRequest.m_MessageListener = m_MessageListener;

		MyMessageReceiver.m_MessageListener = m_MessageListener;
		MyMessageReceiver.application = application;

		CardPackageAdapter.application = application;
		CardPackageAdapter.m_MessageListener = m_MessageListener;
		/** 工具类 */
		tool = new VirtualCardTool();
		// The cursor is first filled in `onResume`, so taps and swipes only work once the activity
		// has resumed.
		sqlTool = new SQLTool(this);

		initData();

	}

	private void initView() {

		/** tag-返回 */
		back = findViewById(R.id.tag_return);

		/** 添加 */
		add = findViewById(R.id.addBtn);
		listView = findViewById(R.id.listView);

		listView.setOnItemClickListener(this);

		add.setText(getResources().getString(R.string.add));
		/** 返回上一页 */
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();

			}
		});

		/** 添加界面的处理 */
		add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(CardPackageActivity.this,
						RegisterActivity.class);
				// "0" opens registration as an added card; `ShowRegisterDialog` passes "1" for a
				// first login after credentials are cleared.
				intent.putExtra("firstLogin", "0");
				startActivity(intent);
			}
		});

	}

	/**
	 * Switches cards only when the tapped row's active_code differs from the current one: the
	 * current card's data is saved with `sqlVersion2`, then the tapped row is written as current
	 * with `sqlVersion1`. Tapping the current card does nothing.
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		Log.v(TAG, " ----- lcick ---切换卡号 ");
		cursor.moveToPosition(position);

		String currentActiveCode = "";
		String indexActiveCode = cursor.getString(cursor
				.getColumnIndex("active_code"));

		currentActiveCode = sqlTool.readData("active_code");
		Log.v(TAG, " ----- current ---- " + currentActiveCode
				+ "   index code --- " + indexActiveCode);

		if (!currentActiveCode.equals(indexActiveCode)) {
			try {
				// A failure while saving the outgoing card is only logged, and the switch to the
				// tapped card still happens.
				String cur = tool.getCurrentCardInfo(CardPackageActivity.this);
				sqlTool.sqlUpdateAllInfoSQLData("", cur, SQLTool.sqlVersion2);
			} catch (Exception e) {
				Log.v(TAG, " ----- erroe sql --- " + e);
			}

			String cardinfo = tool.getsqlData(cursor, sqlTool);
			Log.v(TAG, " ------- current info -----34- " + cardinfo);
			sqlTool.sqlUpdateAllInfoSQLData("", cardinfo, SQLTool.sqlVersion1);
			refreshView();

			// After a switch the activity closes and returns to the previous screen.
			finish();
		}

	}

	/**
	 * Converts density-independent pixels for this screen. For example, at a density of 2.0 the 90
	 * dp delete button becomes 180 px; the cast drops any fraction.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}

	/** 侧滑功能处理 */
	private void initData() {

		// The creator adds one menu item, so index 0 in the click listener is always Delete.
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {

				SwipeMenuItem leftItem = new SwipeMenuItem(
						getApplicationContext());
				leftItem.setBackground(new ColorDrawable(Color.rgb(0xE7, 0x60,
						0x23)));
				// set item width
				leftItem.setWidth(dp2px(90));
				// set item title
				leftItem.setTitle("Delete");
				// set item title fontsize
				leftItem.setTitleSize(18);
				// set item title font color
				leftItem.setTitleColor(Color.WHITE);
				menu.addMenuItem(leftItem);

			}
		};
		// set creator
		listView.setMenuCreator(creator);
		listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu,
					int index) {
				switch (index) {
				case 0:
					// The list position equals the cursor position because the adapter wraps this
					// same cursor.
					cursor.moveToPosition(position);
					String sourceActiveCode = cursor.getString(cursor
							.getColumnIndex("active_code"));

					String currentActivecode = sqlTool
							.readData("active_code");
					Log.v(TAG, " -------- 删除卡 ----- current active code  ："
							+ currentActivecode + " ---------- sql code  === "
							+ sourceActiveCode);
					// The current card cannot be deleted; the user is told so and the menu closes.
					if (currentActivecode.equals(sourceActiveCode)) {
						// 当前账号 不删除
						ShowDefaultDialog(getResources().getString(
								R.string.alert_no_delete));
						return false;
					}

					Log.v(TAG, " ----- delete ----- " + sourceActiveCode
							+ " ---- position --- " + position + " ---- index ==== "
							+ index);

					// When only one row exists, this branch shows no dialog and deletes nothing.
					if (cursor.getCount() == 1) {

					} else {
						ShowDefaultDialogWithDeleteCard(
								getResources().getString(
										R.string.alert_deleteCardInfo),
								sourceActiveCode);
					}

					break;

				}
				// false : close the menu; true : not close the menu
				return false;
			}
		});

		// set SwipeListener
		listView.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {

			@Override
			public void onSwipeStart(int position) {
				// swipe start
				Log.v(TAG, " --- 滑动开始");
			}

			@Override
			public void onSwipeEnd(int position) {
				// swipe end
				Log.v(TAG, " --- 滑动end");
			}
		});

	}

	/**
	 * Each resume reloads the list, then reads every row through `getsqlData` just to log it. Each
	 * row has its own try, so one bad row does not stop the rest.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		refreshView();

		for (int i = 0; i < cursor.getCount(); i++) {
			try {
				cursor.moveToPosition(i);
				String data = tool.getsqlData(cursor, sqlTool);
				Log.v(TAG, " ---- dataa ----- " + data);
			} catch (Exception e) {
				Log.v(TAG, " -------- error -json- " + e);
			}

		}

	}

	/** Reloads the list, closing the cursor it replaces. */
	private void refreshView() {

		// Closing the old cursor before the new query stops every refresh from leaving an open
		// cursor behind.
		if (cursor != null)
			cursor.close();
		cursor = sqlTool.sqlReadAllData();
		cardAdapter = new CardPackageAdapter(CardPackageActivity.this, cursor,
				-1);
		listView.setAdapter(cardAdapter);
	}

	/**
	 * Makes the first row whose card_id differs from `cardId` the current card (`sqlVersion1`),
	 * then deletes `cardId` and reloads. Example: with rows A and B and `cardId` A, B becomes
	 * current and A is removed. If no row differs, nothing is promoted but A is still deleted.
	 */
	private void changeCardInfo(Cursor cursor, String cardId) {

		for (int i = 0; i < cursor.getCount(); i++) {
			cursor.moveToPosition(i);

			String _cardid = cursor.getString(cursor
					.getColumnIndex("card_id"));

			if (!cardId.equals(_cardid)) {

				String data = tool.getsqlData(cursor, sqlTool);
				sqlTool.sqlUpdateAllInfoSQLData("", data, SQLTool.sqlVersion1);

				break;
			}

		}
		// 切换账号
		sqlTool.sqlDeleteData("card_id", cardId);
		refreshView();

	}

	/**
	 * Not cancelable, so OK is the only way out. OK clears the stored credentials and then
	 * restarts at registration.
	 */
	protected void ShowRegisterDialog(String alertString) {
		AlertDialog dialog = new AlertDialog.Builder(CardPackageActivity.this)
				.create();
		String title = getResources().getString(R.string.message_warning);
		dialog.setTitle(title);
		dialog.setMessage(alertString);
		dialog.setCancelable(false);
		dialog.setButton(DialogInterface.BUTTON_POSITIVE, this
				.getResources().getString(R.string.message_ok),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						removeUserInfo();

						// The 1000 ms delay runs on a Timer thread. After it, registration opens
						// as a first login, every activity in this task is finished and the
						// timer's thread ends.
						final Timer timer = new Timer();
						timer.schedule(new TimerTask() {
							@Override
							public void run() {
								Intent intent = new Intent(
										CardPackageActivity.this,
										RegisterActivity.class);
								intent.putExtra("firstLogin", "1");
								startActivity(intent);

								ActivityCompat
										.finishAffinity(CardPackageActivity.this);
								timer.cancel();
							}
						}, 1000);

					}
				});

		dialog.show();
		Button nbutton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
		nbutton.setAllCaps(false);

	}

	/**
	 * Dialog with only an OK button; the empty listener means OK just closes it.
	 */
	protected void ShowDefaultDialog(String alertString) {
		AlertDialog dialog = new AlertDialog.Builder(CardPackageActivity.this)
				.create();
		dialog.setMessage(alertString);
		dialog.setCancelable(false);
		dialog.setButton(DialogInterface.BUTTON_POSITIVE, this
				.getResources().getString(R.string.message_ok),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});

		dialog.show();
		Button nbutton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
		nbutton.setAllCaps(false);

	}

	/** ****************************侧滑功能处理*********************** */
	protected void ShowDefaultDialogWithDeleteCard(String alertString,
			final String active_Code) {

		// Confirming deletes the row with this active code, refreshes the list and cancels the
		// card on the server.
		AlertDialog dialog = new AlertDialog.Builder(CardPackageActivity.this)
				.create();
		dialog.setMessage(alertString);
		dialog.setCancelable(false);

		dialog.setButton(DialogInterface.BUTTON_POSITIVE, this
				.getResources().getString(R.string.message_ok),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						// The DeviceID is read before the row is deleted because it cannot be read
						// afterwards; when no row matches, an empty ID is sent.
						Cursor cursor = sqlTool.sqlReadSQLData(
								"active_code", active_Code);

						String tempDeviceID = "";
						if (cursor.getCount() > 0) {
							cursor.moveToPosition(0);
							tempDeviceID = cursor.getString(cursor
									.getColumnIndex("DeviceID"));
						}
						cursor.close();

						sqlTool.sqlDeleteData("active_code",
								active_Code);

						final String finalTempDeviceID = tempDeviceID;

						// The network call runs off the UI thread. The local row is already gone,
						// whatever the server answers.
						new Thread(new Runnable() {
							@Override
							public void run() {
								VirtualCardWebRequest.CancelVirtualCard(
										CardPackageActivity.this,
										active_Code, "no current",
										finalTempDeviceID);
							}
						}).start();

						// The list refreshes at once and does not wait for the server call.
						refreshView();

					}
				});
		dialog.show();
		Button nbutton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
		nbutton.setAllCaps(false);

	}

	/**
	 * Clears both license keys and the active code in the app settings, saves them, then resets
	 * the matching SQL fields and sets the three RSSI values to "100".
	 */
	private void removeUserInfo() {
		application.sysInfo.license_key1 = "";
		application.sysInfo.license_key2 = "";
		application.sysInfo.active_code = "";
		application.saveSetting();

		removeSQLData(this);
	}

	private static void removeSQLData(Context context) {

		SQLTool sqlTool = new SQLTool(context);

		sqlTool.updateSQLData("button_rssi_value", "100");
		sqlTool.updateSQLData("swing_rssi_value", "100");
		sqlTool.updateSQLData("handsfree_rssi_value", "100");

		sqlTool.updateSQLData("active_code", "");

		sqlTool.updateSQLData("key_two", "");

		sqlTool.updateSQLData("key_one", "");

		sqlTool.updateSQLData("DeviceID", "");
	}

	/**
	 * Runs on the UI thread and handles the codes 2, 3, 5001, 5003, 5004 and `NOTE_MESSAGE`; other
	 * codes are ignored. For each handled code except 3, the Bundle's "MsgString" carries the
	 * payload.
	 */
	Handler mMsgHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String msgString;
			String cardNo;
			String tempCardNo;
			
            switch (msg.what) {
            case 2: {
				// When qr_sp_time is "1", code 2 is ignored entirely.
				if (sqlTool.readData("qr_sp_time").equals("1")) {
					return;
				}
				msgString = msg.getData().getString("MsgString");
				if (msgString.equals("current_cancel")) {
					ShowRegisterDialog(getResources().getString(
							R.string.message_expirt_credential));
				} else if (msgString.equals("CardExpired_delete")) {
					refreshView();
				}
            }
                break;
            // Deactivation: "MsgString" is a card number. The branch depends on whether other
            // cards exist and whether this card is the current one.
            case 5001: {
				Log.v(TAG, " ------- DEVICE_DEACTIVE");
				msgString = msg.getData().getString("MsgString");
				cardNo = msgString;
				tempCardNo = sqlTool.readData("card_id");
				
				// This local cursor is separate from the field and is closed on each path out of
				// this case, including the early returns.
				Cursor cursor = sqlTool.sqlReadAllData();
				
				if (cursor.getCount() > 1) {
					
					// Current card with others present: the card's own DeviceID and active code
					// are read before `changeCardInfo` makes another card current, then the card
					// is cancelled as "no current".
					if (cardNo.equals(tempCardNo)) {
						String deviceID = sqlTool.readData("DeviceID");
						String activeCodeInfo = "";
						Cursor cursor1 = sqlTool.sqlReadSQLData("card_id",
								cardNo);
						
						// An unknown card number ends the handling without changes.
						if (cursor1.getCount() < 1) {
							cursor1.close();
							cursor.close();
							return;
						}
						cursor1.moveToPosition(0);
						activeCodeInfo = cursor1.getString(cursor1
								.getColumnIndex("active_code"));
						cursor1.close();
						// 切换账号
						changeCardInfo(cursor, cardNo);
						// The thread takes this message's code, so a later message cannot
						// change the card it cancels.
						final String finalActiveCode = activeCodeInfo;
						new Thread(new Runnable() {

							@Override
							public void run() {
								VirtualCardWebRequest.CancelVirtualCard(
										CardPackageActivity.this,
										finalActiveCode, "no current", deviceID);
							}
						}).start();

					} else {
						// 获取该卡的激活码 和 DeviceID 并 删除该卡
						String deviceID = "";
						String activeCodeInfo = "";

						Cursor cursor1 = sqlTool.sqlReadSQLData("card_id",
								cardNo);
						
						if (cursor1.getCount() < 1) {
							cursor1.close();
							cursor.close();
							return;
						}
						cursor1.moveToPosition(0);

						Log.v(" ---cancel card ---- ", " cursor count ----- "
								+ cursor1.getCount());

						activeCodeInfo = cursor1.getString(cursor1
								.getColumnIndex("active_code"));
						deviceID = cursor1.getString(cursor1
								.getColumnIndex("DeviceID"));
						cursor1.close();

						sqlTool.sqlDeleteData("card_id", cardNo);
						
						refreshView();

						final String finalActiveCode = activeCodeInfo;
						final String finalTempDeviceID = deviceID;

						new Thread(new Runnable() {
							@Override
							public void run() {
								VirtualCardWebRequest.CancelVirtualCard(
										CardPackageActivity.this,
										finalActiveCode, "no current",
										finalTempDeviceID);
							}
						}).start();

					}
				} else {
					// Only one card stored: if it is the current one, it is deleted and cancelled
					// with the "current" flag, using the DeviceID read before the delete.
					if (cardNo.equals(tempCardNo)) {
						String deviceID = sqlTool.readData("DeviceID");
						sqlTool.sqlDeleteData("card_id", tempCardNo);
						String activeCodeInfo = sqlTool
								.readData("active_code");
						new Thread(new Runnable() {

							@Override
							public void run() {
								VirtualCardWebRequest.CancelVirtualCard(
										CardPackageActivity.this,
										activeCodeInfo, "current", deviceID);
							}
						}).start();
					} else {
						// A single stored card that is not the current one is deleted locally
						// without a server call.
						sqlTool.sqlDeleteData("card_id", cardNo);
					}

				}
				cursor.close();
				
            }
                break;
            // Reuse: "MsgString" is a card number. With other cards present, a non-current card is
            // deleted and the list refreshed, while the current card is replaced through
            // `changeCardInfo`. With one card, it is deleted, and if it was current the
            // expired-data dialog forces a new registration.
            case 5003: {
				Log.v(TAG, " ------- DEVICE_REUSE");
				msgString = msg.getData().getString("MsgString");
				tempCardNo = sqlTool.readData("card_id");

				Cursor cursor = sqlTool.sqlReadAllData();

				if (cursor.getCount() > 1) {
					if (!msgString.equals(tempCardNo)) {
						sqlTool.sqlDeleteData("card_id", msgString);
						refreshView();
					} else {
						// 切换账号
						changeCardInfo(cursor, msgString);
					}
				} else {
					if (!msgString.equals(tempCardNo)) {
						sqlTool.sqlDeleteData("card_id", msgString);
					} else {
						sqlTool.sqlDeleteData("card_id", tempCardNo);
						ShowRegisterDialog(getResources().getString(
								R.string.message_expirt_data));
					}
				}
				cursor.close();
            }
                break;
            // Update: "CardNo" and "EPass" are parsed from the payload. Only EPass "1" sets
            // `deviceType` to "1" and reads "Department" and "Image"; otherwise those stay empty
            // and the type stays "0".
            case 5004: {
				Log.v(TAG, " ------- DEVICE_UPDATE");
				// 信息框内的 数据
				msgString = msg.getData().getString("MsgString");
				cardNo = HttpRequest.parseDataToString(msgString, "CardNo");
				tempCardNo = sqlTool.readData("card_id");
				String deviceType = "0";
				String ePass = HttpRequest.parseDataToString(msgString, "EPass");
				String department = "";
				String persionImgUrl = "";
				if (ePass.length() > 0) {
					if (ePass.equals("1")) {
						deviceType = "1";
						department = HttpRequest.parseDataToString(msgString,
								"Department");
						persionImgUrl = HttpRequest.parseDataToString(msgString,
								"Image");
					}
				}
				
				// For the current card, the payload updates the app settings and the single-card
				// SQL fields, then the Bluetooth and QR flags are set from what the card has.
				if (cardNo.equals(tempCardNo)) {
					application.saveHttpSystemParamsValue(msgString, false,
							CardPackageActivity.this);
					sqlTool.updateSQLData("position", department);
					sqlTool.updateSQLData("persionImgUrl", persionImgUrl);
					sqlTool.updateSQLData("ePass", deviceType);
					

					// Examples: bluetooth_isHave "0" with qrCode_isHave "1" gives QR true and
					// Bluetooth false; both "1" gives both true through the two later checks; when
					// neither is "1", the flags are left as they were.
					if (!sqlTool.readData("bluetooth_isHave").equals("1")
							&& sqlTool.readData("qrCode_isHave").equals(
									"1")) {
						sqlTool.updateSQLData("qr_codeEnable", "true");
						sqlTool.updateSQLData("bluetoothEnable",
								"false");
					}

					if (sqlTool.readData("bluetooth_isHave").equals("1")
							&& !sqlTool.readData("qrCode_isHave").equals(
									"1")) {
						sqlTool.updateSQLData("bluetoothEnable",
								"true");
						sqlTool.updateSQLData("qr_codeEnable", "false");
					}
					if (sqlTool.readData("bluetooth_isHave").equals("1")) {
						sqlTool.updateSQLData("bluetoothEnable",
								"true");
					}
					if (sqlTool.readData("qrCode_isHave").equals("1")) {
						sqlTool.updateSQLData("qr_codeEnable", "true");
					}
					// Once the list is reloaded, the card is checked again against the server.
					refreshView();
					VirtualCardWebRequest.checkCardIsValid(
							CardPackageActivity.this, "default");
				} else {
					// For a non-current card, the payload is written into that card's row, then
					// position, image URL and ePass are set by its card_id.
					tool.updateNotificationInfoToSQL(msgString, CardPackageActivity.this);
					sqlTool.sqlUpdateInfoSQLData("card_id", cardNo,
							"position", department);
					sqlTool.sqlUpdateInfoSQLData("card_id", cardNo,
							"persionImgUrl", persionImgUrl);
					sqlTool.sqlUpdateInfoSQLData("card_id", cardNo,
							"ePass", deviceType);
				}
            }
                break;
            // Code 3 always forces re-registration with the expired-data message.
            case 3:{
				Log.v(TAG, " ------ handler --- msg -- " + msg.what);
				ShowRegisterDialog(getResources().getString(
						R.string.message_expirt_data));
            }
			    break;	
            // `NOTE_MESSAGE` carries the active code of the card whose note is being edited.
            case NOTE_MESSAGE:
            	msgString = msg.getData().getString("MsgString");
            	alert_Note(msgString);
            	break;
	        }
		}
    };
			
	/**
	 * Asks for a note for the card with active code `code`. A non-empty note is saved to that
	 * card's row, and also to the current settings when it is the current card. An empty entry
	 * saves nothing, but confirming still closes the dialog and reloads the list.
	 */
	public void alert_Note(String code) {

		View view = View.inflate(CardPackageActivity.this, R.layout.alert_layout, null);
		AlertDialog.Builder dialog = new AlertDialog.Builder(CardPackageActivity.this);
		dialog.setView(view);
		dialog.setCancelable(false);
		TextView title = view.findViewById(R.id.title);
		title.setText(getResources().getString(R.string.message_remark));
		final EditText input = view.findViewById(R.id.dialog_edit);
		Button btn_cancel = view.findViewById(R.id.btn_cancel);
		btn_cancel.setText(getResources().getString(R.string.message_cancel));
		Button btn_comfirm = view.findViewById(R.id.btn_comfirm);
		btn_comfirm.setText(getResources().getString(R.string.message_ok));
		dialog_temp = dialog.create();
		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog_temp.dismiss();

			}
		});
		
		// Stored before the listener is set because the confirm button reads these fields, not
		// locals.
		input_temp = input;
		activeCode_temp_alert = code;
		btn_comfirm.setOnClickListener(new View.OnClickListener() {

				@Override
			public void onClick(View v) {
				Log.v(" ---- ada --- ", input_temp.getText() + " ---- active code ---- " + activeCode_temp_alert);
				String note = input_temp.getText().toString();
					if (note.length() > 0) {
						String currentCode = sqlTool.readData("active_code");
						// The current-card copy of the note lives in separate settings, so it is
						// updated only when the codes match.
						if (currentCode.equals(activeCode_temp_alert)) {
							sqlTool.updateSQLData("note",
									note);
						}
						sqlTool.sqlUpdateInfoSQLData("active_code",
								activeCode_temp_alert, "note", note);

					}
				dialog_temp.dismiss();
				refreshView();
				}
		});

		dialog_temp.show();

	}

}
