// Stand-in for ByteDance AppLog's init settings (not the real library): keeps what it is set to.
package com.bytedance.applog;

public class InitConfig {
    public final String aid, channel;
    public boolean enablePlay, abEnable, autoStart;
    public int uriConfig;

    public InitConfig(String aid, String channel) {
        this.aid = aid;
        this.channel = channel;
    }

    public InitConfig setEnablePlay(boolean enablePlay) {
        this.enablePlay = enablePlay;
        return this;
    }

    public void setUriConfig(int uriConfig) {
        this.uriConfig = uriConfig;
    }

    public void setAbEnable(boolean abEnable) {
        this.abEnable = abEnable;
    }

    public void setAutoStart(boolean autoStart) {
        this.autoStart = autoStart;
    }
}
