/*
 * The shared base of the GUI tests. Each test gets its own scoreboard path before the window is
 * built, runs its checks on the event thread through onEdt and disposes the window afterwards.
 * Component lookups walk the whole tree, so the parts of hidden cards are found as well unless a
 * lookup filters by visibility.
 */
package hu.rensadex.views;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.function.Executable;
import org.junit.jupiter.api.io.TempDir;

/**
 * Starts the program through MainWindow.main, with the scoreboard in a temporary folder, and finds
 * its components as a user sees them.
 */
abstract class GuiTest {
    @TempDir
    Path tempDir;
    MainWindow window;

    @BeforeEach
    void useTempScoreboard() {
        // Must run before start, since the MainWindow constructor loads the scoreboard from this
        // static path.
        MainWindow.scoreboardFile = tempDir.resolve("scoreboard.dat").toString();
    }

    @AfterEach
    void close() throws Throwable {
        if (window != null) onEdt(() -> window.dispose());
    }

    void start() throws Throwable {
        // main only queues the window's creation with invokeLater. The invokeAndWait in onEdt runs
        // after it on the same queue, so the frame already exists when it is searched for.
        MainWindow.main(new String[0]);
        // Only a visible MainWindow is taken, since frames from earlier tests can still appear in
        // getFrames after they are disposed.
        onEdt(() -> window = (MainWindow) Arrays.stream(Frame.getFrames())
                .filter(f -> f instanceof MainWindow && f.isVisible()).findFirst().orElseThrow());
    }

    static void onEdt(Executable action) throws Throwable {
        // A lambda cannot assign a local variable, so the array carries the error back. It is
        // rethrown on the test thread so that a failed assertion fails the test.
        Throwable[] error = new Throwable[1];
        SwingUtilities.invokeAndWait(() -> {
            try {
                action.execute();
            } catch (Throwable t) {
                error[0] = t;
            }
        });
        if (error[0] != null) throw error[0];
    }

    <T extends Component> List<T> find(Container root, Class<T> type) {
        List<T> found = new ArrayList<>();
        // Depth first, in each container's component order.
        for (Component c : root.getComponents()) {
            if (type.isInstance(c)) found.add(type.cast(c));
            if (c instanceof Container) found.addAll(find((Container) c, type));
        }
        return found;
    }

    ViewInterface shown() {
        // CardLayout keeps only the current card visible, so the first visible view is the one on
        // screen.
        return (ViewInterface) find(window.getContentPane(), Component.class).stream()
                .filter(c -> c instanceof ViewInterface && c.isVisible()).findFirst().orElseThrow();
    }

    /** Clicks the button with this text on the view on screen. */
    void click(String text) {
        // Takes the first button whose text matches. doClick runs its listeners at once.
        find((Container) shown(), AbstractButton.class).stream()
                .filter(b -> b.getText().equals(text)).findFirst().orElseThrow().doClick();
    }

    /** The texts of every label of a view, one per line. */
    String texts(Object view) {
        StringBuilder text = new StringBuilder();
        find((Container) view, JLabel.class).forEach(l -> text.append(l.getText()).append('\n'));
        return text.toString();
    }
}
