// Stand-in for the Pangle ad SDK's download API permission-result callback (obfuscated name as published; AAR not on Maven Central): only the members this app calls.
package com.ss.android.download.api.config;

public interface mx {
    void lo();

    void lo(String deniedPermission);
}
