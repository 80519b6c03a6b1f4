// Stand-in for the HMS SDK class of this name, for tests and the example.
package com.huawei.hms.support.api.entity.game;

public class GamePlayerInfo {
    public String area;
    public String rank;
    public String role;
}
