// Stand-in for the release SDK's (com.dralato.release) back-key callback.
package com.dralato.release.inter;

public interface OnKeyPress {
    void exitGame();
}
