package com.lanbero.gamesdk.common.beans;

/**
 * The data of a login answer from the SDK server: the player's user record.
 */
public class LoginData {
    private CombUser combUser;

    public CombUser getCombUser() {
        return combUser;
    }

    /**
     * The user record handed to the game after a login.
     */
    public static class CombUser {
        public String uid;
        public String token;
        public String nickname;
        public String loginType;
        public boolean isNew;
    }
}
