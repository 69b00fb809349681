package com.mivorio.dev690668.app727818;

import com.flurry.android.a;
import com.flurry.android.b;

import java.util.HashMap;
import java.util.Map;

final class AppLaunchListener implements b {
    
  @Override
  public final void a() {
     // Sets the package name pair before the launch event is logged, and also adds it to the
     // event's own parameters.
     a.a(AnalyticsLogger.ParameterName, AnalyticsLogger.ParameterValue);
     Map<String, String> params = new HashMap<String, String>();
     params.put(AnalyticsLogger.ParameterName, AnalyticsLogger.ParameterValue);
     a.a("app_launch" , params);
  }
}
