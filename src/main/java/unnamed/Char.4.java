package unnamed;

import java.util.Enumeration;

import main.GameCanvas;

public class Char extends Actor {
	
	public boolean isFlying;
	   private boolean canMove;
	   
       private int effectFrameA;
       private int attackFrame;
       private int effectFrameC;
       private int comboStep5;
       private int castFrame;
       private int chargeFrame;
       private int comboStep2;
       private int comboStep1;
       private int comboIndex;

	
	
	
	
	/**
	 * This is true only with no aura (auraEffect below 0) and template 443 or 523 in equip slot 4.
	 * A missing slot or template gives false.
	 */
	public final boolean hasRingTypeA()
	   {
	      if (this.auraEffect >= 0) {
	         return false;
	      }
	      if ((this.equipItems != null) && (this.equipItems[4] != null) && (this.equipItems[4].template != null) && ((this.equipItems[4].template.id == 443) || (this.equipItems[4].template.id == 523))) {
	         return true;
	      }
	      return false;
	   }
	   
	   /**
	    * This is true only with no aura and template 485 or 524 in equip slot 4. A missing slot or
	    * template gives false.
	    */
	   public final boolean hasRingTypeB()
	   {
	      if (this.auraEffect >= 0) {
	         return false;
	      }
	      if ((this.equipItems != null) && (this.equipItems[4] != null) && (this.equipItems[4].template != null) && ((this.equipItems[4].template.id == 485) || (this.equipItems[4].template.id == 524))) {
	         return true;
	      }
	      return false;
	   }
	
	public final boolean isInScreen()
	  {
	    // The edges are inclusive, and the bottom bound allows 30 px beyond screenHeight.
	    if (cx < GameScr.cameraX) {
	      return false;
	    }
	    if (cx > GameScr.cameraX + GameScr.screenWidth) {
	      return false;
	    }
	    if (cy < GameScr.pageCount) {
	      return false;
	    }
	    if (cy > GameScr.pageCount + GameScr.screenHeight + 30) {
	      return false;
	    }
	    return true;
	  }

	  // Returns the cached animation data for the id, creating and caching it on first use.
	  private static AnimationData2 getCachedData(short id, boolean flag)
	  {
	    // -1 means no aura, and the cache is left untouched.
	    if (id == -1) {
	      return null;
	    }
	    AnimationData2 data;
	    // The key is the decimal text of the id, e.g. 12 becomes "12". The flag only matters when
	    // the entry is created; a cached entry is returned whatever flag is passed.
	    if ((data = (AnimationData2)charInfoStore.get(new StringBuffer(String.valueOf(id)).toString())) == null)
	    {
	      data = new AnimationData2(id, flag);
	      charInfoStore.put(new StringBuffer(String.valueOf(id)).toString(), data);
	      // Every lookup refreshes lastUsed, so purgeCache keeps entries that are still being
	      // drawn.
	      data.lastUsed = System.currentTimeMillis();
	    }
	    else
	    {
	      data.lastUsed = System.currentTimeMillis();
	    }
	    return data;
	  }

	  // Drops cached animation data that has not been used for more than 200 seconds.
	  public static void purgeCache()
	  {
	    Enumeration keys = charInfoStore.entries.keys();
	    while (keys.hasMoreElements())
	    {
	      String key = (String)keys.nextElement();
	      AnimationData2 data = (AnimationData2)charInfoStore.get(key);
	      // The age is whole seconds by integer division, so an entry must sit idle at least 201
	      // seconds. For example, 200999 ms becomes 200 and is kept.
	      if ((System.currentTimeMillis() - data.lastUsed) / 1000L > 200L) {
	        charInfoStore.entries.remove(key);
	      }
	    }
	  }

	  public void paintChar(GameGraphics g)
	  {
	    if (!isInScreen())
	    {
	      // An attack that is running when the character leaves the screen is ended, not paused.
	      // Pushing attackStep to the frame count makes the skill branch skip, and all pending
	      // effect state is dropped.
	      if (currentAttack != null)
	      {
	        attackStep = getSkillFrames().length;
	        currentAttack = null;
	        effectStates = null;
	        attackEffectA = null;
	        activeEffect = null;
	        attackFrameA = -1;
	        attackFrameB = -1;
	      }
	      return;
	    }
	    // This draws the back layer with goldGained from the previous call, because paintInfo
	    // recomputes it only afterwards. Moving paintInfo above this line would change where the
	    // back layer is drawn.
	    drawBackLayer(g, cx, cy, -goldGained);
	    // In these states only the back layer is drawn. Labels, effects and the front layer are
	    // all skipped.
	    if ((statusMe == 15) || ((skillCooldowns != null) && (skillCooldowns[0] > 0))) {
	      return;
	    }
	    paintInfo(g);
	    if ((currentAttack != null) && (attackStep < getSkillFrames().length)) {
	      try {
	    	  GameGraphics gfx = g;
	    	  Char self = this;
	    	  SkillFrame[] frames;

	            frames = self.getSkillFrames();
	            self.animFrame2 = frames[self.attackStep].animFrame;
	            // Effect ids in a skill frame are 1-based, and 0 means no new effect. Id n selects
	            // charPaints[n - 1], and starting an effect resets its frame and latched offsets.
	            if (frames[self.attackStep].effectIdA != 0) {
	              self.effectA = GameScr.charPaints[(frames[attackStep].effectIdA - 1)];
	              self.comboStep2 = 0;
	              self.comboStep5 = 0;
	              self.effectFrameA = 0;
	            }
	            if (frames[self.attackStep].effectIdB != 0) {
	              self.effectB = GameScr.charPaints[(frames[self.attackStep].effectIdB - 1)];
	              self.comboStep1 = 0;
	              self.castFrame = 0;
	              self.attackFrame = 0;
	            }
	            if (frames[self.attackStep].effectIdC != 0) {
	              self.buffEffect = GameScr.charPaints[(frames[self.attackStep].effectIdC - 1)];
	              self.comboIndex = 0;
	              self.chargeFrame = 0;
	              self.effectFrameC = 0;
	            }
	            SkillFrame[] framesCopy = frames;
	            // spriteIndex is 1-based into itemSprites, and 0 means none. The follower starts
	            // at cx, cy plus the frame's sprite offset.
	            if ((frames != null) && (framesCopy[self.attackStep] != null) && (framesCopy[self.attackStep].spriteIndex != 0))
	            {
	            	self.attackTarget = new CameraFollower(self, GameScr.itemSprites[(framesCopy[self.attackStep].spriteIndex - 1)]);
	                self.attackTarget.cooldown = 10;
	                self.attackTarget.currentX = (self.cx + framesCopy[self.attackStep].spriteOffsetX);
	                self.attackTarget.currentY = (self.cy + framesCopy[self.attackStep].spriteOffsetY);
	              
	            }
	            self.drawEffects(gfx);
	            // Direction 1 adds the X offsets and draws with transform 0. Any other direction
	            // subtracts them and draws with transform 2, which mirrors the effect about cx. Y
	            // is never mirrored.
	            if (self.direction == 1)
	            {
	              if (self.effectA != null)
	              {
	                // Each offset field doubles as a latch. 0 means unset, so it is taken from the
	                // frame where it is first read and then held while the effect plays. A frame
	                // offset of 0 is read again on the next paint, from whatever frame is current
	                // then.
	                if (self.comboStep5 == 0) {
	                  self.comboStep5 = frames[self.attackStep].offsetAX;
	                }
	                if (self.comboStep2 == 0) {
	                  self.comboStep2 = frames[self.attackStep].offsetAY;
	                }
	                SpriteDrawer.draw(gfx, self.effectA.frames[self.effectFrameA].imageId, self.cx + self.comboStep5 + self.effectA.frames[self.effectFrameA].dx, self.cy + self.comboStep2 + self.effectA.frames[self.effectFrameA].dy, 0, 3);
	                // Each effect advances one frame per paint, independently of attackStep. On
	                // its last frame it is cleared and its latches are zeroed so the next effect
	                // starts fresh.
	                self.effectFrameA += 1;
	                if (self.effectFrameA >= self.effectA.frames.length)
	                {
	                  self.effectA = null;
	                  self.comboStep2 = 0;
	                  self.comboStep5 = 0;
	                  self.effectFrameA = 0;
	                }
	              }
	              if (self.effectB != null)
	              {
	                if (self.castFrame == 0) {
	                  self.castFrame = frames[self.attackStep].offsetBX;
	                }
	                if (self.comboStep1 == 0) {
	                  self.comboStep1 = frames[self.attackStep].offsetBY;
	                }
	                SpriteDrawer.draw(gfx, self.effectB.frames[self.attackFrame].imageId, self.cx + self.castFrame + self.effectB.frames[self.attackFrame].dx, self.cy + self.comboStep1 + self.effectB.frames[self.attackFrame].dy, 0, 3);
	                self.attackFrame += 1;
	                if (self.attackFrame >= self.effectB.frames.length)
	                {
	                  self.effectB = null;
	                  self.comboStep1 = 0;
	                  self.castFrame = 0;
	                  self.attackFrame = 0;
	                }
	              }
	              if (self.buffEffect != null)
	              {
	                if (self.chargeFrame == 0) {
	                  self.chargeFrame = frames[self.attackStep].offsetCX;
	                }
	                if (self.comboIndex == 0) {
	                  self.comboIndex = frames[self.attackStep].offsetCY;
	                }
	                SpriteDrawer.draw(gfx, self.buffEffect.frames[self.effectFrameC].imageId, self.cx + self.chargeFrame + self.buffEffect.frames[self.effectFrameC].dx, self.cy + self.comboIndex + self.buffEffect.frames[self.effectFrameC].dy, 0, 3);
	                self.effectFrameC += 1;
	                if ((self.buffEffect.frames != null) && (self.effectFrameC >= self.buffEffect.frames.length))
	                {
	                  self.buffEffect = null;
	                  self.comboIndex = 0;
	                  self.chargeFrame = 0;
	                  self.effectFrameC = 0;
	                }
	              }
	            }
	            else
	            {
	              if (self.effectA != null)
	              {
	                if (self.comboStep5 == 0) {
	                  self.comboStep5 = frames[self.attackStep].offsetAX;
	                }
	                if (self.comboStep2 == 0) {
	                  self.comboStep2 = frames[self.attackStep].offsetAY;
	                }
	                SpriteDrawer.draw(gfx, self.effectA.frames[self.effectFrameA].imageId, self.cx - self.comboStep5 - self.effectA.frames[self.effectFrameA].dx, self.cy + self.comboStep2 + self.effectA.frames[self.effectFrameA].dy, 2, 3);
	                self.effectFrameA += 1;
	                if (self.effectFrameA >= self.effectA.frames.length)
	                {
	                  self.effectA = null;
	                  self.effectFrameA = 0;
	                  self.comboStep5 = 0;
	                  self.comboStep2 = 0;
	                }
	              }
	              if (self.effectB != null)
	              {
	                if (self.castFrame == 0) {
	                  self.castFrame = frames[self.attackStep].offsetBX;
	                }
	                if (self.comboStep1 == 0) {
	                  self.comboStep1 = frames[self.attackStep].offsetBY;
	                }
	                SpriteDrawer.draw(gfx, self.effectB.frames[self.attackFrame].imageId, self.cx - self.castFrame - self.effectB.frames[self.attackFrame].dx, self.cy + self.comboStep1 + self.effectB.frames[self.attackFrame].dy, 2, 3);
	                self.attackFrame += 1;
	                if (self.attackFrame >= self.effectB.frames.length)
	                {
	                  self.effectB = null;
	                  self.attackFrame = 0;
	                  self.castFrame = 0;
	                  self.comboStep1 = 0;
	                }
	              }
	              if (self.buffEffect != null)
	              {
	                if (self.chargeFrame == 0) {
	                  self.chargeFrame = frames[self.attackStep].offsetCX;
	                }
	                if (self.comboIndex == 0) {
	                  self.comboIndex = frames[self.attackStep].offsetCY;
	                }
	                SpriteDrawer.draw(gfx, self.buffEffect.frames[self.effectFrameC].imageId, self.cx - self.chargeFrame - self.buffEffect.frames[self.effectFrameC].dx, self.cy + self.comboIndex + self.buffEffect.frames[self.effectFrameC].dy, 2, 3);
	                self.effectFrameC += 1;
	                if ((self.buffEffect.frames != null) && (self.effectFrameC >= self.buffEffect.frames.length))
	                {
	                  self.buffEffect = null;
	                  self.effectFrameC = 0;
	                  self.chargeFrame = 0;
	                  self.comboIndex = 0;
	                }
	              }
	            }
	            
	            // The skill plays one step per paint call.
	            self.attackStep += 1;
	        
	      }
	      catch (Exception e)
	      {
	        System.out.println("loi paint charskill");
	        
	      }
	    }
	    else
	    {
	      // Without a running skill, effects are still drawn; the skill branch draws them itself
	      // after setting up the frame.
	      drawEffects(g);
	    }
	    GameGraphics gfx = g;
	    Char self = this;
	    if (attackTarget != null) {
	      self.attackTarget.draw( gfx);
	    }
	    int i;
	    if (effectStates != null) {
	      for (i = 0; i < effectStates.length; i++) {
	        if (effectStates[i] != null)
	        {
	          if (effectStates[i].animation != null)
	          {
	            // The active flag makes the start-up work run once per entry: starting the
	            // animation's death, playing a sound for the local player, and reserving a slot.
	            if (!effectStates[i].active)
	            {
	              effectStates[i].animation.startDying();
	              effectStates[i].animation.attacker = this;
	              if (isLocalPlayer)
	              {
	            	  getMyChar();
	            	  getMyChar();
	            	  TextUtil.playSound(11);
	              }
	              if ((effectStates[i].animation.templateId != 98) && (effectStates[i].animation.templateId != 99)) {
	                // The slot is reserved at half the animation's height above posY, e.g. height
	                // 40 gives 20 above. Templates 98 and 99 reserve nothing.
	                GameScr.reserveSlot(effectStates[i].animation.posX, effectStates[i].animation.posY - (effectStates[i].animation.height >> 1), direction);
	              }
	              effectStates[i].active = true;
	            }
	            SpriteDrawer.draw(gfx, effectStates[i].getDuration(), effectStates[i].animation.posX, effectStates[i].animation.posY, 0, 33);
	          }
	          else if (effectStates[i].character != null)
	          {
	            if (!effectStates[i].active)
	            {
	              // Only targets with a non-negative charID get dirState 4 and effect 49, but
	              // every target reserves a slot at half its baseHeight.
	              if (effectStates[i].character.charID >= 0)
	              {
	                Char target;
	                (target = effectStates[i].character).dirState = 4;
	                target.setFirstEffect(49);
	              }
	              GameScr.reserveSlot(effectStates[i].character.cx, effectStates[i].character.cy - (effectStates[i].character.baseHeight >> 1), direction);
	              effectStates[i].active = true;
	            }
	            SpriteDrawer.draw(gfx, effectStates[i].getDuration(), effectStates[i].character.cx, effectStates[i].character.cy, 0, 33);
	          }
	          // An entry lives for as many paints as its effectPaint has frames, and the slot is
	          // nulled after the last one.
	          effectStates[i].index += 1;
	          if (effectStates[i].index >= effectStates[i].effectPaint.frames.length) {
	            effectStates[i] = null;
	          }
	        }
	      }
	    }
	    if ((attackFrameA >= 0) && (attackEffectA != null))
	    {
	      SpriteDrawer.draw(gfx, attackEffectA.frames[attackFrameA].imageId, cx + attackEffectA.frames[attackFrameA].dx, cy + attackEffectA.frames[attackFrameA].dy, 0, 3);
	      // These counters advance only on even frameCount, so each frame is shown for two paints.
	      // A value of -1 means no effect is playing.
	      if (GameCanvas.frameCount % 2 == 0)
	      {
	        attackFrameA += 1;
	        if (attackFrameA >= attackEffectA.frames.length)
	        {
	          attackFrameA = -1;
	          attackEffectA = null;
	        }
	      }
	    }
	    if ((attackFrameB >= 0) && (activeEffect != null))
	    {
	      SpriteDrawer.draw(gfx, activeEffect.frames[attackFrameB].imageId, cx + activeEffect.frames[attackFrameB].dx, cy + activeEffect.frames[attackFrameB].dy, 0, 3);
	      if (GameCanvas.frameCount % 2 == 0)
	      {
	        attackFrameB += 1;
	        if (attackFrameB >= activeEffect.frames.length)
	        {
	          attackFrameB = -1;
	          activeEffect = null;
	        }
	      }
	    }
	    if (isFollowing)
	    {
	      // hitStreak picks the sprite by threshold: below 2, below 4, below 8. At 8 or more it
	      // alternates two sprites on every paint.
	      if (hitStreak < 2) {
	        SpriteDrawer.draw(gfx, 1366, cx, cy - headOffset, 0, 3);
	      } else if (hitStreak < 4) {
	        SpriteDrawer.draw(gfx, 1367, cx, cy - headOffset, 0, 3);
	      } else if (hitStreak < 8) {
	        SpriteDrawer.draw(gfx, 1368, cx, cy - headOffset, 0, 3);
	      } else if (GameCanvas.frameCount % 2 == 0) {
	        SpriteDrawer.draw(gfx, 1369, cx, cy - headOffset, 0, 3);
	      } else {
	        SpriteDrawer.draw(gfx, 1370, cx, cy - headOffset, 0, 3);
	      }
	    }
	    // A failure in the overlay is printed and swallowed so the effect list and front layer
	    // still draw.
	    try
	    {
	      if (overlayB != null) {
	        overlayB.paint(gfx);
	      }
	    }
	    catch (Exception e) {e.printStackTrace();}
	    // The effect list is not drawn while statusMe is 1 or 6.
	    if ((statusMe != 1) && (statusMe != 6)) {
	      for (i = 0; i < effectList2.size(); i++) {
	        ((FrameAnimator)effectList2.elementAt(i)).draw(gfx);
	      }
	    }
	    drawFrontLayer(g, cx, cy, -goldGained);
	  }

	  public final void paintHealthBar(GameGraphics g, int x, int y)
	  {
	    // Bar width is scaled to 26 px, e.g. 30 of 120 HP gives 6 px. maxHp must be nonzero. A
	    // width above 26 is drawn as empty, not clamped.
	    int width = cHP * 26 / maxHp;
	    // A live bar shows at least 2 px. statusMe 5 or 14 forces an empty bar.
	    if ((statusMe != 5) && (statusMe != 14) && (width < 2)) {
	      width = 2;
	    } else if ((statusMe == 5) || (statusMe == 14)) {
	      width = 0;
	    }
	    if (width > 26) {
	      width = 0;
	    }
	    g.setColor(16777215);
	    g.fillRect(x, y, 26, 4);
	    g.setColor(getNameColor());
	    g.fillRect(x, y, width, 4);
	    g.setColor(0);
	    g.drawRect(x, y, 26, 4);
	  }

	  private int[] getSpecialEffectIds()
	  {
	    int[] ids = (int[])null;
	    // When isAttacking2 is set, equipItems[4] and its template must be non-null. Unlike
	    // hasRingTypeB, nothing here checks them.
	    if ((isAttacking2) && (equipItems[4].template.id == 485) && (equipItems[4].enhanceLevel >= 3)) {
	      return new int[] { 2094, 2095, 2096 };
	    }
	    return ids;
	  }

	  private int[] getMountEffectIds()
	  {
	    int[] ids = (int[])null;
	    // This returns null unless isAttacking2 is set, and a new array is built on each call.
	    if (isAttacking2) {
	      return new int[] { 2082, 2082, 2083, 2083, 2084, 2084, 2089, 2089, 2082, 2082, 2083, 2083 };
	    }
	    return ids;
	  }

	  private int[] getFlyEffectIds()
	  {
	    int[] ids = (int[])null;
	    // This returns null unless crouching.
	    if (isCrouching) {
	      return new int[] { 2085, 2086, 2087, 2088 };
	    }
	    return ids;
	  }

	  public final int[] getWeaponEffectIds()
	  {
	    int[] ids = (int[])null;
	    short id;
	    if (isLocalPlayer)
	    {
	      id = -1;
	      // The local player reads the id from body slot 12, while others use selectedSkillId. Any
	      // id other than 420-422 gives null.
	      if (bodyItems[12] != null) {
	        id = bodyItems[12].template.id;
	      }
	    }
	    else
	    {
	      id = selectedSkillId;
	    }
	    if (id == -1) {
	      return null;
	    }
	    // Each sequence repeats its second entry last, so cycling through it plays a, b, c, b. The
	    // second set is used while crouching, isAttacking2 or swimming.
	    if (id == 420)
	    {
	      if ((!isCrouching) && (!isAttacking2) && (!isSwimming)) {
	        return new int[] { 1635, 1636, 1637, 1636 };
	      }
	      return new int[] { 2029, 2030, 2031, 2030 };
	    }
	    if (id == 421)
	    {
	      if ((!isCrouching) && (!isAttacking2) && (!isSwimming)) {
	        return new int[] { 1652, 1653, 1654, 1653 };
	      }
	      return new int[] { 2035, 2036, 2037, 2036 };
	    }
	    if (id == 422)
	    {
	      if ((!isCrouching) && (!isAttacking2) && (!isSwimming)) {
	        return new int[] { 1655, 1656, 1657, 1656 };
	      }
	      return new int[] { 2032, 2033, 2034, 2033 };
	    }
	    return ids;
	  }

	  public final int getNameColor()
	  {
	    int color = 9145227;
	    // Kinds come in pairs that share a colour: 1/2, 3/4 and 5/6. charInfo must be non-null.
	    if ((charInfo.kind == 1) || (charInfo.kind == 2)) {
	      color = 16711680;
	    } else if ((charInfo.kind == 3) || (charInfo.kind == 4)) {
	      color = 33023;
	    } else if ((charInfo.kind == 5) || (charInfo.kind == 6)) {
	      color = 7443811;
	    }
	    return color;
	  }

	  public final void paintName(GameGraphics g)
	  {
	    if (isInScreen())
	    {
	      // The name is drawn 5 px higher when this character is the local player's target.
	      if ((getMyChar().targetChar == null) || (!getMyChar().targetChar.equals(this)))
	      {
	        mFont.drawFont.drawString(g, guildName, cx, cy - baseHeight - mFont.labelMetrics.height - 5, 2, mFont.defaultStyle);
	        return;
	      }
	      if ((getMyChar().targetChar != null) && (getMyChar().targetChar.equals(this))) {
	        mFont.drawFont.drawString(g, guildName, cx, cy - baseHeight - mFont.labelMetrics.height - 10, 2, mFont.defaultStyle);
	      }
	    }
	  }
  
  // goldGained accumulates the height above the character at which the next label is drawn.
  public final void paintInfo(GameGraphics g)
  {
    // The label stack starts at baseHeight + 5 and gains 15 while crouching, isAttacking2 or
    // swimming. For example, baseHeight 40 while crouching gives 60 before any label.
    goldGained = (baseHeight + 5);
    int i;
    
    goldGained += ((!isCrouching) && (!isAttacking2) && (!isSwimming) ? 0 : 15);
    AnimationData2 data;
    // Aura data adds its extraHeight only when it is enabled.
    if ((auraEffect >= 0) && ((data = getCachedData(auraEffect, true)) != null) && (data.enabled)) {
      goldGained += data.extraHeight;
    }
    // Hidden remote characters still get goldGained set for the layers, but no labels.
    if ((isHidden) && (!isLocalPlayer)) {
      return;
    }
    // i records whether a name line was drawn. The title is drawn only on top of a name.
    i = 0;
    if (isLocalPlayer)
    {
      GameScr.gI();
      // For the local player, counterC 1 replaces the name with an on or off label chosen by
      // isDirty.
      if (GameScr.counterC == 1)
      {
        if (!GameScr.gI().isDirty)
        {
          // Every label adds its own height first, draws at cy - goldGained, then adds a 1 px gap,
          // so labels stack upward.
          goldGained += mFont.metrics.height;
          mFont.drawFont.drawString(g, mResources.labelOff, cx, cy - goldGained, 2, mFont.defaultStyle);
        }
        else
        {
          goldGained += mFont.metrics.height;
          mFont.drawFont.drawString(g, mResources.labelOn, cx, cy - goldGained, 2, mFont.defaultStyle);
        }
        goldGained += 1;
      }
      else if ((npcFocus == null) && (targetChar == null) && (focusMob == null) && (attackedBy == null))
      {
        i = 1;
        goldGained += mFont.metrics.height;
        if (!isHuman) {
          mFont.monsterFont.drawString(g, guildName, cx, cy - goldGained, 2, mFont.defaultStyle);
        } else {
          mFont.playerFont.drawString(g, guildName, cx, cy - goldGained, 2, mFont.defaultStyle);
        }
        goldGained += 1;
      }
    }
    else if ((getMyChar().targetChar != null) && (getMyChar().targetChar.equals(this)))
    {
      i = 1;
      goldGained += 5;
      // The health bar is 5 px above the stack and centred, since 13 is half of its 26 px width.
      paintHealthBar(g, cx - 13, cy - goldGained);
      goldGained += mFont.metrics.height;
      if (!isHuman) {
        mFont.monsterFont.drawString(g, guildName, cx, cy - goldGained, 2, mFont.defaultStyle);
      } else {
        mFont.playerFont.drawString(g, guildName, cx, cy - goldGained, 2, mFont.defaultStyle);
      }
      goldGained += 1;
    }
    else if (canMove)
    {
      i = 1;
      goldGained += mFont.metrics.height;
      if (!isHuman) {
        mFont.monsterFont.drawString(g, guildName, cx, cy - goldGained, 2, mFont.defaultStyle);
      } else {
        mFont.playerFont.drawString(g, guildName, cx, cy - goldGained, 2, mFont.defaultStyle);
      }
      goldGained += 1;
    }
    int offset;
    // This matches when this character's id is the negation of the local player's id.
    if (charID == -getMyChar().charID)
    {
      goldGained += mFont.metrics.height;
      mFont.drawFont.drawString(g, new StringBuffer(String.valueOf(mResources.labelPrefix)).append(" ").append(getMyChar().guildName).append(" ").append(mResources.labelSuffix).toString(), cx, cy - goldGained, 2, mFont.defaultStyle);
      goldGained += 1;
    }
    if ((!title.equals("")) && (i != 0))
    {
      goldGained += mFont.metrics.height - 1;
      // With a frame, the title shifts 5 px right. The frame icon sits at half the title width
      // plus (7 - offset) left of cx, e.g. width 40 and offset 5 give cx - 22.
      offset = 0;
      if (frameFlag > 0) {
        offset = 5;
      }
      mFont.playerFont.drawString(g, title, cx + offset, cy - goldGained, 2, mFont.titleFont);
      if (frameFlag == 3) {
        SpriteDrawer.draw(g, 1215, cx - (mFont.playerFont.stringWidth(title) / 2 + (7 - offset)), cy - goldGained + 1, 0, 17);
      } else if (frameFlag == 4) {
        SpriteDrawer.draw(g, 1216, cx - (mFont.playerFont.stringWidth(title) / 2 + (7 - offset)), cy - goldGained + 1, 0, 17);
      } else if (frameFlag == 2) {
        SpriteDrawer.draw(g, 1217, cx - (mFont.playerFont.stringWidth(title) / 2 + (7 - offset)), cy - goldGained + 1, 0, 17);
      }
      goldGained += 1;
    }
    // The three fear ranges are exclusive: 1-29, 31-59 and 61-89. Each draws one icon and returns,
    // so the guild or PK icon is not drawn. Values 0, 30, 60 and 90 or more fall through. All
    // three ranges use the height of sprite 1117.
    if ((fearTimer > 0) && (fearTimer < 30))
    {
      goldGained += SpriteDrawer.frameSizes[1117][4];
      SpriteDrawer.draw(g, 1117, cx, cy - goldGained, 0, 17);
      goldGained += 1;
      return;
    }
    if ((fearTimer > 30) && (fearTimer < 60))
    {
      goldGained += SpriteDrawer.frameSizes[1117][4];
      SpriteDrawer.draw(g, 1126, cx, cy - goldGained, 0, 17);
      goldGained += 1;
      return;
    }
    if ((fearTimer > 60) && (fearTimer < 90))
    {
      goldGained += SpriteDrawer.frameSizes[1117][4];
      SpriteDrawer.draw(g, 1118, cx, cy - goldGained, 0, 17);
      goldGained += 1;
      return;
    }
    // Only one status icon is drawn, in priority order: guild first, then cTypePk 3, 2, 1, 4, 5,
    // 6, then a positive enemyId.
    if (charID >= 0)
    {
      if (guildId >= 0)
      {
        goldGained += SpriteDrawer.frameSizes[1122][4];
        SpriteDrawer.draw(g, 1122, cx, cy - goldGained, 0, 17);
        goldGained += 1;
      }
      else if (cTypePk == 3)
      {
        goldGained += SpriteDrawer.frameSizes[1121][4];
        SpriteDrawer.draw(g, 1121, cx, cy - goldGained, 0, 17);
        goldGained += 1;
      }
      else if (cTypePk == 2)
      {
        goldGained += SpriteDrawer.frameSizes[1124][4];
        SpriteDrawer.draw(g, 1124, cx, cy - goldGained, 0, 17);
        goldGained += 1;
      }
      else if (cTypePk == 1)
      {
        goldGained += SpriteDrawer.frameSizes[1123][4];
        SpriteDrawer.draw(g, 1123, cx, cy - goldGained, 0, 17);
        goldGained += 1;
      }
      else if (cTypePk == 4)
      {
        goldGained += SpriteDrawer.frameSizes[1240][4];
        SpriteDrawer.draw(g, 1240, cx, cy - goldGained, 0, 17);
        goldGained += 1;
      }
      else if (cTypePk == 5)
      {
        goldGained += SpriteDrawer.frameSizes[1241][4];
        SpriteDrawer.draw(g, 1241, cx, cy - goldGained, 0, 17);
        goldGained += 1;
      }
      else if (cTypePk == 6)
      {
        goldGained += SpriteDrawer.frameSizes[1241][4];
        SpriteDrawer.draw(g, 1123, cx, cy - goldGained, 0, 17);
        goldGained += 1;
      }
      else if (enemyId > 0)
      {
        goldGained += SpriteDrawer.frameSizes[1116][4];
        SpriteDrawer.draw(g, 1116, cx, cy - goldGained, 0, 17);
        goldGained += 1;
      }
    }
  }

  private byte getAnimFrame()
  {
    AnimationData2 data;
    if (((data = getCachedData(auraEffect, true)) != null) && (data.enabled))
    {
      if ((statusMe == 1) || (statusMe == 6)) {
        animFrames = data.idleFrames;
      } else if ((statusMe == 2) || (statusMe == 10)) {
        animFrames = data.moveFrames;
      } else if (statusMe == 4) {
        animFrames = data.castFrames;
      } else if (statusMe == 3) {
        animFrames = data.attackFrames;
      } else{
      	animFrames = data.idleFrames;
      }
      // An index past the end holds on the last entry. Adding animTick * frameStride is cast to
      // byte, so sums above 127 wrap. For example, entry 3, tick 2 and stride 10 give 23.
      if (animIndex >= animFrames.length) {
        return (byte)(animFrames[(animFrames.length - 1)] +  animTick * data.frameStride);
      }
      return (byte)(animFrames[animIndex] +  animTick * data.frameStride);
    }
    // 0 is returned when there is no aura or its data is disabled.
    return 0;
  }

  private int getFrameOffset(int frame)
  {
    // Each aniCounter step moves 30 frames on, e.g. frame 4 with aniCounter 2 gives 64.
    return frame + aniCounter * 30;
  }

    public boolean isHuman;
    public boolean isDead;
    public long lastUpdateTime;
    public ChatPopup chatPopup;
    public long lastHitTime2;
    public long lastHitTime3;
    public int cx;
    public int cy;
    public int frameCounterA;
    public int effectHeight;
    public int bodyStyle;
    public int statusMe;
    public int direction;
    public int charID;
    public int isMount;
    public int level;
    public int attackCount;
    public int levelBonus;
    public int cHP;
    public int maxHp;
    public int expMax;
    public int coinAmount;
    public int hitCount2;
    public int critDamage;
    public int buffTier;
    public int buffCount;
    public int buffFlags;
    public int dropRate;
    public String guildName;
    public String title;
    public byte frameFlag;
    public int baseHeight;
    private int headOffset;
    public boolean isLocalPlayer;
    public int animFrame2;
    public boolean isAttacking2;
    public boolean isCrouching;
    public boolean isSwimming;
    public CharInfo2 charInfo;
    private MyVector effectList2;
    public Item[] bodyItems;
    public Item[] equipItems;
    public byte cTypePk;
    public Monster focusMob;
    public Monster overlayB;
    public Npc npcFocus;
    public Char targetChar;
    public ItemInstance attackedBy;
    public short[] skillCooldowns;
    public int enemyId;
    public int guildId;
    public byte fearTimer;
    public boolean isHidden;
    public static boolean debugDraw;
    public static int autoMpLevel;
    private int hitStreak;
    private boolean isFollowing;
    public short selectedSkillId;
    private int attackFrameA;
    public int attackFrameB;
    private EffectCharPaint attackEffectA;
    public EffectCharPaint activeEffect;
    private int attackStep;
    private EffectCharPaint effectA;
    private EffectCharPaint effectB;
    private EffectCharPaint buffEffect;
    public CameraFollower attackTarget;
    public SkillAnimation currentAttack;
    private EffectState[] effectStates;
    private byte dirState;
    private static DataStore charInfoStore;
    private int goldGained;
    public short auraEffect;
    private int animTick;
    private int animIndex;
    private byte[] animFrames;
    private int aniCounter;
}
