package com.qt.common.utils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.text.StringsKt;

public final class Parsers {
   @NotNull
   public static final Parsers INSTANCE = new Parsers();

   private Parsers() {
   }

   public static final double parseDouble(@Nullable String value, double defaultValue) {
      if (value != null) {
         Double parsed = StringsKt.toDoubleOrNull(value);
         if (parsed != null) {
            defaultValue = parsed;
         }
      }

      return defaultValue;
   }

   public static final float parseFloat(@Nullable String value, float defaultValue) {
      if (value != null) {
         Float parsed = StringsKt.toFloatOrNull(value);
         if (parsed != null) {
            defaultValue = parsed;
         }
      }

      return defaultValue;
   }

   /** Parses the value as a double and truncates it to an int. */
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

   public static final int parseInt(@Nullable String value, int defaultValue) {
      if (value != null) {
         Integer parsed = StringsKt.toIntOrNull(value);
         if (parsed != null) {
            defaultValue = parsed;
         }
      }

      return defaultValue;
   }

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
