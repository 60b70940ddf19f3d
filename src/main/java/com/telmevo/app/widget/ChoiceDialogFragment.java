package com.telmevo.app.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public class ChoiceDialogFragment extends DialogFragment {
    /**
     * String-array resource id handed to setItems. It must be set through setChoices before the
     * dialog is first created; a recreated fragment reads it back from its saved state.
     */
    private int choices;
    private boolean cancelable = true;
    ChoiceListener listener;

    public void setChoices(int choices, ChoiceListener listener, boolean cancelable) {
        this.choices = choices;
        this.listener = listener;
        this.cancelable = cancelable;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Build the dialog and set up the item click handler
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        if (savedInstanceState != null) {
            choices = savedInstanceState.getInt("choices");
            cancelable = savedInstanceState.getBoolean("cancelable");
        }

        builder.setItems(choices, new ChoiceClickListener(this));
        AlertDialog dialog = builder.show();
        // This flag governs only touches outside the dialog. The fragment's own cancelable setting
        // is left untouched.
        dialog.setCanceledOnTouchOutside(cancelable);
        return dialog;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("choices", choices);
        outState.putBoolean("cancelable", cancelable);
    }
}
