/* Stand-in for the usage plug-in's UsagePlugin: the registries of offerings and of the features used under them. */
package com.ibm.etools.zusage.core;

import com.ibm.etools.zusage.core.model.IOffering;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class UsagePlugin {
	private static final OfferingRegistry OFFERINGS = new OfferingRegistry();
	private static final FeatureUsageRegistry FEATURES = new FeatureUsageRegistry();

	public static OfferingRegistry getOfferingRegistry() {
		return OFFERINGS;
	}

	public static FeatureUsageRegistry getFeatureUsageRegistry() {
		return FEATURES;
	}

	public static class OfferingRegistry {
		private final Map<String, IOffering> offerings = new ConcurrentHashMap<>();

		public IOffering findOffering(String id) {
			return offerings.computeIfAbsent(id, k -> () -> k);
		}
	}

	public static class FeatureUsageRegistry {
		private final Map<String, String> features = new ConcurrentHashMap<>();

		public String findOrRegisterFeature(IOffering offering, String featureId, String label) {
			return features.computeIfAbsent(offering.getId() + "/" + featureId, k -> label);
		}
	}
}
