/*
 * Response envelope that also carries a title string.
 */
package cn.dordefen.m.baselib.retrofit;

public class CateBean extends BaseData  {

    String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
