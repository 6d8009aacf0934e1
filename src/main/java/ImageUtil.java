import java.io.DataInputStream;
import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ImageUtil {
    static {
        Random random = new Random();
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

    public static Image loadImage(String path) {
        return loadPng(path);
    }

    public static DataInputStream openResourceStream(String path) {
        return new DataInputStream(path.getClass().getResourceAsStream(path));
    }

    public static void drawImageRegion(Graphics g, Image img, int srcX, int srcY, int srcWidth, int srcHeight, int transform, int destX, int destY, int anchor) {
        g.drawRegion(img, srcX, srcY, srcWidth, srcHeight, transform, destX, destY, 0);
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
}
