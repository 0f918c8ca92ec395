package hu.rensadex.views;

import hu.rensadex.ConfigParser;
import hu.rensadex.LangParser;
import hu.rensadex.blockchain.BlockChainHelper;
import hu.rensadex.exceptions.InvalidGoalPositionException;

import java.awt.CardLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * The window: holds every view in a card layout, the language switch and the scoreboard chain
 */
public class MainWindow extends JFrame
{
    /**
     * Previous hash of the genesis block. A saved chain only verifies against the same value.
     */
    public final static int INITIAL_HASH = 0x5EED;
    static String scoreboardFile = ConfigParser.getConfigPath() + "scoreboard.dat";

    private CardLayout cardLayout = new CardLayout();
    private JPanel cards = new JPanel(cardLayout);
    private List<ViewInterface> views = new ArrayList<>();
    private GamePanel gamePanel;
    private TopListPanel topListPanel;
    private EndGamePanel endGamePanel;
    private BlockChainHelper blockChain = new BlockChainHelper(INITIAL_HASH);

    /**
     * Constructor for the main window
     * Builds every view, loads the scoreboard and opens on the menu in the current language
     */
    public MainWindow()
    {
        gamePanel = new GamePanel(this);
        topListPanel = new TopListPanel(this);
        endGamePanel = new EndGamePanel(this);
        addView(new MenuPanel(this), "MENU");
        addView(gamePanel, "GAME");
        addView(topListPanel, "TOPLIST");
        addView(new HowToPanel(this), "HOWTO");
        addView(new CreditsPanel(this), "CREDITS");
        addView(endGamePanel, "ENDGAME");

        // A chain that cannot be read or whose links do not match is dropped, not shown.
        if(!(blockChain.loadFromFile(scoreboardFile) && blockChain.verifyHash()))
        {
            System.out.println("Invalid scoreboard, dropping its entries.");
            blockChain.clearEntries();
        }

        // The views start out showing raw keys until this runs.
        setLang(LangParser.getLangCode());

        add(cards);
        setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
        setSize(1000, 800);
        setLocationRelativeTo(null);
    }

    private <T extends JPanel & ViewInterface> void addView(T view, String name)
    {
        views.add(view);
        cards.add(view, name);
    }

    /**
     * Switches the language and updates the texts of every view, shown or not
     * @param code Language code of a file in config/lang
     */
    public void setLang(String code)
    {
        LangParser.setLang(code);
        for(ViewInterface view : views)
        {
            view.langChanged();
        }
    }

    /**
     * Shows a view; the game view starts a new game and the top list view shows the current entries
     * @param name MENU, GAME, TOPLIST, HOWTO, CREDITS or ENDGAME
     */
    public void showView(String name)
    {
        cardLayout.show(cards, name);
        if(name.equals("GAME"))
        {
            try
            {
                gamePanel.startRound();
            }
            catch(InvalidGoalPositionException e)
            {
                System.out.println("Goal position is set to invalid!");
            }
        }
        else if(name.equals("TOPLIST"))
        {
            topListPanel.setTopListEntriesLabel(blockChain.toHTMLSorted(TopListPanel.VISIBLE_TOP_ENTRIES));
        }
    }

    public void showScore(int score)
    {
        endGamePanel.setScore(score);
    }

    /**
     * Adds the score to the chain, writes the scoreboard file and shows the top list
     */
    public void saveScore(String name, int score)
    {
        blockChain.addBlock(name, score);
        blockChain.saveToFile(scoreboardFile);
        showView("TOPLIST");
    }

    public static void main(String[] args)
    {
        SwingUtilities.invokeLater(() -> new MainWindow().setVisible(true));
    }
}
