// Stand-in for Minecraft's GuiGraphicsExtractor, which can't be had outside the game: it holds only
// the one member this package calls, and draws into a BufferedImage instead of the game's screen.
package net.minecraft.client.gui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

public class GuiGraphicsExtractor {
    private final Graphics2D graphics;

    public GuiGraphicsExtractor(BufferedImage image) {
        this.graphics = image.createGraphics();
    }

    // Fills from (x1, y1) up to, not including, (x2, y2), blended over what is there by the colour's alpha.
    public void fill(int x1, int y1, int x2, int y2, int color) {
        graphics.setColor(new Color(color, true));
        graphics.fillRect(x1, y1, x2 - x1, y2 - y1);
    }
}
