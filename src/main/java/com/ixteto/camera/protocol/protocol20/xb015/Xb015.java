package com.ixteto.camera.protocol.protocol20.xb015;

import com.ixteto.camera.protocol.protocol20.xb016.Xb016;

/**
 * XB015 camera adapter. The XB015 speaks the same protocol 2.0 calls as the XB016, so every call
 * is the XB016 one.
 */
public class Xb015 extends Xb016 {
}
