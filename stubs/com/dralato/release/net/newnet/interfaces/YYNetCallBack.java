// Stand-in for the release SDK's (com.dralato.release) HTTP callback.
package com.dralato.release.net.newnet.interfaces;

import com.dralato.release.net.newnet.bean.RError;
import com.dralato.release.net.newnet.bean.RResult;

public interface YYNetCallBack {
    void onSucces(RResult rResult);

    void onFail(RError rError);
}
