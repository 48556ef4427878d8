/*
 * Pairs a level number with an item template and builds display text by putting the level in place
 * of "#" in the template's pattern. getRangeText also appends a level range ending at the level
 * itself, whose width depends on the template's category.
 */
package unnamed;

public final class LevelEntry {
	public int level;
	public byte rank;
	public ItemTemplate template;
	
    /**
     * Leaves template null, so both text methods throw until a template is assigned.
     */
    public LevelEntry() {}
    
    /**
     * templateIndex indexes GameScr.templates, so it must fall inside that array.
     */
    public LevelEntry(int templateIndex, int level) {
		this.level = level;
		this.template = GameScr.templates[templateIndex];
	}
    
    public final String getLabel() {
       return TextUtil.replace(this.template.pattern, "#",new StringBuffer().append(this.level).toString());    
    }
    
	/**
	 * Each category group has a fixed range width of 50, 10, 5 or 3, and the range starts at level
	 * minus width plus one. For example, category 0 at level 100 gives "(51-100)", category 6 at
	 * level 30 gives "(21-30)", and category 16 at level 9 gives "(7-9)".
	 */
	public final String getRangeText() {
		if (this.template.category == 0 || this.template.category == 1 || this.template.category == 21 || this.template.category == 22 || this.template.category == 23 || this.template.category == 24 || this.template.category == 25 || this.template.category == 26) {
			int from = this.level - 50 + 1;
			return new StringBuffer().append(TextUtil.replace(this.template.pattern, "#",new StringBuffer().append(this.level).toString())).append(" (").append(from).append("-").append(this.level).append(")").toString();
		} else if (this.template.category == 6 || this.template.category == 7 || this.template.category == 8 || this.template.category == 9 || this.template.category == 19) {
			int from = this.level - 10 + 1;
			return new StringBuffer().append(TextUtil.replace(this.template.pattern, "#",new StringBuffer().append(this.level).toString())).append(" (").append(from).append("-").append(this.level).append(")").toString();
		} else if (this.template.category == 2 || this.template.category == 3 || this.template.category == 4 || this.template.category == 5 || this.template.category == 10 || this.template.category == 11 || this.template.category == 12 || this.template.category == 13 || this.template.category == 14 || this.template.category == 15 || this.template.category == 17 || this.template.category == 18 || this.template.category == 20) {
			int from = this.level - 5 + 1;
			return new StringBuffer().append(TextUtil.replace(this.template.pattern, "#",new StringBuffer().append(this.level).toString())).append(" (").append(from).append("-").append(this.level).append(")").toString();
		} else if (this.template.category == 16) {
			int from = this.level - 3 + 1;
			return new StringBuffer().append(TextUtil.replace(this.template.pattern, "#",new StringBuffer().append(this.level).toString())).append(" (").append(from).append("-").append(this.level).append(")").toString();
		}
		// Any category not listed above gets the bare label, the same text that getLabel returns.
		return TextUtil.replace(this.template.pattern, "#",new StringBuffer().append(this.level).toString());
	}
}
