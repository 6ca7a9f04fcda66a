// Stand-in for the net.posprinter network receipt-printer SDK: how a bitmap becomes dots.
package net.posprinter.utils;

public class BitmapToByteData {
    public enum BmpType { Threshold }

    public enum AlignType { Left, Center }
}
