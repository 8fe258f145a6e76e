// Stand-in for the Kwai Turbo SDK's OAID source type (not the real library).
package com.kwai.monitor.log;

public interface OAIDProxy {
    String getOAID();
}
