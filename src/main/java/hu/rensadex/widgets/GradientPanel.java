/*
 * Fills the panel with a vertical gradient between the two colours of one shared style, and gives
 * each label added to it that style's font colour. The colour is set in addImpl, which every
 * Container.add overload goes through, so a label takes it at the moment it is added.
 */
package hu.rensadex.widgets;

import java.awt.Color;
import java.awt.Component;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.LayoutManager;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Panel painted with a top-to-bottom gradient of one style's two colours. Labels added to it take
 * that style's font colour.
 */
public class GradientPanel extends JPanel {
    private static final StyleWidget STYLE = new StyleWidget(new Color(66, 66, 66), new Color(0, 0, 0), Color.WHITE, "DEFAULT");

    public GradientPanel(LayoutManager layout) {
        super(layout);
    }

    @Override
    protected void addImpl(Component comp, Object constraints, int index) {
        // Only JLabel and its subclasses are recoloured; buttons and fields keep their own
        // colours.
        if (comp instanceof JLabel) {
            comp.setForeground(STYLE.getFontColor());
        }
        super.addImpl(comp, constraints, index);
    }

    @Override
    protected void paintComponent(Graphics g) {
        Graphics2D g2 = (Graphics2D) g;
        // The gradient ends at the current height and is rebuilt on each paint, so it follows
        // resizes.
        g2.setPaint(new GradientPaint(0, 0, STYLE.getBgGradientColor1(), 0, getHeight(), STYLE.getBgGradientColor2()));
        g2.fillRect(0, 0, getWidth(), getHeight());
    }
}
