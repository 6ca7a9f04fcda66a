/*
 * Turns a bitmap into printer commands: a reset, the image as centered thresholded raster strips,
 * then a cut, with the commands after the image chosen by isHprtLan.
 */
package com.wt.jp_cashier_cashier.ui

import android.graphics.Bitmap

import net.posprinter.posprinterface.ProcessData
import net.posprinter.utils.BitmapProcess
import net.posprinter.utils.BitmapToByteData
import net.posprinter.utils.DataForSendToPrinterPos80

class PrintImageProcessData(private val bitmap1: Bitmap, private val isHprtLan: Boolean): ProcessData {
    override fun processDataBeforeSend(): List<ByteArray> {

        val list = arrayListOf<ByteArray>()

        val sendData = DataForSendToPrinterPos80.initializePrinter()

        list.add(sendData)

        // 分割 bitmap（例如每 50 行切一块）
        val bitmapList = BitmapProcess.cutBitmap(50, bitmap1)

        // 循环打印每一段图片
        for (i in bitmapList.indices) {
            val bitmapData = DataForSendToPrinterPos80.printRasterBmp(
                0,
                bitmapList[i],
                BitmapToByteData.BmpType.Threshold,
                BitmapToByteData.AlignType.Center,
                576
            )
            list.add(bitmapData)
        }

        // Only non-LAN printers get a feed line before the cut; when isHprtLan is true, the list
        // goes straight from the last strip to the cut.
        if (!isHprtLan) {
            // 打印换行（feed line）
            val sendFeed = DataForSendToPrinterPos80.printAndFeedLine()
            list.add(sendFeed)
        }

        // 选择切纸模式并切纸
        val sendCut = DataForSendToPrinterPos80.selectCutPagerModerAndCutPager(66, if(isHprtLan) 32 else 102)
        list.add(sendCut)

        return list
    }
}
