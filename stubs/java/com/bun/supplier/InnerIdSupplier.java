// Stand-in for the MSA device-id SDK's inner supplier interface (a device service, not rebuilt here).
package com.bun.supplier;

public interface InnerIdSupplier extends IdSupplier {
    boolean a();

    void a(SupplierListener listener);
}
