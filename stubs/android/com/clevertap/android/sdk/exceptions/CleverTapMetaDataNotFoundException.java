// Stand-in for the CleverTap SDK's CleverTapMetaDataNotFoundException: checked, declared by CleverTapAPI.getInstance.
package com.clevertap.android.sdk.exceptions;

public class CleverTapMetaDataNotFoundException extends Exception {
}
