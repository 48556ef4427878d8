package unnamed;

import main.GameCanvas;

public class Char extends Actor {
	public boolean isFlying;
	public boolean isDead;
	private int actionTick;
	public long lastUpdateTime;
	public ChatPopup chatPopup;
	public long lastHitTime2;
	public long lastHitTime3;
	public int cx;
	public int cy;
	public int effectHeight;
	public int bodyStyle;
	public int statusMe;
	public int direction;
	public int isMount;
	public int level;
	public int attackCount;
	public int goldAmount;
	public int mp;
	public int cHP;
	public int level2;
	public int attack;
	public int baseHeight;
	private int headOffset;
	public boolean isLocalPlayer;
	public boolean isAttacking2;
	public boolean isCrouching;
	public boolean isAirborne;
	public boolean isSwimming;
	public CharInfo2 charInfo;
	public Item[] arrItemBag;
	public Item[] boxItems;
	public Item[] bodyItems;
	public Item[] equipItems;
	public byte cTypePk;
	public Monster focusMob;
	public Npc npcFocus;
	public Char targetChar;
	public ItemInstance attackedBy;
	public MyVector partyMembers;
	public boolean isHidden;
	public long lastAiTime;
	private static Char myChar;
	public short weaponPart;
	public CameraFollower attackTarget;
	public Party currentAttack;
	private byte dirState;
	public static boolean hasTarget;
	public short minDamage;
	public short maxDamage;

	public static boolean isOnScreen(Char target) {
		int minX = GameScr.cameraX;
		int maxX = GameScr.cameraX + GameCanvas.screenWidth;
		int minY = GameScr.pageCount + 10;
		int maxY = GameScr.pageCount + GameScr.screenHeight;
		if (target.statusMe != 15 && !target.isHidden && minX <= target.cx && target.cx <= maxX && minY <= target.cy && target.cy <= maxY) {
			return true;
		}
		return false;
	}

	// Cycles the focus to the next visible target after the currently focused one.
	public final void findTarget() {
		if (targetChar != null && targetChar.isFlying) {
			targetChar = null;
		}
		if (getMyChar().currentAttack != null || getMyChar().attackTarget != null) {
			return;
		}
		// Each list below sets bestIndex to the list size right after adding the current focus,
		// which is the index of the element after it. With 3 candidates and the focus at index 1,
		// bestIndex becomes 2. If the focus is last, bestIndex equals the size and wraps to 0. If
		// several focus fields match, the last one added wins.
		int bestIndex = 0;
		partyMembers.removeAllElements();
		int minX = GameScr.cameraX + 10;
		int maxX = GameScr.cameraX + GameCanvas.screenWidth - 10;
		int minY = GameScr.pageCount + 10;
		int maxY = GameScr.pageCount + GameScr.screenHeight;
		// On these maps other characters come first and are filtered by cTypePk and statusMe.
		// Otherwise items, mobs and NPCs come before characters, and characters are not filtered
		// by faction.
		if (TileMap.topOffset == 3 || TileMap.mapID == 111) {
			// Maps 98 and 104 skip the faction rules and list every visible character.
			if (TileMap.mapID != 98 && TileMap.mapID != 104) {
				for (int i = 0; i < GameScr.charList.size(); ++i) {
					Char other = (Char) GameScr.charList.elementAt(i);
					if (!other.isFlying && other.statusMe != 15 && !other.isHidden && minX <= other.cx && other.cx <= maxX && minY <= other.cy && other.cy <= maxY) {
						if (TileMap.mapID != 111) {
							if (other.cTypePk != getMyChar().cTypePk && other.statusMe != 14 && other.statusMe != 5) {
								partyMembers.addElement(other);
								if (targetChar != null && other.equals(targetChar)) {
									bestIndex = partyMembers.size();
								}
							}
						} else if (myChar.cTypePk == 0) {
							partyMembers.addElement(other);
							if (targetChar != null && other.equals(targetChar)) {
								bestIndex = partyMembers.size();
							}
						} else if (myChar.charInfo.kind == 6) {
							if (myChar.cTypePk == other.cTypePk) {
								if (other.statusMe == 14 || other.statusMe == 5) {
									partyMembers.addElement(other);
									if (targetChar != null && other.equals(targetChar)) {
										bestIndex = partyMembers.size();
									}
								}
							} else if ((myChar.cTypePk != 4 || other.cTypePk == 5 || other.cTypePk == 6) && (myChar.cTypePk != 5 || other.cTypePk == 4 || other.cTypePk == 6) && (myChar.cTypePk != 6 || other.cTypePk == 4 || other.cTypePk == 5) && other.statusMe != 14 && other.statusMe != 5) {
								partyMembers.addElement(other);
								if (targetChar != null && other.equals(targetChar)) {
									bestIndex = partyMembers.size();
								}
							}
						} else if ((myChar.cTypePk != 4 || other.cTypePk == 5 || other.cTypePk == 6) && (myChar.cTypePk != 5 || other.cTypePk == 4 || other.cTypePk == 6) && (myChar.cTypePk != 6 || other.cTypePk == 4 || other.cTypePk == 5) && other.statusMe != 14 && other.statusMe != 5) {
							partyMembers.addElement(other);
							if (targetChar != null && other.equals(targetChar)) {
								bestIndex = partyMembers.size();
							}
						}
					}
				}
			} else {
				for (int i = 0; i < GameScr.charList.size(); ++i) {
					Char other = (Char) GameScr.charList.elementAt(i);
					if (!other.isFlying && other.statusMe != 15 && !other.isHidden && minX <= other.cx && other.cx <= maxX && minY <= other.cy && other.cy <= maxY) {
						partyMembers.addElement(other);
						if (targetChar != null && other.equals(targetChar)) {
							bestIndex = partyMembers.size();
						}
					}
				}
			}
			for (int i = 0; i < GameScr.itemDrops.size(); ++i) {
				ItemInstance instance = (ItemInstance) GameScr.itemDrops.elementAt(i);
				if (minX <= instance.posX && instance.posX <= maxX && minY <= instance.posY && instance.posY <= maxY) {
					partyMembers.addElement(instance);
					if (attackedBy != null && instance.equals(attackedBy)) {
						bestIndex = partyMembers.size();
					}
				}
			}
			for (int i = 0; i < GameScr.vMob.size(); ++i) {
				Monster mob = (Monster) GameScr.vMob.elementAt(i);
				// Leaves out the template ids paired with the local cTypePk, mobs in state 0 or 1,
				// and template 202 in state 8 unless mob.isOnScreen() is true.
				if ((mob.templateId != 97 || getMyChar().cTypePk != 4) && (mob.templateId != 98 || getMyChar().cTypePk != 4) && (mob.templateId != 167 || getMyChar().cTypePk != 4) && (mob.templateId != 96 || getMyChar().cTypePk != 5) && (mob.templateId != 99 || getMyChar().cTypePk != 5) && (mob.templateId != 166 || getMyChar().cTypePk != 5) && (mob.templateId != 200 || getMyChar().cTypePk != 4) && (mob.templateId != 199 || getMyChar().cTypePk != 5) && (mob.templateId != 198 || getMyChar().cTypePk != 6) && (mob.templateId != 202 || mob.state != 8 || mob.isOnScreen()) && mob.state != 1 && mob.state != 0 && minX <= mob.posX && mob.posX <= maxX && minY <= mob.posY && mob.posY <= maxY) {
					partyMembers.addElement(mob);
					if (focusMob != null && mob.equals(focusMob)) {
						bestIndex = partyMembers.size();
					}
				}
			}
			for (int i = 0; i < GameScr.vNpc.size(); ++i) {
				Npc other = (Npc) GameScr.vNpc.elementAt(i);
				if (other.statusMe != 15 && minX <= other.cx && other.cx <= maxX && minY <= other.cy && other.cy <= maxY) {
					partyMembers.addElement(other);
					if (npcFocus != null && other.equals(npcFocus)) {
						bestIndex = partyMembers.size();
					}
				}
			}
			if (partyMembers.size() > 0) {
				// A focus that was the last candidate makes bestIndex one past the end, so the
				// cycle restarts at the first candidate.
				if (bestIndex >= partyMembers.size()) {
					bestIndex = 0;
				}
				// Only one element is read, so the order of these instanceof checks does not
				// change which target is chosen. Each branch clears the other focus kinds so that
				// only one stays set.
				if (partyMembers.elementAt(bestIndex) instanceof Char) {
					focusMob = null;
					clearNpcFocus();
					targetChar = (Char) partyMembers.elementAt(bestIndex);
					attackedBy = null;
					hasTarget = true;
					return;
				}
				if (partyMembers.elementAt(bestIndex) instanceof Npc) {
					focusMob = null;
					clearNpcFocus();
					npcFocus = (Npc) partyMembers.elementAt(bestIndex);
					targetChar = null;
					attackedBy = null;
					hasTarget = true;
					return;
				}
				if (partyMembers.elementAt(bestIndex) instanceof Monster) {
					focusMob = (Monster) partyMembers.elementAt(bestIndex);
					clearNpcFocus();
					targetChar = null;
					attackedBy = null;
					hasTarget = true;
					return;
				}
				if (partyMembers.elementAt(bestIndex) instanceof ItemInstance) {
					focusMob = null;
					clearNpcFocus();
					targetChar = null;
					attackedBy = (ItemInstance) partyMembers.elementAt(bestIndex);
					hasTarget = true;
				}
			} else {
				// With no candidates on screen, every focus is cleared and hasTarget becomes
				// false.
				focusMob = null;
				clearNpcFocus();
				targetChar = null;
				attackedBy = null;
				hasTarget = false;
			}
		} else {
			for (int i = 0; i < GameScr.itemDrops.size(); ++i) {
				ItemInstance instance = (ItemInstance) GameScr.itemDrops.elementAt(i);
				if (minX <= instance.posX && instance.posX <= maxX && minY <= instance.posY && instance.posY <= maxY) {
					partyMembers.addElement(instance);
					if (attackedBy != null && instance.equals(attackedBy)) {
						bestIndex = partyMembers.size();
					}
				}
			}
			for (int i = 0; i < GameScr.vMob.size(); ++i) {
				Monster mob = (Monster) GameScr.vMob.elementAt(i);
				if ((mob.templateId != 97 || getMyChar().cTypePk != 4) && (mob.templateId != 96 || getMyChar().cTypePk != 5) && (mob.templateId != 98 || getMyChar().cTypePk != 4) && (mob.templateId != 167 || getMyChar().cTypePk != 4) && (mob.templateId != 99 || getMyChar().cTypePk != 5) && (mob.templateId != 166 || getMyChar().cTypePk != 5) && (mob.templateId != 200 || getMyChar().cTypePk != 4) && (mob.templateId != 199 || getMyChar().cTypePk != 5) && (mob.templateId != 198 || getMyChar().cTypePk != 6) && (mob.templateId != 202 || mob.state != 8 || mob.isOnScreen()) && mob.state != 1 && mob.state != 0 && minX <= mob.posX && mob.posX <= maxX && minY <= mob.posY && mob.posY <= maxY) {
					partyMembers.addElement(mob);
					if (focusMob != null && mob.equals(focusMob)) {
						bestIndex = partyMembers.size();
					}
				}
			}
			for (int i = 0; i < GameScr.vNpc.size(); ++i) {
				Npc other = (Npc) GameScr.vNpc.elementAt(i);
				if (other.statusMe != 15 && minX <= other.cx && other.cx <= maxX && minY <= other.cy && other.cy <= maxY) {
					partyMembers.addElement(other);
					if (npcFocus != null && other.equals(npcFocus)) {
						bestIndex = partyMembers.size();
					}
				}
			}
			for (int i = 0; i < GameScr.charList.size(); ++i) {
				Char other = (Char) GameScr.charList.elementAt(i);
				if (!other.isFlying && other.statusMe != 15 && !other.isHidden && minX <= other.cx && other.cx <= maxX && minY <= other.cy && other.cy <= maxY) {
					partyMembers.addElement(other);
					if (targetChar != null && other.equals(targetChar)) {
						bestIndex = partyMembers.size();
					}
				}
			}
			if (partyMembers.size() > 0) {
				if (bestIndex >= partyMembers.size()) {
					bestIndex = 0;
				}
				if (partyMembers.elementAt(bestIndex) instanceof Monster) {
					focusMob = (Monster) partyMembers.elementAt(bestIndex);
					clearNpcFocus();
					targetChar = null;
					attackedBy = null;
					hasTarget = true;
					return;
				}
				if (partyMembers.elementAt(bestIndex) instanceof Npc) {
					focusMob = null;
					clearNpcFocus();
					npcFocus = (Npc) partyMembers.elementAt(bestIndex);
					targetChar = null;
					attackedBy = null;
					hasTarget = true;
					return;
				}
				if (partyMembers.elementAt(bestIndex) instanceof Char) {
					focusMob = null;
					clearNpcFocus();
					targetChar = (Char) partyMembers.elementAt(bestIndex);
					attackedBy = null;
					hasTarget = true;
					return;
				}
				if (partyMembers.elementAt(bestIndex) instanceof ItemInstance) {
					focusMob = null;
					clearNpcFocus();
					targetChar = null;
					attackedBy = (ItemInstance) partyMembers.elementAt(bestIndex);
					hasTarget = true;
				}
			} else {
				focusMob = null;
				clearNpcFocus();
				targetChar = null;
				attackedBy = null;
				hasTarget = false;
			}
		}
	}

	/**
	 * Clears every focus kind except one. Mode 0 keeps focusMob, 1 keeps npcFocus, 2 keeps
	 * targetChar and 3 keeps attackedBy. Any other mode leaves everything unchanged.
	 */
	private void clearFocus(int mode) {
		if (mode == 0) {
			clearNpcFocus();
			targetChar = null;
			attackedBy = null;
		} else if (mode == 1) {
			focusMob = null;
			targetChar = null;
			attackedBy = null;
		} else if (mode == 2) {
			focusMob = null;
			clearNpcFocus();
			attackedBy = null;
		} else if (mode == 3) {
			focusMob = null;
			clearNpcFocus();
			targetChar = null;
		}
	}

	public final void clearNpcFocus() {
		// Only the local player clears an NPC focus. Its chatPopup is dropped as well, so the
		// bubble does not stay after the focus is gone.
		if (isLocalPlayer && npcFocus != null) {
			npcFocus.chatPopup = null;
			npcFocus = null;
		}
	}

	private void checkTileTraps() {
		// In low graphics mode no tiles are destroyed at all.
		if (GameCanvas.lowGraphic) {
			return;
		}
		// Tiles under the feet are tested with flag 1024 and the side tiles with flag 512. Each
		// hit destroys the tile at cy + 1 and the one at cy - 2.
		if (TileMap.tileTypeAt(cx, cy + 1, 1024)) {
			TileMap.destroyTile(cx, cy + 1);
			TileMap.destroyTile(cx, cy - 2);
		}
		if (TileMap.tileTypeAt(cx - TileMap.tileSize, cy + 1, 512)) {
			TileMap.destroySideTile(cx - TileMap.tileSize, cy + 1);
			TileMap.destroySideTile(cx - TileMap.tileSize, cy - 2);
		}
		if (TileMap.tileTypeAt(cx + TileMap.tileSize, cy + 1, 512)) {
			TileMap.destroySideTile(cx + TileMap.tileSize, cy + 1);
			TileMap.destroySideTile(cx + TileMap.tileSize, cy - 2);
		}
	}

	public final void receiveItemToBag(DataStream stream) {
		try {
			// The fields are read in wire order: char info, expMax, coinAmount, the equip slot,
			// then the bag slot. Reordering these reads misparses everything that follows.
			readCharInfo(stream);
			getMyChar().expMax = stream.dataIn.readShort();
			getMyChar().coinAmount = stream.dataIn.readShort();
			int slot = stream.dataIn.readUnsignedByte();
			Item item = this.equipItems[slot];
			item.state = 3;
			// The slot is held in a local, so the equip entry is cleared before item.slot is
			// overwritten with the bag index.
			this.equipItems[slot] = null;
			item.slot = stream.dataIn.readUnsignedByte();
			arrItemBag[item.slot] = item;
			// Taking off the item in slot 4 resets the airborne, attack, crouch and swim flags.
			if (slot == 4) {
				isAirborne = false;
				isAttacking2 = false;
				isCrouching = false;
				isSwimming = false;
			}
			GameScr.canProceed = false;
			GameScr.gI().updateTabLabels();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void unequipBodyItem(DataStream stream) {
		try {
			readCharInfo(stream);
			getMyChar().expMax = stream.dataIn.readShort();
			getMyChar().coinAmount = stream.dataIn.readShort();
			Item item = this.bodyItems[stream.dataIn.readUnsignedByte()];
			item.state = 3;
			if (item.slot == 1) {
				weaponPart = 15;
			} else if (item.slot == 2) {
				unequipShoulder();
			} else if (item.slot == 6) {
				unequipHat();
			}
			// This must run before item.slot is reassigned. Otherwise the wrong body slot would be
			// cleared.
			bodyItems[item.slot] = null;
			item.slot = stream.dataIn.readUnsignedByte();
			getMyChar().headPart = stream.dataIn.readShort();
			arrItemBag[item.slot] = item;
			Screen screen = GameScr.gI();
			GameScr.gI().pendingItem = null;
			screen.pendingCommand = null;
			GameScr.gI().updateTabLabels();
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("Char.itemBodyToBag()");
		}
	}

	public final void moveBagToBox(DataStream stream) {
		try {
			int index = stream.dataIn.readUnsignedByte();
			int index2 = stream.dataIn.readUnsignedByte();
			Item item = arrItemBag[index];
			if (item != null) {
				// Type 16 and 17 items also adjust GameScr.anchorX and GameScr.chatIndex by their
				// quantity. This is undone in moveBoxToBag.
				if (item.template.type == 16) {
					GameScr.anchorX -= item.quantity;
				}
				if (item.template.type == 17) {
					GameScr.chatIndex -= item.quantity;
				}
				arrItemBag[index] = null;
				// If the box slot is already occupied, the quantity is added onto that stack and
				// the moved object is discarded.
				if (this.boxItems[index2] == null) {
					item.slot = index2;
					item.state = 4;
					this.boxItems[index2] = item;
				} else {
					boxItems[index2].quantity += item.quantity;
				}
			}
			Screen screen = GameScr.gI();
			GameScr.gI().pendingItem = null;
			screen.pendingCommand = null;
			GameScr.gI().updateMenu();
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("Char.itemBagToBox()");
		}
	}

	public final void moveBoxToBag(DataStream stream) {
		try {
			int index = stream.dataIn.readUnsignedByte();
			int index2 = stream.dataIn.readUnsignedByte();
			Item item = this.boxItems[index];
			if (item != null) {
				if (item.template.type == 16) {
					GameScr.anchorX += item.quantity;
				}
				if (item.template.type == 17) {
					GameScr.chatIndex += item.quantity;
				}
				this.boxItems[index] = null;
				if (arrItemBag[index2] == null) {
					item.slot = index2;
					item.state = 3;
					arrItemBag[index2] = item;
				} else {
					int index3 = index2;
					arrItemBag[index3].quantity += item.quantity;
				}
			}
			Screen screen = GameScr.gI();
			GameScr.gI().pendingItem = null;
			screen.pendingCommand = null;
			GameScr.gI().updateMenu();
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("Char.itemBoxToBag()");
		}
	}

	public static void receiveItem(DataStream stream, boolean flag) {
		try {
			// Only cards[0] is filled below. Clearing the rest first keeps earlier entries from
			// showing.
			for (int i = 0; i < GameScr.cards.length; ++i) {
				GameScr.cards[i] = null;
			}
			byte kind = stream.dataIn.readByte();
			Item item = new Item();
			item.state = 3;
			item.slot = stream.dataIn.readByte();
			item.template = ItemTemplates.getTemplate(stream.dataIn.readShort());
			item.locked = stream.dataIn.readBoolean();
			item.bound = stream.dataIn.readBoolean();
			item.quantity = 1;
			// The flag selects the layout. With flag set, only attackSpeed follows. Otherwise
			// recoveryTime comes first, and attackSpeed may be absent, in which case its read
			// failure is ignored.
			if (flag) {
				getMyChar().attackSpeed = stream.dataIn.readInt();
			} else {
				getMyChar().recoveryTime = stream.dataIn.readInt();
				try {
					getMyChar().attackSpeed = stream.dataIn.readInt();
				} catch (Exception ex) {
				}
			}

			GameScr.cards[0] = item;
			GameScr.activeEffect = GameScr.charEffects[53];
			GameScr.effectFrame = 0;
			Screen screen = GameScr.gI();
			GameScr.gI().pendingItem = null;
			screen.pendingCommand = null;
			GameScr.gI().updateSoftKeys();
			GameCanvas.endDlg();

			if (kind == 1) {
				InfoMe.showMessage(new StringBuffer(String.valueOf(mResources.msgReceived)).append(" ").append(item.template.name).toString());
			} else {
				// The message names the template with id one above the received item's id.
				InfoMe.addInfo(new StringBuffer(String.valueOf(mResources.msgFrom)).append(" ").append(ItemTemplates.getTemplate((short) (item.template.id + 1)).name).append(" ").append(mResources.msgFor).append(" ").append(item.template.name).toString(), 0x19, mFont.infoFont);
			}
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("Char.itemBagToBox()");
		}
	}

	private static void updateItemOptions(Item item, int maxCount) {
		int count = 0;
		// A null item, or one with no options, is left unchanged.
		if (item == null || item.options == null) {
			return;
		}
		for (int k = 0; k < item.options.size(); ++k) {
			LevelEntry option = (LevelEntry) item.options.elementAt(k);
			// Every rank is reset first, so options that no longer qualify turn off.
			option.rank = 0;
			// Amount-2 options switch on in list order up to maxCount. The other amounts need
			// enhanceLevel of at least 4, 8, 12, 14 or 16 for amounts 3 to 7.
			if (option.template.amount == 2) {
				if (count >= maxCount) {
					continue;
				}
				option.rank = 1;
				++count;
			} else if (option.template.amount == 3 && item.enhanceLevel >= 4) {
				option.rank = 1;
			} else if (option.template.amount == 4 && item.enhanceLevel >= 8) {
				option.rank = 1;
			} else if (option.template.amount == 5 && item.enhanceLevel >= 12) {
				option.rank = 1;
			} else if (option.template.amount == 6 && item.enhanceLevel >= 14) {
				option.rank = 1;
			} else if (option.template.amount == 7 && item.enhanceLevel >= 16) {
				option.rank = 1;
			}
		}
	}

	public final void updateItemSets() {
		// Each group of three slots starts at 2 and loses 1 per empty slot. With slots 0 and 6
		// filled and slot 5 empty, countA is 1, so each filled item activates at most one amount-2
		// option. The limit applies to each item separately.
		int countA = 2;
		int countB = 2;
		int countC = 2;
		if (bodyItems[0] == null) {
			--countA;
		}
		if (bodyItems[6] == null) {
			--countA;
		}
		if (bodyItems[5] == null) {
			--countA;
		}
		updateItemOptions(bodyItems[0], countA);
		updateItemOptions(bodyItems[6], countA);
		updateItemOptions(bodyItems[5], countA);
		if (bodyItems[2] == null) {
			--countB;
		}
		if (bodyItems[8] == null) {
			--countB;
		}
		if (bodyItems[7] == null) {
			--countB;
		}
		updateItemOptions(bodyItems[2], countB);
		updateItemOptions(bodyItems[8], countB);
		updateItemOptions(bodyItems[7], countB);
		if (bodyItems[4] == null) {
			--countC;
		}
		if (bodyItems[3] == null) {
			--countC;
		}
		if (bodyItems[9] == null) {
			--countC;
		}
		// Slot 1 is not part of any group. Its amount-2 options are on exactly when the item's
		// bodyType matches getBodyType().
		if (bodyItems[1] != null) {
			if (bodyItems[1].bodyType == getBodyType()) {
				if (bodyItems[1].options != null) {
					for (int k = 0; k < bodyItems[1].options.size(); ++k) {
						LevelEntry option = (LevelEntry) bodyItems[1].options.elementAt(k);
						if (option.template.amount == 2) {
							option.rank = 1;
						}
					}
				}
			} else if (bodyItems[1].options != null) {
				for (int k = 0; k < bodyItems[1].options.size(); ++k) {
					LevelEntry option = (LevelEntry) bodyItems[1].options.elementAt(k);
					if (option.template.amount == 2) {
						option.rank = 0;
					}
				}
			}
		}
		updateItemOptions(bodyItems[4], countC);
		updateItemOptions(bodyItems[3], countC);
		updateItemOptions(bodyItems[9], countC);
	}

	public final void takeDamage(int damage, int mpDamage, boolean showEffect, int effectId) {
		this.cHP -= damage;
		this.mp -= mpDamage;
		// For characters other than the local player, cHP is set from level2, so the damage
		// subtracted above does not change their shown value.
		if (!isLocalPlayer) {
			this.cHP = level2;
		}
		if (this.cHP < 0) {
			this.cHP = 0;
		}
		if (mp < 0) {
			mp = 0;
		}
		// Unless statusMe is 14 or 5, HP stays at least 1 and the character is not shown as dead.
		if (this.cHP <= 0 && statusMe != 14 && statusMe != 5) {
			this.cHP = 1;
		}
		// Zero or negative damage shows an empty popup, in style 7 for the local player and style
		// 4 for others.
		if (damage <= 0) {
			if (isLocalPlayer) {
				GameScr.addPopupText("", cx, cy - baseHeight, 7);
			} else {
				GameScr.addPopupText("", cx, cy - baseHeight, 4);
			}
		} else {
			GameScr.addPopupText("-" + String.valueOf(damage), cx, cy - baseHeight, 0);
		}
		if (damage > 0) {
			this.dirState = 4;
		}
		if (showEffect) {
			// Effect ids 114, 115, 139 and 144 play their own effects. Other ids play nothing when
			// showEffect is true.
			if (effectId == 114) {
				EffectManager.addEffect(32, cx, cy - headOffset, 1);
			} else if (effectId == 115) {
				EffectManager.addEffect(85, cx, cy, 1);
			} else if (effectId == 139) {
				GameScr.counterA = 1;
				GameScr.counterB = 0;
				EffectManager.addEffect(91, this, 2);
			} else if (effectId == 144) {
				EffectManager.addEffect(91, this, 1);
			}
		} else {
			setFirstEffect(49);
		}
	}

	public final void setTargetPosition(short minDamage, short maxDamage) {
		this.minDamage = minDamage;
		this.maxDamage = maxDamage;
	}

	/**
	 * Returns to status 1 and restarts the AI timer from the current time.
	 */
	private void resetState() {
		actionTick = 0;
		statusMe = 1;
		lastAiTime = System.currentTimeMillis();
	}
}
