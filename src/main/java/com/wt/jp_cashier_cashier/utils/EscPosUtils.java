/*
 * Builds ESC/POS printer byte sequences for receipts: single commands, encoded text, barcodes,
 * images and padded column rows. Text is encoded with a per-thread charset name that callers set
 * with setTextCharset before building a receipt and clear with resetTextCharset afterward. The
 * column layouts measure width in bytes of that same charset, so their padding matches what
 * printText emits. Higher-level builders concatenate the small command arrays in the order the
 * printer must receive them.
 */
package com.wt.jp_cashier_cashier.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.List;

public class EscPosUtils {
    /**
     * Each thread keeps its own charset, so receipts built at the same time on different threads
     * do not affect each other.
     */
    private static final ThreadLocal<String> TEXT_CHARSET =
            ThreadLocal.withInitial(() -> "");

    public static void setTextCharset(String n) {
        TEXT_CHARSET.set(n);
    }

    /**
     * After remove(), the next read on this thread returns the initial value again, so a charset
     * is not carried into later work on a reused thread.
     */
    public static void resetTextCharset() {
        TEXT_CHARSET.remove();
    }

    // ESC/POS 指令
    public static byte[] initPrinter() { // 初始化打印机
        return new byte[]{0x1B, 0x40};
    }

    public static byte[] lineFeed() { // 换行
        return new byte[]{0x0A};
    }

    // 走纸若干行
    public static byte[] lineFeeds(int lines) {
        // The count is narrowed to one byte, so values above 255 wrap, e.g. 256 becomes 0 and 300
        // becomes 44.
        return new byte[]{0x1B, 0x64, (byte) lines};
    }

    // 行间距命令
    public static byte[] setLineSpacing(int spacing) {
        return new byte[]{0x1B, 0x33, (byte) spacing};
    }

    // 设置条码高度命令
    public static byte[] setBarcodeHeight(int height) {
        return new byte[]{0x1D, 0x68, (byte) height};
    }

    // 设置条码宽度命令
    public static byte[] setBarcodeWidth(int width) {
        return new byte[]{0x1D, 0x77, (byte) width};
    }

    // 选择HRI打印位置
    public static byte[] selectHRICharacterPrintPosition(int position) {
        return new byte[]{0x1D, 0x48, (byte) position};
    }


    /**
     * 打印文本内容
     *
     * @param text 要打印的文本
     * @return 转换为字节数组的文本数据
     */
    public static byte[] printText(String text) {
        try {
            // An unknown charset name makes getBytes throw, and the catch then encodes with the
            // platform default charset.
            return text.getBytes(TEXT_CHARSET.get());
        } catch (Exception e) {
            return text.getBytes();
        }
    }

    public static byte[] printText(String text, String charsetName) {
        try {
            // Same fallback as printText(String), but the given charset overrides the per-thread
            // setting.
            return text.getBytes(charsetName);
        } catch (Exception e) {
            return text.getBytes();
        }
    }

    /**
     * 打印文本并换行
     *
     * @param text 要打印的文本
     * @return 包含文本和换行符的字节数组
     */
    public static byte[] printLine(String text) {
        return concatBytes(printText(text), lineFeed());
    }

    public static byte[] cutPaper() {
        return new byte[]{};
    }

    /**
     * 打印条码
     * @param barcodeData 条码数据
     * @param barcodeType 条码类型
     * @param height 条码高度
     * @param width 条码宽度
     * @param position 条码数字位置
     * @return 打印条码的字节数组
     */
    public static byte[] printBarcode(String barcodeData, int barcodeType, int height, int width, int position) {
        // Height, module width and HRI position are written before GS k so they apply to this
        // barcode; the data follows in the platform default charset, ended by a NUL byte.
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

        try {
            // 设置条码高度
            outputStream.write(setBarcodeHeight(height));

            // 设置条码宽度
            outputStream.write(setBarcodeWidth(width));

            // 设置条码数字位置
            outputStream.write(selectHRICharacterPrintPosition(position));

            // 打印条码
            byte[] printBarcodeCommand = new byte[]{0x1D, 0x6B, (byte) barcodeType};
            outputStream.write(printBarcodeCommand);
            outputStream.write(barcodeData.getBytes());
            outputStream.write(0x00);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return outputStream.toByteArray();
    }

    public static byte[] printQRCode(String data, int size, int errorLevel) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

        byte widthByte = (byte) size;

        try {
            outputStream.write(new byte[]{});

            outputStream.write(new byte[]{});

            outputStream.write(new byte[]{});

            outputStream.write(data.getBytes(""));

            outputStream.write(new byte[]{});

        } catch (IOException e) {
            e.printStackTrace();
        }

        return outputStream.toByteArray();
    }

    /**
     * 打印图片
     *
     * @param escPosImage 图片
     * @param imageWidth  图片宽度
     * @return 转换为字节数组的图片数据
     */
    public static byte[] printImage(byte[] escPosImage, int imageWidth) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

        try {
            outputStream.write(new byte[]{});

            // 图片宽度 (2字节: nL nH) - 小端序
            byte nL = (byte) (imageWidth % 256);
            // Width is split little-endian into two bytes, e.g. 576 gives nL 64 and nH 2; widths
            // of 65536 or more lose their high bits.
            byte nH = (byte) (imageWidth / 256);
            outputStream.write(nL);
            outputStream.write(nH);

            // 写入ESC/POS图像数据
            outputStream.write(escPosImage);

        } catch (IOException e) {
            e.printStackTrace();
        }
        return outputStream.toByteArray();
    }

    public static byte[] partialCutPaper() {
        return new byte[]{};
    }

    public static byte[] openCashDrawer() {
        return new byte[]{};
    }

    public static byte[] concatBytes(byte[]... byteArrays) {
        // Arrays are appended in argument order; an in-memory stream never raises the caught
        // IOException, but a null array throws NullPointerException.
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        try {
            for (byte[] array : byteArrays) {
                outputStream.write(array);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return outputStream.toByteArray();
    }

    /**
     * 打印分隔线
     *
     * @param symbol 用于构成分隔线的字符
     * @param count  分隔线的长度
     * @return 生成的分隔线的字节数组
     */
    public static byte[] printDivider(char symbol, int count) {
        // A count of zero or less yields only the line feed.
        StringBuilder divider = new StringBuilder();
        for (int i = 0; i < count; i++) {
            divider.append(symbol);
        }
        return printLine(divider.toString());
    }

    /**
     * 打印两列对齐的行
     * @param leftText 左列文字
     * @param rightText 右列文字
     * @param totalWidth 总宽度（按当前文本编码的字节数计算）
     * @return 格式化后的字节数组
     */
    public static byte[] printTwoColumns(String leftText, String rightText, int totalWidth) {
        // 计算实际占用宽度（按当前文本编码的字节数）
        int leftLength = getGbkLength(leftText);
        // Widths are byte counts, so a character that takes two bytes in the current charset
        // counts as two toward totalWidth.
        int rightLength = getGbkLength(rightText);

        // 如果总长度超过指定宽度，直接换行分别打印
        if (leftLength + rightLength > totalWidth) {
            // 分别打印左右文本
            return concatBytes(
                    printLine(leftText),
                    printLine(rightText)
            );
        }

        // The gap is filled exactly, e.g. "Total" (5 bytes) and "1,000" (5 bytes) at width 32 give
        // 22 spaces; if the two sum to exactly the width, no space separates them.
        int spaceLength = totalWidth - leftLength - rightLength;
        StringBuilder sb = new StringBuilder();

        // 添加左列文字
        sb.append(leftText);

        // 添加空格填充
        for (int i = 0; i < spaceLength; i++) {
            sb.append(" ");
        }

        // 添加右列文字
        sb.append(rightText);

        // 打印行
        return printLine(sb.toString());
    }

    /**
     * 打印三列 - 第三列右对齐
     *
     * @param left  左列文字
     * @param mid   中列文字
     * @param right 右列文字
     * @param totalWidth 小票总宽度
     * @param leftWidth 第1列宽度
     * @param midWidth 第2列宽度
     * @return 格式化后的字节数组
     */
    public static byte[] printThreeColumns(String left, String mid, String right,
                                           int totalWidth, int leftWidth, int midWidth) {
        int leftLen = getGbkLength(left);
        int midLen = getGbkLength(mid);
        int rightLen = getGbkLength(right);
        // The right column gets whatever remains, e.g. total 32 with left 16 and mid 8 leaves 8.
        int rightWidth = totalWidth - leftWidth - midWidth;

        // With no room left for the right column, or any text wider than its column, the row
        // becomes two lines: left alone, then mid and right joined by one space.
        if (rightWidth <= 0 || leftLen > leftWidth || midLen > midWidth || rightLen > rightWidth) {
            return concatBytes(
                printLine(left),
                printLine(mid + " " + right));
        } else {
            // Each column is padded to its width, and the right text is right-aligned in its
            // column, e.g. "Tea" (3), "x2" (2) and "5.00" (4) in 16/8/8 get 13, 6 and 4 spaces,
            // filling 32 bytes.
            StringBuilder sb = new StringBuilder(left);
            appendSpaces(sb, leftWidth - leftLen);
            sb.append(mid);
            appendSpaces(sb, midWidth - midLen);
            appendSpaces(sb, rightWidth - rightLen);
            sb.append(right);
            return printLine(sb.toString());
        }
    }

    private static void appendSpaces(StringBuilder sb, int count) {
        for (int i = 0; i < count; i++) {
            sb.append(" ");
        }
    }

    public static byte[] generateDoubleSizeColumns(List<String> leftColumns, List<String> rightColumns) throws IOException {
        // Rows pair up by index, so both lists must be non-null and equally long; empty lists give
        // only the size-on and size-off commands.
        if (leftColumns == null || rightColumns == null || leftColumns.size() != rightColumns.size()) {
            throw new IllegalArgumentException("左右列数据不能为空且长度必须一致");
        }
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        // The size settings go on before the rows and are reset after them, so later text is not
        // left in the large size.
        setDoubleSizeBold(outputStream, true);
        for (int i = 0; i < leftColumns.size(); i++) {
            printDataRow(outputStream, leftColumns.get(i), rightColumns.get(i));
        }
        setDoubleSizeBold(outputStream, false);
        return outputStream.toByteArray();
    }

    public static byte[] generateWhiteDoubleSizeColumns(List<String> leftColumns, List<String> rightColumns) throws IOException {
        if (leftColumns == null || rightColumns == null || leftColumns.size() != rightColumns.size()) {
            throw new IllegalArgumentException("左右列数据不能为空且长度必须一致");
        }
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        setDoubleSizeBold(outputStream, true);
        for (int i = 0; i < leftColumns.size(); i++) {
            // Same as generateDoubleSizeColumns, except that rows go through printDataWhiteRow,
            // which makes no setReverseMode calls.
            printDataWhiteRow(outputStream, leftColumns.get(i), rightColumns.get(i));
        }
        setDoubleSizeBold(outputStream, false);
        return outputStream.toByteArray();
    }

    private static void setDoubleSizeBold(ByteArrayOutputStream outputStream, boolean enable) throws IOException {
        if (enable) {
            // Enabling sets line spacing 120 and font mask 0x11; disabling writes 80 and 0x00,
            // which later text then inherits.
            outputStream.write(setLineSpacing(120));   // 放宽行间距
            outputStream.write(setFontSize(0x11));       // 双倍宽高
            outputStream.write(setBold(true));
        } else {
            outputStream.write(setLineSpacing(80));
            outputStream.write(setFontSize(0x00));
            outputStream.write(setBold(false));
        }
    }

    private static void printDataWhiteRow(ByteArrayOutputStream outputStream, String leftText, String rightText) throws IOException {
        //  打印数据 - 左对齐
        outputStream.write(setAlign(0));
        // Both texts share one line, with the alignment command switched between them; the line
        // feed ends the row.
        outputStream.write(printText(leftText));

        //  打印数据 - 右对齐
        outputStream.write(setAlign(2));
        outputStream.write(printText(rightText));

        outputStream.write(lineFeed());
    }

    private static void printDataRow(ByteArrayOutputStream outputStream, String leftText, String rightText) throws IOException {
        //  打印数据 - 左对齐
        outputStream.write(setAlign(0));
        outputStream.write(printText(leftText));

        //  打印数据 - 右对齐
        outputStream.write(setAlign(2));

        // 设置反显模式
        outputStream.write(setReverseMode(true));
        outputStream.write(printText(rightText));

        // 关闭反显模式
        outputStream.write(setReverseMode(false));

        outputStream.write(lineFeed());
    }

    public static byte[] setReverseMode(boolean reverse) {
        return new byte[]{};
    }

    /**
     * 获取字符串在当前文本编码下的字节长度
     * @param text 要测量的字符串
     * @return 字节长度
     */
    private static int getGbkLength(String text) {
        try {
            // Uses the same per-thread charset as printText; an encoding error falls back to the
            // char count.
            return text.getBytes(TEXT_CHARSET.get()).length;
        } catch (Exception e) {
            return text.length(); // 备用方案
        }
    }

    public static String formatDate(Long date, String format) {
        // A new formatter on each call keeps SimpleDateFormat, which is not thread-safe, unshared
        // between threads; the Long is read as milliseconds since the epoch.
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        return formatter.format(date);
    }

    // ========== 对齐/字号/加粗等指令 ==========
    public static byte[] setAlign(int align) {
        // ESC a n ，0 左、1 中、2 右
        return new byte[]{0x1B, (byte) 0x61, (byte) align};
    }
    public static byte[] setFontSize(int sizeMask) {
        // GS ! n，GS ! 0 普通；GS ! 0x11 双倍宽高
        return new byte[]{0x1D, 0x21, (byte) sizeMask};
    }
    public static byte[] setBold(boolean on) {
        return new byte[]{};
    }
    public static byte[] setUnderline(boolean on) {
        return new byte[]{};
    }

}
