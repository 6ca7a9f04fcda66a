/*
 * Turns one bitmap into the command list for a receipt: a reset, the image as raster strips, one
 * feed line, and then a cut with parameter 102.
 */
package com.wt.jp_cashier_cashier.ui

import android.graphics.Bitmap

import net.posprinter.posprinterface.ProcessData
import net.posprinter.utils.BitmapProcess
import net.posprinter.utils.BitmapToByteData
import net.posprinter.utils.DataForSendToPrinterPos80

class PosUsbBitmapProcessData(
    private val bitmap: Bitmap
) : ProcessData {

    override fun processDataBeforeSend(): MutableList<ByteArray> {
        val list = mutableListOf<ByteArray>()

        // 初始化打印机
        val initCommand = DataForSendToPrinterPos80.initializePrinter()
        list.add(initCommand)

        // 分割 bitmap
        val bitmapList = BitmapProcess.cutBitmap(50, bitmap)

        // 循环打印
        for (segment in bitmapList) {
            // Strips are added in the order cutBitmap returns them, so the image prints top to
            // bottom as one picture.
            val bitmapData = DataForSendToPrinterPos80.printRasterBmp(
                0,
                segment,
                BitmapToByteData.BmpType.Threshold,
                BitmapToByteData.AlignType.Center,
                576
            )
            list.add(bitmapData)
        }

        // 换行和切纸
        list.add(DataForSendToPrinterPos80.printAndFeedLine())
        // This tail matches PrintImageProcessData when isHprtLan is false: a feed line, then cut
        // mode 66 with 102.
        list.add(DataForSendToPrinterPos80.selectCutPagerModerAndCutPager(66, 102))

        return list
    }
}
