package com.prinorio.clotex.GStar.GStar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTestBase {
    @Test
    public void launcherOpensLoginForm() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(BuildConfig.APPLICATION_ID);
        Activity first = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        assertEquals(Splash.class, first.getClass());
        assertEquals("User name", ((EditText) first.findViewById(R.id.etUserName)).getHint().toString());
        assertNotNull(first.findViewById(R.id.etPassword));
        assertEquals("Log in", ((Button) first.findViewById(R.id.btnLogin)).getText().toString());
    }
}
