package org.garvedor.dorronia;

/**
 * The build constants the Android Gradle plugin would generate; this Maven build has no flavors,
 * so the community flavor is fixed here.
 */
public final class BuildConfig {
    public static final String FLAVOR = "community";
}
