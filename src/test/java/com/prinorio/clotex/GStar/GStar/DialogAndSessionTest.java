package com.prinorio.clotex.GStar.GStar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.prinorio.clotex.GStar.GStar.utils.AndyConstants.DialogAction;
import com.prinorio.clotex.GStar.GStar.utils.DialogWithTwoOption;
import com.prinorio.clotex.GStar.GStar.utils.SessionManager;
import com.prinorio.clotex.GStar.GStar.utils.TwoOptionDialogListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The two-option dialog's routing and the session's rules. */
@RunWith(RobolectricTestRunner.class)
public class DialogAndSessionTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private static void login(SessionManager session, int isManager) {
        session.createLoginSession("7", "ann@example.com", "Ann", "1990-01-01", "f", "pic", "1", "1", "1", "fb", "g",
                "2020-01-01", "email", "555", "active", "2", "Dhaka", isManager);
    }

    private DialogWithTwoOption show(DialogWithTwoOption dialog) {
        dialog.show();
        return dialog;
    }

    @Test
    public void buttonsRouteBySwitchAction() {
        List<String> calls = new ArrayList<>();
        TwoOptionDialogListener listener = new TwoOptionDialogListener() {
            public void yesActionClicked(String prevValue, String switchAction, String value) {
                calls.add("yes " + switchAction);
            }

            public void noActionClicked(String prevValue, String switchAction, String value) {
                calls.add("no " + switchAction);
            }
        };
        DialogWithTwoOption confirm = show(new DialogWithTwoOption(activity, DialogAction.FOR_CONFIRMATION, listener));
        confirm.findViewById(R.id.txtYesAction).performClick();
        assertFalse(confirm.isShowing());
        show(confirm).findViewById(R.id.txtNoAction).performClick();
        assertEquals(List.of("yes " + DialogAction.FOR_CONFIRMATION, "no " + DialogAction.FOR_CONFIRMATION), calls);

        DialogWithTwoOption nothing = show(new DialogWithTwoOption(activity, DialogAction.DO_NOTHING));
        nothing.findViewById(R.id.txtYesAction).performClick();
        assertFalse(nothing.isShowing());

        SessionManager session = new SessionManager(activity);
        login(session, 1);
        show(new DialogWithTwoOption(activity, DialogAction.USER_BLOCKED)).findViewById(R.id.txtNoAction).performClick();
        assertFalse(session.isLogin());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Splash.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void sessionRules() {
        SessionManager session = new SessionManager(activity);
        assertFalse(session.isLogin());
        session.setKeyFcmToken("token");
        login(session, 1);
        SessionManager other = new SessionManager(activity.getApplicationContext());
        assertTrue(other.isLogin());
        assertTrue(other.isManager());
        assertEquals("Ann", other.getUserNiceName());
        assertEquals("", other.getKeyUserRole());
        assertEquals("token", other.getKeyFcmToken());
        login(session, 2);
        assertFalse(other.isManager());
        session.logoutUser();
        assertFalse(other.isLogin());
        assertEquals("", other.getKeyFcmToken());
    }
}
