package hu.rensadex.views;

import hu.rensadex.LangParser;
import hu.rensadex.widgets.FancyButton;
import hu.rensadex.widgets.GradientPanel;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;

/**
 * Panel of the main menu: one button per view and the language switch
 */
public class MenuPanel extends GradientPanel implements ViewInterface, ActionListener {
    /**
     * Each button's action command is the view it opens and the language key of its text.
     */
    private final static String[] BUTTON_COMMANDS = {"GAME", "TOPLIST", "HOWTO", "CREDITS", "LANGUAGE"};
    private JLabel label = new JLabel("MENU_TITLE");
    private List<JButton> buttons = new ArrayList<>();
    private MainWindow mainWindow;

    @Override
    public void langChanged() {
        label.setText(LangParser.getLang("MENU_TITLE"));
        for (JButton button : buttons) {
            button.setText(LangParser.getLang(button.getActionCommand()));
        }
    }

    /**
     * Constructor for the main menu
     * @param mainWindow Main window which is responsible for holding information about the currently active panel
     */
    public MenuPanel(MainWindow mainWindow) {
        super(new GridBagLayout());
        this.mainWindow = mainWindow;

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(0, 10, 25, 10);

        label.setFont(new Font("Segoe UI", Font.BOLD, 30));
        add(label, gbc);

        for (String command : BUTTON_COMMANDS) {
            JButton button = new FancyButton(command);
            button.setActionCommand(command);
            button.addActionListener(this);
            buttons.add(button);
            add(button, gbc);
        }
    }

    /**
     * The language button toggles between English and Hungarian, the others open their view
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        if (e.getActionCommand().equals("LANGUAGE")) {
            mainWindow.setLang(LangParser.getLangCode().equals("en") ? "hu" : "en");
        } else {
            mainWindow.showView(e.getActionCommand());
        }
    }
}
