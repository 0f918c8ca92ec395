package hu.rensadex;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * Paths of the data files and the settings of config.properties. Every path is relative to the
 * working directory, the project root.
 */
public class ConfigParser {
    public static final String CONFIG_FILE = "config.properties";
    public static final String IMAGE_FOLDER = "images/";
    static String configPath = "config/";
    /**
     * True: the goal comes from the photo's EXIF GPS. False: from the offline coordinate XML.
     */
    public static boolean USES_GPS = Boolean.parseBoolean(readConfig().getProperty("uses_gps", "true"));

    public static String getConfigPath() {
        return configPath;
    }

    public static String getImagePath() {
        return getConfigPath() + IMAGE_FOLDER;
    }

    private static Properties readConfig() {
        Properties properties = new Properties();
        try (FileInputStream in = new FileInputStream(getConfigPath() + CONFIG_FILE)) {
            properties.load(in);
        } catch (IOException e) {
            System.out.println("Failed to read " + getConfigPath() + CONFIG_FILE + ", using the defaults.");
        }
        return properties;
    }
}
