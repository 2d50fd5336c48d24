/*
 * Stores a list of strings as one JSON string under a tag in a named SharedPreferences file, and
 * reads it back. The constructor opens the file and keeps one editor that every write and removal
 * reuses.
 */
package cn.dordefen.m.baselib.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 单独保存List数据的工具类
 *
 */
public class StringListDataSaveUtils {

    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    public StringListDataSaveUtils(Context mContext, String preferenceName){

        preferences = mContext.getSharedPreferences(preferenceName,Context.MODE_PRIVATE);
        editor = preferences.edit();

    }

    /**
     * 保存List
     * @param tag
     * @param datalist
     */
    public void setDataList(String tag,List<String> datalist) {
        // A null or empty list is ignored, and whatever is stored stays unchanged.
        if (null == datalist || datalist.size() <= 0)
            return;

        Gson gson = new Gson();
        //转换成json数据，再保存
        String strJson = gson.toJson(datalist);
        // clear() removes every other key in the file on commit, so after a save the file holds
        // only this tag.
        editor.clear();
        editor.putString(tag, strJson);
        editor.commit();

    }

    /**
     * 获取List
     * @param tag
     * @return
     */
    public List<String> getDataList(String tag) {
        List<String> datalist = new ArrayList<>();
        // A tag that was never saved gives a new empty list rather than null.
        String strJson = preferences.getString(tag, null);
        if (null == strJson) {
            return datalist;
        }
        Gson gson = new Gson();
        // Gson parses the stored array back, e.g. ["a","b"] becomes an ArrayList holding a and b.
        datalist = gson.fromJson(strJson, new TypeToken<ArrayList<String>>(){}.getType());

        return datalist;

    }

    /**
     * Removes one tag and leaves any other keys in place.
     */
    public void clear(String key) {
        editor.remove(key);
        editor.commit();
    }
}
