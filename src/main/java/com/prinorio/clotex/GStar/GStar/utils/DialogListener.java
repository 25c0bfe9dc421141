/*
 * Adapter with empty bodies for both TwoOptionDialogListener callbacks, so a subclass overrides
 * only the button it handles.
 */
package com.prinorio.clotex.GStar.GStar.utils;

public abstract class DialogListener implements TwoOptionDialogListener{

    @Override
    public void yesActionClicked(String prevValue, String switchAction, String value) {

    }

    @Override
    public void noActionClicked(String prevValue, String switchAction, String value) {

    }
}
