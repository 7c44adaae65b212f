package app.model;

/**
 * One contact: id, display name and photo thumbnail URI. An empty id means no contact.
 */
public class ContactInfo {
    private String id;
    private String name;
    private String photoUri;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name != null ? name : "";
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhotoUri() {
        return photoUri;
    }

    public void setPhotoUri(String photoUri) {
        this.photoUri = photoUri;
    }

    /** The image shown for the contact: its photo. */
    public String getIcon() {
        return photoUri;
    }
}
