// Stand-in for the Pangle ad SDK's TTAdConfig (AAR not on Maven Central): only the members this app calls.
package com.bytedance.sdk.openadsdk;

public class TTAdConfig {
    String data;
    TTCustomController customController;

    public static class Builder {
        private final TTAdConfig config = new TTAdConfig();

        public Builder data(String data) {
            config.data = data;
            return this;
        }

        public Builder customController(TTCustomController controller) {
            config.customController = controller;
            return this;
        }

        public TTAdConfig build() {
            return config;
        }
    }
}
