// Stand-in for the release SDK's (com.dralato.release) red point listener.
package com.dralato.release.inter;

public interface RedPointListener {
    void onResult(int resultCode, String func, long time);
}
