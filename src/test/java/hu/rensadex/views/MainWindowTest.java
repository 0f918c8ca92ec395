/*
 * GUI tests of the menu: the language the program starts in, the language toggle updating views
 * that are not on screen, and the back button of each view opened from the menu. The expected
 * texts are those of the shipped language files.
 */
package hu.rensadex.views;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hu.rensadex.LangParser;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

class MainWindowTest extends GuiTest {
    @Test
    void startsOnTheMenuInEnglish() throws Throwable {
        start();
        onEdt(() -> {
            assertInstanceOf(MenuPanel.class, shown());
            assertTrue(texts(shown()).contains("Where was this photo taken?"));
        });
    }

    @Test
    void languageButtonSwitchesEveryView() throws Throwable {
        start();
        onEdt(() -> {
            // The how-to view is taken before switching language, to check that a view not on
            // screen is updated too.
            HowToPanel howTo = find(window.getContentPane(), HowToPanel.class).get(0);
            click("Magyar");
            assertTrue(texts(shown()).contains("Hol készült ez a fénykép?"));
            assertTrue(texts(howTo).contains("Egy játék öt körből áll."));
            click("English");
            assertTrue(texts(howTo).contains("A game has five rounds."));
        });
    }

    /**
     * Each row gives the menu button's text, the expected view class, converted from its name, and
     * a text that view must show.
     */
    @ParameterizedTest
    @CsvSource({"How to play, hu.rensadex.views.HowToPanel, A game has five rounds.",
            "Credits, hu.rensadex.views.CreditsPanel, Made by rensadex",
            "Top list, hu.rensadex.views.TopListPanel, Top 10 scores"})
    void menuOpensViewAndBackReturns(String button, Class<?> view, String text) throws Throwable {
        start();
        onEdt(() -> {
            click(button);
            assertInstanceOf(view, shown());
            assertTrue(texts(shown()).contains(text));
            click("Back");
            assertInstanceOf(MenuPanel.class, shown());
        });
    }

    @Test
    void missingKeyShowsAsTheKey() {
        // Needs no window. An unknown key comes back unchanged.
        assertEquals("NO_SUCH_KEY", LangParser.getLang("NO_SUCH_KEY"));
    }
}
