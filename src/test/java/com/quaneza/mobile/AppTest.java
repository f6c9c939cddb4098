package com.quaneza.mobile;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A test that runs the app on its host, with the card server stand-in. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected AppHost host;

    @Before
    public void startHost() throws Exception {
        host = new AppHost();
    }

    @After
    public void stopHost() {
        host.close();
    }

    protected String text(int id) {
        return host.app.getString(id);
    }

    protected String shown(int id) {
        return ((android.widget.TextView) host.top().findViewById(id)).getText().toString();
    }
}
