/*
 * Wraps FlurryAgent so the rest of the app can log page-view and banner-ad events and end the
 * session through static calls. The two package-visible parameter constants are also read by
 * AppLaunchListener for its launch event and session property.
 */
package com.mivorio.dev690668.app727818;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Every event sent from here carries the package name parameter; when
 * FlurryAgent.isSessionActive() returns false, nothing is logged at all.
 */
public final class AnalyticsLogger {
  static final String ParameterName = "package_name" ;    
  static final String ParameterValue = "com.mivorio.dev690668.app727818";
    
  private static final String ActivityEvent = "page_view" ;
  private static final String ActivityTypeParameterName = "activity_type";

  private static final String AdClickEvent = "banner_ad" ;

  public static void logPageView(final String activityType) {
     if (FlurryAgent.isSessionActive()) {
        Map<String, String> params = new HashMap<String, String>();
        params.put(ParameterName, ParameterValue);
        // A null or empty activity type is left out of the map, so the event then carries only the
        // package name.
        if (activityType != null && activityType.equals("") == false) {
          params.put(ActivityTypeParameterName, activityType);
        }
        FlurryAgent.logEvent(ActivityEvent, params);
     }
  }

  public static boolean isEnabled() {
    return FlurryAgent.isSessionActive();
  }

  public static void endSession() {
     if (FlurryAgent.isSessionActive()) {
        // Ending the session needs a Context, which is taken from
        // MivorioApplication.getAppContext().
        FlurryAgent.onEndSession(MivorioApplication.getAppContext());
     }
  }

  public static void logBannerAd() {
     if (FlurryAgent.isSessionActive()) {
        Map<String, String> params = new HashMap<String, String>();
        params.put(ParameterName, ParameterValue);
        FlurryAgent.logEvent(AdClickEvent, params);
     }
  }

}
