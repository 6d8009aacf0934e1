/**
 * Keeps a bag's equipment and item stock as growable int tables and rebuilds object views from
 * them after each change. Equipment rows hold id, enhance level and count in equipRecords. Each
 * change rewrites that table and then recreates equipments in the same row order, so an index from
 * findEquipment is a valid row for removeEquipment. Item rows hold id and count in itemRecords;
 * addItem and removeItem rebuild items and sort them by the kind of each DrugRecord into
 * consumables, weapons, armors and accessories, leaving the group totals in categoryCounts.
 * Strengthening is one removal at a level followed by one addition at the next level.
 */
public final class EquipmentBag
{
    /**
     * Each row is {id, level, count}. A row is dropped when its count reaches zero, and the field
     * becomes null once the last row goes, so null means an empty bag rather than a zero-length
     * table.
     */
    int[][] equipRecords = null;//装备[道具id][强化等级][数量]
  /**
   * Each row is {id, count}, and rows are removed by the same rule as equipRecords.
   */
  int[][] itemRecords = null;//道具[道具id][数量]
  public Equipment[] equipments = null;//还原为Equipment,[道具id][强化等级][数量]
  public DrugRecord[] items = null;//还原为DrugRecord
  public DrugRecord[] consumables = null;//[道具id][数量]
  public DrugRecord[] weapons = null;//[道具id][数量]
  public DrugRecord[] armors = null;//[道具id][数量]
  public DrugRecord[] accessories = null;//[道具id][数量]
  /**
   * Must be set from outside to at least four entries before addItem or removeItem runs, since
   * both index it up to 3 without allocating it. After a refresh it holds the sizes of
   * consumables, weapons, armors and accessories, in that order.
   */
  public int[] categoryCounts = null;//各类道具数量
  int[][] upgradeList = null;
  public EquipmentBag()
  {
  }
  
  /**
   * Searches the equipments view, not equipRecords. Both share row order, so the returned position
   * can be passed straight to removeEquipment.
   */
  public final int findEquipment(int id,int level)
  {
    // Returns -1 when equipments is null or no entry has this id and level.
    int result = -1;
    if(equipments != null)
    {
      for(int i = 0; i < equipments.length; i++) //遍历装备[道具id][强化等级][数量]
        if(equipments[i].itemId == id && equipments[i].enhanceLevel == level) //如果道具id和强化等级匹配
          return i; //返回找到的索引
    }
    return result;
  }

  /**
   * Matches on the index field of each DrugRecord and returns its position in items, or -1 when
   * items is null or nothing matches.
   */
  public final int findItemIndex(int id)
  {
    int result = -1;
    if(items != null)
    {
      for(int i = 0; i < items.length; i++) //遍历道具[道具id][数量]
        if(items[i].index == id) //如果道具id匹配
          return i; //返回找到的索引
    }
    return result;
  }

  /**
   * Trades one unit at the given level for one unit at level + 1. For a non-negative id and level,
   * the unit is removed first through findEquipment and removeEquipment, and a failed removal
   * returns before anything is added. Example: rows {{3,0,2}} with strengthenEquipment(3,0) become
   * {{3,0,1},{3,1,1}}.
   */
  public final void strengthenEquipment(int id, int level)
  {
    try
    {
      if(id >= 0 && level >= 0 && !this.removeEquipment(this.findEquipment(id, level), 1)) //移除一个装备，包裹里没有就不强化
        return;
      this.addEquipment(id, level + 1, 1); //添加一个强化等级+1的装备
      System.out.println("强化装备成功");
    }
    catch(Exception exception1) //捕获强化装备时发生的异常
    {
      System.out.println("包裹类强化装备函数出错" + exception1);
    }
  }

  /**
   * Merges count into the row with the same id and level, or appends a row, and then rebuilds
   * equipments from every row. Example: rows {{3,0,1}} plus addEquipment(3,0,2) become {{3,0,3}},
   * while addEquipment(3,1,1) grows them to {{3,0,1},{3,1,1}}. Exceptions are printed and not
   * rethrown.
   */
  public final void addEquipment(int id, int level, int count)
  {
    try
    {
      EquipmentBag bag = this;
      int i = id, j = level, k = count;
      boolean f = false;
      if(bag.equipRecords != null) //如果装备记录不为空
      {
        for(int l = 0; l < bag.equipRecords.length; l++) //遍历装备记录
        {
          // The id alone is not enough, because the same id at two enhance levels lives in two
          // separate rows.
          if(bag.equipRecords[l][0] == i && bag.equipRecords[l][1] == j) //如果道具id和强化等级匹配
          {
            bag.equipRecords[l][2] += k;
            f = true;
            break; //找到匹配的装备记录，退出循环
          }
        }
        if(f == false) //如果没有找到匹配的装备记录
        {
          // Java arrays cannot grow, so the rows are copied out and back into a table one row
          // longer, and its last row is left for the new entry.
          int[][] copy = new int[bag.equipRecords.length][3];
          for(int m = 0; m < copy.length; m++) //遍历装备记录
          {
            for(int k2 = 0; k2 < copy[0].length; k2++)
              copy[m][k2] = bag.equipRecords[m][k2];
          }
          bag.equipRecords = null;
          bag.equipRecords = new int[copy.length + 1][copy[0].length];
          for(int m = 0; m < copy.length; m++) //遍历新的装备记录
          {
            for(int k2 = 0; k2 < copy[0].length; k2++)
              bag.equipRecords[m][k2] = copy[m][k2];
          }
          bag.equipRecords[copy.length][0] = i;
          bag.equipRecords[copy.length][1] = j;
          // The new row starts zeroed, so adding to it gives exactly count.
          bag.equipRecords[copy.length][2] += k;
        }
      }
      else //因为是第一次,直接new
      {
        bag.equipRecords = new int[1][3];
        bag.equipRecords[0][0] = i;
        bag.equipRecords[0][1] = j;
        bag.equipRecords[0][2] = k;
      }

      // The view is recreated rather than patched, so that equipments stays index-aligned with
      // equipRecords.
      this.equipments = null;
      this.equipments = new Equipment[this.equipRecords.length];
      for(int n = 0; n < this.equipments.length; n++) //遍历装备
      {
        this.equipments[n] = new Equipment(this.equipRecords[n][0], this.equipRecords[n][1], this.equipRecords[n][2]);
      }
    }
    catch(Exception exception1) //捕获添加装备时发生的异常
    {
      System.out.println("添加装备出错" + exception1);
    }
  }

  /**
   * index is a position in equipRecords, not an item id. Returns false without change when there
   * is no such record or it holds less than count units.
   */
  public final boolean removeEquipment(int index, int count)
  {
    boolean b = false;
    try
    {
      System.out.println("删除装备");
      EquipmentBag bag = this;
      int i = count;
      int j = index;
      boolean b2 = false;
      int n = 0;
      // Every early exit breaks out of this block, not out of the method, so the view rebuild
      // below still runs when the removal fails.
      search:
      {
        if(bag.equipRecords != null) //如果装备记录不为空
        {
          for(int k = 0; k < bag.equipRecords.length; k++)
          {
            // Rows are found by position. An index outside the table matches nothing and leaves b2
            // false.
            if(k == j) //如果索引匹配
            {
              if(bag.equipRecords[k][2] < i) //如果数量小于要删除的数量
              {
                b = false;
                break search;
              }
              // A partial removal keeps the row and returns true at once. Only a count that lands
              // on exactly zero goes on to delete the row.
              bag.equipRecords[k][2] -= i;
              if(bag.equipRecords[k][2] == 0) //如果数量减为0，需要移除该项
              {
                b2 = true;
                n = k;
                break; //跳出循环
              }
              b = true;
              break search;
            }
          }
          if(b2 == false) //如果没有需要移除的装备记录
          {
            b = false;
            break search;
          }
          // Deleting the only row sets the table to null instead of making a zero-length one.
          if(bag.equipRecords.length > 1)
          {
            int[][] copy = new int[bag.equipRecords.length - 1][3];
            // Rows before n keep their place and rows after it shift up by one. Example: with
            // three rows and n = 1, the copy holds old rows 0 and 2.
            for(int k = 0; k < bag.equipRecords.length - 1; k++) //从索引n起拷贝后一个元素，即去除索引n指向的项
            {
              if(k >= n)
              {
                for(int k2 = 0; k2 < copy[0].length; k2++)
                {
                  copy[k][k2] = bag.equipRecords[k + 1][k2];
                }
              }
              else
              {
                for(int k2 = 0; k2 < copy[0].length; k2++)
                {
                  copy[k][k2] = bag.equipRecords[k][k2];
                }
              }
            }
            //新的数组copy初始化后，元素和equipRecords一样，只是没有被移除的项
            bag.equipRecords = null;
            bag.equipRecords = new int[copy.length][3];
            for(int k = 0; k < copy.length; k++)
            {
              for(int k2 = 0; k2 < copy[0].length; k2++)
              {
                bag.equipRecords[k][k2] = copy[k][k2];
              }
            }
          }
          else
          {
            bag.equipRecords = null;
          }
          b = true;
        }
        else
        {
          b = false;
        }
      }

      // Runs whether or not the removal succeeded. When the last row was deleted, equipments ends
      // up null.
      this.equipments = null;
      if(this.equipRecords != null)
      {
        this.equipments = new Equipment[this.equipRecords.length];
        for(int l = 0; l < this.equipments.length; l++) //遍历装备
        {
          this.equipments[l] = new Equipment(this.equipRecords[l][0], this.equipRecords[l][1], this.equipRecords[l][2]);
        }
      }
    }
    catch(Exception exception1) //捕获删除装备时发生的异常
    {
      System.out.println("删除装备出错" + exception1);
    }
    return b;
  }

  /**
   * Adds count to the row for id or appends a new row, then rebuilds items and the four group
   * arrays. Negative ids are ignored. There is no exception handler here, so a null categoryCounts
   * throws to the caller.
   */
  public final void addItem(int id, int count)
  {
    if(id < 0)
    {
      return;
    }
    EquipmentBag bag = this;
    int i = id, j = count, k;

    boolean f = false;
    if(bag.itemRecords != null) //如果道具记录不为空
    {
      for(k = 0; k < bag.itemRecords.length; k++)
      {
        if(bag.itemRecords[k][0] == i) //如果道具id匹配，更新数量
        {
          bag.itemRecords[k][1] += j;
          f = true;
          break; //找到匹配的道具id，退出循环
        }
      }
      // Grows the table by one row the same way addEquipment does. The new row's count starts at
      // zero before count is added.
      if(f == false) //如果没有找到匹配的道具id
      {
        int[][] copy = new int[bag.itemRecords.length][2];
        for(k = 0; k < copy.length; k++)
        {
          for(int k2 = 0; k2 < copy[0].length; k2++)
            copy[k][k2] = bag.itemRecords[k][k2]; //拷贝道具记录
        }
        bag.itemRecords = null;
        bag.itemRecords = new int[copy.length + 1][copy[0].length];
        for(k = 0; k < copy.length; k++)
        {
          for(int k2 = 0; k2 < copy[0].length; k2++)
            bag.itemRecords[k][k2] = copy[k][k2]; //拷贝回新数组，最后一项留给新道具
        }
        bag.itemRecords[copy.length][0] = i;
        bag.itemRecords[copy.length][1] += j;
      }
    }
    else //因为是第一次,直接new
    {
      bag.itemRecords = new int[1][2];
      bag.itemRecords[0][0] = i;
      bag.itemRecords[0][1] = j;
    }

    //刷新包裹
    //遍历计算种类
    for(k = 0; k < this.categoryCounts.length; k++)
    {
      // Counts are zeroed so the first pass below can tally the group sizes from scratch.
      this.categoryCounts[k] = 0;
    }

    this.items = null;
    this.items = new DrugRecord[this.itemRecords.length];
    for(k = 0; k < this.items.length; k++)
    {
      this.items[k] = new DrugRecord(this.itemRecords[k][0], this.itemRecords[k][1]);
      // Kind 0 to 4 goes to consumables, 7 to weapons, 6 to armors and 5 to accessories. Any
      // other value is counted in no category but stays in items.
      if(this.items[k].kind == 0 || this.items[k].kind == 1 || this.items[k].kind == 2 || this.items[k].kind == 3 || this.items[k].kind == 4)
      {
        this.categoryCounts[0]++;
      }
      else if(this.items[k].kind == 7)
      {
        this.categoryCounts[1]++;
      }
      else if(this.items[k].kind == 6)
      {
        this.categoryCounts[2]++;
      }
      else if(this.items[k].kind == 5)
      {
        this.categoryCounts[3]++;
      }
    }
    //初始化类型
    if(this.categoryCounts[0] != 0)
    {
      // Each group array is sized to the exact tally from the first pass, so the second pass fills
      // it with no spare slots.
      this.consumables = new DrugRecord[this.categoryCounts[0]];
    }
    if(this.categoryCounts[1] != 0)
    {
      this.weapons = new DrugRecord[this.categoryCounts[1]];
    }
    if(this.categoryCounts[2] != 0)
    {
      this.armors = new DrugRecord[this.categoryCounts[2]];
    }
    if(this.categoryCounts[3] != 0)
    {
      this.accessories = new DrugRecord[this.categoryCounts[3]];
    }
    // The tallies are reset again because the second pass reuses them as write positions. When
    // that pass finishes, they once more equal the group sizes.
    for(k = 0; k < this.categoryCounts.length; k++)
    {
      this.categoryCounts[k] = 0;
    }
    for(k = 0; k < this.items.length; k++)
    {
      if(this.items[k].kind == 0 || this.items[k].kind == 1 || this.items[k].kind == 2 || this.items[k].kind == 3 || this.items[k].kind == 4)
      {
        this.consumables[this.categoryCounts[0]++] = this.items[k];
      }
      else if(this.items[k].kind == 7)
      {
        this.weapons[this.categoryCounts[1]++] = this.items[k];
      }
      else if(this.items[k].kind == 6)
      {
        this.armors[this.categoryCounts[2]++] = this.items[k];
      }
      else if(this.items[k].kind == 5)
      {
        this.accessories[this.categoryCounts[3]++] = this.items[k];
      }
    }
  }

  /**
   * Rows are looked up by item id here, not by position as in removeEquipment. Returns true after
   * a partial or full removal, and false when there are no rows, the id is absent, or its count is
   * smaller than count. Example: rows {{5,3},{9,1}} with removeItem(9,1) end as {{5,3}} and return
   * true.
   */
  public final boolean removeItem(int id, int count)
  {
    int amount = count;
    EquipmentBag bag = this;
    int i = id, k;

    boolean f = false;
    boolean b = false;
    int n = 0;
    search:
    {
      if(bag.itemRecords != null) //如果道具记录不为空
      {
        for(k = 0; k < bag.itemRecords.length; k++) //遍历道具记录
        {
          if(bag.itemRecords[k][0] == i) //如果道具id匹配
          {
            if(bag.itemRecords[k][1] < amount) //如果数量小于要删除的数量
            {
              b = false;
              break search;
            }
            bag.itemRecords[k][1] -= amount;
            if(bag.itemRecords[k][1] == 0) //如果数量减为0，需要移除该项
            {
              f = true;
              n = k;
              break; //跳出循环
            }
            b = true;
            break search;
          }
        }
        // Reached when no row had this id. A partial removal has already left through break
        // search, and an emptied row leaves f true.
        if(f == false) //如果没有需要移除的道具记录
        {
          b = false;
          break search;
        }
        // Drops row n by shifting later rows up. When it is the last remaining row, itemRecords is
        // set to null instead.
        if(bag.itemRecords.length > 1)
        {
          int[][] copy = new int[bag.itemRecords.length - 1][2];
          for(k = 0; k < bag.itemRecords.length - 1; k++)
          {
            if(k >= n)
            {
              for(int k2 = 0; k2 < copy[0].length; k2++)
              {
                copy[k][k2] = bag.itemRecords[k + 1][k2];
              }
              continue;
            }
            for(int k2 = 0; k2 < copy[0].length; k2++)
              copy[k][k2] = bag.itemRecords[k][k2];
          }
          //新的数组copy初始化后，元素和itemRecords一样
          //只是没有被移除的项
          //再赋值
          bag.itemRecords = null;
          bag.itemRecords = new int[copy.length][2];
          for(k = 0; k < copy.length; k++)
          {
            for(int k2 = 0; k2 < copy[0].length; k2++)
            {
              bag.itemRecords[k][k2] = copy[k][k2];
            }
          }
        }
        else
        {
          bag.itemRecords = null;
        }
        b = true;
      }
      else //没有道具记录
      {
        b = false;
      }
    }
    for(k = 0; k < this.categoryCounts.length; k++)
    {
      this.categoryCounts[k] = 0;
    }
    // All views are cleared before the rebuild, so a group with no items ends as null, and an
    // empty bag also leaves items null.
    this.items = null;
    this.consumables = null;
    this.weapons = null;
    this.armors = null;
    this.accessories = null;
    if(this.itemRecords == null)
    {
      return b;
    }
    // Uses the same two-pass grouping as addItem: tally by kind, allocate each non-empty group,
    // then refill it using the tallies as write positions.
    this.items = new DrugRecord[this.itemRecords.length];
    for(k = 0; k < this.items.length; k++)
    {
      this.items[k] = new DrugRecord(this.itemRecords[k][0], this.itemRecords[k][1]);
      if(this.items[k].kind == 0 || this.items[k].kind == 1 || this.items[k].kind == 2 || this.items[k].kind == 3 || this.items[k].kind == 4)
      {
        this.categoryCounts[0]++;
      }
      else if(this.items[k].kind == 7)
      {
        this.categoryCounts[1]++;
      }
      else if(this.items[k].kind == 6)
      {
        this.categoryCounts[2]++;
      }
      else if(this.items[k].kind == 5)
      {
        this.categoryCounts[3]++;
      }
    }
    //初始化类型
    if(this.categoryCounts[0] > 0)
    {
      this.consumables = new DrugRecord[this.categoryCounts[0]];
    }
    if(this.categoryCounts[1] > 0)
    {
      this.weapons = new DrugRecord[this.categoryCounts[1]];
    }
    if(this.categoryCounts[2] > 0)
    {
      this.armors = new DrugRecord[this.categoryCounts[2]];
    }
    if(this.categoryCounts[3] > 0)
    {
      this.accessories = new DrugRecord[this.categoryCounts[3]];
    }
    for(k = 0; k < this.categoryCounts.length; k++)
    {
      this.categoryCounts[k] = 0;
    }
    for(k = 0; k < this.items.length; k++)
    {
      if(this.items[k].kind == 0 || this.items[k].kind == 1 || this.items[k].kind == 2 || this.items[k].kind == 3 || this.items[k].kind == 4)
      {
        this.consumables[this.categoryCounts[0]++] = this.items[k];
      }
      else if(this.items[k].kind == 7)
      {
        this.weapons[this.categoryCounts[1]++] = this.items[k];
      }
      else if(this.items[k].kind == 6)
      {
        this.armors[this.categoryCounts[2]++] = this.items[k];
      }
      else if(this.items[k].kind == 5)
      {
        this.accessories[this.categoryCounts[3]++] = this.items[k];
      }
    }
    return b;
  }
}
