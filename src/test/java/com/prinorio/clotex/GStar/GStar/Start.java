package com.prinorio.clotex.GStar.GStar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The program's start (README, start.sh): the app under Robolectric, the Android host, opened from
 * the manifest's launcher intent, printing what each screen shows. The properties login
 * (user:password), scan (the scanner app's text) and remark go on through the screens as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public class Start extends AppTestBase {

    @Test
    public void run() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(BuildConfig.APPLICATION_ID);
        Activity screen = show(Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get());
        String[] login = System.getProperty("login", "").split(":", 2);
        if (login.length < 2) return;
        ((EditText) screen.findViewById(R.id.etUserName)).setText(login[0]);
        ((EditText) screen.findViewById(R.id.etPassword)).setText(login[1]);
        screen.findViewById(R.id.btnLogin).performClick();
        Activity splash = screen;
        idleUntil(() -> splash.isFinishing() || ShadowToast.shownToastCount() > 0);
        if (!splash.isFinishing()) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            return;
        }
        screen = show(Robolectric.buildActivity(DecoderActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get());
        String scan = System.getProperty("scan", "");
        if (scan.isEmpty()) return;
        giveGpsLocation(52.37, 4.89);
        screen.findViewById(R.id.btnScan).performClick();
        Intent scanner = shadowOf(screen).getNextStartedActivityForResult().intent;
        System.out.println("scanner app asked: " + scanner.getAction() + ", it reads: " + scan);
        shadowOf(screen).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", scan));
        screen = show(AppFlowTest.lookUp(shadowOf(screen).getNextStartedActivity()));
        String remark = System.getProperty("remark", "");
        if (remark.isEmpty()) return;
        ((EditText) screen.findViewById(R.id.edtRemark)).setText(remark);
        screen.findViewById(R.id.activity_data_ibtn_submit).performClick();
        idleUntil(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog));
        show(screen);
    }

    static Activity show(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("== " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView(), activity);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("dialog: " + shadowOf(dialog).getTitle() + " / " + shadowOf(dialog).getMessage());
        }
        return activity;
    }

    private static void print(View view, Activity activity) {
        if (view.getVisibility() != View.VISIBLE) return;
        String name = view.getClass().getSimpleName();
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            if (text.length() > 0) System.out.println("[" + name + "] " + text.getText());
            else if (text.getHint() != null) System.out.println("[" + name + "] (" + text.getHint() + ")");
        } else if (view.getContentDescription() != null) {
            System.out.println("[" + name + "] " + view.getContentDescription());
        }
        if (view.getBackground() != null && shadowOf(view.getBackground()).getCreatedFromResId() >> 24 == 0x7f) {
            System.out.println("[" + name + " colour] " + activity.getResources().getResourceEntryName(shadowOf(view.getBackground()).getCreatedFromResId()));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i), activity);
        }
    }
}
