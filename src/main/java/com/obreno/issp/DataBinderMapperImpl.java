/*
 * Turns a layout resource id and its inflated root view into the app's generated binding, and
 * answers the reverse lookups the data binding runtime asks for. getDataBinder first narrows the
 * resource id to a small local number through INTERNAL_LAYOUT_ID_LOOKUP. It then checks the root
 * view's tag against the one tag that layout is known by before building the matching Impl class.
 * getLayoutId goes the other way, from a tag to a resource id, through InnerLayoutIdLookup, and
 * convertBrIdToString turns a BR id back into a variable name through InnerBrLookup. The app-level
 * androidx.databinding.DataBinderMapperImpl adds this mapper.
 */
package com.obreno.issp;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.obreno.issp.databinding.ActivityLoginBindingImpl;
import com.obreno.issp.databinding.ActivityMainBindingImpl;
import com.obreno.issp.databinding.ActivityPreferenceBindingImpl;
import com.obreno.issp.databinding.ActivityUpdateBindingImpl;
import com.obreno.issp.databinding.FragmentLoadingBindingImpl;
import com.obreno.issp.databinding.FragmentNozzleBindingImpl;
import com.obreno.issp.databinding.FragmentNozzleOrdersBindingImpl;
import com.obreno.issp.databinding.FragmentPayResultBindingImpl;
import com.obreno.issp.databinding.FragmentPayScanCodeBindingImpl;
import com.obreno.issp.databinding.FragmentPayTypeBindingImpl;
import com.obreno.issp.databinding.FragmentReconnectBindingImpl;
import com.obreno.issp.databinding.FragmentSearchTypeBindingImpl;
import java.lang.IllegalArgumentException;
import java.lang.Integer;
import java.lang.Object;
import java.lang.Override;
import java.lang.RuntimeException;
import java.lang.String;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Maps each data binding layout of the app to its binding class, by the tag of its root view.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * The local numbers start at 1 because SparseIntArray.get gives 0 for a key it lacks, so 0 in
   * getDataBinder means the layout is not one of this app's; each constant must stay unique and
   * above 0.
   */
  private static final int LAYOUT_ACTIVITYLOGIN = 1;

  private static final int LAYOUT_ACTIVITYMAIN = 2;

  private static final int LAYOUT_ACTIVITYPREFERENCE = 3;

  private static final int LAYOUT_ACTIVITYUPDATE = 4;

  private static final int LAYOUT_FRAGMENTLOADING = 5;

  private static final int LAYOUT_FRAGMENTNOZZLE = 6;

  private static final int LAYOUT_FRAGMENTNOZZLEORDERS = 7;

  private static final int LAYOUT_FRAGMENTPAYRESULT = 8;

  private static final int LAYOUT_FRAGMENTPAYSCANCODE = 9;

  private static final int LAYOUT_FRAGMENTPAYTYPE = 10;

  private static final int LAYOUT_FRAGMENTRECONNECT = 11;

  private static final int LAYOUT_FRAGMENTSEARCHTYPE = 12;

  /**
   * Keys are R.layout ids, which are neither small nor contiguous, and values are the LAYOUT_
   * constants that the switch in getDataBinder works on.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(12);

  static {
    // A layout added to the app needs an entry here, a LAYOUT_ constant, a case in getDataBinder
    // and a tag in InnerLayoutIdLookup; without the entry here getDataBinder returns null for it.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.obreno.issp.R.layout.activity_login, LAYOUT_ACTIVITYLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.obreno.issp.R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.obreno.issp.R.layout.activity_preference, LAYOUT_ACTIVITYPREFERENCE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.obreno.issp.R.layout.activity_update, LAYOUT_ACTIVITYUPDATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.obreno.issp.R.layout.fragment_loading, LAYOUT_FRAGMENTLOADING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.obreno.issp.R.layout.fragment_nozzle, LAYOUT_FRAGMENTNOZZLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.obreno.issp.R.layout.fragment_nozzle_orders, LAYOUT_FRAGMENTNOZZLEORDERS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.obreno.issp.R.layout.fragment_pay_result, LAYOUT_FRAGMENTPAYRESULT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.obreno.issp.R.layout.fragment_pay_scan_code, LAYOUT_FRAGMENTPAYSCANCODE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.obreno.issp.R.layout.fragment_pay_type, LAYOUT_FRAGMENTPAYTYPE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.obreno.issp.R.layout.fragment_reconnect, LAYOUT_FRAGMENTRECONNECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.obreno.issp.R.layout.fragment_search_type, LAYOUT_FRAGMENTSEARCHTYPE);
  }

  /**
   * Returns null for a layout id this mapper does not know, and throws when the layout is known
   * but the view's tag is missing or is not the expected one.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, R.layout.fragment_nozzle gives 6 (LAYOUT_FRAGMENTNOZZLE), while an id of a
    // layout outside this table gives the default 0.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The root's tag names the layout it was inflated from, so a known layout whose root has no
      // tag cannot be matched and ends in the RuntimeException.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYLOGIN: {
          // Calling equals on the constant means a tag that is not that exact String never
          // matches; for example, the tag layout/activity_login_0 builds ActivityLoginBindingImpl,
          // and any other value falls through to the exception below.
          if ("layout/activity_login_0".equals(tag)) {
            return new ActivityLoginBindingImpl(component, view);
          }
          // Every case has this shape: one accepted tag, otherwise an IllegalArgumentException
          // naming the layout and the tag received.
          throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMAIN: {
          if ("layout/activity_main_0".equals(tag)) {
            return new ActivityMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPREFERENCE: {
          if ("layout/activity_preference_0".equals(tag)) {
            return new ActivityPreferenceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_preference is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYUPDATE: {
          if ("layout/activity_update_0".equals(tag)) {
            return new ActivityUpdateBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_update is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLOADING: {
          if ("layout/fragment_loading_0".equals(tag)) {
            return new FragmentLoadingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_loading is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTNOZZLE: {
          if ("layout/fragment_nozzle_0".equals(tag)) {
            return new FragmentNozzleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_nozzle is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTNOZZLEORDERS: {
          if ("layout/fragment_nozzle_orders_0".equals(tag)) {
            return new FragmentNozzleOrdersBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_nozzle_orders is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPAYRESULT: {
          if ("layout/fragment_pay_result_0".equals(tag)) {
            return new FragmentPayResultBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_pay_result is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPAYSCANCODE: {
          if ("layout/fragment_pay_scan_code_0".equals(tag)) {
            return new FragmentPayScanCodeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_pay_scan_code is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPAYTYPE: {
          if ("layout/fragment_pay_type_0".equals(tag)) {
            return new FragmentPayTypeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_pay_type is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTRECONNECT: {
          if ("layout/fragment_reconnect_0".equals(tag)) {
            return new FragmentReconnectBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_reconnect is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSEARCHTYPE: {
          if ("layout/fragment_search_type_0".equals(tag)) {
            return new FragmentSearchTypeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_search_type is invalid. Received: " + tag);
        }
      }
    }
    // Only layout ids outside INTERNAL_LAYOUT_ID_LOOKUP get here, because every known id either
    // returns a binding or throws above.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // None of the app's layouts has a merge root, so there is never more than one root view.
    return null;
  }

  /**
   * Maps a root tag back to its R.layout id; a null tag and a tag missing from the table both give
   * 0.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // The lookup goes through a nullable Integer because unboxing a missing entry straight to int
    // would throw a NullPointerException.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // For example, 2 gives loginViewModel; an id outside 0 to 4 gives null, since SparseArray.get
    // returns null for a missing key.
    return InnerBrLookup.sKeys.get(localId);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Each call builds a new list holding only the data binding library's base adapters mapper,
    // the one dependency this mapper declares.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Nesting the table in its own class means it is built only when convertBrIdToString first
   * touches it, by Java's lazy class initialization.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(5);

    static {
      // The pairs must match BR's constants, with each name spelled as its BR field.
      sKeys.put(0, "_all");
      sKeys.put(1, "handler");
      sKeys.put(2, "loginViewModel");
      sKeys.put(3, "mainViewModel");
      sKeys.put(4, "viewModel");
    }
  }

  /**
   * Built lazily on the first getLayoutId call, for the same reason as InnerBrLookup.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(12);

    static {
      // Each tag here must equal the one getDataBinder accepts for the same layout, or getLayoutId
      // and getDataBinder would disagree about it.
      sKeys.put("layout/activity_login_0", com.obreno.issp.R.layout.activity_login);
      sKeys.put("layout/activity_main_0", com.obreno.issp.R.layout.activity_main);
      sKeys.put("layout/activity_preference_0", com.obreno.issp.R.layout.activity_preference);
      sKeys.put("layout/activity_update_0", com.obreno.issp.R.layout.activity_update);
      sKeys.put("layout/fragment_loading_0", com.obreno.issp.R.layout.fragment_loading);
      sKeys.put("layout/fragment_nozzle_0", com.obreno.issp.R.layout.fragment_nozzle);
      sKeys.put("layout/fragment_nozzle_orders_0", com.obreno.issp.R.layout.fragment_nozzle_orders);
      sKeys.put("layout/fragment_pay_result_0", com.obreno.issp.R.layout.fragment_pay_result);
      sKeys.put("layout/fragment_pay_scan_code_0", com.obreno.issp.R.layout.fragment_pay_scan_code);
      sKeys.put("layout/fragment_pay_type_0", com.obreno.issp.R.layout.fragment_pay_type);
      sKeys.put("layout/fragment_reconnect_0", com.obreno.issp.R.layout.fragment_reconnect);
      sKeys.put("layout/fragment_search_type_0", com.obreno.issp.R.layout.fragment_search_type);
    }
  }
}
