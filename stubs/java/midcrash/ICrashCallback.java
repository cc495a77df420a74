// Stand-in for the crash-capture library renamed into package midcrash (its native part can't
// run here). Plain: it captures nothing itself.
package midcrash;

public interface ICrashCallback {
    void onCrash(String logPath, String emergency) throws Exception;
}
