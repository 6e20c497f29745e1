// Stand-in for the release SDK's (com.dralato.release) pay order service listener.
package com.dralato.release.service;

public class OrderGenerateService {
    public interface OrderGenerateListener {
        void onSuccess(String msg);

        void onFail(String msg);
    }
}
