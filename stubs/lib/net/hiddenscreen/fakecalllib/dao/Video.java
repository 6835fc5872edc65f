package net.hiddenscreen.fakecalllib.dao;

/**
 * Stand-in for the maker's library (not served): a clip held as a raw resource id, with its
 * thumbnail.
 */
public class Video {
    private String uid;
    private int raw;
    private Photo photoThumb;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setRaw(int raw) {
        this.raw = raw;
    }

    public int getRaw() {
        return raw;
    }

    public void setPhotoThumb(Photo photoThumb) {
        this.photoThumb = photoThumb;
    }

    public Photo getPhotoThumb() {
        return photoThumb;
    }
}
