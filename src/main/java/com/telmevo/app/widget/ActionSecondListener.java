/*
 * Click handler for the second options row. It calls onSecondAction on the dialog's listener, read
 * at click time, and ignores the click when that listener is null.
 */
package com.telmevo.app.widget;

import android.view.View;

class ActionSecondListener implements View.OnClickListener {
    final OptionsDialogFragment dialog;
    ActionSecondListener(OptionsDialogFragment dialog) {
        this.dialog = dialog;
    }
    @Override
    public void onClick(View view) {
        if (dialog.listener != null) {
            dialog.listener.onSecondAction();
        }
    }
}
