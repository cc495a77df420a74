/*
 * Turns an HTTP response body into a Result. The body is read as text, and code, data and msg are
 * copied from its top-level JSON object; for a String type the whole body is kept as data,
 * otherwise the data value is mapped to the requested type with Gson. JSON and IO errors are
 * caught and their message put in msg, and the body is closed after reading.
 */
package com.lorvaria.http.func;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lorvaria.http.model.Result;

import io.reactivex.functions.Function;

import java.io.IOException;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义返回值json解析
 */

public class ResultFunc<T> implements Function<ResponseBody, Result<T>> {
    protected Gson gson;
    protected Type type;

    /**
     * Gson skips final, transient and static fields and keeps nulls when serialising.
     */
    public ResultFunc(Type type) {
        gson = new GsonBuilder()
                .excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC)
                .serializeNulls()
                .create();
        this.type = type;
    }

    @Override
    public Result<T> apply(ResponseBody responseBody) {
        Result apiResult = new Result<T>();
        // -1 remains when the body is empty, lacks a code key, or fails to parse before code is
        // read.
        apiResult.setCode(-1);
        String json;
        try {
            json = responseBody.string();
            // For String the full body text replaces the parsed data, e.g. body
            // {"code":0,"data":{"a":1}} gives code 0 and that whole string as data.
            if (type.equals(String.class)) {
                if (parseApiResult(json, apiResult) != null) {
                    apiResult.setData(json);
                } else {
                    apiResult.setMsg("json is null");
                }
                return apiResult;
            }else {
                if (parseApiResult(json, apiResult) == null) {
                    apiResult.setMsg("json is null");
                    return apiResult;
                }
                // A JSON null under data arrives as JSONObject.NULL, which passes this check; Gson
                // then reads the text "null" and sets data to null.
                if (apiResult.getData() != null){
                    // The data holds the value under "data", which Gson maps onto the type, a
                    // parameterized one such as a list included.
                    apiResult.setData(gson.fromJson(apiResult.getData().toString(), type));
                }else {
                    apiResult.setMsg("ApiResult's data is null");
                }
               return apiResult;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            apiResult.setMsg(e.getMessage());
        } catch (IOException e) {
            e.printStackTrace();
            apiResult.setMsg(e.getMessage());
        }finally {
           // Runs on every path.
           responseBody.close();
        }
        // Reached only after a caught exception, with msg holding the exception's message.
        return apiResult;
    }

    /**
     * Returns null only for null or empty text; otherwise fills the passed result in place and
     * returns it. Text that is not a JSON object, or a code that is not a number, throws
     * JSONException, which apply catches.
     */
    private Result parseApiResult(String json, final Result apiResult) throws JSONException {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        JSONObject jsonObject = new JSONObject(json);
        if (jsonObject.has("code")) {
            apiResult.setCode(jsonObject.getInt("code"));
        }
        if (jsonObject.has("data")) {
            // Stores the value under "data".
            apiResult.setData(jsonObject.get("data"));
        }
        if (jsonObject.has("msg")) {
            apiResult.setMsg(jsonObject.getString("msg"));
        }
        return apiResult;
    }
}
