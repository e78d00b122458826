package app.actions;

/** Holds a feature call together with its request code and callback. */
public final class ApiBinding {

  /**
   * Plain holder whose fields are assigned once and never change.
   */
  public final FeatureApiCall feature;
  public final int requestCode;
  public final api.ListenerHandle callback;

  public ApiBinding(FeatureApiCall brace, int requestCode, api.ListenerHandle callback) {
    feature = brace;
    this.requestCode = requestCode;
    this.callback = callback;
  }
}
