/*
 * Holds private hp, mp, exp, level, dead flag, four attribute and two list fields; each
 * constructor is private and assigns none.
 */
package unnamed;

/**
 * Player stats data container.
 */
public final class PlayerStats {
  private int hp;
  private int mp;
  private int exp;
  private int level;
  private boolean dead;

  private short strength;
  private short agility;
  private short vitality;
  private short luck;

  private MyVector items;
  private MyVector skills;

  private PlayerStats() {
    new MyVector();
    new MyVector();
  }

  private PlayerStats(char c) {
  }

  private PlayerStats(byte b) {
  }
}
