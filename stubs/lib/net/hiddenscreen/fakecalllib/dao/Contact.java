package net.hiddenscreen.fakecalllib.dao;

import java.util.ArrayList;
import java.util.List;

import net.hiddenscreen.fakecalllib.Source;

/**
 * Stand-in for the maker's library (not served): a caller with its photos and videos. The lists
 * stay null until something is added.
 */
public class Contact {
    private String uid;
    private Source source;
    private boolean active;
    private List<Photo> photos;
    private List<Video> videos;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setSource(Source source) {
        this.source = source;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public List<Photo> getPhotos() {
        return photos;
    }

    public void addPhoto(Photo photo) {
        if (photos == null) {
            photos = new ArrayList<>();
        }
        photos.add(photo);
    }

    public void removeAllPhoto() {
        if (photos != null) {
            photos.clear();
        }
    }

    public List<Video> getVideos() {
        return videos;
    }

    public void addVideo(Video video) {
        if (videos == null) {
            videos = new ArrayList<>();
        }
        videos.add(video);
    }

    public void removeAllVideo() {
        if (videos != null) {
            videos.clear();
        }
    }
}
