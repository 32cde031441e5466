/*
 * Pins Dropdown's click, animation and drawing behaviour at fixed pixel positions on a 220 by 200
 * image. Each test gets a fresh image, graphics and dropdown with row 0 selected, so no state
 * carries between tests. Row clicks must come after open, whose rendered frames advance the
 * opening.
 */
package app.util;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import org.junit.jupiter.api.Test;

class DropdownTest {
    // The dropdown sits at (10, 10), 200 px wide; its rows start at y = 10 + 28 + 4 = 42, 26 px apart.
    private static final int X = 10, Y = 10, WIDTH = 200, ROWS_Y = 42;

    private final BufferedImage image = new BufferedImage(220, 200, BufferedImage.TYPE_INT_ARGB);
    private final GuiGraphicsExtractor gfx = new GuiGraphicsExtractor(image);
    private final Dropdown dropdown = new Dropdown("Mode", new String[]{"A", "B", "C", "D"}, 0);

    private void open(int frames) {
        assertTrue(dropdown.handleClick(X + 50, Y + 10, X, Y, WIDTH));
        for (int i = 0; i < frames; i++) {
            // The mouse at (-1, -1) is off the image, so no row is drawn hovered while the frames
            // advance.
            dropdown.render(gfx, X, Y, WIDTH, 200, -1, -1);
        }
    }

    private boolean clickRow(int row) {
        // Aims at the vertical middle of a row: for row 2 that is y = 42 + 52 + 13 = 107.
        return dropdown.handleClick(X + 50, ROWS_Y + row * 26 + 13, X, Y, WIDTH);
    }

    @Test
    void rowClickSelectsOnceMostlyOpen() {
        open(5);
        assertTrue(clickRow(2));
        assertEquals("C", dropdown.getSelected());
        assertEquals(2, dropdown.getSelectedIndex());
        assertFalse(dropdown.isExpanded());
    }

    @Test
    void rowClickAtExactlyPointEightSelectsNothing() {
        open(4);
        assertFalse(clickRow(2));
        assertEquals(0, dropdown.getSelectedIndex());
    }

    @Test
    void clickOutsideClosesAndReturnsFalse() {
        open(5);
        // y = 190 lies below the last row, which ends at 42 + 4 × 26 = 146.
        assertFalse(dropdown.handleClick(X + 50, 190, X, Y, WIDTH));
        assertFalse(dropdown.isExpanded());
    }

    @Test
    void expandedHeightIsZeroClosedAndFullWhenOpen() {
        assertEquals(0, dropdown.getExpandedHeight());
        open(5);
        assertEquals(136, dropdown.getExpandedHeight());
    }

    @Test
    void renderDrawsRoundedHeaderAndGreenMarker() {
        open(5);
        // (17, 54) lies inside row 0, the selected row, where the marker is drawn.
        assertEquals(0xFF4A7C5D, image.getRGB(X + 7, ROWS_Y + 12));
        // The header's top-left pixel stays transparent, so the corner is rounded.
        assertEquals(0, image.getRGB(X, Y));
        assertEquals(0xFF2A2A35, image.getRGB(X + 50, Y + 5));
    }

    @Test
    void translucentFillPaintsEachPixelOnce() {
        // Height 5 shrinks the radius 6 to 2, so corner rows and the middle must not overlap.
        RoundRectRenderer.fillRoundRect(gfx, 0, 0, 20, 5, 6, 0x80FFFFFF);
        int inside = image.getRGB(10, 2);
        assertNotEquals(0, inside);
        for (int y = 0; y < 5; y++) {
            // Columns 0, 1, 18 and 19 are left out because the top and bottom rows are inset by
            // one pixel; a pixel painted twice would be more opaque and differ from the reference.
            for (int x = 2; x < 18; x++) {
                assertEquals(inside, image.getRGB(x, y), "pixel " + x + "," + y);
            }
        }
        assertEquals(0, image.getRGB(0, 0));
        assertEquals(0, image.getRGB(0, 4));
    }
}
