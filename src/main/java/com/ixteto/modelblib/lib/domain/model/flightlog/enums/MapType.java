/*
 * Lists the two map kinds, AMAP and GMAP, which carry no further data.
 */
package com.ixteto.modelblib.lib.domain.model.flightlog.enums;

public enum MapType
{
    AMAP,
    GMAP
}
