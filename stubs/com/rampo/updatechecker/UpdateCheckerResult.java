// Replacement for the update checker library, which is not served here: the answers of one check.
package com.rampo.updatechecker;

public interface UpdateCheckerResult {

    void foundUpdateAndShowIt(String versionDownloadable, String url);

    void foundUpdateAndDontShowIt(String versionDownloadable, String url);

    void returnUpToDate(String versionDownloadable, String url);

    void returnMultipleApksPublished();

    void returnNetworkError();

    void returnAppUnpublished();

    void returnStoreError();
}
