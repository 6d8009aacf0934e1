/**
 * Keeps the party's per-unit state: one unitData row per recruited unit, found by id through
 * findRow, the gems socketed in each row, skill-slot levels per companion, party and battle
 * membership, and shared money and bonuses. Stat getters combine a companion's baseStats row,
 * indexed by companion id and taken from GameData by loadTables, with level-scaled growth and the
 * bonuses of gems looked up in gemEquipment under the same row as unitData. The calc…With methods
 * preview the same sums with one gem slot swapped. unitData's gem columns and gemEquipment must
 * stay in step, which equipItem, addRecord and rebuildGems keep. Skill slots live in slotItems as
 * levels, -1 meaning locked, and refreshSlots turns them into SkillInfo objects in slotStates and
 * the compacted activeSlots list; the constructor sets up unit 0 as the only member.
 */
public final class UnitState
{
	public int ringCount = 3;
	
	/**
	 * Resets every companion's six skill slots to the starting layout, with slot 0 open at level 0
	 * and slots 1 to 5 locked at -1. Only slotItems changes; slotStates and activeSlots keep their
	 * old values until refreshSlots runs.
	 */
	public final void clearSlots()
	{
		for (int i = 0; i < slotItems.length; i++)
		{
			slotItems[i][0] = 0;
			slotItems[i][1] = -1;
			slotItems[i][2] = -1;
			slotItems[i][3] = -1;
			slotItems[i][4] = -1;
			slotItems[i][5] = -1;
		}
	}
	
    /**
     * Per-companion stat table, indexed by companion id and not by unitData row. Column c for c in
     * 1..8 holds a base value and column c + 11 its growth per level; loadTables replaces each row
     * with the GameData row.
     */
    int baseStats[][] = null;
    
    // skill ids of the six slots, per unit
    private static byte typeIds[][] =
    {
        {
            0, 1, 2, 3, 4, 5
        }, {
            6, 7, 8, 9, 10, 11
        }, {
            12, 13, 14, 15, 16, 17
        }, {
            18, 19, 20, 21, 22, 23
        }
    };
    

    /**
     * Ids of the three skills that refreshSlot and refreshSlots wrap into defaultSkills at level 0
     * when that array is still null.
     */
    private static int defaultSkillIds[] =
    {
        30, 31, 32
    };
    /**
     * Name per companion id, filled by loadTables.
     */
    String unitNames[] = null;
    // one row per unit: [0] id, [1] level, [2] HP, [3] MP, [4] speed, [5] magic,
    // [6..15] five (item id, enhance level) gem pairs, [16] experience
    int unitData[][] = null;
    /**
     * Equipment objects for the five gem slots of each unitData row, in the same row order as
     * unitData. The stat methods look gems up here by the (item id, enhance level) pair stored in
     * unitData, so both tables must change together.
     */
    public Equipment gemEquipment[][] = null;
    /**
     * Candidate list built by selectEquipSlot, one Equipment per distinct (item id, enhance level)
     * pair found in the bag.
     */
    private Equipment modifiers[] = null;
    /**
     * Scratch rows of (item id, enhance level, count) gathered by addModifier during
     * selectEquipSlot; reset to null at the start of each selection.
     */
    private int gemRequests[][] = null;
    /**
     * Bag of owned equipment that equipItem takes gems from and returns them to, and that
     * selectEquipSlot scans.
     */
    public EquipmentBag equipments = null;
    int cursor = 0;
    int offset = 0;
    int pageSize = 5;
    /**
     * Flat bonuses shared by all units: hpBonus, mpBonus, defenseBonus and critBonus are added by
     * getMaxHp, getMaxMp, getDefense and getCrit respectively, but not by the calc…With previews
     * or the other stat methods.
     */
    int hpBonus = 0;
    int mpBonus = 0;
    int defenseBonus = 0;
    int critBonus = 0;
    /**
     * Money, strengthening crystals and shovels, shared by the party.
     */
    int gold = 0;
    int stones = 0;
    int ironPicks = 0;
    // unspent skill points, indexed by companion id
    private int skillPoints[] = new int[4];
    	
	UnitState()
    {
        initialize();
    }

    private void initialize()
    {
        // unitData starts with a single row, so unit 0 is the only member until addRecord adds
        // more; the baseStats rows made here are replaced by loadTables with GameData rows.
        baseStats = new int[4][26];
        unitNames = new String[4];
        unitData = new int[1][17];
        loadTables(0);
        
        // The gem row must exist before getMaxHp and getMaxMp run below, since their gem loop
        // reads gemEquipment[row].
        gemEquipment = new Equipment[1][5];
        for(int i = 0; i < gemEquipment[0].length; i++)
            gemEquipment[0][i] = new Equipment(-1, -1, 0);

        // Unit 0 starts as the only party member, and refreshSlots builds its SkillInfo objects
        // from the initial slotItems.
        partyIds =  new int[1];
        partyIds[0] = 0;
        for(int i = 0; i < partyIds.length; i++)
            refreshSlots(partyIds[i]);
        
        // unitData[0][0] is already 0 from array creation, so findRow(0) finds row 0 even before
        // this line. The level is still 0 here, so max HP and MP come from base columns 4 and 5
        // plus gem and shared bonuses.
        unitData[0][0] = 0;
        unitData[0][1] = 0;
        unitData[0][2] = getMaxHp(0);
        unitData[0][3] = getMaxMp(0);
        unitData[0][4] = 0;
        unitData[0][5] = 0;
        unitData[0][6] = -1;
        unitData[0][7] = -1;
        unitData[0][8] = -1;
        unitData[0][9] = -1;
        unitData[0][10] = -1;
        unitData[0][11] = -1;
        unitData[0][12] = -1;
        unitData[0][13] = -1;
        unitData[0][14] = -1;
        unitData[0][15] = -1;
        unitData[0][16] = 0;

        // battleUnitIds already starts as {0, -1, -1}; this keeps unit 0 in the first battle slot.
        battleUnitIds[0] = 0;
        equipments = new EquipmentBag();
        equipments.categoryCounts = new int[4];
        for(int i = 0; i < equipments.categoryCounts.length; i++)
            equipments.categoryCounts[i] = 0;

        // treasureFound keeps any existing array and is created only when absent.
        if(treasureFound == null)
        {
            treasureFound = new boolean[7];
            for(int i = 0; i < treasureFound.length; i++)
                treasureFound[i] = false;

        }
    }

    /**
     * Sets a unit's level, refills HP and MP to the maxima for that level, writes getNextExp into
     * column 5 and stores exp. The level is written first because getMaxHp, getMaxMp and
     * getNextExp all read it; for level 3 column 5 becomes 20 * 3 - 30 = 30.
     */
    public final void configureUnit(int companionId, int level, int exp)
    {
        int index = findRow(companionId);
        unitData[index][1] = level;
        setHp(companionId, getMaxHp(companionId));
        setMp(companionId, getMaxMp(companionId));
        setMagic(companionId, getNextExp(companionId));
        setExp(companionId, exp);
    }

    /**
     * Does the same as configureUnit, then opens the skill slots the new level reaches: a locked
     * slot (-1) whose SkillInfo power is at most the unit's level is set to level 0. Slots that
     * are already open keep their level.
     */
    public final void unlockSlot(int companionId, int level, int exp)
    {
        int row = findRow(companionId);
        unitData[row][1] = level;
        setHp(companionId, getMaxHp(companionId));
        setMp(companionId, getMaxMp(companionId));
        setMagic(companionId, getNextExp(companionId));
        setExp(companionId, exp);
        // Column 0 holds the unit id, so type equals companionId and unitLevel is the level
        // written above.
        int type = unitData[row][0];
        int unitLevel = getLevel(type);
        for(int j = 0; j < slotItems[type].length; j++)
        {
            SkillInfo skillinfo = new SkillInfo(typeIds[type][j], slotItems[type][j]);
            if(unitLevel >= skillinfo.power && slotItems[type][j] == -1)
                slotItems[type][j] = 0;
            // refreshSlots runs after each slot check, so slotStates and activeSlots reflect every
            // slot opened so far, and the last call covers all six.
            refreshSlots(type);
        }
    }

    /**
     * Skill-slot level per companion and slot, indexed [companion id][slot 0..5]; -1 marks a
     * locked slot and 0 or more an open one. The refresh methods count only slots at 0 or above as
     * active.
     */
    public int[][] slotItems =
    {
        {
            0, -1, -1, -1, -1, -1
        }, {
            0, -1, -1, -1, -1, -1
        }, {
            0, -1, -1, -1, -1, -1
        }, {
            0, -1, -1, -1, -1, -1
        }
    };


    /**
     * Refills HP and MP to the current maxima, which include gem and shared bonuses.
     */
    public final void refreshStats(int companionId)
    {
        setHp(companionId, getMaxHp(companionId));
        setMp(companionId, getMaxMp(companionId));
    }

    /**
     * Resets or restores the level of each SkillInfo for one companion without touching slotItems.
     * With b true, a state whose id matches typeIds takes its cooldown as level; with b false,
     * slot 0 goes to level 0 and the rest to -1. activeSlots is rebuilt as a new array with one
     * entry per slot whose slotItems level is 0 or more.
     */
    public final void refreshSlot(int companionId, boolean b)
    {
        if(slotStates == null)
            slotStates = new SkillInfo[4][6];
        if(defaultSkills == null)
        {
            defaultSkills = new SkillInfo[3];
            for(int i = 0; i < defaultSkills.length; i++)
                defaultSkills[i] = new SkillInfo(defaultSkillIds[i], 0);

        }
        int k=0, i1=0,i;
        // Only the entry for companionId is used; it counts open slots to size activeSlots.
        int activeSlotCount[] = {
            0, 0, 0, 0
        };
        for(i = 0; i < slotItems[companionId].length; i++)
        {
            if(slotStates[companionId][i] == null)
                slotStates[companionId][i] = new SkillInfo(typeIds[companionId][i], slotItems[companionId][i]);
            if(b)
            {
                if(slotStates[companionId][i].id == typeIds[companionId][i])
                {
                    slotStates[companionId][i].level = slotStates[companionId][i].cooldown;
                    slotStates[companionId][i].refresh();
                }
            } else
            if(slotStates[companionId][i].id == typeIds[companionId][i])
            {
                if(i == 0)
                    slotStates[companionId][i].level = 0;
                else
                    slotStates[companionId][i].level = -1;
                slotStates[companionId][i].refresh();
            }
            if(slotItems[companionId][i] >= 0)
                activeSlotCount[companionId]++;
        }
        if(activeSlots == null)
            activeSlots = new SkillInfo[4][];
        activeSlots[companionId] = new SkillInfo[activeSlotCount[companionId]];
        for(k = 0; k < slotItems[companionId].length; k++)
            if(slotItems[companionId][k] >= 0)
            {
                if(activeSlots[companionId][i1] == null)
                    activeSlots[companionId][i1] = new SkillInfo(typeIds[companionId][k], slotItems[companionId][k]);
                if(b)
                {
                    if(activeSlots[companionId][i1].id == typeIds[companionId][k])
                    {
                        // The active entry takes the cooldown of slotStates at slot k, the slot it
                        // stands for, not at position i1.
                        activeSlots[companionId][i1].level = slotStates[companionId][k].cooldown;
                        activeSlots[companionId][i1].refresh();
                    }
                } else
                if(activeSlots[companionId][i1].id == typeIds[companionId][k])
                {
                    if(k == 0)
                        activeSlots[companionId][i1].level = 0;
                    else
                        activeSlots[companionId][i1].level = -1;
                    activeSlots[companionId][i1].refresh();
                }
                i1++;
            }

    }

    /**
     * Ids of party members; addUnit inserts between ascending neighbours, and both addUnit and
     * removeUnit replace the array on each change.
     */
    int partyIds[] = null;

    /**
     * Drops the first occurrence of unitId from partyIds by copying the ids around it into a
     * shorter array. Example: {0, 2, 3} with unitId 2 gives l = 1 and {0, 3}. An absent id leaves
     * partyIds unchanged.
     */
    public final void removeUnit(int unitId)
    {
        if(partyIds == null)
            return;
        boolean found = false;
        int l = 0;
        for(int j = 0; j < partyIds.length; j++)
        {
            if(partyIds[j] != unitId)
                continue;
            l = j;
            found = true;
            break;
        }

        if(found)
        {
            int remaining[] = new int[partyIds.length - 1];
            for(int k = 0; k < remaining.length; k++)
            {
                if(k < l)
                {
                    remaining[k] = partyIds[k];
                    continue;
                }
                remaining[k] = partyIds[k + 1];
            }

            partyIds = null;
            partyIds = new int[remaining.length];
            for(int i1 = 0; i1 < remaining.length; i1++)
                partyIds[i1] = remaining[i1];

        }
        // The battle slot is cleared even when the id was not in partyIds. If partyIds is null, the
        // method has already returned.
        for(int i = 0; i < battleUnitIds.length; i++)
        {
            if(battleUnitIds[i] != unitId)
                continue;
            battleUnitIds[i] = -1;
            return;
        }

    }

    /**
     * Adds unitId to partyIds unless it is already there, then puts it in the first free battle
     * slot. A duplicate returns at once, before the battle slots are touched, and when all three
     * battle slots are taken the unit joins the party only.
     */
    public final void addUnit(int unitId)
    {
        if(partyIds != null)
        {
            for(int k = 0; k < partyIds.length; k++)
                if(partyIds[k] == unitId)
                    return;

            int old[] = new int[partyIds.length];
            for(int j = 0; j < partyIds.length; j++)
                old[j] = partyIds[j];

            partyIds = null;
            partyIds = new int[old.length + 1];
            // insertion position between two neighbouring ids
            int l = old.length;
            for(int i1 = 0; i1 < old.length - 1; i1++)
            {
                // The id goes before the first neighbour pair it falls strictly between. Example:
                // {0, 3} with unitId 2 gives l = 1 and {0, 2, 3}; with unitId 5 no pair matches, l
                // stays 2 and the id is appended.
                if(old[i1 + 1] <= unitId || old[i1] >= unitId)
                    continue;
                l = i1 + 1;
                break;
            }

            for(int j1 = 0; j1 < partyIds.length; j1++)
            {
                if(j1 < l)
                    partyIds[j1] = old[j1];
                else
                if(j1 == l)
                    partyIds[j1] = unitId;
                else
                if(j1 > l)
                    partyIds[j1] = old[j1 - 1];
            }

        } else
        {
            // A null partyIds becomes a one-element array.
            partyIds = new int[1];
            partyIds[0] = unitId;
        }
        for(int i = 0; i < battleUnitIds.length; i++)
        {
            if(battleUnitIds[i] == unitId)
                return;
            if(battleUnitIds[i] != -1)
                continue;
            battleUnitIds[i] = unitId;
            return;
        }

    }

    /**
     * Adds a unitData row and a gemEquipment row for petId by copying both tables into arrays one
     * row longer, then loads its tables, adds it to the party and battle slots and builds its
     * skills. petId must be 0 to 3, since it indexes baseStats, unitNames and slotItems directly.
     * Existing rows keep their positions, so earlier row indexes stay valid.
     */
    public final void addRecord(int petId)
    {
        // unitData[0].length is read, so unitData must already hold at least one row, as
        // initialize ensures.
        int[][] i = new int[unitData.length][unitData[0].length];
        for(int l = 0; l < i.length; l++)
            for(int j1 = 0; j1 < i[0].length; j1++)
                i[l][j1] = unitData[l][j1];

        unitData = null;
        unitData = new int[i.length + 1][i[0].length];
        for(int k = 0; k < i.length; k++)
            for(int i1 = 0; i1 < i[0].length; i1++)
                unitData[k][i1] = i[k][i1];

        // Only references are copied, so the existing Equipment objects are reused in the larger
        // table.
        Equipment equip[][] = new Equipment[gemEquipment.length][gemEquipment[0].length];
        for(int j = 0; j < equip.length; j++)
            for(int k1 = 0; k1 < equip[0].length; k1++)
                equip[j][k1] = gemEquipment[j][k1];

        gemEquipment = null;
        gemEquipment = new Equipment[equip.length + 1][equip[0].length];
        for(int k = 0; k < equip.length; k++)
            for(int l1 = 0; l1 < equip[0].length; l1++)
                gemEquipment[k][l1] = equip[k][l1];

        for(int l = 0; l < gemEquipment[0].length; l++)
            gemEquipment[equip.length][l] = new Equipment(-1, -1, 0);

        // loadTables must run before getMaxHp and getMaxMp below, which read baseStats[petId].
        loadTables(petId);
        addUnit(petId);
        refreshSlots(petId);
        // The id goes into the new row before any compute call, because getMaxHp and
        // getMaxMp find the row through findRow(petId). The gem columns are still 0 at that
        // point, but the new gemEquipment row holds only (-1, -1) entries, so no gem bonus is
        // matched. The -1 values written below then mark all five gem pairs empty.
        unitData[i.length][0] = petId;
        unitData[i.length][1] = 0;
        unitData[i.length][2] = getMaxHp(petId);
        unitData[i.length][3] = getMaxMp(petId);
        unitData[i.length][4] = 0;
        unitData[i.length][5] = 0;
        unitData[i.length][6] = -1;
        unitData[i.length][7] = -1;
        unitData[i.length][8] = -1;
        unitData[i.length][9] = -1;
        unitData[i.length][10] = -1;
        unitData[i.length][11] = -1;
        unitData[i.length][12] = -1;
        unitData[i.length][13] = -1;
        unitData[i.length][14] = -1;
        unitData[i.length][15] = -1;
        unitData[i.length][16] = 0;
        // Requests a garbage collection after the old arrays are dropped.
        System.gc();
    }

    /**
     * Recreates every gemEquipment row from the gem columns of unitData, slot j taking columns 6 +
     * 2j and 7 + 2j, with count 0. Running it after unitData changes outside equipItem and
     * addRecord restores the pairing that findGemSlot relies on.
     */
    public final void rebuildGems()
    {
        gemEquipment = null;
        gemEquipment = new Equipment[unitData.length][5];
        for(int i = 0; i < gemEquipment.length; i++)
        {
            for(int j = 0; j < gemEquipment[0].length; j++)
                gemEquipment[i][j] = new Equipment(unitData[i][6 + j * 2], unitData[i][7 + j * 2], 0);

        }
    }

    /**
     * The slot 0..4 maps to the columns 6 + 2 * slot and 7 + 2 * slot. A negative item id or
     * enhance level leaves the slot empty.
     */
    public final void equipItem(int petId, int slot, int itemId, int enhanceLevel)
    {
        // The new gem is taken from the bag first and the old one returned after, then the pair is
        // written and that gemEquipment slot rebuilt; slot 2, for example, uses columns 10 and 11.
        // Any exception is printed and swallowed, and steps done before it, such as bag changes,
        // stay in place.
        try
        {
            int i = findRow(petId);
            if(itemId >= 0 && enhanceLevel >= 0)
            {
                int i1 = equipments.findEquipment(itemId, enhanceLevel);
                equipments.removeEquipment(i1, 1);
            }
            if(unitData[i][6 + slot * 2] >= 0 && unitData[i][7 + slot * 2] >= 0)
                equipments.addEquipment(unitData[i][6 + slot * 2], unitData[i][7 + slot * 2], 1);
            unitData[i][6 + slot * 2] = itemId;
            unitData[i][7 + slot * 2] = enhanceLevel;
            gemEquipment[i][slot] = null;
            gemEquipment[i][slot] = new Equipment(unitData[i][6 + slot * 2], unitData[i][7 + slot * 2], 0);
        }
        catch(Exception ex)
        {
            System.out.println("主角类换装备函数出错" + ex);
        }
    }

    /**
     * Syncs one companion's SkillInfo objects with slotItems: missing slotStates entries are
     * created from the slot level, and existing ones whose id matches typeIds take the slotItems
     * level and refresh. activeSlots[companionId] is then rebuilt as a new array of the open slots
     * in slot order. Example: levels {0, 2, -1, -1, 1, -1} give three active entries, for slots 0,
     * 1 and 4.
     */
    public final void refreshSlots(int companionId)
    {
        // slotStates and defaultSkills are created lazily on the first call of either refresh
        // method.
        if(slotStates == null)
            slotStates = new SkillInfo[4][6];
        if(defaultSkills == null)
        {
            defaultSkills = new SkillInfo[3];
            for(int i = 0; i < defaultSkills.length; i++)
                defaultSkills[i] = new SkillInfo(defaultSkillIds[i], 0);

        }
        int l=0,j,k;
        int activeSlotCount[] = {
            0, 0, 0, 0
        };
        for(j = 0; j < slotItems[companionId].length; j++)
        {
            if(slotStates[companionId][j] == null)
                slotStates[companionId][j] = new SkillInfo(typeIds[companionId][j], slotItems[companionId][j]);
            else if(slotStates[companionId][j].id == typeIds[companionId][j])
            {
                slotStates[companionId][j].level = slotItems[companionId][j];
                slotStates[companionId][j].refresh();
            }
            if(slotItems[companionId][j] >= 0)
                activeSlotCount[companionId]++;
        }

        if(activeSlots == null)
            activeSlots = new SkillInfo[4][];
        activeSlots[companionId] = new SkillInfo[activeSlotCount[companionId]];
       
        for(k = 0; k < slotItems[companionId].length; k++)
            if(slotItems[companionId][k] >= 0)
            {
                if(activeSlots[companionId][l] == null)
                    activeSlots[companionId][l] = new SkillInfo(typeIds[companionId][k], slotItems[companionId][k]);
                else if(activeSlots[companionId][l].id == typeIds[companionId][k])
                {
                    activeSlots[companionId][l].level = slotItems[companionId][k];
                    activeSlots[companionId][l].refresh();
                }
                l++;
            }
    }

    /**
     * For category 0, only items whose range equals baseStats[companionId][8] are taken. Any other
     * category takes every item of that category. modifiers stays null when nothing matches or the
     * bag is empty.
     */
    public final void selectEquipSlot(int category, int companionId)
    {
        // Each call starts a fresh list; addModifier collects distinct pairs and keeps the count
        // of the first bag entry with that pair.
        gemRequests = null;
        if(equipments.equipments != null)
        {
            for(int i = 0; i < equipments.equipments.length; i++)
                if(category == 0)
                {
                    if(equipments.equipments[i].category == category && equipments.equipments[i].speedBase == getBaseRange(companionId))
                        addModifier(equipments.equipments[i].itemId, equipments.equipments[i].enhanceLevel, equipments.equipments[i].count);
                } else
                if(equipments.equipments[i].category == category)
                    addModifier(equipments.equipments[i].itemId, equipments.equipments[i].enhanceLevel, equipments.equipments[i].count);

        }

        if(gemRequests != null)
        {
            modifiers = null;
            modifiers = new Equipment[gemRequests.length];
            for(int i = 0; i < gemRequests.length; i++)
                modifiers[i] = new Equipment(gemRequests[i][0], gemRequests[i][1], gemRequests[i][2]);

        } else
        {
            modifiers = null;
        }
    }

    /**
     * Reads column 8 by companion id; selectEquipSlot matches category 0 items against it through
     * speedBase.
     */
    public final int getBaseRange(int unitId)
    {
        return baseStats[unitId][8];
    }

    /**
     * type indexes partyIds and is not itself a companion id.
     */
    public final void useItem(DrugRecord drugRecord, int type)
    {
        // Kinds 0 and 1 act only on a unit whose HP is above 0, and restore just the one of HP or
        // MP that has a positive percentage while the other is 0; a record with both set or both 0
        // changes nothing. Kind 2 applies both even at 0 HP, kind 3 adds hpPercent to speed capped
        // at 100, and other kinds are ignored.
        if(drugRecord.kind == 0 || drugRecord.kind == 1 || drugRecord.kind == 2)
        {
            if(drugRecord.kind == 2)
            {
                // A kind 2 record with both percentages at 100 is a full restore. HP and MP are
                // refilled to their maximum and speed is set to 100.
                if(drugRecord.hpPercent == 100 && drugRecord.mpPercent == 100)
                {
                    setHp(partyIds[type], getMaxHp(partyIds[type]));
                    setMp(partyIds[type], getMaxMp(partyIds[type]));
                    setSpeed(partyIds[type], 100);
                    return;
                }
                // The restored amount is the percentage of the maximum plus a flat bonus, capped
                // at the maximum. Example: max HP 200, HP 50, 30 percent and bonus 10 give 50 + 70
                // = 120; at HP 180 the sum 250 is capped to 200.
                setHp(partyIds[type], addCapped(getHp(partyIds[type]), getMaxHp(partyIds[type]) * drugRecord.hpPercent / 100 + drugRecord.hpBonus, getMaxHp(partyIds[type])));
                setMp(partyIds[type], addCapped(getMp(partyIds[type]), getMaxMp(partyIds[type]) * drugRecord.mpPercent / 100 + drugRecord.mpBonus, getMaxMp(partyIds[type])));
            } else
            if(getHp(partyIds[type]) > 0)
                if(drugRecord.hpPercent > 0 && drugRecord.mpPercent == 0)
                    setHp(partyIds[type], addCapped(getHp(partyIds[type]), getMaxHp(partyIds[type]) * drugRecord.hpPercent / 100 + drugRecord.hpBonus, getMaxHp(partyIds[type])));
                else
                if(drugRecord.hpPercent == 0 && drugRecord.mpPercent > 0)
                    setMp(partyIds[type], addCapped(getMp(partyIds[type]), getMaxMp(partyIds[type]) * drugRecord.mpPercent / 100 + drugRecord.mpBonus, getMaxMp(partyIds[type])));
        } else
        if(drugRecord.kind == 3)
            setSpeed(partyIds[type], addCapped(getSpeed(partyIds[type]), drugRecord.hpPercent, 100));
    }

    /**
     * Returns a + b, or cap once the sum reaches it, so any sum above cap becomes cap. Example: 90
     * + 20 with cap 100 gives 100.
     */
    private static int addCapped(int a, int b, int cap)
    {
        int i;
        if(a + b >= cap)
            i = cap;
        else
            i = a + b;
        return i;
    }

    /**
     * Appends (k, j, slot) to gemRequests unless a row with the same k and j exists; the third
     * value is the bag count passed by selectEquipSlot. The first call creates the array with one
     * row, and each new pair grows it by one row through a copy.
     */
    private void addModifier(int k, int j, int slot)
    {
        int grown[][];
        boolean found = false;
        if(gemRequests == null)
        {
            gemRequests = new int[1][3];
            gemRequests[0][0] = k;
            gemRequests[0][1] = j;
            gemRequests[0][2] = slot;
            return;
        }
        for(int i1 = 0; i1 < gemRequests.length; i1++)
        {
            if(gemRequests[i1][0] != k || gemRequests[i1][1] != j)
                continue;
            found = true;
            break;
        }

        if(!found)
        {
            int old[][] = new int[gemRequests.length][gemRequests[0].length];
            for(int j1 = 0; j1 < old.length; j1++)
            {
                for(int k1 = 0; k1 < old[0].length; k1++)
                    old[j1][k1] = gemRequests[j1][k1];

            }

            gemRequests = null;
            grown = new int[old.length + 1][old[0].length];
            for(int i = 0; i < old.length; i++)
            {
                for(int l1 = 0; l1 < old[0].length; l1++)
                    grown[i][l1] = old[i][l1];

            }

            gemRequests = grown;
            gemRequests[old.length][0] = k;
            gemRequests[old.length][1] = j;
            gemRequests[old.length][2] = slot;
        }
    }

    /**
     * Takes a unitData row index despite the parameter name, and returns the first of the five
     * slots in gemEquipment[row] holding the given item id and enhance level. A negative id or
     * level, a null table or no match give -1, which the stat loops treat as no gem.
     */
    private int findGemSlot(int companionId, int gemId, int enhanceLevel)
    {
        int index = -1;
        if(gemEquipment == null)
            return -1;
        if(gemId >= 0 && enhanceLevel >= 0)
        {
            for(int i = 0; i < gemEquipment[companionId].length; i++)
                if(gemEquipment[companionId][i].itemId == gemId && gemEquipment[companionId][i].enhanceLevel == enhanceLevel)
                {
                    index = i;
                    break;
                }

            return index;
        } else
        {
            return -1;
        }
    }

    /**
     * Linear search of column 0; returns the first matching row, or -1 when no row holds the id.
     */
    public final int findRow(int companionId)
    {
        int row;
        for(row = 0; row < unitData.length; row++)
            if(unitData[row][0] == companionId)
                return row;

        return -1;
    }

    /**
     * skillPoints is indexed by companion id directly, with four entries, not by unitData row.
     */
    public final int getSkillPoints(int companionId)
    {
        return skillPoints[companionId];
    }

    public final void setSkillPoints(int companionId, int points)
    {
        skillPoints[companionId] = points;
    }

    public final int getLevel(int companionId)
    {
        int row;
        row = findRow(companionId);
        return unitData[row][1];
    }

    public final void setLevel(int companionId, int k)
    {
        int row;
        row = findRow(companionId);
        unitData[row][1] = k;
    }

    public final int getHp(int companionId)
    {
        int row;
        row = findRow(companionId);
        return unitData[row][2];
    }

    public final void setHp(int companionId, int k)
    {
        int row;
        row = findRow(companionId);
        unitData[row][2] = k;
    }

    public final int getMp(int companionId)
    {
        int row;
        row = findRow(companionId);
        return unitData[row][3];
    }

    public final void setMp(int companionId, int k)
    {
        int row;
        row = findRow(companionId);
        unitData[row][3] = k;
    }

    public final int getSpeed(int companionId)
    {
        int row;
        row = findRow(companionId);
        return unitData[row][4];
    }

    public final void setSpeed(int companionId, int k)
    {
        int row;
        row = findRow(companionId);
        unitData[row][4] = k;
    }

    public final int getMagic(int companionId)
    {
        int row;
        row = findRow(companionId);
        return unitData[row][5];
    }

    public final void setMagic(int companionId, int k)
    {
        int row;
        row = findRow(companionId);
        unitData[row][5] = k;
    }

    public final int getExp(int companionId)
    {
        int row;
        row = findRow(companionId);
        return unitData[row][16];
    }

    public final void setExp(int companionId, int k)
    {
        int row;
        row = findRow(companionId);
        unitData[row][16] = k;
    }

    /**
     * Level 2 and above needs 20 * level - 30, so level 2 needs 10 and level 5 needs 70; level 1
     * needs 2, and level 0 or below needs 1.
     */
    public final int getNextExp(int companionId)
    {
        int j;
        int row;
        row = findRow(companionId);
        if(unitData[row][1] > 1)
            j = 20 * unitData[row][1] - 30;
        else if(unitData[row][1] == 1)
            j = 2;
        else
            j = 1;
        return j;
    }

    public final int getMaxHp(int companionId)
    {
          int   j, row, l;
        row = findRow(companionId);
        // Max HP is the base column 4 plus level times the growth column 15.
        j = baseStats[companionId][4] + unitData[row][1] * baseStats[companionId][15];
        for(int i1 = 0; i1 < 5; i1++)
        {
            // gemEquipment and unitData are indexed by row, while baseStats is indexed by the
            // companion id itself. findGemSlot therefore gets the row. Example: base 10, level 3
            // and growth 4 give 22, before gems and hpBonus are added.
            l = findGemSlot(row, unitData[row][6 + i1 * 2], unitData[row][7 + i1 * 2]);
            if(l >= 0)
                j += gemEquipment[row][l].getHit();
        }

        return j += hpBonus;
    }

    /**
     * Same pattern as getMaxHp with base column 5, growth column 16, each gem's getQi and the
     * shared mpBonus.
     */
    public final int getMaxMp(int companionId)
    {
        int k, row, i1;
        row = findRow(companionId);
        k = baseStats[companionId][5] + unitData[row][1] * baseStats[companionId][16];
        for(int j1 = 0; j1 < 5; j1++)
        {
            i1 = findGemSlot(row, unitData[row][6 + j1 * 2], unitData[row][7 + j1 * 2]);
            if(i1 >= 0)
                k += gemEquipment[row][i1].getQi();
        }

        return k += mpBonus;
    }

    /**
     * Base column 1 plus level times column 12 plus each gem's getHealth; no shared bonus is
     * added.
     */
    public final int computeHp(int companionId)
    {
          int   k, row, i1;
        row = findRow(companionId);
        k = baseStats[companionId][1] + unitData[row][1] * baseStats[companionId][12];
        for(int j1 = 0; j1 < 5; j1++)
        {
            i1 = findGemSlot(row, unitData[row][6 + j1 * 2], unitData[row][7 + j1 * 2]);
            if(i1 >= 0)
                k += gemEquipment[row][i1].getHealth();
        }

        return k;
    }

    /**
     * Base column 2 plus level times column 13 plus gem attack. Example: base 5, level 2 and
     * growth 3 give 11 before gems.
     */
    public final int getAttack(int companionId)
    {
        int k, row, i1;
        row = findRow(companionId);
        k = baseStats[companionId][2] + unitData[row][1] * baseStats[companionId][13];
        for(int j1 = 0; j1 < 5; j1++)
        {
            i1 = findGemSlot(row, unitData[row][6 + j1 * 2], unitData[row][7 + j1 * 2]);
            if(i1 >= 0)
                k += gemEquipment[row][i1].getAttack();
        }

        return k;
    }

    /**
     * Base column 3 and growth column 14 plus gem defense, then defenseBonus.
     */
    public final int getDefense(int companionId)
    {
        int k, row, i1;
        row = findRow(companionId);
        k = baseStats[companionId][3] + unitData[row][1] * baseStats[companionId][14];
        for(int j1 = 0; j1 < 5; j1++)
        {
            i1 = findGemSlot(row, unitData[row][6 + j1 * 2], unitData[row][7 + j1 * 2]);
            if(i1 >= 0)
                k += gemEquipment[row][i1].getDefense();
        }

        return k += defenseBonus;
    }

    /**
     * Base column 6 and growth column 17 plus each gem's getCrit, then critBonus.
     */
    public final int getCrit(int companionId)
    {
          int    k, row, i1;
        row = findRow(companionId);
        k = baseStats[companionId][6] + unitData[row][1] * baseStats[companionId][17];
        for(int j1 = 0; j1 < 5; j1++)
        {
            i1 = findGemSlot(row, unitData[row][6 + j1 * 2], unitData[row][7 + j1 * 2]);
            if(i1 >= 0)
                k += gemEquipment[row][i1].getCrit();
        }

        return k += critBonus;
    }

    /**
     * Base column 7 and growth column 18 plus each gem's getDodge, with no shared bonus.
     */
    public final int computeCrit(int companionId)
    {
        int k, row, i1;
        row = findRow(companionId);
        k = baseStats[companionId][7] + unitData[row][1] * baseStats[companionId][18];
        for(int j1 = 0; j1 < 5; j1++)
        {
            i1 = findGemSlot(row, unitData[row][6 + j1 * 2], unitData[row][7 + j1 * 2]);
            if(i1 >= 0)
                k += gemEquipment[row][i1].getDodge();
        }

        return k;
    }

    /**
     * Slot i1's current gem is left out and the candidate gem is added in its place. A negative
     * gemId previews an empty slot. hpBonus is not added here.
     */
    public final int calcMaxHpWith(int companionId, int i1, int gemId, int enhanceLevel)
    {
          int    j, row, j1, k1;
        row = findRow(companionId);
        j = baseStats[companionId][4] + unitData[row][1] * baseStats[companionId][15];
        for(int l1 = 0; l1 < 5; l1++)
        {
            k1 = findGemSlot(row, unitData[row][6 + l1 * 2], unitData[row][7 + l1 * 2]);
            // The exclusion is by slot index, so slot i1 is dropped whatever it holds. Example:
            // base 22, other slots worth 12 and a candidate worth 8 give 42.
            if(k1 >= 0 && l1 != i1)
                j += gemEquipment[row][k1].getHit();
        }

        if(gemId >= 0)
            j1 = new Equipment(gemId, enhanceLevel, 1).getHit();
        else
            j1 = 0;
        return j += j1;
    }

    /**
     * Previews getMaxMp with slot k swapped for the candidate gem, without mpBonus.
     */
    public final int calcMaxMpWith(int companionId, int k, int gemId, int enhanceLevel)
    {
          int   j, row, l, i1;
        row = findRow(companionId);
        j = baseStats[companionId][5] + unitData[row][1] * baseStats[companionId][16];
        for(int j1 = 0; j1 < 5; j1++)
        {
            i1 = findGemSlot(row, unitData[row][6 + j1 * 2], unitData[row][7 + j1 * 2]);
            if(i1 >= 0 && j1 != k)
                j += gemEquipment[row][i1].getQi();
        }

        if(gemId >= 0)
            l = new Equipment(gemId, enhanceLevel, 1).getQi();
        else
            l = 0;
        return j += l;
    }

    /**
     * Previews getAttack with slot j swapped for the candidate gem.
     */
    public final int calcAttackWith(int companionId, int j, int gemId, int enhanceLevel)
    {
          int    k, row, k1, l1;
        row = findRow(companionId);
        k = baseStats[companionId][2] + unitData[row][1] * baseStats[companionId][13];
        for(int i1 = 0; i1 < 5; i1++)
        {
            l1 = findGemSlot(row, unitData[row][6 + i1 * 2], unitData[row][7 + i1 * 2]);
            if(l1 >= 0 && i1 != j)
                k += gemEquipment[row][l1].getAttack();
        }

        if(gemId >= 0)
            k1 = new Equipment(gemId, enhanceLevel, 1).getAttack();
        else
            k1 = 0;
        return k += k1;
    }

    /**
     * Previews getDefense with slot k swapped, without defenseBonus.
     */
    public final int calcDefenseWith(int companionId, int k, int gemId, int enhanceLevel)
    {
          int   j, row, l, i1;
        row = findRow(companionId);
        j = baseStats[companionId][3] + unitData[row][1] * baseStats[companionId][14];
        for(int j1 = 0; j1 < 5; j1++)
        {
            i1 = findGemSlot(row, unitData[row][6 + j1 * 2], unitData[row][7 + j1 * 2]);
            if(i1 >= 0 && j1 != k)
                j += gemEquipment[row][i1].getDefense();
        }

        if(gemId >= 0)
            l = new Equipment(gemId, enhanceLevel, 1).getDefense();
        else
            l = 0;
        return j += l;
    }

    /**
     * Uses the same columns 6 and 17 and the same getCrit as getCrit, so it previews that sum with
     * slot k swapped, without critBonus.
     */
    public final int calcAccuracyWith(int companionId, int k, int gemId, int enhanceLevel)
    {
          int    j, row, l, i1;
        row = findRow(companionId);
        j = baseStats[companionId][6] + unitData[row][1] * baseStats[companionId][17];
        for(int j1 = 0; j1 < 5; j1++)
        {
            i1 = findGemSlot(row, unitData[row][6 + j1 * 2], unitData[row][7 + j1 * 2]);
            if(i1 >= 0 && j1 != k)
                j += gemEquipment[row][i1].getCrit();
        }

        if(gemId >= 0)
            l = new Equipment(gemId, enhanceLevel, 1).getCrit();
        else
            l = 0;
        return j += l;
    }

    /**
     * Uses columns 7 and 18 and getDodge like computeCrit, previewing that sum with slot k
     * swapped.
     */
    public final int calcSpeedWith(int companionId, int k, int gemId, int enhanceLevel)
    {
          int   j, row, l, i1;
        row = findRow(companionId);
        j = baseStats[companionId][7] + unitData[row][1] * baseStats[companionId][18];
        for(int j1 = 0; j1 < 5; j1++)
        {
            i1 = findGemSlot(row, unitData[row][6 + j1 * 2], unitData[row][7 + j1 * 2]);
            if(i1 >= 0 && j1 != k)
                j += gemEquipment[row][i1].getDodge();
        }

        if(gemId >= 0)
            l = new Equipment(gemId, enhanceLevel, 1).getDodge();
        else
            l = 0;
        return j += l;
    }

    /**
     * Base column 8, which getBaseRange also reads, plus level times column 19 plus each gem's
     * getSpeed.
     */
    public final int computeEvade(int companionId)
    {
        int k, row, i1;
        row = findRow(companionId);
        k = baseStats[companionId][8] + unitData[row][1] * baseStats[companionId][19];
        for(int j1 = 0; j1 < 5; j1++)
        {
            i1 = findGemSlot(row, unitData[row][6 + j1 * 2], unitData[row][7 + j1 * 2]);
            if(i1 >= 0)
                k += gemEquipment[row][i1].getSpeed();
        }

        return k;
    }

    /**
     * Points the companion's name and stat row at the GameData arrays. The stat row is the same
     * array object, not a copy, so the 26-column row made in initialize is discarded and element
     * changes are shared with GameData; companionId must be 0 to 3.
     */
    public final void loadTables(int companionId)
    {
        unitNames[companionId] = GameData.companionNames[companionId];
        baseStats[companionId] = GameData.companionStats[companionId];
    }

    /**
     * One SkillInfo per companion and slot, created lazily by the refresh methods.
     */
    public SkillInfo slotStates[][] = null;
    /**
     * Per companion, the SkillInfo objects of open slots only, rebuilt as a new array on each
     * refresh.
     */
    public SkillInfo activeSlots[][] = null;
    public SkillInfo defaultSkills[] = null;
    public static int sections[] = {
        0, 0, 1
    };
    /**
     * Seven found flags, created in initialize.
     */
    public boolean treasureFound[] = null;
    /**
     * Three battle slots holding unit ids, -1 meaning empty; addUnit fills the first free one and
     * removeUnit clears the one holding the id.
     */
    int battleUnitIds[] = {
        0, -1, -1
    };
}
