/*
 * Stand-in: HitBuilders of Google Analytics, a device service that is not rebuilt here. Each
 * builder collects the fields of one hit in a map.
 */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

	static class HitBuilder {
		final Map<String, String> fields = new HashMap<String, String>();

		HitBuilder(String type) {
			fields.put("&t", type);
		}

		public Map<String, String> build() {
			return new HashMap<String, String>(fields);
		}
	}

	public static class AppViewBuilder extends HitBuilder {
		public AppViewBuilder() {
			super("screenview");
		}
	}

	public static class EventBuilder extends HitBuilder {
		public EventBuilder() {
			super("event");
		}

		public EventBuilder setCategory(String category) {
			fields.put("&ec", category);
			return this;
		}

		public EventBuilder setAction(String action) {
			fields.put("&ea", action);
			return this;
		}

		public EventBuilder setLabel(String label) {
			fields.put("&el", label);
			return this;
		}
	}

	public static class TimingBuilder extends HitBuilder {
		public TimingBuilder() {
			super("timing");
		}

		public TimingBuilder setValue(int value) {
			fields.put("&utt", String.valueOf(value));
			return this;
		}
	}
}
