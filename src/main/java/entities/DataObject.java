/*
 * Holds one item's id, title, description, image URL and app link. The constructor sets all five,
 * but only the title and description have setters, so the id, image URL and link stay as
 * constructed.
 */
package entities;

public class DataObject {
    private String title_name;
    private String description;
    private String imageURl;
    private String appLink;
    private int id;

    /**
     * Values are stored as given, with no null or format checks.
     */
    public DataObject(int id, String title_name, String description, String imageURl,String appLink) {
        this.id = id;
        this.title_name = title_name;
        this.description = description;
        this.imageURl = imageURl;
        this.appLink = appLink;
    }

    public String getTitle_name() {
        return title_name;
    }

    public void setTitle_name(String title_name) {
        this.title_name = title_name;
    }

    public String getDescription() {
        return description;
    }

    public String getImageURl() {
        return imageURl;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAppLink() {
        return appLink;
    }

    public int getId() {
        return id;
    }
}
