/*
 * Reads a count-prefixed list of references into resourceFile.entries, each with a short quantity,
 * after skipping one leading byte.
 */
import java.io.DataInputStream;

public final class ItemTable {
	public ItemEntry[] items;
	private short[] quantities;

	public final void readFrom(int version, DataInputStream stream, ResourceFile resourceFile) {
		try {
			stream.readByte();
			short size = stream.readShort();
			this.items = new ItemEntry[size];
			this.quantities = new short[size];
			for (int i = 0; i < size; i++) {
				// An index out of range throws, and the catch leaves the remaining slots null.
				this.items[i] = resourceFile.entries[stream.readShort()];
				this.quantities[i] = stream.readShort();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
