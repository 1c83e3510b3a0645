// Stand-in for the CleverTap SDK's CleverTapPermissionsNotSatisfied: checked, declared by CleverTapAPI.getInstance.
package com.clevertap.android.sdk.exceptions;

public class CleverTapPermissionsNotSatisfied extends Exception {
}
