/*
 * Carries one product's data, including an embedded ParameterBean, and lets Android pass it
 * between components as a Parcelable. writeToParcel writes an int id, three strings, the nested
 * ParameterBean, then seven more strings. The Parcel constructor, reached through CREATOR, reads
 * them back in that same order, so changing one side without the other misaligns every field after
 * the change.
 */
package cn.dordefen.m.baselib.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ProductMoiveItemBean implements Parcelable {
    public String  getItem_thumbnail_url() {
        return item_thumbnail_url;
    }

    public void setItem_thumbnail_url(String item_thumbnail_url) {
        this.item_thumbnail_url = item_thumbnail_url;
    }

    private  String item_thumbnail_url;

    /**
     * Reads must mirror writeToParcel. The ParameterBean comes fourth, after describe, and is read
     * with ParameterBean's class loader so that its CREATOR can be found.
     */
    protected ProductMoiveItemBean(Parcel in) {
        id = in.readInt();
        product_category_id = in.readString();
        title = in.readString();
        describe = in.readString();
        // readParcelable returns null when a null parameter was written, so getParameter can
        // return null after a round trip.
        parameter = in.readParcelable(ParameterBean.class.getClassLoader());
        thumbnail_url1 = in.readString();
        resource3d_url1 = in.readString();
        thumbnail_url2 = in.readString();
        resource3d_url2 = in.readString();
        product_url = in.readString();
        created_at = in.readString();
        updated_at = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same sequence as the constructor: id, product_category_id, title, describe, parameter,
        // the two thumbnail and 3D pairs, product_url, created_at, updated_at.
        dest.writeInt(id);
        dest.writeString(product_category_id);
        dest.writeString(title);
        dest.writeString(describe);
        // writeParcelable records the class name and then calls ParameterBean.writeToParcel with
        // the same flags, so the nested fields sit inline in this parcel.
        dest.writeParcelable(parameter, flags);
        dest.writeString(thumbnail_url1);
        dest.writeString(resource3d_url1);
        dest.writeString(thumbnail_url2);
        dest.writeString(resource3d_url2);
        dest.writeString(product_url);
        dest.writeString(created_at);
        dest.writeString(updated_at);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field, nested ParameterBean included, holds a file descriptor.
        return 0;
    }

    /**
     * createFromParcel delegates to the protected constructor; newArray only allocates an array of
     * nulls.
     */
    public static final Creator<ProductMoiveItemBean> CREATOR = new Creator<ProductMoiveItemBean>() {
        @Override
        public ProductMoiveItemBean createFromParcel(Parcel in) {
            return new ProductMoiveItemBean(in);
        }

        @Override
        public ProductMoiveItemBean[] newArray(int size) {
            return new ProductMoiveItemBean[size];
        }
    };

    /**
     * id travels as an int, while product_category_id is kept and parceled as a string.
     */
    private int id;
    private String product_category_id;
    private String title;
    private String describe;
    private ParameterBean parameter;
    /**
     * Two numbered pairs of thumbnail and 3D resource strings, parceled in pair order:
     * thumbnail_url1, resource3d_url1, thumbnail_url2, resource3d_url2.
     */
    private String thumbnail_url1;
    private String resource3d_url1;
    private String thumbnail_url2;
    private String resource3d_url2;
    private String product_url;
    private String created_at;
    private String updated_at;



    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getProduct_category_id() {
        return product_category_id;
    }

    public void setProduct_category_id(String product_category_id) {
        this.product_category_id = product_category_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public ParameterBean getParameter() {
        return parameter;
    }

    /**
     * Stores the given reference, so the caller and this bean share one ParameterBean and later
     * changes to it show up here.
     */
    public void setParameter(ParameterBean parameter) {
        this.parameter = parameter;
    }

    public String getThumbnail_url1() {
        return thumbnail_url1;
    }

    public void setThumbnail_url1(String thumbnail_url1) {
        this.thumbnail_url1 = thumbnail_url1;
    }

    public String getResource3d_url1() {
        return resource3d_url1;
    }

    public void setResource3d_url1(String resource3d_url1) {
        this.resource3d_url1 = resource3d_url1;
    }

    public String getThumbnail_url2() {
        return thumbnail_url2;
    }

    public void setThumbnail_url2(String thumbnail_url2) {
        this.thumbnail_url2 = thumbnail_url2;
    }

    public String getResource3d_url2() {
        return resource3d_url2;
    }

    public void setResource3d_url2(String resource3d_url2) {
        this.resource3d_url2 = resource3d_url2;
    }

    public String getProduct_url() {
        return product_url;
    }

    public void setProduct_url(String product_url) {
        this.product_url = product_url;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }
}
