/*
 * Delivers a geo search result to its listener as a single name string.
 */
package com.ixteto.modelblib.lib.domain.model.flightlog.interfaces;

public interface IIxtetoGeoSearchResultCallback {
    void OnGeoSearchResult(String name);
}
