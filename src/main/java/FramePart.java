import java.io.DataInputStream;
import java.io.IOException;

/**
 * A box inside an entry, relative to where the entry is drawn. cmd is the command drawn there, or
 * -1 for a box that only marks a position.
 *
 * <pre>
 * short cmd, short offsetX, short offsetY, short width, short height, byte transform
 * </pre>
 */
public final class FramePart {
	int cmd;
	int offsetX;
	int offsetY;
	int width;
	int height;
	byte transform;

	FramePart(DataInputStream stream) throws IOException {
		this.cmd = stream.readShort();
		this.offsetX = stream.readShort();
		this.offsetY = stream.readShort();
		this.width = stream.readShort();
		this.height = stream.readShort();
		this.transform = stream.readByte();
	}
}
