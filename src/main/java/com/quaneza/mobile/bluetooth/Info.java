/*
 * Builds the about screen. It shows the expiry date stored under the SQLTool key "ExpiryDateTime"
 * and the app version from VirtualCardTool. The back image closes the screen, and tapping the
 * guide row opens Info_useGuideActivity. onCreate sets the layout before initView, because every
 * findViewById there looks inside that layout.
 */
package com.quaneza.mobile.bluetooth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaneza.mobile.SQL.SQLTool;
import com.quaneza.mobile.common.VirtualCardTool;

public class Info extends Activity{

    private ImageView backImg;
    private TextView dateTV,useGuideTV,appVersionTV;
    private SQLTool sql_tool;
    private MyApplication application;//全局變量

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.info);

        application = (MyApplication) getApplicationContext();
        sql_tool = new SQLTool(Info.this);

        initView();
    }

    /**
     * Fills the texts and installs both click handlers. Nothing is refreshed later, so a changed
     * expiry date shows only when the screen is created again.
     */
    private void initView(){
        backImg = findViewById(R.id.tag_return);

        dateTV = findViewById(R.id.dateTV);
        useGuideTV = findViewById(R.id.useGuideTV);
        appVersionTV = findViewById(R.id.appVersionTV);

        //設置過期時間
        String activeDate = sql_tool.readData("ExpiryDateTime");
        // An empty stored value clears the text instead of showing the label alone. Otherwise the
        // label and the date are joined with no separator, so any spacing must come from the
        // string resource.
        if (activeDate.length() > 0){
            String expiryDate = getResources().getString(R.string.expiryDate);
            dateTV.setText(expiryDate+activeDate);
        }else {
            dateTV.setText("");
        }

        VirtualCardTool tool = new VirtualCardTool();
        String str = getResources().getString(R.string.appVersion);
        // Four spaces separate the version label from the version name.
        String versionStr = str+"    "+tool.getVersionName(Info.this);
        if (versionStr.length() > 0){
            appVersionTV.setText(versionStr);
        }

        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() returns to whichever screen started this one.
                finish();
            }
        });

        useGuideTV.setText(getResources().getString(R.string.useGuide));

        RelativeLayout useGuideLayout = findViewById(R.id.useGuideLayout);
        useGuideLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The guide opens on top of this screen, so its own back control returns here.
                Intent myIntent = new Intent(Info.this, Info_useGuideActivity.class);
                startActivity(myIntent);
            }
        });

    }
}
