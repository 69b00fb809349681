package com.mivorio.dev690668.app727818;

import com.flurry.android.a;

import java.util.HashMap;
import java.util.Map;

/**
 * Every event sent from here carries the package name parameter; when a.a() returns false, nothing
 * is logged at all.
 */
public final class AnalyticsLogger {
  static final String ParameterName = "package_name" ;    
  static final String ParameterValue = "com.mivorio.dev690668.app727818";
    
  private static final String ActivityEvent = "page_view" ;
  private static final String ActivityTypeParameterName = "activity_type";

  private static final String AdClickEvent = "banner_ad" ;

  public static void logPageView(final String activityType) {
     if (a.a()) {
        Map<String, String> params = new HashMap<String, String>();
        params.put(ParameterName, ParameterValue);
        // An empty or null activity type is left out of the event rather than sent as a blank
        // value.
        if (activityType != null && activityType.equals("") == false) {
          params.put(ActivityTypeParameterName, activityType);
        }
        a.a(ActivityEvent, params);
     }
  }

  public static boolean isEnabled() {
    return a.a();
  }

  public static void endSession() {
     if (a.a()) {
        a.b();
     }
  }

  public static void logBannerAd() {
     if (a.a()) {
        Map<String, String> params = new HashMap<String, String>();
        params.put(ParameterName, ParameterValue);
        a.a(AdClickEvent, params);
     }
  }

}
