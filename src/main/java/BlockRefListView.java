/**
 * A road's block references: UShorts holding block indices.
 */
public class BlockRefListView extends UShortListView {

	public BlockRefListView(String name) {
		super(name);
	}
}
