/*
 * Draws the intro one frame per call on a black background: the title, then a sound prompt with a
 * soft key image, then three pieces that flash by swapping two images and finally settle into a
 * staggered pose. The static frame counter picks the stage, and the static soundPromptShown flag
 * stops the count.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class IntroScreen {
	static int frame = 0;
	static boolean soundPromptShown = false;

	public static void drawIntro(Graphics g, Image softKeyImage, Image mainPiece, Image titleImage, Image backgroundImage,
			Image secondPiece, Image thirdPiece, Image flashImage, Image flashAltImage, Image rightPiece, Image leftPiece,
			int x, int y) {
		// frame advances only while soundPromptShown is false, and the frame-20 branch sets that
		// flag, so this method alone holds the counter at 20.
		if (!soundPromptShown)
			frame += 1;
		g.setColor(0);
		g.fillRect(0, 0, 500, 500);
		if (frame < 20) {
			// Anchor 17 is HCENTER | TOP, centring the title on x 120; anchor 3 below centres the
			// background both ways.
			g.drawImage(titleImage, 120, 30, 17);
		} else if (frame == 20) {
			soundPromptShown = true;
			g.drawImage(titleImage, 120, 30, 17);
			g.setColor(-1);
			g.drawString("是否开启音效", 120, 250, 17);
			// Puts the soft key image flush with the bottom of a 320-pixel-tall screen.
			g.drawImage(softKeyImage, 0, 320 - softKeyImage.getHeight(), 0);
		} else if ((frame > 20) && (frame < 30)) {
			g.drawImage(backgroundImage, 120, 160, 3);
			g.drawImage(mainPiece, 42, 130, 0);
			g.drawImage(secondPiece, 94, 130, 0);
			g.drawImage(thirdPiece, 146, 130, 0);
		} else if ((frame >= 30) && (frame < 80)) {
			g.drawImage(backgroundImage, 120, 160, 3);
			// Frames 30 and 31 share one flash pattern, then frames 32 to 38 swap the two images
			// on each piece every frame.
			if (frame < 32) {
				g.drawImage(flashImage, 42, 120, 0);
				g.drawImage(flashAltImage, 94, 120, 0);
				g.drawImage(flashImage, 146, 120, 0);
			} else if ((frame >= 32) && (frame < 33)) {
				g.drawImage(flashAltImage, 42, 120, 0);
				g.drawImage(flashImage, 94, 120, 0);
				g.drawImage(flashAltImage, 146, 120, 0);
			} else if ((frame >= 33) && (frame < 34)) {
				g.drawImage(flashImage, 42, 120, 0);
				g.drawImage(flashAltImage, 94, 120, 0);
				g.drawImage(flashImage, 146, 120, 0);
			} else if ((frame >= 34) && (frame < 35)) {
				g.drawImage(flashAltImage, 42, 120, 0);
				g.drawImage(flashImage, 94, 120, 0);
				g.drawImage(flashAltImage, 146, 120, 0);
			} else if ((frame >= 35) && (frame < 36)) {
				g.drawImage(flashImage, 42, 120, 0);
				g.drawImage(flashAltImage, 94, 120, 0);
				g.drawImage(flashImage, 146, 120, 0);
			} else if ((frame >= 36) && (frame < 37)) {
				g.drawImage(flashAltImage, 42, 120, 0);
				g.drawImage(flashImage, 94, 120, 0);
				g.drawImage(flashAltImage, 146, 120, 0);
			} else if ((frame >= 37) && (frame < 38)) {
				g.drawImage(flashImage, 42, 120, 0);
				g.drawImage(flashAltImage, 94, 120, 0);
				g.drawImage(flashImage, 146, 120, 0);
			} else if ((frame >= 38) && (frame < 39)) {
				g.drawImage(flashAltImage, 42, 120, 0);
				g.drawImage(flashImage, 94, 120, 0);
				g.drawImage(flashAltImage, 146, 120, 0);
			} else if ((frame >= 39) && (frame < 40)) {
				System.gc();
				g.drawImage(leftPiece, 42, 118, 0);
				g.drawImage(mainPiece, 94, 122, 0);
				g.drawImage(rightPiece, 146, 118, 0);
			} else if ((frame >= 40) && (frame < 41)) {
				g.drawImage(leftPiece, 42, 122, 0);
				g.drawImage(mainPiece, 94, 118, 0);
				g.drawImage(rightPiece, 146, 122, 0);
			} else {
				g.drawImage(leftPiece, 42, 125, 0);
				g.drawImage(mainPiece, 94, 120, 0);
				g.drawImage(rightPiece, 146, 130, 0);
			}
		}
	}
}
