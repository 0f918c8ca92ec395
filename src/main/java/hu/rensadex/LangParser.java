package hu.rensadex;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.jdom2.Element;
import org.jdom2.input.SAXBuilder;

/**
 * Texts of the current language, read from config/lang/&lt;code&gt;.xml. Each Entry element gives
 * its key as an attribute, its text as content and an optional tooltip attribute.
 */
public class LangParser {
    public static final String DEFAULT_LANG = "en";
    public static final String LANG_FOLDER = "lang/";
    private static String langCode = DEFAULT_LANG;
    private static Map<String, LangEntry> entries = readLang(DEFAULT_LANG);

    /**
     * Returns the key itself when the current language has no text for it.
     */
    public static String getLang(String key) {
        LangEntry entry = entries.get(key);
        return entry == null ? key : entry.getName();
    }

    public static String getLangCode() {
        return langCode;
    }

    public static void setLang(String code) {
        langCode = code;
        entries = readLang(code);
    }

    private static Map<String, LangEntry> readLang(String code) {
        Map<String, LangEntry> read = new HashMap<>();
        try {
            Element root = new SAXBuilder().build(new File(ConfigParser.getConfigPath() + LANG_FOLDER + code + ".xml")).getRootElement();
            for (Element entry : root.getChildren("Entry")) {
                read.put(entry.getAttributeValue("key"), new LangEntry(entry.getText(), entry.getAttributeValue("tooltip")));
            }
        } catch (Exception e) {
            System.out.println("Failed to read the language file of: " + code);
        }
        return read;
    }
}
