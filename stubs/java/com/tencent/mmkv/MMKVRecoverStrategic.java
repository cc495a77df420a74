// Stand-in for Tencent MMKV (com.tencent:mmkv), whose native part runs on Android only.
package com.tencent.mmkv;

public enum MMKVRecoverStrategic {
    OnErrorDiscard, OnErrorRecover
}
