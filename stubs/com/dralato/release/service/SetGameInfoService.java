// Stand-in for the release SDK's (com.dralato.release) enter-game (set game info) service listener.
package com.dralato.release.service;

public class SetGameInfoService {
    public interface SetGameInfoListener {
        void onSuccess();

        void onFail(String msg);
    }
}
