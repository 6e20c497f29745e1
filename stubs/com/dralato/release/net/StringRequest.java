// Stand-in for the release SDK's (com.dralato.release) base request (GET unless overridden).
package com.dralato.release.net;

public abstract class StringRequest implements Request {
    private IHttpResponse mResponse;

    public void setResponse(IHttpResponse response) {
        mResponse = response;
    }

    @Override
    public IHttpResponse getHttpResponse() {
        return mResponse;
    }

    @Override
    public HttpEngine.Method getMethod() {
        return HttpEngine.Method.GET;
    }
}
