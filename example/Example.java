/*
 * Drives a Dropdown through opening, selecting a row, reopening and a hovered render on an
 * in-memory 220 by 160 ARGB image, then round-trips a string through Crypto's file form. The order
 * matters: the frames rendered between opening and the row click are what let that click select.
 */
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import app.util.Crypto;
import app.util.Dropdown;
import net.minecraft.client.gui.GuiGraphicsExtractor;

/**
 * Does what a mod's screen and code would: opens a Dropdown, picks a row, opens it again and
 * draws it to a PNG; then encrypts a text to a file and reads it back.
 * Run after the build: java -cp target/classes example/Example.java out.png "some text"
 */
public class Example {
    static final int X = 10, Y = 10, WIDTH = 200;

    public static void main(String[] args) throws Exception {
        Dropdown dropdown = new Dropdown("Mode", new String[]{"Easy", "Normal", "Hard", "Custom"}, 0);
        // A 220 x 160 screen; rows start at y = 10 + 28 + 4 = 42, 26 px apart.
        BufferedImage screen = new BufferedImage(220, 160, BufferedImage.TYPE_INT_ARGB);
        GuiGraphicsExtractor gfx = new GuiGraphicsExtractor(screen);
        gfx.fill(0, 0, 220, 160, 0xFF101014);

        dropdown.handleClick(X + 50, Y + 10, X, Y, WIDTH);
        // Five frames, as in DropdownTest, are enough for a row click to count; four are not.
        for (int frame = 0; frame < 5; frame++) {
            dropdown.render(gfx, X, Y, WIDTH, 160, -1, -1);
        }
        // Hits the middle of row 2, y = 42 + 52 + 13 = 107, which selects Hard and closes the
        // list.
        dropdown.handleClick(X + 50, 42 + 2 * 26 + 13, X, Y, WIDTH);

        dropdown.handleClick(X + 50, Y + 10, X, Y, WIDTH);
        // The mouse rests over the second row, so it is drawn hovered.
        dropdown.render(gfx, X, Y, WIDTH, 160, X + 50, 42 + 26 + 13);
        ImageIO.write(screen, "png", new File(args[0]));
        System.out.println("Selected: " + dropdown.getSelected());

        // The secret subfolder does not exist yet; CryptoTest shows encryptToFile creating folders
        // that are not there.
        String file = Files.createTempDirectory("example").resolve("secret/text.enc").toString();
        Crypto.encryptToFile(args[1], file);
        System.out.println("Decrypted: " + Crypto.decryptFile(file));
    }
}
