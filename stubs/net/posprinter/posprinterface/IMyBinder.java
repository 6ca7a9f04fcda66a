// Stand-in for the net.posprinter network receipt-printer SDK: the binder PosprinterService hands out.
package net.posprinter.posprinterface;

import java.util.List;

import net.posprinter.utils.PosPrinterDev;

public interface IMyBinder {
    void AddPrinter(PosPrinterDev.PrinterInfo printerInfo, TaskCallback callback);

    void RemovePrinter(String printerName, TaskCallback callback);

    List<PosPrinterDev.PrinterInfo> GetPrinterInfoList();

    Object GetPrinterStatus(String printerName);

    void WriteSendData(TaskCallback callback, ProcessData processData);

    void SendDataToPrinter(String printerName, TaskCallback callback, ProcessData processData);
}
