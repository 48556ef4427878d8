package unnamed;

/**
 * Player-side actor whose drawing depends on its armor part, the item worn in equipment slot 4, a
 * status value and an alternate-form flag. getFrameIndex turns these into a frame number and two
 * drawing offsets.
 */
public class Char extends Actor
{
     public boolean isFlying;
     public boolean isDead;
     
     /**
      * The value 3 sends getFrameIndex to the portals table and its own fallback switch. Every
      * other value takes the gates or traps path, chosen by isAlternateForm.
      */
     public int statusMe;
     
     public int level;
     
     public int baseHeight;
     
     /**
      * Read only when statusMe is not 3. It then chooses the traps table (true) or the gates table
      * (false). When statusMe is 3 it has no effect on the frame or the offsets.
      */
     private boolean isAlternateForm;
     
     /**
      * getFrameIndex reads equipItems[4].template.id on every path. The array needs at least five
      * entries, and slot 4 must hold an item with a template whenever a frame is computed.
      */
     public Item[] equipItems;
     public Monster[] frameSprites;
     
     /**
      * Used in three ways: as an index into GameScr.buffTemplates, as a decimal string key for the
      * portals, gates and traps tables, and as the switch key for the built-in frames. A negative
      * value or one past the end of buffTemplates throws before any branch is chosen.
      */
     public short armorPart;
     
     /**
      * Despite the name, getFrameIndex overwrites this on every call with the first drawing offset
      * for the chosen frame. Any other use of the field is lost at the next frame lookup.
      */
     private int dmgTaken;
     /**
      * Despite the name, getFrameIndex overwrites this on every call with the second drawing
      * offset for the chosen frame. It pairs with dmgTaken.
      */
     private int killsTotal;
     
     /**
      * Index into the slots of the armor part's ItemBag. It is only read when a table entry and a
      * bag both exist. A negative byte or one past the slot count throws there.
      */
     private byte direction2;
     
     // Picks the frame for the current armor part; the item in slot 4 decides the two offsets.
     // A table entry, when present, takes precedence over the built-in values below.
     private int getFrameIndex()
     {
          // Both offsets start at zero on every call. An item in slot 4 that is none of 443, 523,
          // 485 or 524 then gets offsets 0 and 0 from the fallback switches instead of the values
          // from an earlier call.
          dmgTaken = 0;                 killsTotal = 0;
          
          // This lookup runs before any branch, so armorPart must be a valid index even when no
          // table entry exists and the bag is never used. A null entry is allowed and simply means
          // the table's groupId is returned.
          ItemBag bag = GameScr.buffTemplates[this.armorPart];
          
          // Status 3 has its own tables and fallback values. The isAlternateForm flag is not
          // consulted on this path.
          if (this.statusMe == 3)
          {
               // Both names are needed because the inner lookup uses the outer result, and groupId
               // is read from the outer one.
               MapData2 md1, md2;
               // Both lookups must succeed to use table values. The && stops before md1.children
               // is touched when the armor part has no portal entry. When the armor part is
               // present but the item id is not, control falls through to the switch below and the
               // reset offsets are rewritten there.
               if (((md1 = (MapData2)MapData2.portals.get(this.armorPart + "")) != null) && ((md2 = (MapData2)md1.children.get(this.equipItems[4].template.id + "")) != null))
               {
                    // Table values replace the reset zeros. minLevel becomes the first offset and
                    // maxLevel the second, whatever those field names suggest.
                    this.dmgTaken = md2.minLevel;
                    this.killsTotal = md2.maxLevel;
                    
                    // The bag only matters after a full table hit. An armor part with a bag but no
                    // matching portal entry still gets its frame from the switch below.
                    if (bag != null)
                    {
                         // The frame comes from the bag slot picked by direction2, so with a bag
                         // the result can change with direction2 while the offsets stay those of
                         // the table entry.
                         return bag.slots[direction2].value;
                    }    
                    
                    // Without a bag, every item id under the same armor part entry gives the same
                    // frame. Only the offsets differ per item.
                    return md1.groupId;
               }
               
               // Fallback when the tables give nothing. In each case the returned frame depends
               // only on armorPart, and the item in slot 4 only picks the two offsets. Items 443
               // and 523 get identical offsets in every case of this switch.
               switch (armorPart)
               {
                    // Worked example: armorPart 1 with item 524 gives offsets -8 and -6 and frame
                    // 13. With item 100 it gives offsets 0 and 0, still frame 13.
                    case 1:
                         // Each test rereads equipItems[4].template.id. The chain is exclusive, so
                         // only the first matching id sets the offsets.
                         if (equipItems[4].template.id == 443)
                         {
                              // Items 443 and 523 share offsets here and in every other case of
                              // all three switches. Changing one without the other breaks that
                              // pairing.
                              dmgTaken = 4;                             killsTotal = -4;
                         }else if (equipItems[4].template.id == 523)
                         {
                              dmgTaken = 4;                             killsTotal = -4;
                         }else if (equipItems[4].template.id == 485)
                         {
                              dmgTaken = -1;                            killsTotal = -4;
                         }else if (equipItems[4].template.id == 524)
                         {
                              dmgTaken = -8;                            killsTotal = -6;
                         }
                         
                         // The frame is returned whatever the item, including ids that matched no
                         // test above.
                         return 13;
                    case 3:
                         if (equipItems[4].template.id == 443)
                         {
                              dmgTaken = 4;                             killsTotal = -4;
                         }else if (equipItems[4].template.id == 523)
                         {
                              dmgTaken = 4;                             killsTotal = -4;
                         }else if (equipItems[4].template.id == 485)
                         {
                              dmgTaken = -1;                            killsTotal = -4;
                         }else if (equipItems[4].template.id == 524)
                         {
                              dmgTaken = -8;                            killsTotal = -6;
                         }
                         // Worked example: armorPart 3 with item 485 gives offsets -1 and -4 and
                         // frame 45.
                         return 45;
                    // From here to case 22 the offsets are the same set: 4/-3 for items 443 and
                    // 523, -1/-4 for 485, -9/-7 for 524. Only the frame changes.
                    case 5:
                         if (equipItems[4].template.id == 443)
                         {
                              dmgTaken = 4;                             killsTotal = -3;
                         }else if (equipItems[4].template.id == 523)
                         {
                              dmgTaken = 4;                             killsTotal = -3;
                         }else if (equipItems[4].template.id == 485)
                         {
                              dmgTaken = -1;                            killsTotal = -4;
                         }else if (equipItems[4].template.id == 524)
                         {
                              dmgTaken = -9;                            killsTotal = -7;
                         }
                         // Worked example: armorPart 5 with item 524 gives offsets -9 and -7 and
                         // frame 73.
                         return 73;
                    case 7:
                         if (equipItems[4].template.id == 443)
                         {
                              dmgTaken = 4;                             killsTotal = -3;
                         }else if (equipItems[4].template.id == 523)
                         {
                              dmgTaken = 4;                             killsTotal = -3;
                         }else if (equipItems[4].template.id == 485)
                         {
                              dmgTaken = -1;                            killsTotal = -4;
                         }else if (equipItems[4].template.id == 524)
                         {
                              dmgTaken = -9;                            killsTotal = -7;
                         }
                         return 101;
                    case 10:
                         if (equipItems[4].template.id == 443)
                         {
                              dmgTaken = 4;                             killsTotal = -3;
                         }else if (equipItems[4].template.id == 523)
                         {
                              dmgTaken = 4;                             killsTotal = -3;
                         }else if (equipItems[4].template.id == 485)
                         {
                              dmgTaken = -1;                            killsTotal = -4;
                         }else if (equipItems[4].template.id == 524)
                         {
                              dmgTaken = -9;                            killsTotal = -7;
                         }
                         return 137;
                    case 18:
                         if (equipItems[4].template.id == 443)
                         {
                              dmgTaken = 4;                             killsTotal = -3;
                         }else if (equipItems[4].template.id == 523)
                         {
                              dmgTaken = 4;                             killsTotal = -3;
                         }else if (equipItems[4].template.id == 485)
                         {
                              dmgTaken = -1;                            killsTotal = -4;
                         }else if (equipItems[4].template.id == 524)
                         {
                              dmgTaken = -9;                            killsTotal = -7;
                         }
                         return 365;
                    case 20:
                         if (equipItems[4].template.id == 443)
                         {
                              dmgTaken = 4;                             killsTotal = -3;
                         }else if (equipItems[4].template.id == 523)
                         {
                              dmgTaken = 4;                             killsTotal = -3;
                         }else if (equipItems[4].template.id == 485)
                         {
                              dmgTaken = -1;                            killsTotal = -4;
                         }else if (equipItems[4].template.id == 524)
                         {
                              dmgTaken = -9;                            killsTotal = -7;
                         }
                         return 391;
                    case 22:
                         if (equipItems[4].template.id == 443)
                         {
                              dmgTaken = 4;                             killsTotal = -3;
                         }else if (equipItems[4].template.id == 523)
                         {
                              dmgTaken = 4;                             killsTotal = -3;
                         }else if (equipItems[4].template.id == 485)
                         {
                              dmgTaken = -1;                            killsTotal = -4;
                         }else if (equipItems[4].template.id == 524)
                         {
                              dmgTaken = -9;                            killsTotal = -7;
                         }
                         return 417;
                    // Cases 29 and 32 share offsets: 1/-3, -3/-3 and -11/-6. They differ only in
                    // the frame.
                    case 29:
                         if (equipItems[4].template.id == 443)
                         {
                              dmgTaken = 1;                             killsTotal = -3;
                         }else if (equipItems[4].template.id == 523)
                         {
                              dmgTaken = 1;                             killsTotal = -3;
                         }else if (equipItems[4].template.id == 485)
                         {
                              dmgTaken = -3;                            killsTotal = -3;
                         }else if (equipItems[4].template.id == 524)
                         {
                              dmgTaken = -11;                           killsTotal = -6;
                         }
                         return 472;
                    case 32:
                         if (equipItems[4].template.id == 443)
                         {
                              dmgTaken = 1;                             killsTotal = -3;
                         }else if (equipItems[4].template.id == 523)
                         {
                              dmgTaken = 1;                             killsTotal = -3;
                         }else if (equipItems[4].template.id == 485)
                         {
                              dmgTaken = -3;                            killsTotal = -3;
                         }else if (equipItems[4].template.id == 524)
                         {
                              dmgTaken = -11;                           killsTotal = -6;
                         }
                         return 506;
                    // Cases 34, 36, 38 and 42 share offsets: 3/-3, -1/-4 and -8/-7.
                    case 34:
                         if (equipItems[4].template.id == 443)
                         {
                              dmgTaken = 3;                             killsTotal = -3;
                         }else if (equipItems[4].template.id == 523)
                         {
                              dmgTaken = 3;                             killsTotal = -3;
                         }else if (equipItems[4].template.id == 485)
                         {
                              dmgTaken = -1;                            killsTotal = -4;
                         }else if (equipItems[4].template.id == 524)
                         {
                              dmgTaken = -8;                            killsTotal = -7;
                         }
                         return 531;
                    case 36:
                         if (equipItems[4].template.id == 443)
                         {
                              dmgTaken = 3;                             killsTotal = -3;
                         }else if (equipItems[4].template.id == 523)
                         {
                              dmgTaken = 3;                             killsTotal = -3;
                         }else if (equipItems[4].template.id == 485)
                         {
                              dmgTaken = -1;                            killsTotal = -4;
                         }else if (equipItems[4].template.id == 524)
                         {
                              dmgTaken = -8;                            killsTotal = -7;
                         }
                         return 559;
                    case 38:
                         if (equipItems[4].template.id == 443)
                         {dmgTaken = 3;                             killsTotal = -3;
                         }else if (equipItems[4].template.id == 523)
                         {dmgTaken = 3;                             killsTotal = -3;
                         }else if (equipItems[4].template.id == 485)
                         {dmgTaken = -1;                            killsTotal = -4;
                         }else if (equipItems[4].template.id == 524)
                         {dmgTaken = -8;                            killsTotal = -7;
                         }
                         return 798;
                    case 42:
                         if (equipItems[4].template.id == 443)
                         {dmgTaken = 3;                             killsTotal = -3;
                         }else if (equipItems[4].template.id == 523)
                         {dmgTaken = 3;                             killsTotal = -3;
                         }else if (equipItems[4].template.id == 485)
                         {dmgTaken = -1;                            killsTotal = -4;
                         }else if (equipItems[4].template.id == 524)
                         {dmgTaken = -8;                            killsTotal = -7;
                         }
                         return 970;
                    // Worked example: armorPart 94 with item 443 gives offsets 0 and -4 and frame
                    // 1142.
                    case 94:
                         if (equipItems[4].template.id == 443)
                         {dmgTaken = 0;                             killsTotal = -4;
                         }else if (equipItems[4].template.id == 523)
                         {dmgTaken = 0;                             killsTotal = -4;
                         }else if (equipItems[4].template.id == 485)
                         {dmgTaken = -4;                            killsTotal = -4;
                         }else if (equipItems[4].template.id == 524)
                         {dmgTaken = -12;                           killsTotal = -7;
                         }
                         return 1142;
                    case 141:
                         if (equipItems[4].template.id == 443)
                         {dmgTaken = 3;                             killsTotal = -4;
                         }else if (equipItems[4].template.id == 523)
                         {dmgTaken = 3;                             killsTotal = -4;
                         }else if (equipItems[4].template.id == 485)
                         {dmgTaken = -1;                            killsTotal = -4;
                         }else if (equipItems[4].template.id == 524)
                         {dmgTaken = -9;                            killsTotal = -7;
                         }
                         return 1348;
                    // Here the second offset is 0 for three of the four items, so only item 524
                    // moves the frame on that axis, by -3.
                    case 154:
                         if (equipItems[4].template.id == 443)
                         {dmgTaken = -3;                            killsTotal = 0;
                         }else if (equipItems[4].template.id == 523)
                         {dmgTaken = -3;                            killsTotal = 0;
                         }else if (equipItems[4].template.id == 485)
                         {dmgTaken = -8;                            killsTotal = 0;
                         }else if (equipItems[4].template.id == 524)
                         {dmgTaken = -15;                           killsTotal = -3;
                         }
                         // Worked example: armorPart 154 with item 485 gives offsets -8 and 0 and
                         // frame 1487.
                         return 1487;
                    case 156:
                         if (equipItems[4].template.id == 443)
                         {dmgTaken = 1;                             killsTotal = -3;
                         }else if (equipItems[4].template.id == 523)
                         {dmgTaken = 1;                             killsTotal = -3;
                         }else if (equipItems[4].template.id == 485)
                         {dmgTaken = -4;                            killsTotal = -3;
                         }else if (equipItems[4].template.id == 524)
                         {dmgTaken = -10;                           killsTotal = -7;
                         }
                         return 1507;
                    case 157:
                         if (equipItems[4].template.id == 443)
                         {dmgTaken = 4;                             killsTotal = -4;
                         }else if (equipItems[4].template.id == 523)
                         {dmgTaken = 4;                             killsTotal = -4;
                         }else if (equipItems[4].template.id == 485)
                         {dmgTaken = -1;                            killsTotal = -4;
                         }else if (equipItems[4].template.id == 524)
                         {dmgTaken = -8;                            killsTotal = -7;
                         }
                         return 1812;
                    case 173:
                         if (equipItems[4].template.id == 443)
                         {dmgTaken = 4;                             killsTotal = -4;
                         }else if (equipItems[4].template.id == 523)
                         {dmgTaken = 4;                             killsTotal = -4;
                         }else if (equipItems[4].template.id == 485)
                         {dmgTaken = -1;                            killsTotal = -4;
                         }else if (equipItems[4].template.id == 524)
                         {dmgTaken = -8;                            killsTotal = -7;
                         }
                         return 1838;
                    case 180:
                         if (equipItems[4].template.id == 443)
                         {dmgTaken = 4;                             killsTotal = -4;
                         }else if (equipItems[4].template.id == 523)
                         {dmgTaken = 4;                             killsTotal = -4;
                         }else if (equipItems[4].template.id == 485)
                         {dmgTaken = -1;                            killsTotal = -4;
                         }else if (equipItems[4].template.id == 524)
                         {dmgTaken = -8;                            killsTotal = -7;
                         }
                         return 1959;
                    case 183:
                         if (equipItems[4].template.id == 443)
                         {dmgTaken = 4;                             killsTotal = -4;
                         }else if (equipItems[4].template.id == 523)
                         {dmgTaken = 4;                             killsTotal = -4;
                         }else if (equipItems[4].template.id == 485)
                         {dmgTaken = -1;                            killsTotal = -4;
                         }else if (equipItems[4].template.id == 524)
                         {dmgTaken = -8;                            killsTotal = -7;
                         }
                         return 1987;
                    // Cases 186 and 189 share offsets: -3/-2, -6/-2 and -14/-5. They return frames
                    // 2117 and 2144.
                    case 186:
                         if (equipItems[4].template.id == 443)
                         {dmgTaken = -3;                            killsTotal = -2;
                         }else if (equipItems[4].template.id == 523)
                         {dmgTaken = -3;                            killsTotal = -2;
                         }else if (equipItems[4].template.id == 485)
                         {dmgTaken = -6;                            killsTotal = -2;
                         }else if (equipItems[4].template.id == 524)
                         {dmgTaken = -14;                           killsTotal = -5;
                         }
                         return 2117;
                    case 189:
                         if (equipItems[4].template.id == 443)
                         {dmgTaken = -3;                            killsTotal = -2;
                         }else if (equipItems[4].template.id == 523)
                         {dmgTaken = -3;                            killsTotal = -2;
                         }else if (equipItems[4].template.id == 485)
                         {dmgTaken = -6;                            killsTotal = -2;
                         }else if (equipItems[4].template.id == 524)
                         {dmgTaken = -14;                           killsTotal = -5;
                        }
                         return 2144;
                    // Cases 197, 199 and 206 share offsets: -1/-4, -5/-4 and -10/-6.
                    case 197:
                         if (equipItems[4].template.id == 443)
                         {dmgTaken = -1;                            killsTotal = -4;
                         }else if (equipItems[4].template.id == 523)
                         {dmgTaken = -1;                            killsTotal = -4;
                         }else if (equipItems[4].template.id == 485)
                         {dmgTaken = -5;                            killsTotal = -4;
                         }else if (equipItems[4].template.id == 524)
                         {dmgTaken = -10;                           killsTotal = -6;
                         }
                         return 2342;
                    case 199:
                         if (equipItems[4].template.id == 443)
                         {dmgTaken = -1;                            killsTotal = -4;
                         }else if (equipItems[4].template.id == 523)
                         {dmgTaken = -1;                            killsTotal = -4;
                         }else if (equipItems[4].template.id == 485)
                         {dmgTaken = -5;                            killsTotal = -4;
                         }else if (equipItems[4].template.id == 524)
                         {dmgTaken = -10;                           killsTotal = -6;
                         }
                         return 2373;
                    case 206:
                         if (equipItems[4].template.id == 443)
                         {dmgTaken = -1;                            killsTotal = -4;
                         }else if (equipItems[4].template.id == 523)
                         {dmgTaken = -1;                            killsTotal = -4;
                         }else if (equipItems[4].template.id == 485)
                         {dmgTaken = -5;                            killsTotal = -4;
                         }else if (equipItems[4].template.id == 524)
                         {dmgTaken = -10;                           killsTotal = -6;
                         }
                         return 2459;
                    // Any armor part not listed, including ones with a table entry that lacked the
                    // current item id, lands here.
                    default:
                         if (equipItems[4].template.id == 443)
                         {dmgTaken = 3;                             killsTotal = -3;
                         }else if (equipItems[4].template.id == 523)
                         {dmgTaken = 3;                             killsTotal = -3;
                         }else if (equipItems[4].template.id == 485)
                         {dmgTaken = 0;                             killsTotal = -4;
                         }else if (equipItems[4].template.id == 524)
                         {dmgTaken = -7;                            killsTotal = -6;
                         }
                         // Unlisted armor parts reuse the frame of case 1 but with different
                         // offsets. For example, item 443 gives 3/-3 here but 4/-4 under case 1.
                         return 13;
               }
          }else
          {
               // Only reached when statusMe is not 3. The flag then picks the gates table for
               // false and the traps table for true.
               if (!this.isAlternateForm)
               {
                    MapData2 md1, md2;
                    // Same two-step lookup as the portals path, keyed by the decimal strings of
                    // armorPart and the slot-4 item id. A missing item id under an existing armor
                    // part falls through to the switch.
                    if (((md1 = (MapData2)MapData2.gates.get(this.armorPart + "")) != null) && ((md2 = (MapData2)md1.children.get(this.equipItems[4].template.id + "")) != null))
                    {
                         // As on the portals path, minLevel and maxLevel become the two drawing
                         // offsets.
                         this.dmgTaken = md2.minLevel;
                         this.killsTotal = md2.maxLevel;
                         
                         // The bag overrides the table's groupId only after a full table hit. It
                         // is ignored when the switch below is used.
                         if (bag != null)
                         {
                              // direction2 must be a valid index into this bag's slots.
                              return (bag.slots[direction2]).value;
                         }

                         // Without a bag, every item id under this armor part entry shares the
                         // entry's frame.
                         return (md1.groupId);
                    }

                    // Built-in frames and offsets for the gates path. The frames differ from the
                    // status 3 ones, for example 9 instead of 13 for case 1. The offsets are
                    // mostly smaller in size. As before, the frame depends only on armorPart, and
                    // 443 and 523 share offsets.
                    switch (this.armorPart)
                    {
                         // Worked example: armorPart 1 with item 524 gives offsets -5 and -2 and
                         // frame 9. Item 485 gives 0 and 0, the same as an unlisted item.
                         case 1:
                            if (equipItems[4].template.id == 443)
                            {
                               dmgTaken = 2;                 killsTotal = -1;
                            }
                            else if (equipItems[4].template.id == 523)
                            {
                               dmgTaken = 2;                 killsTotal = -1;
                            }
                            else if (equipItems[4].template.id == 485)
                            {
                               dmgTaken = 0;                 killsTotal = 0;
                            }
                            else if (equipItems[4].template.id == 524)
                            {
                               dmgTaken = -5;                killsTotal = -2;
                            }
                            return 9;
                         // Cases 3 through 42 use 0/-2 for items 443 and 523 except case 3, which
                         // uses 0/-3. Item 485 alternates between -1/-1 and 0/-1 depending on the
                         // case.
                         case 3:
                            if (equipItems[4].template.id == 443)
                            {
                               dmgTaken = 0;                 killsTotal = -3;
                            }
                            else if (equipItems[4].template.id == 523)
                            {
                               dmgTaken = 0;                 killsTotal = -3;
                            }
                            else if (equipItems[4].template.id == 485)
                            {
                               dmgTaken = 0;                 killsTotal = -1;
                            }
                            else if (equipItems[4].template.id == 524)
                            {
                               dmgTaken = -5;                killsTotal = -3;
                            }
                            return 41;
                         case 5:
                            if (equipItems[4].template.id == 443)
                            {
                               dmgTaken = 0;                 killsTotal = -2;
                            }
                            else if (equipItems[4].template.id == 523)
                            {
                               dmgTaken = 0;                 killsTotal = -2;
                            }
                            else if (equipItems[4].template.id == 485)
                            {
                               dmgTaken = -1;                killsTotal = -1;
                            }
                            else if (equipItems[4].template.id == 524)
                            {
                               dmgTaken = -6;                killsTotal = -2;
                            }
                            return 70;
                         case 7:
                            if (equipItems[4].template.id == 443)
                            {
                               dmgTaken = 0;                 killsTotal = -2;
                            }
                            else if (equipItems[4].template.id == 523)
                            {
                               dmgTaken = 0;                 killsTotal = -2;
                            }
                            else if (equipItems[4].template.id == 485)
                            {
                               dmgTaken = -1;                killsTotal = -1;
                            }
                            else if (equipItems[4].template.id == 524)
                            {
                               dmgTaken = -6;                killsTotal = -2;
                            }
                            return 97;
                         // Worked example: armorPart 10 with item 485 gives offsets -1 and -1 and
                         // frame 133.
                         case 10:
                            if (equipItems[4].template.id == 443)
                            {
                               dmgTaken = 0;                 killsTotal = -2;
                            }
                            else if (equipItems[4].template.id == 523)
                            {
                               dmgTaken = 0;                 killsTotal = -2;
                            }
                            else if (equipItems[4].template.id == 485)
                            {
                               dmgTaken = -1;                killsTotal = -1;
                            }
                            else if (equipItems[4].template.id == 524)
                            {
                               dmgTaken = -6;                killsTotal = -2;
                            }
                            return 133;
                         case 18:
                            if (equipItems[4].template.id == 443)
                            {
                               dmgTaken = 0;                 killsTotal = -2;
                            }
                            else if (equipItems[4].template.id == 523)
                            {
                               dmgTaken = 0;                 killsTotal = -2;
                            }
                            else if (equipItems[4].template.id == 485)
                            {
                               dmgTaken = -1;                killsTotal = -1;
                            }
                            else if (equipItems[4].template.id == 524)
                            {
                               dmgTaken = -6;                killsTotal = -2;
                            }
                            return 369;
                         case 20:
                            if (equipItems[4].template.id == 443)
                            {
                               dmgTaken = 0;                 killsTotal = -2;
                            }
                            else if (equipItems[4].template.id == 523)
                            {
                               dmgTaken = 0;                 killsTotal = -2;
                            }
                            else if (equipItems[4].template.id == 485)
                            {
                               dmgTaken = -1;                killsTotal = -1;
                            }
                            else if (equipItems[4].template.id == 524)
                            {
                               dmgTaken = -6;                killsTotal = -2;
                            }
                            return 395;
                         case 22:
                            if (equipItems[4].template.id == 443)
                            {
                               dmgTaken = 0;                 killsTotal = -2;
                            }
                            else if (equipItems[4].template.id == 523)
                            {
                               dmgTaken = 0;                 killsTotal = -2;
                            }
                            else if (equipItems[4].template.id == 485)
                            {
                               dmgTaken = -1;                killsTotal = -1;
                            }
                            else if (equipItems[4].template.id == 524)
                            {
                               dmgTaken = -6;                killsTotal = -2;
                            }
                            return 421;
                         case 29:
                            if (equipItems[4].template.id == 443)
                            {
                               dmgTaken = 0;                 killsTotal = -2;
                            }
                            else if (equipItems[4].template.id == 523)
                            {
                               dmgTaken = 0;                 killsTotal = -2;
                            }
                            else if (equipItems[4].template.id == 485)
                            {
                               dmgTaken = 0;                 killsTotal = -1;
                            }
                            else if (equipItems[4].template.id == 524)
                            {
                               dmgTaken = -6;                killsTotal = -2;
                            }
                            return 468;
                         case 32:
                            if (equipItems[4].template.id == 443)
                            {
                               dmgTaken = 0;                 killsTotal = -2;
                            }
                            else if (equipItems[4].template.id == 523)
                            {
                               dmgTaken = 0;                 killsTotal = -2;
                            }
                            else if (equipItems[4].template.id == 485)
                            {
                               dmgTaken = 0;                 killsTotal = -1;
                            }
                            else if (equipItems[4].template.id == 524)
                            {
                               dmgTaken = -6;                killsTotal = -2;
                            }
                            return 502;
                         case 34:
                            if (equipItems[4].template.id == 443)
                            {
                               dmgTaken = 0;                 killsTotal = -2;
                            }
                            else if (equipItems[4].template.id == 523)
                            {
                               dmgTaken = 0;                 killsTotal = -2;
                            }
                            else if (equipItems[4].template.id == 485)
                            {
                               dmgTaken = 0;                 killsTotal = -1;
                            }
                            else if (equipItems[4].template.id == 524)
                            {
                               dmgTaken = -5;                killsTotal = -2;
                            }
                            return 540;
                         case 36:
                            if (equipItems[4].template.id == 443)
                            {
                               dmgTaken = 0;                 killsTotal = -2;
                            }
                            else if (equipItems[4].template.id == 523)
                            {
                               dmgTaken = 0;                 killsTotal = -2;
                            }
                            else if (equipItems[4].template.id == 485)
                            {
                               dmgTaken = 0;                 killsTotal = -1;
                            }
                            else if (equipItems[4].template.id == 524)
                            {
                               dmgTaken = -5;                killsTotal = -2;
                            }
                            return 555;
                         case 38:
                            if (equipItems[4].template.id == 443)
                            {
                               dmgTaken = 0;                 killsTotal = -2;
                            }
                            else if (equipItems[4].template.id == 523)
                            {
                               dmgTaken = 0;                 killsTotal = -2;
                            }
                            else if (equipItems[4].template.id == 485)
                            {
                               dmgTaken = 0;                 killsTotal = -1;
                            }
                            else if (equipItems[4].template.id == 524)
                            {
                               dmgTaken = -5;                killsTotal = -2;
                            }
                            return 794;
                         case 42:
                            if (equipItems[4].template.id == 443)
                            {
                               dmgTaken = 0;                 killsTotal = -2;
                            }
                            else if (equipItems[4].template.id == 523)
                            {
                               dmgTaken = 0;                 killsTotal = -2;
                            }
                            else if (equipItems[4].template.id == 485)
                            {
                               dmgTaken = 0;                 killsTotal = -1;
                            }
                            else if (equipItems[4].template.id == 524)
                            {
                               dmgTaken = -5;                killsTotal = -2;
                            }
                            return 966;
                         case 94:
                            if (equipItems[4].template.id == 443)
                            {
                               dmgTaken = 0;                 killsTotal = -2;
                            }
                            else if (equipItems[4].template.id == 523)
                            {
                               dmgTaken = 0;                 killsTotal = -2;
                            }
                            else if (equipItems[4].template.id == 485)
                            {
                               dmgTaken = 0;                 killsTotal = -1;
                            }
                            else if (equipItems[4].template.id == 524)
                            {
                               dmgTaken = -5;                killsTotal = -2;
                            }
                            return 1139;
                         // On this path, case 141 is the only one where items 443 and 523 get a
                         // negative first offset, -2.
                         case 141:
                            if (equipItems[4].template.id == 443)
                            {
                               dmgTaken = -2;                 killsTotal = -1;
                            }
                            else if (equipItems[4].template.id == 523)
                            {
                               dmgTaken = -2;                 killsTotal = -1;
                            }
                            else if (equipItems[4].template.id == 485)
                            {
                               dmgTaken = -3;                 killsTotal = 0;
                            }
                            else if (equipItems[4].template.id == 524)
                            {
                               dmgTaken = -7;                 killsTotal = -1;
                            }
                            return 1343;
                         // Item 485 gives a positive second offset of 1 here. Every other item in
                         // this case leaves both offsets at 0 or below.
                         case 154:
                            if (equipItems[4].template.id == 443)
                            {
                               dmgTaken = 0;                 killsTotal = 0;
                            }
                            else if (equipItems[4].template.id == 523)
                            {
                               dmgTaken = 0;                 killsTotal = 0;
                            }
                            else if (equipItems[4].template.id == 485)
                            {
                               dmgTaken = 0;                 killsTotal = 1;
                            }
                            else if (equipItems[4].template.id == 524)
                            {
                               dmgTaken = -3;                 killsTotal = -1;
                            }
                            return 1479;
                         // Worked example: armorPart 156 with item 485 gives offsets 0 and 2 and
                         // frame 1502. Item 443 gives 3 and -2, the largest first offset on this
                         // path.
                         case 156:
                            if (equipItems[4].template.id == 443)
                            {
                               dmgTaken = 3;                 killsTotal = -2;
                            }
                            else if (equipItems[4].template.id == 523)
                            {
                               dmgTaken = 3;                 killsTotal = -2;
                            }
                            else if (equipItems[4].template.id == 485)
                            {
                               dmgTaken = 0;                 killsTotal = 2;
                            }
                            else if (equipItems[4].template.id == 524)
                            {
                               dmgTaken = -3;                 killsTotal = 0;
                            }
                            return 1502;
                         case 157:
                            if (equipItems[4].template.id == 443)
                            {
                               dmgTaken = 0;                 killsTotal = -1;
                            }
                            else if (equipItems[4].template.id == 523)
                            {
                               dmgTaken = 0;                 killsTotal = -1;
                            }
                            else if (equipItems[4].template.id == 485)
                            {
                               dmgTaken = -1;                 killsTotal = -1;
                            }
                            else if (equipItems[4].template.id == 524)
                            {
                               dmgTaken = -6;                 killsTotal = -2;
                            }
                            return 1808;
                         case 173:
                            if (equipItems[4].template.id == 443)
                            {
                               dmgTaken = 0;                 killsTotal = -1;
                            }
                            else if (equipItems[4].template.id == 523)
                            {
                               dmgTaken = 0;                 killsTotal = -1;
                            }
                            else if (equipItems[4].template.id == 485)
                            {
                               dmgTaken = -1;                 killsTotal = -1;
                            }
                            else if (equipItems[4].template.id == 524)
                            {
                               dmgTaken = -6;                 killsTotal = -2;
                            }
                            return 1834;
                         case 180:
                            if (equipItems[4].template.id == 443)
                            {
                               dmgTaken = 0;                 killsTotal = -1;
                            }
                            else if (equipItems[4].template.id == 523)
                            {
                               dmgTaken = 0;                 killsTotal = -1;
                            }
                            else if (equipItems[4].template.id == 485)
                            {
                               dmgTaken = -1;                 killsTotal = -1;
                            }
                            else if (equipItems[4].template.id == 524)
                            {
                               dmgTaken = -6;                 killsTotal = -2;
                            }
                            return 1955;
                         case 183:
                            if (equipItems[4].template.id == 443)
                            {
                               dmgTaken = 0;                 killsTotal = -1;
                            }
                            else if (equipItems[4].template.id == 523)
                            {
                               dmgTaken = 0;                 killsTotal = -1;
                            }
                            else if (equipItems[4].template.id == 485)
                            {
                               dmgTaken = -1;                 killsTotal = -1;
                            }
                            else if (equipItems[4].template.id == 524)
                            {
                               dmgTaken = -6;                 killsTotal = -2;
                            }
                            return 1983;
                         // Cases 186 and 189 share offsets: 0/-1, -2/-1 and -8/-2.
                         case 186:
                            if (equipItems[4].template.id == 443)
                            {
                               dmgTaken = 0;                 killsTotal = -1;
                            }
                            else if (equipItems[4].template.id == 523)
                            {
                               dmgTaken = 0;                 killsTotal = -1;
                            }
                            else if (equipItems[4].template.id == 485)
                            {
                               dmgTaken = -2;                 killsTotal = -1;
                            }
                            else if (equipItems[4].template.id == 524)
                            {
                               dmgTaken = -8;                 killsTotal = -2;
                            }
                            return 2135;
                         case 189:
                            if (equipItems[4].template.id == 443)
                            {
                               dmgTaken = 0;                 killsTotal = -1;
                            }
                            else if (equipItems[4].template.id == 523)
                            {
                               dmgTaken = 0;                 killsTotal = -1;
                            }
                            else if (equipItems[4].template.id == 485)
                            {
                               dmgTaken = -2;                 killsTotal = -1;
                            }
                            else if (equipItems[4].template.id == 524)
                            {
                               dmgTaken = -8;                 killsTotal = -2;
                            }
                            return 2135;
                         // Cases 197 and 199 share all offsets. Case 206 matches them except for
                         // item 524, which gives -9 instead of -5.
                         case 197:
                            if (equipItems[4].template.id == 443)
                            {
                               dmgTaken = -3;                 killsTotal = 0;
                            }
                            else if (equipItems[4].template.id == 523)
                            {
                               dmgTaken = -3;                 killsTotal = 0;
                            }
                            else if (equipItems[4].template.id == 485)
                            {
                               dmgTaken = -4;                 killsTotal = 0;
                            }
                            else if (equipItems[4].template.id == 524)
                            {
                               dmgTaken = -5;                 killsTotal = -1;
                            }
                            return 2337;
                         case 199:
                            if (equipItems[4].template.id == 443)
                            {
                               dmgTaken = -3;                 killsTotal = 0;
                            }
                            else if (equipItems[4].template.id == 523)
                            {
                               dmgTaken = -3;                 killsTotal = 0;
                            }
                            else if (equipItems[4].template.id == 485)
                            {
                               dmgTaken = -4;                 killsTotal = 0;
                            }
                            else if (equipItems[4].template.id == 524)
                            {
                               dmgTaken = -5;                 killsTotal = -1;
                            }
                            return 2363;
                         case 206:
                            if (equipItems[4].template.id == 443)
                            {
                               dmgTaken = -3;                 killsTotal = 0;
                            }
                            else if (equipItems[4].template.id == 523)
                            {
                               dmgTaken = -3;                 killsTotal = 0;
                            }
                            else if (equipItems[4].template.id == 485)
                            {
                               dmgTaken = -4;                 killsTotal = 0;
                            }
                            else if (equipItems[4].template.id == 524)
                            {
                               dmgTaken = -9;                 killsTotal = -1;
                            }
                            return 2456;
                         // Unlisted armor parts on this path get exactly the offsets and frame of
                         // case 1.
                         default:
                            if (equipItems[4].template.id == 443)
                            {
                               dmgTaken = 2;                 killsTotal = -1;
                            }
                            else if (equipItems[4].template.id == 523)
                            {
                               dmgTaken = 2;                 killsTotal = -1;
                            }
                            else if (equipItems[4].template.id == 485)
                            {
                               dmgTaken = 0;                 killsTotal = 0;
                            }
                            else if (equipItems[4].template.id == 524)
                            {
                               dmgTaken = -5;                killsTotal = -2;
                            }
                            // Same frame as case 1 on this path. For item 443 that means offsets 2
                            // and -1 with frame 9.
                            return 9;
                    }
                    
               }else
               {
                    // Alternate form outside status 3. It uses its own traps table, but its
                    // fallback switch below gives the same offsets and frames as the status 3
                    // switch.
                    MapData2 md1, md2;
                    // Same two-step string-keyed lookup as the other two paths. A missing armor
                    // part or item id here leads to the switch, not to the other tables.
                    if (((md1 = (MapData2)MapData2.traps.get(this.armorPart + "")) != null) && ((md2 = (MapData2)md1.children.get(this.equipItems[4].template.id + "")) != null))
                    {
                         // As elsewhere, the table's minLevel and maxLevel become the drawing
                         // offsets.
                         this.dmgTaken = md2.minLevel;
                         this.killsTotal = md2.maxLevel;
                         
                         // A bag found for the armor part overrides groupId only after both traps
                         // lookups succeed.
                         if (bag != null)
                         {
                              // direction2 must be a valid index into this bag's slots.
                              return (bag.slots[direction2]).value;
                         }
                         
                         // Without a bag, the frame is the entry's groupId for every item id under
                         // it.
                         return (md1.groupId);
                    }

                    // Case for case, the resulting offsets and frames here are the same as in the
                    // status 3 switch. Changing one without the other makes the alternate form and
                    // status 3 draw differently for the same armor part.
                    switch (this.armorPart)
                    {
                         case 1:
                                 if (equipItems[4].template.id == 443) {
                                    dmgTaken = 3;
                                          killsTotal = -3;
                                    dmgTaken = 4;
                                          killsTotal = -4;
                                 }else if (equipItems[4].template.id == 523) {
                                    dmgTaken = 3;
                                          killsTotal = -3;
                                    dmgTaken = 4;
                                          killsTotal = -4;
                                 }else if (equipItems[4].template.id == 485) {
                                    dmgTaken = -1;
                                          killsTotal = -4;
                                 }else if (equipItems[4].template.id == 524) {
                                    dmgTaken = -8;
                                          killsTotal = -6;
                                  }
                         return 13;
                    // Worked example: armorPart 3 with item 524 gives offsets -8 and -6 and frame
                    // 45, as in the status 3 switch.
                    case 3:
                                 if (equipItems[4].template.id == 443) {
                                    dmgTaken = 4;
                                          killsTotal = -4;
                                 }else if (equipItems[4].template.id == 523) {
                                    dmgTaken = 4;
                                          killsTotal = -4;
                                 }else if (equipItems[4].template.id == 485) {
                                    dmgTaken = -1;
                                          killsTotal = -4;
                                 }else if (equipItems[4].template.id == 524) {
                                    dmgTaken = -8;
                                          killsTotal = -6;
                                  }
                                       return 45;
                    case 5:
                                 if (equipItems[4].template.id == 443) {
                                    dmgTaken = 4;
                                          killsTotal = -3;
                                 }else if (equipItems[4].template.id == 523) {
                                    dmgTaken = 4;
                                          killsTotal = -3;
                                 }else if (equipItems[4].template.id == 485) {
                                    dmgTaken = -1;
                                          killsTotal = -4;
                                 }else if (equipItems[4].template.id == 524) {
                                    dmgTaken = -9;
                                          killsTotal = -7;
                                  }
                                       return 73;
                    case 7:
                                 if (equipItems[4].template.id == 443) {
                                    dmgTaken = 4;
                                          killsTotal = -3;
                                 }else if (equipItems[4].template.id == 523) {
                                    dmgTaken = 4;
                                          killsTotal = -3;
                                 }else if (equipItems[4].template.id == 485) {
                                    dmgTaken = -1;
                                          killsTotal = -4;
                                 }else if (equipItems[4].template.id == 524) {
                                    dmgTaken = -9;
                                          killsTotal = -7;
                                  }
                                       return 101;
                    case 10:
                                 if (equipItems[4].template.id == 443) {
                                    dmgTaken = 4;
                                          killsTotal = -3;
                                 }else if (equipItems[4].template.id == 523) {
                                    dmgTaken = 4;
                                          killsTotal = -3;
                                 }else if (equipItems[4].template.id == 485) {
                                    dmgTaken = -1;
                                          killsTotal = -4;
                                 }else if (equipItems[4].template.id == 524) {
                                    dmgTaken = -9;
                                          killsTotal = -7;
                                  }
                                       return 137;
                    case 18:
                                 if (equipItems[4].template.id == 443) {
                                    dmgTaken = 4;
                                          killsTotal = -3;
                                 }else if (equipItems[4].template.id == 523) {
                                    dmgTaken = 4;
                                          killsTotal = -3;
                                 }else if (equipItems[4].template.id == 485) {
                                    dmgTaken = -1;
                                          killsTotal = -4;
                                 }else if (equipItems[4].template.id == 524) {
                                    dmgTaken = -9;
                                          killsTotal = -7;
                                  }
                                       return 365;
                    case 20:
                                 if (equipItems[4].template.id == 443) {
                                    dmgTaken = 4;
                                          killsTotal = -3;
                                 }else if (equipItems[4].template.id == 523) {
                                    dmgTaken = 4;
                                          killsTotal = -3;
                                 }else if (equipItems[4].template.id == 485) {
                                    dmgTaken = -1;
                                          killsTotal = -4;
                                 }else if (equipItems[4].template.id == 524) {
                                    dmgTaken = -9;
                                          killsTotal = -7;
                                  }
                                     return 391;
                    case 22:
                                 if (equipItems[4].template.id == 443) {
                                    dmgTaken = 4;
                                          killsTotal = -3;
                                 }else if (equipItems[4].template.id == 523) {
                                    dmgTaken = 4;
                                          killsTotal = -3;
                                 }else if (equipItems[4].template.id == 485) {
                                    dmgTaken = -1;
                                          killsTotal = -4;
                                 }else if (equipItems[4].template.id == 524) {
                                    dmgTaken = -9;
                                          killsTotal = -7;
                                  }
                                     return 417;
                    // Cases 29 and 32 share offsets 1/-3, -3/-3 and -11/-6, as in the status 3
                    // switch.
                    case 29:
                                 if (equipItems[4].template.id == 443) {
                                    dmgTaken = 1;
                                          killsTotal = -3;
                                 }else if (equipItems[4].template.id == 523) {
                                    dmgTaken = 1;
                                          killsTotal = -3;
                                 }else if (equipItems[4].template.id == 485) {
                                    dmgTaken = -3;
                                          killsTotal = -3;
                                 }else if (equipItems[4].template.id == 524) {
                                    dmgTaken = -11;
                                          killsTotal = -6;
                                  }
                                       return 472;
                    case 32:
                                 if (equipItems[4].template.id == 443) {
                                    dmgTaken = 1;
                                          killsTotal = -3;
                                 }else if (equipItems[4].template.id == 523) {
                                    dmgTaken = 1;
                                          killsTotal = -3;
                                 }else if (equipItems[4].template.id == 485) {
                                    dmgTaken = -3;
                                          killsTotal = -3;
                                 }else if (equipItems[4].template.id == 524) {
                                    dmgTaken = -11;
                                          killsTotal = -6;
                                  }
                                       return 506;
                    case 34:
                                 if (equipItems[4].template.id == 443) {
                                    dmgTaken = 3;
                                          killsTotal = -3;
                                 }else if (equipItems[4].template.id == 523) {
                                    dmgTaken = 3;
                                          killsTotal = -3;
                                 }else if (equipItems[4].template.id == 485) {
                                    dmgTaken = -1;
                                          killsTotal = -4;
                                 }else if (equipItems[4].template.id == 524) {
                                    dmgTaken = -8;
                                          killsTotal = -7;
                                  }
                                       return 531;
                    case 36:
                                 if (equipItems[4].template.id == 443) {
                                    dmgTaken = 3;
                                          killsTotal = -3;
                                 }else if (equipItems[4].template.id == 523) {
                                    dmgTaken = 3;
                                          killsTotal = -3;
                                 }else if (equipItems[4].template.id == 485) {
                                    dmgTaken = -1;
                                          killsTotal = -4;
                                 }else if (equipItems[4].template.id == 524) {
                                    dmgTaken = -8;
                                          killsTotal = -7;
                                  }
                                       return 559;
                    case 38:
                                 if (equipItems[4].template.id == 443) {
                                    dmgTaken = 3;
                                          killsTotal = -3;
                                 }else if (equipItems[4].template.id == 523) {
                                    dmgTaken = 3;
                                          killsTotal = -3;
                                 }else if (equipItems[4].template.id == 485) {
                                    dmgTaken = -1;
                                          killsTotal = -4;
                                 }else if (equipItems[4].template.id == 524) {
                                    dmgTaken = -8;
                                          killsTotal = -7;
                                  }
                                       return 798;
                    case 42:
                                 if (equipItems[4].template.id == 443) {
                                    dmgTaken = 3;
                                          killsTotal = -3;
                                 }else if (equipItems[4].template.id == 523) {
                                    dmgTaken = 3;
                                          killsTotal = -3;
                                 }else if (equipItems[4].template.id == 485) {
                                    dmgTaken = -1;
                                          killsTotal = -4;
                                 }else if (equipItems[4].template.id == 524) {
                                    dmgTaken = -8;
                                          killsTotal = -7;
                                  }
                                       return 970;
                    case 94:
                                 if (equipItems[4].template.id == 443) {
                                    dmgTaken = 0;
                                          killsTotal = -4;
                                 }else if (equipItems[4].template.id == 523) {
                                    dmgTaken = 0;
                                          killsTotal = -4;
                                 }else if (equipItems[4].template.id == 485) {
                                    dmgTaken = -4;
                                          killsTotal = -4;
                                 }else if (equipItems[4].template.id == 524) {
                                    dmgTaken = -12;
                                          killsTotal = -7;
                                  }
                                       return 1142;
                    case 141:
                                 if (equipItems[4].template.id == 443) {
                                    dmgTaken = 3;
                                          killsTotal = -4;
                                 }else if (equipItems[4].template.id == 523) {
                                    dmgTaken = 3;
                                          killsTotal = -4;
                                 }else if (equipItems[4].template.id == 485) {
                                    dmgTaken = -1;
                                          killsTotal = -4;
                                 }else if (equipItems[4].template.id == 524) {
                                    dmgTaken = -9;
                                          killsTotal = -7;
                                  }
                                       return 1348;
                    // Worked example: armorPart 154 with item 524 gives offsets -15 and -3 and
                    // frame 1487.
                    case 154:
                                 if (equipItems[4].template.id == 443) {
                                    dmgTaken = -3;
                                          killsTotal = 0;
                                 }else if (equipItems[4].template.id == 523) {
                                    dmgTaken = -3;
                                          killsTotal = 0;
                                 }else if (equipItems[4].template.id == 485) {
                                    dmgTaken = -8;
                                          killsTotal = 0;
                                 }else if (equipItems[4].template.id == 524) {
                                    dmgTaken = -15;
                                          killsTotal = -3;
                                  }
                                       return 1487;
                    case 156:
                                 if (equipItems[4].template.id == 443) {
                                    dmgTaken = 1;
                                          killsTotal = -3;
                                 }else if (equipItems[4].template.id == 523) {
                                    dmgTaken = 1;
                                          killsTotal = -3;
                                 }else if (equipItems[4].template.id == 485) {
                                    dmgTaken = -4;
                                          killsTotal = -3;
                                 }else if (equipItems[4].template.id == 524) {
                                    dmgTaken = -10;
                                          killsTotal = -7;
                                  }
                                       return 1507;
                    case 157:
                                 if (equipItems[4].template.id == 443) {
                                    dmgTaken = 4;
                                          killsTotal = -4;
                                 }else if (equipItems[4].template.id == 523) {
                                    dmgTaken = 4;
                                          killsTotal = -4;
                                 }else if (equipItems[4].template.id == 485) {
                                    dmgTaken = -1;
                                          killsTotal = -4;
                                 }else if (equipItems[4].template.id == 524) {
                                    dmgTaken = -8;
                                          killsTotal = -7;
                                  }
                                       return 1812;
                    case 173:
                                 if (equipItems[4].template.id == 443) {
                                    dmgTaken = 4;
                                          killsTotal = -4;
                                 }else if (equipItems[4].template.id == 523) {
                                    dmgTaken = 4;
                                          killsTotal = -4;
                                 }else if (equipItems[4].template.id == 485) {
                                    dmgTaken = -1;
                                          killsTotal = -4;
                                 }else if (equipItems[4].template.id == 524) {
                                    dmgTaken = -8;
                                          killsTotal = -7;
                                  }
                                       return 1838;
                    case 180:
                                 if (equipItems[4].template.id == 443) {
                                    dmgTaken = 4;
                                          killsTotal = -4;
                                 }else if (equipItems[4].template.id == 523) {
                                    dmgTaken = 4;
                                          killsTotal = -4;
                                 }else if (equipItems[4].template.id == 485) {
                                    dmgTaken = -1;
                                          killsTotal = -4;
                                 }else if (equipItems[4].template.id == 524) {
                                    dmgTaken = -8;
                                          killsTotal = -7;
                                  }
                                       return 1959;
                    case 183:
                                 if (equipItems[4].template.id == 443) {
                                    dmgTaken = 4;
                                          killsTotal = -4;
                                 }else if (equipItems[4].template.id == 523) {
                                    dmgTaken = 4;
                                          killsTotal = -4;
                                 }else if (equipItems[4].template.id == 485) {
                                    dmgTaken = -1;
                                          killsTotal = -4;
                                 }else if (equipItems[4].template.id == 524) {
                                    dmgTaken = -8;
                                          killsTotal = -7;
                                  }
                                       return 1987;
                    // Cases 186 and 189 share offsets -3/-2, -6/-2 and -14/-5 and return frames
                    // 2117 and 2144.
                    case 186:
                                 if (equipItems[4].template.id == 443) {
                                    dmgTaken = -3;
                                          killsTotal = -2;
                                 }else if (equipItems[4].template.id == 523) {
                                    dmgTaken = -3;
                                          killsTotal = -2;
                                 }else if (equipItems[4].template.id == 485) {
                                    dmgTaken = -6;
                                          killsTotal = -2;
                                 }else if (equipItems[4].template.id == 524) {
                                    dmgTaken = -14;
                                          killsTotal = -5;
                                  }
                                       return 2117;
                    case 189:
                                 if (equipItems[4].template.id == 443) {
                                    dmgTaken = -3;
                                          killsTotal = -2;
                                 }else if (equipItems[4].template.id == 523) {
                                    dmgTaken = -3;
                                          killsTotal = -2;
                                 }else if (equipItems[4].template.id == 485) {
                                    dmgTaken = -6;
                                          killsTotal = -2;
                                 }else if (equipItems[4].template.id == 524) {
                                    dmgTaken = -14;
                                          killsTotal = -5;
                                  }
                                       return 2144;
                    case 197:
                                 if (equipItems[4].template.id == 443) {
                                    dmgTaken = -1;
                                          killsTotal = -4;
                                 }else if (equipItems[4].template.id == 523) {
                                    dmgTaken = -1;
                                          killsTotal = -4;
                                 }else if (equipItems[4].template.id == 485) {
                                    dmgTaken = -5;
                                          killsTotal = -4;
                                 }else if (equipItems[4].template.id == 524) {
                                    dmgTaken = -10;
                                          killsTotal = -6;
                                  }
                                       return 2342;
                    case 199:
                                 if (equipItems[4].template.id == 443) {
                                    dmgTaken = -1;
                                          killsTotal = -4;
                                 }else if (equipItems[4].template.id == 523) {
                                    dmgTaken = -1;
                                          killsTotal = -4;
                                 }else if (equipItems[4].template.id == 485) {
                                    dmgTaken = -5;
                                          killsTotal = -4;
                                 }else if (equipItems[4].template.id == 524) {
                                    dmgTaken = -10;
                                          killsTotal = -6;
                                  }
                                       return 2373;
                    case 206:
                                 if (equipItems[4].template.id == 443) {
                                    dmgTaken = -1;
                                          killsTotal = -4;
                                 }else if (equipItems[4].template.id == 523) {
                                    dmgTaken = -1;
                                          killsTotal = -4;
                                 }else if (equipItems[4].template.id == 485) {
                                    dmgTaken = -5;
                                          killsTotal = -4;
                                 }else if (equipItems[4].template.id == 524) {
                                    dmgTaken = -10;
                                          killsTotal = -6;
                                  }
                                       return 2459;
                    // Unlisted armor parts reuse frame 13 with offsets 3/-3, 0/-4 or -7/-6, the
                    // same as the status 3 default.
                    default:
                                 if (equipItems[4].template.id == 443) {
                                    dmgTaken = 3;
                                          killsTotal = -3;
                                 }else if (equipItems[4].template.id == 523) {
                                    dmgTaken = 3;
                                          killsTotal = -3;
                                 }else if (equipItems[4].template.id == 485) {
                                    dmgTaken = 0;
                                          killsTotal = -4;
                                 }else if (equipItems[4].template.id == 524) {
                                    dmgTaken = -7;
                                          killsTotal = -6;
                                  }
                                       // An unlisted armor part with an unlisted item returns 13
                                       // with offsets 0 and 0, left from the reset at the top.
                                       return 13;
                    }
               }
          }
          
     }
}
