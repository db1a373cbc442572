/**
 * Receives the newly selected blocks as an array of Block objects.
 */
public interface BlockSelectionListener {
	void blocksSelected(Object[] blocks);
}
