/*
 * Carries one cartoon entry and can pass between screens in a Bundle as a Parcelable. The
 * constructor and writeToParcel must read and write the three strings in the same order, or values
 * land in the wrong fields.
 */
package cn.dordefen.m.baselib.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One cartoon: title, thumbnail and the page it opens. Parcel order is title, thumbnail_url, url.
 */
public class CartoonMoiveItemBean implements Parcelable {
    private String title;
    private String thumbnail_url;
    private String url;

    protected CartoonMoiveItemBean(Parcel in) {
        title = in.readString();
        thumbnail_url = in.readString();
        url = in.readString();
    }

    /**
     * CREATOR is the static field Android looks up to rebuild the object from a Parcel.
     */
    public static final Creator<CartoonMoiveItemBean> CREATOR = new Creator<CartoonMoiveItemBean>() {
        @Override
        public CartoonMoiveItemBean createFromParcel(Parcel in) {
            return new CartoonMoiveItemBean(in);
        }

        @Override
        public CartoonMoiveItemBean[] newArray(int size) {
            return new CartoonMoiveItemBean[size];
        }
    };

    public String getTitle() {
        return title;
    }

    public String getThumbnail_url() {
        return thumbnail_url;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(thumbnail_url);
        dest.writeString(url);
    }
}
