// Stand-in for the China Telecom one-tap login SDK: receives each answer as JSON
// ({"result":code,"msg":...,"reqId":...,"data":{...}}).
package cn.com.chinatelecom.account.sdk;

public interface ResultListener {
    void onResult(String json);
}
