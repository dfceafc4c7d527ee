package app.fk.config;

import android.text.TextUtils;

import com.lanvelor.fnsdk.core.LogUtil;
import com.lanvelor.fnsdk.core.util.CommonSecUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FkConfig{
    /**
     * 1开 其他关闭 服务端返回来的总开关
     */
    public int state=0;
    //发送接口
    public String url="";
    /**
     * 服务端下发的不采集项列表
     */
    public List<String> noObtain = new ArrayList<>();

    public boolean isEnabled(){
        return state==1;
    }

    /**
     * An entry in noObtain blocks its key even while the master switch is on; any other key
     * follows isEnabled().
     */
    public boolean isAllowed(String key){
        boolean isAllowed=true;
        if(noObtain!=null&&noObtain.contains(key)){
            isAllowed=false;
            return isAllowed;
        }
        return isEnabled();
    }


    /**
     * Fills this instance in place and returns it. Missing keys keep their old values. Empty
     * input, bad JSON or a failed decode leaves the fields as they were, because every error is
     * swallowed.
     */
    public FkConfig parse(String data){
        try{
            if(!TextUtils.isEmpty(data)) {
                JSONObject json = new JSONObject(data);
                if(json.has("fk")){
                    // The config sits encoded under "fk" and must be decoded before it can be read
                    // as JSON.
                    String dec = CommonSecUtil.decode(json.getString("fk"));
                    LogUtil.i("decode fk:"+dec);
                    JSONObject admJson = new JSONObject(dec);
                    if (admJson.has("state")){
                        this.state = admJson.getInt("state");
                    }
                    if (admJson.has("url")){
                        this.url = admJson.getString("url");
                    }
                    if (admJson.has("no_obtain")){
                        JSONArray no_obtain=admJson.getJSONArray("no_obtain");
                        if(no_obtain!=null&&no_obtain.length()>0){
                            // Entries are appended and never cleared, so parsing twice can repeat
                            // keys in the list. contains() still gives the same answer.
                            for (int i =0;i<no_obtain.length();i++) {
                                String tor = no_obtain.getString(i);
                                this.noObtain.add(tor);
                            }
                        }
                    }
                }
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
        return this;
    }
}
