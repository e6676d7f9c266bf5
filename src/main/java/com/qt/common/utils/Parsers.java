package com.qt.common.utils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.JvmStatic;

import kotlin.text.StringsKt;

public final class Parsers {
   @NotNull
   public static final Parsers INSTANCE = new Parsers();

   private Parsers() {
   }

   /** Uses 0.0 as the default value when bit 2 of the mask is set. */
   public static double parseDouble$default(String value, double defaultValue, int mask, Object handler) {
      double result = defaultValue;
      if ((mask & 2) != 0) {
         result = 0.0;
      }

      return parseDouble(value, result);
   }

   @JvmStatic
   public static final double parseDouble(@Nullable String value, double defaultValue) {
      if (value != null) {
         Double parsed = StringsKt.toDoubleOrNull(value);
         if (parsed != null) {
            defaultValue = parsed;
         }
      }

      return defaultValue;
   }

   /** Uses 0.0F as the default value when bit 2 of the mask is set. */
   public static float parseFloat$default(String value, float defaultValue, int mask, Object handler) {
      float result = defaultValue;
      if ((mask & 2) != 0) {
         result = 0.0F;
      }

      return parseFloat(value, result);
   }

   @JvmStatic
   public static final float parseFloat(@Nullable String value, float defaultValue) {
      if (value != null) {
         Float parsed = StringsKt.toFloatOrNull(value);
         if (parsed != null) {
            defaultValue = parsed;
         }
      }

      return defaultValue;
   }

   /** Uses 0 as the default value when bit 2 of the mask is set. */
   public static int parseDoubleAsInt$default(String value, int defaultValue, int mask, Object handler) {
      int result = defaultValue;
      if ((mask & 2) != 0) {
         result = 0;
      }

      return parseDoubleAsInt(value, result);
   }

   /** Parses the value as a double and truncates it to an int. */
   @JvmStatic
   public static final int parseDoubleAsInt(@Nullable String value, int defaultValue) {
      Double parsed;
      if (value == null) {
         parsed = null;
      } else {
         parsed = StringsKt.toDoubleOrNull(value);
      }

      if (parsed != null) {
         defaultValue = (int)parsed.doubleValue();
         return defaultValue;
      } else {
         return defaultValue;
      }
   }

   /** Uses 0 as the default value when bit 2 of the mask is set. */
   public static int parseInt$default(String value, int defaultValue, int mask, Object handler) {
      int result = defaultValue;
      if ((mask & 2) != 0) {
         result = 0;
      }

      return parseInt(value, result);
   }

   @JvmStatic
   public static final int parseInt(@Nullable String value, int defaultValue) {
      if (value != null) {
         Integer parsed = StringsKt.toIntOrNull(value);
         if (parsed != null) {
            defaultValue = parsed;
         }
      }

      return defaultValue;
   }

   /** Uses 0L as the default value when bit 2 of the mask is set. */
   public static long parseLong$default(String value, long defaultValue, int mask, Object handler) {
      long result = defaultValue;
      if ((mask & 2) != 0) {
         result = 0L;
      }

      return parseLong(value, result);
   }

   @JvmStatic
   public static final long parseLong(@Nullable String value, long defaultValue) {
      if (value != null) {
         Long parsed = StringsKt.toLongOrNull(value);
         if (parsed != null) {
            defaultValue = parsed;
         }
      }

      return defaultValue;
   }
}
