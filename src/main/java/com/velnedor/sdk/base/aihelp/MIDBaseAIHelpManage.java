/*
 * Loads the AIHelp implementation named by ClassName through reflection, runs its Init with the
 * given activity and keeps it for MIDBaseAIHelp to fetch through getAIHelp_Base. A failed load is
 * logged and leaves the reference null.
 */
package com.velnedor.sdk.base.aihelp;

import android.app.Activity;

import com.velnedor.sdk.base.utils.MIDSDKUtils;
import com.velnedor.sdk.utils.Log.Logs;

public class MIDBaseAIHelpManage {

    private static final String TAG = "MIDBaseAIHelpManage -- ";

    private static MIDBaseAIHelpManage instance = null;
    private MIDBaseAIHelpInterface  mAIHelp_Base = null;

    public static MIDBaseAIHelpManage getInstance(){
        if(null == instance){
            synchronized (MIDBaseAIHelpManage.class){
                if(null == instance){
                    instance = new MIDBaseAIHelpManage();
                }
            }
        }
        return instance;
    }

    /**
     * Returns null until init has succeeded, and null again after a later init that fails.
     */
    public MIDBaseAIHelpInterface getAIHelp_Base() {
        return mAIHelp_Base;
    }

    public void init(Activity activity){
        // Cleared first so that a failed reload leaves null rather than the previous
        // implementation.
        mAIHelp_Base = null;
        try{
            Logs.i(MIDBaseAIHelp.Log_Tag, TAG + " init_BaseClass  init+++++++++++++++++++++++++++++");
            // the AIHelp implementation is optional and only present when its module is bundled
            if (!MIDSDKUtils.isEmpty(MIDBaseAIHelpManage.ClassName)){
                Class<?> aiHelpClass = Class.forName(MIDBaseAIHelpManage.ClassName);
                // newInstance needs an accessible no-argument constructor. Only the three caught
                // checked exceptions are absorbed; runtime exceptions, including a
                // ClassCastException when the class is not a MIDBaseAIHelpInterface, pass through
                // to the caller.
                this.mAIHelp_Base = ((MIDBaseAIHelpInterface)aiHelpClass.newInstance());
            }
            if(this.mAIHelp_Base != null){
                // If Init throws a runtime exception, the field has already been set, so
                // getAIHelp_Base still returns this instance.
                this.mAIHelp_Base.Init(activity);
            }

        } catch (ClassNotFoundException e) {
            Logs.i(MIDBaseAIHelp.Log_Tag, TAG + " init_BaseClass  ClassNotFoundException, e = " + e);
        } catch (IllegalAccessException e) {
            Logs.i(MIDBaseAIHelp.Log_Tag, TAG + " init_BaseClass  IllegalAccessException, e = " + e);
        } catch (InstantiationException e) {
            Logs.i(MIDBaseAIHelp.Log_Tag, TAG + " init_BaseClass  InstantiationException, e = " + e);
        }
    }

    private int init_BaseClass() throws IllegalAccessException, InstantiationException, ClassNotFoundException {
        return 0;
    }

    //AIHelp implementation class, loaded by reflection
    static final String ClassName = "com.velnedor.android.MIDAIHelp.MIDBase_AIHelp";
}
