/*
 * Builds jagged line paths from a start node to target nodes and draws them as an on-screen
 * effect. spawnPath drops distant targets, builds the first paths and registers the effect in
 * GameScreen.activeScreens. Each nodeLists entry holds one path, and every node stores the index
 * of its parent within that same list. switchToMe rebuilds the paths on alternate frames and
 * removes the effect after a few rebuilds. draw joins each node to its parent and may reveal the
 * path a few segments per frame.
 */
package unnamed;

import main.GameCanvas;

public final class PathFinder extends GameScreen {
	/**
	 * Index 0 is the base line colour; index 1 is the highlight colour, which spawnPath replaces
	 * with its color argument.
	 */
	private int[] colors = new int[]{0xfcfcfd, 0xaab7fc};
	private MyVector nodes = new MyVector();
	private MyVector[] nodeLists;
	private PathNode start;
	private long lastTime = 0L;
	private boolean animated = false;
	private boolean loop = true;
	private int rebuildCount = 0;
	private int tick = 0;
	private int drawnCount = 0;
	private int drawLimit = 7;
	public static void spawnPath(MyVector targets, PathNode start, int color) {
		PathFinder pf = new PathFinder();
		pf.colors[1] = color;
		for (int i = 0; i < targets.size(); i++) {
			PathNode node;
			// Targets at least 100 pixels away horizontally or 50 vertically are removed from the
			// caller's vector; i-- revisits the element that shifted into slot i. Null entries are
			// kept.
			if ((node = (PathNode)targets.elementAt(i)) != null && (Res.abs(node.x - start.x) >= 100 || Res.abs(node.y - start.y) >= 50)) {
				targets.removeElementAt(i);
				i--;
			}
		}
		pf.computePath(targets, start, true);
		GameScreen.activeScreens.addElement(pf);
	}
	/**
	 * With no targets this returns at once and nodeLists stays as it was, which for a new instance
	 * means draw paints nothing.
	 */
	private void computePath(MyVector targets, PathNode start, boolean animated) {
		if (targets.size() == 0) return;
		this.animated = animated;
		// Non-animated mode first orders the targets by ascending x.
		if (!animated) {
			int count = targets.size();
			for (int i = 0; i < count - 1; i++) {
				PathNode a = (PathNode)targets.elementAt(i);
				for (int j = i + 1; j < count; j++) {
					PathNode b = (PathNode)targets.elementAt(j);
					if (a.x > b.x) {
						targets.setElementAt(a, j);
						targets.setElementAt(b, i);
						a = b;
					}
				}
			}
		}
		this.nodes = targets;
		this.start = start;
		this.nodeLists = new MyVector[targets.size()];
		for (int i = 0; i < this.nodeLists.length; i++) {
			this.nodeLists[i] = new MyVector();
		}
		start.parent = -1;
		// Only list 0 gets the start node as its root.
		this.nodeLists[0].addElement(start);
		int targetIndex = -1;
		int filled = 0;
		while (filled < targets.size()) {
			int startX = start.x;
			int startY = start.y;
			// In animated mode targets are visited in order, and each path begins at the previous
			// target, so the paths chain one after another.
			if (animated && targetIndex != -1) {
				PathNode lastTarget = (PathNode)targets.elementAt(targetIndex);
				startX = lastTarget.x;
				startY = lastTarget.y;
			}
			// Non-animated mode picks a random target whose kind is still -1, marks it 0 so it is
			// not picked again, and always starts from the start node.
			if (!animated) {
				int free = 0;
				for (int i = 0; i < targets.size(); i++) {
					if (((PathNode)targets.elementAt(i)).kind == -1) free++;
				}
				if (free != 0) {
					int pick = Res.random(free);
					int seen = 0;
					targetIndex = -1;
					for (int i = 0; i < targets.size(); i++) {
						PathNode n;
						if ((n = (PathNode)targets.elementAt(i)).kind == -1) {
							if (pick == seen) {
								targetIndex = i;
								n.kind = 0;
								break;
							}
							seen++;
						}
					}
				} else targetIndex = -1;
			} else targetIndex++;
			// The first new node links to the last node already in the list; for any list after
			// the first, that list is empty, so its first node gets parent -1 and acts as the
			// root.
			int parentIdx = this.nodeLists[targetIndex].size() - 1;
			PathNode target = (PathNode)targets.elementAt(targetIndex);
			int baseAngle = Res.angle(target.x - startX, -(target.y - startY));
			// Each node lies on a ray from the segment start at distance step times generation.
			// Generation 0 sits on the start itself, and later ones take the target direction
			// shifted by a random amount, which gives the zigzag.
			int step = 10 + Res.random(15);
			int generation = 0;
			while (true) {
				int deflect = 0;
				if (generation != 0) deflect = baseAngle - 5 + Res.random(10);
				int angle = Res.fixAngle(deflect);
				// offsets from fixed-point sine/cosine (scaled by 1 << 10)
				int dx = (step * generation * Res.cos(angle)) >> 10;
				int dy = (-(step * generation * Res.sin(angle))) >> 10;
				PathNode child = new PathNode(startX + dx, startY + dy, parentIdx++);
				this.nodeLists[targetIndex].addElement(child);
				// The path stops once a node is within 20 of the target distance; if the target is
				// 100 away and step is 20, generation 4 reaches 80 and ends the path after 5
				// nodes.
				if (Res.distance(startX, startY, startX + dx, startY + dy) >= Res.distance(startX, startY, target.x, target.y) - 20) {
					filled++;
					break;
				}
				generation++;
			}
		}
		for (int i = 0; i < this.nodeLists.length; i++) {
			int childCount = this.nodeLists[i].size();
			PathNode endNode = (PathNode)targets.elementAt(i);
			// The target node itself is changed to link to the path's last node and marked kind
			// -1, and a copy is appended so the drawn path ends on the target.
			endNode.parent = (byte)(this.nodeLists[i].size() - 1);
			endNode.kind = -1;
			PathNode copy = new PathNode(endNode.x, endNode.y, endNode.parent);
			copy.kind = -1;
			this.nodeLists[i].addElement(copy);
			// Branches are added only for the original path nodes, not for the appended end copy;
			// each node gets up to Res.random(2) short side twigs with kind 0 that link back to
			// it.
			for (int j = 1; j < childCount; j++) {
				PathNode node = (PathNode)this.nodeLists[i].elementAt(j);
				int sub = Res.random(2);
				for (int k = 0; k < sub; k++) {
					int branchAngle = 180 + Res.random(180);
					int branchLen = 5 + Res.random(10);
					int bx = (branchLen * Res.cos(Res.fixAngle(branchAngle))) >> 10;
					int by = (-(branchLen * Res.sin(Res.fixAngle(branchAngle)))) >> 10;
					PathNode branch = new PathNode(node.x + bx, node.y + by, j);
					branch.kind = 0;
					this.nodeLists[i].addElement(branch);
				}
			}
		}
	}
	public final void switchToMe() {
		// If no path was ever built, the effect is queued in pendingScreens and nothing else
		// happens.
		if (this.start == null) {
			GameScreen.pendingScreens.addElement(this);
			return;
		}
		try {
			// Rebuilds happen only on odd frames. Resetting kind and parent to -1 first clears the
			// previous build's markings, which the non-animated selection relies on.
			if (GameCanvas.frameCount % 2 == 1) {
				this.start.parent = -1;
				this.start.kind = -1;
				for (int i = 0; i < this.nodes.size(); i++) {
					PathNode n = (PathNode)this.nodes.elementAt(i);
					n.kind = -1;
					n.parent = -1;
				}
				// Time is counted in 10 ms units, so more than 300 ms after the last advance the
				// first target becomes the new start and is removed, and the path moves forward
				// along the chain.
				if (this.animated && this.loop && this.nodes.size() > 1 && (System.currentTimeMillis() / 10) - this.lastTime > 30L) {
					this.lastTime = System.currentTimeMillis() / 10;
					this.start = (PathNode)this.nodes.elementAt(0);
					this.nodes.removeElementAt(0);
				}
				this.computePath(this.nodes, this.start, this.animated);
				// The counter is checked before it is incremented, so the effect is removed during
				// the fifth rebuild; drawLimit is reset to 7 at that point.
				if (this.rebuildCount > 3) {
					this.drawLimit = 7;
					GameScreen.activeScreens.removeElement(this);
				}
				this.rebuildCount++;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	public final void draw(GameGraphics g) {
		this.drawnCount = 0;
		this.tick++;
		// tick cycles from 0 to 11.
		if (this.tick >= 12) this.tick = 0;
		if (this.nodeLists != null) {
			for (int i = 0; i < this.nodeLists.length; i++) {
				for (int j = 0; j < this.nodeLists[i].size(); j++) {
					PathNode node;
					// Root nodes with parent -1, and parent indices past the end of the list, are
					// skipped.
					if ((node = (PathNode)this.nodeLists[i].elementAt(j)).parent >= 0 && node.parent < this.nodeLists[i].size()) {
						PathNode parentNode = (PathNode)this.nodeLists[i].elementAt(node.parent);
						if (GameCanvas.isVisible(node.x, node.y) && GameCanvas.isVisible(parentNode.x, parentNode.y)) {
							g.setColor(this.colors[0]);
							g.drawLine(node.x, node.y, parentNode.x, parentNode.y);
							// Nodes with kind -1, which include each path's end copy, get a second
							// line in the highlight colour beside the base line, and a third when
							// animated and looping.
							if (node.kind == -1) {
								g.setColor(this.colors[1]);
								g.drawLine(node.x - 1, node.y, parentNode.x - 1, parentNode.y);
								if (this.animated && this.loop) {
									g.drawLine(node.x + 1, node.y, parentNode.x + 1, parentNode.y);
								}
							}
						}
						// Segments count toward the limit even when off screen. Returning at the
						// limit and raising it by 7 reveals the path 7 segments further each
						// frame, and it also skips the age updates of the remaining lists.
						if (this.animated && this.loop) {
							this.drawnCount++;
							if (this.drawnCount >= this.drawLimit) {
								this.drawLimit += 7;
								return;
							}
						}
					}
				}
				PathNode target = (PathNode)this.nodes.elementAt(i);
				// age cycles from 0 to 11, advancing once per frame for each list drawn in full.
				target.age++;
				if (target.age >= 12) target.age = 0;
			}
		}
	}
}
