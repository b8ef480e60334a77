package io.dcloud.vaccine.util;

/**
 * The app module's name for the status bar helper of com.telrafen.android.xapp.util.
 */
public class StatusBarUtil extends com.telrafen.android.xapp.util.StatusBarUtil {
}
