/*
 * Loads image location entries from an XML file in the config directory, validating them against
 * an XSD schema stored beside it. It serves those entries either as shuffled subsets or as
 * flat-map coordinates looked up by image name. All parsing happens in the constructor. If parsing
 * fails or the root element is wrong, the location list stays empty, so later lookups return empty
 * lists or null instead of throwing. getOfflineCoordsForImg searches the same Location elements
 * that getShuffledLocations hands out.
 */
package hu.rensadex.helpers;

import hu.rensadex.ConfigParser;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.input.SAXBuilder;
import org.jdom2.input.sax.XMLReaderXSDFactory;

public class FlatMapParser {
    public static final String OFFLINE_COORDS_FILE = "offline_coords.xml";
    public static final String OFFLINE_COORDS_FILE_VALIDATION = "offline_coords_schema.xsd";
    public static final String XML_IMAGE_TAG = "ImageName";
    public static final String XML_LOCATION_TAG = "Location";
    public static final String XML_ROOT_TAG = "CampusGuesser";
    public static final String XML_X_POSITION_TAG = "X";
    public static final String XML_Y_POSITION_TAG = "Y";
    /**
     * Starts empty so a failed constructor still leaves an object whose lookups work and find
     * nothing.
     */
    private List<Element> locations = new ArrayList<>();

    /**
     * Shuffles a copy, so the stored order is kept; with 10 locations and maxEntries 3 the first
     * three shuffled entries are returned, and a negative maxEntries gives an empty list.
     */
    public List<Element> getShuffledLocations(int maxEntries) {
        int entriesLength = locations.size();
        List<Element> shuffled = new ArrayList<>(locations);
        Collections.shuffle(shuffled, new Random());

        // Return the full shuffled list if maxEntries is greater than or equal to the
        // size
        if (maxEntries >= entriesLength) {
            return shuffled;
        }

        // Create a new list with only the first `maxEntries` elements
        List<Element> limitedShuffled = new ArrayList<>();
        for (int i = 0; i < maxEntries; i++) {
            limitedShuffled.add(shuffled.get(i));
        }

        return limitedShuffled;
    }

    public FlatMapParser() {
        try {
            File schemaFile = new File(ConfigParser.getConfigPath() + OFFLINE_COORDS_FILE_VALIDATION);
            // Builds a validating reader, so a document that breaks the schema throws in build and
            // reaches the catch below.
            XMLReaderXSDFactory factory = new XMLReaderXSDFactory(schemaFile);
            SAXBuilder saxBuilder = new SAXBuilder(factory);
            // Turns off resolution of external general and parameter entities while parsing.
            saxBuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
            saxBuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            Document document = saxBuilder.build(new File(ConfigParser.getConfigPath() + OFFLINE_COORDS_FILE));
            Element root = document.getRootElement();
            if (!validateRootElement(root)) {
                System.out.println("Invalid root element found in offline_coords.xml. Ignoring.");
            } else {
                // Keeps only direct children named Location; any other children of the root are
                // ignored.
                this.locations = root.getChildren(XML_LOCATION_TAG);
            }
        } catch (Exception e) {
            System.out.println(
                    "Failed to parse the offline coordinate config holder XML file for the images. Consider this a failure. (Malformed XML or missing file) ");
            System.out.println("Path: " + ConfigParser.getConfigPath() + OFFLINE_COORDS_FILE_VALIDATION);
        }
    }

    private boolean validateRootElement(Element root) {
        if (XML_ROOT_TAG.equals(root.getName())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns the first Location whose ImageName text equals img_name, or null if none matches. A
     * missing ImageName, unparsable X or Y, or a null img_name throws inside the try and also
     * yields null.
     */
    public FlatMapCoordinate getOfflineCoordsForImg(String img_name) {
        try {
            for (Element loc : this.locations) {
                if (img_name.equals(loc.getChild(XML_IMAGE_TAG).getText())) {
                    double x = Double.parseDouble(loc.getChildText(XML_X_POSITION_TAG));
                    double y = Double.parseDouble(loc.getChildText(XML_Y_POSITION_TAG));
                    return new FlatMapCoordinate(x, y);
                }
            }
            return null;
        } catch (Exception e) {
            System.out.println("Got invalid or null value in the offline coordinate registry.");
            return null;
        }
    }
}
