// Stand-in for the release SDK's (com.dralato.release) HTTP result: the answer's body.
package com.dralato.release.net.newnet.bean;

public class RResult {
    private final String data;

    public RResult(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
