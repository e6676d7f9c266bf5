package com.qt.common.storage;

import android.content.Context;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.File;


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

   @Nullable
   public static final File getExternalFilesDir(@Nullable Context context) {
      File dir;
      if (context == null) {
         dir = null;
      } else {
         dir = context.getExternalFilesDir(null);
      }

      return dir;
   }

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
            dir = context.getDir(STORAGE_APP_DOWNLOAD_DIR_NAME, Context.MODE_PRIVATE);
         }
      } else {
         dir = externalDir;
      }

      return dir;
   }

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
            dir = context.getDir(directoryName, Context.MODE_PRIVATE);
         }
      } else {
         dir = externalDir;
      }

      return dir;
   }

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
            dir = context.getDir(STORAGE_APP_UPDATE_DIR_NAME, Context.MODE_PRIVATE);
         }
      } else {
         dir = externalDir;
      }

      return dir;
   }
}
