package com.game.sdk.domain;

/**
 * The chosen game sub account.
 */
public class GameUserInfo {
    /**
     * SDKAppService.clean drops the whole object, not these fields.
     */
    public String gameUserid;
    public String gameUsername;
}
