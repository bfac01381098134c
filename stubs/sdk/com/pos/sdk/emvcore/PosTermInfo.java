// Stand-in for the device SDK's EMV terminal info (only the field this project sets).
package com.pos.sdk.emvcore;

public class PosTermInfo {
    public byte bForcedOnline;
}
