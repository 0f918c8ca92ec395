package hu.rensadex.simulators;

import hu.rensadex.widgets.GuessMap;

/**
 * Builds BUTTON1 mouse events with no modifiers, using p as their source, and hands each one to p
 * through dispatchEvent.
 */
public class MouseEventSimulator
{
    /**
     * The press carries click count 1, while the drag and the release carry 0. Each event gets its
     * own current timestamp.
     */
    public void simulateDrag(int fromX, int fromY, int toX, int toY, GuessMap p) {
        java.awt.event.MouseEvent press = new java.awt.event.MouseEvent(p, java.awt.event.MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),0, fromX, fromY,1, false, java.awt.event.MouseEvent.BUTTON1);

        java.awt.event.MouseEvent drag = new java.awt.event.MouseEvent(p, java.awt.event.MouseEvent.MOUSE_DRAGGED, System.currentTimeMillis(),0, toX, toY,0, false, java.awt.event.MouseEvent.BUTTON1);

        p.dispatchEvent(press);

        p.dispatchEvent(drag);

        java.awt.event.MouseEvent release = new java.awt.event.MouseEvent(p, java.awt.event.MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(),0, toX, toY, 0, false, java.awt.event.MouseEvent.BUTTON1);

        p.dispatchEvent(release);
    }

    /**
     * Both events share the one point (X, Y). Only the press counts as a click.
     */
    public void simulateClick(int X, int Y, GuessMap p)
    {
        java.awt.event.MouseEvent press = new java.awt.event.MouseEvent(p, java.awt.event.MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),0, X, Y,1, false, java.awt.event.MouseEvent.BUTTON1);

        java.awt.event.MouseEvent release = new java.awt.event.MouseEvent(p, java.awt.event.MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(),0, X, Y, 0, false, java.awt.event.MouseEvent.BUTTON1);

        p.dispatchEvent(press);

        p.dispatchEvent(release);
    }
}
