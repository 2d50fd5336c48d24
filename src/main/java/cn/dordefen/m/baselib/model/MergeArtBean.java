/*
 * Wraps one MergeItemBean in a package-private field with a getter and setter.
 */
package cn.dordefen.m.baselib.model;

public class MergeArtBean {
    MergeItemBean skill;
    public MergeItemBean getSkill() {
        return skill;
    }

    public void setSkill(MergeItemBean skill) {
        this.skill = skill;
    }
}
