/*
 * Holds one drawing primitive that readFrom decodes from a stream and draw replays at a position
 * the caller gives. The type byte, 0 to 10, decides both which fields are read and which Graphics
 * call is made, so the read order in readFrom and the field use in draw must agree. Other types
 * read only the type byte and draw nothing.
 */
import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class DrawCommand {
	private int type;
	/**
	 * -1 gives white, since setColor uses the low 24 bits; type 0 never reads a color, so image
	 * commands keep this default.
	 */
	private int color = -1;
	private short x;
	private short y;
	private short width;
	private short height;
	private byte imageIndex;
	private int x2;
	private int y2;
	private Image image;
	private int index;
	private String text;
	private int anchor;

	public final void draw(Graphics g, int x, int y, byte transform) {
		g.setColor(this.color);

		switch (this.type) {
		case 0:
			try {
				// A non-zero transform goes through drawImageRegion; any exception is swallowed,
				// so a bad image just draws nothing.
				if (transform != 0)
					GraphicsUtil.drawImageRegion(g, this.image, this.x, this.y, this.width, this.height, transform, x, y, 0);
				else
					GraphicsUtil.drawImageAt(g, this.image, this.x, this.y, this.width, this.height, x, y, 0);
			} catch (Exception localException) {
			}
			return;
		case 1:
			// Only the start point is offset by x and y; width and height serve as the absolute
			// end point.
			g.drawLine(x, y, this.width, this.height);
			return;
		case 2:
			g.drawRect(x, y, this.width, this.height);
			return;
		case 3:
			g.fillRect(x, y, this.width, this.height);
			return;
		case 4:
			// Outlines a triangle with vertices (x + this.x, y + this.y), (width, height) and (x2,
			// y2); only the first vertex moves with the position. Type 5 fills the same three
			// points.
			g.drawLine(x + this.x, y + this.y, this.width, this.height);
			g.drawLine(this.x2, this.y2, this.width, this.height);
			g.drawLine(x + this.x, y + this.y, this.x2, this.y2);
			return;
		case 5:
			g.fillTriangle(x + this.x, y + this.y, this.width, this.height, this.x2, this.y2);
			return;
		case 6:
			// For arcs, x2 and y2 are the start angle and arc angle in degrees; for round rects
			// (types 8 and 9) they are the corner arc width and height.
			g.drawArc(x, y, this.width, this.height, this.x2, this.y2);
			return;
		case 7:
			g.fillArc(x, y, this.width, this.height, this.x2, this.y2);
			return;
		case 8:
			g.drawRoundRect(x, y, this.width, this.height, this.x2, this.y2);
			return;
		case 9:
			g.fillRoundRect(x, y, this.width, this.height, this.x2, this.y2);
			return;
		case 10:
			g.drawString(this.text, x, y, this.anchor);
			return;
		}
	}

	protected final void readFrom(int index, DataInputStream stream, ResourceFile resourceFile) {
		try {
			this.index = index;
			this.type = stream.readByte();
			switch (this.type) {
			case 0:
				this.x = stream.readShort();
				this.y = stream.readShort();
				this.width = stream.readShort();
				this.height = stream.readShort();
				this.imageIndex = stream.readByte();
				// imageIndex is a signed byte and must index resourceFile.images, which has to be
				// filled before this read.
				this.image = resourceFile.images[this.imageIndex];
				break;
			case 1:
				this.color = stream.readInt();
				this.width = stream.readShort();
				this.height = stream.readShort();
				break;
			case 2:
				this.color = stream.readInt();
				this.width = stream.readShort();
				this.height = stream.readShort();
				break;
			case 3:
				this.color = stream.readInt();
				this.width = stream.readShort();
				this.height = stream.readShort();
				break;
			case 4:
				this.color = stream.readInt();
				this.x = stream.readShort();
				this.y = stream.readShort();
				this.width = stream.readShort();
				this.height = stream.readShort();
				this.x2 = stream.readShort();
				this.y2 = stream.readShort();
				break;
			case 5:
				this.color = stream.readInt();
				this.x = stream.readShort();
				this.y = stream.readShort();
				this.width = stream.readShort();
				this.height = stream.readShort();
				this.x2 = stream.readShort();
				this.y2 = stream.readShort();
				break;
			case 6:
				this.color = stream.readInt();
				this.width = stream.readShort();
				this.height = stream.readShort();
				this.x2 = stream.readShort();
				this.y2 = stream.readShort();
				break;
			case 7:
				this.color = stream.readInt();
				this.width = stream.readShort();
				this.height = stream.readShort();
				this.x2 = stream.readShort();
				this.y2 = stream.readShort();
				break;
			case 8:
				this.color = stream.readInt();
				this.width = stream.readShort();
				this.height = stream.readShort();
				this.x2 = stream.readShort();
				this.y2 = stream.readShort();
				break;
			case 9:
				this.color = stream.readInt();
				this.width = stream.readShort();
				this.height = stream.readShort();
				this.x2 = stream.readShort();
				this.y2 = stream.readShort();
				break;
			case 10:
				this.color = stream.readInt();
				this.text = stream.readUTF();
				this.anchor = stream.readInt();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
