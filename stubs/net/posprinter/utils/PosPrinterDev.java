// Stand-in for the net.posprinter network receipt-printer SDK: a printer's name, port and kind.
package net.posprinter.utils;

public class PosPrinterDev {
    public enum PortType { Ethernet }

    public enum PrinterType { RECEIPT_PRINTER }

    public static class PrinterInfo {
        public String printerName;
        public PortType portType;
        public String portInfo;
        public PrinterType printerType;

        public PrinterInfo(String printerName, PortType portType, String portInfo,
                           PrinterType printerType) {
            this.printerName = printerName;
            this.portType = portType;
            this.portInfo = portInfo;
            this.printerType = printerType;
        }
    }
}
