// Stand-in for the MSA device-id SDK's supplier interface (a device service, not rebuilt here).
package com.bun.supplier;

public interface IdSupplier {
    boolean isSupported();

    String getOAID();

    String getVAID();

    String getAAID();

    String getUDID();

    void shutDown();
}
