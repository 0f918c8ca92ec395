/*
 * Shows a ScrollableImage in a label and binds the left and right arrow keys, active while the
 * window has focus, to move its viewport by 12 pixels. Each scroll method passes a signed pixel
 * amount to the image's moveViewport and then repaints: left passes a positive amount and right a
 * negative one.
 */
package hu.rensadex.widgets;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.KeyStroke;

public class ScrollableImageFrame extends JLabel {
    private ScrollableImage icon;
    /**
     * The step used by the no-argument scroll methods.
     */
    public static final int SCROLL_AMOUNT_IN_PX = 100;

    public ScrollableImageFrame(ScrollableImage img){
        super(img);
        this.icon = img;
        registerKeyEvents();
    }

    public ScrollableImageFrame()
    {
        registerKeyEvents();
    }

    @SuppressWarnings("serial")
    public void registerKeyEvents() {
        // The LEFT key runs the action named "moveRight", which calls scrollRight(12) and moves
        // the viewport by -12; RIGHT runs scrollLeft(12) and moves it by +12.
        getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke("LEFT"), "moveRight");
        getActionMap().put("moveRight", new AbstractAction()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                scrollRight(12);
            }
        });

        getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke("RIGHT"), "moveLeft");
        getActionMap().put("moveLeft", new AbstractAction()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                scrollLeft(12);
            }
        });
    }

    /**
     * Moves the viewport by +100 pixels.
     */
    public void scrollLeft(){
        icon.moveViewport(SCROLL_AMOUNT_IN_PX);
        repaint();
    }

    public void scrollRight(){
        icon.moveViewport(-SCROLL_AMOUNT_IN_PX);
        repaint();
    }

    /**
     * The frame built without an image has a null icon, so the pixel variants skip the move and
     * only repaint.
     */
    public void scrollLeft(int px){
        // The frame built without an image has nothing to move.
        if(icon != null) icon.moveViewport(px);
        repaint();
    }

    public void scrollRight(int px){
        if(icon != null) icon.moveViewport(-px);
        repaint();
    }
}
