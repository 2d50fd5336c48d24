/*
 * Stores lists in SharedPreferences as JSON strings under a tag. One editor is created in the
 * constructor, and each change is committed synchronously. Writes accept any element type, but
 * reads parse the JSON into a list of Integer, so stored lists are meant to hold integer ids.
 */
package cn.dordefen.m.firepowerschool_android.arts;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.dordefen.m.baselib.util.LogUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class ListDataSaveUtils {
    private SharedPreferences preferences;
    /**
     * A single editor is reused for every write made through this instance.
     */
    private SharedPreferences.Editor editor;

    public ListDataSaveUtils(Context mContext, String preferenceName) {
        preferences=mContext.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    public <T> void setDataList(String tag, List<T> datalist) {
        // Null or empty lists are ignored, so writing an empty list never clears a saved one;
        // clear does that.
        if (null == datalist || datalist.size() <= 0)
            return;

        Gson gson = new Gson();
        //转换成json数据，再保存
        String strJson = gson.toJson(datalist);
        LogUtils.d("json",strJson+"strjson"+datalist+"datalist");
        // Only tag is replaced; the other keys in this preferences file stay.
        editor.remove(tag);
        editor.putString(tag, strJson);
        // commit writes synchronously on the calling thread.
        editor.commit();

    }

    /**
     * 不能重复添加同一元素
     */
    public <T> void setFreeDataList(String tag,T id) {
        // Adds one value to the list under tag, skipping duplicates. Other keys are kept.
        if ( TextUtils.isEmpty(id+""))
            return;

        Gson gson = new Gson();
        List<T> list=new ArrayList<>();
        if (getDataList(tag).size()>0){
            // Reads back the saved ids, appends the new one if it is absent and writes the whole
            // list again.
            list= (List<T>) getDataList(tag);
            if (!list.contains(id)){
                list.add(id);
                String strJson = gson.toJson(list);
                editor.putString(tag, strJson);
                editor.commit();
            }
        }else {
            //转换成json数据，再保存
            if (!list.contains(id)){
                list.add(id);
                String strJson = gson.toJson(list);
                editor.putString(tag, strJson);
                editor.commit();

            }

        }
        LogUtils.d(list+"freelist");

    }


    public List<Integer> getDataList(String tag) {
        List<Integer> datalist=new ArrayList<Integer>();
        String strJson = preferences.getString(tag, null);
        // A missing key gives a new empty list.
        if (null == strJson) {
            return datalist;
        }
        Gson gson = new Gson();
        // Values are parsed as Integer, so they must fit an int.
        datalist = gson.fromJson(strJson, new TypeToken<ArrayList<Integer>>() {
        }.getType());
        return datalist;
    }

    public void clear(String key){
        // Removes only this key and commits at once.
        editor.remove(key);
        editor.commit();
    }
}
