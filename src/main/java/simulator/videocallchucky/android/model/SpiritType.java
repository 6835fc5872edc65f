/*
 * Lists the two kinds a ContactHallo can hold through setType.
 */
package simulator.videocallchucky.android.model;

public enum SpiritType {
    vampire,
    spirit;
}
