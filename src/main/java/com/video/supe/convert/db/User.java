/*
 * Bmob-stored user record with public user name, nickname and password fields.
 */
package com.video.supe.convert.db;

import cn.bmob.v3.BmobObject;

public class User extends BmobObject {

        public String userName;
        public String nickName;
        public String password;
        public User() {
        };
}
