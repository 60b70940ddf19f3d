/*
 * Receives the zero-based position of the row tapped in ChoiceDialogFragment.
 */
package com.telmevo.app.widget;

public interface ChoiceListener {
    public void onChoiceSelected(int index);
}
