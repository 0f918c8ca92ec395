package hu.rensadex.widgets;

import hu.rensadex.LangParser;
import hu.rensadex.views.MainWindow;

/**
 * Shows the text of its language key and returns to the menu.
 */
public class BackButton extends FancyButton {
    public BackButton(MainWindow mainWindow, String langKey) {
        super(LangParser.getLang(langKey));
        addActionListener((e) -> mainWindow.showView("MENU"));
    }
}
