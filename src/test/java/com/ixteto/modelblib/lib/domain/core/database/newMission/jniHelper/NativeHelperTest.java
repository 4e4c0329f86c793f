/*
 * Checks NativeHelper.getMappingMissionPath on a flat 200 m square and on an area with no surface.
 * The area is one flat array with three values per corner: latitude, longitude, height. The result
 * carries an error code, the path points, and the fly length and time.
 */
package com.ixteto.modelblib.lib.domain.core.database.newMission.jniHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixteto.modelblib.lib.domain.model.map.data.IxtetoLatLng;

import org.junit.Test;

import java.util.List;

public class NativeHelperTest {
    /**
     * Metres per degree of latitude from a radius of 6371008.8 m, about 111195 m; a degree of
     * longitude is that times cos(latitude).
     */
    private static final double LAT = 22.54, LON = 113.95, METERS_PER_DEGREE = 6371008.8 * Math.PI / 180;

    @Test
    public void linesLieTheSideOverlapOfTheFootprintApartAndTurnBack() {
        // a square 200 m across, flown north at 60 m with 70% side overlap
        double dLat = 200 / METERS_PER_DEGREE, dLon = dLat / Math.cos(Math.toRadians(LAT));
        double[] square = {LAT, LON, 60, LAT, LON + dLon, 60, LAT + dLat, LON + dLon, 60, LAT + dLat, LON, 60};
        // The second argument, 5, is the divisor that turns fly length into fly time in the last
        // check.
        PathPlanningResult result = NativeHelper.getMappingMissionPath(square, 5, 0.7, 0.8, 1, 0);
        assertEquals(0, result.getErrorCode());
        List<IxtetoLatLng> path = result.getWhiteLatLngList();
        // The ground width at 60 m is 2·60·tan(82.15°/2), about 104.6 m, and 1 − 0.7 of it gives a
        // spacing of about 31.4 m. ceil(200/31.4) is 7 lines, two points each, so 14 points.
        double spacing = 2 * 60 * Math.tan(Math.toRadians(82.15 / 2)) * 0.3;
        assertEquals((int) Math.ceil(200 / spacing) * 2, path.size());
        assertEquals(spacing, (path.get(2).longitude - path.get(0).longitude) * METERS_PER_DEGREE * Math.cos(Math.toRadians(LAT)), 0.01);
        // Adjacent lines run opposite ways: the first goes north and the second comes back south.
        assertTrue(path.get(0).latitude < path.get(1).latitude && path.get(2).latitude > path.get(3).latitude);
        assertEquals(result.getFlyLength() / 5, result.getFlyTime(), 1e-9);
    }

    @Test
    public void anAreaWithoutSurfaceIsAnError() {
        // Three points on one meridian enclose no area, so the result is ERROR_INVALID_AREA with
        // an empty point list.
        double[] line = {LAT, LON, 60, LAT + 0.001, LON, 60, LAT + 0.002, LON, 60};
        PathPlanningResult result = NativeHelper.getMappingMissionPath(line, 5, 0.7, 0.8, 0, 0);
        assertEquals(NativeHelper.ERROR_INVALID_AREA, result.getErrorCode());
        assertEquals(0, result.getWhiteLatLngList().size());
    }
}
