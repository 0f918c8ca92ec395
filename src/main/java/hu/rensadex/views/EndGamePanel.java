package hu.rensadex.views;

import hu.rensadex.LangParser;
import hu.rensadex.widgets.BackButton;
import hu.rensadex.widgets.FancyButton;
import hu.rensadex.widgets.GradientPanel;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Panel shown at the end of a game: the total score and a name to save it under
 */
public class EndGamePanel extends GradientPanel implements ViewInterface, ActionListener {
    /**
     * The score is substituted for every "$" in the translated description.
     */
    private JLabel label = new JLabel("ENDGAME_DESCRIPTION");
    private JLabel nameLabel = new JLabel("NAME_LABEL");
    private JTextField nameField = new JTextField(20);
    private JLabel messageLabel = new JLabel(" ");
    private JButton saveBtn = new FancyButton("SAVE");
    private BackButton backBtn;
    private MainWindow mainWindow;
    private int score = 0;

    @Override
    public void langChanged() {
        label.setText(LangParser.getLang("ENDGAME_DESCRIPTION").replace("$", Integer.toString(score)));
        nameLabel.setText(LangParser.getLang("NAME_LABEL"));
        saveBtn.setText(LangParser.getLang("SAVE"));
        backBtn.setText(LangParser.getLang("BACK"));
    }

    public void setScore(int score) {
        this.score = score;
        messageLabel.setText(" ");
        langChanged();
    }

    /**
     * Constructor for the end of game view
     * @param mainWindow Main window which is responsible for holding information about the currently active panel
     */
    public EndGamePanel(MainWindow mainWindow) {
        super(new GridBagLayout());
        this.mainWindow = mainWindow;

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = new Insets(0, 10, 25, 10);

        backBtn = new BackButton(mainWindow, "BACK");

        label.setFont(new Font("Segoe UI", Font.BOLD, 30));
        saveBtn.addActionListener(this);

        add(label, gbc);
        add(nameLabel, gbc);
        add(nameField, gbc);
        add(messageLabel, gbc);
        add(saveBtn, gbc);
        add(backBtn, gbc);
    }

    /**
     * Saves the score under the typed name; without a name nothing is saved
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        String name = nameField.getText().trim();
        if (name.isEmpty()) {
            messageLabel.setText(LangParser.getLang("NAME_NEEDED"));
        } else {
            mainWindow.saveScore(name, score);
        }
    }
}
