/*
 * Application subclass that, when the process starts, activates AppMetrica with a configured API
 * key and enables automatic activity tracking.
 */
package com.soltador.pages;

import android.app.Application;

import com.yandex.metrica.YandexMetrica;
import com.yandex.metrica.YandexMetricaConfig;

public class Metr extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		YandexMetricaConfig.Builder builder = YandexMetricaConfig.newConfigBuilder("YOUR_YANDEX_METRICA_API_KEY");
		YandexMetrica.activate(getApplicationContext(), builder.build());
		YandexMetrica.enableActivityAutoTracking(this);
	}
}
