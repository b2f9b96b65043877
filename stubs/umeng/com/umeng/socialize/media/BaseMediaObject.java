// Stand-in for the Umeng share SDK (com.umeng.socialize), which Maven Central does not serve:
// what every shared item has: a link, a title, a description and a thumbnail.
package com.umeng.socialize.media;

public abstract class BaseMediaObject {
    protected String mUrl;
    protected String mTitle;
    protected String mDescription;
    protected UMImage mThumb;

    public BaseMediaObject(String url) {
        mUrl = url;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setThumb(UMImage thumb) {
        mThumb = thumb;
    }

    public UMImage getThumbImage() {
        return mThumb;
    }

    public String toUrl() {
        return mUrl;
    }

    /** The text a share sends: title, description and link, each on its own line. */
    public String toText() {
        StringBuilder text = new StringBuilder();
        for (String part : new String[]{mTitle, mDescription, mUrl}) {
            if (part != null && part.trim().length() > 0) {
                text.append(text.length() > 0 ? "\n" : "").append(part.trim());
            }
        }
        return text.toString();
    }
}
