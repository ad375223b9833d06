package androidx.databinding;

/**
 * The mapper DataBindingUtil loads: it merges the app's mapper, written by hand in place of the
 * generated class.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new ir.ac.rentatro.ticket.DataBinderMapperImpl());
  }
}
