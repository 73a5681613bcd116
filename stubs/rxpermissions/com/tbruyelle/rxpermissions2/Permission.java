// Stand-in for RxPermissions' com.tbruyelle.rxpermissions2.Permission (not served here): the
// answer for one permission, or for several combined (granted only if all were granted).
package com.tbruyelle.rxpermissions2;

import java.util.List;

public class Permission {
    public final String name;
    public final boolean granted;
    public final boolean shouldShowRequestPermissionRationale;

    public Permission(String name, boolean granted, boolean shouldShowRequestPermissionRationale) {
        this.name = name;
        this.granted = granted;
        this.shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale;
    }

    /** All granted -> granted; otherwise rationale if any denied one still shows a rationale. */
    static Permission combine(List<Permission> permissions) {
        StringBuilder names = new StringBuilder();
        boolean granted = true;
        boolean rationale = false;
        for (Permission p : permissions) {
            if (names.length() > 0) {
                names.append(", ");
            }
            names.append(p.name);
            granted &= p.granted;
            rationale |= !p.granted && p.shouldShowRequestPermissionRationale;
        }
        return new Permission(names.toString(), granted, rationale);
    }

    @Override
    public String toString() {
        return "Permission{name='" + name + "', granted=" + granted
                + ", shouldShowRequestPermissionRationale=" + shouldShowRequestPermissionRationale + '}';
    }
}
