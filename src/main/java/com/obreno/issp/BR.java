package com.obreno.issp;

/**
 * Ids of the data binding variables that the layouts declare.
 */
public class BR {
  /**
   * These ids must stay in step with InnerBrLookup in DataBinderMapperImpl.
   */
  public static final int _all = 0;

  public static final int handler = 1;

  public static final int loginViewModel = 2;

  public static final int mainViewModel = 3;

  public static final int viewModel = 4;
}
