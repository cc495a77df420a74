/*
 * Runs one HTTP exchange off the main thread and hands the reply text to the subclass's Response.
 * startTask stores the URL and the encryption and post flags in shared fields, then starts an
 * AsyncTask whose background step runs call. call DES-encrypts the body when isDesData is set,
 * sends it with headers from the data collector, and decrypts a non-empty reply. Because call
 * reads the shared fields on the worker thread, a second startTask can change them before an
 * earlier task uses them.
 */
package com.velnedor.sdk.base.net;

import android.content.Context;
import android.os.AsyncTask;

import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.base.utils.MIDSDKUtils;
import com.velnedor.sdk.utils.Log.Logs;
import com.velnedor.sdk.utils.http.MIDHttpGoHttp;

import java.util.concurrent.RejectedExecutionException;

public abstract class MIDNetBase
{
    protected ExecuteTask mTask;
    /**
     * When true, a finished task drops its result and Response is not called.
     */
    protected boolean Net_stop = false;
    protected String Url;
    protected boolean isPostparam;
    protected boolean isDesData;
    protected Context mContext;
    protected String encryptType="encryptv1";
    protected  abstract boolean Response(String response);
    protected MIDNetBase(Context ctx)
    {
    	Net_stop = false;
    	//设置请求参数
        isDesData = true;
        isPostparam = true;
        mContext = ctx;
    } 

    private void setUrl(String url) {
        this.Url = url;
    }
    
    protected void startTask(String url, String params_body, boolean isDesData, boolean isPostparam){
        Logs.i("MIDBaseSDKLog"," startTask data = " + params_body);
        try{
        	this.Url = url;
        	this.isDesData = isDesData;
        	this.isPostparam = isPostparam;
	    	(this.mTask = new ExecuteTask())
	        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,new String[] { params_body });

	    }
	    catch(RejectedExecutionException e){
	    	e.printStackTrace();
	    	// A refused start calls Response(null) at once on the caller's thread, so subclasses
	    	// must handle null.
	    	Response(null);
	    }
	    catch(Exception e2)
	    {
	    	e2.printStackTrace();
	    	Response(null);
	    }
    }
    
    protected void startTask(String url, String params_body){

        // Defaults to an encrypted body sent in post mode.
        startTask(url,params_body,true,true);
    }
    
    protected String call(String data)
    {
      // Stays null if building the client, encrypting or sending throws.
      String result = null;
      try{
          MIDHttpGoHttp localSigningNet = new MIDHttpGoHttp(this.mContext);
          if (isDesData)
          {
          	Logs.i("MIDBaseSDKLog","GetData DecryptByDESFromStringKey  data = "+data);
	          data = MIDSDKUtils.EncryptToDESFromKey(data);
	           Logs.i("MIDBaseSDKLog","GetData DecryptByDESFromStringKey  key = "+data);
          }
          result = localSigningNet.Get_HttpString(Url,data,this.isDesData,this.isPostparam,MIDBaseDataCollector.getInstance().getNetHeader(encryptType),0);
          if (isDesData)
          {
          	// An empty reply is returned as it is, without decryption.
          	if(!MIDSDKUtils.isEmpty(result))
          	{
          		result = MIDSDKUtils.DecryptByDESFromKey(result);
          	}
          }
          Logs.i("MIDBaseSDKLog","GetData DecryptByDESFromStringKey  res = "+result);
        }
        catch(Exception err){
            err.printStackTrace();
        }

      return result;
    }
    
    protected class ExecuteTask extends AsyncTask<String, Void, String>
    {
      protected ExecuteTask(){}
  
      protected String doInBackground(String[] params){ return call(params[0]);}
  
      protected void onPostExecute(String result){
        if (isCancelled())
          result = null;
        // This check comes after the cancel check, so a stopped owner receives nothing, not even
        // null.
        if (Net_stop) return;
          Response(result);
      }

      protected void onCancelled(){}
    }
}
