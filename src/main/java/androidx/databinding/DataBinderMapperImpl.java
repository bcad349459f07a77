package androidx.databinding;

/**
 * The mapper DataBindingUtil loads by name: the app's own, which brings in those of the libraries
 * it depends on.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    // The app's mapper brings in the library mappers through its own collectDependencies.
    addMapper(new com.obreno.issp.DataBinderMapperImpl());
  }
}
