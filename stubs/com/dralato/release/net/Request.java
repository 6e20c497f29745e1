// Stand-in for the release SDK's (com.dralato.release) HTTP request.
package com.dralato.release.net;

import java.util.Map;

public interface Request {
    String getUrl();

    Map<String, String> getParams();

    HttpEngine.Method getMethod();

    IHttpResponse getHttpResponse();
}
