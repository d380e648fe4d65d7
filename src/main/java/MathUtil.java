/*
 * Small integer helpers for random numbers, bounds, array copying, hex text and unsigned bytes.
 */
import java.util.Random;

public final class MathUtil
{

  private static Random random = new Random(System.currentTimeMillis());

  /**
   * Negative draws map to -(n + 1), so -1 gives 0 and Integer.MIN_VALUE gives Integer.MAX_VALUE;
   * the result is never negative.
   */
  public static final int nextPositive()
  {
    int next;
    if ((next = random.nextInt()) < 0)
    {
      return -(next + 1);
    }
    return next;
  }

  public static final int absInt(int n)
  {
    // Integer.MIN_VALUE comes back unchanged, since its negation overflows.
    return n < 0 ? -n : n;
  }

  public static final int min(int a, int b)
  {
    return a < b ? a : b;
  }

  public static final int max(int a, int b)
  {
    return a > b ? a : b;
  }

  public static final int clamp(int value, int low, int high)
  {
    return value < low ? low : (value > high ? high : value);
  }

  public static final void copyArray(Object from, int startFrom, Object to, int startTo, int n)
  {
    System.arraycopy(from, startFrom, to, startTo, n);
  }

  /**
   * Any character that is not a hex digit counts as 0.
   */
  public static final int hexDigit(char hex)
  {
    switch (hex)
    {
      case '0':
        return 0x0;

      case '1':
        return 0x1;

      case '2':
        return 0x2;

      case '3':
        return 0x3;

      case '4':
        return 0x4;

      case '5':
        return 0x5;

      case '6':
        return 0x6;

      case '7':
        return 0x7;

      case '8':
        return 0x8;

      case '9':
        return 0x9;

      case 'A':
      case 'a':
        return 0xa;

      case 'B':
      case 'b':
        return 0xb;

      case 'C':
      case 'c':
        return 0xc;

      case 'D':
      case 'd':
        return 0xd;

      case 'E':
      case 'e':
        return 0xe;

      case 'F':
      case 'f':
        return 0xf;
    }
    return 0;
  }

  /**
   * The first character is the lowest digit, so 1F gives 1 + 15 * 16 = 241 and ff gives 255. After
   * eight characters, factor has shifted to 0, so further digits add nothing.
   */
  public static final int parseHex(TextString input)
  {
    int value = 0;
    int factor = 1;
    for (byte i = 0; i < input.length(); i++)
    {
      value += hexDigit(input.value.charAt(i)) * factor;
      factor <<= 4;
    }

    return value;
  }

  /**
   * Maps -128..-1 to 128..255; for example, -1 gives 255.
   */
  public static final short unsignedByte(byte original)
  {
    if (original >= 0)
    {
      return original;
    }
    return (short) (256 + original);
  }

  public static final short unsignedShort(byte higher, byte lower)
  {
    // 0x12 and 0x34 give 0x1234; a high byte of 0x80 or more wraps negative in the short.
    return (short) (unsignedByte(higher) << 8 | unsignedByte(lower));
  }
}
