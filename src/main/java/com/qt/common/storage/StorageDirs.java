package com.qt.common.storage;

import android.content.Context;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.File;

import kotlin.jvm.JvmStatic;


public final class StorageDirs {
   @NotNull
   private static final String STORAGE_APP_UPDATE_DIR_NAME = "update";
   @NotNull
   private static final String STORAGE_APP_DOWNLOAD_DIR_NAME = "download";
   @NotNull
   public static final StorageDirs INSTANCE = new StorageDirs();

   private StorageDirs() {
   }

   /** With autoChoose, prefers the external cache dir and falls back to the internal one. */
   @JvmStatic
   @Nullable
   public static final File getCacheDir(@Nullable Context context, boolean autoChoose) {
      File dir = null;
      if (autoChoose) {
         File externalDir;
         if (context == null) {
            externalDir = null;
         } else {
            externalDir = context.getExternalCacheDir();
         }

         if (externalDir == null) {
            if (context != null) {
               dir = context.getCacheDir();
            }
         } else {
            dir = externalDir;
         }
      } else if (context != null) {
         dir = context.getCacheDir();
      }

      return dir;
   }

   /** Uses true for autoChoose when bit 2 of the mask is set. */
   public static File getCacheDir$default(Context context, boolean autoChoose, int mask, Object handler) {
      if ((mask & 2) != 0) {
         autoChoose = true;
      }

      return getCacheDir(context, autoChoose);
   }

   @JvmStatic
   @Nullable
   public static final File getExternalFilesDir(@Nullable Context context) {
      File dir;
      if (context == null) {
         dir = null;
      } else {
         dir = context.getExternalFilesDir((String)null);
      }

      return dir;
   }

   @JvmStatic
   @Nullable
   public static final File getDownloadDir(@Nullable Context context) {
      File dir = null;
      File externalDir;
      if (context == null) {
         externalDir = null;
      } else {
         externalDir = context.getExternalFilesDir(STORAGE_APP_DOWNLOAD_DIR_NAME);
      }

      if (externalDir == null) {
         if (context != null) {
            dir = context.getDir(STORAGE_APP_DOWNLOAD_DIR_NAME, 0);
         }
      } else {
         dir = externalDir;
      }

      return dir;
   }

   @JvmStatic
   @Nullable
   public static final File getDirectory(@Nullable Context context, @Nullable String directoryName) {
      File dir = null;
      File externalDir;
      if (context == null) {
         externalDir = null;
      } else {
         externalDir = context.getExternalFilesDir(directoryName);
      }

      if (externalDir == null) {
         if (context != null) {
            dir = context.getDir(directoryName, 0);
         }
      } else {
         dir = externalDir;
      }

      return dir;
   }

   @JvmStatic
   @Nullable
   public static final File getUpdateDir(@Nullable Context context) {
      File dir = null;
      File externalDir;
      if (context == null) {
         externalDir = null;
      } else {
         externalDir = context.getExternalFilesDir(STORAGE_APP_UPDATE_DIR_NAME);
      }

      if (externalDir == null) {
         if (context != null) {
            dir = context.getDir(STORAGE_APP_UPDATE_DIR_NAME, 0);
         }
      } else {
         dir = externalDir;
      }

      return dir;
   }
}
