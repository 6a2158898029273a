/*
 * Maps this app's data-binding layouts to their generated binding classes. A layout resource id is
 * first turned into a small local code through layoutCodes. getDataBinder then checks the root
 * view's tag against the expected "layout/<name>_0" string before building the matching binding.
 * getLayoutId does the reverse lookup from a tag to a layout id, and convertBrIdToString names
 * binding variable ids. collectDependencies adds the library's base adapters mapper, to be
 * consulted as well.
 */
package com.business.linestool;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.business.linestool.databinding.ActivityEditNoteBindingImpl;
import com.business.linestool.databinding.ActivityGuideBindingImpl;
import com.business.linestool.databinding.ActivityQrCodeBindingImpl;
import com.business.linestool.databinding.BannerBindingImpl;
import com.business.linestool.databinding.BeautyBindingImpl;
import com.business.linestool.databinding.EditTextBindingImpl;
import com.business.linestool.databinding.FragmentCameraBindingImpl;
import com.business.linestool.databinding.GuideBinding;
import com.business.linestool.databinding.ItemHomeWordBindingImpl;
import com.business.linestool.databinding.LoginBindingImpl;
import com.business.linestool.databinding.MineFragmentBinding;
import com.business.linestool.databinding.SettingsBindingImpl;
import com.business.linestool.databinding.SpeedBindingImpl;
import com.business.linestool.databinding.VideoBindingImpl;
import com.business.linestool.databinding.VipBindingImpl;
import com.business.linestool.databinding.WebViewBindingImpl;
import com.business.linestool.databinding.WordSettingBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local codes start at 1 because SparseIntArray.get returns 0 for a missing key. A code of 0 can
   * therefore only mean "not one of these layouts", which getDataBinder tests with
   * localizedLayoutId > 0.
   */
  private static final int LAYOUT_ACTIVITYCAMERA = 1;

  private static final int LAYOUT_ACTIVITYCUSTOMERSERVICE = 2;

  private static final int LAYOUT_ACTIVITYGUIDE = 3;

  private static final int LAYOUT_ACTIVITYLOGIN = 4;

  private static final int LAYOUT_ACTIVITYRECORDERRESULT = 5;

  private static final int LAYOUT_ACTIVITYSETTING = 6;

  private static final int LAYOUT_ACTIVITYVIP = 7;

  private static final int LAYOUT_ACTIVITYWEB = 8;

  private static final int LAYOUT_BEAUTYFRAGMENT = 9;

  private static final int LAYOUT_FEEDBACKACTIVITY = 10;

  private static final int LAYOUT_FRAGMENTHOME = 11;

  private static final int LAYOUT_FRAGMENTME = 12;

  private static final int LAYOUT_GUIDEITEM = 13;

  private static final int LAYOUT_HOMEWORDITEM = 14;

  private static final int LAYOUT_NEWWORDACTIVITY = 15;

  private static final int LAYOUT_TXTSETTINGFRAGMENT = 16;

  private static final int LAYOUT_WORDSPEEDFRAGMENT = 17;

  /**
   * Maps each registered R.layout id to one of the seventeen local codes above, and is sized for
   * exactly those entries.
   */
  private static final SparseIntArray layoutCodes = new SparseIntArray(17);

  static {
    // Every layout needs an entry here and a case in getDataBinder. A layout with only a case is
    // never reached, because its id looks up as 0 and the method returns null.
    layoutCodes.put(R.layout.activity_camera, LAYOUT_ACTIVITYCAMERA);
    layoutCodes.put(R.layout.activity_customer_service, LAYOUT_ACTIVITYCUSTOMERSERVICE);
    layoutCodes.put(R.layout.activity_guide, LAYOUT_ACTIVITYGUIDE);
    layoutCodes.put(R.layout.activity_login, LAYOUT_ACTIVITYLOGIN);
    layoutCodes.put(R.layout.activity_recorder_result, LAYOUT_ACTIVITYRECORDERRESULT);
    layoutCodes.put(R.layout.activity_setting, LAYOUT_ACTIVITYSETTING);
    layoutCodes.put(R.layout.activity_vip, LAYOUT_ACTIVITYVIP);
    layoutCodes.put(R.layout.activity_web, LAYOUT_ACTIVITYWEB);
    layoutCodes.put(R.layout.beauty_fragment, LAYOUT_BEAUTYFRAGMENT);
    layoutCodes.put(R.layout.feedback_activity, LAYOUT_FEEDBACKACTIVITY);
    layoutCodes.put(R.layout.fragment_home, LAYOUT_FRAGMENTHOME);
    layoutCodes.put(R.layout.fragment_me, LAYOUT_FRAGMENTME);
    layoutCodes.put(R.layout.guide_item, LAYOUT_GUIDEITEM);
    layoutCodes.put(R.layout.home_word_item, LAYOUT_HOMEWORDITEM);
    layoutCodes.put(R.layout.new_word_activity, LAYOUT_NEWWORDACTIVITY);
    layoutCodes.put(R.layout.txt_setting_fragment, LAYOUT_TXTSETTINGFRAGMENT);
    layoutCodes.put(R.layout.word_speed_fragment, LAYOUT_WORDSPEEDFRAGMENT);
  }

  /**
   * Returns a one-element list holding the data-binding library's base adapters mapper, which is
   * consulted alongside this one.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Builds the binding for a layout with a single root view. Example: R.layout.activity_guide maps
   * to code 3, and a root tagged "layout/activity_guide_0" yields an ActivityGuideBindingImpl. The
   * same layout with any other non-null tag throws IllegalArgumentException.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A layout id missing from layoutCodes gives 0, skips the whole block and ends in the null
    // return.
    int localizedLayoutId = layoutCodes.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // For a known layout, a root with no tag is an error rather than a null result.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The binding class built does not always echo the layout name. For example, activity_camera
      // builds FragmentCameraBindingImpl and fragment_me builds MineFragmentBinding, so keep each
      // case's pairing intact when renaming classes.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYCAMERA: {
          // The tag must match exactly, including the trailing "_0".
          if ("layout/activity_camera_0".equals(tag)) {
            return new FragmentCameraBindingImpl(component, view);
          }
          // A wrong tag throws with the received value in the message, which names the layout that
          // failed.
          throw new IllegalArgumentException("The tag for activity_camera is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCUSTOMERSERVICE: {
          if ("layout/activity_customer_service_0".equals(tag)) {
            return new ActivityQrCodeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_customer_service is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYGUIDE: {
          if ("layout/activity_guide_0".equals(tag)) {
            return new ActivityGuideBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_guide is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLOGIN: {
          if ("layout/activity_login_0".equals(tag)) {
            return new LoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYRECORDERRESULT: {
          if ("layout/activity_recorder_result_0".equals(tag)) {
            return new VideoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_recorder_result is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSETTING: {
          if ("layout/activity_setting_0".equals(tag)) {
            return new SettingsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYVIP: {
          if ("layout/activity_vip_0".equals(tag)) {
            return new VipBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_vip is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYWEB: {
          if ("layout/activity_web_0".equals(tag)) {
            return new WebViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_web is invalid. Received: " + tag);
        }
        case  LAYOUT_BEAUTYFRAGMENT: {
          if ("layout/beauty_fragment_0".equals(tag)) {
            return new BeautyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for beauty_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_FEEDBACKACTIVITY: {
          if ("layout/feedback_activity_0".equals(tag)) {
            return new EditTextBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for feedback_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTHOME: {
          if ("layout/fragment_home_0".equals(tag)) {
            return new BannerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_home is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTME: {
          if ("layout/fragment_me_0".equals(tag)) {
            return new MineFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_me is invalid. Received: " + tag);
        }
        case  LAYOUT_GUIDEITEM: {
          if ("layout/guide_item_0".equals(tag)) {
            return new GuideBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for guide_item is invalid. Received: " + tag);
        }
        case  LAYOUT_HOMEWORDITEM: {
          if ("layout/home_word_item_0".equals(tag)) {
            return new ItemHomeWordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for home_word_item is invalid. Received: " + tag);
        }
        case  LAYOUT_NEWWORDACTIVITY: {
          if ("layout/new_word_activity_0".equals(tag)) {
            return new ActivityEditNoteBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for new_word_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_TXTSETTINGFRAGMENT: {
          if ("layout/txt_setting_fragment_0".equals(tag)) {
            return new WordSettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for txt_setting_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_WORDSPEEDFRAGMENT: {
          if ("layout/word_speed_fragment_0".equals(tag)) {
            return new SpeedBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for word_speed_fragment is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layout ids outside layoutCodes. Every known code either returns a binding
    // or throws above.
    return null;
  }

  /**
   * Multi-root variant. Null or empty arrays return null at once. For a known layout it only
   * checks that the first view has a tag, throwing if not, and then returns null just as for an
   * unknown layout.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutCodes.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Reverse lookup from a root tag to its layout resource id. Example: "layout/fragment_home_0"
   * gives R.layout.fragment_home, while null or unlisted tags give 0.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The unboxing is guarded because HashMap.get returns null for a missing tag.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Looks the id up in InnerBrLookup. Ids other than 0 and 1 give null, since SparseArray.get
   * returns null for missing keys.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Being a nested class, this table is built only on first use, when the class is initialized.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      // Id 0 is "_all" and id 1 is "viewModel", the only two variable names known here.
      sKeys.put(0, "_all");
      sKeys.put(1, "viewModel");
    }
  }

  /**
   * Must stay in step with layoutCodes, with each tag here mapping to a layout registered there.
   * Otherwise getLayoutId can return an id that getDataBinder treats as unknown.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(17);

    static {
      sKeys.put("layout/activity_camera_0", com.business.linestool.R.layout.activity_camera);
      sKeys.put("layout/activity_customer_service_0", com.business.linestool.R.layout.activity_customer_service);
      sKeys.put("layout/activity_guide_0", com.business.linestool.R.layout.activity_guide);
      sKeys.put("layout/activity_login_0", com.business.linestool.R.layout.activity_login);
      sKeys.put("layout/activity_recorder_result_0", com.business.linestool.R.layout.activity_recorder_result);
      sKeys.put("layout/activity_setting_0", com.business.linestool.R.layout.activity_setting);
      sKeys.put("layout/activity_vip_0", com.business.linestool.R.layout.activity_vip);
      sKeys.put("layout/activity_web_0", com.business.linestool.R.layout.activity_web);
      sKeys.put("layout/beauty_fragment_0", com.business.linestool.R.layout.beauty_fragment);
      sKeys.put("layout/feedback_activity_0", com.business.linestool.R.layout.feedback_activity);
      sKeys.put("layout/fragment_home_0", com.business.linestool.R.layout.fragment_home);
      sKeys.put("layout/fragment_me_0", com.business.linestool.R.layout.fragment_me);
      sKeys.put("layout/guide_item_0", com.business.linestool.R.layout.guide_item);
      sKeys.put("layout/home_word_item_0", com.business.linestool.R.layout.home_word_item);
      sKeys.put("layout/new_word_activity_0", com.business.linestool.R.layout.new_word_activity);
      sKeys.put("layout/txt_setting_fragment_0", com.business.linestool.R.layout.txt_setting_fragment);
      sKeys.put("layout/word_speed_fragment_0", com.business.linestool.R.layout.word_speed_fragment);
    }
  }
}
