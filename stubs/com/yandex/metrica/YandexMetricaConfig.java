// Stand-in for the analytics library: no key is made and no server is reached; it reports to the log.
package com.yandex.metrica;

public class YandexMetricaConfig {

    /** The key would identify the app to the analytics server, which the stand-in never reaches. */
    public static Builder newConfigBuilder(String apiKey) {
        return new Builder();
    }

    public static class Builder {
        public YandexMetricaConfig build() {
            return new YandexMetricaConfig();
        }
    }
}
