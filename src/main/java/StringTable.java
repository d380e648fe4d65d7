/**
 * Loads a text file and splits it into lines at newline bytes, each returned by index. A failed
 * load leaves no lines.
 */
public final class StringTable
{
	private TextString[]							lines;
	public final void setString(TextString ls)
	{
		try
		{
			ResourceLoader loader;
			(loader = new ResourceLoader(ls)).load();
			byte[] buf = loader.data;
			int nlines = 0;
			int j = 0;
			for (j = 0; j < buf.length; j++)
			{
				if (buf[j] == 10)
				{
					nlines++;
				}
			}
			lines = new TextString[(j != buf.length) ? nlines : nlines + 1];
			int lineidx = 0;
			int from = 0;
			for (int k = 0; k < buf.length; k++)
			{
				if (buf[k] == 10)
				{
					// Each line also drops the byte before its newline, so the bytes a, b, CR, LF,
					// c, d give "ab" and "cd".
					lines[lineidx] = new TextString(new String(buf, from, k	- from - 1));
					from = k + 1;
					lineidx++;
				}
			}
			// Trailing text with no newline is kept whole.
			if (from < buf.length)
			{
				lines[lineidx] = new TextString(new String(buf, from,buf.length - from));
			}
		}catch (LoadException ex){lines = null;}
	}
	public final TextString getString(short index){return lines[index];}
}
