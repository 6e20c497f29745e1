package com.game.sdk.domain;

/**
 * Login result handed to the game: the game account and the cp token it checks with its server.
 */
public class LogincallBack {
    /**
     * SDKAppService.clean drops this object, so read it before the session ends.
     */
    public String username;
    public String userId;
    public String udtoken;
}
