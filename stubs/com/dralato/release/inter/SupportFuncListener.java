// Stand-in for the release SDK's (com.dralato.release) extra-function listener.
package com.dralato.release.inter;

public interface SupportFuncListener {
    void onResult(int resultCode, String func, boolean isSupport);
}
