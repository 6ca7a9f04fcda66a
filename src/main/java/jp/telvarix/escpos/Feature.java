/*
 * Printer capability flags, each a single high bit (bits 31 down to 27), clear of the type and
 * cutter fields in Printer.asInt.
 */
package jp.telvarix.escpos;

enum Feature {
    PaperCut(Integer.MIN_VALUE),
    JIS2Read(1073741824),
    VariablePaperWidth(536870912),
    VariablePaperWidthDot(268435456),
    CutTypeSelected(134217728);
    
    public final int asInt;

    private Feature(int asInt) {
        this.asInt = asInt;
    }
}
