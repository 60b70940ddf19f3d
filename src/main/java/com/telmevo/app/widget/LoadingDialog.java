/*
 * Builds a modal AlertDialog from dialog_loading, and overrides show to flush fragment
 * transactions on both sides of the normal DialogFragment show.
 */
package com.telmevo.app.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.view.View;

import com.telmevo.app.R;

/**
 * Waiting dialog shown while a request is pending; the caller dismisses it when the result arrives.
 */
public class LoadingDialog extends DialogFragment {

    /**
     * Takes no arguments, so nothing has to be restored from a Bundle when the fragment is
     * recreated.
     */
    public static LoadingDialog newInstance() {
        return new LoadingDialog();
    }

    /**
     * The screens keep one instance and show it under a new tag for each request. Pending add or
     * remove transactions run at once, so a reply that dismisses it before the next frame finds it
     * added, and the next show finds it removed.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        manager.executePendingTransactions();
        super.show(manager, tag);
        manager.executePendingTransactions();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Inflated with a null parent, so the inflater does not apply the layout params on the
        // root of dialog_loading.
        View rootView = getActivity().getLayoutInflater().inflate(R.layout.dialog_loading, null);
        builder.setView(rootView);

        AlertDialog dialog = builder.create();
        // Only the outside touch is blocked here; the dialog stays cancelable, so the back key can
        // still close it.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
