package com.game.sdk.domain;

/**
 * Result of a role report (GameSDKApi.getRoleInfo): code 0 goes to onSuccess, any other to onError.
 */
public interface onRoleListener {
    void onSuccess(RolecallBack rolecallBack);

    /**
     * Gets the same RolecallBack type, so code and msg explain the failure.
     */
    void onError(RolecallBack rolecallBack);
}
