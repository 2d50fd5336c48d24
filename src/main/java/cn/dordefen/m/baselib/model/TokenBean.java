package cn.dordefen.m.baselib.model;

/**
 * The login token handed out for an ID card (auth/authenticate).
 */
public class TokenBean {
    private String token;

    public String getToken() {
        return token;
    }
}
