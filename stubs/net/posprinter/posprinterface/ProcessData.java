// Stand-in for the net.posprinter network receipt-printer SDK: supplies the bytes of one print job.
package net.posprinter.posprinterface;

import java.util.List;

public interface ProcessData {
    List<byte[]> processDataBeforeSend();
}
