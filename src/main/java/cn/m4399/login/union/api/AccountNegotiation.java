package cn.m4399.login.union.api;

import java.util.List;

/**
 * Called when several accounts are bound to the phone number; the list holds AccountCandidate,
 * and the chosen one logs in through AccountCandidate.onSelected().
 */
public interface AccountNegotiation {
    void onMultiAccount(String msg, List candidates);
}
