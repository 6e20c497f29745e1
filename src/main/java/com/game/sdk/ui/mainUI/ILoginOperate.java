package com.game.sdk.ui.mainUI;

/**
 * LoginActivity implements it; its fragments hide or show the login layout through it (auto login).
 */
public interface ILoginOperate {
    /**
     * false hides the layout while auto login runs; true shows it again after a failure.
     */
    void setLayoutVisible(boolean visible);
}
