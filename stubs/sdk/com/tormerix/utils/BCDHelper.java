// Stand-in for the terminal maker's BCD/hex helper (only the member this project calls).
package com.tormerix.utils;

import java.util.HexFormat;

public class BCDHelper {
    /** The first len bytes as upper-case hex, the bytes separated by spaces: "9F 02 06 ...". */
    public static String hex2DebugHexString(byte[] bytes, int len) {
        return HexFormat.ofDelimiter(" ").withUpperCase().formatHex(bytes, 0, len);
    }
}
