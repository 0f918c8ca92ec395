/*
 * Holds a display name and its tooltip text, set by the package-private constructor and only read
 * afterwards.
 */
package hu.rensadex;

public class LangEntry {
    private String name = "";
    private String tooltip = "";
    LangEntry(String aName, String aTooltip)
    {
        name = aName;
        tooltip = aTooltip;
    }
    public String getName()
    {
        return name;
    }
    public String getTooltip()
    {
        return tooltip;
    }
}
