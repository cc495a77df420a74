package com.velnedor.sdk.base.c.anr;

/**
 * An ANR seen by MIDBaseANRWatchDog. Its stack is the blocked main thread's. The text of the last
 * one is kept for MIDBaseAnrHandler, which saves an ANR record only when it is not empty.
 */
public class MIDBaseANRError extends Error {

  private static volatile String sAnrErrorMsg = "";

  MIDBaseANRError(Thread thread, long durationMs) {
    super("Application Not Responding for at least " + durationMs + " ms, thread " + thread.getName());
    setStackTrace(thread.getStackTrace());
    StringBuilder sb = new StringBuilder(getMessage());
    for (StackTraceElement e : getStackTrace()) {
      sb.append("\n\tat ").append(e);
    }
    sAnrErrorMsg = sb.toString();
  }

  public static String getAnrErrorMsg() {
    return sAnrErrorMsg;
  }
}
