// Stand-in for the release SDK's (com.dralato.release) HTTP failure.
package com.dralato.release.net.newnet.bean;

public class RError {
    private final String msg;

    public RError(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
