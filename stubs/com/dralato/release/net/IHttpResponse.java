// Stand-in for the release SDK's (com.dralato.release) HTTP response handler.
package com.dralato.release.net;

public interface IHttpResponse {
    void onResponse(String result);

    void onError(String msg);
}
