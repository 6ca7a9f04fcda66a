/*
 * Catalogue of supported printer models, each packing its whole description into one int: the low
 * 16 bits hold the Type value, bits 16–18 hold the number of newlines to feed before cutting
 * (0–7), and bits 27–31 hold Feature flags. type(), getNumberOfCutterNewlines() and hasFeature()
 * each mask out one of these fields, and the feature helpers are thin wrappers around hasFeature.
 */
package jp.telvarix.escpos;

public enum Printer {
    /**
     * Example: 3 (SMDesktop) | 5<<16 | bit 31 gives 0x80050003, which type() decodes as SMDesktop
     * and getNumberOfCutterNewlines() as 5.
     */
    Printer_StarMicronics_TSP_650II(Type.SMDesktop.asInt | encodeNumberOfCutterNewlines(5) | Feature.PaperCut.asInt),
    Printer_StarMicronics_S210I(Type.SMMobile.asInt | encodeNumberOfCutterNewlines(2) | Feature.JIS2Read.asInt),
    Printer_StarMicronics_L200(Type.SMStarPRNT.asInt | encodeNumberOfCutterNewlines(3)),
    Printer_StarMicronics_MCPtrint3(Type.SMStarPRNT.asInt | encodeNumberOfCutterNewlines(5) | Feature.PaperCut.asInt),
    Printer_Epson_Portable(Type.EscPOS2.asInt | encodeNumberOfCutterNewlines(5)),
    Printer_Epson_TMT20II(Type.EscPOS2.asInt | encodeNumberOfCutterNewlines(2) | Feature.PaperCut.asInt | Feature.VariablePaperWidth.asInt),
    Printer_Epson_TMM10(Type.EscPOS2.asInt | encodeNumberOfCutterNewlines(1) | Feature.PaperCut.asInt),
    Printer_Epson_TMM30(Type.EscPOS2.asInt | encodeNumberOfCutterNewlines(1) | Feature.PaperCut.asInt | Feature.VariablePaperWidth.asInt),
    Printer_Epson_TMM30II_H(Type.EscPOS2.asInt | encodeNumberOfCutterNewlines(1) | Feature.PaperCut.asInt | Feature.VariablePaperWidth.asInt),
    Printer_Epson_TMM30III_H(Type.EscPOS2.asInt | encodeNumberOfCutterNewlines(1) | Feature.PaperCut.asInt | Feature.VariablePaperWidth.asInt | Feature.CutTypeSelected.asInt),
    Printer_Epson_TMM30II_S(Type.EscPOS2.asInt | encodeNumberOfCutterNewlines(1) | Feature.PaperCut.asInt | Feature.VariablePaperWidth.asInt),
    Printer_Epson_TMM30II_SL(Type.EscPOS2.asInt | encodeNumberOfCutterNewlines(1) | Feature.PaperCut.asInt | Feature.VariablePaperWidth.asInt),
    Printer_Epson_TMP80II(Type.EscPOS2.asInt | encodeNumberOfCutterNewlines(1) | Feature.PaperCut.asInt | Feature.VariablePaperWidthDot.asInt),
    Printer_Seiko_Instruments_MPB20(Type.EscPOS2.asInt | encodeNumberOfCutterNewlines(3));
    
    public final int asInt;

    private Printer(int asInt) {
        this.asInt = asInt;
    }

    public Type type() {
        // Uses the low field as an index into Type.values(), which works because each Type's asInt
        // equals its ordinal.
        return Type.values()[this.asInt & 65535];
    }

    int getNumberOfCutterNewlines() {
        // The arithmetic shift carries the sign bit in when PaperCut (bit 31) is set, but the & 7
        // mask discards those bits; for 0x80050003 the result is 5.
        return (this.asInt >> 16) & 7;
    }

    public boolean doesSupportMultiplePaperWidths() {
        return hasFeature(Feature.VariablePaperWidth);
    }

    public boolean doesNeedToDeterminePaperWidthDot() {
        return hasFeature(Feature.VariablePaperWidthDot);
    }

    public boolean hasAutoCutSetting() {
        return hasFeature(Feature.CutTypeSelected);
    }

    public boolean hasFeature(Feature feature) {
        // Nonzero means the flag bit is set; for PaperCut the result is negative, so the test must
        // be != 0 rather than > 0.
        return (this.asInt & feature.asInt) != 0;
    }

    private static int encodeNumberOfCutterNewlines(int numberOfNewlines) {
        // Only three bits are kept, so 8 would encode as 0 and 9 as 1.
        return (numberOfNewlines & 7) << 16;
    }
}
