/*
 * Keeps a contact's media to a single photo and a single video: addPhoto and addVideo call
 * removeAllPhoto or removeAllVideo before delegating to Contact, and getPhoto and getVideo return
 * the first list entry, or null when the list is null. It also carries a free flag and a
 * SpiritType, which toString joins with a tab.
 */
package simulator.videocallchucky.android.model;

import net.hiddenscreen.fakecalllib.dao.Contact;
import net.hiddenscreen.fakecalllib.dao.Photo;
import net.hiddenscreen.fakecalllib.dao.Video;

public class ContactHallo extends Contact {
    private boolean free;
    private SpiritType type;

    public Video getVideo(){
        if (getVideos() == null){
            return null;
        }else{
            return getVideos().get(0);
        }
    }

    @Override
    public void addPhoto(Photo photo) {
        removeAllPhoto();
        super.addPhoto(photo);
    }

    @Override
    public void addVideo(Video video) {
        removeAllVideo();
        super.addVideo(video);
    }

    public Photo getPhoto(){
        if (getPhotos() == null){
            return null;
        }else{
            return getPhotos().get(0);
        }
    }

    public void setFree(boolean free) {
        this.free = free;
    }

    public boolean isFree() {
        return free;
    }

    public void setType(SpiritType type) {
        this.type = type;
    }

    public SpiritType getType() {
        return type;
    }

    @Override
    public String toString() {
        // For example a free vampire prints "vampire\tfree", and an unset type prints
        // "null\ttrapped".
        return type+"\t"+(isFree()?"free":"trapped");
    }
}
