// Stand-in for the MSA device-id SDK's result listener (a device service, not rebuilt here).
package com.bun.supplier;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
