/*
 * Keeps a list of MenuEntry items with a wrap-around cursor, plus a separate list of distinct name
 * strings. getInstance returns one shared instance. The constructor seeds four entries from
 * mResources and gives each one description lines prefixed "c8". setEntry later finds an entry by
 * key or appends a new one, and getSelected returns the entry under the cursor.
 */
package unnamed;

import main.GameCanvas;

public final class OptionMenu {

  public MyVector entries;
  public int selectedIndex = 0;

  static OptionMenu instance = null;

  public MyVector names = new MyVector();

  public static boolean musicEnabled = false;
  public static boolean soundEnabled = false;
  public static boolean vibrationEnabled = false;
  public static boolean notificationsEnabled = false;

  /**
   * Wraps around: with four entries, next from 3 gives 0 and previous from 0 gives 3.
   */
  public final void next() {
    this.selectedIndex++;
    if(this.selectedIndex > this.entries.size() - 1) {
      this.selectedIndex = 0;
    }

  }

  public final void previous() {
    this.selectedIndex--;
    if(this.selectedIndex < 0) {
      this.selectedIndex = this.entries.size() - 1;
    }

  }

	/**
	 * The index is stored as given with no range check, so getSelected needs it to be between 0
	 * and size - 1.
	 */
	public final void setSelectedIndex(int index) {
    this.selectedIndex = index;
  }

  public final void selectEntry(MenuEntry entry) {
    this.selectedIndex = this.entries.indexOf(entry);
  }

  public final void selectLast() {
    this.selectedIndex = this.entries.size() - 1;
  }

  public static OptionMenu getInstance() {
    return instance == null?(instance = new OptionMenu()):instance;
  }

  public OptionMenu() {
    this.entries = new MyVector();
    // The second MenuEntry argument is 0, 1, 3 and 4 here, and 2 for entries made by addEntry.
    this.entries.addElement(new MenuEntry(mResources.wealth[0], 0));
    this.entries.addElement(new MenuEntry(mResources.function[0], 1));
    this.entries.addElement(new MenuEntry(mResources.menager[0], 3));
    this.entries.addElement(new MenuEntry(mResources.information[0], 4));

    MenuEntry entry;
    (entry = findEntry(mResources.menager[0])).addLine("c8" + mResources.menager[1]);
    entry.addLine("c8" + mResources.menager[2]);
    entry.addLine("c8" + mResources.menager[3]);
    
    findEntry(mResources.function[0]).addLine("c8" + mResources.function[1]);
    findEntry(mResources.information[0]).addLine("c8" + mResources.information[1]);
    findEntry(mResources.wealth[0]).addLine("c8" + mResources.wealth[1]);
  }

  /**
   * Scans in order and compares each entry's key with equals. The first match wins and null means
   * absent, which is how setEntry decides whether to append.
   */
  public final MenuEntry findEntry(String key) {
    for(int i = 0; i < this.entries.size(); ++i) {
      MenuEntry entry;
      if((entry = (MenuEntry)this.entries.elementAt(i)).key.equals(key)) {
        return entry;
      }
    }

    return null;
  }

  public final void setEntry(String key, String first, String second) {
    MenuEntry entry;
    if((entry = this.findEntry(key)) == null) {
      entry = this.addEntry(key);
    }

    entry.setValue(first, second);
  }

  public final MenuEntry getSelected() {
    return (MenuEntry)this.entries.elementAt(this.selectedIndex);
  }

  public final MenuEntry addEntry(String key) {
    // On key-only devices a new entry starts with a hint line prefixed "c2", before setEntry
    // stores its value.
    MenuEntry entry = new MenuEntry(key, 2);
    if(!GameCanvas.hasPointer) {
      entry.addLine("c2" + mResources.hintText);
    }
    this.entries.addElement(entry);
    return entry;
  }

  /**
   * Duplicates are ignored, so names holds each string at most once and removeName only has to
   * drop the first match.
   */
  public final void addName(String name) {
    for(int i = 0; i < this.names.size(); ++i) {
      if(((String)this.names.elementAt(i)).equals(name)) {
        return;
      }
    }

    this.names.addElement(name);
  }

  public final boolean containsName(String name) {
    for(int i = 0; i < this.names.size(); ++i) {
      if(((String)this.names.elementAt(i)).equals(name)) {
        return true;
      }
    }

    return false;
  }

  public final void removeName(String name) {
    for(int i = 0; i < this.names.size(); ++i) {
      if(((String)this.names.elementAt(i)).equals(name)) {
        this.names.removeElementAt(i);
        return;
      }
    }

  }

  private static void clearInstance() {
    instance = null;
  }
}
