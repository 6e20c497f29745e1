// Stand-in for the release SDK's (com.dralato.release) string result callback.
package com.dralato.release.inter;

public interface StringCallBack {
    void onSuccess(String values);

    void onFail(String message);
}
