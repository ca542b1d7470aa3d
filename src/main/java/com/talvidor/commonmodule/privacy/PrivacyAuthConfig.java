package com.talvidor.commonmodule.privacy;

/**
 * What one privacy auth asks for: the scene sent to the server, the page to show (when the caller
 * already has one, no server check is made), its title, the apply type tag, and whether the page
 * closes itself once it has submitted a result.
 */
public class PrivacyAuthConfig {
    final String scene;
    String url;
    String title;
    String tag;
    boolean closeable = true;
    String accountType;
    String account;
    int authApplyType;
    int authSubType;

    PrivacyAuthConfig(String scene) {
        this.scene = scene;
    }

    public static class Builder {
        private final PrivacyAuthConfig config;

        public Builder(String scene) {
            config = new PrivacyAuthConfig(scene);
        }

        public Builder url(String url) {
            config.url = url;
            return this;
        }

        public Builder title(String title) {
            config.title = title;
            return this;
        }

        public Builder setTag(String tag) {
            config.tag = tag;
            return this;
        }

        public Builder setCloseable(boolean closeable) {
            config.closeable = closeable;
            return this;
        }

        public PrivacyAuthConfig build() {
            return config;
        }
    }
}
