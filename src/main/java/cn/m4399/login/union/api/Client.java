package cn.m4399.login.union.api;

/**
 * Parameters for marking current client.
 */
public final class Client {
    /**
     * Left null rather than empty, so callers can tell an unset channel id apart from one that was
     * set.
     */
    private String id; // Keep null by default.
    /**
     * Defaults to an empty string, so customer() never returns null unless withCustomer(null) is
     * called.
     */
    private String customer = "";

    public String customer() {
        return customer;
    }

    public String id() {
        return id;
    }

    /**
     * @param customer Customer of this client.
     * @return A Client.
     */
    public Client withCustomer(String customer) {
        this.customer = customer;
        return this;
    }

    /**
     * @param id Identifier of your channel.
     * @return A Client.
     */
    public Client withId(String id) {
        this.id = id;
        return this;
    }
}
