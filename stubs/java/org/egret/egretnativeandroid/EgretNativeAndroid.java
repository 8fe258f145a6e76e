// Stand-in for the Egret native player (an engine, not rebuilt here): it renders nothing, keeps the
// page URL and the page's callbacks by name, so a run can call them as the game page would.
package org.egret.egretnativeandroid;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

import org.egret.runtime.launcherInterface.INativePlayer;

import java.util.LinkedHashMap;
import java.util.Map;

public class EgretNativeAndroid {

    public static class Config {
        public boolean showFPS;
        public int fpsLogTime;
        public boolean disableNativeRender;
        public boolean clearCache;
        public long loadingTimeout;
        public boolean immersiveMode;
        public boolean useCutout;
    }

    public final Config config = new Config();
    /** The callbacks set by the app, by name, as the game page calls them. */
    public final Map<String, INativePlayer.INativeInterface> externalInterfaces = new LinkedHashMap<>();
    /** The game page's URL, once initialized. */
    public String url;
    private final FrameLayout rootLayout;

    public EgretNativeAndroid(Context context) {
        rootLayout = new FrameLayout(context);
    }

    public boolean checkGlEsVersion() {
        return true;
    }

    public boolean initialize(String url) {
        this.url = url;
        Log.i("EgretNativeAndroid", "initialize " + url);
        return true;
    }

    public FrameLayout getRootFrameLayout() {
        return rootLayout;
    }

    public void setExternalInterface(String name, INativePlayer.INativeInterface callback) {
        externalInterfaces.put(name, callback);
    }

    public void callExternalInterface(String name, String message) {
        Log.i("EgretNativeAndroid", "callExternalInterface " + name + " " + message);
    }

    public void pause() {
    }

    public void resume() {
    }

    public void exitGame() {
    }
}
