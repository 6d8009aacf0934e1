import java.io.DataInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * One sprite file, shared by the DataHandles that name it. The parts are read in the order their
 * readers need: the version, the images (DrawCommand reads them), the draw commands, the entries
 * (ItemTable reads them), then the item tables.
 *
 * <pre>
 * byte version; byte imageCount, imageCount x UTF image path
 * short commandCount, commandCount x DrawCommand
 * short entryCount, entryCount x ItemEntry
 * short tableCount, tableCount x ItemTable
 * </pre>
 */
public final class ResourceFile {
	/**
	 * The name as given, ".bin" included, which DataHandle.release looks up.
	 */
	String fileName;
	public Image[] images;
	DrawCommand[] commands;
	public ItemEntry[] entries;
	ItemTable[] tables;
	private Vector handles = new Vector();

	/**
	 * The flag is kept for DataHandle, which always passes true; every file is read whole here.
	 */
	ResourceFile(String fileName, boolean randomAccess) {
		this.fileName = fileName;
		try {
			DataInputStream stream = GraphicsUtil.openResourceStream(fileName);
			int version = stream.readByte();
			this.images = new Image[stream.readByte()];
			for (int i = 0; i < this.images.length; i++) {
				this.images[i] = GraphicsUtil.loadPicture(stream.readUTF());
			}
			this.commands = new DrawCommand[stream.readShort()];
			for (int i = 0; i < this.commands.length; i++) {
				this.commands[i] = new DrawCommand();
				this.commands[i].readFrom(i, stream, this);
			}
			this.entries = new ItemEntry[stream.readShort()];
			for (int i = 0; i < this.entries.length; i++) {
				this.entries[i] = new ItemEntry(stream, this.commands);
			}
			this.tables = new ItemTable[stream.readShort()];
			for (int i = 0; i < this.tables.length; i++) {
				this.tables[i] = new ItemTable();
				this.tables[i].readFrom(version, stream, this);
			}
			stream.close();
		} catch (Exception e) {
			System.out.println("error loading[res] " + fileName);
			e.printStackTrace();
		}
	}

	final void addRef(DataHandle handle) {
		this.handles.addElement(handle);
	}

	final void removeRef(DataHandle handle) {
		this.handles.removeElement(handle);
	}

	/**
	 * Drops everything the file holds, once no handle uses it.
	 */
	final void release() {
		this.images = null;
		this.commands = null;
		this.entries = null;
		this.tables = null;
	}
}
