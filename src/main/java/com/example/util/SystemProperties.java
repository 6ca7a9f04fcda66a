/*
 * Reads and writes Android system properties by reflection on android.os.SystemProperties,
 * printing exceptions instead of throwing them. Typed getters pass their default as text to
 * getString and parse the result, and typed setters convert the value with String.valueOf before
 * the shared write step.
 */
package com.example.util;

public class SystemProperties {
   private static final String CLASS_NAME = "android.os.SystemProperties";

   // Characters are XOR-ed with two alternating keys, working back from the end.
   public static String decode(String text) {
      int length = text.length();
      char[] chars = new char[length];
      int i = length - 1;

      while(i >= 0) {
         char current = text.charAt(i);
         int prev = i - 1;
         chars[i] = (char)(current ^ 0x38);
         if(prev < 0) {
            break;
         }

         i -= 2;
         chars[prev] = (char)(text.charAt(prev) ^ 0xf);
      }

      return new String(chars);
   }

   /** Its callers pass only empty literals; the text is handed back as given. */
   public static String decrypt(String text) {
      return text;
   }

   private static String readProperty(String key, String defaultValue) {
      Object value;
      try {
         Class clazz = Class.forName("android.os.SystemProperties");
         // The method is looked up with two String parameters; any exception is printed and the
         // default returned, as is a result that is not a String.
         value = clazz.getDeclaredMethod(decode(""), String.class, String.class).invoke(clazz, key, defaultValue);
      } catch (Exception e) {
         e.printStackTrace();
         value = null;
      }

      if(value != null && value instanceof String) {
         return (String) value;
      }
      return defaultValue;
   }

   public static int getInt(String key, int defaultValue) {
      // Passing the default as text means a missing property parses back to it; a non-numeric
      // value such as "abc" also falls back to the default.
      String value = getString(key, String.valueOf(defaultValue));

      try {
         return Integer.parseInt(value);
      } catch (NumberFormatException e) {
         e.printStackTrace();
         return defaultValue;
      }
   }

   public static long getLong(String key, long defaultValue) {
      String value = getString(key, String.valueOf(defaultValue));

      try {
         return Long.parseLong(value);
      } catch (NumberFormatException e) {
         e.printStackTrace();
         return defaultValue;
      }
   }

   public static String getString(String key) {
      return getString(key, "");
   }

   public static String getString(String key, String defaultValue) {
      return readProperty(key, defaultValue);
   }

   public static boolean getBoolean(String key, boolean defaultValue) {
      String value = getString(key, String.valueOf(defaultValue));

      try {
         // parseBoolean does not throw; any text other than "true" in any letter case gives false,
         // even when the default is true.
         return Boolean.parseBoolean(value);
      } catch (NumberFormatException e) {
         e.printStackTrace();
         return defaultValue;
      }
   }

   private static void writeProperty(String key, String value) {
      try {
         Class clazz = Class.forName("android.os.SystemProperties");
         // Failures are only printed, so setters give no sign that a write did not happen.
         clazz.getDeclaredMethod(decode(""), String.class, String.class).invoke(clazz, key, value);
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   public static void setBoolean(String key, boolean value) {
      writeProperty(key, String.valueOf(value));
   }

   public static void setInt(String key, int value) {
      writeProperty(key, String.valueOf(value));
   }

   public static void setLong(String key, long value) {
      writeProperty(key, String.valueOf(value));
   }

   public static void setString(String key, String value) {
      writeProperty(key, value);
   }
}
