// Stand-in for the maker's account SDK (AloneSdk): event parameters of the SDK's own events.
package com.alritra.alonesdk.internal.log.gasdk;

import com.calrivik.log.builder.ParamsBuilder;

public class SDKParamsBuilder extends ParamsBuilder {

    public static SDKParamsBuilder newInstance() {
        return new SDKParamsBuilder();
    }

    @Override
    public SDKParamsBuilder append(String key, String value) {
        super.append(key, value);
        return this;
    }
}
