package net.hiddenscreen.fakecalllib.dao;

/**
 * Stand-in for the maker's library (not served): a picture held as a drawable resource id.
 */
public class Photo {
    private String uid;
    private int raw;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setRaw(int raw) {
        this.raw = raw;
    }

    public int getRaw() {
        return raw;
    }
}
