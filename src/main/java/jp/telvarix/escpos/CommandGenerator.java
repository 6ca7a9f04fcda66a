/*
 * Wraps native routines from the telvarix_escpos library that build printer command byte arrays
 * (cut, text, bitmap, paper-width queries, JIS2 handling) and parse paper-width responses; the
 * Printer model chosen at construction is kept for callers.
 */
package jp.telvarix.escpos;

public class CommandGenerator {
    /**
     * Set once in the constructor and never changed; the native methods do not take it as a
     * parameter.
     */
    private final Printer printer;

    public native byte[] cmdCancelJIS2();

    public native byte[] cmdPaperCut();

    public native byte[] cmdPaperFullCut();

    public native byte[] cmdPrintBitmap(byte[] pixels, int width, int height);

    public native byte[] cmdPrintText(String text);

    public native byte[] cmdRequestPaperWidth();

    public native byte[] cmdRequestPaperWidthDot();

    public native byte[] cmdWaitForJIS2();

    public native byte[] convertToGrayScale(byte[] pixels, int width, int height);

    public native int getPaperWidthDotFromResponse(byte[] response);

    public native int getPaperWidthFromResponse(byte[] response);

    public native byte[] headerJIS2();

    static {
        // Runs when the class is initialised; if the library cannot be loaded, an
        // UnsatisfiedLinkError is thrown then and the class cannot be used.
        System.loadLibrary("telvarix_escpos");
    }

    public CommandGenerator(Printer printer) {
        this.printer = printer;
    }

    public Printer getPrinter() {
        return this.printer;
    }
}
