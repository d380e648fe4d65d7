/**
 * A menu node with a label, an id kept in level, child items and the index of the selected child.
 * Selection moves stay inside the child array.
 */
public final class MenuItem
{
	private static byte	nextId	= -1;
	public TextString							name;
	public byte										level;
	public MenuItem[]							children;
	public byte										selectedIndex;
	public MenuItem(TextString ls, MenuItem[] kids, byte nKids, byte parentId){
		name = TextString.empty();
		children = new MenuItem[0];
		selectedIndex = 0;
		// A parentId of 0 takes the next automatic id: -1, then -2, and so on.
		byte id = parentId != 0 ? parentId : (byte) (nextId--);
		level = id;
		name = ls;
		// kids is kept only when its length equals nKids; otherwise children stays empty.
		if (kids != null && kids.length == nKids)
			children = kids;
	}
	public final void setSelectedIndex(byte index) {
		if (children != null && index >= 0 && index < children.length)
			selectedIndex = index;
	}
	/**
	 * Without wrap, a step past the last child is ignored by setSelectedIndex and the selection
	 * stays put. With wrap, 3 children at index 2 go to 0.
	 */
	public final void selectNext(boolean wrap) {
		setSelectedIndex(
			(byte) (selectedIndex + 1 == children.length && wrap ? 0
				: selectedIndex + 1));
	}
	public final void selectPrevious(boolean wrap) {
		setSelectedIndex((byte) (selectedIndex - 1 == -1 && wrap ? children.length - 1
				: selectedIndex - 1));
	}
	public final MenuItem getSelected() {
		return (children != null && children.length != 0) ? children[selectedIndex]
				: null;
	}
}
