/*
 * GUI tests that play whole games by dispatching mouse events to the guess map on the event
 * thread. Each round finds its goal from the distance to the marker's start position, then drags
 * the map so that the goal sits at the map's centre. It clicks a guess at a known offset and
 * checks the reported metres and the summed points. USES_GPS is static, so it is set back after
 * each test.
 */
package hu.rensadex.views;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hu.rensadex.ConfigParser;
import hu.rensadex.LangParser;
import hu.rensadex.helpers.FlatMapCoordinate;
import hu.rensadex.helpers.GPSCoordinate;
import hu.rensadex.helpers.GPSReader;
import hu.rensadex.widgets.GuessMap;

import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

class GameTest extends GuiTest {
    @AfterEach
    void restoreMode() {
        // Sets the shared flag back to true so the next test does not inherit this test's mode.
        ConfigParser.USES_GPS = true;
    }

    /**
     * Each round the map is dragged so that the photo's EXIF position is in its centre, then the
     * guess is clicked k * (60, 60) px away from it.
     */
    @ParameterizedTest
    @ValueSource(booleans = {true, false})
    void playsFiveRoundsAndAgain(boolean usesGps) throws Throwable {
        ConfigParser.USES_GPS = usesGps;
        List<FlatMapCoordinate> goals = new ArrayList<>();
        for (int i = 1; i <= 5; i++) {
            // The goals come from the EXIF data even when the game reads the XML. In that mode the
            // XML positions must match them to within 0.1 px, or orElseThrow fails.
            goals.add(new GPSReader().extractGps(new File(ConfigParser.getImagePath() + i + ".jpg")).toFlatMapCoordinate());
        }
        start();
        onEdt(() -> {
            click("Play");
            GamePanel game = (GamePanel) shown();
            GuessMap map = find(game, GuessMap.class).get(0);
            int expectedTotal = 0;
            for (int k = 0; k < 5; k++) {
                // The round starts with the marker at (10, 10): its distance tells which goal is set.
                double fromStart = map.getGuessedDistance();
                // The goal is identified as the one whose distance from (10, 10) matches fromStart
                // to within 0.1 px.
                FlatMapCoordinate goal = goals.stream()
                        .filter(g -> Math.abs(Math.hypot(g.getPosX() - 10, g.getPosY() - 10) - fromStart) < 0.1)
                        .findFirst().orElseThrow();
                int w = map.getWidth();
                int h = map.getHeight();
                // The first drag brings the map to its limit, so the second drag is measured from
                // a fixed offset.
                drag(map, 10000, 10000);
                // Example: with a 600 px wide map and a goal at x 250, the drag moves the map 50
                // px to the right, which puts the goal at x 300.
                drag(map, (int) (w / 2 - goal.getPosX()), (int) (h / 2 - goal.getPosY()));
                // The guess is k * 60 px off on both axes. For k = 2 that is hypot(120, 120) ≈
                // 169.7 px from the goal.
                mouse(map, MouseEvent.MOUSE_CLICKED, w / 2 + 60 * k, h / 2 + 60 * k);
                if (k == 0) {
                    // Only when k = 0 does the marker land exactly on the centre point.
                    assertMarkerDrawnAt(map, w / 2, h / 2);
                }
                click("Guess");
                // The label gives metres with an "m" suffix, which is removed before parsing.
                double meters = Double.parseDouble(game.guessLabel.getText().replace("m", ""));
                assertEquals(Math.hypot(60 * k, 60 * k) * GPSCoordinate.metersPerPixel, meters, 1.0);
                // Points are 100 minus the distance, truncated, and 0 beyond 100 m. For example,
                // 37.4 m gives 62.
                expectedTotal += meters > 100 ? 0 : (int) (100 - meters);
                // This button's text is looked up through LangParser, while the other buttons are
                // named by their English text.
                click(LangParser.getLang("NEXT_GAME"));
            }
            assertInstanceOf(EndGamePanel.class, shown());
            assertTrue(texts(shown()).contains(LangParser.getLang("ENDGAME_DESCRIPTION").replace("$", Integer.toString(expectedTotal))));

            click("Back");
            click("Play");
            // A second game must start again from zero rounds and zero points.
            assertEquals("Round: 0 / 5", game.roundLabel.getText());
            assertEquals("Points: 0", game.pointsLabel.getText());
        });
    }

    /**
     * The map is dragged to its far corner and zoomed out one notch, which shrinks its offsets past
     * the new limits; a click in the middle must still put the marker under the pointer.
     */
    @Test
    void markerStaysUnderPointerAfterZoomingOut() throws Throwable {
        start();
        onEdt(() -> {
            click("Play");
            GuessMap map = find((Container) shown(), GuessMap.class).get(0);
            drag(map, -10000, -10000);
            // A unit-scroll wheel event at (0, 0) with a scroll amount of 3 and a wheel rotation
            // of 1.
            map.dispatchEvent(new MouseWheelEvent(map, MouseEvent.MOUSE_WHEEL, System.currentTimeMillis(), 0, 0, 0, 0, false, MouseWheelEvent.WHEEL_UNIT_SCROLL, 3, 1));
            mouse(map, MouseEvent.MOUSE_CLICKED, map.getWidth() / 2, map.getHeight() / 2);
            assertMarkerDrawnAt(map, map.getWidth() / 2, map.getHeight() / 2);
        });
    }

    /**
     * Paints the whole content pane into an image, so the check sees what is actually drawn on top
     * of the map.
     */
    private void assertMarkerDrawnAt(GuessMap map, int x, int y) {
        Container pane = window.getContentPane();
        BufferedImage shot = new BufferedImage(pane.getWidth(), pane.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = shot.createGraphics();
        pane.paint(g);
        g.dispose();
        // The marker's tip is on the point; its middle is 16 px above.
        Point at = SwingUtilities.convertPoint(map, x, y - 16, pane);
        // The mask drops the alpha byte that getRGB returns, leaving only the RGB value the marker
        // is expected to have.
        assertEquals(0xd02020, shot.getRGB(at.x, at.y) & 0xffffff);
    }

    /**
     * The drag is pressed at (0, 0) and released at (dx, dy), so it moves the map by exactly (dx,
     * dy).
     */
    private static void drag(GuessMap map, int dx, int dy) {
        mouse(map, MouseEvent.MOUSE_PRESSED, 0, 0);
        mouse(map, MouseEvent.MOUSE_DRAGGED, dx, dy);
        mouse(map, MouseEvent.MOUSE_RELEASED, dx, dy);
    }

    private static void mouse(GuessMap map, int id, int x, int y) {
        // The events are dispatched synchronously as single clicks of button 1 with no modifiers.
        map.dispatchEvent(new MouseEvent(map, id, System.currentTimeMillis(), 0, x, y, 1, false, MouseEvent.BUTTON1));
    }
}
