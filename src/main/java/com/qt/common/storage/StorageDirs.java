package com.qt.common.storage;

import android.content.Context;

import annotations.NotNull;
import annotations.Nullable;

import java.io.File;

import jvm.JvmStatic;

import kotlin.Metadata;

@Metadata(bv = {}, d1 = "\0$\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000b\n\0\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0010\u000e\n\u0002\b\t\b\u00c6\u0002\u0018\u00002\u00020\u0001B\t\b\u0002\u00a2\u0006\u0004\b\u0012\u0010\u0013J\u001e\u0010\u0007\u001a\u0004\u0018\u00010\u00062\b\u0010\u0003\u001a\u0004\u0018\u00010\u00022\b\b\u0002\u0010\u0005\u001a\u00020\u0004H\u0007J\u0014\u0010\b\u001a\u0004\u0018\u00010\u00062\b\u0010\u0003\u001a\u0004\u0018\u00010\u0002H\u0007J\u0014\u0010\t\u001a\u0004\u0018\u00010\u00062\b\u0010\u0003\u001a\u0004\u0018\u00010\u0002H\u0007J\u0014\u0010\n\u001a\u0004\u0018\u00010\u00062\b\u0010\u0003\u001a\u0004\u0018\u00010\u0002H\u0007J\u001e\u0010\r\u001a\u0004\u0018\u00010\u00062\b\u0010\u0003\u001a\u0004\u0018\u00010\u00022\b\u0010\f\u001a\u0004\u0018\u00010\u000bH\u0007R\u0014\u0010\u0010\u001a\u00020\u000b8\u0002X\u0082T\u00a2\u0006\u0006\n\u0004\b\u000e\u0010\u000fR\u0014\u0010\u0011\u001a\u00020\u000b8\u0002X\u0082T\u00a2\u0006\u0006\n\u0004\b\n\u0010\u000f\u00a8\u0006\u0014",
   d2 = {"Lcom/qt/common/storage/f;", "", "Landroid/content/Context;", "context", "", "autoChoose", "Ljava/io/File;", "a", "d", "f", "c", "", "directoryName", "e", "b", "Ljava/lang/String;", "STORAGE_APP_UPDATE_DIR_NAME", "STORAGE_APP_DOWNLOAD_DIR_NAME", "<init>", "()V", "commonQt_release"}, k = 1, mv = {1, 5, 1}
)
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
