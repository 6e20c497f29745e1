package com.game.sdk.domain;

/**
 * Called when the server forces the player offline.
 */
public interface OnOfflineCallBack {
    /**
     * The capitalised name is part of the interface, so implementers must keep it as it is.
     */
    void Finish();
}
