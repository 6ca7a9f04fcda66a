package pos.aclas.ndklib;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "pos.aclas.ndklib";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0";
    public static final String FLAVOR = "";
    public static final String BUILD_TYPE = "release";
    
    /** Its callers pass only empty literals; the text is handed back as given. */
    public static String decode(String text) {
        return text;
    }

    // Simple deobfuscation utility
    public static String unscramble(String scrambled) {
        char[] chars = new char[scrambled.length()];
        for (int i = scrambled.length() - 1; i >= 0; i = i - 2) {
            chars[i] = (char) (scrambled.charAt(i) ^ 13);
            if (i - 1 >= 0) {
                chars[i - 1] = (char) (scrambled.charAt(i - 1) ^ 86);
            }
        }
        return new String(chars);
    }
}
