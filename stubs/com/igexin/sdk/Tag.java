// Stand-in for the GeTui push SDK (a push server, not served by any registry here).
package com.igexin.sdk;

public class Tag {
    private String name;

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
