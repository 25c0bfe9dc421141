/*
 * Shows a two-button dialog whose behaviour is chosen by a switchAction tag from
 * AndyConstants.DialogAction. A caller constructs it and calls show(), which makes onCreate
 * inflate dialog_two_option and bind the views. Only after that may the caller use
 * setDialogContent, setActionString, buttonVisibility and the other setters, because they use view
 * fields that are null until onCreate runs. Each button handler dismisses the dialog and then, for
 * most tags, calls myListener with an empty first argument, the tag and, for some tags, the stored
 * value.
 */
package com.prinorio.clotex.GStar.GStar.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinorio.clotex.GStar.GStar.R;

public class DialogWithTwoOption extends Dialog {
    public static final String TAG = DialogWithTwoOption.class.getName();

    Context mContext;
    TextView dialogTitle, dialogMessage, txtNoAction, txtYesAction;
    /**
     * Default to empty strings, so value is never null for constructors that omit it; a null
     * switchAction passed in would make the first equals call in either handler throw.
     */
    String switchAction = "", value = "";
    /**
     * Left null by the three-argument constructor without a listener; a dialog built that way
     * throws on any button branch that calls the listener, so it suits only tags whose branches
     * just dismiss or clear the session, such as DO_NOTHING or USER_BLOCKED.
     */
    public TwoOptionDialogListener myListener;
    Activity activity;
    SessionManager sessionManager;
    LinearLayout llNo, llYes;
    CardView cvDialogMain;

    public DialogWithTwoOption(Activity context, String switchAction, TwoOptionDialogListener myListener) {

        super(context);
        this.mContext = context;
        this.activity = context;

        sessionManager = new SessionManager(activity);
        this.switchAction = switchAction;
        this.myListener = myListener;
        // Makes the window's own background transparent, so only the inflated layout is drawn and
        // not the default dialog background; getWindow() already works inside the constructor.
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * The only constructor that sets value, which USE_TICKET and PUSH_SENT pass on from both
     * buttons, and DISMISS_ACCOUNT, LEAVE_THE_APP and CHANGE_PASSWORD_REQ from the yes button
     * only.
     */
    public DialogWithTwoOption(Activity context, String switchAction, String value, TwoOptionDialogListener myListener) {

        super(context);

        this.mContext = context;
        this.activity = context;
        this.value = value;
        sessionManager = new SessionManager(activity);
        this.switchAction = switchAction;
        this.myListener = myListener;
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Log.e(TAG, "value = " + value);
        Log.e(TAG, "switchAction = " + switchAction);
    }

    /**
     * Leaves myListener null; see the note on that field.
     */
    public DialogWithTwoOption(Activity context, String switchAction) {

        super(context);
        this.mContext = context;
        this.activity = context;

        sessionManager = new SessionManager(activity);
        this.switchAction = switchAction;
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to come before setContentView, otherwise the platform throws
        // when the feature is requested after content exists.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_two_option);

        dialogTitle = findViewById(R.id.dialogTitle);
        dialogMessage = findViewById(R.id.dialogMessage);
        txtNoAction = findViewById(R.id.txtNoAction);
        txtYesAction = findViewById(R.id.txtYesAction);
        cvDialogMain = findViewById(R.id.cvDialogMain);
        llNo = findViewById(R.id.llNo);
        llYes = findViewById(R.id.llYes);

        // Tags with no branch in this chain, such as SELECT_FOLLOWER_FOR_COUPON,
        // SEND_MESSAGE_TO_FOLLOWER and INTERNET_ALERT, match nothing, so for them the no button
        // neither dismisses nor notifies.
        txtNoAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Branches are of three kinds: dismiss and call noActionClicked; dismiss only
                // (DO_NOTHING, LOGIN_REQ, LOGOUT, CREDIT_NOT_RECHARGED, DISMISS_ACCOUNT,
                // LEAVE_THE_APP, CHANGE_PASSWORD_REQ, USER_ACCOUNT_BLOCK); or USER_BLOCKED, which
                // clears the session instead.
                if (switchAction.equals(AndyConstants.DialogAction.FOR_CONFIRMATION)) {
                    // The dialog is dismissed before the listener runs, so any dialog or screen
                    // the listener opens is not covered by this one.
                    dismiss();
                    myListener.noActionClicked("", switchAction, "");
                }
                else if (switchAction.equals(AndyConstants.DialogAction.DO_NOTHING)) {
                    dismiss();
                }
                else if (switchAction.equals(AndyConstants.DialogAction.APP_UPDATE)) {
                    dismiss();
                    myListener.noActionClicked("", switchAction, "");
                }
                else if (switchAction.equals(AndyConstants.DialogAction.USER_BLOCKED)) {
                    dismiss();
                    // The yes button does the same for this tag: either choice clears all session
                    // data and no listener is called, so this tag also works with the
                    // listener-less constructor.
                    sessionManager.clearAllSessionData();
                }
                else if (switchAction.equals(AndyConstants.DialogAction.LOGIN_REQ)) {
                    dismiss();
                }
                else if (switchAction.equals(AndyConstants.DialogAction.LOGOUT)) {
                    dismiss();
                }
                else if (switchAction.equals(AndyConstants.DialogAction.USER_CREATED)) {
                    dismiss();
                    myListener.noActionClicked("", switchAction, "");
                } else if (switchAction.equals(AndyConstants.DialogAction.STORE_ADDED)) {

                    dismiss();
                    myListener.noActionClicked("", switchAction, "");
                } else if (switchAction.equals(AndyConstants.DialogAction.STORE_EDITED)) {
                    dismiss();
                    myListener.noActionClicked("", switchAction, "");
                } else if (switchAction.equals(AndyConstants.DialogAction.STORE_LOCATION)) {
                    dismiss();
                    myListener.noActionClicked("", switchAction, "");
                }
                else if (switchAction.equals(AndyConstants.DialogAction.CREDIT_NOT_RECHARGED)) {
                    dismiss();
                } else if (switchAction.equals(AndyConstants.DialogAction.USE_TICKET)) {
                    dismiss();
                    // USE_TICKET and PUSH_SENT are the only no branches that pass value; for
                    // example, a dialog built with value "7" reports ("", USE_TICKET, "7").
                    myListener.noActionClicked("", switchAction, value);
                }

                else if (switchAction.equals(AndyConstants.DialogAction.PUSH_SENT)) {
                    dismiss();
                    myListener.noActionClicked("", switchAction, value);
                }
                else if (switchAction.equals(AndyConstants.DialogAction.DISMISS_ACCOUNT)) {
                    dismiss();

                }
                else if (switchAction.equals(AndyConstants.DialogAction.LEAVE_THE_APP)) {
                    dismiss();
                }

                else if (switchAction.equals(AndyConstants.DialogAction.CHANGE_PASSWORD_REQ)) {
                    dismiss();
                }
                else if (switchAction.equals(AndyConstants.DialogAction.USER_ACCOUNT_BLOCK)) {
                    dismiss();
                }

            }
        });

        // Unlike the no handler, this one has no branch for LOGIN_REQ or USER_ACCOUNT_BLOCK, so
        // this button does nothing for them; LOGOUT, DISMISS_ACCOUNT, LEAVE_THE_APP and
        // CHANGE_PASSWORD_REQ call yesActionClicked here, the last three with value.
        txtYesAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (switchAction.equals(AndyConstants.DialogAction.FOR_CONFIRMATION)) {
                    dismiss();
                    myListener.yesActionClicked("", switchAction, "");
                } else if (switchAction.equals(AndyConstants.DialogAction.DO_NOTHING)) {
                    dismiss();
                } else if (switchAction.equals(AndyConstants.DialogAction.APP_UPDATE)) {
                    dismiss();
                    myListener.yesActionClicked("", switchAction, "");
                }
                else if (switchAction.equals(AndyConstants.DialogAction.USER_BLOCKED)) {
                    dismiss();
                    sessionManager.clearAllSessionData();
                } else if (switchAction.equals(AndyConstants.DialogAction.LOGOUT)) {
                    dismiss();
                    myListener.yesActionClicked("", switchAction, "");
                }
                else if (switchAction.equals(AndyConstants.DialogAction.USER_CREATED)) {
                    dismiss();
                    myListener.yesActionClicked("", switchAction, "");
                } else if (switchAction.equals(AndyConstants.DialogAction.STORE_ADDED)) {

                    dismiss();
                    myListener.yesActionClicked("", switchAction, "");
                } else if (switchAction.equals(AndyConstants.DialogAction.STORE_EDITED)) {
                    dismiss();
                    myListener.yesActionClicked("", switchAction, "");
                } else if (switchAction.equals(AndyConstants.DialogAction.STORE_LOCATION)) {
                    dismiss();
                    myListener.yesActionClicked("", switchAction, "");
                }
                else if (switchAction.equals(AndyConstants.DialogAction.CREDIT_NOT_RECHARGED)) {
                    dismiss();
                } else if (switchAction.equals(AndyConstants.DialogAction.USE_TICKET)) {
                    dismiss();
                    myListener.yesActionClicked("", switchAction, value);
                }

                else if (switchAction.equals(AndyConstants.DialogAction.PUSH_SENT)) {
                    dismiss();
                    myListener.yesActionClicked("", switchAction, value);
                }
                else if (switchAction.equals(AndyConstants.DialogAction.DISMISS_ACCOUNT)) {
                    dismiss();
                    myListener.yesActionClicked("", switchAction, value);
                }
                else if (switchAction.equals(AndyConstants.DialogAction.LEAVE_THE_APP)) {
                    dismiss();
                    myListener.yesActionClicked("", switchAction, value);
                }

                else if (switchAction.equals(AndyConstants.DialogAction.CHANGE_PASSWORD_REQ)) {
                    dismiss();
                    myListener.yesActionClicked("", switchAction, value);
                }


            }
        });
    }


    /**
     * Requires onCreate to have run. When isChangeColor is true the message turns black; when it
     * is false the current colour is kept, and nothing here switches it back.
     */
    public void setDialogContent(String message, boolean isChangeColor) {
        dialogMessage.setText(message);

        if (isChangeColor)
            dialogMessage.setTextColor(ContextCompat.getColor(activity, R.color.black));
    }


    /**
     * The title is only ever made visible, never hidden, so passing isTitleShow false leaves
     * whatever visibility the layout or an earlier call set; the title text is set either way.
     */
    public void setDialogContentWithTitle(String title, String message, boolean isTitleShow, boolean isChangeColor) {

        dialogTitle.setText(title);

        if (isTitleShow)
            dialogTitle.setVisibility(View.VISIBLE);

        dialogMessage.setText(message);

        if (isChangeColor)
            dialogMessage.setTextColor(ContextCompat.getColor(activity, R.color.black));



    }
    /**
     * isFirst gives the no button an accent background with primary text, and isSecond gives the
     * yes button the reverse; a false flag leaves that button's colours unchanged.
     */
    public void setButtonColor(boolean isFirst,boolean isSecond) {

        if (isFirst) {

            txtNoAction.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorAccent));
            txtNoAction.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));
        }

        if (isSecond) {

            txtYesAction.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorPrimary));
            txtYesAction.setTextColor(ContextCompat.getColor(activity, R.color.colorAccent));
        }



    }


    /**
     * Toggles the containers rather than the text views, and GONE also removes them from layout;
     * for example, (false, true) leaves only the yes button shown.
     */
    public void buttonVisibility(boolean isFirstVisible, boolean isSecondVisible){

        if (isFirstVisible){
            llNo.setVisibility(View.VISIBLE);
        }else{
            llNo.setVisibility(View.GONE);
        }

        if (isSecondVisible){
            llYes.setVisibility(View.VISIBLE);
        }else{
            llYes.setVisibility(View.GONE);
        }
    }

    /**
     * firstAction labels the no button and secondAction the yes button, the same order as in
     * buttonVisibility and setButtonColor.
     */
    public void setActionString(String firstAction, String secondAction) {
        txtNoAction.setText(firstAction);
        txtYesAction.setText(secondAction);
    }
}
