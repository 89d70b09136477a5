package com.xiaojinzi.component;

/**
 * Stand-in for the xiaojinzi Component router library (not served): its configuration.
 * Routes are written "scheme://host/path".
 */
public class Component {
    private static final Config config = new Config("router");

    public static Config getConfig() {
        return config;
    }

    public static class Config {
        private final String defaultScheme;

        public Config(String defaultScheme) {
            this.defaultScheme = defaultScheme;
        }

        public String getDefaultScheme() {
            return defaultScheme;
        }
    }
}
