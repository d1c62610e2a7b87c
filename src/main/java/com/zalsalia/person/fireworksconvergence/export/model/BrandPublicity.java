/*
 * Plain holder for one brand image entry: a numeric id, a category name, a remote url and the
 * local file path. All fields are package-private with a getter and setter each.
 */
package com.zalsalia.person.fireworksconvergence.export.model;

/**
 * 品牌宣传图。aclass_name is "企业荣誉" or "企业风采"; imagePath is the local file, "" when there
 * is no url.
 */
public class BrandPublicity {
    int id;

    String aclass_name;

    String url;

    /**
     * Filled separately from url, so it may be set while url is still being downloaded.
     */
    String imagePath;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAclass_name() {
        return aclass_name;
    }

    public void setAclass_name(String aclass_name) {
        this.aclass_name = aclass_name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }
}
