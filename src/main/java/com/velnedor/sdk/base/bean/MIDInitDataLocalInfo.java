/*
 * Holds the launch configuration for the SDK, read mostly from the bundled asset sdkgameinfo.cfg,
 * with a few values from shared preferences and app manifest metadata. parseLocalData loads the
 * file into Properties and reads each key through the collector singleton's getPropertyString. It
 * fills the fields through the setters, splits the comma lists of init and billing hosts, converts
 * the notice delay to milliseconds, and packs the CDN domains into a JSON string with
 * cdnDataFormat. An exception while reading stops the remaining keys, is logged and shown as a
 * toast. After that, native init and the float-help flag read run in every case.
 */
package com.velnedor.sdk.base.bean;

import android.widget.Toast;

import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.base.ndklibrary.MIDBaseJniLIbrary;
import com.velnedor.sdk.base.utils.MIDSDKSPUtil;
import com.velnedor.sdk.base.utils.MIDSDKUtils;
import com.velnedor.sdk.base.view.MIDToast;
import com.velnedor.sdk.utils.Log.Logs;
import com.velnedor.sdk.utils.res.MIDRhelperUtil;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.io.Serializable;
import java.util.Arrays;
import java.util.Properties;

import org.json.JSONObject;

public class MIDInitDataLocalInfo implements Serializable {

    private String initUrl;
    private String channelId;
    private String serviceId;
    private String deviceGroupId;
    private String localeId;
    private String statisticsUrl;
    private String opid;
    private String gscUrl;
    private String promptNotistyle;
    private long promptNotiDelayed;
    /**
     * Starts at 0 and is not touched by parseLocalData, so it changes only through setIsNotice.
     */
    private int isNotice = 0;
    private String prePrivacyUrl;

    /**
     * Holds the JSON text built by cdnDataFormat, with keys sourceDomain and domainList, rather
     * than a plain list.
     */
    private String CdnPathList;
    private String channelName;

    private int aihelpFloatOpen;


    private String initBillingUrl;

    /**
     * parseLocalData replaces this default only when the config gives a non-empty value.
     */
    private String LoginFrontNoticeSwitch = "1";//启动游戏时是否显示游戏公告，默认为"1"

    /**
     * Keeps every comma-separated init host, while initUrl keeps only the first; for "hostA,hostB"
     * the array is [hostA, hostB] and initUrl is hostA.
     */
    private String[] initUrlArry;

    public String[] getInitUrlArry() {
        return initUrlArry;
    }

    public void setInitUrlArry(String[] initUrlArry) {
        this.initUrlArry = initUrlArry;
    }

    public String getInitUrl() {
        return initUrl;
    }

    public void setInitUrl(String initUrl) {
        this.initUrl = initUrl;
    }

    public String getServiceId() {
        return serviceId;
    }
    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }
    public String getChannelId() {
        return channelId;
    }
    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }
    
    public String getOpid() {
		return opid;
	}
	public void setOpid(String opid) {
		this.opid = opid;
	}
	public String getDeviceGroupId() {
        return deviceGroupId;
    }
    public void setDeviceGroupId(String deviceGroupId) {
        this.deviceGroupId = deviceGroupId;
    }
    public String getLocaleId() {
        return localeId;
    }
    public void setLocaleId(String localeId) {
        this.localeId = localeId;
    }
    
    public String getStatisticsUrl() {
		return statisticsUrl;
	}
	public void setStatisticsUrl(String statisticsUrl) {
		this.statisticsUrl = statisticsUrl;
	}

    public String getGscUrl() {
        return gscUrl;
    }

    public void setGscUrl(String gscUrl) {
        this.gscUrl = gscUrl;
    }

    public String getPrePrivacyUrl() {
        return prePrivacyUrl;
    }

    public void setPrePrivacyUrl(String prePrivacyUrl) {
        this.prePrivacyUrl = prePrivacyUrl;
    }

    @Override
	public String toString() {
		// Only five fields are printed, and the value after "initUrl len" is the URL string
		// itself.
		return  "serviceId = " + serviceId + ";channelId = " + channelId+";deviceGroupId = " + deviceGroupId+";localeId = " + localeId+";initUrl len = " + initUrl;
	}

    public String getPromptNotistyle() {
        return promptNotistyle;
    }

    /**
     * After parseLocalData this is in milliseconds, because the config value is multiplied by
     * 1000; it stays 0 when the key is empty.
     */
    public long getPromptNotiDelayed() {
        return promptNotiDelayed;
    }

    public void setPromptNotistyle(String promptNotistyle) {
        this.promptNotistyle = promptNotistyle;
    }

    public void setPromptNotiDelayed(long promptNotiDelayed) {
        this.promptNotiDelayed = promptNotiDelayed;
    }


    public int getIsNotice() {
        return isNotice;
    }

    public void setIsNotice(int isNotice) {
        this.isNotice = isNotice;
    }

    public String getCdnPathList() {
        return CdnPathList;
    }

    public void setCdnPathList(String cdnPathList) {
        CdnPathList = cdnPathList;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }


    public int getAihelpFloatOpen() {
        return aihelpFloatOpen;
    }

    public void setAihelpFloatOpen(int aihelpFloatOpen) {
        this.aihelpFloatOpen = aihelpFloatOpen;
    }

    public String getInitBillingUrl() {
        return initBillingUrl;
    }

    public void setInitBillingUrl(String initBillingUrl) {
        this.initBillingUrl = initBillingUrl;
    }

    public String getLoginFrontNoticeSwitch() {
        return LoginFrontNoticeSwitch;
    }

    public void setLoginFrontNoticeSwitch(String loginFrontNoticeSwitch) {
        LoginFrontNoticeSwitch = loginFrontNoticeSwitch;
    }

    /**
     * 读取assets/sdkgameinfo.cfg内容，并解析
     */
    public void parseLocalData(){

        // The platform id is copied from preferences into the net init data before the config file
        // is opened, so it is set even if reading the file fails; an absent key gives "".
        MIDInitDataInfo initDataNetinfo = MIDBaseDataCollector.getInstance().getNetInitData();
        initDataNetinfo.setmPlatformid((String) MIDSDKSPUtil.get(MIDBaseDataCollector.getInstance().getmActivity(),"midbase_sp_SDKPlatFormID",""));

        Properties p = new Properties();
        InputStream ins = null;
        try {
            // The stream is closed in the finally block whether or not loading succeeds.
            ins = new BufferedInputStream(MIDBaseDataCollector.getInstance().getmActivity().getAssets().open("sdkgameinfo.cfg"));
            p.load(ins);

            String initUrl = MIDBaseDataCollector.getInstance().getPropertyString(p,"initUrl");
            // If the lookup yields no string, split throws and control goes to the catch block, so
            // none of the later keys are read.
            String[] initUrlArray = initUrl.split(",");
            setInitUrl(initUrlArray[0]);
            setInitUrlArry(initUrlArray);

            Logs.i("MIDBaseSDKLog"," initurls:"+ Arrays.toString(initUrl.split(",")));
            setServiceId(MIDBaseDataCollector.getInstance().getPropertyString(p,"serviceId"));
            setChannelId(MIDBaseDataCollector.getInstance().getPropertyString(p,"channelId"));
            setChannelName(MIDBaseDataCollector.getInstance().getPropertyString(p,"channelName"));
            setDeviceGroupId(MIDBaseDataCollector.getInstance().getPropertyString(p,"deviceGroupId"));
            setLocaleId(MIDBaseDataCollector.getInstance().getPropertyString(p,"localeId"));

            // The statistics URL from the config is used only when none is saved under
            // midbase_sp_statisUrl; otherwise this field is left unset here.
            if(MIDSDKUtils.isEmpty((String) MIDSDKSPUtil.get(MIDBaseDataCollector.getInstance().getmActivity(),"midbase_sp_statisUrl",""))){
                setStatisticsUrl(MIDBaseDataCollector.getInstance().getPropertyString(p,"initStatisticsUrl"));
            }
            setOpid(MIDBaseDataCollector.getInstance().getPropertyString(p,"opid"));
            setPromptNotistyle(MIDBaseDataCollector.getInstance().getPropertyString(p,"promptNotistyle"));
            String PNDelayed = MIDBaseDataCollector.getInstance().getPropertyString(p,"promptNotiDelayed");
            if(!MIDSDKUtils.isEmpty(PNDelayed)){
                // The config value is in seconds, so "5" becomes 5000. A non-numeric value throws
                // NumberFormatException, which is caught below and skips the CDN, billing and
                // notice keys.
                long delayed = Long.parseLong(PNDelayed);
                delayed = delayed * 1000;
                setPromptNotiDelayed(delayed);
            }

            // cdnDomains is pipe-separated and is joined with commas next to sourceDomain; see
            // cdnDataFormat.
            String cdnPathList = cdnDataFormat(MIDBaseDataCollector.getInstance().getPropertyString(p,"cdnDomains"),MIDBaseDataCollector.getInstance().getPropertyString(p,"sourceDomain"));
            setCdnPathList(cdnPathList);//CDN配置
            // Only the first comma entry is kept; for "b1,b2" initBillingUrl becomes b1.
            setInitBillingUrl(MIDBaseDataCollector.getInstance().getPropertyString(p,"initBillingUrl").split(",")[0]);//设置第一个支付的配置域名

            String loginNotice = MIDBaseDataCollector.getInstance().getPropertyString(p,"MIDLoginFrontNoticeSwitch");
            if(!MIDSDKUtils.isEmpty(loginNotice)){
                setLoginFrontNoticeSwitch(loginNotice);
            }
        } catch (Exception e) {
            Logs.f("MIDBaseSDKLog","parseLocalData, e == " + e);
            // Fields set before the failure keep their values; the rest keep their defaults or
            // earlier values.
            MIDToast.makeText(MIDBaseDataCollector.getInstance().getmActivity(),MIDRhelperUtil.getString(MIDBaseDataCollector.getInstance().getmActivity(),"midbase_tip_cfgerror"),Toast.LENGTH_LONG);
        } finally {
            if (ins != null) {
                try {
                    ins.close();
                } catch (Exception ignored) {
                }
            }
        }
        // Runs after the try block even when the config failed to load, handing the asset manager
        // to native code.
        MIDBaseJniLIbrary.jniInit(MIDBaseDataCollector.getInstance().getmActivity().getAssets());
        // Reads the manifest meta-data key midaihelp_float_open with 0 as the default, and casts
        // the result to Integer.
        setAihelpFloatOpen((Integer) MIDSDKUtils.getApplicationInfoMetaData(MIDBaseDataCollector.getInstance().getmActivity(), "midaihelp_float_open", 0));
        Logs.i("MIDBaseSDKLog"," aihelpFloatOpen:"+getAihelpFloatOpen());
    }

    /**
     * Builds {"sourceDomain":…, "domainList":…} by turning "x|y" into "x,y". Split gives two items
     * and length-1 is 1, so each item gets a trailing comma, giving "x,y,", and the last comma is
     * then deleted. A single "x" has length-1 of 0, so no comma is added or removed. If an
     * exception occurs, for example with a null cdnDomain, it is printed and the object is
     * returned with only the keys added so far.
     */
    private String cdnDataFormat(String cdnDomain,String sourceCdnDomain){
        JSONObject object = new JSONObject();
        try {
            object.put("sourceDomain",sourceCdnDomain);
            StringBuffer buffer = new StringBuffer();
            String[] cdnDomainArray = cdnDomain.split("\\|");
            for (String cdn:cdnDomainArray){
                buffer.append(cdn);
                if((cdnDomainArray.length-1)>0){
                    buffer.append(",");
                }
            }
            if((cdnDomainArray.length-1)>0){
                buffer.deleteCharAt(buffer.length()-1);
            }
            object.put("domainList",buffer);
        }catch (Exception e){
            e.printStackTrace();
        }
        return object.toString();
    }
}
