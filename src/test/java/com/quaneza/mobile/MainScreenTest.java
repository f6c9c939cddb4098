/*
 * Activates code 100001, then checks that the main screen shows that card's number, staff name and
 * company, and that the setting button opens the settings screen.
 */
package com.quaneza.mobile;

import static org.junit.Assert.assertEquals;

import com.quaneza.mobile.bluetooth.ParamsSettingActivity;

import org.junit.Test;

public class MainScreenTest extends AppTest {

    @Test
    public void showsTheCurrentCardAndOpensSettings() {
        host.launch();
        host.activate("100001");
        assertEquals(text(R.string.cardNumber) + "C100001", shown(R.id.cardNumberTV));
        assertEquals("Alice Chan", shown(R.id.staffNameTV));
        assertEquals("Harbour Trading Ltd", shown(R.id.companyNameTV));
        assertEquals(ParamsSettingActivity.class, host.click(R.id.settingBtn).getClass());
    }
}
