/*
 * Manages Glide's image caches: it clears the memory cache, the disk cache and a leftover cache
 * folder on external storage, and reports the internal disk-cache size as readable text.
 * clearAllCaches chains the clearing steps. getCacheSize walks the internal
 * image_manager_disk_cache folder recursively and formats the byte total with binary 1024 steps.
 * Errors in file walking are printed and swallowed rather than thrown.
 */
package com.pritarel.edraw.glide;

import android.content.Context;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.pritarel.edraw.util.ThreadUtils;

import java.io.File;
import java.math.BigDecimal;

public class CacheManager {

  private static CacheManager instance;

  /**
   * The instance is created lazily on the first call, and no locking guards its creation.
   */
  public static CacheManager getInstance() {
    if (null == instance) {
      instance = new CacheManager();
    }
    return instance;
  }

  /** 递归删除
   * @param dir 文件
   * @param deleteSelf true : 删除所有文件删除目录        false : 只删除文件
   */
  private void deleteRecursively(String dir, boolean deleteSelf) {
    // Recursion is depth-first: children are always called with deleteSelf true, so with false
    // only this directory's contents go while the directory itself stays.
    if (!TextUtils.isEmpty(dir)) {
      try {
        File file = new File(dir);
        if (file.isDirectory()) {
          File[] files = file.listFiles();

          for (final File child : files) {
            deleteRecursively(child.getAbsolutePath(), true);
          }
        }
        // A directory is deleted only if it is empty after its children were processed; a file
        // that could not be deleted keeps its parent alive.
        if (deleteSelf) {
          if (file.isDirectory()) {
            if (file.listFiles().length == 0) {
              //noinspection ResultOfMethodCallIgnored
              file.delete();
            }
          } else {
            //noinspection ResultOfMethodCallIgnored
            file.delete();
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * 清楚所有缓存图片
   */
  public void clearAllCaches(Context context) {
    // The memory cache is cleared synchronously. The disk cache is cleared later on a worker
    // thread, so it may still be in progress when this method returns.
    Context mContext = context.getApplicationContext();
    clearMemoryCache(mContext);
    clearDiskCache(mContext);
    // This removes the image_manager_disk_cache folder under the external cache dir, which is a
    // different location from the internal one measured by getCacheSize.
    deleteRecursively(mContext.getExternalCacheDir() + "/image_manager_disk_cache", true);
  }

  /**
   * 清除当前内存的缓存图片
   */
  public void clearMemoryCache(Context context) {
    Glide.get(context.getApplicationContext()).clearMemory();
  }


  /**
   * 清除磁盘的缓存图片 (on the app's worker pool, as Glide refuses the main thread)
   */
  public void clearDiskCache(Context context) {
    ThreadUtils.execute(() -> Glide.get(context.getApplicationContext()).clearDiskCache());
  }

  /**
   * 获取图片磁盘缓存的大小
   */
  public String getCacheSize(Context context) {
    // Measures only the internal cache dir's image_manager_disk_cache folder.
    String cacheFileName = "/image_manager_disk_cache";
    String cacheDirPathStr = context.getApplicationContext().getCacheDir() + cacheFileName;
    try {
      File cacheDir = new File(cacheDirPathStr);
      return formatFileSize(getFolderSize(cacheDir));
    } catch (Exception e) {
      e.printStackTrace();
    }
    return "";
  }

  /**
   * A missing folder makes listFiles return null; the exception is caught here, so the size found
   * so far is returned (0 for a missing root), which formats as "0.0B".
   */
  private long getFolderSize(File file) throws Exception {
    long size = 0;
    try {
      File[] fileList = file.listFiles();
      for (File aFileList : fileList) {

        if (aFileList.isDirectory()) {
          size = size + getFolderSize(aFileList);
        } else {
          size = size + aFileList.length();
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return size;
  }

  /**
   * Thresholds are powers of 1024, and values are rounded half-up to two decimals: 1536 bytes
   * gives 1536/1024 = 1.5, which becomes "1.50KB". Below 1024 the raw double is printed, so 512
   * becomes "512.0B".
   */
  private static String formatFileSize(double fileS) {
    String fileSizeString;
    if (fileS < 1024) {
      fileSizeString = fileS + "B";
    } else if (fileS < 1048576) {
      fileSizeString = new BigDecimal(Double.toString(fileS / 1024))
          .setScale(2, BigDecimal.ROUND_HALF_UP)
          .toPlainString() + "KB";
    } else if (fileS < 1073741824) {
      fileSizeString = new BigDecimal(Double.toString(fileS / (1024 * 1024)))
          .setScale(2, BigDecimal.ROUND_HALF_UP)
          .toPlainString() + "MB";
    } else if (fileS < 1099511627776L) {
      fileSizeString = new BigDecimal(Double.toString(fileS / (1024 * 1024 * 1024)))
          .setScale(2, BigDecimal.ROUND_HALF_UP)
          .toPlainString() + "GB";
    } else {
      fileSizeString = new BigDecimal(fileS / (1024L * 1024 * 1024 * 1024))
          .setScale(2, BigDecimal.ROUND_HALF_UP)
          .toPlainString() + "TB";
    }
    return fileSizeString;
  }
}
