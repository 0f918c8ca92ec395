package hu.rensadex.views;

import hu.rensadex.LangParser;
import hu.rensadex.widgets.BackButton;
import hu.rensadex.widgets.GradientPanel;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;

/**
 * Panel that describes the credits for the application
 */
public class CreditsPanel extends GradientPanel implements ViewInterface, ActionListener
{
    /**
     * Starts out showing the raw key. The translated text appears only once langChanged runs.
     */
    private JLabel label = new JLabel("CREDITS_DESCRIPTION");
    private BackButton backBtn;

    /**
     * Both fields must be set before this runs. backBtn is assigned only in the constructor.
     */
    @Override
    public void langChanged() {
        label.setText(LangParser.getLang("CREDITS_DESCRIPTION"));
        backBtn.setText(LangParser.getLang("BACK"));
    }

    /**
     * Constructor for the credits menu
     * @param mainWindow Main window which is responsible for holding information about the currently active panel
     */
    public CreditsPanel(MainWindow mainWindow)
    {
        /*
         * A single GBC is shared by all components of the panel
         * It is configured to always get components spawned in a single column
         */

        super(new GridBagLayout());

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        // RELATIVE puts each added component in the row below the previous one. With gridx fixed
        // at 0, this makes a single column.
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.fill = GridBagConstraints.NONE;
        // The bottom inset of 25 spaces the label away from the back button.
        gbc.insets = new Insets(0,10, 25, 10);

        backBtn = new BackButton(mainWindow, "BACK");

        label.setFont(new Font("Segoe UI", Font.BOLD, 30));

        add(label, gbc);
        add(backBtn, gbc);
    }

    @Override
    @Deprecated
    public void actionPerformed(ActionEvent e) { /* UNUSED */ }
}
