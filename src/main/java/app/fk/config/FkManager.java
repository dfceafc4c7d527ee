package app.fk.config;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.lanvelor.fnsdk.core.LogUtil;
import com.lanvelor.fnsdk.core.SsjjFNLogManager;
import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.core.http.FNHttp;
import com.lanvelor.fnsdk.core.http.FNHttpOnResponseListener;
import com.lanvelor.fnsdk.core.http.FNHttpResponse;
import com.lanvelor.fnsdk.core.log2.FNLog2Manager;

public class FkManager {
    private static FkManager instance;
    private FkConfig config;
    private DeviceInfoCollector loader;

    //检测版本 返回true可以加载
    private boolean checkVersion(){
        try{
            //用编译的版本
            String verCom="3.1.8.70.2";
            //允许的最低版本
            int[] myVer={3, 1, 8, 47, 0};
            String[] verCompile=verCom.split("\\.");
            if(verCompile.length>0){
                // Compares at most five parts. Extra parts in the build version are ignored.
                int cur=5;
                if(cur<verCompile.length){
                    cur=cur;
                }else{
                    cur=verCompile.length;
                }
                if(cur==5){
                    //五段版本号逐段比较
                    for (int i=0;i<cur;i++){
                        int curVer=Integer.parseInt(verCompile[i]);
                        if(curVer<myVer[i]){
                            return false;
                        }
                        if(curVer>myVer[i]){
                            return true;
                        }
                    }
                    return true;
                }else{
                    //版本号不足五段
                    for (int i=0;i<cur;i++){
                        int curVer=Integer.parseInt(verCompile[i]);
                        if(curVer<myVer[i]){
                            return false;
                        }
                        if(curVer>myVer[i]){
                            return true;
                        }
                        //前四段相等
                        if(i==3){
                            return true;
                        }
                    }
                }
            }
        }catch (Throwable ignored){
        }
        return false;
    }

    /**
     * Lazy singleton with no locking, so it assumes calls come from a single thread.
     */
    public static FkManager getInstance() {
        if(instance==null){
            instance=new FkManager();
        }
        return instance;
    }


    private void postFkData(final Activity act, String encData, String url){
        if(act==null){
            return;
        }
            // encData goes out as the "fpd" query parameter of a GET, along with the common log
            // parameters.
            FNHttp.create().url(url).method("GET").addParam("fpd",encData).addParam(SsjjFNLogManager.getInstance().fillCommonAll()).onResponse(new FNHttpOnResponseListener() {
                @Override
                public void onResponse(FNHttpResponse form) {
                    LogUtil.i("post fk data response: "+ form.data);
                }
            }).exec(act);
    }


    public void load(Context context){
        // Each public entry checks the version first, so a build that is too old never creates
        // config or loader.
        if(!checkVersion()){
            LogUtil.i("ver is to low no load");
            return;
        }
        if(config==null){
            config=new FkConfig();
        }
        if(loader==null){
            loader=new DeviceInfoCollector();
        }
        //是否可以采集
        if(config.isEnabled()){
            this.loader.loadInfo(context, config);
        }else{
            LogUtil.i("服务端返回不需要加载");
        }

    }

    public void parseConfig(String configData){
        if(!checkVersion()){
            LogUtil.i("ver is to low no load");
            return;
        }
        if(config==null){
            config=new FkConfig();
        }
        if(loader==null){
            loader=new DeviceInfoCollector();
        }
        this.config.parse(configData);
    }
    public void sendEncData(final Activity activity){
        try{
            // Returns silently unless load or parseConfig has run and the config is enabled.
            if(loader==null||config==null){
                return ;
            }
            if(!this.config.isEnabled()){
                return;
            }
            if(!checkVersion()){
                return;
            }
            // The collector's result arrives through a callback, so the time logged here covers
            // the whole wait.
            final long startTime= System.currentTimeMillis();
            this.loader.reportInfo(new DeviceInfoCollector.ResultCallback() {
                @Override
                public void onResult(String encData) {
                    try{
                        long endTime=System.currentTimeMillis();
                        LogUtil.i("getEncDataTime: "+(endTime-startTime));
                        LogUtil.i("encData: "+encData);
                        // With no url from the server, the data goes through the shared log
                        // channel instead.
                        if(TextUtils.isEmpty(config.url)){
                            //通用日志接口上传
                            SsjjFNParams param=new SsjjFNParams();
                            param.put("fpd",encData);
                            FNLog2Manager.getInstance().logFkEvent(param);
                        }else{
                            //上传到指定地址
                            postFkData(activity, encData, config.url);
                        }
                    }catch (Throwable e){
                        e.printStackTrace();
                    }
                }
            });
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    public void delayLoad(long times){
        // Does nothing until load or parseConfig has created both objects.
        if(loader!=null&&this.config!=null){
            this.loader.recordCost(this.config, times);
        }
    }

    public void sendEvent(String eventId, String eventName, String content){
        if(loader!=null&&this.config!=null){
            this.loader.recordNetError(this.config, eventId, eventName, content);
        }
    }
}
