/*
 * Draws and handles a collapsible single-choice list in an immediate-mode GUI. render runs every
 * frame and moves two animation values: openProgress steps 0.2 per frame toward 1 while expanded
 * or toward 0 while collapsed, and hoverProgress rises 0.12 or falls 0.08 per frame depending on
 * header hover. handleClick repeats render's geometry (28-pixel header, 4-pixel gap, 26-pixel
 * rows) to toggle, select or close, so callers must pass both methods the same x, y and width.
 * getExpandedHeight lets the caller reserve layout space for the open list.
 */
package app.util;

import net.minecraft.client.gui.GuiGraphicsExtractor;

public class Dropdown {
    private String[] options;
    private int selectedIndex;
    private final String label;
    private boolean expanded = false;
    private float openProgress = 0;
    private float hoverProgress = 0;
    private int hoveredIndex = -1;

    public Dropdown(String label, String[] options, int selected) {
        this.label = label;
        this.options = options;
        this.selectedIndex = selected;
    }

    public void render(GuiGraphicsExtractor gfx, int x, int y, int width, int maxHeight, int mouseX, int mouseY) {
        int hdrHeight = 28;

        // At 0.2 per frame, fully opening or closing takes five frames.
        if (expanded && openProgress < 1.0f) {
            openProgress = Math.min(1.0f, openProgress + 0.2f);
        } else if (!expanded && openProgress > 0) {
            openProgress = Math.max(0, openProgress - 0.2f);
        }

        boolean hovered = mouseX >= x && mouseX <= x + width
                && mouseY >= y && mouseY <= y + hdrHeight;
        if (hovered) {
            hoverProgress = Math.min(1.0f, hoverProgress + 0.12f);
        } else {
            hoverProgress = Math.max(0, hoverProgress - 0.08f);
        }

        // Blends the header colour from darker to lighter as hoverProgress goes from 0 to 1.
        int bgColor = lerpColor(0xFF2A2A35, 0xFF353545, hoverProgress);
        RoundRectRenderer.fillRoundRect(gfx, x, y, width, hdrHeight, 6, bgColor);
        // Fills the whole header with a tint whose alpha is hoverProgress * 40 (0 to 40).
        // Redrawing bgColor inset by one pixel afterwards leaves a 1-pixel border that fades in
        // with hover.
        RoundRectRenderer.fillRoundRect(gfx, x, y, width, hdrHeight, 6,
                ((int)(hoverProgress * 40) << 24) | 0x6A7A8A);
        RoundRectRenderer.fillRoundRect(gfx, x + 1, y + 1, width - 2, hdrHeight - 2, 5, bgColor);

        drawArrow(gfx, x + width - 20, y + hdrHeight / 2, expanded, openProgress);

        if (openProgress > 0.01f) {
            int optionHeight = options.length * 26;
            // With 5 options the full list is 130 pixels tall; at openProgress 0.4 it is drawn 52
            // pixels tall.
            int dropHeight = (int)(optionHeight * openProgress);
            int dropY = y + hdrHeight + 4;

            int dropColor = 0xFF25252F;
            RoundRectRenderer.fillRoundRect(gfx, x, dropY, width, dropHeight, 6, dropColor);

            // ceil counts a partly revealed row, so 5 options at 0.4 give 2 rows.
            int visibleOptions = (int)Math.ceil(options.length * openProgress);
            for (int i = 0; i < visibleOptions; i++) {
                int optY = dropY + i * 26;
                // Row bounds are inclusive at both ends, so a y on a shared edge matches two rows,
                // and the later row is the one left in hoveredIndex.
                boolean optHovered = mouseX >= x && mouseX <= x + width
                        && mouseY >= optY && mouseY <= optY + 26;
                if (optHovered) {
                    hoveredIndex = i;
                    RoundRectRenderer.fillRoundRect(gfx, x + 2, optY + 1, width - 4, 24, 4, 0xFF3A3A4A);
                }
                // Marks the selected row with a small 4x6 square near its left edge.
                if (i == selectedIndex) {
                    gfx.fill(x + 6, optY + 10, x + 10, optY + 16, 0xFF4A7C5D);
                }
            }
        }
    }

    public boolean handleClick(int mouseX, int mouseY, int x, int y, int width) {
        int hdrHeight = 28;

        if (mouseX >= x && mouseX <= x + width && mouseY >= y && mouseY <= y + hdrHeight) {
            expanded = !expanded;
            return true;
        }

        // Options can be picked only once the list is mostly open; earlier clicks fall through to
        // the closing branch below.
        if (expanded && openProgress > 0.8f) {
            int dropY = y + hdrHeight + 4;
            for (int i = 0; i < options.length; i++) {
                int optY = dropY + i * 26;
                if (mouseX >= x && mouseX <= x + width
                        && mouseY >= optY && mouseY <= optY + 26) {
                    selectedIndex = i;
                    expanded = false;
                    return true;
                }
            }
        }

        // A click outside the header and the rows closes an open list but still returns false,
        // reporting the click as not consumed.
        if (expanded) {
            expanded = false;
        }

        return false;
    }

    private void drawArrow(GuiGraphicsExtractor gfx, int cx, int cy, boolean up, float progress) {
        int arrowColor = 0xFF9A9AAA;

        int size = 4;
        // The three fills widen toward the bottom when up is true and toward the top otherwise
        // (widths 4, 6 and 8 around cx), which draws a small triangle.
        if (up) {
            gfx.fill(cx - size, cy + size / 2, cx + size, cy + size / 2 + 1, arrowColor);
            gfx.fill(cx - size + 1, cy + size / 2 - 1, cx + size - 1, cy + size / 2, arrowColor);
            gfx.fill(cx - size + 2, cy + size / 2 - 2, cx + size - 2, cy + size / 2 - 1, arrowColor);
        } else {
            gfx.fill(cx - size, cy - size / 2, cx + size, cy - size / 2 + 1, arrowColor);
            gfx.fill(cx - size + 1, cy - size / 2 + 1, cx + size - 1, cy - size / 2 + 2, arrowColor);
            gfx.fill(cx - size + 2, cy - size / 2 + 2, cx + size - 2, cy - size / 2 + 3, arrowColor);
        }
    }

    public String getSelected() {
        // The constructor does not check the index, so an out-of-range selected value throws here.
        return options[selectedIndex];
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public String getLabel() {
        return label;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public int getExpandedHeight() {
        // 32 is the 28-pixel header plus the 4-pixel gap above the rows.
        if (openProgress < 0.01f) return 0;
        return (int)(options.length * 26 * openProgress) + 32;
    }

    /**
     * Interpolates each ARGB channel linearly; for example, red 0x2A and 0x35 at t 0.5 give 42 +
     * 5.5 = 47.5, which truncates to 47.
     */
    private int lerpColor(int c1, int c2, float t) {
        int a1 = (c1 >> 24) & 0xFF, a2 = (c2 >> 24) & 0xFF;
        int r1 = (c1 >> 16) & 0xFF, r2 = (c2 >> 16) & 0xFF;
        int g1 = (c1 >> 8) & 0xFF,  g2 = (c2 >> 8) & 0xFF;
        int b1 = c1 & 0xFF,          b2 = c2 & 0xFF;
        return ((int)(a1 + (a2 - a1) * t) << 24) |
               ((int)(r1 + (r2 - r1) * t) << 16) |
               ((int)(g1 + (g2 - g1) * t) << 8)  |
               (int)(b1 + (b2 - b1) * t);
    }
}
