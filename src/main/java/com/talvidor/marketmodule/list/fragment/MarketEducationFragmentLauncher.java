/*
 * Packs up to three optional string ids into a MarketEducationFragment's arguments and copies them
 * back through its setters. newInstance builds the Bundle with getBundleFrom, and bind reads it.
 * The group id goes to setExchangeCode, and the lesson id is stored under the courseware key.
 */
package com.talvidor.marketmodule.list.fragment;

import android.os.Bundle;

public final class MarketEducationFragmentLauncher {
   public static final String GROUP_ID_INTENT_KEY = "com.talvidor.marketmodule.list.fragment.groupIdIntentKey";
   public static final String COURSE_ID_INTENT_KEY = "com.talvidor.marketmodule.list.fragment.courseIdIntentKey";
   public static final String COURSEWARE_ID_INTENT_KEY = "com.talvidor.marketmodule.list.fragment.coursewareIdIntentKey";

   /**
    * With no arguments this does nothing. Each setter runs only for a key that is present with a
    * non-null value, so missing ids leave the target's current values unchanged.
    */
   public static void bind(MarketEducationFragment target) {
      Bundle bundle = target.getArguments();
      if (bundle == null) {
         return;
      }
      if (bundle.containsKey(GROUP_ID_INTENT_KEY) && bundle.getString(GROUP_ID_INTENT_KEY) != null) {
         target.setExchangeCode(bundle.getString(GROUP_ID_INTENT_KEY));
      }
      if (bundle.containsKey(COURSE_ID_INTENT_KEY) && bundle.getString(COURSE_ID_INTENT_KEY) != null) {
         target.setCourseId(bundle.getString(COURSE_ID_INTENT_KEY));
      }
      if (bundle.containsKey(COURSEWARE_ID_INTENT_KEY) && bundle.getString(COURSEWARE_ID_INTENT_KEY) != null) {
         target.setCoursewareId(bundle.getString(COURSEWARE_ID_INTENT_KEY));
      }
   }

   public static MarketEducationFragment newInstance(String groupId, String courseId, String lessonId) {
      MarketEducationFragment fragment = new MarketEducationFragment();
      fragment.setArguments(MarketEducationFragmentLauncher.getBundleFrom(groupId, courseId, lessonId));
      return fragment;
   }

   /**
    * Null ids are left out of the Bundle, not stored as null, so bind skips them.
    */
   public static Bundle getBundleFrom(String groupId, String courseId, String lessonId) {
      Bundle bundle = new Bundle();
      if (groupId != null) {
         bundle.putString(GROUP_ID_INTENT_KEY, groupId);
      }
      if (courseId != null) {
         bundle.putString(COURSE_ID_INTENT_KEY, courseId);
      }
      if (lessonId != null) {
         bundle.putString(COURSEWARE_ID_INTENT_KEY, lessonId);
      }
      return bundle;
   }
}
