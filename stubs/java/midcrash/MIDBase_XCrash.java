// Stand-in for the crash-capture library renamed into package midcrash (its native part can't
// run here). Plain: init only records the parameters and creates the log directory; no crash is
// captured by it (Java crashes reach MIDBaseCrashHandler as the default handler).
package midcrash;

import android.content.Context;

import java.io.File;

public class MIDBase_XCrash {

    private static InitParameters sParams;

    public static synchronized int init(Context context, InitParameters params) {
        sParams = params == null ? new InitParameters() : params;
        String dir = sParams.logDir != null ? sParams.logDir : context.getFilesDir() + "/tombstones";
        new File(dir).mkdirs();
        return 0;
    }

    public static class InitParameters {
        String appVersion;
        String logDir;
        boolean javaRethrow = true;
        boolean nativeRethrow = true;
        int javaLogCountMax = 10;
        int nativeLogCountMax = 10;
        int javaDumpAllThreadsCountMax;
        int nativeDumpAllThreadsCountMax;
        int logFileMaintainDelayMs = 5000;
        String[] javaDumpAllThreadsWhiteList;
        String[] nativeDumpAllThreadsWhiteList;
        ICrashCallback javaCallback;
        ICrashCallback nativeCallback;

        public InitParameters setAppVersion(String appVersion) {
            this.appVersion = appVersion;
            return this;
        }

        public InitParameters setLogDir(String logDir) {
            this.logDir = logDir;
            return this;
        }

        public InitParameters setLogFileMaintainDelayMs(int ms) {
            this.logFileMaintainDelayMs = ms;
            return this;
        }

        public InitParameters setJavaRethrow(boolean rethrow) {
            this.javaRethrow = rethrow;
            return this;
        }

        public InitParameters setJavaLogCountMax(int max) {
            this.javaLogCountMax = max;
            return this;
        }

        public InitParameters setJavaDumpAllThreadsWhiteList(String[] list) {
            this.javaDumpAllThreadsWhiteList = list;
            return this;
        }

        public InitParameters setJavaDumpAllThreadsCountMax(int max) {
            this.javaDumpAllThreadsCountMax = max;
            return this;
        }

        public InitParameters setJavaCallback(ICrashCallback callback) {
            this.javaCallback = callback;
            return this;
        }

        public InitParameters setNativeRethrow(boolean rethrow) {
            this.nativeRethrow = rethrow;
            return this;
        }

        public InitParameters setNativeLogCountMax(int max) {
            this.nativeLogCountMax = max;
            return this;
        }

        public InitParameters setNativeDumpAllThreadsWhiteList(String[] list) {
            this.nativeDumpAllThreadsWhiteList = list;
            return this;
        }

        public InitParameters setNativeDumpAllThreadsCountMax(int max) {
            this.nativeDumpAllThreadsCountMax = max;
            return this;
        }

        public InitParameters setNativeCallback(ICrashCallback callback) {
            this.nativeCallback = callback;
            return this;
        }
    }
}
