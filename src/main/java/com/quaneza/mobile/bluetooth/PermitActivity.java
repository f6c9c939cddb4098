package com.quaneza.mobile.bluetooth;

import android.view.View;
import android.widget.TextView;

/**
 * The main screen for an ePass card: it also shows the card's department, and checks the card as
 * "epass" (reply 5008).
 */
public class PermitActivity extends DeviceMainActivity {

    @Override
    protected String checkType() {
        return "epass";
    }

    @Override
    protected void showCard() {
        super.showCard();
        TextView positionTV = findViewById(R.id.positionTV);
        positionTV.setText(sql_tool.readData("position"));
        positionTV.setVisibility(View.VISIBLE);
    }
}
