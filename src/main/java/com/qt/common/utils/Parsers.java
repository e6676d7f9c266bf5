package com.qt.common.utils;

import annotations.NotNull;
import annotations.Nullable;

import jvm.JvmStatic;

import kotlin.Metadata;
import kotlin.text.StringsKt;

@Metadata(bv = {}, d1 = "\0*\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\u0010\u000e\n\0\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0010\t\n\0\n\u0002\u0010\u0007\n\0\n\u0002\u0010\u0006\n\u0002\b\u0005\b\u00c6\u0002\u0018\u00002\u00020\u0001B\t\b\u0002\u00a2\u0006\u0004\b\u000e\u0010\u000fJ\u001c\u0010\u0006\u001a\u00020\u00042\b\u0010\u0003\u001a\u0004\u0018\u00010\u00022\b\b\u0002\u0010\u0005\u001a\u00020\u0004H\u0007J\u001c\u0010\b\u001a\u00020\u00072\b\u0010\u0003\u001a\u0004\u0018\u00010\u00022\b\b\u0002\u0010\u0005\u001a\u00020\u0007H\u0007J\u001c\u0010\n\u001a\u00020\t2\b\u0010\u0003\u001a\u0004\u0018\u00010\u00022\b\b\u0002\u0010\u0005\u001a\u00020\tH\u0007J\u001c\u0010\f\u001a\u00020\u000b2\b\u0010\u0003\u001a\u0004\u0018\u00010\u00022\b\b\u0002\u0010\u0005\u001a\u00020\u000bH\u0007J\u001c\u0010\r\u001a\u00020\u00042\b\u0010\u0003\u001a\u0004\u0018\u00010\u00022\b\b\u0002\u0010\u0005\u001a\u00020\u0004H\u0007\u00a8\u0006\u0010",
   d2 = {"Lcom/qt/common/utils/h;", "", "", "value", "", "defaultValue", "g", "", "i", "", "c", "", "a", "e", "<init>", "()V", "commonQt_release"}, k = 1, mv = {1, 5, 1}
)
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
