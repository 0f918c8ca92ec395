/*
 * Unit tests of game parts used without the window: the EXIF reader, the offline coordinate
 * parser, the call order of the guess map and the scrollable photo. configPath is static and read
 * by every later test, so a test that points it at a temporary folder restores it in finally.
 */
package hu.rensadex;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hu.rensadex.exceptions.InvalidDistanceException;
import hu.rensadex.exceptions.InvalidGoalPositionException;
import hu.rensadex.helpers.FlatMapParser;
import hu.rensadex.helpers.GPSCoordinate;
import hu.rensadex.helpers.GPSReader;
import hu.rensadex.widgets.GuessMap;
import hu.rensadex.widgets.ScrollableImage;
import hu.rensadex.widgets.ScrollableImageFrame;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GamePartsTest {
    @TempDir
    Path tempDir;

    @Test
    void gpsReaderReadsShippedPhotoAndRejectsOthers() throws IOException {
        GPSReader reader = new GPSReader();
        // Depends on the EXIF position stored in the shipped 1.jpg, matched to within 1e-6
        // degrees.
        GPSCoordinate gps = reader.extractGps(new File(ConfigParser.getImagePath() + "1.jpg"));
        assertEquals(47.47, gps.getGPSLatitude(), 1e-6);
        assertEquals(19.056, gps.getGPSLongitude(), 1e-6);

        // A file that is not an image at all must make extractGps throw an IOException.
        File text = Files.writeString(tempDir.resolve("a.jpg"), "not a photo").toFile();
        assertThrows(IOException.class, () -> reader.extractGps(text));

        // A valid JPEG written by ImageIO has no EXIF block, so extractGps returns null for it
        // instead of throwing.
        File noExif = tempDir.resolve("b.jpg").toFile();
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", noExif);
        assertNull(reader.extractGps(noExif));
    }

    @Test
    void flatMapParserWithWrongRootHasNoLocations() throws IOException {
        // The validation file is copied unchanged so that only the coordinate XML differs, and its
        // root element is Other.
        Files.copy(Path.of("config", FlatMapParser.OFFLINE_COORDS_FILE_VALIDATION), tempDir.resolve(FlatMapParser.OFFLINE_COORDS_FILE_VALIDATION));
        Files.writeString(tempDir.resolve(FlatMapParser.OFFLINE_COORDS_FILE),
                "<Other><Location><ImageName>1.jpg</ImageName><X>1</X><Y>2</Y></Location></Other>");
        // The trailing slash is needed because getConfigPath is joined directly to file names.
        ConfigParser.configPath = tempDir + "/";
        try {
            assertTrue(new FlatMapParser().getShuffledLocations(5).isEmpty());
        } finally {
            ConfigParser.configPath = "config/";
        }
    }

    @Test
    void guessMapNeedsGoalBeforeMarkerAndMarkerBeforeDistance() {
        GuessMap map = new GuessMap(0.1);
        // Placing a marker before any goal is set throws an exception.
        assertThrows(InvalidGoalPositionException.class, () -> map.setMarkerTo(10, 10));
        map.setGoalPos(100, 100);
        // With a goal but no marker, asking for the distance accuracy throws an exception.
        assertThrows(InvalidDistanceException.class, map::getDistanceAccuracy);
    }

    /**
     * A 200x100 photo, red left and blue right, in a 50x50 window: scaled to 100x50.
     */
    @Test
    void scrollableImageWindowMovesWithinThePhoto() throws IOException {
        BufferedImage photo = new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = photo.createGraphics();
        g.setColor(Color.RED);
        g.fillRect(0, 0, 100, 100);
        g.setColor(Color.BLUE);
        g.fillRect(100, 0, 100, 100);
        g.dispose();
        File file = tempDir.resolve("photo.png").toFile();
        ImageIO.write(photo, "png", file);

        // Scaled to a height of 50, the photo is 100 px wide, so the window can start anywhere
        // from x 0 to x 50.
        ScrollableImage image = new ScrollableImage(file.getPath(), 50, 50);
        // The offset 1000 is clamped to 50, so the window shows scaled x 50 to 99, which is the
        // blue right half.
        image.moveViewport(1000);
        assertEquals(Color.BLUE.getRGB(), paintedPixel(image, 1));
        assertEquals(Color.BLUE.getRGB(), paintedPixel(image, 49));
        // The offset -1000 is clamped to 0, so scaled x 49 maps to photo x 98 or 99, which is
        // still red.
        image.moveViewport(-1000);
        assertEquals(Color.RED.getRGB(), paintedPixel(image, 49));

        // An arrow key on the frame built without a photo has nothing to move.
        assertDoesNotThrow(() -> new ScrollableImageFrame().getActionMap().get("moveLeft").actionPerformed(null));
    }

    /**
     * The pixel is read on row 25, the middle of the 50 px window.
     */
    private static int paintedPixel(ScrollableImage image, int x) {
        BufferedImage painted = new BufferedImage(50, 50, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = painted.createGraphics();
        image.paintIcon(null, g, 0, 0);
        g.dispose();
        return painted.getRGB(x, 25);
    }
}
