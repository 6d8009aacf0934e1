import javax.microedition.lcdui.Graphics;

/**
 * An animated sprite. A .sprite file has the layout of a ResourceFile and names its own image;
 * each of its item tables is one action, whose entries are shown one tick each.
 */
public final class ViewPort {
	private ResourceFile file;
	private ItemEntry[] frames;
	private int frame = 0;
	/**
	 * Set when the current action has shown its last frame; it then starts over.
	 */
	public boolean actionEnded = false;

	/**
	 * pngFile is the image that spriteFile names.
	 */
	ViewPort(String spriteFile, String pngFile) {
		this.file = new ResourceFile(spriteFile, true);
		setAction(0);
	}

	/**
	 * Starts action n from its first frame. An action the file lacks plays its last one.
	 */
	public final void setAction(int n) {
		if (n >= this.file.tables.length) {
			n = this.file.tables.length - 1;
		}
		this.frames = this.file.tables[n].items;
		this.frame = 0;
		this.actionEnded = false;
	}

	public final void advance() {
		this.frame++;
		if (this.frame >= this.frames.length) {
			this.frame = 0;
			this.actionEnded = true;
		}
	}

	public final void draw(Graphics g, int x, int y) {
		this.frames[this.frame].draw(g, x, y);
	}
}
