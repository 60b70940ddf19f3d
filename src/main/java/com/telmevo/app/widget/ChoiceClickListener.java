/*
 * Passes the position of the tapped list row, counted from zero, to the ChoiceDialogFragment's
 * listener. The tap is dropped when no listener is set.
 */
package com.telmevo.app.widget;

import android.content.DialogInterface;

class ChoiceClickListener implements DialogInterface.OnClickListener {
    final ChoiceDialogFragment dialog;
    ChoiceClickListener(ChoiceDialogFragment dialog) {
        this.dialog = dialog;
    }
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        if (dialog.listener != null) {
            dialog.listener.onChoiceSelected(i);
        }
    }
}
