// Stand-in for the release SDK's (com.dralato.release) level update service listener.
package com.dralato.release.service;

public class LevelUpdateService {
    public interface LevelUpdateListener {
        void LevelUpdateSuccess();

        void LevelUpdateFail();
    }
}
