/*
 * Holds a latitude and longitude pair and converts it to and from flat-map pixel positions with a
 * linear mapping around a fixed base point. The base latitude and longitude map exactly to the
 * FLATMAP_OFFSET point. Each degree of difference is scaled by CONVERSION_SCALE, metersPerPixel
 * and rotationModifier, with longitude driving X and latitude driving Y. fromFlatMapCoordinate
 * undoes toFlatMapCoordinate algebraically, apart from floating-point rounding.
 */
package hu.rensadex.helpers;

public class GPSCoordinate {
    double GPSLatitude = 0.0;
    double GPSLongitude = 0.0;
    public static final double BASE_LATITUDE = 47.473622222222225;
    public static final double BASE_LONGITUDE = 19.059227777777778;
    public static final double FLATMAP_OFFSET_X = 2348.7726148877664;
    public static final double FLATMAP_OFFSET_Y = 3247.3495229108244;
    public static final double EARTH_TO_PIXEL_PARAMETER = 156543.03392;
    public static final double CONVERSION_SCALE = 491794.44533372973;
    public static final boolean IS_ON_NORTHERN_HEMISPHERE = true;
    public static final int ZOOM = 18;
    public static final double rotationModifier = GPSCoordinate.decideRotationModifier();
    /**
     * Returns -1, which flips the sign of both axes in the two conversions.
     */
    public static double decideRotationModifier(){
        double r = 1; // If the position is horizontally mirrored, set it to -1
        r = -1;
        return r;
    }
    /**
     * Computes EARTH_TO_PIXEL_PARAMETER times cos(baseLat), divided by 2^zoom; at zoom 18 and the
     * base latitude this is about 0.404.
     */
    public static double getMetersPerPixel(int zoom, double baseLat){
        return ((EARTH_TO_PIXEL_PARAMETER * Math.cos(Math.toRadians(baseLat))) / (Math.pow(2, zoom)));
    }
    /**
     * Computed once at class initialization from the constants above.
     */
    public static double metersPerPixel = getMetersPerPixel(ZOOM, BASE_LATITUDE);

    public double getGPSLatitude() {
        return GPSLatitude;
    }

    public double getGPSLongitude() {
        return GPSLongitude;
    }

    public GPSCoordinate(double lat, double lon) {
        GPSLatitude = lat;
        GPSLongitude = lon;
    }

    /**
     * At the base point both differences are zero, giving exactly the offsets. A point 0.001
     * degrees east of the base longitude gets X about 198 pixels below the offset, because
     * rotationModifier is -1.
     */
    public FlatMapCoordinate toFlatMapCoordinate() {
        return new FlatMapCoordinate(
                FLATMAP_OFFSET_X - (BASE_LONGITUDE - this.GPSLongitude) * CONVERSION_SCALE * metersPerPixel * rotationModifier,
                FLATMAP_OFFSET_Y - (BASE_LATITUDE - this.GPSLatitude) * CONVERSION_SCALE * metersPerPixel * rotationModifier);
    }

    public static GPSCoordinate fromFlatMapCoordinate(FlatMapCoordinate coord) {
        return new GPSCoordinate(
                ((coord.getPosY() - FLATMAP_OFFSET_Y) / (CONVERSION_SCALE * metersPerPixel * rotationModifier)) + BASE_LATITUDE,
                ((coord.getPosX() - FLATMAP_OFFSET_X) / (CONVERSION_SCALE * metersPerPixel * rotationModifier)) + BASE_LONGITUDE
        );
    }
}
