/*
 * Stores lists in a named private SharedPreferences file as Gson JSON strings under caller-chosen
 * tags, and reads them back as lists of Integer. setFreeDataList appends one value by way of
 * getDataList, so it suits Integer values. Every write commits synchronously through the single
 * editor created in the constructor.
 */
package cn.dordefen.m.baselib.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * list数据的保存
 */
public class ListDataSaveUtils {
    private SharedPreferences.Editor editor;
    private SharedPreferences preferences;
    /**
     * 保存list的工具类
     */
    public ListDataSaveUtils(Context mContext,String preferenceName){

        preferences=mContext.getSharedPreferences(preferenceName,Context.MODE_PRIVATE);
        editor=preferences.edit();
    }

    /**
     * 保存list的方法
     */
    public <T> void setDataList(String tag, List<T> datalist){

        // A null or empty list returns without touching the stored value, so clear is the way to
        // empty a tag.
        if(null==datalist||datalist.size()<=0){
            return;
        }

        Gson gson=new Gson();


        String strJson=gson.toJson(datalist);
        LogUtils.d("json",strJson+"strjson"+datalist+"datalist");
        // Only tag is replaced; the other keys in this preference file stay.
        editor.remove(tag);
        editor.putString(tag,strJson);

        editor.commit();


    }

    /**
     * 保存单个值到list集合中
     */
    public <T> void setFreeDataList(String tag, T id){

        // id+"" turns null into "null", so only a value whose string form is empty is skipped.
        if(TextUtils.isEmpty(id+"")){
            return;
        }

        Gson gson=new Gson();
        List<T> list=new ArrayList<T>();
        // Writes only when id is new. Stored [3,5] plus 5 leaves the file alone, while plus 7
        // stores [3,5,7]; a missing tag starts from an empty list and stores [id].
        if(getDataList(tag).size()>0){

            list= (List<T>) getDataList(tag);
            if(!list.contains(id)){
                list.add(id);

                String strJson=gson.toJson(list);

                editor.putString(tag,strJson);
                editor.commit();

            }
        }else {
            if(!list.contains(id)){
                list.add(id);

                String strJson=gson.toJson(list);

                editor.putString(tag,strJson);
                editor.commit();
            }
        }

        LogUtils.d(list+"freelist");

    }

    /**
     * 从SharedPreferences中提取list数据
     */

    public List<Integer> getDataList(String tag){
        List<Integer> datalist=new ArrayList<Integer>();
        // A missing tag yields a fresh empty list; otherwise the JSON is parsed as
        // ArrayList<Integer>.
        String strJson=preferences.getString(tag,null);
        if(null==strJson){
            return datalist;
        }
        Gson gson=new Gson();

        datalist=gson.fromJson(strJson, new TypeToken<ArrayList<Integer>>(){}.getType());
        return datalist;
    }

   /**
    * Removes only this key.
    */
   public void clear(String key){

       editor.remove(key);

       editor.commit();

   }


}
