/*
 * Package-private class holding two fixed integer constants, WAKE_LOCK and STORAGE_PERMISSION.
 */
package com.ixteto.modelb.temp;

class PermissionConstant {
    public static final int WAKE_LOCK = 1024;
    public static final int STORAGE_PERMISSION = 0x63;
}
