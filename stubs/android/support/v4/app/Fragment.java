// Stands in for the support library's android.support.v4.app.Fragment (com.android.support:
// support-fragment; its AAR's resources clash with AndroidX's). AndPermission 1.1.2 names it in
// overloads (with, hasAlwaysDeniedPermission, defaultSettingDialog), so javac needs the type to
// choose among them; this app makes no support Fragment, it uses AndroidX fragments.
package android.support.v4.app;

public class Fragment {
}
