/*
 * Holds an x and y position as doubles, fixed at construction and exposed through read-only
 * getters.
 */
package hu.rensadex.helpers;

public class FlatMapCoordinate {
    private double posX;
    private double posY;

    public double getPosY() {
        return posY;
    }

    public double getPosX() {
        return posX;
    }

    public FlatMapCoordinate(double _posX, double _posY) {
        this.posX = _posX;
        this.posY = _posY;
    }
}
