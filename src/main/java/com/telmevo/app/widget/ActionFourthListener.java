/*
 * Passes a click on the dialog's fourth option to the fragment's listener, which is read at click
 * time, so a listener set later is still used.
 */
package com.telmevo.app.widget;

import android.view.View;

/**
 * Click handler for the action_fourth row. It does nothing while the fragment has no callback.
 */
class ActionFourthListener implements View.OnClickListener {
    final OptionsDialogFragment dialog;
    ActionFourthListener(OptionsDialogFragment dialog) {
        this.dialog = dialog;
    }
    @Override
    public void onClick(View view) {
        if (dialog.listener != null) {
            dialog.listener.onFourthAction();
        }
    }
}
