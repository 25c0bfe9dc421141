/*
 * Shows a message dialog with two buttons whose texts the caller supplies, and leaves what each
 * button does to a subclass. The constructor stores the three texts and sets up the window.
 * onCreate inflates the two-option layout, fills in the texts, and wires No to doWithDisable and
 * Yes to doWithEnable. Neither click handler dismisses the dialog, so closing it is up to the
 * subclass or the activity.
 */
package com.prinorio.clotex.GStar.GStar;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

/*
 * Asks the user to turn a required setting on: a message with No and Yes. It stays until the
 * activity dismisses it, since the app cannot go on without the setting.*/
public abstract class CustomDialogEnable extends Dialog {
    private final String message, noAction, yesAction;

    public CustomDialogEnable(Activity activity, String message, String noAction, String yesAction) {
        super(activity);
        this.message = message;
        this.noAction = noAction;
        this.yesAction = yesAction;
        setCancelable(false);
        // With a transparent window background, only the inflated layout draws a background,
        // instead of the default dialog frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, because Android refuses window
        // features once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_two_option);
        ((TextView) findViewById(R.id.dialogMessage)).setText(message);
        TextView txtNoAction = findViewById(R.id.txtNoAction);
        TextView txtYesAction = findViewById(R.id.txtYesAction);
        txtNoAction.setText(noAction);
        txtYesAction.setText(yesAction);
        txtNoAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The handler only hands off to the subclass, so the dialog stays on screen unless
                // doWithDisable closes it.
                doWithDisable();
            }
        });
        txtYesAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doWithEnable();
            }
        });
    }

    public abstract void doWithEnable();

    public abstract void doWithDisable();
}
