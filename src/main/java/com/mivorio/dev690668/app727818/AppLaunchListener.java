/*
 * Flurry listener that, when a session starts, attaches the package name as a session property and
 * logs an app_launch event with the same parameter, reusing AnalyticsLogger's constants.
 */
package com.mivorio.dev690668.app727818;

import com.flurry.android.FlurryAgent;
import com.flurry.android.FlurryAgentListener;

import java.util.HashMap;
import java.util.Map;

final class AppLaunchListener implements FlurryAgentListener {
    
  @Override
  public final void onSessionStarted() {
     FlurryAgent.addSessionProperty(AnalyticsLogger.ParameterName, AnalyticsLogger.ParameterValue);
     Map<String, String> params = new HashMap<String, String>();
     params.put(AnalyticsLogger.ParameterName, AnalyticsLogger.ParameterValue);
     FlurryAgent.logEvent("app_launch" , params);
  }
}
