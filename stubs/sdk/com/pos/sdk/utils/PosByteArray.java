// Stand-in for the device SDK's output byte buffer.
package com.pos.sdk.utils;

public class PosByteArray {
    public byte[] buffer;
}
