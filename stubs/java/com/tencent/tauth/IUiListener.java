// Stand-in for the Tencent Open (QQ) SDK's com.tencent.tauth.IUiListener (no registry serves it).
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();
}
