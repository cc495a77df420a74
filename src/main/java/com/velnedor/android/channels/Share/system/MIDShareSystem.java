/*
 * Shares plain text, an image with text, or a link through Android's system share chooser, started
 * from the activity held by MIDBaseDataCollector. Both MIDBaseSendShareTask overloads forward to
 * MIDBaseSendShare, which stores the callback, raises the in-progress flag and picks a sender from
 * the share flag. The chooser returns no result here, so success is reported later from onResume
 * while the flag is still set. The image path reports failure at once instead. Init only logs and
 * sends an init event that carries the version constants.
 */
package com.velnedor.android.channels.Share.system;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;

import com.velnedor.android.channels.Share.system.Info.MIDShare_Channels_Info;
import com.velnedor.sdk.base.Interface.MIDBaseSDK;
import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.base.share.MIDBaseShareLogin;
import com.velnedor.sdk.base.share.MIDShareCallback;
import com.velnedor.sdk.base.share.MIDShareParams;
import com.velnedor.sdk.base.utils.MIDSDKUtils;
import com.velnedor.sdk.utils.Log.Logs;

import java.io.File;
import java.util.HashMap;

public class MIDShareSystem extends MIDBaseShareLogin {

    /**
     * Raised by MIDBaseSendShare and cleared by onResume, by the image failure paths or by an
     * unknown flag. onResume reports success whenever it is set, whatever the user does in the
     * chooser.
     */
    private boolean isShareing = false;
    /**
     * Replaced on every send, including by the two-argument MIDBaseSendShare, so only the latest
     * caller gets the result.
     */
    public MIDShareCallback mMIDShareCallback;


    /**
     *  初始化
     * @param context
     */
    @Override
    public void Init(Activity context) {
        Logs.fi("midshareLogin"," MIDShareSystem : "+MIDShare_Channels_Info.PUSHBASE_VER);

        HashMap<String,Object> HashParam = new HashMap<>();
        HashParam.put("actId","channels_init");
        HashParam.put("actName","插件初始化");
        HashParam.put("actType","init");
        HashParam.put("actTypeName","初始化");
        HashParam.put("detail","sdkid:70015 version: "+MIDShare_Channels_Info.PUSHBASE_VER+" SystemVersion: "+MIDShare_Channels_Info.OTHER_VER);
        // Sends the map built above as a custom debug log through the base SDK. The SDK instance
        // is fetched with the collector's activity, not with the Activity passed in.
        MIDBaseSDK.getInstance(MIDBaseDataCollector.getInstance().getmActivity()).MIDBaseSDKSendGameInfoLog("2990","sdk-custom-debug" , HashParam);

    }

    @Override
    public void MIDBaseSendShareTask(int channelid, String channelsType, MIDShareParams ShareParams, MIDShareCallback MIDShareCallback) {
        // channelsType is ignored, and channelid is only logged downstream. The callbacks always
        // receive channel 8.
        MIDBaseSendShare(channelid, ShareParams, MIDShareCallback);
    }

    @Override
    public void MIDBaseSendShareTask(String ShareChannelsNameTag, MIDShareParams ShareParams, MIDShareCallback MIDShareCallback) {
        // The name tag is ignored and channel 8 is always used, the same id passed to the success
        // and failure callbacks.
        MIDBaseSendShare(8, ShareParams, MIDShareCallback);
    }



    // 接口
    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {
        // The flag is cleared before the callback, so later resumes, for example after the app
        // goes to the background again, do not report success a second time.
        if(isShareing){
            isShareing = false;
            if(mMIDShareCallback != null){
                mMIDShareCallback.MIDBaseShareSuccess(8);
            }
        }
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void Destroyed() {

    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only logs. Share results are not read from here, because success comes through onResume.
        Logs.i("midshareLogin"," MIDShareSystem onActivityResult requestCode:"+requestCode +" resultCode:"+resultCode);
    }

    // 分享
    @Override
    public void MIDBaseSendShare(int channelid, MIDShareParams ShareParams, MIDShareCallback MIDShareCallback) {
        Logs.i("midshareLogin"," MIDShareSystem MIDBaseSendShare type:"+channelid);
        mMIDShareCallback = MIDShareCallback;
        String ShareFlag = ShareParams.getShareFlag();
        String ShareUrl = ShareParams.getShareUrl();
        String Shareimagepath = ShareParams.getShareImagepath();
        String ShareText = ShareParams.getShareText();
        String ShareTitle = ShareParams.getShareTitle();

        // Set before dispatch so that onResume after the chooser reports the result. The failure
        // paths in Share_To_image, and an unknown flag, clear it again.
        isShareing =true;
        // Flags are matched case-sensitively. "Text" or an empty flag falls to the last branch,
        // which clears the flag and calls neither callback, so the caller hears nothing.
        if(!MIDSDKUtils.isEmpty(ShareFlag) && ShareFlag.equals("text")){// 分享文本
            Share_To_Text( ShareText );
        }else if(!MIDSDKUtils.isEmpty(ShareFlag) && ShareFlag.equals("textimage")){// 图文分享
            if(MIDSDKUtils.isEmpty(ShareText)){
                // Blank text becomes a single space for image and link shares. The plain text
                // share passes ShareText unchanged.
                ShareText = " ";
            }
            Share_To_image(ShareText,Shareimagepath);
        }else if(!MIDSDKUtils.isEmpty(ShareFlag) && ShareFlag.equals("link")){// 链接分享
            if(MIDSDKUtils.isEmpty(ShareText)){
                ShareText = " ";
            }
            // Only ShareUrl is actually shared. Share_To_web ignores the title, the text and the
            // image.
            Share_To_web(ShareTitle,ShareText,Shareimagepath,ShareUrl);
        }else{
            isShareing = false;
        }
    }

    // 接口的重载 预留
    @Override
    public void MIDBaseSendShare(MIDShareParams ShareParams, MIDShareCallback MIDShareCallback) {
        mMIDShareCallback = MIDShareCallback;
    }

    // 分享文本
    private void Share_To_Text(String ShareText){
        Logs.i("midshareLogin"," MIDShareSystem Share_To_Text text:"+ ShareText );
        Intent intent=new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT,ShareText);
        // The chooser title is fixed. The category is added to the chooser intent, not to the
        // inner send intent.
        intent = Intent.createChooser(intent,"Here is the title of Select box");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        MIDBaseDataCollector.getInstance().getmActivity().startActivity(intent);
    }
    // 分享图文
    private void Share_To_image(String ShareText,String ShareImgaePath){
        Logs.i("midshareLogin"," MIDShareSystem Share_To_image text:"+ ShareText +" path:"+ ShareImgaePath);
        Uri imageUri = null;
        // Read before the path check, and used below to choose between a provider URI and a file
        // URI.
        int targetSdkVersion = MIDBaseDataCollector.getInstance().getmActivity().getApplicationInfo().targetSdkVersion;
        if(MIDSDKUtils.isEmpty(ShareImgaePath)){
            Logs.fi("midshareLogin"," 图片地址为null  分享失败 ");
            isShareing = false;
            if(mMIDShareCallback != null){
                mMIDShareCallback.MIDBaseShareFail(8, 0);
            }
            return;
        }else{
            File writeFile = new File(ShareImgaePath);
            Logs.fi("midshareLogin"," 图片地址  writeFile.getName() "+ writeFile.getName());
            try {
                if (targetSdkVersion >= Build.VERSION_CODES.N && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    imageUri = MIDShareFileProvider.getUriForFile(MIDBaseDataCollector.getInstance().getmActivity(), MIDBaseDataCollector.getInstance().getmActivity().getPackageName() + ".fileprovider", writeFile);
                } else {
                    imageUri = Uri.fromFile(new File(writeFile.getPath()));
                }
            } catch (Exception e) {
                // An exception here leaves imageUri null, which sends control to the failure
                // branch below instead of to the chooser.
                e.printStackTrace();
            }

            if (imageUri == null) {
                Logs.fi("midshareLogin"," 图片地址为null  分享失败 ");
                isShareing = false;
                if(mMIDShareCallback != null){
                    mMIDShareCallback.MIDBaseShareFail(8, 0);
                }
                return;
            }else{
                Logs.fi("midshareLogin"," 图片地址 URI : "+ imageUri);
            }
        }

        Intent intent=new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("image/*");
        // The grant flags let the app the user picks open the content URI returned by the
        // provider.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra(Intent.EXTRA_STREAM,imageUri);
        intent.putExtra(Intent.EXTRA_TEXT,ShareText);
        // The text goes with the image as EXTRA_TEXT. Whether it shows up depends on the receiving
        // app.
        intent = Intent.createChooser(intent,"");
        MIDBaseDataCollector.getInstance().getmActivity().startActivity(intent);
    }
    // 转换为图片地址
    public static Uri getImageContentUri(Context context, File file) {
        String filePath = file.getAbsolutePath();
        // Looks up the MediaStore image row whose DATA column equals the absolute path.
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[]{filePath}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            Uri baseUri = Uri.parse("content://media/external/images/media");
            return Uri.withAppendedPath(baseUri, "" + id);
        } else {
            if (cursor != null) {
                cursor.close();
            }
            if (file.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                // No row matched, so a new row is inserted for the existing file and the URI from
                // the insert is returned. A missing file returns null.
                return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }
    // 分享网址
    private void Share_To_web(String ShareTitle,String ShareText,String ShareImgaePath,String ShareUrl){
        Logs.i("midshareLogin"," MIDShareSystem Share_To_web title:"+ ShareTitle +" text:"+ ShareText +" path:"+ ShareImgaePath +"url:"+ ShareUrl);
        // 直接分享地址
        Share_To_Text(ShareUrl);
    }

}
