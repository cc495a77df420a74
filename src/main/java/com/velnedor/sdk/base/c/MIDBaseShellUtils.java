package com.velnedor.sdk.base.c;

import java.io.DataOutputStream;
import java.io.InputStream;
import java.util.List;

/** Runs commands in one shell ("su" when isRoot, else "sh"); returns its exit code, -1 if it could not run. */
public class MIDBaseShellUtils {

  public static int execCommand(List<String> cmds, boolean isRoot) {
    Process process = null;
    try {
      process = new ProcessBuilder(isRoot ? "su" : "sh").redirectErrorStream(true).start();
      DataOutputStream os = new DataOutputStream(process.getOutputStream());
      for (String cmd : cmds) {
        if (cmd != null) {
          os.write(cmd.getBytes());
          os.writeBytes("\n");
        }
      }
      os.writeBytes("exit\n");
      os.flush();
      os.close();
      InputStream out = process.getInputStream();
      byte[] buf = new byte[1024];
      while (out.read(buf) != -1) {
        // drained so the shell never blocks on a full pipe
      }
      return process.waitFor();
    } catch (Exception e) {
      return -1;
    } finally {
      if (process != null) {
        process.destroy();
      }
    }
  }
}
