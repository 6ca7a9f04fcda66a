/*
 * Printer command families; each asInt equals its ordinal, which Printer.type() relies on.
 */
package jp.telvarix.escpos;

enum Type {
    Invalid(0),
    EscPOS2(1),
    SMMobile(2),
    SMDesktop(3),
    SMStarPRNT(4);
    
    public final int asInt;

    private Type(int asInt) {
        this.asInt = asInt;
    }
}
