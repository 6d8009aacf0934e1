import java.io.DataInputStream;
import java.io.IOException;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Drawing, text and resource helpers shared by every screen. Text is measured with GameCanvas.font,
 * the font the canvas draws with.
 */
public final class GraphicsUtil {
    /**
     * Glyph order of the image fonts: each font image is one strip of equal cells in this order.
     */
    private static final String FONT_GLYPHS = "0123456789/+";
    private static Random random;

    static {
        random = new Random();
        int[] i = {206, 206};
    }

    /**
     * Returns null when the image cannot be read.
     */
    public static Image loadPng(String path) {
        try {
            return Image.createImage(path);

        } catch (IOException e) {
            System.out.println(new StringBuffer().append("error loading[png] ").append(path).toString());
            return null;
        }
    }

    public static Image loadPicture(String path) {
        return loadPng(path);
    }

    public static DataInputStream openResourceStream(String path) {
        return new DataInputStream(GraphicsUtil.class.getResourceAsStream(path));
    }

    public static void drawImageRegion(Graphics g, Image img, int srcX, int srcY, int srcWidth, int srcHeight, int transform, int destX, int destY, int anchor) {
        g.drawRegion(img, srcX, srcY, srcWidth, srcHeight, transform, destX, destY, anchor);
    }

    /**
     * Draws the region at (X, Y) to (destX, destY) by narrowing the clip to the destination box
     * and drawing the whole image shifted by (-X, -Y). The caller's clip is then restored. For X =
     * 16 and destX = 100, the image lands at 84.
     */
    public static void drawImageAt(Graphics g, Image img, int X,int Y,int Width,int Height, int destX, int destY, int anchor) {
        int limitLeft = g.getClipX(), limitTop = g.getClipY(), limitWidth = g.getClipWidth(),
                limitHeight = g.getClipHeight();
        int x = destX, y = destY;
        //确定刷新物体的范围
        g.clipRect(x, y, Width, Height);
        g.drawImage(img, x - X, y - Y, 0);
        g.setClip(limitLeft, limitTop, limitWidth, limitHeight);
    }

    /**
     * Draws the region (srcX, srcY, width, height) of img placed at (x, y) by anchor. A zero width
     * or height draws nothing.
     */
    public static void drawClippedImage(Graphics g, Image img, int x, int y, int srcX, int srcY, int width, int height, int anchor) {
        if ((anchor & Graphics.HCENTER) != 0) {
            x -= width / 2;
        } else if ((anchor & Graphics.RIGHT) != 0) {
            x -= width;
        }
        if ((anchor & Graphics.VCENTER) != 0) {
            y -= height / 2;
        } else if ((anchor & Graphics.BOTTOM) != 0) {
            y -= height;
        }
        drawImageAt(g, img, srcX, srcY, width, height, x, y, 0);
    }

    /**
     * Draws the whole image turned by a Sprite transform (1 MIRROR_ROT180, 2 MIRROR, 3 ROT180)
     * with its top-left corner at (x, y).
     */
    public static void drawAnchoredImage(Graphics g, Image img, byte transform, int x, int y) {
        g.drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), transform, x, y, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Draws text with an image font from its top-left corner. Characters the font lacks are
     * skipped.
     */
    public static void drawStringAt(Graphics g, String text, Image font, int x, int y) {
        int cellWidth = font.getWidth() / FONT_GLYPHS.length();
        for (int i = 0; i < text.length(); i++) {
            int glyph = FONT_GLYPHS.indexOf(text.charAt(i));
            if (glyph >= 0) {
                drawImageAt(g, font, glyph * cellWidth, 0, cellWidth, font.getHeight(), x, y, 0);
                x += cellWidth;
            }
        }
    }

    /**
     * Text in textColor with a one-pixel outline in outlineColor.
     */
    public static void drawText(Graphics g, String text, int x, int y, int outlineColor, int textColor, int anchor) {
        g.setColor(outlineColor);
        g.drawString(text, x - 1, y, anchor);
        g.drawString(text, x + 1, y, anchor);
        g.drawString(text, x, y - 1, anchor);
        g.drawString(text, x, y + 1, anchor);
        g.setColor(textColor);
        g.drawString(text, x, y, anchor);
    }

    /**
     * A highlighted button: filled with fillColor, top and left edges in topColor and leftColor,
     * bottom and right edges in shadowColor.
     */
    public static void drawButton(Graphics g, int x, int y, int width, int height, int topColor, int leftColor, int fillColor, int shadowColor) {
        g.setColor(fillColor);
        g.fillRect(x, y, width, height);
        g.setColor(topColor);
        g.drawLine(x, y, x + width - 1, y);
        g.setColor(leftColor);
        g.drawLine(x, y, x, y + height - 1);
        g.setColor(shadowColor);
        g.drawLine(x, y + height - 1, x + width - 1, y + height - 1);
        g.drawLine(x + width - 1, y, x + width - 1, y + height - 1);
    }

    /**
     * A box filled with fillColor inside the frame drawn from frameImages.
     */
    public static void drawPanel(Graphics g, Image[] frameImages, int x, int y, int width, int height, int fillColor) {
        g.setColor(fillColor);
        g.fillRect(x, y, width, height);
        GameCanvas.drawPanel(g, frameImages, x, y, width, height);
    }

    public static void resetClip(Graphics g) {
        g.setClip(0, 0, 240, 320);
    }

    /**
     * Splits text into lines no wider than width pixels, breaking at '\n' as well. No character is
     * added or dropped except the '\n' breaks, and at least one line is returned.
     */
    public static String[] wrapText(String text, int width) {
        Vector lines = new Vector();
        int start = 0;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '\n') {
                lines.addElement(text.substring(start, i));
                start = i + 1;
            } else if (i > start && GameCanvas.font.substringWidth(text, start, i - start + 1) > width) {
                lines.addElement(text.substring(start, i));
                start = i;
            }
        }
        lines.addElement(text.substring(start));
        String[] result = new String[lines.size()];
        lines.copyInto(result);
        return result;
    }

    /**
     * Reads text number index of a text file: a short count followed by that many UTF strings.
     */
    public static String readSay(String path, int index) throws IOException {
        DataInputStream in = openResourceStream(path);
        try {
            in.readShort();
            for (int i = 0; i < index; i++) {
                in.readUTF();
            }
            return in.readUTF();
        } finally {
            in.close();
        }
    }

    /**
     * The name at index in the resource "/" + fileName, or "" when it cannot be read, so the
     * loaders that call this go on to read their stats.
     */
    public static String loadText(String fileName, int index) {
        try {
            return readSay("/" + fileName, index);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * A random number from low to high, both included.
     */
    public static int randomInt(int low, int high) {
        return low + (random.nextInt() >>> 1) % (high - low + 1);
    }

    /**
     * True rate times in outOf.
     */
    public static boolean rollChance(int rate, int outOf) {
        return randomInt(0, outOf - 1) < rate;
    }
}
