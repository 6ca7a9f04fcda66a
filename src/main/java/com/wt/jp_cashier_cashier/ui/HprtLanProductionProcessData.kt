/*
 * Builds the byte commands for printing one bitmap: a printer reset, then the image as raster
 * strips, then a paper cut, in the order the printer must receive them.
 */
package com.wt.jp_cashier_cashier.ui

import android.graphics.Bitmap

import net.posprinter.posprinterface.ProcessData
import net.posprinter.utils.BitmapProcess
import net.posprinter.utils.BitmapToByteData
import net.posprinter.utils.DataForSendToPrinterPos80

class HprtLanProductionProcessData(private val bitmap: Bitmap) : ProcessData {
    override fun processDataBeforeSend(): List<ByteArray> {

        val list = mutableListOf<ByteArray>()

        // 初始化打印机
        val sendData = DataForSendToPrinterPos80.initializePrinter()
        list.add(sendData)

        // 分割 bitmap（例如每 50 行切一块）
        val bitmapList = BitmapProcess.cutBitmap(50, bitmap)

        // 循环打印每一段图片
        for (segment in bitmapList) {
            // Each strip is thresholded to black and white and centered within a width of 576.
            val bitmapData = DataForSendToPrinterPos80.printRasterBmp(
                0,
                segment,
                BitmapToByteData.BmpType.Threshold,
                BitmapToByteData.AlignType.Center,
                576
            )
            list.add(bitmapData)
        }

        // 选择切纸模式并切纸
        val sendCut = DataForSendToPrinterPos80.selectCutPagerModerAndCutPager(66, 16)
        list.add(sendCut)

        return list
    }
}
