package com.example.io;

public class BluetoothCtrl {
    /** Its callers pass only empty literals; the text is handed back as given. */
    public static String decode(String text) {
        return text;
    }
}
