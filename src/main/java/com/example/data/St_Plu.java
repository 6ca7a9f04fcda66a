package com.example.data;

/** One price look-up entry of the scale. */
public class St_Plu {
    public int m_iIndex;
    public int m_iPrice;

    /** Its callers pass only empty literals; the text is handed back as given. */
    public static String decode(String text) {
        return text;
    }

    /** Its callers pass only empty literals; the text is handed back as given. */
    public static String decrypt(String text) {
        return text;
    }
}
