package com.telmevo.app.auth;

import android.app.Activity;
import android.content.Intent;

import com.telmevo.app.view.QQSigninActivity;
import com.telmevo.app.view.SigninActivity;
import com.telmevo.app.view.WeChatSigninActivity;
import com.telmevo.app.view.WeiboSigninActivity;
import com.telmevo.app.widget.OptionsCallback;
import com.telmevo.app.widget.OptionsDialogFragment;

/**
 * Maps the four dialog actions in order: first to WeChat, second to QQ, third to Weibo, fourth to
 * the phone sign-in. Each action dismisses the dialog before starting the sign-in screen.
 */
final class SigninChoiceListener implements OptionsCallback {

	final OptionsDialogFragment dialog;
	final Activity activity;

	SigninChoiceListener(OptionsDialogFragment dialog, Activity activity) {
		this.dialog = dialog;
		this.activity = activity;
	}

	@Override
	public void onFirstAction() {
		dialog.dismiss();
		
		Intent intent = new Intent(activity, WeChatSigninActivity.class);
		activity.startActivity(intent);
	}

	@Override
	public void onSecondAction() {
		dialog.dismiss();
		
		Intent intent = new Intent(activity, QQSigninActivity.class);
		activity.startActivity(intent);
	}

	@Override
	public void onThirdAction() {
		dialog.dismiss();
		
		Intent intent = new Intent(activity, WeiboSigninActivity.class);
		activity.startActivity(intent);
	}

	@Override
	public void onFourthAction() {
		dialog.dismiss();
		
		Intent intent = new Intent(activity, SigninActivity.class);
		activity.startActivity(intent);
	}

}
