package example;

import android.app.Activity;

import com.sydatix.www.comm.SysaRoPlatform;
import com.sydatix.www.ftlog.FtLogHttpAgency;
import com.sydatix.www.ftlog.FtServerLog;

import localserver.LogServer;

/** The example's calls of com.sydatix: the shared HTTP layer, the server log and SysaRoPlatform, as a game makes them. */
final class SydatixExample {

    private SydatixExample() {
    }

    static void run(Activity host, String base) throws Exception {
        // The log server's config for apps: upload on, warn and error lines only.
        FtLogHttpAgency.httpUrl = base + "/log";
        LogServer.uploadFlag = true;
        LogServer.level = "2";
        FtServerLog.init(host, "demo-app", false);
        Host.waitFor(() -> FtLogHttpAgency.isInit, 10000);
        System.out.println("sydatix: FtServerLog.init -> log config stored: " + FtLogHttpAgency.isInit);

        FtServerLog.i("Google", "demo-user-purchase", "an info line, below the config's level");
        FtServerLog.w("Google", "demo-user-purchase", "a warn line");
        Host.waitFor(() -> !LogServer.lines.isEmpty(), 10000);
        System.out.println("sydatix: the log server kept " + LogServer.lines.size() + " line(s), the info line dropped by the level: " + LogServer.lines);

        for (SysaRoPlatform platform : SysaRoPlatform.values()) {
            System.out.println("sydatix: SysaRoPlatform." + platform + " (id " + platform.getId() + ") present: " + platform.isEnable() + ", version " + platform.getVersion());
        }
    }
}
