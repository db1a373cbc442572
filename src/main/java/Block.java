/**
 * Holds one city block: its perimeter vertex references, its attribute list and its INST props,
 * plus a type and a prop rule number. The three lists are created with the block and returned by
 * reference, so callers edit them in place. toString shows the type in hex; for example, type 26
 * shows as "1a".
 */
public class Block {
	protected PerimeterList perimeter = new PerimeterList();
	protected BlockAttributeList attributes = new BlockAttributeList();
	protected INSTList instList = new INSTList();
	protected int type;
	protected int propRule;

	public PerimeterList getPerimeter() {
		return perimeter;
	}

	public BlockAttributeList getAttributes() {
		return attributes;
	}

	public INSTList getINSTList() {
		return instList;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getPropRule() {
		return propRule;
	}

	public void setPropRule(int propRule) {
		this.propRule = propRule;
	}

	public String toString() {
		return Integer.toHexString(type);
	}
}
