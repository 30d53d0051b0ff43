// Stand-in for the AWS SDK: the region names the app uses.
package com.amazonaws.regions;

public enum Regions {
    AP_NORTHEAST_1("ap-northeast-1");

    private final String name;

    Regions(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
