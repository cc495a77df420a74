// Stand-in for the maker's account SDK (AloneSdk): an identity of one login channel.
package com.alritra.alonesdk.login;

import java.util.HashMap;

public class IdentityInfo {
    public String type;
    public String snsType;
    public String indentity;
    public HashMap<String, String> ids;
}
