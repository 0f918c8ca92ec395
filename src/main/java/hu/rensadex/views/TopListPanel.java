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
 * Panel that shows the top list entries
 */
public class TopListPanel extends GradientPanel implements ViewInterface, ActionListener {
    /**
     * This count is substituted for every "$" in the translated description.
     */
    public final static int VISIBLE_TOP_ENTRIES = 10;
    private JLabel label = new JLabel("TOP_LIST_DESCRIPTION");
    private JLabel topListEntriesLabel = new JLabel();
    private BackButton backBtn;

    /**
     * backBtn must already exist. It is assigned only in the constructor.
     */
    @Override
    public void langChanged() {
        // Every "$" becomes "10", so a text such as "Top $ scores" turns into "Top 10 scores".
        label.setText(LangParser.getLang("TOP_LIST_DESCRIPTION").replace("$", Integer.toString(VISIBLE_TOP_ENTRIES)));
        backBtn.setText(LangParser.getLang("BACK"));
        repaint();
    }

    /**
     * This replaces the whole entries text. It is not appended to what is already shown.
     */
    public void setTopListEntriesLabel(String data)
    {
        topListEntriesLabel.setText(data);
    }

    /**
     * Constructor for the top list menu
     * @param mainWindow Main window which is responsible for holding information about the currently active panel
     */
    public TopListPanel(MainWindow mainWindow) {
        /*
         * A single GBC is shared by all components of the panel
         * It is configured to always get components spawned in a single column
         */

        super(new GridBagLayout());

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        // RELATIVE stacks the components in one column, in the order they are added: the title,
        // then the entries, then the back button.
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.fill = GridBagConstraints.NONE;
        // The bottom inset of 25 adds a gap below each of the three rows.
        gbc.insets = new Insets(0, 10, 25, 10);

        backBtn = new BackButton(mainWindow, "BACK");

        label.setFont(new Font("Segoe UI", Font.BOLD, 30));

        add(label, gbc);

        topListEntriesLabel.setFont(new Font("Segoe UI", Font.PLAIN, 26));
        add(topListEntriesLabel, gbc);

        add(backBtn, gbc);
    }

    @Override
    @Deprecated
    public void actionPerformed(ActionEvent e) { /* UNUSED */ }
}
