// Stand-in for the China Telecom one-tap login SDK (a sign-in service that can't be had here):
// the timeouts of a pre-login request.
package cn.com.chinatelecom.account.api;

public class CtSetting {
    public final int connTimeout;
    public final int readTimeout;
    public final int totalTimeout;

    public CtSetting(int connTimeout, int readTimeout, int totalTimeout) {
        this.connTimeout = connTimeout;
        this.readTimeout = readTimeout;
        this.totalTimeout = totalTimeout;
    }
}
