/*
 * Loads one equipment record from a packed resource table, unpacks its 27 values into base stats
 * and per-enhancement growth, and builds a display name and description. The constructor must run
 * reset, then loadData, then buildDescription: reset allocates the zeroed rawData that loadData
 * fills and buildDescription consumes. Each stat getter returns base plus growth times
 * enhanceLevel. A negative id skips loading, so all stats stay zero and the name stays empty.
 */
import java.io.InputStream;

public final class Equipment {
	private String name = "";
	private int[] rawData = null;
	String displayName = null;
	String description = "";
	int category = 0, price = 0, requiredLevel = 0;
	private int healthBase = 0, attackBase = 0, defenseBase = 0, hitBase = 0, qiBase = 0, critBase = 0, dodgeBase = 0;
	int speedBase = 0;
	private int[] resistBase = { 0, 0, 0, 0 };
	private int healthGrowth = 0, attackGrowth = 0, defenseGrowth = 0, hitGrowth = 0, qiGrowth = 0, critGrowth = 0, dodgeGrowth = 0, speedGrowth = 0;

	private int[] resistGrowth = { 0, 0, 0, 0 };
	int itemId = 0;
	int enhanceLevel = 0;
	int count = 0;

	Equipment(int id, int enhance, int count) {
		// A failed load prints the trace and leaves rawData partly filled or zero, and
		// buildDescription still runs on whatever was read.
		reset();
		this.itemId = id;
		this.enhanceLevel = enhance;
		this.count = count;
		if (id >= 0)
			loadData("/zb_data", id);
		buildDescription();
	}

	private void reset() {
		// There are 27 slots, and buildDescription reads them in a fixed order, so the file
		// layout and that order must change together.
		this.rawData = new int[27];
		this.displayName = null;
		this.category = 0;
		this.description = "";
		this.price = 0;
		this.requiredLevel = 0;

		this.healthBase = 0;
		this.attackBase = 0;
		this.defenseBase = 0;
		this.hitBase = 0;
		this.qiBase = 0;
		this.critBase = 0;
		this.dodgeBase = 0;
		this.speedBase = 0;
		for (int i = 0; i < this.resistBase.length; i++)
			this.resistBase[i] = 0;
		this.healthGrowth = 0;
		this.attackGrowth = 0;
		this.defenseGrowth = 0;
		this.hitGrowth = 0;
		this.qiGrowth = 0;
		this.critGrowth = 0;
		this.dodgeGrowth = 0;
		this.speedGrowth = 0;
		for (int i = 0; i < this.resistGrowth.length; i++)
			this.resistGrowth[i] = 0;
	}

	/**
	 * Field order is category, price, level, eight base stats, four base resists, eight growths,
	 * then four resist growths. rawData is set to null afterwards, so this can run only once per
	 * object.
	 */
	private void buildDescription() {
		int index = 0;
		this.displayName = this.name;
		this.category = this.rawData[(index++)];
		this.price = this.rawData[(index++)];
		this.requiredLevel = this.rawData[(index++)];
		this.healthBase = this.rawData[(index++)];
		this.attackBase = this.rawData[(index++)];
		this.defenseBase = this.rawData[(index++)];
		this.hitBase = this.rawData[(index++)];
		this.qiBase = this.rawData[(index++)];
		this.critBase = this.rawData[(index++)];
		this.dodgeBase = this.rawData[(index++)];
		this.speedBase = this.rawData[(index++)];
		for (int i = 0; i < this.resistBase.length; i++)
			this.resistBase[i] = this.rawData[(index++)];
		this.healthGrowth = this.rawData[(index++)];
		this.attackGrowth = this.rawData[(index++)];
		this.defenseGrowth = this.rawData[(index++)];
		this.hitGrowth = this.rawData[(index++)];
		this.qiGrowth = this.rawData[(index++)];
		this.critGrowth = this.rawData[(index++)];
		this.dodgeGrowth = this.rawData[(index++)];
		this.speedGrowth = this.rawData[(index++)];
		for (int i = 0; i < this.resistGrowth.length; i++)
			this.resistGrowth[i] = this.rawData[(index++)];
		this.rawData = null;

		this.description = "";
		// A non-zero level adds a plus and the level to the name, so level 3 gives name+3; level 0
		// keeps the bare name.
		if (this.enhanceLevel != 0)
			this.displayName = (this.displayName + "+" + this.enhanceLevel);
		this.description = (this.description + this.displayName);
		this.description = (this.description + "装备需要等级" + this.requiredLevel);
		// A stat is listed only when its base is above zero, so one with zero base but positive
		// growth never appears even when enhanced; health and speed are never listed.
		if (this.attackBase > 0)
			this.description = (this.description + "，攻+" + getAttack());
		if (this.defenseBase > 0)
			this.description = (this.description + "，防+" + getDefense());
		if (this.hitBase > 0)
			this.description = (this.description + "，命+" + getHit());
		if (this.qiBase > 0)
			this.description = (this.description + "，气+" + getQi());
		if (this.critBase > 0)
			this.description = (this.description + "，暴+" + getCrit());
		if (this.dodgeBase > 0)
			this.description = (this.description + "，闪+" + getDodge());
		// Each index appends only its own resist label, so the labels come out in order 0 to 3.
		for (int i = 0; i < this.resistBase.length; i++) {
			if ((i == 0) && (this.resistBase[0] > 0))
				this.description = (this.description + "，冰抗+" + getResist(0));
			if ((i == 1) && (this.resistBase[1] > 0))
				this.description = (this.description + "，毒抗+" + getResist(1));
			if ((i == 2) && (this.resistBase[2] > 0))
				this.description = (this.description + "，混乱抗+" + getResist(2));
			if ((i == 3) && (this.resistBase[3] > 0))
				this.description = (this.description + "，抗+" + getResist(3));
		}
	}

	public final int getHit() {
		// With hitBase 10, hitGrowth 3 and enhanceLevel 2 this gives 10 + 3 * 2 = 16.
		return this.hitBase + this.hitGrowth * this.enhanceLevel;
	}

	public final int getQi() {
		return this.qiBase + this.qiGrowth * this.enhanceLevel;
	}

	public final int getHealth() {
		return this.healthBase + this.healthGrowth * this.enhanceLevel;
	}

	public final int getAttack() {
		return this.attackBase + this.attackGrowth * this.enhanceLevel;
	}

	public final int getDefense() {
		return this.defenseBase + this.defenseGrowth * this.enhanceLevel;
	}

	public final int getCrit() {
		return this.critBase + this.critGrowth * this.enhanceLevel;
	}

	public final int getDodge() {
		return this.dodgeBase + this.dodgeGrowth * this.enhanceLevel;
	}

	public final int getSpeed() {
		return this.speedBase + this.speedGrowth * this.enhanceLevel;
	}

	private int getResist(int index) {
		return this.resistBase[index] + this.resistGrowth[index] * this.enhanceLevel;
	}

	private void loadData(String path, int id) {
		try {
			byte[] buf = new byte[2];
			InputStream is = getClass().getResourceAsStream(path);
			// The name comes from a separate text table by the same id, before the numeric table
			// is read.
			this.name = GraphicsUtil.loadText("zb_name", id);
			is.read(buf);
			// The header bytes give the row count and values per row; each value takes two bytes,
			// hence the doubled row length. Every row is read in full so the stream reaches row
			// id.
			byte[][] table = new byte[buf[0]][buf[1] << 1];

			for (int i = 0; i < table.length; i++) {
				is.read(table[i]);
			}
			int[] value = new int[table[id].length];

			for (int i = 0; i < value.length; i++) {
				// Bytes are widened with their sign, so a byte above 127 in the file arrives
				// negative.
				value[i] = table[id][i];
			}
			// each value is stored as two bytes: the first shifted left by 7, the second added
			int ind = 0;
			for (int i = 0; i < value.length; i++) {
				if (i % 2 == 0) {
					// Bytes 1 and 44 give (1 << 7) + 44 = 172; each pair fills one rawData slot.
					this.rawData[ind] = (value[i] << 7);
				}
				if (i % 2 == 1) {
					this.rawData[ind] += value[i];
					ind++;
				}
			}
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
