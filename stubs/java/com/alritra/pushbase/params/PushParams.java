// Stand-in for the maker's push SDK (com.alritra.pushbase): the push settings.
package com.alritra.pushbase.params;

public class PushParams {
    public boolean logEnable;
    public String clientId;
    public String gameId;
    public String project;
    public String firebaseProjectId;
    public PushEnum push;

    public static class builder {
        private final PushParams p = new PushParams();

        public builder withLogEnable(boolean logEnable) {
            p.logEnable = logEnable;
            return this;
        }

        public builder withClientId(String clientId) {
            p.clientId = clientId;
            return this;
        }

        public builder withGameId(String gameId) {
            p.gameId = gameId;
            return this;
        }

        public builder withProject(String project) {
            p.project = project;
            return this;
        }

        public builder withFirebaseProjectId(String firebaseProjectId) {
            p.firebaseProjectId = firebaseProjectId;
            return this;
        }

        public builder withPush(PushEnum push) {
            p.push = push;
            return this;
        }

        public PushParams build() {
            return p;
        }
    }
}
