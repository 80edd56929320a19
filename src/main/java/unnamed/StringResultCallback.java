/*
 * Callback that receives one string result; BindMobileTask passes it the account's accm.
 */
package unnamed;

public interface StringResultCallback {
  public void onResult(String result);
}
