/*
 * Holds a single shared int constant, 99, for the storage permission.
 */
package com.ixteto.modelb.view.aircraft.utils;

public class PermissionConstant {
    //文件读取权限
    final static public int STORAGE_PERMISSION = 99;
}
