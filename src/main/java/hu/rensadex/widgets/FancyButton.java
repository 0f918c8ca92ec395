package hu.rensadex.widgets;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JButton;

/**
 * The project's styled button: bold text, white on dark grey.
 */
public class FancyButton extends JButton {
    public FancyButton(String text) {
        super(text);
        setFont(new Font("Segoe UI", Font.BOLD, 20));
        setBackground(new Color(66, 66, 66));
        setForeground(Color.WHITE);
        setFocusPainted(false);
    }
}
