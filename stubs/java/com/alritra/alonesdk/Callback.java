// Stand-in for the maker's account and pay SDK (AloneSdk): the result callback. code is 0 when the
// call succeeded, else 1; response.code is the SDK's own result code.
package com.alritra.alonesdk;

public interface Callback<T> {
    void call(int code, Response<T> response);
}
