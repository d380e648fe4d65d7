// this class keeps a cache of images, and returns previously-used instances
// by request.
public final class ImageCache {

	// ~ fields
	// loaded images; released entries are set to null.
	private SpriteImage[] slots;

	// the next dummy index that will be generated for an image that has an
	// id of 0.
	// (this is signed since id 0 is special, and only needs a unique negative
	// value here.)
	private static byte nextId = -1;

	// ~ constructor
	public ImageCache(byte initialSize) {
		
		this.slots = new SpriteImage[initialSize];
	}

	/**
	 * Returns the first live slot with this id, or null; released slots are skipped.
	 */
	public final SpriteImage findById(byte id) {
		// linear search.
		for (int i = 0; i < slots.length; i++)
			if (slots[i] != null && slots[i].type == id)
				return slots[i];
		return null;
	}

	private final void addSlot(SpriteImage image) {
		// search for empty slot, return if found.
		for (int i = 0; i < slots.length; i++)
			if (slots[i] == null) {
				slots[i] = image;
				return;
			}
		// if none found, expand the array, and set the value at the new index.
		final SpriteImage[] newSlots = new SpriteImage[slots.length + 1];
		// When full, the array grows by one slot per add, copying the whole array each time.
		MathUtil.copyArray(slots, 0, newSlots, 0, slots.length);
		slots = newSlots;
		slots[slots.length - 1] = image;
	}

	// PUBLIC INTERFACE
	// (returns an image at the requested id, possibly creating it if it doesn't
	// exist.)
	public final SpriteImage acquire(byte id, final TextString fileName,
			final Color[] colors, final short paletteSize, final boolean dimm,
			final boolean hurt) throws LoadException {
		// paletteSize and colors are checked for consistency.
		if (colors != null && colors.length != paletteSize)
			throw new LoadException();
		// requesting image 0 means the caller does not care what its number
		// is. automatically generate an id for it.
		// (after -128 the byte wraps to 127, so ids that are not negative or still live are skipped.)
		if (id == 0)
			do id = nextId--; while (id >= 0 || findById(id) != null);

		// find the existing image if possible.
		SpriteImage result = findById(id);
		// if it doesn't exist, create a new one and add it to the table.
		if (result == null) {
			// A generated id matches no live image, so requests with id 0 always create a new
			// image.
			result = new SpriteImage(id, fileName, colors, dimm, hurt);
			addSlot(result);
		}

		// return the pointer.
		return result;
	}

	public final void release(byte id) {
		for (int i = 0; i < slots.length; i++)
			if (slots[i] != null && slots[i].type == id) {
				// acquire adds an id only when none is found, so there is one slot per id and
				// clearing the first match frees it. The array never shrinks, and addSlot refills
				// the gap.
				slots[i] = null;
				return;
			}
	}

}
