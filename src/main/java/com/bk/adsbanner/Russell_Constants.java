/*
 * Holds one shared, mutable package name, which stays null until some code assigns it.
 */
package com.bk.adsbanner;

public class Russell_Constants {
    public static String PACKAGE_NAME;
}
