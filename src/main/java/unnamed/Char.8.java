package unnamed;

/**
 * A character drawn on the map. Besides its public state flags, it keeps two private draw offsets
 * that getSkillAnimationId overwrites on every call.
 */
public class Char extends Actor {
    public boolean isFlying;
    public boolean isDead;
    /**
     * A value of 3 sends getSkillAnimationId to the monster tables. This test is checked before
     * isAlternateForm, so a character with statusMe 3 uses the monster tables even when that flag
     * is set.
     */
    public int statusMe;
    public int level;
    public boolean isJumping;
    /**
     * When this is set and statusMe is not 3, getSkillAnimationId looks up MapData2.items instead
     * of MapData2.npcs. Its fallback offsets are then those of the statusMe 3 path, except for
     * head part 2.
     */
    private boolean isAlternateForm;
	/**
	 * getSkillAnimationId reads slot 4 on every path. The array must therefore have at least five
	 * entries, and slot 4 must hold an item with a non-null template whenever that method runs.
	 */
	public Item[] equipItems;
	public Monster[] frameSprites;
    /**
     * This is used as an index into GameScr.buffTemplates, so it must lie from 0 to that array's
     * length minus one. Its decimal text is also the first key into the MapData2 tables; for
     * example, 23 becomes "23".
     */
    public short headPart;
    /**
     * getSkillAnimationId writes this horizontal draw offset. Read it after that call, since each
     * call replaces it.
     */
    private int animOffsetX;
    /**
     * getSkillAnimationId writes this together with animOffsetX. It can be negative, zero or
     * positive; the fallback tables yield values from -6 up to 1.
     */
    private int animDelayFrames;
	/**
	 * This indexes a buff template's dirSlots. It is read only when a table entry matches and that
	 * template exists; a negative byte here would throw in that case.
	 */
	private byte direction2;

	// Picks the animation id for the current head part and sets the draw offsets,
	// taking the item in body slot 4 into account.
	private int getSkillAnimationId() {
        // Both offsets are zeroed first, so if the template lookup below throws for an
        // out-of-range headPart, the fields are left at zero rather than at the previous call's
        // values. Every normal path overwrites both before returning. Two preconditions hold on
        // every call: headPart must be a valid index into GameScr.buffTemplates, and
        // equipItems[4].template must be non-null, because every fallback case reads it.
        animDelayFrames = 0;
        animOffsetX = 0;
        // This is read before the branch so all three table paths can use it, but it only matters
        // when a table entry matches. The fallback switches return their fixed ids even when this
        // entry is non-null. A null entry is allowed and makes a table hit return the entry's
        // groupId instead.
        SkillTemplate2 template = GameScr.buffTemplates[headPart];
        // Every path assigns this, so the initial 0 is never returned.
        int returnValue = 0;

        // Three sources are tried in a fixed priority. If statusMe is 3, the monster tables are
        // used; otherwise, if isAlternateForm is set, the item tables are used; otherwise the npc
        // tables are used. Each branch first tries a table entry keyed by head part and then by
        // the slot 4 item id. It falls back to its hardcoded switch only when either key is
        // missing.
        if (statusMe == 3) {
            // The key is the decimal text of headPart; for example, headPart 23 gives "23". A
            // table keyed any other way, such as "023", never matches, and the fallback switch is
            // used instead.
            MapData2 monsterFrame = (MapData2)MapData2.monsters.get(new StringBuffer().append(headPart).toString());
            // A missing head part entry is not an error; control drops to the switch below.
            if (monsterFrame != null) {
                // The second-level key is the slot 4 item id as decimal text; for example, item
                // 485 gives "485". Reading equipItems[4].template here throws if slot 4 or its
                // template is null.
                MapData2 bodyFrame = (MapData2) monsterFrame.children.get(new StringBuffer().append(equipItems[4].template.id).toString());
                if (bodyFrame != null) {
                    // On a table hit both offsets come from the entry unchanged: minLevel goes to
                    // animOffsetX and maxLevel to animDelayFrames. The 485 and 524 adjustments
                    // from the switch are not applied on top.
                    animOffsetX = bodyFrame.minLevel;
                    animDelayFrames = bodyFrame.maxLevel;
                    // The buff template entry for headPart takes precedence over the table's
                    // groupId. Here direction2 picks the slot, so it must be a valid index into
                    // dirSlots and that slot must be non-null.
                    if (template != null) {
                        returnValue = template.dirSlots[direction2].value;
                    } else {
                        returnValue = monsterFrame.groupId;
                    }
                    // The early return skips the switch, so the hardcoded offsets never overwrite
                    // a table hit.
                    return returnValue;
                }
            }

            // This switch runs when no table entry matched. The returned id depends only on
            // headPart, and slot 4 only shifts the offsets. The ids are the same in all three
            // switches, so changing one means changing all three; only the base offsets and the
            // slot 4 adjustments differ between paths. Ids do not rise in step with headPart (139
            // gives 1315, 140 gives 1313), so they cannot be computed from it.
            switch (headPart) {
                // Head part 2 shares id 33 with the default case but has its own base offsets
                // here, (0, -3) instead of the default (2, -5). It is the only case in which this
                // switch differs from the isAlternateForm switch.
                case 2:
                    animOffsetX = 0;
                    animDelayFrames = -3;
                    // This slot 4 adjustment is shared by every case in this switch. Ids 443 and
                    // 523 keep the base offsets, and so does every other id except 485 and 524.
                    // Item 485 moves animOffsetX by -2 and animDelayFrames by +1; item 524 moves
                    // them by -7 and -1. Example for head part 2: item 485 gives (-2, -2) and item
                    // 524 gives (-7, -4).
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetX -= 2;
                            animDelayFrames++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 7;
                            animDelayFrames--;
                        }
                    }
                    returnValue = 33;
                    break;
                case 11:
                    animOffsetX = 0;
                    animDelayFrames = -3;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetX -= 2;
                            animDelayFrames++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 7;
                            animDelayFrames--;
                        }
                    }
                    returnValue = 147;
                    break;
                // Example: head part 23 with item 485 gives offsets (-1, -3) and returns 427. With
                // item 524 it gives (-6, -5).
                case 23:
                    animOffsetX = 1;
                    animDelayFrames = -4;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetX -= 2;
                            animDelayFrames++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 7;
                            animDelayFrames--;
                        }
                    }
                    returnValue = 427;
                    break;
                case 24:
                    animOffsetX = 1;
                    animDelayFrames = -4;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetX -= 2;
                            animDelayFrames++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 7;
                            animDelayFrames--;
                        }
                    }
                    returnValue = 430;
                    break;
                case 25:
                    animOffsetX = 3;
                    animDelayFrames = -4;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetX -= 2;
                            animDelayFrames++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 7;
                            animDelayFrames--;
                        }
                    }
                    returnValue = 433;
                    break;
                case 26:
                    animOffsetX = 0;
                    animDelayFrames = -3;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetX -= 2;
                            animDelayFrames++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 7;
                            animDelayFrames--;
                        }
                    }
                    returnValue = 436;
                    break;
                case 27:
                    animOffsetX = 0;
                    animDelayFrames = -3;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetX -= 2;
                            animDelayFrames++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 7;
                            animDelayFrames--;
                        }
                    }
                    returnValue = 439;
                    break;
                case 28:
                    animOffsetX = 0;
                    animDelayFrames = -3;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetX -= 2;
                            animDelayFrames++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 7;
                            animDelayFrames--;
                        }
                    }
                    returnValue = 442;
                    break;
                // Head part 112 returns 148, right after head part 11's 147, even though the case
                // labels are far apart. The ids are listed per case, not derived.
                case 112:
                    animOffsetX = 1;
                    animDelayFrames = -4;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetX -= 2;
                            animDelayFrames++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 7;
                            animDelayFrames--;
                        }
                    }
                    returnValue = 148;
                    break;
                // The returned 443 is not compared with anything in this method. Only
                // equipItems[4].template.id is tested against 443.
                case 113:
                    animOffsetX = -1;
                    animDelayFrames = -3;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetX -= 2;
                            animDelayFrames++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 7;
                            animDelayFrames--;
                        }
                    }
                    returnValue = 443;
                    break;
                case 124:
                    animOffsetX = 1;
                    animDelayFrames = -4;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetX -= 2;
                            animDelayFrames++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 7;
                            animDelayFrames--;
                        }
                    }
                    returnValue = 1235;
                    break;
                case 125:
                    animOffsetX = -1;
                    animDelayFrames = -3;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetX -= 2;
                            animDelayFrames++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 7;
                            animDelayFrames--;
                        }
                    }
                    returnValue = 1237;
                    break;
                case 126:
                    animOffsetX = -1;
                    animDelayFrames = -4;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetX -= 2;
                            animDelayFrames++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 7;
                            animDelayFrames--;
                        }
                    }
                    returnValue = 1255;
                    break;
                case 127:
                    animOffsetX = -1;
                    animDelayFrames = -4;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetX -= 2;
                            animDelayFrames++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 7;
                            animDelayFrames--;
                        }
                    }
                    returnValue = 1257;
                    break;
                // Head parts 137 and 138 share base offsets (0, -3) but return different ids, 1309
                // and 1311.
                case 137:
                    animOffsetX = 0;
                    animDelayFrames = -3;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetX -= 2;
                            animDelayFrames++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 7;
                            animDelayFrames--;
                        }
                    }
                    returnValue = 1309;
                    break;
                case 138:
                    animOffsetX = 0;
                    animDelayFrames = -3;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetX -= 2;
                            animDelayFrames++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 7;
                            animDelayFrames--;
                        }
                    }
                    returnValue = 1311;
                    break;
                // Head part 139 uses the same base offsets as the default case, (2, -5), but
                // returns 1315 rather than 33. Removing this case would change the returned id,
                // not the offsets.
                case 139:
                    animOffsetX = 2;
                    animDelayFrames = -5;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetX -= 2;
                            animDelayFrames++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 7;
                            animDelayFrames--;
                        }
                    }
                    returnValue = 1315;
                    break;
                // Head part 140 returns 1313, which is below 139's 1315. Keep ids paired with
                // their case labels rather than with their order.
                case 140:
                    animOffsetX = 3;
                    animDelayFrames = -4;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetX -= 2;
                            animDelayFrames++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 7;
                            animDelayFrames--;
                        }
                    }
                    returnValue = 1313;
                    break;
                case 146:
                    animOffsetX = 1;
                    animDelayFrames = -3;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetX -= 2;
                            animDelayFrames++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 7;
                            animDelayFrames--;
                        }
                    }
                    returnValue = 1416;
                    break;
                case 147:
                    animOffsetX = -2;
                    animDelayFrames = -4;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetX -= 2;
                            animDelayFrames++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 7;
                            animDelayFrames--;
                        }
                    }
                    returnValue = 1418;
                    break;
                case 148:
                    animOffsetX = 0;
                    animDelayFrames = -4;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetX -= 2;
                            animDelayFrames++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 7;
                            animDelayFrames--;
                        }
                    }
                    returnValue = 1422;
                    break;
                case 149:
                    animOffsetX = -2;
                    animDelayFrames = -4;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetX -= 2;
                            animDelayFrames++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 7;
                            animDelayFrames--;
                        }
                    }
                    returnValue = 1424;
                    break;
                // The same inversion occurs for 150 and 151 (1441 and 1439) and for 152 and 153
                // (1447 and 1445).
                case 150:
                    animOffsetX = 0;
                    animDelayFrames = -4;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetX -= 2;
                            animDelayFrames++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 7;
                            animDelayFrames--;
                        }
                    }
                    returnValue = 1441;
                    break;
                case 151:
                    animOffsetX = -2;
                    animDelayFrames = -4;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetX -= 2;
                            animDelayFrames++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 7;
                            animDelayFrames--;
                        }
                    }
                    returnValue = 1439;
                    break;
                case 152:
                    animOffsetX = 1;
                    animDelayFrames = -4;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetX -= 2;
                            animDelayFrames++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 7;
                            animDelayFrames--;
                        }
                    }
                    returnValue = 1447;
                    break;
                case 153:
                    animOffsetX = 0;
                    animDelayFrames = -3;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetX -= 2;
                            animDelayFrames++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 7;
                            animDelayFrames--;
                        }
                    }
                    returnValue = 1445;
                    break;
                case 158:
                    animOffsetX = -2;
                    animDelayFrames = -3;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetX -= 2;
                            animDelayFrames++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 7;
                            animDelayFrames--;
                        }
                    }
                    returnValue = 1585;
                    break;
                case 159:
                    animOffsetX = 0;
                    animDelayFrames = -3;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetX -= 2;
                            animDelayFrames++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 7;
                            animDelayFrames--;
                        }
                    }
                    returnValue = 1589;
                    break;
                // Head part 160 returns 1587, which is below 159's 1589.
                case 160:
                    animOffsetX = 2;
                    animDelayFrames = -2;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetX -= 2;
                            animDelayFrames++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 7;
                            animDelayFrames--;
                        }
                    }
                    returnValue = 1587;
                    break;
                case 161:
                    animOffsetX = 3;
                    animDelayFrames = -3;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetX -= 2;
                            animDelayFrames++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 7;
                            animDelayFrames--;
                        }
                    }
                    returnValue = 1595;
                    break;
                // Head part 162 has the most negative base animOffsetX in this switch, -5. With
                // item 524 the offsets become (-12, -4).
                case 162:
                    animOffsetX = -5;
                    animDelayFrames = -3;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetX -= 2;
                            animDelayFrames++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 7;
                            animDelayFrames--;
                        }
                    }
                    returnValue = 1597;
                    break;
                case 163:
                    animOffsetX = -3;
                    animDelayFrames = -2;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetX -= 2;
                            animDelayFrames++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 7;
                            animDelayFrames--;
                        }
                    }
                    returnValue = 1604;
                    break;
                case 179:
                    animOffsetX = 3;
                    animDelayFrames = -3;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetX -= 2;
                            animDelayFrames++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 7;
                            animDelayFrames--;
                        }
                    }
                    returnValue = 1978;
                    break;
                case 182:
                    animOffsetX = 3;
                    animDelayFrames = -3;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetX -= 2;
                            animDelayFrames++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 7;
                            animDelayFrames--;
                        }
                    }
                    returnValue = 2006;
                    break;
                // Example: head part 185 with item 485 gives (-6, -2).
                case 185:
                    animOffsetX = -4;
                    animDelayFrames = -3;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetX -= 2;
                            animDelayFrames++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 7;
                            animDelayFrames--;
                        }
                    }
                    returnValue = 2129;
                    break;
                case 188:
                    animOffsetX = 0;
                    animDelayFrames = -3;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetX -= 2;
                            animDelayFrames++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 7;
                            animDelayFrames--;
                        }
                    }
                    returnValue = 2156;
                    break;
                case 205:
                    animOffsetX = 0;
                    animDelayFrames = -3;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetX -= 2;
                            animDelayFrames++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 7;
                            animDelayFrames--;
                        }
                    }
                    returnValue = 2451;
                    break;
                // Head part 210 has the lowest base animDelayFrames in this switch, -5, shared
                // with 139 and the default case. With item 485 it becomes -4.
                case 210:
                    animOffsetX = 0;
                    animDelayFrames = -5;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetX -= 2;
                            animDelayFrames++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 7;
                            animDelayFrames--;
                        }
                    }
                    returnValue = 2519;
                    break;
                case 211:
                    animOffsetX = -1;
                    animDelayFrames = -3;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetX -= 2;
                            animDelayFrames++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 7;
                            animDelayFrames--;
                        }
                    }
                    returnValue = 2521;
                    break;
                case 212:
                    animOffsetX = -2;
                    animDelayFrames = -2;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetX -= 2;
                            animDelayFrames++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 7;
                            animDelayFrames--;
                        }
                    }
                    returnValue = 2523;
                    break;
                case 213:
                    animOffsetX = 0;
                    animDelayFrames = -3;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetX -= 2;
                            animDelayFrames++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 7;
                            animDelayFrames--;
                        }
                    }
                    returnValue = 2525;
                    break;
                case 214:
                    animOffsetX = 1;
                    animDelayFrames = -3;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetX -= 2;
                            animDelayFrames++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 7;
                            animDelayFrames--;
                        }
                    }
                    returnValue = 2526;
                    break;
                // Any non-negative head part not listed above gets id 33 with base offsets (2,
                // -5). With item 524 that becomes (-5, -6); with item 485 it becomes (0, -4).
                default:
                    animOffsetX = 2;
                    animDelayFrames = -5;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetX -= 2;
                            animDelayFrames++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 7;
                            animDelayFrames--;
                        }
                    }
                    // Id 33 is also what head part 2 returns. On this path an unlisted head part
                    // can be told apart from 2 only by its offsets, not by the returned id.
                    returnValue = 33;
                    break;
            }
        } else if (isAlternateForm) {
            // This is the same two-level lookup as the monster path, but in MapData2.items, with
            // the same key format: "23" for the head part, then "485" for the item.
            MapData2 itemFrame = (MapData2) MapData2.items.get(new StringBuffer().append(headPart).toString());
            if (itemFrame != null) {
                // A missing child entry drops to the switch, whose offsets then ignore this table
                // entirely.
                MapData2 bodyFrame = (MapData2) itemFrame.children.get(new StringBuffer().append(equipItems[4].template.id).toString());
                if (bodyFrame != null) {
                    // minLevel and maxLevel are copied unchanged, and no slot 4 adjustment
                    // follows.
                    animOffsetX = bodyFrame.minLevel;
                    animDelayFrames = bodyFrame.maxLevel;
                    // The same precedence applies: the buff template slot picked by direction2
                    // wins over this entry's groupId.
                    if (template != null) {
                        returnValue = template.dirSlots[direction2].value;
                    } else {
                        returnValue = itemFrame.groupId;
                    }
                    return returnValue;
                }
            }

            // This switch matches the statusMe 3 switch case for case, in both offsets and ids.
            // The only exception is head part 2, which here uses the default pair (2, -5).
            switch (headPart) {
                // On this path head part 2 cannot be told apart from the default case: both use
                // offsets (2, -5) and id 33. With item 485 that gives (0, -4).
                case 2:
                    animOffsetX = 2;
                    animDelayFrames = -5;
                    // This adjustment is the same as on the statusMe 3 path. Item 485 adds -2 and
                    // +1, item 524 adds -7 and -1, and every other id leaves the base pair
                    // unchanged.
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetX -= 2;
                            animDelayFrames++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 7;
                            animDelayFrames--;
                        }
                    }
                    returnValue = 33;
                    break;
                case 11:
                    animOffsetX = 0;
                    animDelayFrames = -3;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetX -= 2;
                            animDelayFrames++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 7;
                            animDelayFrames--;
                        }
                    }
                    returnValue = 147;
                    break;
                case 23:
                    animOffsetX = 1;
                    animDelayFrames = -4;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetX -= 2;
                            animDelayFrames++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 7;
                            animDelayFrames--;
                        }
                    }
                    returnValue = 427;
                    break;
                case 24:
                    animOffsetX = 1;
                    animDelayFrames = -4;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetX -= 2;
                            animDelayFrames++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 7;
                            animDelayFrames--;
                        }
                    }
                    returnValue = 430;
                    break;
                case 25:
                    animOffsetX = 3;
                    animDelayFrames = -4;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetX -= 2;
                            animDelayFrames++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 7;
                            animDelayFrames--;
                        }
                    }
                    returnValue = 433;
                    break;
                case 26:
                    animOffsetX = 0;
                    animDelayFrames = -3;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetX -= 2;
                            animDelayFrames++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 7;
                            animDelayFrames--;
                        }
                    }
                    returnValue = 436;
                    break;
                case 27:
                    animOffsetX = 0;
                    animDelayFrames = -3;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetX -= 2;
                            animDelayFrames++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 7;
                            animDelayFrames--;
                        }
                    }
                    returnValue = 439;
                    break;
                case 28:
                    animOffsetX = 0;
                    animDelayFrames = -3;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetX -= 2;
                            animDelayFrames++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 7;
                            animDelayFrames--;
                        }
                    }
                    returnValue = 442;
                    break;
                case 112:
                    animOffsetX = 1;
                    animDelayFrames = -4;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetX -= 2;
                            animDelayFrames++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 7;
                            animDelayFrames--;
                        }
                    }
                    returnValue = 148;
                    break;
                case 113:
                    animOffsetX = -1;
                    animDelayFrames = -3;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetX -= 2;
                            animDelayFrames++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 7;
                            animDelayFrames--;
                        }
                    }
                    returnValue = 443;
                    break;
                case 124:
                    animOffsetX = 1;
                    animDelayFrames = -4;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetX -= 2;
                            animDelayFrames++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 7;
                            animDelayFrames--;
                        }
                    }
                    returnValue = 1235;
                    break;
                case 125:
                    animOffsetX = -1;
                    animDelayFrames = -3;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetX -= 2;
                            animDelayFrames++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 7;
                            animDelayFrames--;
                        }
                    }
                    returnValue = 1237;
                    break;
                case 126:
                    animOffsetX = -1;
                    animDelayFrames = -4;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetX -= 2;
                            animDelayFrames++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 7;
                            animDelayFrames--;
                        }
                    }
                    returnValue = 1255;
                    break;
                case 127:
                    animOffsetX = -1;
                    animDelayFrames = -4;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetX -= 2;
                            animDelayFrames++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 7;
                            animDelayFrames--;
                        }
                    }
                    returnValue = 1257;
                    break;
                case 137:
                    animOffsetX = 0;
                    animDelayFrames = -3;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetX -= 2;
                            animDelayFrames++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 7;
                            animDelayFrames--;
                        }
                    }
                    returnValue = 1309;
                    break;
                case 138:
                    animOffsetX = 0;
                    animDelayFrames = -3;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetX -= 2;
                            animDelayFrames++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 7;
                            animDelayFrames--;
                        }
                    }
                    returnValue = 1311;
                    break;
                // Head part 139 again shares the default's offsets, (2, -5), but returns 1315.
                // With item 524 it gives (-5, -6).
                case 139:
                    animOffsetX = 2;
                    animDelayFrames = -5;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetX -= 2;
                            animDelayFrames++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 7;
                            animDelayFrames--;
                        }
                    }
                    returnValue = 1315;
                    break;
                case 140:
                    animOffsetX = 3;
                    animDelayFrames = -4;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetX -= 2;
                            animDelayFrames++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 7;
                            animDelayFrames--;
                        }
                    }
                    returnValue = 1313;
                    break;
                case 146:
                    animOffsetX = 1;
                    animDelayFrames = -3;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetX -= 2;
                            animDelayFrames++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 7;
                            animDelayFrames--;
                        }
                    }
                    returnValue = 1416;
                    break;
                case 147:
                    animOffsetX = -2;
                    animDelayFrames = -4;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetX -= 2;
                            animDelayFrames++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 7;
                            animDelayFrames--;
                        }
                    }
                    returnValue = 1418;
                    break;
                case 148:
                    animOffsetX = 0;
                    animDelayFrames = -4;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetX -= 2;
                            animDelayFrames++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 7;
                            animDelayFrames--;
                        }
                    }
                    returnValue = 1422;
                    break;
                case 149:
                    animOffsetX = -2;
                    animDelayFrames = -4;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetX -= 2;
                            animDelayFrames++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 7;
                            animDelayFrames--;
                        }
                    }
                    returnValue = 1424;
                    break;
                case 150:
                    animOffsetX = 0;
                    animDelayFrames = -4;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetX -= 2;
                            animDelayFrames++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 7;
                            animDelayFrames--;
                        }
                    }
                    returnValue = 1441;
                    break;
                case 151:
                    animOffsetX = -2;
                    animDelayFrames = -4;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetX -= 2;
                            animDelayFrames++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 7;
                            animDelayFrames--;
                        }
                    }
                    returnValue = 1439;
                    break;
                case 152:
                    animOffsetX = 1;
                    animDelayFrames = -4;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetX -= 2;
                            animDelayFrames++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 7;
                            animDelayFrames--;
                        }
                    }
                    returnValue = 1447;
                    break;
                case 153:
                    animOffsetX = 0;
                    animDelayFrames = -3;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetX -= 2;
                            animDelayFrames++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 7;
                            animDelayFrames--;
                        }
                    }
                    returnValue = 1445;
                    break;
                case 158:
                    animOffsetX = -2;
                    animDelayFrames = -3;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetX -= 2;
                            animDelayFrames++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 7;
                            animDelayFrames--;
                        }
                    }
                    returnValue = 1585;
                    break;
                case 159:
                    animOffsetX = 0;
                    animDelayFrames = -3;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetX -= 2;
                            animDelayFrames++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 7;
                            animDelayFrames--;
                        }
                    }
                    returnValue = 1589;
                    break;
                case 160:
                    animOffsetX = 2;
                    animDelayFrames = -2;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetX -= 2;
                            animDelayFrames++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 7;
                            animDelayFrames--;
                        }
                    }
                    returnValue = 1587;
                    break;
                case 161:
                    animOffsetX = 3;
                    animDelayFrames = -3;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetX -= 2;
                            animDelayFrames++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 7;
                            animDelayFrames--;
                        }
                    }
                    returnValue = 1595;
                    break;
                case 162:
                    animOffsetX = -5;
                    animDelayFrames = -3;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetX -= 2;
                            animDelayFrames++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 7;
                            animDelayFrames--;
                        }
                    }
                    returnValue = 1597;
                    break;
                case 163:
                    animOffsetX = -3;
                    animDelayFrames = -2;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetX -= 2;
                            animDelayFrames++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 7;
                            animDelayFrames--;
                        }
                    }
                    returnValue = 1604;
                    break;
                case 179:
                    animOffsetX = 3;
                    animDelayFrames = -3;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetX -= 2;
                            animDelayFrames++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 7;
                            animDelayFrames--;
                        }
                    }
                    returnValue = 1978;
                    break;
                case 182:
                    animOffsetX = 3;
                    animDelayFrames = -3;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetX -= 2;
                            animDelayFrames++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 7;
                            animDelayFrames--;
                        }
                    }
                    returnValue = 2006;
                    break;
                case 185:
                    animOffsetX = -4;
                    animDelayFrames = -3;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetX -= 2;
                            animDelayFrames++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 7;
                            animDelayFrames--;
                        }
                    }
                    returnValue = 2129;
                    break;
                case 188:
                    animOffsetX = 0;
                    animDelayFrames = -3;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetX -= 2;
                            animDelayFrames++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 7;
                            animDelayFrames--;
                        }
                    }
                    returnValue = 2156;
                    break;
                case 205:
                    animOffsetX = 0;
                    animDelayFrames = -3;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetX -= 2;
                            animDelayFrames++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 7;
                            animDelayFrames--;
                        }
                    }
                    returnValue = 2451;
                    break;
                case 210:
                    animOffsetX = 0;
                    animDelayFrames = -5;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetX -= 2;
                            animDelayFrames++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 7;
                            animDelayFrames--;
                        }
                    }
                    returnValue = 2519;
                    break;
                case 211:
                    animOffsetX = -1;
                    animDelayFrames = -3;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetX -= 2;
                            animDelayFrames++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 7;
                            animDelayFrames--;
                        }
                    }
                    returnValue = 2521;
                    break;
                case 212:
                    animOffsetX = -2;
                    animDelayFrames = -2;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetX -= 2;
                            animDelayFrames++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 7;
                            animDelayFrames--;
                        }
                    }
                    returnValue = 2523;
                    break;
                case 213:
                    animOffsetX = 0;
                    animDelayFrames = -3;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetX -= 2;
                            animDelayFrames++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 7;
                            animDelayFrames--;
                        }
                    }
                    returnValue = 2525;
                    break;
                case 214:
                    animOffsetX = 1;
                    animDelayFrames = -3;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetX -= 2;
                            animDelayFrames++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 7;
                            animDelayFrames--;
                        }
                    }
                    returnValue = 2526;
                    break;
                // Unlisted head parts get (2, -5) and id 33, as in the statusMe 3 default.
                default:
                    animOffsetX = 2;
                    animDelayFrames = -5;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetX -= 2;
                            animDelayFrames++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 7;
                            animDelayFrames--;
                        }
                    }
                    returnValue = 33;
                    break;
            }
        } else {
            // This path runs when statusMe is not 3 and isAlternateForm is not set. The key is
            // built with String.valueOf, which gives the same decimal text as the StringBuffer
            // appends in the other branches, such as "23".
            MapData2 cfd = (MapData2)MapData2.npcs.get(new StringBuffer(String.valueOf(headPart)).toString());
            if (cfd != null) {
                // The slot 4 id is again used as decimal text. A miss here falls through to the
                // switch even when the head part entry exists.
                MapData2 fd = (MapData2) cfd.children.get(new StringBuffer(String.valueOf(equipItems[4].template.id)).toString());
                if (fd != null) {
                    // The entry's values are copied unchanged, with no slot 4 adjustment on a
                    // table hit.
                    animOffsetX = fd.minLevel;
                    animDelayFrames = fd.maxLevel;
                    // The template-over-groupId precedence is the same as on the other two paths.
                    if (template != null) {
                        returnValue = template.dirSlots[direction2].value;
                    } else {
                        returnValue = cfd.groupId;
                    }
                    return returnValue;
                }
            }

            // The return ids here match the other two switches exactly. Most base pairs equal the
            // statusMe 3 pair with animOffsetX lowered by 2 and animDelayFrames raised by 2; for
            // example, head part 23 is (1, -4) there and (-1, -2) here. Head parts 2, 125, 126,
            // 213 and the default do not follow that shift, so take each pair from its own case
            // rather than deriving it.
            switch (headPart) {
                // Head part 2 and the default case share offsets (-1, -3) and id 33 on this path.
                case 2:
                    animOffsetX = -1;
                    animDelayFrames = -3;
                    // The adjustment on this path differs from the other two. Item 485 only adds 1
                    // to animDelayFrames and leaves animOffsetX alone. Item 524 moves animOffsetX
                    // by -5 rather than -7, and animDelayFrames still by -1. Example for head part
                    // 2: item 485 gives (-1, -2) and item 524 gives (-6, -4).
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animDelayFrames++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 5;
                            animDelayFrames--;
                        }
                    }
                    returnValue = 33;
                    break;
                case 11:
                    animOffsetX = -2;
                    animDelayFrames = -1;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animDelayFrames++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 5;
                            animDelayFrames--;
                        }
                    }
                    returnValue = 147;
                    break;
                // Example: head part 23 with item 524 gives (-6, -3) here and returns 427, the
                // same id as on the other paths. On the statusMe 3 path the same inputs give (-6,
                // -5).
                case 23:
                    animOffsetX = -1;
                    animDelayFrames = -2;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animDelayFrames++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 5;
                            animDelayFrames--;
                        }
                    }
                    returnValue = 427;
                    break;
                case 24:
                    animOffsetX = -1;
                    animDelayFrames = -2;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animDelayFrames++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 5;
                            animDelayFrames--;
                        }
                    }
                    returnValue = 430;
                    break;
                case 25:
                    animOffsetX = 1;
                    animDelayFrames = -2;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animDelayFrames++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 5;
                            animDelayFrames--;
                        }
                    }
                    returnValue = 433;
                    break;
                case 26:
                    animOffsetX = -2;
                    animDelayFrames = -1;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animDelayFrames++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 5;
                            animDelayFrames--;
                        }
                    }
                    returnValue = 436;
                    break;
                case 27:
                    animOffsetX = -2;
                    animDelayFrames = -1;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animDelayFrames++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 5;
                            animDelayFrames--;
                        }
                    }
                    returnValue = 439;
                    break;
                case 28:
                    animOffsetX = -2;
                    animDelayFrames = -1;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animDelayFrames++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 5;
                            animDelayFrames--;
                        }
                    }
                    returnValue = 442;
                    break;
                case 112:
                    animOffsetX = -1;
                    animDelayFrames = -2;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animDelayFrames++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 5;
                            animDelayFrames--;
                        }
                    }
                    returnValue = 148;
                    break;
                case 113:
                    animOffsetX = -3;
                    animDelayFrames = -1;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animDelayFrames++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 5;
                            animDelayFrames--;
                        }
                    }
                    returnValue = 443;
                    break;
                case 124:
                    animOffsetX = -1;
                    animDelayFrames = -2;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animDelayFrames++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 5;
                            animDelayFrames--;
                        }
                    }
                    returnValue = 1235;
                    break;
                // Head parts 125 and 126 share (-1, -2) here, although they differ on the other
                // paths, where they are (-1, -3) and (-1, -4).
                case 125:
                    animOffsetX = -1;
                    animDelayFrames = -2;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animDelayFrames++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 5;
                            animDelayFrames--;
                        }
                    }
                    returnValue = 1237;
                    break;
                case 126:
                    animOffsetX = -1;
                    animDelayFrames = -2;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animDelayFrames++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 5;
                            animDelayFrames--;
                        }
                    }
                    returnValue = 1255;
                    break;
                case 127:
                    animOffsetX = -3;
                    animDelayFrames = -2;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animDelayFrames++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 5;
                            animDelayFrames--;
                        }
                    }
                    returnValue = 1257;
                    break;
                case 137:
                    animOffsetX = -2;
                    animDelayFrames = -1;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animDelayFrames++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 5;
                            animDelayFrames--;
                        }
                    }
                    returnValue = 1309;
                    break;
                case 138:
                    animOffsetX = -2;
                    animDelayFrames = -1;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animDelayFrames++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 5;
                            animDelayFrames--;
                        }
                    }
                    returnValue = 1311;
                    break;
                // Head part 139 starts at (0, -3) here, which is no longer the default's pair.
                // With item 485 it gives (0, -2).
                case 139:
                    animOffsetX = 0;
                    animDelayFrames = -3;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animDelayFrames++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 5;
                            animDelayFrames--;
                        }
                    }
                    returnValue = 1315;
                    break;
                case 140:
                    animOffsetX = 1;
                    animDelayFrames = -2;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animDelayFrames++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 5;
                            animDelayFrames--;
                        }
                    }
                    returnValue = 1313;
                    break;
                case 146:
                    animOffsetX = -1;
                    animDelayFrames = -1;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animDelayFrames++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 5;
                            animDelayFrames--;
                        }
                    }
                    returnValue = 1416;
                    break;
                case 147:
                    animOffsetX = -4;
                    animDelayFrames = -2;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animDelayFrames++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 5;
                            animDelayFrames--;
                        }
                    }
                    returnValue = 1418;
                    break;
                case 148:
                    animOffsetX = -2;
                    animDelayFrames = -2;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animDelayFrames++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 5;
                            animDelayFrames--;
                        }
                    }
                    returnValue = 1422;
                    break;
                case 149:
                    animOffsetX = -4;
                    animDelayFrames = -2;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animDelayFrames++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 5;
                            animDelayFrames--;
                        }
                    }
                    returnValue = 1424;
                    break;
                case 150:
                    animOffsetX = -2;
                    animDelayFrames = -2;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animDelayFrames++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 5;
                            animDelayFrames--;
                        }
                    }
                    returnValue = 1441;
                    break;
                case 151:
                    animOffsetX = -4;
                    animDelayFrames = -2;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animDelayFrames++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 5;
                            animDelayFrames--;
                        }
                    }
                    returnValue = 1439;
                    break;
                case 152:
                    animOffsetX = -1;
                    animDelayFrames = -2;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animDelayFrames++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 5;
                            animDelayFrames--;
                        }
                    }
                    returnValue = 1447;
                    break;
                case 153:
                    animOffsetX = -2;
                    animDelayFrames = -1;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animDelayFrames++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 5;
                            animDelayFrames--;
                        }
                    }
                    returnValue = 1445;
                    break;
                case 158:
                    animOffsetX = -4;
                    animDelayFrames = -1;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animDelayFrames++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 5;
                            animDelayFrames--;
                        }
                    }
                    returnValue = 1585;
                    break;
                case 159:
                    animOffsetX = -2;
                    animDelayFrames = -1;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animDelayFrames++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 5;
                            animDelayFrames--;
                        }
                    }
                    returnValue = 1589;
                    break;
                // Head part 160 starts at (0, 0) here, so item 485 makes animDelayFrames positive,
                // giving (0, 1). Item 524 gives (-5, -1).
                case 160:
                    animOffsetX = 0;
                    animDelayFrames = 0;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animDelayFrames++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 5;
                            animDelayFrames--;
                        }
                    }
                    returnValue = 1587;
                    break;
                case 161:
                    animOffsetX = 1;
                    animDelayFrames = -1;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animDelayFrames++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 5;
                            animDelayFrames--;
                        }
                    }
                    returnValue = 1595;
                    break;
                // Head part 162 has the most negative base on this path, -7. With item 524 it
                // reaches -12, the same animOffsetX the statusMe 3 path reaches for 162 with 524,
                // although animDelayFrames differs: -2 here, -4 there.
                case 162:
                    animOffsetX = -7;
                    animDelayFrames = -1;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animDelayFrames++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 5;
                            animDelayFrames--;
                        }
                    }
                    returnValue = 1597;
                    break;
                // Head parts 163 and 212 also start with animDelayFrames 0, so item 485 gives 1.
                // For 163 that is (-5, 1).
                case 163:
                    animOffsetX = -5;
                    animDelayFrames = 0;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animDelayFrames++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 5;
                            animDelayFrames--;
                        }
                    }
                    returnValue = 1604;
                    break;
                case 179:
                    animOffsetX = 1;
                    animDelayFrames = -1;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animDelayFrames++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 5;
                            animDelayFrames--;
                        }
                    }
                    returnValue = 1978;
                    break;
                case 182:
                    animOffsetX = 1;
                    animDelayFrames = -1;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animDelayFrames++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 5;
                            animDelayFrames--;
                        }
                    }
                    returnValue = 2006;
                    break;
                case 185:
                    animOffsetX = -6;
                    animDelayFrames = -1;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animDelayFrames++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 5;
                            animDelayFrames--;
                        }
                    }
                    returnValue = 2129;
                    break;
                case 188:
                    animOffsetX = -2;
                    animDelayFrames = -1;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animDelayFrames++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 5;
                            animDelayFrames--;
                        }
                    }
                    returnValue = 2156;
                    break;
                case 205:
                    animOffsetX = -2;
                    animDelayFrames = -1;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animDelayFrames++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 5;
                            animDelayFrames--;
                        }
                    }
                    returnValue = 2451;
                    break;
                case 210:
                    animOffsetX = -2;
                    animDelayFrames = -3;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animDelayFrames++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 5;
                            animDelayFrames--;
                        }
                    }
                    returnValue = 2519;
                    break;
                case 211:
                    animOffsetX = -3;
                    animDelayFrames = -1;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animDelayFrames++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 5;
                            animDelayFrames--;
                        }
                    }
                    returnValue = 2521;
                    break;
                case 212:
                    animOffsetX = -4;
                    animDelayFrames = 0;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animDelayFrames++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 5;
                            animDelayFrames--;
                        }
                    }
                    returnValue = 2523;
                    break;
                // Head part 213 starts at animOffsetX 0 here, not at the -2 that the usual shift
                // from the statusMe 3 pair would give.
                case 213:
                    animOffsetX = 0;
                    animDelayFrames = -1;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animDelayFrames++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 5;
                            animDelayFrames--;
                        }
                    }
                    returnValue = 2525;
                    break;
                case 214:
                    animOffsetX = -1;
                    animDelayFrames = -1;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animDelayFrames++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 5;
                            animDelayFrames--;
                        }
                    }
                    returnValue = 2526;
                    break;
                // Unlisted head parts get (-1, -3) and id 33. Item 485 gives (-1, -2) and item 524
                // gives (-6, -4).
                default:
                    animOffsetX = -1;
                    animDelayFrames = -3;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animDelayFrames++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 5;
                            animDelayFrames--;
                        }
                    }
                    returnValue = 33;
                    break;
            }
        }
        // This is reached only from the three switches, because every table hit has already
        // returned. Callers must read animOffsetX and animDelayFrames after this call: the method
        // leaves the offsets in those fields, not in the return value.
        return returnValue;
    }
}
