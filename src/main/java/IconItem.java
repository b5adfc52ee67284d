public abstract class IconItem extends LayoutItem {

	// a square inline item of size px
	int size;

	/**
	 * Width equals size because the item is square.
	 */
	int getWidth()
	{
		return this.size;
	}
}
