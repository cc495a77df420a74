/*
 * Writes the given files into a single zip archive, streaming each one in 1 KB chunks. compress is
 * the one-file case with no folder prefix.
 */
package com.velnedor.sdk.base.c;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Zips crash files for upload. Files that don't exist are left out. */
public class MIDBaseZipUtil {

  /**
   * The archive file is created or overwritten even when no source is a real file, which leaves an
   * empty zip.
   */
  public static void ZipFiles(File zip, String path, File... srcFiles) throws IOException {
    try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
      for (File src : srcFiles) {
        if (src != null && src.isFile()) {
          // The entry name is path followed by the bare file name. For example, path "crash/" and
          // file a.log give "crash/a.log", so path must end with its own separator. Two sources
          // with the same name make ZipOutputStream throw ZipException for the duplicate entry.
          out.putNextEntry(new ZipEntry(path + src.getName()));
          try (InputStream in = new FileInputStream(src)) {
            byte[] buf = new byte[1024];
            int n;
            while ((n = in.read(buf)) != -1) {
              out.write(buf, 0, n);
            }
          }
          out.closeEntry();
        }
      }
    }
  }

  /**
   * A single file goes in at the archive root, under its own name.
   */
  public static void compress(File src, File zip) throws IOException {
    ZipFiles(zip, "", src);
  }
}
