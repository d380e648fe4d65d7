/*
 * Loads an image from a classpath resource or a connection. When palette is set, it rewrites the
 * PNG's palette chunk with those colours before decoding. load picks the source by a leading
 * slash, and the helpers fetch bytes through ResourceLoader. replacePalette builds a new byte
 * array holding the new palette data and its CRC. The static CRC table is built on first use.
 */
import javax.microedition.lcdui.Image;

public final class PngLoader extends ResourceLoader {
	public Image														image;
	public Color[] palette;

	public PngLoader(TextString ls) {
		super(ls);
	}
	public final Image loadFromResource(TextString ls) {
		data = readFromResource(ls);
		byte[] res;
		// If the palette cannot be applied, the unchanged bytes are decoded.
		if (palette != null && (res = replacePalette(data)) != null) {
			data = res;
		}
		if (data != null) {
			return Image.createImage(data, 0, data.length);
		}
		return null;
	}
	public final Image loadFromConnection(TextString ls) {
		data = readFromConnection(ls);
		byte[] res;
		if (palette != null && (res = replacePalette(data)) != null) {
			data = res;
		}
		if (data != null) {
			return Image.createImage(data, 0, data.length);
		}
		return null;
	}
	public final void load() throws LoadException {
		if (source == null || source.length() == 0) {
			throw new LoadException();
		}
		loading = true;
		image = null;
		image = (source.value.charAt(0) == '/') ? loadFromResource(source)
				: loadFromConnection(source);
		loading = false;
	}
	public final void unload() {
		super.unload();
		image = null;
	}
	private static boolean													crcTableReady	= false;
	private static long[]													crcTable			= new long[256];
	/**
	 * Builds the standard CRC-32 table from the reflected polynomial, with one entry per byte
	 * value.
	 */
	private static void initCrcTable() {
		for (int n = 0; n < 256; n++) {
			long val = n;
			for (int k = 0; k < 8; k++)
				if ((val & 1) != 0)
					val = 0xEDB88320L ^ (val >> 1);
				else
					val = val >> 1;
			crcTable[n] = val;
		}
		crcTableReady = true;
	}
	private static long crcUpdate(long crc, byte[] buf) {
		long c = crc;
		if (!crcTableReady) {
			initCrcTable();
		}
		for (int n = 0; n < buf.length; n++) {
			c = crcTable[(int) ((c ^ buf[n]) & 0xFF)] ^ (c >> 8);
		}
		return c;
	}
	private static final long crc32(byte[] data) {
		// Starts with all bits set and inverts the result, as PNG's CRC-32 requires.
		return crcUpdate(0xffffffffL, data) ^ 0xffffffffL;
	}
	private byte[] replacePalette(byte[] png) {
		if (png == null || palette == null || palette.length == 0) {
			return null;
		}
		// Returns null unless the first 8 bytes are the PNG signature.
		if (png[0] != -119 || png[1] != 80 || png[2] != 78 || png[3] != 71
				|| png[4] != 13 || png[5] != 10 || png[6] != 26 || png[7] != 10) {
			return null;
		}
		int k4 = 4;
		// Scans for the PLTE chunk type; the four bytes before it hold the chunk's length.
		while (k4 < png.length - 3
				&& (png[k4] != 80 || png[k4 + 1] != 76 || png[k4 + 2] != 84 || png[k4 + 3] != 69)) {
			++k4;
		}
		if (k4 >= png.length - 3) {
			return null;
		}
		int len = ((png[k4 - 4] & 0xFF) << 24) | ((png[k4 - 3] & 0xFF) << 16)
				| ((png[k4 - 2] & 0xFF) << 8) | (png[k4 - 1] & 0xFF);
		// The new palette is at least as long as the old one and is padded with zero bytes.
		// Example: 2 colours in a 48-byte palette fill 6 bytes and zero 42, while 20 colours need
		// 60 bytes and grow the file by 12.
		byte[] palreal = new byte[MathUtil.max(len, palette.length * 3)];
		int offset = 0;
		for (int i = 0; i < palette.length; i++) {
			palreal[offset] = (byte) palette[i].red();
			palreal[offset + 1] = (byte) palette[i].green();
			palreal[offset + 2] = (byte) palette[i].blue();
			offset += 3;
		}
		for (int i = offset; i < palreal.length; i++) {
			palreal[i] = 0;
		}
		byte[] clen = new byte[] { (byte) ((palreal.length & 0xFF000000) >> 24),
				(byte) ((palreal.length & 0xFF0000) >> 16), (byte) ((palreal.length & 0xFF00) >> 8),
				(byte) (palreal.length & 0xFF) };
		// endlen covers everything after the old palette data, starting with the old CRC, which is
		// overwritten below.
		int endlen = png.length - k4 - len - 4;
		byte[] newpng = new byte[png.length - len + palreal.length];
		for (int i = 0; i < k4 + 4; i++) {
			newpng[i] = png[i];
		}
		newpng[k4 - 4] = clen[0];
		newpng[k4 - 3] = clen[1];
		newpng[k4 - 2] = clen[2];
		newpng[k4 - 1] = clen[3];
		for (int i = 0; i < palreal.length; i++) {
			newpng[k4 + 4 + i] = palreal[i];
		}
		for (int i = 0; i < endlen; i++) {
			newpng[k4 + 4 + palreal.length + i] = png[k4 + 4 + len + i];
		}
		// The CRC covers the chunk type and data, not the length.
		byte[] checksumbuf = new byte[palreal.length + 4];
		checksumbuf[0] = 80;
		checksumbuf[1] = 76;
		checksumbuf[2] = 84;
		checksumbuf[3] = 69;
		for (int i = 4; i < checksumbuf.length; i++) {
			checksumbuf[i] = palreal[i - 4];
		}
		long crc32 = crc32(checksumbuf);
		newpng[k4 + 4 + palreal.length + 0] = (byte) ((crc32 & 0xFF000000L) >> 24);
		newpng[k4 + 4 + palreal.length + 1] = (byte) ((crc32 & 0xFF0000L) >> 16);
		newpng[k4 + 4 + palreal.length + 2] = (byte) ((crc32 & 0xFF00L) >> 8);
		newpng[k4 + 4 + palreal.length + 3] = (byte) (crc32 & 0xFFL);
		return newpng;
	}

}
