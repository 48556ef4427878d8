package unnamed;

import main.GameCanvas;

/**
 * A character on the map. The isAttacking* flags, hasTarget and myChar are static, so all
 * instances share them.
 */
public class Char extends Actor {
	public boolean		isFlying;
	public boolean		isDead;
	public long			lastChat;
	public ChatPopup	chatPopup;
	public long			lastHitTime;
	public int			cx;
	public int			cy;
	public int			statusMe;
	public int			direction;
	public int			charID;
	public int			level;
	public int			luong;
	public int			luongKhoa;
	public int			yenKhoa;
	public int			luongMini;
	public int			goldAmount;
	public int			hpGoc;
	public int			hpMax;
	public int			hpFull;
	public int			mpFull;
	public boolean		isLockKey;
	public CharInfo		charInfo;
	public byte			cTypePk;
	public Monster		focusMob;
	public Npc			npcFocus;
	public Char			targetChar;
	public ItemInstance	attackedBy;
	public boolean		isHidden;
	public static boolean	isAttackingMonsters;
	public static boolean	isAttackingHumans;
	public static boolean	isAttackingPets;
	public static boolean	isAttackingAll;
	private static Char	myChar;
	public CharEffect	charEffect;
	public short		eventPoint;
	public short		eventPointMax;
	public static boolean	hasTarget;
	public short		minDamage;
	public short		maxDamage;

	/**
	 * Picks the nearest thing to focus on from four kinds: dropped items, monsters, npcs and other
	 * chars. The distance for each kind is kept in d, slot 0 for monsters, 1 for npcs, 2 for chars
	 * and 3 for items. At the end clearFocus is passed the index of the winning kind, or -1 when
	 * nothing was found. Any early return that keeps a current focus also calls clearFocus with
	 * that kind's index.
	 */
	private void findTarget2() {
		// These drops run on every frame, before the frame throttle below, so a target that starts
		// flying or hiding is released at once.
		if (targetChar != null && targetChar.isFlying) {
			targetChar = null;
		}

		if (hasTarget && targetChar != null && (targetChar.statusMe == 15 || targetChar.isHidden)) {
			targetChar = null;
		}

		// The search itself runs only on odd frames, which halves its cost.
		if ((GameCanvas.frameCount % 2) == 0) {
			return;
		}

		// A target char that can still be attacked is kept, and no search is made.
		if (canAttack(targetChar)) {
			return;
		}

		int dis = 0;
		if (charInfo.mode == 0 || charInfo.mode == 1
				|| charInfo.mode == 3 || charInfo.mode == 5) {
			// In modes 0, 1, 3 and 5 the monster box reaches 40 further upward, unless comboTimer
			// is 1.
			dis = GameScr.comboTimer != 1 ? 40 : 0;
		}
		// nearest distance found so far per kind: mob, npc, char, item
		int[] d = {-1, -1, -1, -1};
		int left = GameScr.cameraX - 10;
		int right = GameScr.cameraX + GameCanvas.screenWidth + 10;
		// The vertical bounds follow pageCount. The bottom edge subtracts cursorY and adds a
		// margin of 10.
		int top = GameScr.pageCount;
		int bottom = GameScr.pageCount + GameCanvas.screenHeight - GameScr.cursorY + 10;

		// If any current focus is still inside the screen bounds, the search is skipped. Otherwise
		// hasTarget is cleared and a new search runs.
		if (hasTarget) {
			// keep the current target while it is still on screen
			if (focusMob != null && focusMob.state != 1 && focusMob.state != 8 && focusMob.state != 0
					&& left <= focusMob.posX && focusMob.posX <= right && top <= focusMob.posY && focusMob.posY <= bottom
					|| npcFocus != null && left <= npcFocus.cx && npcFocus.cx <= right
					&& top <= npcFocus.cy && npcFocus.cy <= bottom
					|| targetChar != null && left <= targetChar.cx && targetChar.cx <= right
					&& top <= targetChar.cy && targetChar.cy <= bottom
					|| attackedBy != null && left <= attackedBy.posX && attackedBy.posX <= right
					&& top <= attackedBy.posY && attackedBy.posY <= bottom) {
				return;
			}
			hasTarget = false;
		}

		int cmp;
		ItemInstance item;

		if (attackedBy == null) {
			for (int m = 0; m < GameScr.itemDrops.size(); m++) {
				item = (ItemInstance) GameScr.itemDrops.elementAt(m);

				// cmp is the larger of the two axis distances, which makes the search region
				// square. For example, dx 30 and dy 12 give cmp 30.
				int dx = Math.abs(getMyChar().cx - item.posX);
				int dy = Math.abs(getMyChar().cy - item.posY);
				if (dx > dy) {
					cmp = dx;
				} else {
					cmp = dy;
				}
				// Without a current item, only items within 48 on both axes are considered.
				if ((dx <= 16 * 3 && dy <= 16 * 3)
						&& (attackedBy == null
						|| cmp < d[3])) {
					GameScr.gI();
					// While comboTimer is set and the bag is full, only type 19 items can be
					// picked, and every other item is skipped.
					if (GameScr.comboTimer != 0) {
						GameScr.gI();
						if (GameScr.isItemBagFull()) {
							if (item.template.type == 19) {
								if (GameScr.isBuyMode) {
									attackedBy = null;
								} else {
									attackedBy = item;
								}
								d[3] = cmp;
							}
							continue;
						}
					}
					// With no attack filter set, any item qualifies. If only isAttackingAll is
					// set, no item matches the else branch, because that branch never tests
					// isAttackingAll.
					if (!isAttackingMonsters && !isAttackingHumans && !isAttackingPets && !isAttackingAll) {
						if (GameScr.isBuyMode) {
							attackedBy = null;
						} else {
							attackedBy = item;
						}
						d[3] = cmp;
					} else if (isAttackingMonsters && item.template.type == 19
							|| isAttackingHumans && (item.template.type == 19
							|| item.template.type == 16 || item.template.type == 17)
							|| isAttackingPets && (item.template.type == 19
							|| item.template.type == 16 || item.template.type == 17 || item.template.type == 26)) {
						if (GameScr.isBuyMode) {
							attackedBy = null;
						} else {
							attackedBy = item;
						}
						d[3] = cmp;
					}
				}
			}
		} else {
			// A current item still on screen is kept. A lost one is dropped and the rescan uses
			// the whole screen rather than the 48 box.
			if (left <= attackedBy.posX && attackedBy.posX <= right && top <= attackedBy.posY && attackedBy.posY <= bottom) {
				clearFocus(3);
				return;
			}
			attackedBy = null;
			for (int m = 0; m < GameScr.itemDrops.size(); m++) {
				item = (ItemInstance) GameScr.itemDrops.elementAt(m);
				int dx = Math.abs(getMyChar().cx - item.posX);
				int dy = Math.abs(getMyChar().cy - item.posY);
				if (dx > dy) {
					cmp = dx;
				} else {
					cmp = dy;
				}
				if ((left <= item.posX && item.posX <= right && top <= item.posY
						&& item.posY <= bottom)
						&& (attackedBy == null
						|| cmp < d[3])) {
					GameScr.gI();
					if (GameScr.comboTimer != 0) {
						GameScr.gI();
						if (GameScr.isItemBagFull()) {
							if (item.template.type == 19) {
								if (GameScr.isBuyMode) {
									attackedBy = null;
								} else {
									attackedBy = item;
								}
								d[3] = cmp;
							}
							continue;
						}
					}
					if (!isAttackingMonsters && !isAttackingHumans && !isAttackingPets && !isAttackingAll) {
						if (GameScr.isBuyMode) {
							attackedBy = null;
						} else {
							attackedBy = item;
						}
						d[3] = cmp;
					} else if (isAttackingMonsters && item.template.type == 19
							|| isAttackingHumans && (item.template.type == 19
							|| item.template.type == 16 || item.template.type == 17)
							|| isAttackingPets && (item.template.type == 19
							|| item.template.type == 16 || item.template.type == 17 || item.template.type == 26)) {
						if (GameScr.isBuyMode) {
							attackedBy = null;
						} else {
							attackedBy = item;
						}
						d[3] = cmp;
					}
				}
			}
		}

		int main;
		// Maps of type 3 and map 111 take the second branch, which uses a tighter monster box and
		// different rules for picking chars.
		if (TileMap.mapType != 3 && TileMap.mapID != 111) {
			// The monster box spans getTargetHp plus 10 sideways and getTargetMp vertically. It is
			// stretched upward by dis and clipped to 30 below. For example, with cy 200 and
			// getTargetMp 50, maxy is cut from 250 to 230.
			int minx = getMyChar().cx - getMyChar().getTargetHp() - 10;
			int maxx = getMyChar().cx + getMyChar().getTargetHp() + 10;
			int miny = getMyChar().cy - getMyChar().getTargetMp() - dis;
			int maxy = getMyChar().cy + getMyChar().getTargetMp();
			if (maxy > getMyChar().cy + 30) {
				maxy = getMyChar().cy + 30;
			}

			if (focusMob == null) {
				for (int m = 0; m < GameScr.vMob.size(); m++) {
					Monster mob = (Monster) GameScr.vMob.elementAt(m);

					int dx = Math.abs(getMyChar().cx - mob.posX);
					int dy = Math.abs(getMyChar().cy - mob.posY);
					if (dx > dy) {
						cmp = dx;
					} else {
						cmp = dy;
					}
					// Some templates are skipped for a given cTypePk. Tier 3 monsters are skipped
					// in buy mode, and template 202 is never picked in this branch.
					if (mob.templateId == 97 && getMyChar().cTypePk == 4
							|| mob.templateId == 98 && getMyChar().cTypePk == 4
							|| mob.templateId == 167 && getMyChar().cTypePk == 4
							|| mob.templateId == 99 && getMyChar().cTypePk == 5
							|| mob.templateId == 96 && getMyChar().cTypePk == 5
							|| mob.templateId == 166 && getMyChar().cTypePk == 5
							|| mob.templateId == 200 && getMyChar().cTypePk == 4
							|| mob.templateId == 199 && getMyChar().cTypePk == 5
							|| mob.templateId == 198 && getMyChar().cTypePk == 6
							|| mob.templateId == 202 && mob.state == 8 && !mob.isOnScreen()
							|| GameScr.isBuyMode && mob.tier == 3
							|| mob.templateId == 202) {
						continue;
					}
					if ((minx <= mob.posX && mob.posX <= maxx
							&& miny <= mob.posY && mob.posY <= maxy
							&& mob.state != 0 && (mob.state != 1))
							&& (focusMob == null || cmp < d[0])) {
						focusMob = mob;
						d[0] = cmp;
					}
				}
			} else {
				// The current monster is kept while it is in the box and its state is neither 0
				// nor 1.
				if (focusMob.state != 1 && focusMob.state != 0
						&& minx <= focusMob.posX && focusMob.posX <= maxx
						&& miny <= focusMob.posY && focusMob.posY <= maxy) {
					clearFocus(0);
					return;
				}
				focusMob = null;
				for (int m = 0; m < GameScr.vMob.size(); m++) {
					Monster mob = (Monster) GameScr.vMob.elementAt(m);

					int dx = Math.abs(getMyChar().cx - mob.posX);
					int dy = Math.abs(getMyChar().cy - mob.posY);
					if (dx > dy) {
						cmp = dx;
					} else {
						cmp = dy;
					}
					// This rescan list differs from the first scan. Templates 200, 199 and 198 are
					// absent, and 96, 99 and 166 are also skipped for cTypePk 6.
					if (mob.templateId == 97 && getMyChar().cTypePk == 4
							|| mob.templateId == 96 && getMyChar().cTypePk == 5
							|| mob.templateId == 98 && getMyChar().cTypePk == 4
							|| mob.templateId == 167 && getMyChar().cTypePk == 4
							|| mob.templateId == 99 && getMyChar().cTypePk == 5
							|| mob.templateId == 166 && getMyChar().cTypePk == 5
							|| mob.templateId == 96 && getMyChar().cTypePk == 6
							|| mob.templateId == 99 && getMyChar().cTypePk == 6
							|| mob.templateId == 166 && getMyChar().cTypePk == 6
							|| mob.templateId == 202 && mob.state == 8 && !mob.isOnScreen()
							|| GameScr.isBuyMode && mob.tier == 3
							|| mob.templateId == 202) {
						continue;
					}

					if ((minx <= mob.posX && mob.posX <= maxx
							&& miny <= mob.posY && mob.posY <= maxy
							&& mob.state != 0 && (mob.state != 1))
							&& (focusMob == null || cmp < d[0])) {
						focusMob = mob;
						d[0] = cmp;
					}
				}
			}

			// The npc box is 80 by 30 around the player. For template 13 it narrows to 20 by 10.
			int minx2 = getMyChar().cx - 80;
			int maxx2 = getMyChar().cx + 80;
			int miny2 = getMyChar().cy - 30;
			int maxy2 = getMyChar().cy + 30;

			if (npcFocus != null && npcFocus.template.id == 13) {
				minx2 = getMyChar().cx - 20;
				maxx2 = getMyChar().cx + 20;
				miny2 = getMyChar().cy - 10;
				maxy2 = getMyChar().cy + 10;
			}
			if (npcFocus == null) {
				for (int m = 0; m < GameScr.vNpc.size(); m++) {
					Npc npc = (Npc) GameScr.vNpc.elementAt(m);
					// On maps of type 1 no npc is ever chosen.
					if (npc.statusMe == 15 || TileMap.mapType == 1) {
						continue;
					}
					int dx = Math.abs(getMyChar().cx - npc.cx);
					int dy = Math.abs(getMyChar().cy - npc.cy);
					if (dx > dy) {
						cmp = dx;
					} else {
						cmp = dy;
					}
					minx2 = getMyChar().cx - 80;
					maxx2 = getMyChar().cx + 80;
					miny2 = getMyChar().cy - 30;
					maxy2 = getMyChar().cy + 30;
					if (npc.template.id == 13) {
						minx2 = getMyChar().cx - 20;
						maxx2 = getMyChar().cx + 20;
						miny2 = getMyChar().cy - 10;
						maxy2 = getMyChar().cy + 10;
					}
					if (minx2 <= npc.cx && npc.cx <= maxx2
							&& miny2 <= npc.cy
							&& npc.cy <= maxy2
							&& (npcFocus == null || cmp < d[1])) {
						// In buy mode with comboTimer 1, the scan stops at the first qualifying
						// npc and does not select it.
						if (GameScr.isBuyMode
								&& GameScr.comboTimer == 1) {
							break;
						}
						npcFocus = npc;
						d[1] = cmp;
					}
				}
			} else {
				if (minx2 <= npcFocus.cx && npcFocus.cx <= maxx2
						&& miny2 <= npcFocus.cy && npcFocus.cy <= maxy2) {
					clearFocus(1);
					return;
				}
				clearNpcFocus();
				for (int m = 0; m < GameScr.vNpc.size(); m++) {
					Npc npc = (Npc) GameScr.vNpc.elementAt(m);
					if (npc.statusMe == 15 || TileMap.mapType == 1) {
						continue;
					}
					int dx = Math.abs(getMyChar().cx - npc.cx);
					int dy = Math.abs(getMyChar().cy - npc.cy);
					if (dx > dy) {
						cmp = dx;
					} else {
						cmp = dy;
					}
					minx2 = getMyChar().cx - 80;
					maxx2 = getMyChar().cx + 80;
					miny2 = getMyChar().cy - 30;
					maxy2 = getMyChar().cy + 30;
					if (npc.template.id == 13) {
						minx2 = getMyChar().cx - 20;
						maxx2 = getMyChar().cx + 20;
						miny2 = getMyChar().cy - 10;
						maxy2 = getMyChar().cy + 10;
					}
					if (minx2 <= npc.cx && npc.cx <= maxx2
							&& miny2 <= npc.cy
							&& npc.cy <= maxy2
							&& (npcFocus == null || cmp < d[1])) {
						if (GameScr.isBuyMode
								&& GameScr.comboTimer == 1) {
							break;
						}
						npcFocus = npc;
						d[1] = cmp;
					}
				}
			}

			// chars are searched within the bounds left by the npc search
			if (targetChar == null) {
				for (int m = 0; m < GameScr.charList.size(); m++) {
					Char _char = (Char) GameScr.charList.elementAt(m);
					// Only chars with charID below -1 qualify here. The rescan below admits -1 as
					// well. A nonzero minDamage or maxDamage on this object skips every char.
					if (_char.isFlying || _char.statusMe == 15 || _char.isHidden || _char.charID >= -1
							|| minDamage != 0 || maxDamage != 0
							|| _char.statusMe == 14 || _char.statusMe == 5) {
						continue;
					}

					int dx = Math.abs(getMyChar().cx - _char.cx);
					int dy = Math.abs(getMyChar().cy - _char.cy);
					if (dx > dy) {
						cmp = dx;
					} else {
						cmp = dy;
					}
					if ((minx2 <= _char.cx && _char.cx <= maxx2
							&& miny2 <= _char.cy && _char.cy <= maxy2)
							&& (targetChar == null || cmp < d[2])) {
						targetChar = _char;
						d[2] = cmp;
					}
				}
			} else {
				// The current char is kept while it is in the box and neither status 15 nor
				// hidden.
				if (minx2 <= targetChar.cx && targetChar.cx <= maxx2
						&& miny2 <= targetChar.cy && targetChar.cy <= maxy2
						&& targetChar.statusMe != 15 && !targetChar.isHidden) {
					clearFocus(2);
					return;
				}
				targetChar = null;
				for (int m = 0; m < GameScr.charList.size(); m++) {
					Char _char = (Char) GameScr.charList.elementAt(m);
					if (_char.isFlying || _char.statusMe == 15 || _char.isHidden || _char.charID >= 0
							|| minDamage != 0 || maxDamage != 0
							|| _char.statusMe == 14 || _char.statusMe == 5) {
						continue;
					}

					int dx = Math.abs(getMyChar().cx - _char.cx);
					int dy = Math.abs(getMyChar().cy - _char.cy);
					if (dx > dy) {
						cmp = dx;
					} else {
						cmp = dy;
					}
					if ((minx2 <= _char.cx && _char.cx <= maxx2
							&& miny2 <= _char.cy && _char.cy <= maxy2)
							&& (targetChar == null || cmp < d[2])) {
						targetChar = _char;
						d[2] = cmp;
					}
				}
			}
			// Chooses the kind with the smallest distance, skipping the -1 slots. Ties keep the
			// lower index. For example, d of {-1, 30, 12, -1} gives main 2.
			main = -1;
			for (int i = 0; i < 4; i++) {
				if (main == -1) {
					if (d[i] != -1) {
						main = i;
					}
				} else {
					if (d[i] < d[main] && d[i] != -1) {
						main = i;
					}
				}
			}
			// In buy mode, the combo is reset when comboTimer is 1 and the screen is not dirty.
			if (GameScr.isBuyMode && GameScr.comboTimer == 1 && !GameScr.gI().isDirty) {
				GameScr.resetCombo();
			}
		} else {
			// Unlike the first branch, this monster box has no extra 10 margin sideways.
			int minx = getMyChar().cx - getMyChar().getTargetHp();
			int maxx = getMyChar().cx + getMyChar().getTargetHp();
			int miny = getMyChar().cy - getMyChar().getTargetMp() - dis;
			int maxy = getMyChar().cy + getMyChar().getTargetMp();
			if (maxy > getMyChar().cy + 30) {
				maxy = getMyChar().cy + 30;
			}

			if (focusMob == null) {
				for (int m = 0; m < GameScr.vMob.size(); m++) {
					Monster mob = (Monster) GameScr.vMob.elementAt(m);

					int dx = Math.abs(getMyChar().cx - mob.posX);
					int dy = Math.abs(getMyChar().cy - mob.posY);
					if (dx > dy) {
						cmp = dx;
					} else {
						cmp = dy;
					}
					if (mob.templateId == 97 && getMyChar().cTypePk == 4
							|| mob.templateId == 96 && getMyChar().cTypePk == 5
							|| mob.templateId == 98 && getMyChar().cTypePk == 4
							|| mob.templateId == 167 && getMyChar().cTypePk == 4
							|| mob.templateId == 99 && getMyChar().cTypePk == 5
							|| mob.templateId == 166 && getMyChar().cTypePk == 5
							|| mob.templateId == 200 && getMyChar().cTypePk == 4
							|| mob.templateId == 199 && getMyChar().cTypePk == 5
							|| mob.templateId == 198 && getMyChar().cTypePk == 6
							|| mob.templateId == 202 && mob.state == 8 && !mob.isOnScreen()
							|| GameScr.isBuyMode && mob.tier == 3) {
						continue;
					}
					if ((minx <= mob.posX && mob.posX <= maxx
							&& miny <= mob.posY && mob.posY <= maxy
							&& mob.state != 0 && (mob.state != 1))
							&& (focusMob == null || cmp < d[0])) {
						focusMob = mob;
						d[0] = cmp;
					}
				}
			} else {
				if (focusMob.state != 1 && focusMob.state != 0
						&& minx <= focusMob.posX && focusMob.posX <= maxx
						&& miny <= focusMob.posY && focusMob.posY <= maxy) {
					clearFocus(0);
					return;
				}
				focusMob = null;
				for (int m = 0; m < GameScr.vMob.size(); m++) {
					Monster mob = (Monster) GameScr.vMob.elementAt(m);

					int dx = Math.abs(getMyChar().cx - mob.posX);
					int dy = Math.abs(getMyChar().cy - mob.posY);
					if (dx > dy) {
						cmp = dx;
					} else {
						cmp = dy;
					}
					if (mob.templateId == 97 && getMyChar().cTypePk == 4
							|| mob.templateId == 96 && getMyChar().cTypePk == 5
							|| mob.templateId == 98 && getMyChar().cTypePk == 4
							|| mob.templateId == 167 && getMyChar().cTypePk == 4
							|| mob.templateId == 99 && getMyChar().cTypePk == 5
							|| mob.templateId == 166 && getMyChar().cTypePk == 5
							|| mob.templateId == 200 && getMyChar().cTypePk == 4
							|| mob.templateId == 199 && getMyChar().cTypePk == 5
							|| mob.templateId == 198 && getMyChar().cTypePk == 6
							|| mob.templateId == 202 && mob.state == 8 && !mob.isOnScreen()
							|| GameScr.isBuyMode && mob.tier == 3) {
						continue;
					}

					if ((minx <= mob.posX && mob.posX <= maxx
							&& miny <= mob.posY && mob.posY <= maxy
							&& mob.state != 0 && (mob.state != 1))
							&& (focusMob == null || cmp < d[0])) {
						focusMob = mob;
						d[0] = cmp;
					}
				}
			}

			int minx1 = getMyChar().cx - 80;
			int maxx1 = getMyChar().cx + 80;
			int miny1 = getMyChar().cy - 30;
			int maxy1 = getMyChar().cy + 30;

			if (npcFocus != null && npcFocus.template.id == 13) {
				minx1 = getMyChar().cx - 20;
				maxx1 = getMyChar().cx + 20;
				miny1 = getMyChar().cy - 10;
				maxy1 = getMyChar().cy + 10;
			}
			// In this branch npcs are searched on every map type.
			if (npcFocus == null) {
				for (int m = 0; m < GameScr.vNpc.size(); m++) {
					Npc npc = (Npc) GameScr.vNpc.elementAt(m);
					if (npc.statusMe == 15) {
						continue;
					}
					int dx = Math.abs(getMyChar().cx - npc.cx);
					int dy = Math.abs(getMyChar().cy - npc.cy);
					if (dx > dy) {
						cmp = dx;
					} else {
						cmp = dy;
					}
					int minx2 = getMyChar().cx - 80;
					int maxx2 = getMyChar().cx + 80;
					int miny2 = getMyChar().cy - 30;
					int maxy2 = getMyChar().cy + 30;
					if (npc.template.id == 13) {
						minx2 = getMyChar().cx - 20;
						maxx2 = getMyChar().cx + 20;
						miny2 = getMyChar().cy - 10;
						maxy2 = getMyChar().cy + 10;
					}
					if (minx2 <= npc.cx && npc.cx <= maxx2
							&& miny2 <= npc.cy
							&& npc.cy <= maxy2
							&& (npcFocus == null || cmp < d[1])) {
						if (GameScr.isBuyMode
								&& GameScr.comboTimer == 1) {
							break;
						}
						npcFocus = npc;
						d[1] = cmp;
					}
				}
			} else {
				// The kept npc is tested against minx1 to maxy1, which is narrowed only when the
				// current npc is template 13.
				if (minx1 <= npcFocus.cx && npcFocus.cx <= maxx1
						&& miny1 <= npcFocus.cy && npcFocus.cy <= maxy1) {
					clearFocus(1);
					return;
				}
				clearNpcFocus();
				for (int m = 0; m < GameScr.vNpc.size(); m++) {
					Npc npc = (Npc) GameScr.vNpc.elementAt(m);
					if (npc.statusMe == 15) {
						continue;
					}
					int dx = Math.abs(getMyChar().cx - npc.cx);
					int dy = Math.abs(getMyChar().cy - npc.cy);
					if (dx > dy) {
						cmp = dx;
					} else {
						cmp = dy;
					}
					int minx2 = getMyChar().cx - 80;
					int maxx2 = getMyChar().cx + 80;
					int miny2 = getMyChar().cy - 30;
					int maxy2 = getMyChar().cy + 30;
					if (npc.template.id == 13) {
						minx2 = getMyChar().cx - 20;
						maxx2 = getMyChar().cx + 20;
						miny2 = getMyChar().cy - 10;
						maxy2 = getMyChar().cy + 10;
					}
					if (minx2 <= npc.cx && npc.cx <= maxx2
							&& miny2 <= npc.cy
							&& npc.cy <= maxy2
							&& (npcFocus == null || cmp < d[1])) {
						if (GameScr.isBuyMode
								&& GameScr.comboTimer == 1) {
							break;
						}
						npcFocus = npc;
						d[1] = cmp;
					}
				}
			}

			// Chars here are searched within 40 by 30 of the player.
			int minx3 = getMyChar().cx - 40;
			int maxx3 = getMyChar().cx + 40;
			int miny3 = getMyChar().cy - 30;
			int maxy3 = getMyChar().cy + 30;

			if (targetChar == null) {
				for (int m = 0; m < GameScr.charList.size(); m++) {
					Char _char = (Char) GameScr.charList.elementAt(m);
					// Outside map 111, a char qualifies only with a different cTypePk, and not
					// with status 14 or 5. On map 111, mode 6 applies its own team rule, and other
					// modes need a different cTypePk.
					if (!_char.isFlying && (TileMap.mapID != 111
							? _char.statusMe != 15 && !_char.isHidden && _char.cTypePk != myChar.cTypePk
							&& minDamage == 0 && maxDamage == 0 && _char.statusMe != 14 && _char.statusMe != 5
							: _char.statusMe != 15 && !_char.isHidden && minDamage == 0 && maxDamage == 0
							&& (myChar.charInfo.mode == 6
							? myChar.cTypePk == _char.cTypePk ? _char.statusMe == 14 && _char.statusMe == 5
							: _char.statusMe != 14 && _char.statusMe != 5
							: myChar.cTypePk != _char.cTypePk && _char.statusMe != 14 && _char.statusMe != 5))) {
						int dx = Math.abs(getMyChar().cx - _char.cx);
						int dy = Math.abs(getMyChar().cy - _char.cy);
						if (dx > dy) {
							cmp = dx;
						} else {
							cmp = dy;
						}
						if ((minx3 <= _char.cx && _char.cx <= maxx3
								&& miny3 <= _char.cy && _char.cy <= maxy3)
								&& (targetChar == null || cmp < d[2])) {
							targetChar = _char;
							d[2] = cmp;
						}
					}
				}
			} else {
				// Unlike the first branch, a kept char is also released when its status is 14 or
				// 5.
				if (minx3 <= targetChar.cx && targetChar.cx <= maxx3
						&& miny3 <= targetChar.cy && targetChar.cy <= maxy3
						&& targetChar.statusMe != 15 && !targetChar.isHidden
						&& targetChar.statusMe != 14 && targetChar.statusMe != 5) {
					clearFocus(2);
					return;
				}
				targetChar = null;
				for (int m = 0; m < GameScr.charList.size(); m++) {
					Char _char = (Char) GameScr.charList.elementAt(m);
					if (!_char.isFlying && (TileMap.mapID != 111
							? _char.statusMe != 15 && !_char.isHidden && _char.cTypePk != myChar.cTypePk
							&& minDamage == 0 && maxDamage == 0 && _char.statusMe != 14 && _char.statusMe != 5
							: _char.statusMe != 15 && !_char.isHidden && minDamage == 0 && maxDamage == 0
							&& (myChar.charInfo.mode == 6
							? myChar.cTypePk == _char.cTypePk ? _char.statusMe == 14 && _char.statusMe == 5
							: _char.statusMe != 14 && _char.statusMe != 5
							: myChar.cTypePk != _char.cTypePk && _char.statusMe != 14 && _char.statusMe != 5))) {
						int dx = Math.abs(getMyChar().cx - _char.cx);
						int dy = Math.abs(getMyChar().cy - _char.cy);
						if (dx > dy) {
							cmp = dx;
						} else {
							cmp = dy;
						}
						if ((minx3 <= _char.cx && _char.cx <= maxx3
								&& miny3 <= _char.cy && _char.cy <= maxy3)
								&& (targetChar == null || cmp < d[2])) {
							targetChar = _char;
							d[2] = cmp;
						}
					}
				}
			}
			main = -1;
			for (int i = 0; i < 4; i++) {
				if (main == -1) {
					if (d[i] != -1) {
						main = i;
					}
				} else {
					if (d[i] < d[main] && d[i] != -1) {
						main = i;
					}
				}
			}
		}

		// main is -1 when every slot in d stayed -1.
		clearFocus(main);
	}
}
