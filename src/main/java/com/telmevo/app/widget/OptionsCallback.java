package com.telmevo.app.widget;

/**
 * Callbacks for the four rows of OptionsDialogFragment. They arrive from click handlers on the UI
 * thread.
 */
public interface OptionsCallback {
    public void onFirstAction();
    public void onSecondAction();
    public void onThirdAction();
    public void onFourthAction();
}
