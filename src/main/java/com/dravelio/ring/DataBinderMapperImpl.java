/*
 * Resolves this module's 27 layouts from a layout resource id and a view tag to their binding
 * classes, and resolves binding variable ids to names. A layout id passes through layoutIdMap to a
 * dense local number, which picks a switch case; that case checks the root view's tag string and
 * constructs the matching binding. getLayoutId goes the other way, from tag string to layout id,
 * through InnerLayoutIdLookup, and convertBrIdToString reads InnerBrLookup. All three tables are
 * static and filled once in class initializers. Lookups that miss return 0 or null, so the mappers
 * from collectDependencies can answer instead.
 */
package com.dravelio.ring;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dravelio.ring.databinding.ActivityAboutUsBindingImpl;
import com.dravelio.ring.databinding.ActivityBandDataStatisticsBindingImpl;
import com.dravelio.ring.databinding.ActivityFirmwareBindingImpl;
import com.dravelio.ring.databinding.ActivityFirmwareInformationBindingImpl;
import com.dravelio.ring.databinding.ActivityOtherBindingImpl;
import com.dravelio.ring.databinding.ActivityProfileBindingImpl;
import com.dravelio.ring.databinding.ActivityWorkoutGoalSettingBindingImpl;
import com.dravelio.ring.databinding.FragmentActivityBindingImpl;
import com.dravelio.ring.databinding.FragmentActivityStatisticsBindingImpl;
import com.dravelio.ring.databinding.FragmentActivityTopStatisticsBindingImpl;
import com.dravelio.ring.databinding.FragmentBloodOxygenStatisticsBindingImpl;
import com.dravelio.ring.databinding.FragmentHomeSleepBindingImpl;
import com.dravelio.ring.databinding.FragmentHrvOnceStatisticsBindingImpl;
import com.dravelio.ring.databinding.FragmentMeBindingImpl;
import com.dravelio.ring.databinding.FragmentOnceHeartRateBindingImpl;
import com.dravelio.ring.databinding.FragmentSleepDayStatisticsBindingImpl;
import com.dravelio.ring.databinding.FragmentSleepDetailBindingImpl;
import com.dravelio.ring.databinding.FragmentSleepPeriodStatisticsBindingImpl;
import com.dravelio.ring.databinding.HeaderDeviceBindBindingImpl;
import com.dravelio.ring.databinding.HeaderDeviceUnbindBindingImpl;
import com.dravelio.ring.databinding.HeaderSmartTouchBindingImpl;
import com.dravelio.ring.databinding.ItemUserSettingBindingImpl;
import com.dravelio.ring.databinding.SleepAnalysisBindingImpl;
import com.dravelio.ring.databinding.SleepHeartRateBindingImpl;
import com.dravelio.ring.databinding.SleepHrvBindingImpl;
import com.dravelio.ring.databinding.SleepRatioBindingImpl;
import com.dravelio.ring.databinding.SleepTemperatureBindingImpl;
import com.dravelio.ring.miunda.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Every table here is only read after static initialization, so one instance can serve any number
 * of inflations. The tag and variable-name tables sit in nested holder classes, which the JVM
 * initializes only on the first use of getLayoutId or convertBrIdToString.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Maps each R.layout id of this module to a local number from 1 to 27, which the switch in
   * getDataBinder uses. SparseIntArray.get returns 0 for an absent key, so 0 means the layout
   * belongs elsewhere; a layout from another library yields 0, and getDataBinder then returns
   * null. The capacity of 27 equals the number of entries, so filling the table never grows the
   * array.
   */
  private static final SparseIntArray layoutIdMap = new SparseIntArray(27);

  static {
    // The local numbers follow the order of these puts and must stay in step with the case labels
    // below. Adding a layout needs a new put here, a new case, and a new tag entry in
    // InnerLayoutIdLookup.
    layoutIdMap.put(R.layout.activity_about_us, 1);
    layoutIdMap.put(R.layout.activity_band_data_statistics, 2);
    layoutIdMap.put(R.layout.activity_firmware, 3);
    layoutIdMap.put(R.layout.activity_firmware_information, 4);
    layoutIdMap.put(R.layout.activity_other, 5);
    layoutIdMap.put(R.layout.activity_profile, 6);
    layoutIdMap.put(R.layout.activity_workout_goal_setting, 7);
    layoutIdMap.put(R.layout.fragment_activity, 8);
    layoutIdMap.put(R.layout.fragment_activity_statistics, 9);
    layoutIdMap.put(R.layout.fragment_activity_top_statistics, 10);
    layoutIdMap.put(R.layout.fragment_blood_oxygen_statistics, 11);
    layoutIdMap.put(R.layout.fragment_home_sleep, 12);
    layoutIdMap.put(R.layout.fragment_hrv_once_statistics, 13);
    layoutIdMap.put(R.layout.fragment_me, 14);
    layoutIdMap.put(R.layout.fragment_once_heart_rate, 15);
    layoutIdMap.put(R.layout.fragment_sleep_day_statistics, 16);
    layoutIdMap.put(R.layout.fragment_sleep_detail, 17);
    layoutIdMap.put(R.layout.fragment_sleep_period_statistics, 18);
    layoutIdMap.put(R.layout.header_device_bind, 19);
    layoutIdMap.put(R.layout.header_device_unbind, 20);
    layoutIdMap.put(R.layout.header_smart_touch, 21);
    layoutIdMap.put(R.layout.item_user_setting, 22);
    layoutIdMap.put(R.layout.sleep_analysis, 23);
    layoutIdMap.put(R.layout.sleep_heart_rate, 24);
    layoutIdMap.put(R.layout.sleep_hrv, 25);
    layoutIdMap.put(R.layout.sleep_ratio, 26);
    layoutIdMap.put(R.layout.sleep_temperature, 27);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The three mappers cover layouts from the androidx base adapters, the grouped-adapter library
    // and the frame module. The data binding runtime consults them for any layout id that this
    // mapper maps to 0.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.donkingliang.groupedadapter.DataBinderMapperImpl());
    result.add(new com.dravelio.frame.DataBinderMapperImpl());
    return result;
  }

  /**
   * Creates the binding for a single-root layout. For example, R.layout.fragment_me maps to 14,
   * the root's tag must be exactly "layout/fragment_me_0", and the result is a new
   * FragmentMeBindingImpl built on that view. A known layout with no tag raises RuntimeException,
   * a known layout with another tag raises IllegalArgumentException, and an unknown layout returns
   * null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // A miss yields 0, which skips the whole block and falls through to the null return.
    int localizedLayoutId = layoutIdMap.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only after the layout is known to belong here, so views inflated from
      // other modules' layouts are never required to carry one.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case calls equals on the string constant, so a tag that is not a String fails the
      // match and reaches the throw rather than a ClassCastException.
      switch(localizedLayoutId) {
        case  1: {
          if("layout/activity_about_us_0".equals(tag)) {
            return new ActivityAboutUsBindingImpl(bindingComponent, view);
          }
          // The message puts the received tag next to the expected layout name.
          throw new IllegalArgumentException("The tag for activity_about_us is invalid. Received: " + tag);
        }
        case  2: {
          if("layout/activity_band_data_statistics_0".equals(tag)) {
            return new ActivityBandDataStatisticsBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_band_data_statistics is invalid. Received: " + tag);
        }
        case  3: {
          if("layout/activity_firmware_0".equals(tag)) {
            return new ActivityFirmwareBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_firmware is invalid. Received: " + tag);
        }
        case  4: {
          if("layout/activity_firmware_information_0".equals(tag)) {
            return new ActivityFirmwareInformationBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_firmware_information is invalid. Received: " + tag);
        }
        case  5: {
          if("layout/activity_other_0".equals(tag)) {
            return new ActivityOtherBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_other is invalid. Received: " + tag);
        }
        case  6: {
          if("layout/activity_profile_0".equals(tag)) {
            return new ActivityProfileBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_profile is invalid. Received: " + tag);
        }
        case  7: {
          if("layout/activity_workout_goal_setting_0".equals(tag)) {
            return new ActivityWorkoutGoalSettingBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_workout_goal_setting is invalid. Received: " + tag);
        }
        case  8: {
          if("layout/fragment_activity_0".equals(tag)) {
            return new FragmentActivityBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_activity is invalid. Received: " + tag);
        }
        case  9: {
          if("layout/fragment_activity_statistics_0".equals(tag)) {
            return new FragmentActivityStatisticsBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_activity_statistics is invalid. Received: " + tag);
        }
        case  10: {
          if("layout/fragment_activity_top_statistics_0".equals(tag)) {
            return new FragmentActivityTopStatisticsBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_activity_top_statistics is invalid. Received: " + tag);
        }
        case  11: {
          if("layout/fragment_blood_oxygen_statistics_0".equals(tag)) {
            return new FragmentBloodOxygenStatisticsBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_blood_oxygen_statistics is invalid. Received: " + tag);
        }
        case  12: {
          if("layout/fragment_home_sleep_0".equals(tag)) {
            return new FragmentHomeSleepBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_home_sleep is invalid. Received: " + tag);
        }
        case  13: {
          if("layout/fragment_hrv_once_statistics_0".equals(tag)) {
            return new FragmentHrvOnceStatisticsBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_hrv_once_statistics is invalid. Received: " + tag);
        }
        case  14: {
          if("layout/fragment_me_0".equals(tag)) {
            return new FragmentMeBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_me is invalid. Received: " + tag);
        }
        case  15: {
          if("layout/fragment_once_heart_rate_0".equals(tag)) {
            return new FragmentOnceHeartRateBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_once_heart_rate is invalid. Received: " + tag);
        }
        case  16: {
          if("layout/fragment_sleep_day_statistics_0".equals(tag)) {
            return new FragmentSleepDayStatisticsBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_sleep_day_statistics is invalid. Received: " + tag);
        }
        case  17: {
          if("layout/fragment_sleep_detail_0".equals(tag)) {
            return new FragmentSleepDetailBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_sleep_detail is invalid. Received: " + tag);
        }
        case  18: {
          if("layout/fragment_sleep_period_statistics_0".equals(tag)) {
            return new FragmentSleepPeriodStatisticsBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_sleep_period_statistics is invalid. Received: " + tag);
        }
        case  19: {
          if("layout/header_device_bind_0".equals(tag)) {
            return new HeaderDeviceBindBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for header_device_bind is invalid. Received: " + tag);
        }
        case  20: {
          if("layout/header_device_unbind_0".equals(tag)) {
            return new HeaderDeviceUnbindBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for header_device_unbind is invalid. Received: " + tag);
        }
        case  21: {
          if("layout/header_smart_touch_0".equals(tag)) {
            return new HeaderSmartTouchBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for header_smart_touch is invalid. Received: " + tag);
        }
        case  22: {
          if("layout/item_user_setting_0".equals(tag)) {
            return new ItemUserSettingBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_user_setting is invalid. Received: " + tag);
        }
        case  23: {
          if("layout/sleep_analysis_0".equals(tag)) {
            return new SleepAnalysisBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for sleep_analysis is invalid. Received: " + tag);
        }
        case  24: {
          if("layout/sleep_heart_rate_0".equals(tag)) {
            return new SleepHeartRateBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for sleep_heart_rate is invalid. Received: " + tag);
        }
        case  25: {
          if("layout/sleep_hrv_0".equals(tag)) {
            return new SleepHrvBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for sleep_hrv is invalid. Received: " + tag);
        }
        case  26: {
          if("layout/sleep_ratio_0".equals(tag)) {
            return new SleepRatioBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for sleep_ratio is invalid. Received: " + tag);
        }
        // This is the last case. layoutIdMap holds no local number above 27, so the switch needs
        // no default.
        case  27: {
          if("layout/sleep_temperature_0".equals(tag)) {
            return new SleepTemperatureBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for sleep_temperature is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when layoutId is not in layoutIdMap; every case that is entered either returns
    // or throws.
    return null;
  }

  /**
   * Reverses the tag check: a root tag such as "layout/sleep_hrv_0" turns back into
   * R.layout.sleep_hrv. A null tag, or one not in the table, returns 0, the same not-found value
   * that layoutIdMap uses.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null check guards the unboxing, since HashMap.get returns null for a missing key.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Multi-root overload. Null or empty input returns null before any lookup. For a layout of this
   * module the first view must still have a tag, or a RuntimeException is thrown. Past that check
   * every path returns null, because no layout here has a case in this overload.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIdMap.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only views[0] is inspected; the other views are not read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Returns the variable name for a binding id: 7 gives "viewModel" and 0 gives "_all". An id with
   * no entry returns null, because SparseArray.get defaults to null.
   */
  @Override
  public String convertBrIdToString(int localId) {
    return InnerBrLookup.sKeys.get(localId);
  }

  /**
   * Holder class whose table is built on the first convertBrIdToString call, not when the outer
   * class loads.
   */
  private static class InnerBrLookup {
    /**
     * Eight entries with keys 0 to 7, in ascending order of their names, so the capacity of 8 is
     * exact.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(8);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "calculate");
      sKeys.put(2, "detailStatisticsViewModel");
      sKeys.put(3, "sleepDayViewModel");
      sKeys.put(4, "sleepViewModel");
      sKeys.put(5, "topviewModel");
      sKeys.put(6, "user");
      sKeys.put(7, "viewModel");
    }
  }

  /**
   * Holder class for the tag-to-layout table that getLayoutId reads; it is built on that method's
   * first call.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Keys must match the strings compared in getDataBinder character for character, so a tag
     * resolved here to a layout id also passes that layout's case. The 27 entries mirror
     * layoutIdMap one to one.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(27);

    static {
      sKeys.put("layout/activity_about_us_0", R.layout.activity_about_us);
      sKeys.put("layout/activity_band_data_statistics_0", R.layout.activity_band_data_statistics);
      sKeys.put("layout/activity_firmware_0", R.layout.activity_firmware);
      sKeys.put("layout/activity_firmware_information_0", R.layout.activity_firmware_information);
      sKeys.put("layout/activity_other_0", R.layout.activity_other);
      sKeys.put("layout/activity_profile_0", R.layout.activity_profile);
      sKeys.put("layout/activity_workout_goal_setting_0", R.layout.activity_workout_goal_setting);
      sKeys.put("layout/fragment_activity_0", R.layout.fragment_activity);
      sKeys.put("layout/fragment_activity_statistics_0", R.layout.fragment_activity_statistics);
      sKeys.put("layout/fragment_activity_top_statistics_0", R.layout.fragment_activity_top_statistics);
      sKeys.put("layout/fragment_blood_oxygen_statistics_0", R.layout.fragment_blood_oxygen_statistics);
      sKeys.put("layout/fragment_home_sleep_0", R.layout.fragment_home_sleep);
      sKeys.put("layout/fragment_hrv_once_statistics_0", R.layout.fragment_hrv_once_statistics);
      sKeys.put("layout/fragment_me_0", R.layout.fragment_me);
      sKeys.put("layout/fragment_once_heart_rate_0", R.layout.fragment_once_heart_rate);
      sKeys.put("layout/fragment_sleep_day_statistics_0", R.layout.fragment_sleep_day_statistics);
      sKeys.put("layout/fragment_sleep_detail_0", R.layout.fragment_sleep_detail);
      sKeys.put("layout/fragment_sleep_period_statistics_0", R.layout.fragment_sleep_period_statistics);
      sKeys.put("layout/header_device_bind_0", R.layout.header_device_bind);
      sKeys.put("layout/header_device_unbind_0", R.layout.header_device_unbind);
      sKeys.put("layout/header_smart_touch_0", R.layout.header_smart_touch);
      sKeys.put("layout/item_user_setting_0", R.layout.item_user_setting);
      sKeys.put("layout/sleep_analysis_0", R.layout.sleep_analysis);
      sKeys.put("layout/sleep_heart_rate_0", R.layout.sleep_heart_rate);
      sKeys.put("layout/sleep_hrv_0", R.layout.sleep_hrv);
      sKeys.put("layout/sleep_ratio_0", R.layout.sleep_ratio);
      sKeys.put("layout/sleep_temperature_0", R.layout.sleep_temperature);
    }
  }
}
