/*
 * Shares one ResourceFile per .bin name among handles through three static Vectors kept
 * index-aligned: names, files and reference counts. Each constructor raises or creates the count
 * and registers itself with addRef. release lowers the count and, at the last reference, drops all
 * three entries and releases the file.
 */
import java.util.Vector;

public final class DataHandle {
	private ResourceFile file;
	private boolean released = false;

	private static Vector paths = new Vector();
	private static Vector files = new Vector();
	private static Vector refCounts = new Vector();

	public DataHandle(String fileName) {
		this(fileName, true);
	}

	private DataHandle(String fileName, boolean randomAccess) {
		if (!fileName.endsWith(".bin")) {
			fileName = fileName + ".bin";
		}

		int index;
		if ((index = paths.indexOf(fileName)) != -1) {
			ResourceFile resFile = (ResourceFile) files.elementAt(index);
			int count = ((Integer) refCounts.elementAt(index)).intValue();
			refCounts.setElementAt(new Integer(count + 1), index);
			this.file = resFile;
		} else {
			this.file = new ResourceFile(fileName, true);
			paths.addElement(fileName);
			files.addElement(this.file);
			refCounts.addElement(new Integer(1));
		}
		this.file.addRef(this);
	}

	public final ItemEntry getEntry(int index) {
		return this.file.entries[index];
	}

	public final void release() {
		int index;
		if ((index = paths.indexOf(this.file.fileName)) == -1)
			return;
		int count;
		if ((count = ((Integer) refCounts.elementAt(index)).intValue()) > 1) {
			refCounts.setElementAt(new Integer(count - 1), index);
		} else {
			// Removing from all three Vectors at the same index keeps them aligned; skipping one
			// would pair later names with the wrong file.
			paths.removeElementAt(index);
			files.removeElementAt(index);
			this.file.release();
			refCounts.removeElementAt(index);
		}
		this.file.removeRef(this);
	}
}
