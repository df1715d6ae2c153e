package app;

import com.meldavex.android.R;

/**
 * Ids of the views that the Java classes look up.
 */
public final class ViewIds {
    public static final int webView = R.id.webView;
    public static final int loadingBar = R.id.loadingBar;
    public static final int cancelButton = R.id.cancelButton;
    public static final int installButton = R.id.installButton;
}
