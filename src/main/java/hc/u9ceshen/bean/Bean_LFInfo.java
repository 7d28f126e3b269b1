/*
 * Header record for one crack; its fields follow the order of the 300-byte block that
 * Bean_LFInfoOp reads and writes.
 */
package hc.u9ceshen.bean;

public class Bean_LFInfo {
    public String crackIndex = "";
    public String crackName = "";
    public byte crossingFlag = 0;
    public byte[] reservedOne = new byte[59];
    public float presumptionCrackDeep = -1.0F;
    public short testPointNum = 0;
    public short measureDistance = 0;
    public short measuredDistanceIncrement;
    public byte[] reservedTwo = new byte[198];
    
}
