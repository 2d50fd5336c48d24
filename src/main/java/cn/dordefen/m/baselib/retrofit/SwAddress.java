/*
 * Picks the API base URL for debug or release, and lets the sw.api system property override either
 * choice.
 */
package cn.dordefen.m.baselib.retrofit;

public class SwAddress {

    /**
     * Stays null until SetDebug runs; RetrofitManager reads it once, when it is first built.
     */
    public static String baseUrl;

    public static void SetDebug(boolean isdebug){
        if(isdebug){
            baseUrl = "https://203.0.113.10:8668/api/v1/";
        }else {
            baseUrl = "https://api.app.example/api/v1/";
        }
        // -Dsw.api=http://127.0.0.1:PORT/api/v1/ 指向本机服务
        baseUrl = System.getProperty("sw.api", baseUrl);
    }

}
