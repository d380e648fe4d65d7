/*
 * Wraps a TextString to bounds.width and paints a scrolled window of the resulting lines. setText
 * walks the characters once, measuring them with the font and turning backslash escapes into
 * colour changes, embedded parts and line breaks. It groups runs into LineSegment objects on
 * LineInfo lines, and flushLine trims and measures each finished line before appending it to
 * lines. paint draws from scrollOffset downward, aligning each line by alignFlags. Lines are built
 * from font and bounds as they are at setText time, so a change to either needs another setText.
 */
import java.util.Vector;

public final class TextLayout extends Drawable
{

  private Drawable[] parts;
  private TextRenderer font;
  private TextString text;
  private Vector lines;
  public short scrollOffset;
  /**
   * The value 8 right-aligns each line in paint and the value 1 centres it; 20 contains neither,
   * so lines start at x.
   */
  private int alignFlags;

  /**
   * Trims trailing whitespace from the last segment when it is text. It then totals the text and
   * part widths, and takes the tallest of the font line and any part as the line height; parts
   * outside the parts array add nothing.
   */
  private final void flushLine(LineInfo line)
  {
    LineSegment ls;
    if (line.segments.isEmpty())
    {
      ls = null;
    }
    else
    {
      ls = (LineSegment) line.segments.lastElement();
    }

    if (ls != null && ls.partIndex == -1)
    {
      while (ls.start < ls.end
              && (text.value.charAt(ls.end - 1) == ' ' || text.value.charAt(ls.end - 1) == '\n'
              || text.value.charAt(ls.end - 1) == '\r' || text.value.charAt(ls.end - 1) == '\t'))
      {
        --ls.end;
      }
    }

    line.width = 0;
    line.height = font.getLineHeight();

    for (short i = 0; i < line.segments.size(); i++)
    {
      ls = (LineSegment) line.segments.elementAt(i);
      if (ls.partIndex == -1)
      {
        line.width += font.getStringRefWidth(new TextString(text.value.substring(ls.start, ls.end)));
      }
      else if (parts != null && ls.partIndex < parts.length)
      {
        line.width += parts[ls.partIndex].getWidth();
        if (parts[ls.partIndex].getHeight() > line.height)
        {
          line.height = parts[ls.partIndex].getHeight();
        }
      }
    }
    lines.addElement(line);
  }

  /**
   * Copies characters up to the next backslash and returns the index just past it. Example:
   * "\C:ff\x" from 3 copies "ff" and returns 6. Without a closing backslash it copies to the end.
   */
  private short readUntil(TextString source, short start, StringBuffer stringbuffer)
  {
    short i;
    for (i = start; i < source.length() && source.value.charAt(i) != '\\'; i++)
    {
      stringbuffer.append(source.value.charAt(i));
    }
    return (short) (i + 1);
  }

  public final void setText(TextString text)
  {
    this.text = text;
    lines.removeAllElements();
    System.gc();
    scrollOffset = 0;
    // A copy of the font's colour, so \C leaves font.color as it was. Text segments copy the colour
    // when they are created.
    Color workingColor = new Color(font.color.red(), font.color.green(), font.color.blue());
    LineInfo currentLine = new LineInfo();
    short segmentStart = 0, currentX = 0;
    short i = 0;
    boolean forceLineBreak = false;

    while (segmentStart < this.text.length())
    {
      // An escape needs at least one character after the backslash; a backslash at the very end is
      // handled as the text's last character.
      if (!forceLineBreak && this.text.value.charAt(i) == '\\' && i < this.text.length() - 1)
      {
        // Text is pending before the escape, so step back one and set forceLineBreak. The next
        // pass then ends the pending text at the backslash before the escape is read.
        if (segmentStart < i)
        {
          --i;
          if (this.text.value.charAt(i) == ' ')
          {
            // The word-end branch adds a space's width again, so that width is taken off here
            // first.
            currentX -= font.getCharWidth(this.text.value.charAt(i));
          }
          forceLineBreak = true;
          continue;
        }
        else if (this.text.value.charAt(i + 1) == 'C')
        {
          StringBuffer hex = new StringBuffer();
          // Skips the character after the C; the hex text up to the next backslash becomes the
          // colour for the segments that follow.
          i = readUntil(this.text, (short) (i + 3), hex);
          workingColor.rgb = MathUtil.parseHex(new TextString(hex.toString()));
          segmentStart = i;
          continue;
        }
        else if (this.text.value.charAt(i + 1) == 'R' && this.text.value.charAt(i + 2) == 'O')
        {
          StringBuffer id = new StringBuffer();
          i = readUntil(this.text, (short) (i + 4), id);
          byte resourceId = Byte.parseByte(id.toString());
          if (parts != null && resourceId < parts.length)
          {
            // A part that does not fit on the current line starts a new line.
            if ((currentX + parts[resourceId].getWidth()) > bounds.width)
            {
              flushLine(currentLine);
              currentX = 0;
              currentLine = new LineInfo();
            }
            currentLine.segments.addElement(new LineSegment(this, resourceId));
            currentX += parts[resourceId].getWidth();
          }
          segmentStart = i;
          continue;
        }
        else if (this.text.value.charAt(i + 1) == 'n')
        {
          segmentStart = i += 2;
          flushLine(currentLine);
          currentX = 0;
          currentLine = new LineInfo();
          continue;
        }
        else
        {
          // Any other escape letter keeps the backslash as ordinary text.
          currentX += font.getCharWidth(this.text.value.charAt(i));
        }
      }
      else if (currentLine.segments.size() == 0 && currentX > bounds.width)
      {
        // break the word
        while (currentX > bounds.width)
        {
          // Reached as soon as the first word on an empty line passes the bounds. Characters are
          // given back until the word fits, that part becomes the line's only segment, and the
          // rest continues on a new line.
          currentX -= font.getCharWidth(this.text.value.charAt(i - 1));
          i--;
        }
        if (currentLine.segments.size() > 0 && ((LineSegment) currentLine.segments.lastElement()).style == workingColor)
        {
          ((LineSegment) currentLine.segments.lastElement()).end = i;
        }
        else
        {
          currentLine.segments.addElement(new LineSegment(this, workingColor, segmentStart, i));
        }
        flushLine(currentLine);
        currentLine = new LineInfo();
        segmentStart = i;
        // The first character of the new line is counted here, and the i++ at the end of the loop
        // steps past it.
        currentX = font.getCharWidth(this.text.value.charAt(segmentStart));
        forceLineBreak = false;
      }
      else if (i == this.text.length() - 1
              || this.text.value.charAt(i) == ' '
              || this.text.value.charAt(i) == '\t'
              || this.text.value.charAt(i) == '\n'
              || forceLineBreak)
      {
        // word end
        if (currentX > bounds.width)
        {
          // The word overflows, so the line so far is flushed without it. The same character is
          // then read again with currentX set to the word's width, which sends a word that is
          // still too wide to the word-break branch.
          short word = font.getStringRefWidth((new TextString(text.value.substring(segmentStart, i))));
          flushLine(currentLine);
          currentLine = new LineInfo();
          currentX = word;
          continue;
        }
        else if (currentLine.segments.size() > 0 && (workingColor == ((LineSegment) currentLine.segments.lastElement()).style
                || (segmentStart == i && (this.text.value.charAt(i) == ' ' || this.text.value.charAt(i) == '\t'))))
        {
          ((LineSegment) currentLine.segments.lastElement()).end = (short) (i + 1);
        }
        else
        {
          // A lone space or tab at segmentStart joins the previous segment instead of starting a
          // new one. Either way the end i + 1 keeps the delimiter, which flushLine trims at the
          // end of the line.
          currentLine.segments.addElement(new LineSegment(this, workingColor, segmentStart, (short) (i + 1)));
        }

        if (i == this.text.length() - 1 || this.text.value.charAt(i) == '\n')
        {
          flushLine(currentLine);
          if (i == this.text.length() - 1)
          {
            // Returning here stops the check after the loop from adding this line a second time.
            return;
          }
          currentLine = new LineInfo();
          currentX = 0;
        }
        else if (this.text.value.charAt(i) == ' ' || this.text.value.charAt(i) == '\t')
        {
          currentX += font.getCharWidth(this.text.value.charAt(i));
        }

        // A space that reaches the right edge wraps the line.
        if (currentX >= bounds.width)
        {
          flushLine(currentLine);
          currentLine = new LineInfo();
          currentX = 0;
        }
        i = segmentStart = (short) (i + 1);
        forceLineBreak = false;
        continue;
      }
      else
      {
        currentX += font.getCharWidth(this.text.value.charAt(i));
      }
      i++;
    }
    // Text that ends in a colour or part escape leaves the loop with its last line still open.
    if (!currentLine.segments.isEmpty())
    {
      flushLine(currentLine);
    }
  }

  public TextLayout(TextRenderer font, Rect bounds)
  {
    lines = new Vector();
    scrollOffset = 0;
    alignFlags = 20;
    this.font = font;
    this.bounds = bounds;
    setText(new TextString(""));
  }

  public TextLayout()
  {
    lines = new Vector();
    scrollOffset = 0;
    alignFlags = 20;
  }

  public TextLayout(TextRenderer font, Rect bounds, TextString content)
  {
    lines = new Vector();
    scrollOffset = 0;
    alignFlags = 20;
    this.font = font;
    this.bounds = bounds;
    setText(content);
  }

  /**
   * Clamps to the range 0 to lines.size(); paint narrows it further to the last line index.
   */
  public final void setScroll(short offset)
  {
    scrollOffset = offset;
    if (scrollOffset >= lines.size())
    {
      scrollOffset = (short) lines.size();
      return;
    }
    if (scrollOffset < 0)
    {
      scrollOffset = 0;
    }
  }

  public final void scrollBy(short delta)
  {
    setScroll((short) (scrollOffset + delta));
  }

  public final short getLineCount()
  {
    return (short) lines.size();
  }

  public final void paint(short x, short y)
  {
    if (!visible)
    {
      return;
    }

    short relativeY = 0;
    int savedBaseline = font.baseline;
    // Clears the values 1 and 8, the same ones alignFlags uses for centring and right alignment,
    // for the length of the paint; the saved value is restored at the end.
    font.baseline = (savedBaseline & 0xfffffff6);
    Color workingColor = font.color;

    // With no lines this becomes -1 and then 0, and the loop draws nothing.
    if (scrollOffset > (short) (lines.size() - 1))
    {
      scrollOffset = (short) (lines.size() - 1);
    }
    if (scrollOffset < 0)
    {
      scrollOffset = 0;
    }

    for (short i = scrollOffset; i < lines.size(); i++)
    {
      LineInfo currentLine = (LineInfo) lines.elementAt(i);
      // Lines are drawn whole: the first line that would pass bounds.height stops the loop.
      if (relativeY + currentLine.height > bounds.height)
      {
        break;
      }

      short relativeX = 0;
      short lineDrawX = x;
      if ((alignFlags & 8) != 0) // rightAlign
      {
        // With bounds width 100 and line width 60, this gives x + 40, or x + 20 when centred.
        lineDrawX += bounds.width - currentLine.width;
      }
      else if ((alignFlags & 1) != 0) // horizontally centered
      {
        lineDrawX += (bounds.width >> 1) - (currentLine.width >> 1);
      }

      // Text sits at the bottom of a line made taller by a part, while parts draw from the top; a
      // 20-high part with a 12-high font puts the text 8 lower.
      short lineTextY = (short) (currentLine.height - font.getLineHeight());

      for (short segmentIndex = 0; segmentIndex < currentLine.segments.size(); segmentIndex++)
      {
        LineSegment segment;
        if ((segment = (LineSegment) currentLine.segments.elementAt(segmentIndex)).partIndex >= 0)
        {
          parts[segment.partIndex].paint((short) (lineDrawX + relativeX), (short) (y + relativeY));
          relativeX += parts[segment.partIndex].getWidth();
        }
        else
        {
          String chunk = text.value.substring(segment.start, segment.end);
          font.color = segment.style;
          TextString temp = new TextString(chunk);
          font.drawStringRef((short) (lineDrawX + relativeX), (short) (lineTextY + y + relativeY), temp);
          relativeX += font.getStringRefWidth(temp);
        }
      }
      relativeY += currentLine.height;
    }

    font.color = workingColor;
    font.baseline = savedBaseline;
  }
}
