package com.igaworks.interfaces;

/**
 * Stand-in for IGAWorks' deferred deep-link callback (not served).
 */
public interface DeferredLinkListener {
    void onReceiveDeeplink(String deeplink);
}
