// Stand-in for the maker's account SDK (AloneSdk): a server reply.
package com.alritra.alonesdk.internal.data.server;

public class Result<T> {
    public int code;
    public String msg;
    public T data;
}
