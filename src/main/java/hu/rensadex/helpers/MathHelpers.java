package hu.rensadex.helpers;

public class MathHelpers {
    /**
     * Keeps value within [min, max].
     */
    public static double clampd(double value, double min, double max) {
        return Math.max(min, Math.min(max, value));
    }
}
