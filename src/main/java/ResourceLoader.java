/*
 * Reads a whole resource into data. Sources starting with a slash come from the classpath and
 * others come through a connection. load can run on its own thread through run, setSource is
 * blocked while a load is underway, and a read failure leaves null.
 */
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.ContentConnection;

public class ResourceLoader implements Runnable {
	public TextString												source;
	public boolean													loading	= false;
	public byte[]														data;

	public ResourceLoader(TextString ls) {
		source = ls;
	}

	public final byte[] readAll(InputStream in) {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();

			for (int c = in.read(); c >= 0; c = in.read()) {
				out.write(c);
			}
			in.close();
			return out.toByteArray();
		} catch (IOException ex) {
			try { in.close(); } catch (IOException e) {}
			return null;
		}
	}

	public final byte[] readExactly(InputStream in, int len) {
		try {
			int pos = 0;
			byte[] buf = new byte[len];
			while (pos < len) {
				int readd = in.read(buf, pos, buf.length - pos);
				// A stream that ends before len bytes yields null.
				if (readd < 0) {
					in.close();
					return null;
				}
				pos += readd;
			}
			in.close();
			return buf;
		} catch (IOException ex) {
			try { in.close(); } catch (IOException e) {}
			return null;
		}
	}

	public final byte[] readFromConnection(TextString ls) {
		ContentConnection con = null;
		try {
			con = (ContentConnection) ConnectionUtil
					.openConnection(ls.value, Connector.READ, false);
			// The buffer size comes from the connection's reported length. An unknown length (-1)
			// is read to the end of the stream.
			byte[] ret = con.getLength() < 0 ? readAll(con.openInputStream())
					: readExactly(con.openInputStream(), (int) con.getLength());
			con.close();
			return ret;
		} catch (IOException ex) {
			// Closes the connection on failure, ignoring a failed close.
			if (con != null) try { con.close(); } catch (IOException e) {}
			return null;
		}
	}

	public final byte[] readFromResource(TextString ls) {
		InputStream in = getClass().getResourceAsStream(ls.value);
		return in == null ? null : readAll(in);
	}

	public final byte[] readFrom(TextString ls) {
		if (ls == null || ls.length() == 0) {
			return null;
		}
		return (ls.value.charAt(0) == '/') ? readFromResource(ls)
				: readFromConnection(ls);
	}

	public void load() throws LoadException {
		// A null or empty source throws before loading is set, so data keeps its previous value.
		if (source == null || source.length() == 0) {
			throw new LoadException();
		}
		loading = true;
		data = readFrom(source);
		loading = false;
	}

	/**
	 * Swallows LoadException, so a thread running this ends quietly with data unchanged.
	 */
	public final void run() {
		try {
			load();
		} catch (LoadException ex) {
		}
	}

	public final void setSource(TextString ls) {
		// A change requested during a load is dropped, not queued.
		if (loading) {
			return;
		}
		source = ls;
	}

	public void unload() {
		data = null;
	}
}
