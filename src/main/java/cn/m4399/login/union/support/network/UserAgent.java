package cn.m4399.login.union.support.network;

/**
 * One product token of the User-Agent header the SDK sends, e.g. "name/version".
 */
public class UserAgent {
    private final String name;
    private final String version;

    public UserAgent(String name, String version) {
        this.name = name;
        this.version = version;
    }

    @Override
    public String toString() {
        return name + "/" + version;
    }
}
