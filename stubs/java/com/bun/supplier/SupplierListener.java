// Stand-in for the MSA device-id SDK's supplier listener (a device service, not rebuilt here).
package com.bun.supplier;

public interface SupplierListener {
}
