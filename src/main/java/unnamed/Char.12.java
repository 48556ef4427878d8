package unnamed;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import main.GameCanvas;

public class Char extends Actor {

	public boolean isHuman;
	public boolean isFlying;
	public boolean isDead;
	private int tickCounter;

	public long lastUpdateTime;
	public long lastHitTime2;
	public int cx;
	public int cy;

	public int bodyStyle;
	public int actionTimer;
	private int stateTimer;
	private int stateStep;

	public int statusMe;
	public int direction;
	public int charID;
	public int rank;
	public int cMP;
	public int cMaxMP;
	public int cHP;
	public int hpBonus;
	public int cMaxHP;
	public int coinAmount;
	public int goldAmount;
	public long expAmount;
	public int potential;
	public byte frameFlag;
	public int targetX;
	public int targetY;
	public boolean isLocked;
	public int animFrame2;
	public boolean isJumping;
	public boolean isAirborne;
	public boolean isSwimming;
	public int actionDelay;

	public Skill activeSkill;
	public Item[] arrItemBag;
	public Item[] equipItems;
	public Item[] ownedItems;
	public byte cTypePk;
	public CharEffect[] effects;

	public int enemyId;
	public int fightTargetId;
	public int comboCount;

	public static boolean debugDraw;

	public static int partyRank;

	public static final int[][][] poseOffsets;

	private static Char myChar;

	public int cxSend;
	public int cySend;

	private long timelastSendmove;

	private int animOffsetX;
	private int animDelayFrames;
	private int dmgTaken;
	private int killsTotal;
	private int chatCount;

	public short effectTimerA;
	public short effectTimerB;
	public short effectTimerC;
	public short attackTargetId;
	public short auraEffect;
	private short handPose;
	private short hatPose;
	public short auraSkillId;
	private short effectTimerH;
	public short effectTimerG;

	private int[][] poseFrames;
	private int frameIndex;
	private int poseIndex;
	private int extraOffsetY;

	public static boolean DungCoLenh;

	public static boolean MuaCoLenh;

	public final void revive() {
		cHP = cMaxHP;
		cMP = cMaxMP;
		resetState();
		stateStep = 0;
		stateTimer = 0;
		actionTimer = 0;
		EffectManager.addEffect(20, this, 2);
		GameScr.gI().focusedChar = null;
	}

	// Uses the first bag item of the given type whose level requirement is met.
	public final boolean useItemOfType(int type) {
		if (arrItemBag == null) {
			return false;
		}
		for (int i = 0; i < arrItemBag.length; i++) {
			if (arrItemBag[i] != null && arrItemBag[i].template.type == type
					&& arrItemBag[i].template.level <= myChar.level) {
				Service.gI().useItem(i);
				return true;
			}
		}
		return false;
	}

	private static boolean isSafeMap() {
		if (TileMap.mapID != 1 && TileMap.mapID != 27 && TileMap.mapID != 72 && TileMap.mapID != 10
				&& TileMap.mapID != 17 && TileMap.mapID != 22 && TileMap.mapID != 32 && TileMap.mapID != 38
				&& TileMap.mapID != 43 && TileMap.mapID != 48) {
			return false;
		}
		return true;
	}

	// Decides from the PK modes, party and fight targets whether the given character may be attacked.
	public static boolean canAttack(Char c) {
		if (c != null && c.isFlying) {
			return false;
		}
		if (c != null && getMyChar().activeSkill != null && getMyChar().activeSkill.template.type != 2 && getMyChar().activeSkill.template.type != 3
				&& (getMyChar().activeSkill.template.type != 4 || c.statusMe == 14 || c.statusMe == 5)) {
			attackable: {
				if (getMyChar().cTypePk == 6 && (c.cTypePk == 4 || c.cTypePk == 5)
						|| getMyChar().cTypePk == 4 && (c.cTypePk == 5 || c.cTypePk == 6)
						|| getMyChar().cTypePk == 5 && (c.cTypePk == 4 || c.cTypePk == 6)) {
					getMyChar();
					if (!isPartyMember(c) && !isSafeMap()) {
						break attackable;
					}
				}
				if (c.cTypePk == 3) {
					getMyChar();
					if (!isPartyMember(c) && !isSafeMap()) {
						break attackable;
					}
				}
				if (getMyChar().cTypePk == 3) {
					getMyChar();
					if (!isPartyMember(c) && !isSafeMap()) {
						break attackable;
					}
				}
				if (getMyChar().cTypePk == 1 && c.cTypePk == 1) {
					getMyChar();
					if (!isPartyMember(c) && !isSafeMap()) {
						break attackable;
					}
				}
				if ((getMyChar().enemyId < 0 || getMyChar().enemyId != c.charID)
						&& (getMyChar().fightTargetId < 0 || getMyChar().fightTargetId != c.charID || isSafeMap())
						&& (c.fightTargetId < 0 || c.fightTargetId != getMyChar().charID || isSafeMap())) {
					return false;
				}
			}
			if (c.statusMe != 14 && c.statusMe != 5) {
				return true;
			}
			return false;
		}
		return false;
	}

	private static boolean isPartyMember(Char c) {
		for (int i = 0; i < GameScr.partyMembers.size(); i++) {
			PartyMember member = (PartyMember) GameScr.partyMembers.elementAt(i);
			if (c.charID == member.charId) {
				return true;
			}
		}
		return false;
	}

	public static void removeSpecialItems() {
		getMyChar().setSecondEffect(21);
		getMyChar().taskItem = null;
		for (int i = 0; i < getMyChar().arrItemBag.length; i++) {
			if (getMyChar().arrItemBag[i] != null && (getMyChar().arrItemBag[i].template.type == 25
					|| getMyChar().arrItemBag[i].template.type == 23 || getMyChar().arrItemBag[i].template.type == 24)) {
				getMyChar().arrItemBag[i] = null;
			}
		}
		Npc.clearTask();
	}

	public static int getRankLevel() {
		if (partyRank >= 4000) {
			return 4;
		}
		if (partyRank >= 1500) {
			return 3;
		}
		if (partyRank >= 600) {
			return 2;
		}
		if (partyRank >= 200) {
			return 1;
		}
		return 0;
	}

	private void advanceTick() {
		tickCounter++;
		if (tickCounter > 5) {
			tickCounter = 0;
		}
	}

	public final boolean isHuman() {
		return this.isHuman;
	}

	public final boolean isHidden() {
		return this.isFlying;
	}

	public final void loadPoseFrames() {
		poseFrames = (int[][]) MapData2.effects.get(new StringBuffer(String.valueOf(equipItems[4].template.id)).toString());
	}

	public final boolean hasValidWeapon() {
		if (auraEffect >= 0) {
			return false;
		}
		if (equipItems != null && equipItems[4] != null && equipItems[4].template != null && equipItems[4].template.id != 443 && equipItems[4].template.id != 523 && equipItems[4].template.id != 485 && equipItems[4].template.id != 524) {
			return true;
		}else{
			return false;
		}
	}

	private void updateFrame() {
		if (auraEffect < 0 && isSwimming) {
			this.frameIndex++;
			if (isAirborne) {
				poseIndex = 5;
			}else if (statusMe == 1 || statusMe == 6) {
				poseIndex = 0;
				this.frameIndex = GameCanvas.frameCount % 20 > 12 ? 1 : 0;
				if (effectTimerB >= 0) {
					this.frameIndex = this.animFrame2;
				}
				this.extraOffsetY = this.frameIndex;
			}else if (statusMe == 2 || statusMe == 10) {
				poseIndex = 1;
				int segment = poseFrames[poseIndex].length / 3;
				if (this.frameIndex < segment) {
					this.extraOffsetY = 0;
				}else if (this.frameIndex < segment << 1) {
					this.extraOffsetY = 1;
				}else{
					this.extraOffsetY = 2;
				}
			}else if (statusMe == 3) {
				poseIndex = 2;
			}else if (statusMe == 4) {
				poseIndex = 3;
			}else if (statusMe == 14) {
				poseIndex = 4;
			}
			if (this.frameIndex > poseFrames[poseIndex].length - 1) {
				this.frameIndex = 0;
			}
			return;
		}
	}

	private void paintPose(Graphics g) {
		int transform = 2;
		if (direction == 1) {
			transform = 0;
		}
		ImageDrawer.drawImage(g, poseFrames[poseIndex][frameIndex], cx, cy, transform, 33);
	}

	private void paintCharacter(Graphics g, ItemBag wingBag, ItemBag bodyBag, int[] effectFrames) {
		int transform = 2;
		int anchor = 24;
		if (direction == 1) {
			transform = 0;
			anchor = 0;
		}

		if (wingBag != null) {
			ImageDrawer.drawImage(g, wingBag.slots[poseOffsets[animFrame2][3][0]].imageId, cx + (poseOffsets[animFrame2][3][1] + wingBag.slots[poseOffsets[animFrame2][3][0]].dx) * direction, cy - poseOffsets[animFrame2][3][2] + wingBag.slots[poseOffsets[animFrame2][3][0]].dy - 10 + extraOffsetY, transform, anchor);
		}

		if (effectFrames != null && effectTimerB == -1) {
			ImageDrawer.drawImage(g, effectFrames[comboCount], cx + chatCount + (dmgTaken - 7) * direction, cy - ImageDrawer.getImageHeight(getPartOffsetY()) - 19 + killsTotal + extraOffsetY, transform, 17);
		}

		int layerOffsetX = -4;
		if (direction == 1) {
			layerOffsetX = 4;
		}

		ImageDrawer.drawImage(g, poseFrames[poseIndex][frameIndex], cx, cy, transform, 33);
		if (this.effectTimerA >= 0) {
			drawHandLayer(g, cx + layerOffsetX + getRideOffsetX(), cy - 18 + extraOffsetY - getRideHeight(), 1);
		}else{
			ImageDrawer.drawImage(g, getFrameIndex(), cx + chatCount + dmgTaken * direction, cy - ImageDrawer.getImageHeight(getPartOffsetY()) - 9 + killsTotal + extraOffsetY, transform, 33);
		}
		if (this.effectTimerC >= 0) {
			drawArmLayer(g, cx + layerOffsetX + getRideOffsetX(), cy - 18 + extraOffsetY - getRideHeight(), 1);
		}else{
			ImageDrawer.drawImage(g, getSkillAnimationId(), cx + chatCount + animOffsetX * direction, cy - poseOffsets[0][0][2] + bodyBag.slots[poseOffsets[0][0][0]].dy - 12 + animDelayFrames + extraOffsetY, transform, 17);
		}
		if (auraSkillId >= 0) {
			drawHatLayer(g, cx + layerOffsetX + getRideOffsetX(), cy - 18 + extraOffsetY - getRideHeight(), 1);
		}
	}

	public final void setSlotIds(short[] ids) {
		this.effectTimerC = ids[0];
		this.effectTimerA = ids[1];
		this.attackTargetId = ids[2];
		this.effectTimerG = ids[3];
		this.effectTimerB = ids[4];
		this.handPose = ids[5];
		this.auraEffect = ids[6];
		this.hatPose = ids[7];
		this.auraSkillId = ids[8];
		this.effectTimerH = ids[9];
	}

	public static void FixMove(int cxSend, int cySend) {
		int stepsX = Res.abs(cxSend - Char.myChar.cx) / 50;
		int stepsY = Res.abs(cySend - Char.myChar.cy) / 10;
		int cx = Char.myChar.cx;
		int cy = Char.myChar.cy;
		if (stepsY < 3) {
			Service.gI().charMove(Char.myChar.cx, cy = cySend - 60);
			stepsY = 3;
		}

		for (int step = 0; step < stepsX; ++step) {
			if (cxSend > Char.myChar.cx) {
				cx += 50;
			}else{
				cx -= 50;
			}

			Service.gI().charMove(cx, cy);
		}

		Service.gI().charMove(cxSend, cy);

		for (int step = 0; step < stepsY; ++step) {
			if (cySend > Char.myChar.cy) {
				cy += 10;
			}else{
				cy -= 10;
			}

			Service.gI().charMove(cxSend, cy);
		}

		Service.gI().charMove(cxSend, cySend);
		Char.myChar.timelastSendmove = System.currentTimeMillis();
		Char myChar = Char.myChar;
		myChar.cxSend = cxSend;
		myChar.cx = cxSend;
		Char myChar1 = Char.myChar;
		myChar1.cySend = cySend;
		myChar1.cy = cySend;
	}

	public static boolean Move(int cxSend, int cySend) {
		Char myChar = getMyChar();
		if (cxSend == -1) {
			cxSend = myChar.cx;
		}

		if (cySend == -1) {
			cySend = myChar.cy;
		}

		if (cxSend != myChar.cx || cySend != myChar.cy) {
			int sentCount = 0;
			int cx = myChar.cx;
			int moveY = TileMap.tileTypeAt(cxSend, cySend - 12, 64) ? TileMap.tileYofPixel(cySend) - 24 : cySend;
			if (cxSend > cx) {
				do {
					if ((cx += 50) >= cxSend) {
						break;
					}

					Service.gI().charMove(cx, TileMap.pMove(cx, moveY));
					if (++sentCount > 50) {
						try {
							Thread.sleep(200L);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				} while(true);
			}else{
				do {
					if ((cx -= 50) <= cxSend) {
						break;
					}

					Service.gI().charMove(cx, TileMap.pMove(cx, moveY));
					if (++sentCount > 50) {
						try {
							Thread.sleep(200L);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				} while(true);
			}

			Service.gI().charMove(cxSend, cySend);
			myChar.timelastSendmove = System.currentTimeMillis();
			myChar.cxSend = cxSend;
			myChar.cx = cxSend;
			myChar.cySend = cySend;
			myChar.cy = cySend;
			return true;
		}else{
			return false;
		}
	}

	public static TaskOrder FindTask(int taskId) {
		for(int i = 0; i < getMyChar().taskOrders.size(); ++i) {
			TaskOrder order;
			if ((order = (TaskOrder) getMyChar().taskOrders.elementAt(i)) != null && order.taskId == taskId) {
				return order;
			}
		}

		return null;
	}

	public static void savedata() {
		System.out.println("Save Auto");
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		DataOutputStream dataStream = new DataOutputStream(stream);

		try {
			dataStream.writeBoolean(MuaCoLenh);
			dataStream.writeBoolean(DungCoLenh);
			dataStream.flush();
			stream.flush();
			TaskOrder.savedata("V7ProSetting", stream.toByteArray());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static Item CheckSL(final int itemId){
		Item[] arrItemBag = getMyChar().arrItemBag;
		for (int i = 0; i < arrItemBag.length; ++i) {
			final Item item;
			if ((item = arrItemBag[i]) != null) {
				if (item.template.id == itemId ) {
					return item;
				}
			}
		}
		return null;
    }

}
