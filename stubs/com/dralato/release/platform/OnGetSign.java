// Stand-in for the release SDK's (com.dralato.release) pay sign callback.
package com.dralato.release.platform;

public interface OnGetSign {
    void get(String sign);
}
