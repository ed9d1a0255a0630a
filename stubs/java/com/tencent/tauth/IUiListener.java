/*
 * Stand-in for the QQ open SDK (not served): the listener that receives a request's outcome.
 */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
