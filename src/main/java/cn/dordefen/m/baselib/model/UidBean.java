/*
 * Carries one string value, alpha_uuid, with a getter and setter and no checks.
 */
package cn.dordefen.m.baselib.model;

public class UidBean {

    private String alpha_uuid;

    public String getAlpha_uuid() {
        return alpha_uuid;
    }

    public void setAlpha_uuid(String alpha_uuid) {
        this.alpha_uuid = alpha_uuid;
    }
}
