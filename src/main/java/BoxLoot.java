/*
 * Turns one row of a byte table resource into up to five reward triples of type, id and amount,
 * and builds a label for each. The constructor fills the sixteen-slot data buffer through
 * loadRewards, then parseRewards scans it. A negative id skips loading, which leaves both arrays
 * empty.
 */
import java.io.InputStream;

public final class BoxLoot {
	private int[] data = null;
	public int[][] rewards = null;
	public String[] rewardTexts = null;

	BoxLoot(int id) {
		this.data = new int[16];
		this.rewards = null;
		this.rewardTexts = null;
		if (id >= 0)
			loadRewards("/box_data", id);
		parseRewards();
	}

	private void parseRewards() {
		int i;
		int count = 0;
		for (i = 1; i < this.data.length; i++) {
			// Triples start at slots 1, 4, 7, 10 and 13, so slot 0 is ignored and the last triple
			// ends at slot 15; a type of zero or below skips that triple.
			if ((i - 1) % 3 == 0 && this.data[i] > 0) {
				count++;
			}
		}
		this.rewards = new int[count][3];
		int j = 0;
		for (i = 1; i < this.data.length; i++) {
			if ((i - 1) % 3 == 0 && this.data[i] > 0) {
				this.rewards[j][0] = this.data[i];
				this.rewards[j][1] = this.data[(i + 1)];
				this.rewards[j][2] = this.data[(i + 2)];
				j++;
			}
		}
		this.rewardTexts = new String[this.rewards.length];
		for (i = 0; i < this.rewards.length; i++) {
			if (this.rewards[i][0] == 1) {
				// Type 1 shows the second and third values multiplied, so 50 and 2 give 100.
				int tmp = this.rewards[i][1] * this.rewards[i][2];
				this.rewardTexts[i] = ("得到金钱：" + tmp);
			} else if (this.rewards[i][0] == 2) {
				DrugRecord dg = new DrugRecord(this.rewards[i][1], this.rewards[i][2]);
				this.rewardTexts[i] = ("得到物品：" + dg.name + "X" + this.rewards[i][2]);
			} else if (this.rewards[i][0] == 3) {
				Equipment zb = new Equipment(this.rewards[i][1], 0, this.rewards[i][2]);
				this.rewardTexts[i] = ("得到装备：" + zb.displayName + "X" + this.rewards[i][2]);
			} else if (this.rewards[i][0] == 4) {
				this.rewardTexts[i] = ("得到强化晶石：" + this.rewards[i][2]);
			}
		}
	}

	private void loadRewards(String path, int id) {
		try {
			byte[] buf = new byte[2];
			InputStream is = getClass().getResourceAsStream(path);
			is.read(buf);
			// The two header bytes give the row count and row length; every row is read in full so
			// the stream reaches row id.
			byte[][] table = new byte[buf[0]][buf[1]];
			for (int i = 0; i < table.length; i++) {
				is.read(table[i]);
			}
			int[] tmp = new int[table[id].length];
			for (int i = 0; i < tmp.length; i++) {
				tmp[i] = table[id][i];
			}
			int ind = 0;
			for (int i = 0; i < tmp.length; i++) {
				this.data[ind] += tmp[i];
				ind++;
			}
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
