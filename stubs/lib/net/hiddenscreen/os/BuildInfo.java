package net.hiddenscreen.os;

/**
 * Stand-in for the maker's library (not served): the build type the application declares.
 */
public final class BuildInfo {
    public static type buildType;

    public enum type {
        release
    }

    private BuildInfo() {
    }
}
