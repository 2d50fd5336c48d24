/*
 * Carries one item's data, an int id plus sixteen nullable strings, and lets Android pass it
 * between components as a Parcelable. writeToParcel flattens the fields in a fixed order, and the
 * Parcel constructor, reached through CREATOR, reads them back in exactly that order. The two
 * sequences must therefore always change together. Getters and setters store and return values
 * unchanged, with no validation or conversion.
 */
package cn.dordefen.m.baselib.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ArtsMoiveItemBean implements Parcelable {
    /**
     * Kept as a string rather than a boolean, so callers compare its text themselves; it is
     * parceled next to last, just before hex_needs.
     */
    private String is_default;

    /**
     * Unlike the other accessors, this pair is named in camel case while the field keeps its
     * underscore name.
     */
    public String getIsDefault() {
        return is_default;
    }

    public void setIsDefault(String is_default) {
        this.is_default = is_default;
    }

    /**
     * Parcelable 序列化
     *
     */

    protected ArtsMoiveItemBean(Parcel in) {
        // Reads must follow the order used in writeToParcel: id as an int first, then the sixteen
        // strings. Dropping or moving one read would shift every later value into the wrong field.
        // For example, skipping the name read would put thumbnail_url's text into name.
        id = in.readInt();
        skill_category_id = in.readString();
        name = in.readString();
        thumbnail_url = in.readString();
        model_name = in.readString();
        act_name = in.readString();
        model_finger = in.readString();
        model_string = in.readString();
        model_ball = in.readString();
        // model_lr is read here, between model_ball and video_url, although its field is declared
        // further down; the position in the parcel counts, not the declaration order.
        model_lr = in.readString();
        video_url = in.readString();
        video_3d_url = in.readString();
        needs = in.readString();
        created_at = in.readString();
        updated_at = in.readString();
        // is_default and hex_needs are read last, matching the final two writes.
        is_default = in.readString();
        hex_needs = in.readString();

    }

    public String getModel_lr() {
        return model_lr;
    }

    public void setModel_lr(String model_lr) {
        this.model_lr = model_lr;
    }

    /**
     * Android's Parcelable machinery finds this public static field to rebuild instances.
     * createFromParcel delegates to the protected constructor, and newArray only allocates an
     * array of nulls. The only constructor takes a Parcel, so code outside this package and its
     * subclasses gets instances through CREATOR.
     */
    public static final Creator<ArtsMoiveItemBean> CREATOR = new Creator<ArtsMoiveItemBean>() {
        @Override
        public ArtsMoiveItemBean createFromParcel(Parcel in) {
            return new ArtsMoiveItemBean(in);
        }

        @Override
        public ArtsMoiveItemBean[] newArray(int size) {
            return new ArtsMoiveItemBean[size];
        }
    };

    /**
     * id is the only numeric field and travels with writeInt and readInt. The string fields may be
     * null, and writeString and readString carry null through unchanged.
     */
    private int id;
    private String skill_category_id;
    private String name;
    private String thumbnail_url;
    private String model_name;
    private String act_name;
    private String model_finger;
    private String model_string;
    private String model_ball;
    private String video_url;
    private String video_3d_url;
    private String needs;
    private String created_at;
    private String updated_at;
    private PivotBean pivot;
    private String model_lr;
    private String hex_needs;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSkill_category_id() {
        return skill_category_id;
    }

    public void setSkill_category_id(String skill_category_id) {
        this.skill_category_id = skill_category_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getThumbnail_url() {
        return thumbnail_url;
    }

    public void setThumbnail_url(String thumbnail_url) {
        this.thumbnail_url = thumbnail_url;
    }

    public String getModel_name() {
        return model_name;
    }

    public void setModel_name(String model_name) {
        this.model_name = model_name;
    }

    public String getAct_name() {
        return act_name;
    }

    public void setAct_name(String act_name) {
        this.act_name = act_name;
    }

    public String getModel_finger() {
        return model_finger;
    }

    public void setModel_finger(String model_finger) {
        this.model_finger = model_finger;
    }

    public String getModel_string() {
        return model_string;
    }

    public void setModel_string(String model_string) {
        this.model_string = model_string;
    }

    public String getModel_ball() {
        return model_ball;
    }

    public void setModel_ball(String model_ball) {
        this.model_ball = model_ball;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public String getVideo_3d_url() {
        return video_3d_url;
    }

    public void setVideo_3d_url(String video_3d_url) {
        this.video_3d_url = video_3d_url;
    }

    public String getNeeds() {
        return needs;
    }

    public void setNeeds(String needs) {
        this.needs = needs;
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

    public String getHex_needs() {
        return hex_needs;
    }

    public void setHex_needs(String hex_needs) {
        this.hex_needs = hex_needs;
    }


    public PivotBean getPivot() {
        return pivot;
    }

    public void setPivot(PivotBean pivot) {
        this.pivot = pivot;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order defines the parcel layout: the int id, then the strings from
        // skill_category_id through hex_needs. It must match the constructor's reads field for
        // field.
        dest.writeInt(id);
        dest.writeString(skill_category_id);
        dest.writeString(name);
        dest.writeString(thumbnail_url);
        dest.writeString(model_name);
        dest.writeString(act_name);
        dest.writeString(model_finger);
        dest.writeString(model_string);
        dest.writeString(model_ball);
        // model_lr is written after model_ball, the same slot the constructor reads it from.
        dest.writeString(model_lr);
        dest.writeString(video_url);
        dest.writeString(video_3d_url);
        dest.writeString(needs);
        dest.writeString(created_at);
        dest.writeString(updated_at);
        dest.writeString(is_default);
        dest.writeString(hex_needs);

    }

    /**
     * Static nested holder of four strings, so it can be created without an outer
     * ArtsMoiveItemBean; it has accessors only and implements no Parcelable.
     */
    public static class PivotBean {
        private String user_id;
        private String skill_id;
        private String created_at;
        private String updated_at;

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getSkill_id() {
            return skill_id;
        }

        public void setSkill_id(String skill_id) {
            this.skill_id = skill_id;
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
}
