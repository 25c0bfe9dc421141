package com.prinorio.clotex.GStar.GStar.utils;

/**
 * Receives the dialog's switchAction and value when a button is chosen; prevValue comes empty.
 */
public interface TwoOptionDialogListener {

    void yesActionClicked(String prevValue, String switchAction, String value);
    void noActionClicked(String prevValue, String switchAction, String value);
}
