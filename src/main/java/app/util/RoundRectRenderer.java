/*
 * Paints a rounded rectangle as horizontal strips: r corner rows at the top and at the bottom,
 * each shortened by a per-row inset, then one band for the rows in between.
 */
package app.util;

import net.minecraft.client.gui.GuiGraphicsExtractor;

/**
 * Fills rounded boxes through gfx.fill alone. Each pixel is painted once, so a translucent colour
 * blends evenly.
 */
public class RoundRectRenderer {
    public static void fillRoundRect(GuiGraphicsExtractor gfx, int x, int y, int width, int height, int radius, int color) {
        if (width <= 0 || height <= 0) return;
        // A radius larger than half the width or height shrinks to fit, so the corner rows never
        // overlap.
        int r = Math.min(radius, Math.min(width, height) / 2);
        for (int i = 0; i < r; i++) {
            // A pixel is kept when its centre lies inside the quarter circle. Example: radius 6
            // leaves out 4 pixels of the outer row on each side.
            double dy = r - i - 0.5;
            // For radius 6 the insets of rows 0 to 5 come out as 4, 2, 1, 1, 0, 0.
            int inset = (int) Math.ceil(r - 0.5 - Math.sqrt(r * r - dy * dy));
            gfx.fill(x + inset, y + i, x + width - inset, y + i + 1, color);
            gfx.fill(x + inset, y + height - i - 1, x + width - inset, y + height - i, color);
        }
        // When the height is exactly 2r, this band has zero height.
        gfx.fill(x, y + r, x + width, y + height - r, color);
    }
}
