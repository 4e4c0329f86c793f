// Stand-in for jcoord (uk.me.jstott.jcoord), which no registry serves: a UTM reference as
// LatLng.toUTMRef() computes it.
package uk.me.jstott.jcoord;

public class UTMRef {
    private static final String LAT_ZONES = "CDEFGHJKLMNPQRSTUVWX";

    private final double easting;
    private final double northing;
    private final char latZone;
    private final int lngZone;

    public UTMRef(double easting, double northing, char latZone, int lngZone) {
        this.easting = easting;
        this.northing = northing;
        this.latZone = latZone;
        this.lngZone = lngZone;
    }

    /** Latitude band letter: 8 degree bands from 80S, X covering 72N..84N; 'Z' outside UTM. */
    public static char getUTMLatitudeZoneLetter(double latitude) {
        if (latitude < -80 || latitude > 84) {
            return 'Z';
        }
        return LAT_ZONES.charAt(Math.min(19, (int) Math.floor((latitude + 80) / 8)));
    }

    public double getEasting() {
        return easting;
    }

    public double getNorthing() {
        return northing;
    }

    public char getLatZone() {
        return latZone;
    }

    public int getLngZone() {
        return lngZone;
    }
}
