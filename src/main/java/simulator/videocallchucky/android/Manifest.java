/*
 * Holds the app-specific C2D_MESSAGE permission name as a string constant.
 */
package simulator.videocallchucky.android;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "simulator.videocallchucky.android.permission.C2D_MESSAGE";
    }
}
