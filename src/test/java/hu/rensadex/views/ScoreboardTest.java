/*
 * Tests the scoreboard end to end: scores saved from the end-game view, written to the scoreboard
 * file and shown again after a restart, plus direct checks of the block chain helper's loading,
 * hash verification and sorted HTML. All tests share the scoreboard file path that MainWindow
 * uses. Steps that touch Swing components run on the event thread through onEdt.
 */
package hu.rensadex.views;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hu.rensadex.blockchain.BlockChainHelper;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;

import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

class ScoreboardTest extends GuiTest {
    /**
     * Top-list HTML when no scores are listed.
     */
    private static final String EMPTY_LIST = "<html><ul></ul></html>";

    /**
     * Sets the score, switches to the end view, types the name into its first text field and
     * presses Save, all in one event-thread task.
     */
    private void saveFromEndView(int score, String name) throws Throwable {
        onEdt(() -> {
            window.showScore(score);
            window.showView("ENDGAME");
            find(window.getContentPane(), JTextField.class).get(0).setText(name);
            click("Save");
        });
    }

    @Test
    void savedScoreShowsInTopListAfterRestart() throws Throwable {
        start();
        // The name holds HTML-special characters plus ':' and '|', so the entry must come back
        // escaped, with ':' and '|' kept intact.
        saveFromEndView(42, "<Ann & Bob: A|B>");
        String entry = "<li><b> #1</b>&lt;Ann &amp; Bob: A|B&gt; - 42</li>";
        onEdt(() -> {
            assertInstanceOf(TopListPanel.class, shown());
            assertTrue(texts(shown()).contains(entry));
            window.dispose();
        });
        // A new start after dispose means this check reads the entry from the saved file.
        start();
        onEdt(() -> {
            click("Top list");
            assertTrue(texts(shown()).contains(entry));
        });
    }

    @Test
    void emptyNameSavesNothing() throws Throwable {
        start();
        // A name of only spaces counts as empty, so the end view stays open with a prompt and the
        // top list stays empty.
        saveFromEndView(42, "  ");
        onEdt(() -> {
            assertInstanceOf(EndGamePanel.class, shown());
            assertTrue(texts(shown()).contains("Type a name to save your score."));
            window.showView("TOPLIST");
            assertTrue(texts(shown()).contains(EMPTY_LIST));
        });
    }

    @Test
    void loadedChainVerifiesAndListsTheBestTenHighestFirst() {
        BlockChainHelper chain = new BlockChainHelper(MainWindow.INITIAL_HASH);
        // Twelve blocks score 0 to 110; with ten visible, p1 and p0 drop and p11 leads.
        for (int i = 0; i < 12; i++) {
            chain.addBlock("p" + i, i * 10);
        }
        chain.saveToFile(MainWindow.scoreboardFile);

        BlockChainHelper loaded = new BlockChainHelper(MainWindow.INITIAL_HASH);
        assertTrue(loaded.loadFromFile(MainWindow.scoreboardFile));
        assertTrue(loaded.verifyHash());
        String html = loaded.toHTMLSorted(TopListPanel.VISIBLE_TOP_ENTRIES);
        assertTrue(html.startsWith("<html><ul><li><b> #1</b>p11 - 110</li><li><b> #2</b>p10 - 100</li>"));
        assertTrue(html.endsWith("<li><b> #10</b>p2 - 20</li></ul></html>"));
    }

    @Test
    void alteredScoreboardIsDroppedAtStart() throws Throwable {
        BlockChainHelper chain = new BlockChainHelper(MainWindow.INITIAL_HASH);
        chain.addBlock("Ann", 10);
        chain.addBlock("Bob", 20);
        chain.saveToFile(MainWindow.scoreboardFile);
        Path file = Path.of(MainWindow.scoreboardFile);
        // The file holds Base64 of UTF-8 text, so one score can be edited in place.
        String saved = new String(Base64.getDecoder().decode(Files.readString(file)), StandardCharsets.UTF_8);
        String altered = saved.replace("source:Ann:score:10", "source:Ann:score:99");
        Files.writeString(file, Base64.getEncoder().encodeToString(altered.getBytes(StandardCharsets.UTF_8)));

        BlockChainHelper loaded = new BlockChainHelper(MainWindow.INITIAL_HASH);
        assertTrue(loaded.loadFromFile(MainWindow.scoreboardFile));
        // The edited record still loads, but its hash no longer matches, so startup drops the
        // whole list.
        assertFalse(loaded.verifyHash());
        start();
        onEdt(() -> {
            click("Top list");
            assertTrue(texts(shown()).contains(EMPTY_LIST));
        });

        // Content that is not Base64 makes loadFromFile return false.
        Files.writeString(file, "not base64!");
        assertFalse(new BlockChainHelper(MainWindow.INITIAL_HASH).loadFromFile(MainWindow.scoreboardFile));
    }
}
