// Stand-in for the release SDK's (com.dralato.release) logout service listener.
package com.dralato.release.service;

public class LogOutService {
    public interface GameLogoutListener {
        void logoutSuccess();
    }
}
