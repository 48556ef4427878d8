/*
 * Ties a character or monster to an effect paint, and reads the current frame's duration from
 * index.
 */
package unnamed;

public final class CharEffectState {
  public boolean active;
  public Char character;
  
  public Monster monster;
  public EffectCharPaint effectPaint;
  
  public int index;

  public final int getDuration() {
    return this.effectPaint.frames[this.index].duration;
  }
}
