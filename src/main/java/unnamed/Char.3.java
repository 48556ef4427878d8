package unnamed;

import main.GameCanvas;

public class Char extends Actor {
	public boolean isVisible;
	public boolean isActive;
	public long lastUpdateTime;
	public ChatPopup chatPopup;
	public long lastActionTime;
	public long lastEffectTime;
	private int bubbleY;
	public int cx;
	public int cy;
	public int cvx;
	public int cvy;
	public int animTick;
	private int jumpStage;
	private int moveCount;
	public int statusMe;
	public int direction;
	public int charID;
	public int charType;
	public int level;
	public int mp;
	public int cHP;
	public int maxHp;
	private int groundY;
	public int maxMp;
	public int potential;
	public int attack;
	public int accuracy;
	public int armor;
	public int critRate;
	public int critDamage;
	public int dodge;
	public int hpRegen;
	public int mpRegen;
	public int moveSpeed;
	public int charWidth;
	public int charHeight;
	private int hitboxLeft;
	private int hitboxTop;
	public boolean isFlipJump;
	public boolean isLocalPlayer;
	public int animFrame;
	public boolean isAttacking2;
	public boolean isCrouching;
	public boolean isSwimming;
	public MyVector effects;
	public EffectData activeSkill;
	public byte cTypePk;
	public Monster focusMob;
	public Char targetChar;
	public Monster[] frameSprites;
	public Char[] nearbyChars;
	public int enemyId;
	public int guildId;
	public boolean isHidden;
	public static boolean isAutoMode;
	private long lastAttackTime2;
	private int jumpVelocity;
	public int cxSend;
	public int attackCount2;
	public int attackSeq;
	public MyVector effectList;
	public boolean canChat;
	public CharMove moveTarget;
	private static boolean needSyncMove;
	private int lastCx;
	private int lastCy;
	private int stuckCounter;
	private long lastPingTime;
	private long lastSendTime;
	private static short sendInterval;
	public short headPart;
	public short legPart;
	public short bodyPart;
	private int attackStep;
	private int effectFrameC;
	private int effectFrameA;
	private int attackFrame;
	private int comboStep5;
	private int castFrame;
	private int chargeFrame;
	private int comboStep2;
	private int comboStep1;
	private int comboIndex;
	private EffectCharPaint effectA;
	private EffectCharPaint effectB;
	private EffectCharPaint buffEffect;
	public Follower attackTarget;
	public SkillTemplate currentAttack;
	private CharEffectState[] attackHits;
	private int attackType;
	public EffectData pendingSkill;
	public boolean isAttackingMonsters;

	// Puts a remote character that got stuck in mid-air back onto the tiles below it.
	private void checkStuck() {
		if (!isLocalPlayer) {
			if (animFrame == 12 && lastCx == cx && lastCy == this.cy) {
				stuckCounter++;
			} else if (animFrame == 0 && (TileMap.tileTypeAt(cx, this.cy) & 2) != 2) {
				stuckCounter++;
			} else {
				stuckCounter = 0;
			}
			// The snap needs two stuck frames in a row, so a single frame that matches either test
			// above does not move the character.
			if (stuckCounter > 1) {
				// Scans downward in 24-pixel steps, from cy to cy+144 (seven rows), and acts on
				// the first row that is not flagged 2.
				for (int y = this.cy; y < this.cy + 150; y += 24) {
					if ((TileMap.tileTypeAt(cx, y) & 2) != 2) {
						int tileBottom;
						// If the tile bottom is more than 24 pixels below, the character moves
						// halfway each call. For example, cy 100 with tileBottom 160 becomes 130.
						// Otherwise it lands on tileBottom and all motion and attack counters are
						// cleared.
						if ((tileBottom = TileMap.tileYofPixel(y) + 24) - this.cy > 24) {
							this.cy += (tileBottom - this.cy) / 2;
							if (!isAttacking2 && !isCrouching && !isSwimming) {
								animFrame = 12;
							}
							effectList.removeAllElements();
							moveTarget = null;
						} else {
							statusMe = 1;
							effectList.removeAllElements();
							moveTarget = null;
							cvx = 0;
							cvy = 0;
							animTick = 0;
							jumpStage = 0;
							moveCount = 0;
							stuckCounter = 0;
							attackCount2 = 0;
							attackSeq = 0;
							this.cy = tileBottom;
						}
						bubbleY = this.cy;
						return;
					}
				}
				return;
			}
		}
	}

	private void updateAttackState() {
		if (statusMe == 14 || statusMe == 5) {
			return;
		}

		if (currentAttack != null && focusMob != null && focusMob.state == 0) {
			if (!isLocalPlayer) {
				if ((TileMap.tileTypeAt(cx, cy) & 2) == 2) {
					resetState();
				} else {
					statusMe = 6;
				}
			}

			attackStep = 0;
			currentAttack = null;
			buffEffect = effectB = effectA = null;
			attackFrame = effectFrameA = effectFrameC = 0;
			focusMob = null;
			attackHits = null;
			attackTarget = null;
		}

		if (currentAttack != null && attackTarget == null && attackStep >= getSkillFrames().length) {
			if (!isLocalPlayer) {
				if ((TileMap.tileTypeAt(cx, cy) & 2) == 2) {
					resetState();
				} else {
					statusMe = 6;
				}
			}

			attackStep = 0;
			currentAttack = null;
			buffEffect = effectB = effectA = null;
			attackFrame = effectFrameA = effectFrameC = 0;
			attackTarget = null;
		}

		SkillFrame[] frames;
		if ((frames = getSkillFrames()) == null) {
			return;
		}

		// Kind-2 skills on the local player only send a byte and sync; they never call
		// performAttack.
		if (isLocalPlayer && activeSkill.template.kind == 2) {
			// The hit lands two thirds of the way through the frames, counting frames.length/3
			// back from the end. For example, 9 frames hit at step 6 and 10 frames hit at step 7.
			if (attackStep == frames.length - (frames.length / 3)) {
				Service.gI().sendOwnCharByte();
				syncSkill();
			}
		} else if ((focusMob != null || !isLocalPlayer && targetChar != null
				|| isLocalPlayer && targetChar != null && canAttack(targetChar)) && attackTarget == null
				&& attackStep == frames.length - (frames.length / 3)) {
			performAttack();
			if (isLocalPlayer) {
				syncSkill();
			}
		}
	}

	public final void syncSkill() {
		// Runs at most once per 500 ms, and lastPingTime is only refreshed when the body runs.
		if (System.currentTimeMillis() - lastPingTime > 500L) {
			if (activeSkill.template.kind != 1 && pendingSkill != null) {
				activeSkill = pendingSkill;
				Service.gI().sendShortId(activeSkill.template.id);
			}

			if (isAttackingMonsters) {
				if (pendingSkill != null) {
					activeSkill = pendingSkill;
					Service.gI().sendShortId(activeSkill.template.id);
				}
			} else if (GameScr.comboTimer != 1) {
				pendingSkill = activeSkill;
			}

			lastPingTime = System.currentTimeMillis();
		}
	}

	private void updateWalk() {
		animTick++;
		if (direction == 1) {
			// Flag 4 blocks movement to the right and flag 8 blocks movement to the left, each
			// tested at the hitbox edge.
			if ((TileMap.tileTypeAt(cx + hitboxLeft, cy - hitboxTop) & 4) == 4) {
				cvx = 0;
			}
		} else if ((TileMap.tileTypeAt(cx - hitboxLeft, cy - hitboxTop) & 8) == 8) {
			cvx = 0;
		}
		if (cy > charHeight && TileMap.tileTypeAt(cx, cy - charHeight, 8192)) {
			if (!TileMap.tileTypeAt(cx, cy, 2)) {
				statusMe = 4;
				animTick = 0;
				jumpStage = 0;
				cvy = 1;
			} else {
				cy = TileMap.tileYofPixel(cy);
			}
		}
		cx += cvx;
		cy += cvy;
		if (cy < 0) {
			cvy = 0;
			cy = 0;
		}
		if (cvy == 0) {
			if ((TileMap.tileTypeAt(cx, cy) & 2) != 2) {
				statusMe = 4;
				cvx = (getSpeed() >> 1) * direction;
				jumpStage = 0;
				animTick = 0;
			}
		} else if (cvy < 0) {
			cvy++;
			if (cvy == 0) {
				cvy = 1;
			}
		} else {
			// Gravity adds 1 every fifth tick, and the cap below keeps the walking fall speed at 3
			// pixels per tick at most.
			if (cvy < 20 && animTick % 5 == 0) {
				cvy++;
			}
			if (cvy > 3) {
				cvy = 3;
			}
			// Lands when the tile 3 pixels below is flagged 2, snapping cy to that tile's start
			// and stopping all motion.
			if ((TileMap.tileTypeAt(cx, cy + 3) & 2) == 2 && cy <= TileMap.tileStartPixel(cy + 3)) {
				cvy = 0;
				cvx = 0;
				cy = TileMap.tileStartPixel(cy + 3);
			}
			if (TileMap.tileTypeAt(cx, cy, 64) && cy % TileMap.tileSize > 8) {
				statusMe = 10;
				cvx = direction << 1;
				cvy >>= 2;
				cy = TileMap.tileYofPixel(cy) + 12;
				statusMe = 11;
				return;
			}
			if (TileMap.tileTypeAt(cx, cy, 2048)) {
				statusMe = 11;
				return;
			}
		}
		// Horizontal speed decays by 1 per tick toward zero. The early return keeps it from being
		// changed twice.
		if (cvx > 0) {
			cvx--;
			return;
		}
		if (cvx < 0) {
			cvx++;
		}
	}

	private void updateJump() {
		cx += cvx * direction;
		cy += jumpVelocity;
		jumpVelocity++;
		if (animTick == 0) {
			animFrame = 7;
		} else {
			animFrame = 23;
		}
		if (isFlipJump) {
			if (jumpVelocity == -3) {
				animFrame = 8;
			} else if (jumpVelocity == -2) {
				animFrame = 9;
			} else if (jumpVelocity == -1) {
				animFrame = 10;
			} else if (jumpVelocity == 0) {
				animFrame = 11;
			}
		}
		// jumpVelocity starts negative and rises by 1 per tick. At the apex (0) the jump hands
		// over to status 6, which requires effectList to start with a CharMove.
		if (jumpVelocity == 0) {
			statusMe = 6;
			((CharMove) effectList.firstElement()).moveState = 4;
			animTick = 0;
			cvy = 1;
		}
	}

	private void stopMoving() {
		statusMe = 6;
		cvx = 0;
		cvy = 0;
		jumpStage = 0;
		animTick = 0;
	}

	/**
	 * Integer.MIN_VALUE stays negative, because its negation overflows.
	 */
	private static int absValue(int value) {
		if (value > 0) {
			return value;
		}
		return -value;
	}

	private void updateAirborne() {
		// Reaching within 4 pixels of the map's pixel height ends the airborne state at once.
		if (cy + 4 >= TileMap.pxh) {
			resetState();
			cvy = 0;
			cvx = 0;
			return;
		}
		// Only lands here when cy sits exactly on a 24-pixel row boundary over a tile flagged 2.
		if (cy % 24 == 0 && (TileMap.tileTypeAt(cx, cy) & 2) == 2) {
			if (isLocalPlayer) {
				cvy = 0;
				cvx = 0;
				jumpStage = 0;
				animTick = 0;
				resetState();
				return;
			}
			stopMoving();
			animFrame = 0;
			GameCanvas.getInstance().addEffect(-1, cx + 8, cy);
			GameCanvas.getInstance().addEffect(1, cx - 8, cy);
		}
		animFrame = 12;
		cx += cvx;
		if (!isLocalPlayer && moveTarget != null) {
			int dx;
			// For remote characters, horizontal speed is clamped so the next step never passes
			// moveTarget.targetX and never points away from it. For example, dx 5 with cvx 8 gives
			// cvx 5.
			if ((dx = moveTarget.targetX - cx) > 0) {
				if (cvx > dx) {
					cvx = dx;
				}
				if (cvx < 0) {
					cvx = dx;
				}
			} else if (dx < 0) {
				if (cvx < dx) {
					cvx = dx;
				}
				if (cvx > 0) {
					cvx = dx;
				}
			} else {
				cvx = dx;
			}
		}
		cy += cvy;
		if (cvy < 20) {
			cvy++;
		}
		if (direction == 1) {
			if ((TileMap.tileTypeAt(cx + hitboxLeft, cy - 1) & 4) == 4
					&& cx <= TileMap.tileStartPixel(cx + hitboxLeft) + 12) {
				cx = TileMap.tileStartPixel(cx + hitboxLeft) - hitboxLeft;
				cvx = 0;
			}
		} else if ((TileMap.tileTypeAt(cx - hitboxLeft, cy - 1) & 8) == 8
				&& cx >= TileMap.tileStartPixel(cx - hitboxLeft) + 12) {
			cx = TileMap.tileStartPixel(cx + 24 - hitboxLeft) + hitboxLeft;
			cvx = 0;
		}
		// Landing needs a fall speed above 4, and groundY either unset (0) or at or above the row
		// 3 pixels below.
		if (cvy > 4 && (groundY == 0 || groundY <= TileMap.tileYofPixel(cy + 3))
				&& (TileMap.tileTypeAt(cx, cy + 3) & 2) == 2) {
			if (isLocalPlayer) {
				groundY = 0;
				cvy = 0;
				cvx = 0;
				jumpStage = 0;
				animTick = 0;
				cy = TileMap.tileStartPixel(cy + 3);
				resetState();
				GameCanvas.getInstance().addEffect(-1, cx + 8, cy);
				GameCanvas.getInstance().addEffect(1, cx - 8, cy);
				return;
			}
			stopMoving();
			cy = TileMap.tileStartPixel(cy + 3);
			animFrame = 0;
			GameCanvas.getInstance().addEffect(-1, cx + 8, cy);
			GameCanvas.getInstance().addEffect(1, cx - 8, cy);
			return;
		}
		if (jumpStage == 1) {
			if (cvy == 3) {
				animFrame = 11;
			} else if (cvy == 2) {
				animFrame = 8;
			} else if (cvy == 1) {
				animFrame = 9;
			} else if (cvy == 0) {
				animFrame = 10;
			}
		} else {
			animFrame = 12;
		}
		if (cvy > 6 && TileMap.tileTypeAt(cx, cy, 64) && cy % TileMap.tileSize > 8) {
			cy = TileMap.tileYofPixel(cy) + 8;
			statusMe = 10;
			cvx = direction << 1;
			// Entering flag-64 tiles quarters the fall speed, for example 8 becomes 2.
			cvy >>= 2;
			cy = TileMap.tileYofPixel(cy) + 12;
		}
		if (!isLocalPlayer) {
			if ((TileMap.tileTypeAt(cx, cy + 1) & 2) == 2) {
				animFrame = 0;
			}
			// A remote character stops falling once it has dropped below its target's Y.
			if (moveTarget != null && cy > moveTarget.targetY) {
				stopMoving();
			}
		}
	}

	private void updateSwim() {
		if (!TileMap.tileTypeAt(cx, cy, 64)) {
			statusMe = 4;
		}
		animTick++;
		if (animTick >= 5) {
			animTick = 0;
		}
		// animFrame cycles through 2 to 6 while swimming.
		animFrame = animTick + 2;
		if (direction == 1) {
			if (TileMap.tileTypeAt(cx + hitboxLeft, cy - 1, 4)) {
				cvx = 0;
				cx = TileMap.tileStartPixel(cx + hitboxLeft) - hitboxLeft;
			}
		} else if (TileMap.tileTypeAt(cx - hitboxLeft - 1, cy - 1, 8)) {
			cvx = 0;
			cx = TileMap.tileStartPixel(cx - hitboxLeft - 1) + TileMap.tileSize + hitboxLeft;
		}
		cx += cvx;
		if (cvx > 0) {
			cvx--;
		} else if (cvx < 0) {
			cvx++;
		} else if (cx - cxSend != 0) {
			if (isLocalPlayer && System.currentTimeMillis() - (lastSendTime + sendInterval) >= 0L) {
				needSyncMove = true;
			}
			statusMe = 11;
		}
		GameCanvas.getInstance();
		GameCanvas.addWave(cx, cy);
		GameCanvas.getInstance().addEffect(direction, cx - (direction << 3), cy);
	}

	private void updateFalling() {
		cy += cvy;
		// Gravity here adds 1 every other frame, up to 20.
		if (cvy < 20 && GameCanvas.frameCount % 2 == 0) {
			cvy++;
		}
		animFrame = 7;
		// Falling past the map bottom, or into a tile flagged 2048, sets HP to 0 and status 5.
		if (cy >= TileMap.pxh) {
			cHP = 0;
			statusMe = 5;
			return;
		}
		if (TileMap.tileTypeAt(cx, cy, 2)) {
			resetState();
			cvy = 0;
			cvx = 0;
			jumpStage = 0;
			animTick = 0;
			cy = TileMap.tileStartPixel(cy);
			return;
		}
		if (TileMap.tileTypeAt(cx, cy, 2048)) {
			cHP = 0;
			statusMe = 5;
		}
	}

	public final void resetParts() {
		bodyPart = 15;
		updateLegPart();
		updateHeadPart();
	}

	public final void resetBodyPart() {
		bodyPart = 15;
	}

	public static SkillTemplate2 getBuffTemplate(int type) {
		try {
			if (type == 0) {
				// An index out of range or a missing buffTemplates array yields null through the
				// catch.
				return GameScr.buffTemplates[27];
			}
			return GameScr.buffTemplates[2];
		} catch (Exception e) {
			return null;
		}
	}

	public final void updateLegPart() {
		if (charType == 0) {
			legPart = 10;
			return;
		}
		legPart = 1;
	}

	public final void updateHeadPart() {
		if (charType == 0) {
			headPart = 9;
			return;
		}
		headPart = 0;
	}

	public final void useSkill(SkillTemplate skill, int type) {
		long now = System.currentTimeMillis();
		if (isLocalPlayer) {
			// Only the local player is checked for cooldown and charged mana. Mana is floored at
			// 0, and remote characters always start the skill.
			if (now - activeSkill.lastUseTime < activeSkill.cooldown) {
				activeSkill.blocked = true;
				return;
			}

			activeSkill.lastUseTime = now;
			mp -= activeSkill.manaCost;
			if (mp < 0) {
				mp = 0;
			}
		}

		beginSkill(skill, type);
	}

	private void beginSkill(SkillTemplate currentAttack, int attackType) {
		// Every combo, frame and effect counter restarts, so a new skill never continues the
		// previous one's animation.
		this.currentAttack = currentAttack;
		this.attackType = attackType;
		attackStep = 0;
		comboIndex = 0;
		comboStep1 = 0;
		comboStep2 = 0;
		chargeFrame = 0;
		castFrame = 0;
		comboStep5 = 0;
		attackFrame = 0;
		effectFrameA = 0;
		effectFrameC = 0;
		effectA = null;
		effectB = null;
		buffEffect = null;
	}

	private SkillFrame[] getSkillFrames() {
		if (currentAttack == null) {
			return null;
		}
		if (attackType == 0) {
			return currentAttack.primaryFrames;
		}
		return currentAttack.secondaryFrames;
	}

	public final void performAttack() {
		try {
			if (isLocalPlayer) {
				if (activeSkill.template.kind == 2) {
					return;
				}

				if (activeSkill.template.id == 42 && !activeSkill.isReady()) {
					canChat = true;
					lastAttackTime2 = System.currentTimeMillis();
				}

				// An attack needs a current skill and either a focus mob or a target character
				// that canAttack accepts.
				if (currentAttack == null || focusMob == null && (targetChar == null || !canAttack(targetChar))) {
					return;
				}

				checkAttackReady();
				int rangeX = activeSkill.rangeX;
				int rangeY = activeSkill.rangeY;
				MyVector mobTargets = new MyVector();
				MyVector charTargets = new MyVector();
				if (targetChar != null) {
					charTargets.addElement(targetChar);
					// maxTargets counts the primary target too, and the lists are filled in scan
					// order until that total is reached.
					for (int i = 0; i < GameScr.charList.size()
							&& mobTargets.size() + charTargets.size() < activeSkill.maxTargets; i++) {
						Char aChar;
						if ((aChar = (Char) GameScr.charList.elementAt(i)).statusMe != 14
								&& aChar.statusMe != 5
								&& aChar.statusMe != 15
								&& !aChar.isHidden
								&& !aChar.equals(targetChar)
								&& canAttack(aChar)
								&& targetChar.cx - rangeX <= aChar.cx
								&& aChar.cx <= targetChar.cx + rangeX
								&& targetChar.cy - rangeY <= aChar.cy
								&& aChar.cy <= targetChar.cy + rangeY
								&& (direction == -1 && aChar.cx <= cx || direction == 1 && aChar.cx >= cx)) {
							charTargets.addElement(aChar);
						}
					}

					for (int i = 0; i < GameScr.vMob.size()
							&& mobTargets.size() + charTargets.size() < activeSkill.maxTargets; i++) {
						Monster mob;
						if ((mob = (Monster) GameScr.vMob.elementAt(i)).state != 1
								&& mob.state != 0
								&& targetChar.cx - rangeX <= mob.posX
								&& mob.posX <= targetChar.cx + rangeX
								&& targetChar.cy - rangeY <= mob.posY
								&& mob.posY <= targetChar.cy + rangeY
								&& (direction == -1 && mob.posX <= cx || direction == 1 && mob.posX >= cx)) {
							mobTargets.addElement(mob);
						}
					}
				} else if (focusMob != null && focusMob.state != 1 && focusMob.state != 0) {
					mobTargets.addElement(focusMob);

					// Extra mobs are gathered from a fixed box of ±100 by ±50 around the focus
					// mob, not from the skill's range.
					for (int i = 0; i < GameScr.vMob.size()
							&& mobTargets.size() + charTargets.size() < activeSkill.maxTargets; i++) {
						Monster mob;
						if ((mob = (Monster) GameScr.vMob.elementAt(i)).state != 1
								&& mob.state != 0
								&& !mob.equals(focusMob)
								&& focusMob.posX - 100 <= mob.posX
								&& mob.posX <= focusMob.posX + 100
								&& focusMob.posY - 50 <= mob.posY
								&& mob.posY <= focusMob.posY + 50) {
							mobTargets.addElement(mob);
						}
					}

					for (int i = 0; i < GameScr.charList.size()
							&& mobTargets.size() + charTargets.size() < activeSkill.maxTargets; i++) {
						Char aChar;
						// Characters count as targets when both have PK types 4–6 that differ,
						// when either side has type 3, when both have type 1, or when their ID
						// matches enemyId or guildId.
						if ((aChar = (Char) GameScr.charList.elementAt(i)).statusMe != 14
								&& aChar.statusMe != 5
								&& aChar.statusMe != 15
								&& !aChar.isHidden
								&& (cTypePk >= 4 && cTypePk <= 6 && aChar.cTypePk >= 4 && aChar.cTypePk <= 6
										&& cTypePk != aChar.cTypePk
										|| aChar.cTypePk == 3
										|| cTypePk == 3
										|| aChar.cTypePk == 1 && cTypePk == 1
										|| enemyId >= 0 && enemyId == aChar.charID
										|| guildId >= 0 && guildId == aChar.charID)
								&& focusMob.posX - rangeX <= aChar.cx
								&& aChar.cx <= focusMob.posX + rangeX
								&& focusMob.posY - rangeY <= aChar.cy
								&& aChar.cy <= focusMob.posY + rangeY
								&& (direction == -1 && aChar.cx <= cx || direction == 1 && aChar.cx >= cx)) {
							charTargets.addElement(aChar);
						}
					}
				}

				// Mob hits come first and character hits follow. Entry 0 becomes the path origin
				// below.
				attackHits = new CharEffectState[mobTargets.size() + charTargets.size()];

				for (int i = 0; i < mobTargets.size(); i++) {
					attackHits[i] = new CharEffectState();
					// paintIndex is 1-based, so 0 would index out of bounds.
					attackHits[i].effectPaint = GameScr.charEffects[currentAttack.paintIndex - 1];
					attackHits[i].animation = (Monster) mobTargets.elementAt(i);
				}

				for (int i = 0; i < charTargets.size(); i++) {
					attackHits[i + mobTargets.size()] = new CharEffectState();
					attackHits[i + mobTargets.size()].effectPaint = GameScr.charEffects[currentAttack.paintIndex - 1];
					attackHits[i + mobTargets.size()].character = (Char) charTargets.elementAt(i);
				}

				if (attackHits.length > 1) {
					PathNode origin = new PathNode();
					if (attackHits[0].animation != null) {
						origin = new PathNode(attackHits[0].animation.posX, attackHits[0].animation.posY);
					} else if (attackHits[0].character != null) {
						origin = new PathNode(attackHits[0].character.cx, attackHits[0].character.cy);
					}

					MyVector points = new MyVector();

					for (int i = 1; i < attackHits.length; i++) {
						if (attackHits[i].animation != null) {
							points.addElement(new PathNode(attackHits[i].animation.posX, attackHits[i].animation.posY));
						} else if (attackHits[i].character != null) {
							points.addElement(new PathNode(attackHits[i].character.cx, attackHits[i].character.cy));
						}

						// The path gets at most six further points (entries 1 to 6), however many
						// targets were hit.
						if (i > 5) {
							break;
						}
					}

					PathFinder.spawnPath(points, origin, getNameColor());
				}

				int targetKind = 0;
				// A focus mob takes precedence over a target character when reporting the target
				// kind.
				if (focusMob != null) {
					targetKind = 1;
				} else if (targetChar != null) {
					targetKind = 2;
				}

				if (isLocalPlayer) {
					Service.gI().sendCharAndItemVectors(mobTargets, charTargets, targetKind);
				}
			} else if (this.currentAttack != null && (this.focusMob != null || this.targetChar != null)) {
				if (this.frameSprites != null && this.nearbyChars != null) {
					this.attackHits = new CharEffectState[this.frameSprites.length + this.nearbyChars.length];

					for (int i = 0; i < this.frameSprites.length; i++) {
						this.attackHits[i] = new CharEffectState();
						this.attackHits[i].effectPaint = GameScr.charEffects[currentAttack.paintIndex - 1];
						this.attackHits[i].animation = this.frameSprites[i];
					}

					for (int i = 0; i < this.nearbyChars.length; i++) {
						this.attackHits[i + this.frameSprites.length] = new CharEffectState();
						this.attackHits[i + this.frameSprites.length].effectPaint = GameScr.charEffects[currentAttack.paintIndex - 1];
						this.attackHits[i + this.frameSprites.length].character = this.nearbyChars[i];
					}

					// The server-supplied target arrays are cleared after use, so the same hits
					// are not rebuilt on the next attack.
					this.frameSprites = null;
					this.nearbyChars = null;
				} else if (this.frameSprites != null) {
					this.attackHits = new CharEffectState[this.frameSprites.length];

					for (int i = 0; i < this.frameSprites.length; i++) {
						this.attackHits[i] = new CharEffectState();
						this.attackHits[i].effectPaint = GameScr.charEffects[currentAttack.paintIndex - 1];
						this.attackHits[i].animation = this.frameSprites[i];
					}

					this.frameSprites = null;
				} else if (this.nearbyChars != null) {
					this.attackHits = new CharEffectState[this.nearbyChars.length];

					for (int i = 0; i < this.nearbyChars.length; i++) {
						this.attackHits[i] = new CharEffectState();
						this.attackHits[i].effectPaint = GameScr.charEffects[currentAttack.paintIndex - 1];
						this.attackHits[i].character = this.nearbyChars[i];
					}

					this.nearbyChars = null;
				}

				if (this.attackHits.length > 1) {
					if (this.attackHits[0] == null) {
						return;
					}

					PathNode origin = new PathNode();
					if (this.attackHits[0].animation != null) {
						origin = new PathNode(this.attackHits[0].animation.posX, this.attackHits[0].animation.posY);
					} else if (this.attackHits[0].character != null) {
						origin = new PathNode(this.attackHits[0].character.cx, this.attackHits[0].character.cy);
					}

					MyVector points = new MyVector();

					for (int i = 1; i < this.attackHits.length; i++) {
						if (this.attackHits[i].animation != null) {
							points.addElement(new PathNode(this.attackHits[i].animation.posX,
									this.attackHits[i].animation.posY));
						} else if (this.attackHits[i].character != null) {
							points.addElement(new PathNode(this.attackHits[i].character.cx,
									this.attackHits[i].character.cy));
						}

						if (i > 5) {
							break;
						}
					}

					PathFinder.spawnPath(points, origin, getNameColor());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
