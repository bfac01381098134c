// Stand-in for the device SDK's EMV terminal parameters (only the fields this project sets).
package com.pos.sdk.emvcore;

public class PosEmvParam {
    public byte[] TransCurrCode = new byte[2];
    public byte[] ReferCurrCode = new byte[2];
    public byte[] CountryCode = new byte[2];
    public byte[] Capability = new byte[3];
    public byte[] ExCapability = new byte[5];
    public byte[] MerchName = new byte[40];
    public byte[] TermId = new byte[8];
    public byte TerminalType;
}
