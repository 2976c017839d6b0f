package com.daltedex.tark.privacy;

/**
 * A privacy document of the host, such as its user agreement or privacy policy.
 */
public interface PrivacyDocument {

    /**
     * Where the document is read.
     */
    String getUrl();
}
