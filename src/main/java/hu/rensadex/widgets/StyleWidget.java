package hu.rensadex.widgets;

import java.awt.Color;

/**
 * Holds one named colour style, with two background gradient colours and a font colour, read
 * through getters. The constructor replaces every default field value with the values it is given.
 */
public class StyleWidget {
    public Color getBgGradientColor1() {
        return bgGradientColor1;
    }

    public Color getFontColor() {
        return fontColor;
    }

    public String getName() {
        return name;
    }

    public Color getBgGradientColor2() {
        return bgGradientColor2;
    }

    private Color bgGradientColor1   = new Color(66,66,66);
    private Color bgGradientColor2   = new Color(0,0,0);
    private Color fontColor = Color.WHITE;
    private String name = "UNSET";

    public StyleWidget(Color gc1, Color gc2, Color fC, String style_name){
        bgGradientColor1 = gc1;
        bgGradientColor2 = gc2;
        fontColor = fC;
        name = style_name;
    }
}
