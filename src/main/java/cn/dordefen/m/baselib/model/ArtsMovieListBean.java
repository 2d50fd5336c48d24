package cn.dordefen.m.baselib.model;

import java.util.List;

/**
 * One category's arts (skills/paginate, skills/user/paginate) and the number of arts that can be
 * copied a day, a decimal string.
 */
public class ArtsMovieListBean {
    private List<ArtsMoiveItemBean> data;
    private String skill_copy_limit;

    public List<ArtsMoiveItemBean> getData() {
        return data;
    }

    public String getSkill_copy_limit() {
        return skill_copy_limit;
    }
}
