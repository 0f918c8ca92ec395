/*
 * Builds synthetic left-button mouse events and dispatches them directly to a GuessMap, so its
 * press, drag and release handling runs without a real mouse. A drag is a press at the start
 * point, a drag to the end point and a release there.
 */
package hu.rensadex.simulators;

import hu.rensadex.widgets.GuessMap;

import java.awt.event.MouseEvent;

public class MouseEventSimulator
{
    public void simulateDrag(int fromX, int fromY, int toX, int toY, GuessMap p) {
        MouseEvent press = new MouseEvent(p, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),0, fromX, fromY,1, false, MouseEvent.BUTTON1);

        // The drag jumps to the end point in one event with click count 0, with no intermediate
        // positions.
        MouseEvent drag = new MouseEvent(p, MouseEvent.MOUSE_DRAGGED, System.currentTimeMillis(),0, toX, toY,0, false, MouseEvent.BUTTON1);

        // The press goes first so the map receives the drag after a press has started it.
        p.dispatchEvent(press);

        p.dispatchEvent(drag);

        // The release is at the same end point as the drag.
        MouseEvent release = new MouseEvent(p, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(),0, toX, toY, 0, false, MouseEvent.BUTTON1);

        p.dispatchEvent(release);
    }

    /**
     * Both events share the one point (x, y). Only the press counts as a click.
     */
    public void simulateClick(int x, int y, GuessMap p)
    {
        MouseEvent press = new MouseEvent(p, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),0, x, y,1, false, MouseEvent.BUTTON1);

        MouseEvent release = new MouseEvent(p, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(),0, x, y, 0, false, MouseEvent.BUTTON1);

        p.dispatchEvent(press);

        p.dispatchEvent(release);
    }
}
