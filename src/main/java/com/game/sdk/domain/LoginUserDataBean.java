package com.game.sdk.domain;

import java.io.Serializable;

/**
 * Per sub account data of a phone login; travels inside Intent extras, so it is Serializable.
 */
public class LoginUserDataBean implements Serializable {
    public String gameName;

    /**
     * Only gameName is kept; any field added later must be Serializable too.
     */
    public LoginUserDataBean(String gameName) {
        this.gameName = gameName;
    }
}
