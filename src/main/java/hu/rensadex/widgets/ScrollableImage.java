package hu.rensadex.widgets;

import hu.rensadex.helpers.MathHelpers;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.Icon;

/**
 * Icon of a fixed size showing a window onto the photo, scaled to the icon's height. The window
 * starts at the photo's left edge.
 */
public class ScrollableImage implements Icon {
    private BufferedImage photo;
    private int imageWidth;
    private int width;
    private int height;
    private int viewportX = 0;

    public ScrollableImage(String path, int width, int height) {
        this.width = width;
        this.height = height;
        try {
            photo = ImageIO.read(new File(path));
            imageWidth = photo.getWidth() * height / photo.getHeight();
        } catch (IOException e) {
            System.out.println("Failed to load image: " + path);
        }
    }

    /**
     * Positive px moves the window towards the right of the photo. It stays within the photo.
     */
    public void moveViewport(int px) {
        viewportX = (int) MathHelpers.clampd(viewportX + px, 0, Math.max(0, imageWidth - width));
    }

    @Override
    public void paintIcon(Component c, Graphics g, int x, int y) {
        if (photo != null) {
            Graphics window = g.create(x, y, width, height);
            window.drawImage(photo, -viewportX, 0, imageWidth, height, c);
            window.dispose();
        }
    }

    @Override
    public int getIconWidth() {
        return width;
    }

    @Override
    public int getIconHeight() {
        return height;
    }
}
