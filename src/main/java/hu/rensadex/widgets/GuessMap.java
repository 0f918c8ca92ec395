/*
 * Shows a zoomable, pannable map image on which the user clicks to place a marker, then reports
 * how far the marker is from a goal point. setGoalPos starts a round by storing the goal and
 * clearing any marker. A click is mapped back through the pan and zoom to image pixels, and
 * setMarkerTo then records the marker and its pixel distance to the goal. Calling
 * getDistanceAccuracy locks the guess, which makes painting draw a line to the goal and makes
 * later clicks do nothing. The mouse handlers and paintComponent share the offsets and zoom
 * factor.
 */
package hu.rensadex.widgets;

import hu.rensadex.ConfigParser;
import hu.rensadex.exceptions.InvalidDistanceException;
import hu.rensadex.exceptions.InvalidGoalPositionException;
import hu.rensadex.helpers.FlatMapCoordinate;
import hu.rensadex.helpers.GPSCoordinate;
import hu.rensadex.helpers.MathHelpers;
import hu.rensadex.simulators.MouseEventSimulator;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.geom.AffineTransform;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

public class GuessMap extends JLabel implements MouseWheelListener, MouseListener, MouseMotionListener {
    /**
     * The wheel keeps zoomFactor between 0.5 and 1.0, and at 1.0 the image is drawn at its own
     * pixel size.
     */
    public static final double minZoomFactor = 0.5;
    public static final double maxZoomFactor = 1.0;
    // Private widget stuff
    private ImageIcon icon;
    private Image image;
    private ImageIcon originalIcon;
    /**
     * Only getPreferredSize uses scale; drawing uses zoomFactor.
     */
    private double scale = 1.0; // Orig scaling between 0 and 1
    private double zoomFactor = 1.0;
    private double prevZoomFactor = 1.0;
    private boolean zoomer;
    private boolean dragger;
    private boolean released;
    /**
     * Pan offsets in screen pixels, kept at or below 0 by mouseDragged so the image's top-left
     * corner never moves inside the component.
     */
    private double xOffset = 0;
    private double yOffset = 0;
    private int xDiff;
    private int yDiff;
    private Point startPoint;

    /**
     * Pixel size of the map image, used for the preferred size and the pan limits.
     */
    private double selfImgWidth;
    private double selfImgHeight;

    public boolean isPlacedMarker() {
        return placedMarker;
    }

    // --------------------- Marker widget stuff ---------------------------
    boolean placedMarker = false;
    private ImageIcon markerIcon;
    private Image markerImage;
    private double markerImgWidth;
    private double markerImgHeight;
    /**
     * -1 means no marker is placed, and paintComponent tests for it before drawing.
     */
    private double markerPosX = -1;
    private double markerPosY = -1;
    /**
     * Distance from marker to goal in image pixels, or -1 until a marker is placed in this round.
     */
    private double distanceAccuracy = -1;
    /**
     * Set by getDistanceAccuracy; once true, clicks are ignored and the marker-to-goal line is
     * drawn.
     */
    private boolean guessed = false;

    // --------------------- Distance logic stuff ---------------------------
    public double getDistanceAccuracy() throws InvalidDistanceException {
        // Throws if no marker has been placed since the last setGoalPos.
        if(distanceAccuracy==-1){
            throw new InvalidDistanceException("For some reason, no distanceAccuracy set.");
        }
        // Reading the result also locks the guess for this round.
        guessed = true;
        repaint();
        // The pixel distance is multiplied by GPSCoordinate.metersPerPixel to give metres.
        return distanceAccuracy*GPSCoordinate.metersPerPixel; // pixels to metres
    }

    /**
     * Euclidean distance in image pixels, e.g. marker (100,100) and goal (130,140) give dx=-30,
     * dy=-40 and a distance of 50.
     */
    public double getGuessedDistance() {
        double dx = markerPosX - goalPosX;
        double dy = markerPosY - goalPosY;
        return Math.sqrt(dx*dx + dy*dy);
    }

    // Marker and goal stuff
    private double goalPosX = -1;
    private double goalPosY = -1; // in px x, y
    /**
     * Starts a new round, so marker, distance and guessed state all return to their unset values.
     */
    public void setGoalPos(double gPX, double gPY){
        // Reset the marker
        guessed = false;
        distanceAccuracy = -1;
        placedMarker = false;
        markerPosX = -1;
        markerPosY = -1;
        goalPosX = gPX;
        goalPosY = gPY;
    }

    public void setGoalPos(FlatMapCoordinate coords){
        setGoalPos(coords.getPosX(), coords.getPosY());
    }

    public void setMarkerTo(double nX, double nY) throws InvalidGoalPositionException {
        // A goal with either coordinate at -1 counts as unset.
        if(goalPosX!=-1 && goalPosY!=-1){
            placedMarker = true;
            System.out.println("Marker placed");
            // The marker is cut to whole pixels before the distance is measured.
            markerPosX = (int)nX;
            markerPosY = (int)nY;
            distanceAccuracy = getGuessedDistance();
        } else {
            throw new InvalidGoalPositionException("No goal was set or its position is invalid");
        }
    }

    // -------------------- Widget Constructor stuff ------------------------
    public GuessMap(double _scale) {
        super();

        scale = _scale;

        // Both images are loaded from paths relative to the config directory.
        originalIcon = new ImageIcon(ConfigParser.getConfigPath()+"uni_map.png");
        selfImgWidth = originalIcon.getIconWidth();
        selfImgHeight = originalIcon.getIconHeight();

        image = originalIcon.getImage();
        icon = new ImageIcon(image);

        markerIcon = new ImageIcon(ConfigParser.getConfigPath()+"assets/location.png");
        markerImgWidth = markerIcon.getIconWidth();
        markerImgHeight = markerIcon.getIconHeight();
        markerImage = markerIcon.getImage();

        setOpaque(true);
        addListeners();
    }

    private void addListeners(){
        addMouseWheelListener(this);
        addMouseMotionListener(this);
        addMouseListener(this);
    }

    @Override
    public Dimension getPreferredSize()
    {
        // For example, a 2000x1000 image with scale 0.5 asks for 1000x500.
        return new Dimension((int)(selfImgWidth*scale), (int)(selfImgHeight*scale));
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        Graphics2D g2 = (Graphics2D) g;
        // Handle image resizing
        AffineTransform at = getAffineTransform();
        // Added to the component's own transform, so everything drawn after this is in image pixel
        // coordinates.
        g2.transform(at);
        g2.drawImage(image, 0, 0, this);
        if(markerPosX!=-1 && markerPosY!=-1){
            // The marker image's bottom centre is placed on the marker point, so its tip marks the
            // spot.
            g2.drawImage(markerImage, (int)(markerPosX-(markerImgWidth/2f)), (int)(markerPosY-markerImgHeight), this);
        }

        if(markerPosX!=-1 && markerPosY!=-1){ // If the marker was placed, draw the marker image
            g2.drawImage(markerImage, (int)(markerPosX-(markerImgWidth/2f)), (int)(markerPosY-markerImgHeight), this);
            if(guessed){ // if we guessed, draw a line from the marker to the goal
                g2.setColor(Color.DARK_GRAY);
                g2.setStroke(new BasicStroke(5));
                g2.drawLine((int)markerPosX, (int) markerPosY, (int)goalPosX, (int) goalPosY);
            }
        }

    }

    /**
     * The translate comes before the scale, so an image point p lands on screen at p*zoomFactor
     * plus the clamped offset.
     */
    private AffineTransform getAffineTransform() {
        double imageWidth = selfImgWidth * zoomFactor;  // orig * zf
        double imageHeight = selfImgHeight * zoomFactor; //orig * zf

        // Calculate the maximum allowed translation limits
        double minXOffset = Math.min(0, getWidth() - imageWidth);
        double minYOffset = Math.min(0, getHeight() - imageHeight);

        double clampedX = Math.max(minXOffset, Math.min(0, xOffset));
        double clampedY = Math.max(minYOffset, Math.min(0, yOffset));

        AffineTransform at = new AffineTransform();
        at.translate(clampedX, clampedY);
        at.scale(zoomFactor, zoomFactor);
        return at;
    }

    @Override
    public void mouseWheelMoved(MouseWheelEvent e) {
        zoomer = true;

        // Wheel up (negative rotation) zooms in by 10% up to the maximum, and wheel down zooms out
        // by 10% down to the minimum.
        if (e.getWheelRotation() < 0) {
            zoomFactor *= 1.1;
            if (zoomFactor>maxZoomFactor) zoomFactor = maxZoomFactor;
            repaint();
        }

        if (e.getWheelRotation() > 0) {
            zoomFactor /= 1.1;
            if (zoomFactor<minZoomFactor) zoomFactor = minZoomFactor;

            // Offsets shrink with the zoom. The simulated drag below re-clamps them through
            // mouseDragged.
            xOffset /= 1.1;
            yOffset /= 1.1;
            repaint();
        }
        repaint();

        // A one-pixel drag from (50,50) to (49,49) is sent to this component to run the offset
        // clamping for the new zoom.
        MouseEventSimulator view_fixer = new MouseEventSimulator();
        view_fixer.simulateDrag(50, 50, 49, 49, this);
    }

    /**
     * zoomIn and zoomOut only repaint, because only the wheel changes zoomFactor.
     */
    public void zoomIn() {
        repaintWithParent();
    }

    public void repaintWithParent(){
        Container parent = getParent();
        if (parent != null) {
            // Repaint the parent container to force repositioning
            parent.repaint();
        }
        repaint();
    }

    public void zoomOut() {
        repaintWithParent();
    }

    /**
     * Turns a screen coordinate into an image pixel coordinate with the same formula mouseClicked
     * uses.
     */
    public double zoomAndPanFactor(double mousePos, double offset){
        return (mousePos - offset) / zoomFactor;
    }

    /** ****************Mouse press handler*********************************/
    @Override
    public void mouseClicked(MouseEvent e) {
        if(guessed){
            return; // You already guessed the location, no more retries!
        }
        int mouseX = e.getX();
        int mouseY = e.getY();

        // For example, a click at x=300 with xOffset -200 at zoom 0.5 maps to (300+200)/0.5 =
        // 1000.
        double imageX = (mouseX - xOffset) / zoomFactor; // MouseClick + PanAmount
        double imageY = (mouseY - yOffset) / zoomFactor; // MouseClick + PanAmount

        // Ensure the image coordinates are within the valid range
        imageX = MathHelpers.clampd(imageX, 0, image.getWidth(null) - 1);
        imageY = MathHelpers.clampd(imageY, 0, image.getHeight(null) - 1);

        try{
            // With no goal set, the exception is caught and the click only repaints.
            setMarkerTo(imageX,imageY); // Handle situation where you don't define the goal first!
        } catch(InvalidGoalPositionException ex) {
            System.out.println("Failed to set marker, no valid goal pos defined!");
        }
        e.consume();
        repaint();
    }

    @Override
    public void mousePressed(MouseEvent e) {
        released=false;
        // Anchors the drag; mouseDragged moves it forward each event and mouseReleased clears it.
        startPoint = e.getPoint();
    }

    @Override
    public void mouseDragged(MouseEvent e) {
        if (startPoint == null) return;   // clicked outside

        // Calculate the delta
        int dx = e.getX() - startPoint.x;
        int dy = e.getY() - startPoint.y;

        xOffset+=dx;
        yOffset+=dy;

        double imageWidth = selfImgWidth * zoomFactor;  // orig * zf
        double imageHeight = selfImgHeight * zoomFactor; //orig * zf

        // Calculate the maximum allowed translation limits
        double minXOffset = Math.min(0, getWidth() - imageWidth);
        double minYOffset = Math.min(0, getHeight() - imageHeight);

        // These are the same limits getAffineTransform applies, so the stored offsets match what
        // is drawn.
        xOffset = Math.max(minXOffset, Math.min(0, xOffset));
        yOffset = Math.max(minYOffset, Math.min(0, yOffset));

        startPoint = e.getPoint();
        repaint();
    }


    @Override
    public void mouseMoved(MouseEvent e) {}
    @Override
    public void mouseEntered(MouseEvent e) {}
    @Override
    public void mouseExited(MouseEvent e) {}

    @Override
    public void mouseReleased(MouseEvent e) {
        released=true;

        // With startPoint null, drag events that come without a new press are ignored.
        startPoint=null;
        dragger=false;
        repaint();
    }
}
