// Stand-in for the release SDK's (com.dralato.release) exit service listener.
package com.dralato.release.service;

public class ExitService {
    public interface GameExitListener {
        void onSuccess();
    }
}
