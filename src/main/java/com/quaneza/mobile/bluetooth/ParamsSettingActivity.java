/*
 * Settings screen that loads stored options from SQLTool rows into toggles and seek bars, keeps
 * them consistent with which modes the card offers, and writes each change to
 * MyApplication.sysInfo (followed by saveSetting()) and to the matching SQL rows. onCreate() loads
 * the toggles in initToggleButton(), builds the language popup, sets labels, then calls
 * setViewVisible(); onResume() and several server messages go through refreshView(), which reloads
 * the views and may force mode choices. The "_isHave" rows decide availability: a missing
 * feature's controls are dimmed or disabled, and the Bluetooth/QR pair and the three unlock modes
 * are guarded so the user cannot switch off the last one. A Handler receives messages through a
 * MessageListener that is also handed to VirtualCardWebRequest and MyMessageReceiver, and reacts
 * to card deactivation, reuse, update and expiry by editing card rows, starting cancel requests on
 * worker threads, or sending the user back to registration.
 */
package com.quaneza.mobile.bluetooth;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.quaneza.mobile.CardPackage.CardPackageActivity;
import com.quaneza.mobile.SQL.SQLTool;
import com.quaneza.mobile.Tool.MyMessageReceiver;
import com.quaneza.mobile.common.HttpRequest;
import com.quaneza.mobile.common.MessageListener;
import com.quaneza.mobile.common.MessageListener_StopQRCodeCycle;
import com.quaneza.mobile.common.VirtualCardTool;
import com.quaneza.mobile.common.VirtualCardWebRequest;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class ParamsSettingActivity extends Activity implements CompoundButton.OnCheckedChangeListener, PopupWindow.OnDismissListener {
    private static final String TAG = ParamsSettingActivity.class.getSimpleName() + "---------- ";
    /**
     * Static and reassigned in every onCreate(), so all instances of this activity share whichever
     * MyApplication was assigned last; the seek-bar listeners and the handler reach sysInfo
     * through it.
     */
    private static MyApplication application;
    private ToggleButton chkPlaySound, chkVibrate;
    private ToggleButton chkKey,chkbuttonEnable, chkswingEnable,chkhandsfreeEnable,chkQRCodeEnable,chkBluetoothEnable ;

    private PopupWindow m_pwSelectors;
    private ImageView imgSelectLanguage;

    /**
     * Application context, not the activity, stored statically in onCreate().
     */
    private static Context context;
    private SQLTool sql_tool ;

    private TextView activeTextView;
    private TextView cardPackageTV ;

    /**
     * Each bar's progress is a positive threshold whose maximum comes from a "strength..._isNum"
     * row; the matching TextView shows it negated.
     */
    private SeekBar seekButtonRssi,    seekSwingRssi,    seekHandsfreeRssi;
    private TextView txtButtonRssi, txtSwingRssi, txtHandsfreeRssi;
    /**
     * Public and static, replaced on each onCreate() with a listener wrapping this instance's
     * mMsgHandler.
     */
    public static MessageListener m_MessageListener ;
    /**
     * Not created here; onCreate() copies DeviceMainActivity's static listener into it.
     */
    public static MessageListener_StopQRCodeCycle messageListener_stopQRCodeCycle ;

    // 行動感測閥值
    private SeekBar.OnSeekBarChangeListener seekHandsfreeListener = new SeekBar.OnSeekBarChangeListener() {
        // Every progress change, whether by drag or by setProgress(), goes to sysInfo,
        // saveSetting() and the "handsfree_rssi_value" row at once, with no debouncing; a value of
        // 70 is shown as "-70".
        @Override
        public void onProgressChanged(SeekBar seekBar, final int val, boolean fromUser) {
            application.sysInfo.handsfree_rssi_value = val;
            txtHandsfreeRssi.setText("" + -val);
            application.saveSetting();
            sql_tool.updateSQLData("handsfree_rssi_value",val+ "");
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Nothing
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Nothing
        }
    };

    /**
     * Same three writes as the hands-free listener, for the swing threshold and the
     * "swing_rssi_value" row.
     */
    private SeekBar.OnSeekBarChangeListener seekSwingListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, final int val, boolean fromUser) {
            application.sysInfo.swing_rssi_value = val;
            txtSwingRssi.setText("" + -val);
            application.saveSetting();
            sql_tool.updateSQLData("swing_rssi_value",val+ "");
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Nothing
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Nothing
        }
    };

    /**
     * Same three writes again, for the button threshold and the "button_rssi_value" row.
     */
    private SeekBar.OnSeekBarChangeListener seekButtonListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, final int val, boolean fromUser) {
            application.sysInfo.button_rssi_value = val;
            txtButtonRssi.setText("" + -val);
            application.saveSetting();

            sql_tool.updateSQLData("button_rssi_value",val+ "");
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Nothing
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Nothing
        }
    };


    /**
     * Registered on the language popup in initSelectLanguageView(), so it runs whenever that popup
     * closes.
     */
    @Override
    public void onDismiss() {
        m_pwSelectors.dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView(), because the platform
        // refuses window features once content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.params_setting);

        // Both statics are filled before initToggleButton(), since the listeners it attaches write
        // through application.
        context = getApplicationContext();
        sql_tool = new SQLTool(this);

        application = (MyApplication) getApplicationContext();
        // Runs before setViewVisible(), so toggle listeners are already attached when
        // setViewVisible() applies its Bluetooth/QR locks; a forced change there goes through
        // onCheckedChanged() and is saved.
        initToggleButton();

        // 接收虛擬卡片傳遞過來的訊息
        MyApplication.setMessageListener(m_MessageListener=new MessageListener(mMsgHandler));
        // The same listener object is handed to the application and to the static fields of
        // VirtualCardWebRequest and MyMessageReceiver, so messages they post on it reach
        // mMsgHandler of the newest instance.
        VirtualCardWebRequest.application = application;
        VirtualCardWebRequest.m_MessageListener = m_MessageListener;
        MyMessageReceiver.m_MessageListener = m_MessageListener;
        MyMessageReceiver.application = application;

        messageListener_stopQRCodeCycle = DeviceMainActivity.messageListener_stopQRCodeCycle ;
        activeTextView = findViewById(R.id.activeTextView);
        // Placeholder text; ApplySource() at the end of onCreate() replaces both labels with
        // localized strings.
        activeTextView.setText("Info");
        cardPackageTV = findViewById(R.id.cardPackage_TextView);
        cardPackageTV.setText("CardPackage");

        // Opens the Info screen; this activity stays on the back stack.
        RelativeLayout ActiveLayout = findViewById(R.id.ActiveLayout);
        ActiveLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(ParamsSettingActivity.this, Info.class);
                startActivity(intent);
            }
        });

        // Opens CardPackageActivity without finishing this screen.
        RelativeLayout cardPackage_Layout = findViewById(R.id.cardPackage_Layout);
        cardPackage_Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(ParamsSettingActivity.this, CardPackageActivity.class);
                startActivity(intent);

            }
        });
        ImageView tag_return = findViewById(R.id.tag_return);
        tag_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // The popup is built once here so the language row's click handler below only has to show
        // it.
        initSelectLanguageView();

        RelativeLayout SelectLanguageLayout = findViewById(R.id.SelectLanguageLayout);
        SelectLanguageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the language popup docked at the bottom centre of the root params_setting
                // view.
                m_pwSelectors.showAtLocation((View) findViewById(R.id.params_setting), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });
        // Labels are set before setViewVisible(), which only touches values, states and alpha.
        ApplySource();
        setViewVisible();
    }

    /**
     * Loads the three thresholds, limits each to its stored maximum, attaches the seek listeners,
     * dims controls by availability, and reapplies the Bluetooth/QR locks; called from onCreate()
     * and from refreshView().
     */
    private void setViewVisible() {
        //按鈕訊號閥值
        int strengthButtonRssi = Integer.valueOf(sql_tool.readData("strengthButton_isNum"));
        // Integer.valueOf() needs these rows to hold decimal integer strings; anything else throws
        // NumberFormatException and stops the screen from loading.
        int button_rssi_value = Integer.valueOf(sql_tool.readData("button_rssi_value"));
        // Clamp example: stored value 95 with a maximum of 80 becomes 80, so the bar never starts
        // past its end.
        if (button_rssi_value>strengthButtonRssi)
            button_rssi_value=strengthButtonRssi ;

        txtButtonRssi = findViewById(R.id.txtButtonRssi);
        seekButtonRssi = findViewById(R.id.seekButtonRssi);
        // The maximum is set before the progress so the clamped value fits, and the listener is
        // attached only afterwards, so the first load does not write back; on a later
        // refreshView() the listener is already attached, and a setProgress() that changes the
        // value is saved.
        seekButtonRssi.setMax(strengthButtonRssi);
        seekButtonRssi.setProgress(button_rssi_value);
        seekButtonRssi.setOnSeekBarChangeListener(seekButtonListener);
        // Shown negated, e.g. progress 60 appears as "-60".
        txtButtonRssi.setText("" + -button_rssi_value);
        // 甩動訊號閥值
        int strengthSwingRssi = Integer.valueOf(sql_tool.readData("strengthSwing_isNum"));
        int swing_rssi_value = Integer.valueOf(sql_tool.readData("swing_rssi_value"));
        if (swing_rssi_value>strengthSwingRssi)
            swing_rssi_value=strengthSwingRssi ;
        txtSwingRssi = findViewById(R.id.txtSwingRssi);
        seekSwingRssi = findViewById(R.id.seekSwingRssi);
        seekSwingRssi.setMax(strengthSwingRssi);
        seekSwingRssi.setProgress(swing_rssi_value);
        seekSwingRssi.setOnSeekBarChangeListener(seekSwingListener);
        txtSwingRssi.setText("" + -swing_rssi_value);
        // 行動訊號閥值
        int strengthHandsfreeRssi = Integer.valueOf(sql_tool.readData("strengthHandsFree_isNum"));
        int handsfree_rssi_value = Integer.valueOf(sql_tool.readData("handsfree_rssi_value"));
        if (handsfree_rssi_value>strengthHandsfreeRssi)
            handsfree_rssi_value=strengthHandsfreeRssi ;
        txtHandsfreeRssi = findViewById(R.id.txtHandsfreeRssi);
        seekHandsfreeRssi = findViewById(R.id.seekHandsfreeRssi);
        seekHandsfreeRssi.setMax(strengthHandsfreeRssi);
        seekHandsfreeRssi.setProgress(handsfree_rssi_value);
        seekHandsfreeRssi.setOnSeekBarChangeListener(seekHandsfreeListener);
        txtHandsfreeRssi.setText("" + -handsfree_rssi_value);

        //Button  array
        String button_isHave=sql_tool.readData("button_isHave");
        // Only the exact string "1" counts as available; any other value dims the bar to 0.4 and
        // disables it.
        if (button_isHave.equals("1")) {
            seekButtonRssi.setAlpha(1.f);
            seekButtonRssi.setEnabled(true);
        } else {
            seekButtonRssi.setAlpha(0.4f);
            seekButtonRssi.setEnabled(false);
        }
        String swing_isHave=sql_tool.readData("swing_isHave");
        if (swing_isHave.equals("1")) {
            seekSwingRssi.setAlpha(1.f);
            seekSwingRssi.setEnabled(true);
        } else {
            seekSwingRssi.setAlpha(0.4f);
            seekSwingRssi.setEnabled(false);
        }

        String handsfree_isHave=sql_tool.readData("handsFree_isHave");
        if (handsfree_isHave.equals("1")) {
            seekHandsfreeRssi.setAlpha(1.f);
            seekHandsfreeRssi.setEnabled(true);
        } else {
            seekHandsfreeRssi.setAlpha(0.4f);
            seekHandsfreeRssi.setEnabled(false);
        }
        // Dims the surrounding rows as well as the bars, using the same "1" tests.
        setHandsfreeVisible(handsfree_isHave.equals("1"));
        setBTButtonVisible(button_isHave.equals("1"));
        setSwingVisible(swing_isHave.equals("1"));

        //bluetooth and qrcode
        chkBluetoothEnable = findViewById(R.id.tglEnableBluetooth);
        // Boolean.parseBoolean() is true only for "true" in any letter case, so an empty or
        // unknown row loads as off.
        boolean bluetoothEnable=Boolean.parseBoolean(sql_tool.readData("bluetoothEnable"));
        chkBluetoothEnable.setChecked(bluetoothEnable);

        chkQRCodeEnable = findViewById(R.id.tglEnableQRCode);
        boolean qr_codeEnable=Boolean.parseBoolean(sql_tool.readData("qr_codeEnable"));
        chkQRCodeEnable.setChecked(qr_codeEnable);


        String bluetoothHave=sql_tool.readData("bluetooth_isHave");
        String qrcodeHave = sql_tool.readData("qrCode_isHave");
        // When exactly one of Bluetooth and QR is available, that one is forced on and both
        // toggles are locked; when both or neither are available, both toggles are left free.
        if (bluetoothHave.equals("1") && !qrcodeHave.equals("1")){
            chkBluetoothEnable.setEnabled(false);
            chkQRCodeEnable.setChecked(false);
            chkQRCodeEnable.setEnabled(false);
            chkBluetoothEnable.setChecked(true);
        }else if (!bluetoothHave.equals("1") && qrcodeHave.equals("1")){
            chkBluetoothEnable.setChecked(false);
            chkQRCodeEnable.setEnabled(false);
            chkQRCodeEnable.setChecked(true);
            chkBluetoothEnable.setEnabled(false);
        }else{
            chkBluetoothEnable.setEnabled(true);
            chkQRCodeEnable.setEnabled(true);
        }

        // Availability only changes opacity of the two rows here; whether the toggles can be used
        // was decided just above.
        setQRCodeEnableVisible(sql_tool.readData("qrCode_isHave").equals("1"));
        setBluetoothEnableVisible(sql_tool.readData("bluetooth_isHave").equals("1"));

    }

    /**
     * Changes opacity only (1 or 0.4); it neither hides nor disables anything, since enablement is
     * set by the callers.
     */
    private void setHandsfreeVisible(boolean isVisible) {
        RelativeLayout layoutHandsfree = findViewById(R.id.layoutHandsfree);
        if (isVisible) {
            layoutHandsfree.setAlpha(1.f);
        } else {
            layoutHandsfree.setAlpha(0.4f);
        }
        LinearLayout layoutStrengthHandsfreeRssi = findViewById(R.id.layoutStrengthHandsfreeRssi);
        if (isVisible) {
            layoutStrengthHandsfreeRssi.setAlpha(1.f);
        } else {
            layoutStrengthHandsfreeRssi.setAlpha(0.4f);
        }
    }
    /**
     * Same opacity rule for the button mode row and its threshold row.
     */
    private void setBTButtonVisible(boolean isVisible) {
        RelativeLayout layoutButton = findViewById(R.id.layoutButton);
        if (isVisible) {
            layoutButton.setAlpha(1.f);
        } else {
            layoutButton.setAlpha(0.4f);
        }
        LinearLayout layoutStrengthButtonRssi = findViewById(R.id.layoutStrengthButtonRssi);
        if (isVisible) {
            layoutStrengthButtonRssi.setAlpha(1.f);
        } else {
            layoutStrengthButtonRssi.setAlpha(0.4f);
        }
    }
    /**
     * Same opacity rule for the swing mode row and its threshold row.
     */
    private void setSwingVisible(boolean isVisible) {
        RelativeLayout layoutSwing = findViewById(R.id.layoutSwing);
        if (isVisible) {
            layoutSwing.setAlpha(1.f);
        } else {
            layoutSwing.setAlpha(0.4f);
        }
        LinearLayout layoutStrengthSwingRssi = findViewById(R.id.layoutStrengthSwingRssi);
        if (isVisible) {
            layoutStrengthSwingRssi.setAlpha(1.f);
        } else {
            layoutStrengthSwingRssi.setAlpha(0.4f);
        }
    }
    /**
     * Dims only the QR row; the toggle's enabled state is set in setViewVisible().
     */
    private void setQRCodeEnableVisible(boolean isVisible) {
        RelativeLayout layoutQRCodeEnable = findViewById(R.id.layoutQRCodeEnable);
        if (isVisible) {
            layoutQRCodeEnable.setAlpha(1.f);
        } else {
            layoutQRCodeEnable.setAlpha(0.4f);
        }
    }
    /**
     * Dims only the Bluetooth row, matching setQRCodeEnableVisible().
     */
    private void setBluetoothEnableVisible(boolean isVisible) {
        RelativeLayout layoutBluetoothEnable = findViewById(R.id.layoutBluetoothEnable);
        if (isVisible) {
            layoutBluetoothEnable.setAlpha(1.f);
        } else {
            layoutBluetoothEnable.setAlpha(0.4f);
        }
    }
    /**
     * Unlike the alpha helpers, this removes the site-key row and its divider from layout with
     * GONE, or shows both.
     */
    private void setSiteKeyEnableVisible(boolean isVisible) {
        RelativeLayout layoutSiteKeyEnable = findViewById(R.id.layoutSiteKeyEnable);
        ImageView lineSiteKey = findViewById(R.id.lineSiteKey);
        if (isVisible) {
            layoutSiteKeyEnable.setVisibility(View.VISIBLE);
            lineSiteKey.setVisibility(View.VISIBLE);
        } else {
            layoutSiteKeyEnable.setVisibility(View.GONE);
            lineSiteKey.setVisibility(View.GONE);
        }
    }
    /**
     * Also uses GONE/VISIBLE, hiding the vibrate row together with its divider line.
     */
    private void setVibrateVisible(boolean isVisible) {
        RelativeLayout layoutVibrate = findViewById(R.id.layoutVibrate);
        ImageView lineVibrate = findViewById(R.id.lineVibrate);
        if (isVisible) {
            layoutVibrate.setVisibility(View.VISIBLE);
            lineVibrate.setVisibility(View.VISIBLE);
        } else {
            layoutVibrate.setVisibility(View.GONE);
            lineVibrate.setVisibility(View.GONE);
        }
    }
    private void setPlaySoundVisible(boolean isVisible) {
    }
    /**
     * Re-reads every label from string resources, so after setLanguage() changes the configuration
     * the visible text switches language without recreating the activity.
     */
    private  void ApplySource() {
        (  (TextView)findViewById(R.id.labQRCode)).setText(R.string.labQRCode);
        (  (TextView)findViewById(R.id.labBluetooth)).setText(R.string.labBluetooth);
        (  (TextView)findViewById(R.id.labLanguage)).setText(R.string.labLanguage);
        (  (TextView)findViewById(R.id.labKitekey)).setText(R.string.labKitekey);
        (  (TextView)findViewById(R.id.labPlaySound)).setText(R.string.labPlaySound);
        (  (TextView)findViewById(R.id.labVibrate)).setText(R.string.labVibrate);
        (  (TextView)findViewById(R.id.labButton)).setText(R.string.labButton);
        (  (TextView)findViewById(R.id.labSwing)).setText(R.string.labSwing);
        (  (TextView)findViewById(R.id.labHandsfree)).setText(R.string.labHandsfree);
        (  (TextView)findViewById(R.id.labStrength)).setText(R.string.labStrength);
        (  (TextView)findViewById(R.id.labButtonRssi)).setText(R.string.labButton);
        (  (TextView)findViewById(R.id.labSwingRssi)).setText(R.string.labSwing);
        (  (TextView)findViewById(R.id.labHandsfreeRssi)).setText(R.string.labHandsfree);


        (  (TextView)findViewById(R.id.activeTextView)).setText(R.string.virtualCardInfo);
        (  (TextView)findViewById(R.id.cardPackage_TextView)).setText(R.string.cardPackage);
    }
    /**
     * Order matters here. Checked states are loaded first, then availability locks are applied,
     * then chkKey is looked up in checkBlueEnableWithBoolean(), and only then are the listeners
     * attached. Attaching them earlier would make loading rewrite every row, and chkKey would
     * still be null.
     */
    private  void initToggleButton() {
        // The first four toggles get their stored checked state before any availability test, so
        // an unavailable mode keeps its saved state while greyed.
        chkbuttonEnable = findViewById(R.id.tglEnableManual);
        boolean buttonEnable=Boolean.parseBoolean(sql_tool.readData("buttonEnable"));
        chkbuttonEnable.setChecked(buttonEnable);

        chkswingEnable = findViewById(R.id.tglEnableSwing);
        boolean swingEnable=Boolean.parseBoolean(sql_tool.readData("swingEnable"));
        chkswingEnable.setChecked(swingEnable);

        chkhandsfreeEnable = findViewById(R.id.tglEnableHandsfree);
        boolean handsfreeEnable=Boolean.parseBoolean(sql_tool.readData("handsfreeEnable"));
        chkhandsfreeEnable.setChecked(handsfreeEnable);

        chkBluetoothEnable = findViewById(R.id.tglEnableBluetooth);
        boolean bluetoothEnable=Boolean.parseBoolean(sql_tool.readData("bluetoothEnable"));
        chkBluetoothEnable.setChecked(bluetoothEnable);

        //Button  array
        String button_isHave=sql_tool.readData("button_isHave");
        // Unavailable modes are dimmed to 0.4 and disabled; available ones are fully opaque and
        // enabled.
        if (button_isHave.equals("1")) {
            chkbuttonEnable.setAlpha(1.f);
            chkbuttonEnable.setEnabled(true);
        } else {
            chkbuttonEnable.setAlpha(0.4f);
            chkbuttonEnable.setEnabled(false);
        }
        String swing_isHave=sql_tool.readData("swing_isHave");
        if (swing_isHave.equals("1")) {
            chkswingEnable.setEnabled(true);
            chkswingEnable.setAlpha(1.f);
        } else {
            chkswingEnable.setEnabled(false);
            chkswingEnable.setAlpha(0.4f);
        }
        String handsfree_isHave=sql_tool.readData("handsFree_isHave");
        if (handsfree_isHave.equals("1")) {
            chkhandsfreeEnable.setEnabled(true);
            chkhandsfreeEnable.setAlpha(1.f);
        } else {
            chkhandsfreeEnable.setAlpha(0.4f);
            chkhandsfreeEnable.setEnabled(false);
        }
        // Applied after availability so it can re-disable the only checked mode, which must not be
        // switched off.
        checkButton_swing_handsfreeEnable();

        chkQRCodeEnable = findViewById(R.id.tglEnableQRCode);
        boolean QRCodeEnable=Boolean.parseBoolean(sql_tool.readData("qr_codeEnable"));
        chkQRCodeEnable.setChecked(QRCodeEnable);

        chkPlaySound = findViewById(R.id.tglAckPlaySound);
        boolean playSoundEnable=Boolean.parseBoolean(sql_tool.readData("playSoundEnable"));
        chkPlaySound.setChecked(playSoundEnable);

        chkVibrate = findViewById(R.id.tglAckVibrate);
        boolean vibrateEnable=Boolean.parseBoolean(sql_tool.readData("vibrateEnable"));
        chkVibrate.setChecked(vibrateEnable);

        checkBlueEnableWithBoolean();
        //UI Callback
        chkPlaySound.setOnCheckedChangeListener(this);
        chkVibrate.setOnCheckedChangeListener(this);
        chkKey.setOnCheckedChangeListener(this);
        chkbuttonEnable.setOnCheckedChangeListener(this);
        chkBluetoothEnable.setOnCheckedChangeListener(this);
        chkswingEnable.setOnCheckedChangeListener(this);
        chkhandsfreeEnable.setOnCheckedChangeListener(this);
        chkQRCodeEnable.setOnCheckedChangeListener(this);
    }
    /**
     * Sets up the license-key toggle and shows or hides the two Bluetooth panels; it also looks up
     * chkKey, which initToggleButton() needs before attaching that toggle's listener.
     */
    private void checkBlueEnableWithBoolean() {
        chkKey = findViewById(R.id.tglKey);
        // The key toggle is usable only when the stored key count is at least 2, e.g. "1" leaves
        // it disabled.
        chkKey.setEnabled(Integer.valueOf(sql_tool.readData("sys_key_num")) >= 2);
        // Index 2 checks the toggle and shows the open background; any other value unchecks it
        // and shows the closed one.
        boolean keyTwo = Integer.valueOf(sql_tool.readData("license_key_index"))==2;
        chkKey.setChecked(keyTwo);
        if (keyTwo)
            chkKey.setBackgroundResource(R.drawable.butn_open);
        else
            chkKey.setBackgroundResource(R.drawable.butn_close_key);

        // Re-reads the stored Bluetooth choice; during refreshView() listeners are attached, so a
        // change here also fires onCheckedChanged().
        boolean bluetoothEnable=Boolean.parseBoolean(sql_tool.readData("bluetoothEnable"));
        chkBluetoothEnable.setChecked(bluetoothEnable);

        // The settings panel shows only when Bluetooth is both chosen and available; either test
        // failing leaves it GONE.
        LinearLayout bluetooth_setting = findViewById(R.id.bluetooth_setting);
        if(chkBluetoothEnable.isChecked()) {

            bluetooth_setting.setVisibility(View.VISIBLE);
            if (!sql_tool.readData("bluetooth_isHave").equals("1"))
                bluetooth_setting.setVisibility(View.GONE);

        }
        else {
            bluetooth_setting.setVisibility(View.GONE);
        }

        // The threshold panel follows the same two tests as the settings panel above.
        LinearLayout bluetooth_db = findViewById(R.id.bluetooth_db);
        if(chkBluetoothEnable.isChecked()) {
            bluetooth_db.setVisibility(View.VISIBLE);
            if (!sql_tool.readData("bluetooth_isHave").equals("1"))
                bluetooth_db.setVisibility(View.GONE);
        }
        else {
            bluetooth_db.setVisibility(View.GONE);
        }
    }
    /**
     * Handles every toggle on the screen: applies per-toggle rules, then mirrors all seven toggles
     * into sysInfo and their SQL rows, whichever one changed.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The cast holds because this listener is only attached to ToggleButtons in
        // initToggleButton().
        ToggleButton chk = (ToggleButton)buttonView ;
        Log.v(TAG, "chkBluetoothEnable.isChecked() ---  --- " +
                "chkbuttonEnable ---- "+ chkbuttonEnable.isChecked() + " ----- " +"hkswingEnable = "+chkswingEnable.isChecked()+
                " --- chkhandsfreeEnable -- " + chkhandsfreeEnable.isChecked());
        // Checked stores key index "2" with the open background; unchecked stores "1" with the
        // closed one, matching what checkBlueEnableWithBoolean() reads back.
        if(chk==chkKey) {
            if(chkKey.isChecked()){
                chkKey.setBackgroundResource(R.drawable.butn_open);
                sql_tool.updateSQLData("license_key_index","2");
            }else{
                chkKey.setBackgroundResource(R.drawable.butn_close_key);
                sql_tool.updateSQLData("license_key_index","1");
            }
        }

        if (chk==chkBluetoothEnable) {
            LinearLayout bluetooth_db = findViewById(R.id.bluetooth_db);
            LinearLayout bluetooth_setting = findViewById(R.id.bluetooth_setting);
            if (chkBluetoothEnable.isChecked()) {
                bluetooth_db.setVisibility(View.VISIBLE);
                bluetooth_setting.setVisibility(View.VISIBLE);
            }
            else {
                // Turning Bluetooth off is allowed only when QR is available; then the panels hide
                // and QR is switched on if it was off, which fires a nested onCheckedChanged()
                // that saves both.
                if (sql_tool.readData("qrCode_isHave").equals("1")) {
                    bluetooth_db.setVisibility(View.GONE);
                    bluetooth_setting.setVisibility(View.GONE);
                    if(!chkQRCodeEnable.isChecked())
                        chkQRCodeEnable.setChecked(true);
                } else{
                    // Without QR the toggle is flipped straight back on, and the nested callback
                    // saves the restored state before this call finishes.
                    chkBluetoothEnable.setChecked(true);
                    bluetooth_db.setVisibility(View.VISIBLE);
                    bluetooth_setting.setVisibility(View.VISIBLE);
                }
            }
        }

        // Mirror of the Bluetooth rule: switching QR off turns Bluetooth on when it is available,
        // otherwise QR is forced back on, so one of the two always stays checked.
        if (chk==chkQRCodeEnable && !chkQRCodeEnable.isChecked()) {
            if (sql_tool.readData("bluetooth_isHave").equals("1")) {
                chkBluetoothEnable.setChecked(true);
                LinearLayout bluetooth_setting = findViewById(R.id.bluetooth_setting);
                bluetooth_setting.setVisibility(View.VISIBLE);
                LinearLayout bluetooth_db = findViewById(R.id.bluetooth_db);
                bluetooth_db.setVisibility(View.VISIBLE);
            }else{
                chkQRCodeEnable.setChecked(true);
            }
        }

        // Only the three unlock modes need the last-one lock recomputed.
        if (chk==chkbuttonEnable || chk==chkswingEnable || chk==chkhandsfreeEnable) {
            checkButton_swing_handsfreeEnable();
        }

        // install the value to MyApplication
        application.sysInfo.playSoundEnable = chkPlaySound.isChecked();
        application.sysInfo.vibrateEnable = chkVibrate.isChecked();
        application.sysInfo.buttonEnable = chkbuttonEnable.isChecked();
        application.sysInfo.swingEnable = chkswingEnable.isChecked();
        application.sysInfo.handsfreeEnable = chkhandsfreeEnable.isChecked();
        application.sysInfo.qr_codeEnable = chkQRCodeEnable.isChecked();
        application.sysInfo.bluetoothEnable = chkBluetoothEnable.isChecked();

        // store parameter
        application.saveSetting();

        // Values are stored as "true"/"false" text, the form the loaders read back with
        // Boolean.parseBoolean().
        sql_tool.updateSQLData("playSoundEnable",String.valueOf(chkPlaySound.isChecked()));
        sql_tool.updateSQLData("vibrateEnable",String.valueOf(chkVibrate.isChecked()));
        sql_tool.updateSQLData("buttonEnable",String.valueOf(chkbuttonEnable.isChecked()));
        sql_tool.updateSQLData("swingEnable",String.valueOf(chkswingEnable.isChecked()));
        sql_tool.updateSQLData("handsfreeEnable",String.valueOf(chkhandsfreeEnable.isChecked()));
        sql_tool.updateSQLData("qr_codeEnable",String.valueOf(chkQRCodeEnable.isChecked()));
        sql_tool.updateSQLData("bluetoothEnable",String.valueOf(chkBluetoothEnable.isChecked()));
    }

    // Keeps at least one unlock mode on: the only checked toggle cannot be switched off
    private void checkButton_swing_handsfreeEnable() {
        // Example: button on, swing off, hands-free off disables the button toggle so it cannot be
        // unchecked; once a second mode is on, the else branch enables them again.
        if (chkbuttonEnable.isChecked() && !chkswingEnable.isChecked() && !chkhandsfreeEnable.isChecked())
            chkbuttonEnable.setEnabled(false);
        else if (!chkbuttonEnable.isChecked() && chkswingEnable.isChecked() && !chkhandsfreeEnable.isChecked())
            chkswingEnable.setEnabled(false);
        else if (!chkbuttonEnable.isChecked() && !chkswingEnable.isChecked() && chkhandsfreeEnable.isChecked())
            chkhandsfreeEnable.setEnabled(false);
        else {
            // Re-enables only modes whose availability row is "1", so an unavailable toggle stays
            // disabled here too.
            String button_isHave=sql_tool.readData("button_isHave");
            if (button_isHave.equals("1")) {
                chkbuttonEnable.setEnabled(true);
            }
            String swing_isHave=sql_tool.readData("swing_isHave");
            if (swing_isHave.equals("1")) {
                chkswingEnable.setEnabled(true);
            }

            String handsfree_isHave=sql_tool.readData("handsFree_isHave");
            if (handsfree_isHave.equals("1")) {
                chkhandsfreeEnable.setEnabled(true);
            }
        }
    }
    /**
     * Builds the language popup once; each choice closes it, applies a locale index through
     * setLanguage() and relabels the screen.
     */
    private   void initSelectLanguageView() {

        // Inflated without a parent, and its inner layout becomes the popup content at full width
        // and wrapped height.
        View SLview = LayoutInflater.from(this).inflate(R.layout.popup_listitem_language, null);
        RelativeLayout select_language_Layout = SLview.findViewById(R.id.select_language_Layout);

        // The last argument makes the popup focusable, so it takes touches and key events while
        // shown.
        m_pwSelectors = new PopupWindow(select_language_Layout,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        m_pwSelectors.setBackgroundDrawable(new BitmapDrawable());
        m_pwSelectors.setOnDismissListener(this);
        final TextView    langEnSelector = SLview.findViewById(R.id.labSelect_zh_en);

        final TextView  langZHCNSelector = SLview.findViewById(R.id.labSelect_zh_rCN);
        final TextView langZHTWSelector  = SLview.findViewById(R.id.labSelect_zh_rTW);

        // Index 1 is Simplified Chinese in setLanguage().
        langZHCNSelector.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                m_pwSelectors.dismiss();
                setLanguage(ParamsSettingActivity.this, 1);   // Simplified Chinese
                ApplySource();
            }
        });
        // Index 5 is Traditional Chinese in setLanguage().
        langZHTWSelector.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                m_pwSelectors.dismiss();
                setLanguage(ParamsSettingActivity.this, 5); // Traditional Chinese
                ApplySource();
            }
        });

        // Index 2 is English; the picker passes only 1, 2 and 5.
        langEnSelector.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                m_pwSelectors.dismiss();
                setLanguage(ParamsSettingActivity.this, 2); // English
                ApplySource();
            }
        });
    }
    /**
     * Only closes the language popup and ignores which item was picked.
     */
    class ItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                long arg3) {
            m_pwSelectors.dismiss();

        }
    }
    /**
     * Maps an index to a Locale, applies it to the resources of ctx and saves its string form to
     * sysInfo and to the "language" row; e.g. index 5 stores "zh_TW".
     */
    public void setLanguage(Context ctx, int languageIndex) {

        // Set the Language
        Resources resources = this.getResources();
        // The configuration comes from this activity's resources but is applied through ctx, so
        // ctx should be this activity for its labels to change.
        Configuration config = resources.getConfiguration();
        DisplayMetrics dm = resources.getDisplayMetrics();

        switch (languageIndex) {

            case 1: // Simplified Chinese
                config.locale = Locale.SIMPLIFIED_CHINESE;
                break;
            case 2: // English
                config.locale = Locale.ENGLISH;
                break;

            // Passes "en_GB" as a single language argument to the Locale constructor, unlike the
            // constants used in the other cases.
            case 3:  // en_GB
                config.locale = new Locale("en_GB");
                break;


            case 4: // France
                config.locale = Locale.FRENCH;
                break;

            case 5: // Traditional Chinese
                config.locale = Locale.TRADITIONAL_CHINESE;
                break;

            // Any index outside 1 to 5, including 0 and negatives, falls back to the JVM default
            // locale.
            default: // system default
                config.locale = Locale.getDefault();
                break;

        }

        // Applies the locale to resources in place; labels already on screen only change when
        // ApplySource() runs afterwards.
        ctx.getResources().updateConfiguration(config, dm);

        // The string form comes from Locale.toString(), e.g. "zh_CN" or "en".
        application.sysInfo.language = config.locale.toString() ;


        // store parameter
        application.saveSetting();

        sql_tool.updateSQLData("language",config.locale.toString());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Option "0" keeps the stored mode choices; every other refresh forces button and swing
        // on and hands-free off.
        refreshView("0");
    }

    /**
     * Reads the system brightness setting; if the read throws, the exception is ignored and 255 is
     * returned.
     */
    private int getScreenBrightness() {
        int screenBrightness = 255;
        try {
            screenBrightness = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
            Log.d(TAG, "getScreenBrightness ----setting---- : " + screenBrightness);
        } catch (Exception e) {

        }
        return screenBrightness;
    }
    /**
     * Scales 0–255 to the window's 0–1 range, e.g. 128 becomes about 0.502; only this window's
     * brightness changes, not the system setting.
     */
    private void setScreenBrightness(int brightness) {
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        float f = brightness / 255.0F;
        Log.v(TAG, "  getScreenBrightness ---------- 亮度------ " + f);
        layoutParams.screenBrightness = f;
        window.setAttributes(layoutParams);
    }

    /**
     * Passes touches straight to Activity with no extra handling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /**
     * Created as an instance field, so it exists before onCreate() wraps it in the
     * MessageListener; the no-argument Handler binds to the constructing thread's looper, here the
     * main thread, so this code may touch views.
     */
    Handler mMsgHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bundle;
            String msgString;
            switch (msg.what) {
                // Code 3 shows the expiry dialog, which clears credentials and reopens
                // registration once confirmed.
                case 3:
                    Log.v(TAG, " ------ handler --- msg -- " + msg.what);
                    ShowRegisterDialog(getResources().getString(R.string.message_expirt_data)) ;
                    break;
                // Removes the deactivated card given in "MsgString" and asks the server to cancel
                // it; what else happens depends on whether it is the current card and whether
                // other cards remain.
                case 5001: // device deactivated
                    Log.v(TAG, " ------- DEVICE_DEACTIVE");
                    bundle = msg.getData();
                    msgString = bundle.getString("MsgString");
                    String temp_card_id = sql_tool.readData("card_id");
                    Cursor cursor = sql_tool.sqlReadAllData();
                    // More than one stored row means another card can take over when the current
                    // one is removed.
                    if (cursor.getCount() > 1) {
                        String deviceID = "";
                        String active_code = "";
                        if (msgString.equals(temp_card_id)) {
                            // The current card's DeviceID and active code are read before
                            // changeCardInfo() runs its update and delete for this card id.
                            deviceID = sql_tool.readData("DeviceID");
                            Cursor cursor1 = sql_tool.sqlReadSQLData("card_id", msgString);
                            // If no row has this card id, both cursors are closed and the message
                            // is dropped without a cancel request.
                            if (cursor1.getCount() < 1) {
                                cursor1.close();
                                cursor.close();
                                break;
                            }
                            cursor1.moveToPosition(0);
                            active_code = cursor1.getString(cursor1.getColumnIndex("active_code"));
                            cursor1.close();
                            changeCardInfo(cursor, msgString);
                        } else {
                            // For a non-current card, its own active code and DeviceID come from
                            // its row, and then only that row is deleted.
                            Cursor cursor1 = sql_tool.sqlReadSQLData("card_id", msgString);
                            if (cursor1.getCount() < 1) {
                                cursor1.close();
                                cursor.close();
                                break;
                            }
                            cursor1.moveToPosition(0);
                            active_code = cursor1.getString(cursor1.getColumnIndex("active_code"));
                            deviceID = cursor1.getString(cursor1.getColumnIndex("DeviceID"));
                            cursor1.close();
                            sql_tool.sqlDeleteData("card_id", msgString);
                        }
                        // The threads take this message's code, so a later message cannot change
                        // the card they cancel.
                        String finalActiveCode = active_code;
                        String finalDeviceID1 = deviceID;
                        // The cancel call runs on a new thread so the network request stays off
                        // the main thread; "no current" marks that another card is still present.
                        Thread thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                VirtualCardWebRequest.CancelVirtualCard(ParamsSettingActivity.this, finalActiveCode, "no current", finalDeviceID1);
                            }
                        });
                        thread.start();
                    } else {
                        // With one stored row or none, only the current card triggers a cancel
                        // request; any other id just has its row deleted.
                        String deviceID;
                        if (msgString.equals(temp_card_id)) {
                            deviceID = sql_tool.readData("DeviceID");
                            sql_tool.sqlDeleteData("card_id", temp_card_id);
                            // The active code is read after the delete call and is sent with
                            // "current" to the cancel request.
                            String active_code = sql_tool.readData("active_code");
                            Thread thread = new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    VirtualCardWebRequest.CancelVirtualCard(ParamsSettingActivity.this, active_code, "current", deviceID);
                                }
                            });
                            thread.start();
                        } else {
                            sql_tool.sqlDeleteData("card_id", msgString);
                        }
                    }
                    // Closed on every path that reaches here; the early breaks above close it
                    // themselves.
                    cursor.close();
                    break;
                // Like deactivation but with no server call: with other cards left the current
                // card is replaced via changeCardInfo(), and as the only card it is deleted and
                // the expiry dialog is shown.
                case 5003: // device reused
                    Log.v(TAG, " ------- DEVICE_REUSE");
                    bundle = msg.getData();
                    msgString = bundle.getString("MsgString");
                    String temp_card_id2 = sql_tool.readData("card_id");
                    Cursor cursor2 = sql_tool.sqlReadAllData();
                    if (cursor2.getCount() > 1) {
                        if (msgString.equals(temp_card_id2)) {
                            changeCardInfo(cursor2, msgString);
                        } else {
                            sql_tool.sqlDeleteData("card_id", msgString);
                        }
                    } else {
                        if (msgString.equals(temp_card_id2)) {
                            sql_tool.sqlDeleteData("card_id", temp_card_id2);
                            ShowRegisterDialog(getResources().getString(R.string.message_expirt_data));
                        } else {
                            sql_tool.sqlDeleteData("card_id", msgString);
                        }
                    }
                    cursor2.close();
                    break;
                case 5004: // device info updated
                    Log.v(TAG, " ------- DEVICE_UPDATE");
                    bundle = msg.getData();
                    msgString = bundle.getString("MsgString");
                    // Card number and EPass are taken from the message with
                    // HttpRequest.parseDataToString().
                    String card_id = HttpRequest.parseDataToString(msgString, "CardNo");
                    String sys_card_id = sql_tool.readData("card_id");
                    String department = "";
                    String image = "";
                    String ePass = HttpRequest.parseDataToString(msgString, "EPass");
                    // Department and image are read only when EPass is "1"; otherwise both stay
                    // empty and EPass is stored as "0".
                    if (ePass.length() > 0 && ePass.equals("1")) {
                        department = HttpRequest.parseDataToString(msgString, "Department");
                        image = HttpRequest.parseDataToString(msgString, "Image");
                    } else {
                        ePass = "0";
                    }
                    // Updates to the current card also refresh application settings and the
                    // screen, while other cards only have their own rows changed.
                    if (card_id.equals(sys_card_id)) {
                        application.saveHttpSystemParamsValue(msgString, false, ParamsSettingActivity.this);
                        // 更新帳號後更新SQLite及刷新頁view
                        sql_tool.updateSQLData("position", department);
                        sql_tool.updateSQLData("persionImgUrl", image);
                        sql_tool.updateSQLData("ePass", ePass);

                        // Net effect of the four checks: Bluetooth is set on when available and QR
                        // is set on when available; when one is missing the other is also written
                        // on and the missing one off; with neither available both rows keep their
                        // values.
                        if (!sql_tool.readData("bluetooth_isHave").equals("1") && sql_tool.readData("qrCode_isHave").equals("1")) {

                            sql_tool.updateSQLData("qr_codeEnable", "true");
                            sql_tool.updateSQLData("bluetoothEnable", "false");

                        }
                        if (sql_tool.readData("bluetooth_isHave").equals("1") && !sql_tool.readData("qrCode_isHave").equals("1")) {

                            sql_tool.updateSQLData("bluetoothEnable", "true");
                            sql_tool.updateSQLData("qr_codeEnable", "false");
                        }

                        if (sql_tool.readData("bluetooth_isHave").equals("1")) {
                            sql_tool.updateSQLData("bluetoothEnable", "true");
                        }
                        if (sql_tool.readData("qrCode_isHave").equals("1")) {
                            sql_tool.updateSQLData("qr_codeEnable", "true");
                        }

                        // Option "1" reloads the views and forces button and swing on and
                        // hands-free off; then the card's validity is checked with "default".
                        refreshView("1");
                        VirtualCardWebRequest.checkCardIsValid(ParamsSettingActivity.this, "default");
                    } else {
                        // The notification info is written before the card's position, image URL
                        // and EPass rows are updated by card id.
                        new VirtualCardTool().updateNotificationInfoToSQL(msgString, ParamsSettingActivity.this);
                        // 更新其他帳號後更新SQLite
                        sql_tool.sqlUpdateInfoSQLData("card_id", card_id, "position", department);
                        sql_tool.sqlUpdateInfoSQLData("card_id", card_id, "persionImgUrl", image);
                        sql_tool.sqlUpdateInfoSQLData("card_id", card_id, "ePass", ePass);
                    }
                    break;
                // Code 2 does nothing when the "qr_sp_time" row is "1"; it leaves handleMessage()
                // with return instead of break.
                case 2: // QR code refresh
                    if (sql_tool.readData("qr_sp_time").equals("1")){
                        return;
                    }
                    bundle = msg.getData();
                    msgString = bundle.getString("MsgString");
                    // "current_cancel" shows the credential-expired dialog, "CardExpired_delete"
                    // refreshes the views, and any other text is ignored.
                    if (msgString.equals("current_cancel")){
                        ShowRegisterDialog(getResources().getString(R.string.message_expirt_credential)) ;
                    }else if (msgString.equals("CardExpired_delete")){
                        refreshView("1");
                    }
                    break;
            }
        }
    };


    /**
     * Order: setViewVisible() may force and save toggle states, checkBlueEnableWithBoolean() then
     * re-reads bluetoothEnable for the panels, and the mode toggles are reset last.
     */
    private void refreshView(String option) {
        setViewVisible();
        checkBlueEnableWithBoolean();
        checkClick_Swing_HandsfreeEnable(option);
    }

    /**
     * Finds the first stored row whose card_id differs from msgString, passes that card's data to
     * sqlUpdateAllInfoSQLData(), then deletes the msgString row and refreshes with option "1"; the
     * caller still owns and closes the cursor.
     */
    private void changeCardInfo(Cursor cursor, String msgString) {   //取代資料
        VirtualCardTool virtualCardTool = new VirtualCardTool();
        // Stops at the first other card; if every row has msgString's id, no update runs and only
        // the delete and refresh follow.
        for (int i = 0; i < cursor.getCount(); i++) {
            cursor.moveToPosition(i);
            String cardID = cursor.getString(cursor.getColumnIndex("card_id"));
            if (!msgString.equals(cardID)) {
                String suitData = virtualCardTool.getsqlData(cursor, sql_tool);
                sql_tool.sqlUpdateAllInfoSQLData("", suitData, SQLTool.sqlVersion1);
                break;
            }
        }
        sql_tool.sqlDeleteData("card_id", msgString);
        refreshView("1");
    }

    /**
     * Switches off and writes the rows of unavailable modes. Option "0" keeps the saved choice of
     * the available ones; any other option switches button and swing on. Unavailable toggles get
     * 0.8 alpha here, compared with 0.4 in initToggleButton().
     */
    private void checkClick_Swing_HandsfreeEnable(String option) {
        // Views are looked up again so this works even if called before the fields were assigned.
        chkbuttonEnable = findViewById(R.id.tglEnableManual);
        chkswingEnable = findViewById(R.id.tglEnableSwing);
        chkhandsfreeEnable = findViewById(R.id.tglEnableHandsfree);
        String button_isHave=sql_tool.readData("button_isHave");
        if (button_isHave.equals("1")) {
            chkbuttonEnable.setAlpha(1.f);
            chkbuttonEnable.setEnabled(true);
            // With option "0" an available mode keeps its current checked state and no row is
            // written; any other option forces it on and writes "true".
            if (!option.equals("0")) {
                chkbuttonEnable.setChecked(true);
                sql_tool.updateSQLData("buttonEnable","true");
            }
        } else {
            // An unavailable mode is always unchecked and saved as "false", whatever the option.
            chkbuttonEnable.setChecked(false);
            chkbuttonEnable.setAlpha(0.8f);
            chkbuttonEnable.setEnabled(false);
            sql_tool.updateSQLData("buttonEnable","false");
        }

        String swing_isHave=sql_tool.readData("swing_isHave");
        if (swing_isHave.equals("1")) {
            chkswingEnable.setEnabled(true);
            chkswingEnable.setAlpha(1.f);
            if (!option.equals("0")) {
                chkswingEnable.setChecked(true);
                sql_tool.updateSQLData("swingEnable","true");
            }
        } else {
            chkswingEnable.setChecked(false);
            chkswingEnable.setEnabled(false);
            chkswingEnable.setAlpha(0.8f);
            sql_tool.updateSQLData("swingEnable","false");
        }

        String handsfree_isHave=sql_tool.readData("handsFree_isHave");
        if (handsfree_isHave.equals("1")) {
            chkhandsfreeEnable.setEnabled(true);
            chkhandsfreeEnable.setAlpha(1.f);
            // For hands-free, a non-"0" option turns it off, the opposite of button and swing.
            if (!option.equals("0")) {
                chkhandsfreeEnable.setChecked(false);
                sql_tool.updateSQLData("handsfreeEnable","false");
            }
        } else {
            chkhandsfreeEnable.setChecked(false);
            chkhandsfreeEnable.setAlpha(0.8f);
            chkhandsfreeEnable.setEnabled(false);
            sql_tool.updateSQLData("handsfreeEnable","false");
        }
        // Recomputes the last-one lock on the final states, e.g. if only button is available it
        // ends checked and disabled.
        checkButton_swing_handsfreeEnable();
    }


    // 如果卡片有效日期過期送出通知訊息
    protected void ShowRegisterDialog(String msg) {

        // Modal warning with one OK button; setCancelable(false) means back or outside touches
        // cannot close it without confirming.
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle(getResources().getString(R.string.message_warning));
        alertDialog.setMessage(msg);
        alertDialog.setCancelable(false);
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getResources().getString(R.string.message_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Credentials are cleared first, and the screen change is scheduled one second
                // later on a Timer thread.
                removeUserInfo();
                TimerTask task = new TimerTask() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(ParamsSettingActivity.this, RegisterActivity.class);
                        intent.putExtra("firstLogin", "1");
                        startActivity(intent);
                        // Starts registration with "firstLogin" set to "1", then finishes this
                        // activity together with every activity below it in the same task
                        // affinity.
                        ActivityCompat.finishAffinity(ParamsSettingActivity.this);
                    }
                };
                Timer timer = new Timer();
                timer.schedule(task, 1000);
            }
        });
        alertDialog.show();
        // getButton() is called after show(), when the dialog's buttons exist; it keeps the OK
        // text in its own case.
        Button btn = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        btn.setAllCaps(false);
    }

    /**
     * Empties both license keys and the active code in sysInfo, saves them, then resets the
     * related SQL rows.
     */
    private void removeUserInfo() {
        application.sysInfo.license_key1 = "";
        application.sysInfo.license_key2 = "";
        application.sysInfo.active_code = "";
        application.saveSetting();
        ParamsSettingActivity.removeSQLData(this);
    }

    /**
     * Static with its own SQLTool, so any Context can reset these rows without an activity
     * instance.
     */
    static void removeSQLData(Context context) {

        SQLTool sql_tool = new SQLTool(context);
        // All three thresholds go back to "100"; setViewVisible() clamps this to each stored
        // maximum when the screen loads.
        sql_tool.updateSQLData("button_rssi_value","100");
        sql_tool.updateSQLData("swing_rssi_value","100");
        sql_tool.updateSQLData("handsfree_rssi_value","100");
        sql_tool.updateSQLData("active_code","");
        sql_tool.updateSQLData("key_two","");
        sql_tool.updateSQLData("key_one","");
        sql_tool.updateSQLData("DeviceID","");
    }

}
