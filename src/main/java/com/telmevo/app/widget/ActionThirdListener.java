/*
 * Click handler for the third options row. It calls onThirdAction on the dialog's listener, read
 * at click time, and ignores the click when that listener is null.
 */
package com.telmevo.app.widget;

import android.view.View;

class ActionThirdListener implements View.OnClickListener {
    final OptionsDialogFragment dialog;
    ActionThirdListener(OptionsDialogFragment dialog) {
        this.dialog = dialog;
    }
    @Override
    public void onClick(View view) {
        if (dialog.listener != null) {
            dialog.listener.onThirdAction();
        }
    }
}
