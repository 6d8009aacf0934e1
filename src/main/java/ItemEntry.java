import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

/**
 * One frame of a sprite file: parts, each drawing one of the file's commands at its offset.
 *
 * <pre>
 * short partCount, partCount x FramePart
 * </pre>
 */
public final class ItemEntry {
	private FramePart[] parts;
	private DrawCommand[] commands;

	ItemEntry(DataInputStream stream, DrawCommand[] commands) throws IOException {
		this.commands = commands;
		this.parts = new FramePart[stream.readShort()];
		for (int i = 0; i < this.parts.length; i++) {
			this.parts[i] = new FramePart(stream);
		}
	}

	/**
	 * The parts, which screens also read as positions and boxes relative to where the entry is
	 * drawn.
	 */
	public final FramePart[] getFrames() {
		return this.parts;
	}

	public final void draw(Graphics g, int x, int y) {
		for (int i = 0; i < this.parts.length; i++) {
			if (this.parts[i].cmd >= 0) {
				this.commands[this.parts[i].cmd].draw(g, x + this.parts[i].offsetX, y + this.parts[i].offsetY, this.parts[i].transform);
			}
		}
	}
}
