// Stand-in for the Egret native player's interface (an engine, not rebuilt here).
package org.egret.runtime.launcherInterface;

public interface INativePlayer {

    /** A callback the game page calls by name. */
    interface INativeInterface {
        void callback(String message);
    }
}
