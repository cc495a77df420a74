// Stand-in for the maker's account and pay SDK (AloneSdk): its settings.
package com.alritra.alonesdk;

public class AloneConfig {
    public String appId;
    public String clientId;
    public String server;
    public boolean logEnable;
    public boolean biLogEnable;
    public String biLogServer;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public void setLogEnable(boolean logEnable) {
        this.logEnable = logEnable;
    }

    public void setBiLogEnable(boolean biLogEnable) {
        this.biLogEnable = biLogEnable;
    }

    public void setBiLogServer(String biLogServer) {
        this.biLogServer = biLogServer;
    }
}
