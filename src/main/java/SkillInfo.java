/**
 * Skill entry built from a GameData row. Base values and growth rates are kept so refresh()
 * can rebuild the derived values when the level changes.
 */
public class SkillInfo {
   private String name;        // 技能名称
   /**
    * One skill row, read in order by parseStats. It is dropped once parsed.
    */
   private int[] rawStats;     // 原始数据
   int id;                     // 技能ID
   int level;                  // 技能等级

   int attack;
   int costType;               // 0 = 真气, 1 = 怒气
   int defense;
   int speed;
   private int baseHp;         // 基础生命
   private int baseMp;         // 基础魔法
   private int baseCost;       // 基础消耗
   private int hpGrowth;       // 生命成长
   private int mpGrowth;       // 魔法成长
   private int costGrowth;     // 消耗成长
   int power;                  // 威力
   int range;                  // 范围
   int cooldown;               // 冷却
   int maxHp;                  // 最大生命
   int maxMp;                  // 最大魔法
   int totalCost;              // 总消耗
   int duration;               // 持续时间
   int[] reqKeys;              // 需求键
   int[] reqValues;            // 需求值
   String displayName;         // 显示名称
   String costText;            // 消耗文本

   /**
    * A negative skillId keeps the fresh all-zero array of 24 and a null name. That gives zero
    * stats, and with cost type 0 and zero base cost the text reads as a cost of 0.
    */
   SkillInfo(int skillId, int skillLevel) {
      name = null;
      rawStats = null;
      rawStats = new int[24];
      name = null;
      id = 0;
      level = 0;
      attack=0; costType=0; defense=0; speed=0;
      baseHp=0; baseMp=0; baseCost=0; hpGrowth=0;
      mpGrowth=0; costGrowth=0; power=0; range=0;
      cooldown=0; maxHp=0; maxMp=0; totalCost=0;
      duration=0; displayName=null; costText=null;
      reqKeys=null; reqValues=null;
      this.id = skillId;
      this.level = skillLevel;
      // skillId must be a valid index into both GameData tables, and its row must have at least 24
      // values.
      if (skillId >= 0) {
         name = GameData.skillNames[skillId];
         rawStats = GameData.skillData[skillId];
      }

      this.parseStats();
   }

   private void parseStats() {
      // The layout is 14 scalar values followed by 5 interleaved key and value pairs: 14 + 10 = 24
      // reads, the same size as the default array.
      int rawIdx = 0;
      this.displayName = this.name;
      this.attack = this.rawStats[rawIdx++];
      this.costType = this.rawStats[rawIdx++];
      this.defense = this.rawStats[rawIdx++];
      this.speed = this.rawStats[rawIdx++];
      this.baseHp = this.rawStats[rawIdx++];
      this.baseMp = this.rawStats[rawIdx++];
      this.baseCost = this.rawStats[rawIdx++];
      this.hpGrowth = this.rawStats[rawIdx++];
      this.mpGrowth = this.rawStats[rawIdx++];
      this.costGrowth = this.rawStats[rawIdx++];
      this.power = this.rawStats[rawIdx++];
      this.range = this.rawStats[rawIdx++];
      this.cooldown = this.rawStats[rawIdx++];
      this.duration = this.rawStats[rawIdx++];
      this.reqKeys = new int[5];
      this.reqValues = new int[5];


      for (int i = 0; i < 5; i++) {
         this.reqKeys[i] = this.rawStats[rawIdx++];
         this.reqValues[i] = this.rawStats[rawIdx++];
      }

      // Clearing the row means parseStats cannot run again. Later level changes go through
      // refresh, which uses only the stored base and growth values.
      this.rawStats = null;
      this.refresh();
   }

   /**
    * HP and MP grow linearly with level. Example: baseHp 100, hpGrowth 5 and level 3 give 115. A
    * negative level uses the base values unchanged.
    */
   public final void refresh() {
      if (this.level >= 0) {
         this.maxHp = this.baseHp + this.level * this.hpGrowth;
      } else {
         this.maxHp = this.baseHp;
      }

      if (this.level >= 0) {
         this.maxMp = this.baseMp + this.level * this.mpGrowth;
      } else {
         this.maxMp = this.baseMp;
      }

      this.totalCost = 0;
      // Cost type 0 scales by a percentage. Example: base 20, growth 10 and level 3 give 20 * 130
      // / 100 = 26. Type 1 keeps the base cost. Any other type leaves a cost of 0 and an empty
      // text.
      if (this.costType == 0) {
         this.totalCost = this.totalCost
               + this.baseCost * (100 + this.costGrowth * this.level) / 100;
      } else if (this.costType == 1) {
         this.totalCost = this.totalCost + this.baseCost;
      }

      this.costText = "";
      if (this.costType == 0) {
         this.costText = this.costText + "消耗" + this.totalCost + "真气";
      } else if (this.costType == 1) {
         this.costText = this.costText + "消耗" + this.totalCost + "怒气";
      }
   }

   /**
    * Leaves every field at its Java default, with no stats parsed.
    */
   public SkillInfo() {
   }
}
