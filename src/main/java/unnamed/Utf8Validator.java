package unnamed;

/**
 * Validates UTF-8 byte sequences, either in one call or incrementally over
 * consecutive ranges.
 */
final class Utf8Validator {
  /**
   * Validates a UTF-8 byte sequence by checking a byte range, optionally
   * taking an initial state from a previous call.
   *
   * @param state either {@code 0} if this is the initial call, or the value
   *     returned from the earlier call
   * @param bytes the byte array containing the data to check
   * @param off the start offset of the data to check
   * @param len the end index (exclusive) of the data to check
   * @return {@code -1} if there are any bytes in the sequence that
   *     are not valid UTF-8, otherwise the state to be passed in to the next
   *     call to this method
   */
  public static int incrementalCheck(int state, byte[] bytes, int off, int len) {
    // State 0 means the previous range ended on a character boundary, so the whole range goes
    // straight to validateUtf8.
    if (state != 0) {

      // The previous state was 1-3 bytes of a multi-byte character.
      // Continue validating them.
      if (off >= len) {
        // An empty range leaves the pending character unchanged, so the same state comes back.
        return state;
      }

      // Check the state for what it means in this context.
      byte byte1 = (byte) state;
      // The low byte of any state is the lead byte, so these signed comparisons pick the sequence
      // length.
      if (byte1 < (byte) 0xE0) {
        if (byte1 < (byte) 0xC2) {
          // Overlong lead byte of a 2-byte sequence
          // 1100 000x (10xx xxxx)
          return -1;
        }

        // Second byte of a 2-byte sequence
        // 110x xxxx (10xx xxxx)
        if (bytes[off++] > (byte) 0xBF) {
          return -1;
        }
      } else if (byte1 < (byte) 0xF0) {
        // Bytes 2-3 of a 3-byte sequence
        // 1110 xxxx (10xx xxxx) (10xx xxxx)
        byte byte2 = (byte) ~(state >> 8);
        // Bits 8-15 hold the second byte inverted, and 0 means only the lead was stored. Example:
        // lead E0 alone gives state 0xFFFFFFE0, so ~(state >> 8) is 0. E0 A0 gives 0x00005FE0,
        // which decodes back to A0.
        if (byte2 == 0) {
          byte2 = bytes[off++];
          if (off >= len) {
            // The E0/ED limits on this byte are checked when the next call decodes it from the
            // state.
            return checkTwoBytes(byte1, byte2);
          }
        }

        // Can we have overlong form?
        // 1110 0000
        if (byte2 > (byte) 0xBF
            || (byte1 == (byte) 0xE0 && byte2 < (byte) 0xA0)

            // Is it > U+D7FF ? UTF16 Surrogate Code points
            // U+D800-U+DFFF
            // ED A000 to ED BFFF
            || (byte1 == (byte) 0xED && byte2 >= (byte) 0xA0)) {
          return -1;
        }

        // Third byte check
        byte byte3 = bytes[off++];
        if (byte3 > (byte) 0xBF) {
          return -1;
        }
      } else {
        // Bytes 2-4 of a 4-byte sequence
        // 1111 xxxx (10xx xxxx) (10xx xxxx) (10xx xxxx)
        int byte2 = (byte) ~(state >> 8);
        byte byte3 = 0;
        if (byte2 == 0) {
          byte2 = bytes[off++];
          if (off >= len) {
            return checkTwoBytes(byte1, byte2);
          }
        } else {
          // The third byte sits uninverted in bits 16-23 and is 0 when only two bytes were stored.
          byte3 = (byte) (state >> 16);
        }
        if (byte3 == 0) {
          byte3 = bytes[off++];
          if (off >= len) {
            return checkThreeBytes(byte1, byte2, byte3);
          }
        }

        if (byte2 > (byte) 0xBF) {
          return -1;
        }

        // Rejects overlong forms and code points above U+10FFFF
        byte2 = ((byte1 << 28) + (byte2 + 0x70)) >> 30;
        if (byte2 != 0 || byte3 > (byte) 0xBF) {
          return -1;
        }

        // Fourth byte of check
        byte byte4 = bytes[off++];
        if (byte4 > (byte) 0xBF) {
          return -1;
        }
      }
    }

    // The pending character is complete, so the rest is checked as a fresh range.
    return validateUtf8(bytes, off, len);
  }

  /**
   * Valid leads here are negative but never -1, so they can serve as the state.
   */
  private static int checkOneByte(int byte1) {
    // Lead bytes above F4 can never start a valid sequence
    return byte1 > (byte) 0xF4 ? -1 : byte1;
  }

  /**
   * The state is positive: the lead in bits 0-7 and the inverted second byte in bits 8-15.
   */
  private static int checkTwoBytes(int byte1, int byte2) {
    return byte1 <= (byte) 0xF4 && byte2 <= (byte) 0xBF
        ? byte2 << 8 ^ byte1 : -1;
  }

  /**
   * The third byte in bits 16-23 makes this state negative; its lead-specific limits wait for the
   * next call.
   */
  private static int checkThreeBytes(int byte1, int byte2, int byte3) {
    return byte1 <= (byte) 0xF4 && byte2 <= (byte) 0xBF && byte3 <= (byte) 0xBF
        ? byte2 << 8 ^ byte1 ^ byte3 << 16 : -1;
  }

  /**
   * Returns whether the given byte array is a well-formed UTF-8 byte sequence.
   *
   * @param bytes the array of bytes
   * @return whether the given {@code byte[]} contains UTF-8 bytes
   */
  public static boolean isValidUtf8(byte[] bytes) {
    return isValidUtf8Range(bytes, 0, bytes.length);
  }

  /**
   * Checks if a subsequence of a {@code byte[]} is a well-formed UTF-8 byte
   * sequence.
   *
   * @param bytes the array of bytes
   * @param off the starting offset
   * @param len the end index (exclusive) of the range
   * @return whether the given {@code byte[]} contains UTF-8 bytes
   */
  public static boolean isValidUtf8Range(byte[] bytes, int off, int len) {
    // A nonzero state for a truncated final character also counts as invalid here.
    return validateUtf8(bytes, off, len) == 0;
  }

  /**
   * Checks if a subsequence of a {@code byte[]} is a well-formed UTF-8 byte
   * sequence.
   *
   * @param bytes the array of bytes
   * @param off the starting offset
   * @param len the end index (exclusive) of the range
   * @return {@code 0} if all bytes in the range are valid UTF-8, {@code -1} if
   *     invalid bytes were encountered, otherwise a state describing an
   *     incomplete character at the end of the range
   */
  public static int validateUtf8(byte[] bytes, int off, int len) {
    // Quick skip ASCII bytes
    while (off < len) {
      // Bytes below 0x80 are non-negative as Java bytes.
      if (bytes[off] < 0) {
        // Non-ASCII character check
        break;
      }
      ++off;
    }

    return off >= len ? 0 : validateRest(bytes, off, len);
  }

  private static int validateRest(byte[] bytes, int off, int len) {
    // Multi-byte UTF-8 character check
    while (off < len) {
      int byte1 = bytes[off++];

      // ASCII character check
      if (byte1 >= 0) {
        continue;
      }

      // 1st byte of 2-byte sequence
      // Incomplete byte check
      if (byte1 < (byte) 0xE0) {
        if (off >= len) {
          // A lead of 80-C1 returned here is only rejected by a following incremental call.
          return byte1;
        }

        // 2-byte sequence
        // 1 1000010
        // 1 1100000
        if (byte1 < (byte) 0xC2 || bytes[off++] > (byte) 0xBF) {
          return -1;
        }
      } else if (byte1 < (byte) 0xF0) {
        // 1st byte of 3-byte sequence
        byte byte2;
        byte byte3;
        // With fewer than two bytes after the lead, the partial character is packed into a state.
        if (off >= len - 1) {
            return validateTail(bytes, off, len);
        }

        byte2 = bytes[off++];
        if (byte2 > (byte) 0xBF
            || (byte1 == (byte) 0xE0 && byte2 < (byte) 0xA0)
            || (byte1 == (byte) 0xED && byte2 >= (byte) 0xA0)) {
          return -1;
        }

        // Third byte of 3-byte sequence
        byte3 = bytes[off++];
        if (byte3 > (byte) 0xBF) {
          return -1;
        }
      } else {
        // 1st byte of 4-byte sequence
        int byte2;
        byte byte4;
        if (off >= len - 2) {
            return validateTail(bytes, off, len);
        }

        byte2 = bytes[off++];
        // This is the same >> 30 range check as in incrementalCheck, and the third byte is only
        // read if it passes.
        if (byte2 > (byte) 0xBF
            // Overlong forms and code points above U+10FFFF
            || ((byte1 << 28) + (byte2 + 0x70)) >> 30 != 0
            // Third byte of 4-byte sequence
            || bytes[off++] > (byte) 0xBF) {
          return -1;
        }

        // Fourth byte of 4-byte sequence
        byte4 = bytes[off++];
        if (byte4 > (byte) 0xBF) {
          return -1;
        }
      }
    }

    return 0;
  }

  private static int validateTail(byte[] bytes, int off, int len) {
    int state;
    byte byte1;
    byte byte2;
    // This counts the bytes after the lead; the guards in validateRest keep it at 2 or less.
    switch (len - off) {
      case 0:
        // Lead byte only
        byte1 = bytes[off-1];
        state = checkOneByte(byte1);
        break;
      case 1:
        // Lead byte and one continuation byte
        byte1 = bytes[off-1];
        byte2 = bytes[off];
        state = checkTwoBytes(byte1, byte2);
        break;
      case 2:
        // Lead byte and two continuation bytes
        byte1 = bytes[off-1];
        byte2 = bytes[off];
        byte byte3 = bytes[off+1];
        state = checkThreeBytes(byte1, byte2, byte3);
        break;
      default:
        throw new AssertionError();
    }
    return state;
  }
}
