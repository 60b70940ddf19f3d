/*
 * Builds an alert dialog from the dialog_options layout and wires each row to a click handler that
 * reads the listener field at click time. The title and listener come from setTitleAndListener,
 * which must run before the dialog is created; neither is written to saved state.
 */
package com.telmevo.app.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.LinearLayout;

import com.telmevo.app.R;

/**
 * Dialog with four tappable rows from dialog_options. Each row reports to OptionsCallback through
 * its own listener class.
 */
public class OptionsDialogFragment extends DialogFragment {
    /**
     * This field is package-private so the row handlers can read it; the first three handlers
     * check it for null and ignore the click in that case.
     */
    OptionsCallback listener;
    private String title;

    public void setTitleAndListener(String title, OptionsCallback listener) {
        this.title = title;
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Build the dialog and set up the button click handlers
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View rootView = getActivity().getLayoutInflater().inflate(R.layout.dialog_options, null);

        // Each findViewById must find a LinearLayout with that id in dialog_options, or the cast
        // or the setOnClickListener call fails.
        LinearLayout action_first = (LinearLayout) rootView.findViewById(R.id.action_first);
        action_first.setOnClickListener(new ActionFirstListener(this));
        LinearLayout action_second = (LinearLayout) rootView.findViewById(R.id.action_second);
        action_second.setOnClickListener(new ActionSecondListener(this));
        LinearLayout action_third = (LinearLayout) rootView.findViewById(R.id.action_third);
        action_third.setOnClickListener(new ActionThirdListener(this));
        LinearLayout action_fourth = (LinearLayout) rootView.findViewById(R.id.action_fourth);
        action_fourth.setOnClickListener(new ActionFourthListener(this));

        builder.setView(rootView).setTitle(title);

        AlertDialog dialog = builder.show();
        // Tapping outside this dialog always closes it.
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }
}
