package com.prinorio.clotex.GStar.GStar.utils;

/**
 * Receives the dialog's message, title and the label of the chosen button.
 */
public interface TwoOptionDialogListener {

    void yesActionClicked(String message, String title, String positive);
    void noActionClicked(String message, String title, String negative);
}
