/*
 * Holds twelve text parameters, six with the hx_ prefix and six with hs_, and lets Android pass
 * them between components as a Parcelable. Every value is a string, so units and any numeric
 * parsing are left to callers. writeToParcel and the Parcel constructor both handle the fields in
 * declaration order, the hx_ group first and then the hs_ group, and must stay aligned.
 * ProductMoiveItemBean embeds this class and parcels it through writeParcelable.
 */
package cn.dordefen.m.baselib.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ParameterBean implements Parcelable {
    /**
     * Declaration order matches parcel order, so a field added at the end must also be written
     * last and read last.
     */
    private String hx_power_level;
    private String hx_return_speed;
    private String hx_string_length;
    private String hx_diameter;
    private String hx_weight;
    private String hx_material;
    private String hs_string_length;
    private String hs_body_width;
    private String hs_running_time;
    private String hs_weight;
    private String hs_return_system;
    private String hs_material;

    /**
     * Reads the twelve strings in the order writeToParcel wrote them. A read added or removed
     * without the matching write shifts later values into the wrong fields. For example, dropping
     * the hx_diameter read would load the hx_weight string into hx_diameter and leave hs_material
     * with the wrong text.
     */
    protected ParameterBean(Parcel in) {
        hx_power_level = in.readString();
        hx_return_speed = in.readString();
        hx_string_length = in.readString();
        hx_diameter = in.readString();
        hx_weight = in.readString();
        hx_material = in.readString();
        hs_string_length = in.readString();
        hs_body_width = in.readString();
        hs_running_time = in.readString();
        hs_weight = in.readString();
        hs_return_system = in.readString();
        hs_material = in.readString();
    }

    /**
     * Parcelable requires this field. createFromParcel calls the protected constructor, which is
     * also the path taken when ProductMoiveItemBean reads its parameter with readParcelable.
     */
    public static final Creator<ParameterBean> CREATOR = new Creator<ParameterBean>() {
        @Override
        public ParameterBean createFromParcel(Parcel in) {
            return new ParameterBean(in);
        }

        @Override
        public ParameterBean[] newArray(int size) {
            return new ParameterBean[size];
        }
    };

    /**
     * The accessors store and return strings as they are, with no trimming, parsing or null
     * checks, and null is allowed throughout.
     */
    public String getHx_power_level() {
        return hx_power_level;
    }

    public void setHx_power_level(String hx_power_level) {
        this.hx_power_level = hx_power_level;
    }

    public String getHx_return_speed() {
        return hx_return_speed;
    }

    public void setHx_return_speed(String hx_return_speed) {
        this.hx_return_speed = hx_return_speed;
    }

    public String getHx_string_length() {
        return hx_string_length;
    }

    public void setHx_string_length(String hx_string_length) {
        this.hx_string_length = hx_string_length;
    }

    public String getHx_diameter() {
        return hx_diameter;
    }

    public void setHx_diameter(String hx_diameter) {
        this.hx_diameter = hx_diameter;
    }

    public String getHx_weight() {
        return hx_weight;
    }

    public void setHx_weight(String hx_weight) {
        this.hx_weight = hx_weight;
    }

    public String getHx_material() {
        return hx_material;
    }

    public void setHx_material(String hx_material) {
        this.hx_material = hx_material;
    }

    public String getHs_string_length() {
        return hs_string_length;
    }

    public void setHs_string_length(String hs_string_length) {
        this.hs_string_length = hs_string_length;
    }

    public String getHs_body_width() {
        return hs_body_width;
    }

    public void setHs_body_width(String hs_body_width) {
        this.hs_body_width = hs_body_width;
    }

    public String getHs_running_time() {
        return hs_running_time;
    }

    public void setHs_running_time(String hs_running_time) {
        this.hs_running_time = hs_running_time;
    }

    public String getHs_weight() {
        return hs_weight;
    }

    public void setHs_weight(String hs_weight) {
        this.hs_weight = hs_weight;
    }

    public String getHs_return_system() {
        return hs_return_system;
    }

    public void setHs_return_system(String hs_return_system) {
        this.hs_return_system = hs_return_system;
    }

    public String getHs_material() {
        return hs_material;
    }

    public void setHs_material(String hs_material) {
        this.hs_material = hs_material;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes in the same order the constructor reads: the six hx_ values, then the six hs_
        // values.
        dest.writeString(hx_power_level);
        dest.writeString(hx_return_speed);
        dest.writeString(hx_string_length);
        dest.writeString(hx_diameter);
        dest.writeString(hx_weight);
        dest.writeString(hx_material);
        dest.writeString(hs_string_length);
        dest.writeString(hs_body_width);
        dest.writeString(hs_running_time);
        dest.writeString(hs_weight);
        dest.writeString(hs_return_system);
        dest.writeString(hs_material);
    }
}
